// Stand-in for the payment SDK (not served): the billing screen closes at once with
// RESULT_CANCELED, so no user is ever made paid.
package com.ma.paymentsdk;

import android.app.Activity;
import android.os.Bundle;

public class MA_BillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
