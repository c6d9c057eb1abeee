package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the consent SDK's lookup. It answers later on the main thread with the status this
 * device stored (UNKNOWN until the form stores one), and fails for a publisher id that does not
 * start with "pub-". The location comes from the device's country.
 */
public class ConsentInformation {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK",
            "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT",
            "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK");

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String publisherId : publisherIds) {
                if (publisherId == null || !publisherId.startsWith("pub-")) {
                    listener.onFailedToUpdateConsentInfo("Invalid publisher id: " + publisherId);
                    return;
                }
            }
            listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", "UNKNOWN")));
        });
    }

    /** True in an EEA country, or where the device names none. */
    public boolean isRequestLocationInEeaOrUnknown() {
        String country = Locale.getDefault().getCountry();
        return country.isEmpty() || EEA.contains(country);
    }

    void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).commit();
    }
}
