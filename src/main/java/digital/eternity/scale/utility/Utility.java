package digital.eternity.scale.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ma.paymentsdk.utilities.MA_Utility;

import digital.eternity.scale.R;

import org.json.JSONObject;

/**
 * Static helpers: the deep-link billing flag, the network check, the link's FireAD parameter and
 * the loading dialog.
 */
public class Utility {

    public static boolean isOpenBillingActivity(Context context) {
        return PreferenceData.getBooleanPrefs(PreferenceData.KEY_IS_OPEN_BILLING_ACTIVITY, context);
    }

    public static void setOpenBillingActivity(Context context, boolean isOpen) {
        PreferenceData.setBooleanPrefs(PreferenceData.KEY_IS_OPEN_BILLING_ACTIVITY, context, isOpen);
    }

    public static boolean isNetworkAvailable(Context context) {
        return MA_Utility.isOnline(context);
    }

    // Link parameters arrive as text, so "true" counts as well as a JSON true. Missing reads as false.
    public static boolean getFireAD(JSONObject referringParams) {
        return referringParams.optBoolean("FireAD", false);
    }

    public static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        return dialog;
    }

    public static void removeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
