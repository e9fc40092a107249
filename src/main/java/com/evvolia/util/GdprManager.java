/*
 * getCountry resolves a lower-case country code from telephony, falling back to the locale. init
 * returns early if an answer is already stored or the code is outside EEA. Otherwise it shows a
 * dialog whose two buttons share one listener that writes to the "gdpr" preferences.
 */
package com.evvolia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Asks a player in the EEA once whether ads may be personalised, and remembers the answer.
 */
public class GdprManager {

    /**
     * Lower-case two-letter codes, matched against the lower-cased result of getCountry.
     */
    static final List<String> EEA = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr",
            "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se",
            "is", "li", "no");

    public void init(Activity activity) {
        final SharedPreferences pref = activity.getSharedPreferences("gdpr", Context.MODE_PRIVATE);
        // Any stored answer, yes or no, stops the dialog from appearing again.
        if (pref.contains("personalized") || !EEA.contains(getCountry(activity)))
            return;

        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button stores true; commit writes the answer synchronously.
                pref.edit().putBoolean("personalized", which == DialogInterface.BUTTON_POSITIVE).commit();
            }
        };
        // The dialog is not cancelable, so the back key cannot close it without an answer being
        // stored.
        new AlertDialog.Builder(activity)
                .setMessage("May we use your data to show you ads that suit you better?")
                .setPositiveButton("Yes", answer)
                .setNegativeButton("No", answer)
                .setCancelable(false)
                .show();
    }

    // network country, else SIM country, else the locale's
    String getCountry(Context context) {
        String country = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getNetworkCountryIso();
            if (country == null || country.isEmpty())
                country = tm.getSimCountryIso();
        }
        if (country == null || country.isEmpty())
            country = Locale.getDefault().getCountry();
        // Locale.US keeps the lower-casing independent of the device language; for example, a
        // network code "" with SIM code "DE" yields "de".
        return country.toLowerCase(Locale.US);
    }
}
