// Stand-in for the payment SDK (not served): logs to android.util.Log.
package com.ma.paymentsdk.utilities;

import android.util.Log;

public class Logcat {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
