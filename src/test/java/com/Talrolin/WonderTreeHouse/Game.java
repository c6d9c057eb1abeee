package com.Talrolin.WonderTreeHouse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Plays the game's side: makes a call, lets the main looper run, and gives what Manager heard. */
final class Game {
    static List<String> call(Runnable call) {
        ShadowLog.clear();
        call.run();
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Unity");
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
