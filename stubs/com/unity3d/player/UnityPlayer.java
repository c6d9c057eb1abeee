package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the Unity engine's player: a plain view of one colour. Messages to the game are
 * logged as "object.method(message)" under the tag "Unity".
 */
public class UnityPlayer extends View {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 40));
        setFocusable(true);
    }

    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i("Unity", obj + "." + method + "(" + message + ")");
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }
}
