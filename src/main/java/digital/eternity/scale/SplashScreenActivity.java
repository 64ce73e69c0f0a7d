/*
 * Decides where the app goes after launch. onStart opens a Branch session with the launch intent's
 * data, and its callback stores deep-link settings through processDeepLinkParams and then calls
 * navigateNext. navigateNext either opens MainActivity, opens MA_BillingActivity, or starts a
 * subscriber lookup whose answer arrives in lookupResult. Billing results and lookup sub-results
 * come back through onActivityResult, which leads to MainActivity unless the SDK reports that the
 * app needs an update, in which case the activity only finishes. gotoMain finishes this activity
 * so the splash does not stay on the back stack.
 */
package digital.eternity.scale;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.ma.paymentsdk.MA_BillingActivity;
import com.ma.paymentsdk.MA_Lookup;
import com.ma.paymentsdk.MobiboxConfig;
import com.ma.paymentsdk.interfaces.MA_OnLookUp;
import com.ma.paymentsdk.objects.MA_Billing;
import com.ma.paymentsdk.utilities.Logcat;
import com.ma.paymentsdk.utilities.MA_PreferenceData;

import digital.eternity.scale.utility.Utility;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements MA_OnLookUp {

    public static final String tag = "SplashScreenActivity";

    /**
     * Request code for MA_BillingActivity; onActivityResult sends that result on to gotoMain.
     */
    private final int REQUEST_BILLING = 11;

    /**
     * Kept as a field so onActivityResult can forward request code 3 to it.
     */
    MA_Lookup lookup;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflation throws, the error is logged and the flow still continues from onStart
        // without a layout.
        try{
            setContentView(R.layout.activity_splashscreen);
        }catch (Exception e){
            Logcat.e(tag, "home error " +e.toString());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
        Logcat.e(tag, "onResume: Adjust.onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    private void navigateNext(){

        Logcat.e(tag , "nav next called , shouldbilling="+ Utility.isOpenBillingActivity(this));

        // Offline launches skip billing and lookup and go straight to MainActivity.
        if( Utility.isNetworkAvailable(this) ) {
            // With billing status true the SDK lookup decides; otherwise the billing screen opens
            // only if a deep link set the flag in processDeepLinkParams.
            if (MA_Billing.getBillingStatus(this)) { //Automatic payment service
                callLookup();
            } else {
                if(Utility.isOpenBillingActivity(this)){
                    Intent activity = new Intent(this, MA_BillingActivity.class);
                    startActivityForResult(activity, REQUEST_BILLING);
                }else{
                    gotoMain();
                }
            }
        }else{
            gotoMain();
        }
    }

    private void callLookup(){
        lookup = new MA_Lookup(this);
        // This activity is passed as the MA_OnLookUp listener, so the answer arrives later in
        // lookupResult.
        lookup.LookUpSubscriber(this);
    }

    @Override
    public void lookupResult(int status, String message , Boolean isDebugOn, String domain, String shortDomain) {
        Adjust.onPause();
        Logcat.e(tag, "lookupResult: Adjust.onPause()");
        Logcat.e(tag, "User status: " + status + " description: " + message);

        if(MA_Billing.isAppNeedsUpdate(this)){
            finish();
            return;
        }

        try {

            // Status 2 or 3 opens the billing screen marked as coming from inside the app, 1 shows
            // the recharge message, and any other value goes straight on; e.g. status 0 calls
            // gotoMain.
            if (status == 2 || status == 3) {
                Intent activity = new Intent(this, MA_BillingActivity.class);
                activity.putExtra("FromWhere" , "InsideApp");
                startActivityForResult(activity, REQUEST_BILLING);
            }
            else if (status == 1) {
                showAlertDialog(getString(R.string.recharge_phone));
            }else{
                gotoMain();
            }

        }catch (Exception e){
            // Any exception while opening the next screen falls back to MainActivity.
            gotoMain();
        }

    }

    private void gotoMain(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showAlertDialog(String message){
        try{
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            // The dialog cannot be cancelled, so its OK button, which calls gotoMain, is the only
            // way on.
            builder.setCancelable(false);

            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    gotoMain();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }catch (Exception ignore){}
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logcat.e(tag, "onActivityResult");
        Adjust.onPause();
        Logcat.e(tag, "onActivityResult: Adjust.onPause() : " + requestCode + " resultCode: "+ resultCode);
        // Whatever result code billing returns, the user goes on to MainActivity unless an update
        // is required.
        if(requestCode == REQUEST_BILLING){
            if(MA_Billing.isAppNeedsUpdate(this)){
                finish();
                return;
            }

            gotoMain();
        }else if(requestCode == 3){
            Logcat.e(tag, "onActivityResult: requestCode == MobileArts_Lookup.RC_READ");
            if (lookup != null)
                lookup.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

        // Branch init
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                // On a Branch error the deep-link step is skipped, but navigateNext still runs, so
                // launch continues either way.
                if (error == null) {
                    // params are the deep linked params associated with the link that the user clicked -> was re-directed to this app
                    // params will be empty if no data found
                    Log.e("BRANCH SDK", referringParams.toString());
                    JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
                    Log.e("sessions params :", sessionParams.toString());

                    JSONObject installParams = Branch.getInstance().getFirstReferringParams();
                    Log.e("install params :", installParams.toString());
                    processDeepLinkParams(sessionParams);
                } else {
                    Log.e("BRANCH SDK", error.getMessage());
                }

                // Navigation waits for the Branch callback so a deep link can set the billing flag
                // before navigateNext reads it.
                navigateNext();
            }
        }, this.getIntent().getData(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only stores the new intent; a later onStart passes its data to the Branch session
        // through getIntent().
        this.setIntent(intent);
    }

    public  void processDeepLinkParams(JSONObject referringParams){
        try {
            // Only OpenPage equal to "BillingActivity" has an effect. It sets the flag that
            // navigateNext checks.
            if(referringParams.has("OpenPage") && referringParams.get("OpenPage").toString().equals("BillingActivity")){
                Utility.setOpenBillingActivity(this, true);
                // The referring params are stored with every backslash removed, e.g. an escaped
                // "a\/b" is saved as "a/b".
                MA_PreferenceData.setStringPref("deeplinkReferrer",this,referringParams.toString().replace("\\",""));
                String locale = Locale.getDefault().toString();
                boolean fireAd = Utility.getFireAD(referringParams);
                Log.e("jprocessDeepLinkParams" , "fireAd: " + fireAd);
                // Built with the default locale string, e.g. en_US, and the fireAd value read from
                // the same params.
                new MobiboxConfig(this,false,locale,fireAd);
            }
        } catch (JSONException e) {
            Log.e("json problem",e.toString());
        }
    }
}
