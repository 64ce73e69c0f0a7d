// Stand-in for the payment SDK (not served): the billing status and the update flag are settings
// in the SDK's preferences ("BillingStatus", "AppNeedsUpdate"), off until set. Nothing here makes
// a user paid.
package com.ma.paymentsdk.objects;

import android.content.Context;

import com.ma.paymentsdk.utilities.MA_PreferenceData;

public class MA_Billing {

    public static boolean getBillingStatus(Context context) {
        return context.getSharedPreferences(MA_PreferenceData.PREFS, 0).getBoolean("BillingStatus", false);
    }

    public static boolean isAppNeedsUpdate(Context context) {
        return context.getSharedPreferences(MA_PreferenceData.PREFS, 0).getBoolean("AppNeedsUpdate", false);
    }
}
