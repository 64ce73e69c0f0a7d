// Stand-in for the payment SDK (not served): keeps its configuration in the SDK's preferences.
package com.ma.paymentsdk;

import android.content.Context;

import com.ma.paymentsdk.utilities.MA_PreferenceData;

public class MobiboxConfig {

    public MobiboxConfig(Context context, boolean isDebugOn, String locale, boolean fireAD) {
        context.getSharedPreferences(MA_PreferenceData.PREFS, 0).edit().putBoolean("DebugOn", isDebugOn)
                .putString("Locale", locale).putBoolean("FireAD", fireAD).commit();
    }
}
