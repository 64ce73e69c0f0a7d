// Stand-in for the payment SDK (not served): the SDK's own preferences file.
package com.ma.paymentsdk.utilities;

import android.content.Context;

public class MA_PreferenceData {
    public static final String PREFS = "MA_PaymentSDK";

    public static void setStringPref(String key, Context context, String value) {
        context.getSharedPreferences(PREFS, 0).edit().putString(key, value).commit();
    }
}
