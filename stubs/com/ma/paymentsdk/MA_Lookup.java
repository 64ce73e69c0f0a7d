// Stand-in for the payment SDK (not served): the subscriber lookup always answers status 2, not
// subscribed; a result for the SDK's request 3 asks again.
package com.ma.paymentsdk;

import android.app.Activity;
import android.content.Intent;

import com.ma.paymentsdk.interfaces.MA_OnLookUp;

public class MA_Lookup {
    private MA_OnLookUp listener;

    public MA_Lookup(Activity activity) {
    }

    public void LookUpSubscriber(MA_OnLookUp listener) {
        this.listener = listener;
        listener.lookupResult(2, "Not subscribed", false, "", "");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && listener != null) {
            LookUpSubscriber(listener);
        }
    }
}
