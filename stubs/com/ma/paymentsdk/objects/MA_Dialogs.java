// Stand-in for the payment SDK (not served): the form that the portal's redirection page is posted.
package com.ma.paymentsdk.objects;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

public class MA_Dialogs {

    public static byte[] getRedirectionUrl(Context context) {
        return ("package=" + Uri.encode(context.getPackageName()) + "&lang=" + Uri.encode(Locale.getDefault().toString())).getBytes();
    }
}
