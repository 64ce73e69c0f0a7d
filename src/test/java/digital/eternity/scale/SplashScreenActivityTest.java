/*
 * Robolectric checks of the splash screen's routing. A plain start opens MainActivity online or
 * offline and finishes. A link whose OpenPage is BillingActivity sets the open-billing flag and
 * stores the referring parameters and SDK config. It then starts the billing screen for a result
 * and moves on to MainActivity once that screen answers. Other or unreadable links go straight to
 * MainActivity. Further tests drive the lookup callback by status, check that a required update
 * only finishes the splash, and check that a link delivered through onNewIntent is read on the
 * next start.
 */
package digital.eternity.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.ma.paymentsdk.MA_BillingActivity;
import com.ma.paymentsdk.utilities.MA_PreferenceData;

import digital.eternity.scale.utility.Utility;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * Carries OpenPage for billing, FireAD as the text true, and a page value containing a slash,
     * which the referrer check below relies on.
     */
    private static final String BILLING_LINK = "https://scale.eternity.digital/?OpenPage=BillingActivity&FireAD=true&page=a/b";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The SDK's preferences file: tests write billing status or the update flag here, and read
     * back the config the splash stores.
     */
    private final SharedPreferences sdk = app.getSharedPreferences(MA_PreferenceData.PREFS, 0);

    /**
     * Uses the package's launch intent, so the component resolves to the launcher activity; a
     * non-null link becomes its data URI.
     */
    private Intent launch(String link) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return link == null ? intent : intent.setData(Uri.parse(link));
    }

    private SplashScreenActivity start(String link) {
        return Robolectric.buildActivity(SplashScreenActivity.class, launch(link)).setup().get();
    }

    /**
     * Takes the next started activity off the shadow's queue, so each call consumes one; returns
     * null when none is left.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void plainStartOpensMainActivityOnlineAndOffline() {
        for (int i = 0; i < 2; i++) {
            SplashScreenActivity splash = start(null);
            assertEquals(MainActivity.class.getName(), next(splash));
            assertTrue(splash.isFinishing());
            // Clearing the network after the first pass makes the second pass run offline.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void billingLinkOpensBillingThenMainActivity() throws Exception {
        SplashScreenActivity splash = start(BILLING_LINK);
        assertTrue(Utility.isOpenBillingActivity(app));
        String referrer = sdk.getString("deeplinkReferrer", null);
        // JSONObject.toString writes a slash as backslash-slash, so the referrer must be stored
        // without those escapes while the page value a/b still parses back.
        assertFalse(referrer.contains("\\"));
        assertEquals("a/b", new JSONObject(referrer).getString("page"));
        assertTrue(sdk.getBoolean("FireAD", false));
        assertEquals(Locale.getDefault().toString(), sdk.getString("Locale", null));

        // The billing screen is started for a result with request code 11, and the splash stays
        // open until that result arrives.
        IntentForResult billing = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MA_BillingActivity.class.getName(), next(splash));
        assertEquals(11, billing.requestCode);
        assertFalse(splash.isFinishing());
        // Feeding back a cancelled result is what moves the splash on to MainActivity and finishes
        // it.
        shadowOf(splash).receiveResult(billing.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherPageOrUnreadableLinkGoesStraightToMainActivity() {
        for (String link : new String[]{"https://scale.eternity.digital/?OpenPage=Home", "mailto:someone@example.com"}) {
            assertEquals(MainActivity.class.getName(), next(start(link)));
            assertFalse(Utility.isOpenBillingActivity(app));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BRANCH SDK");
        // The unreadable mailto link is logged under the deep-link SDK's tag rather than breaking
        // the start.
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("Unable to read link mailto:"));
    }

    @Test
    public void lookupRoutesOnStatus() {
        // With billing status on, a plain start opens the billing screen for a result, marked with
        // FromWhere set to InsideApp.
        sdk.edit().putBoolean("BillingStatus", true).commit();
        SplashScreenActivity splash = start(null);
        IntentForResult billing = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MA_BillingActivity.class.getName(), next(splash));
        assertEquals("InsideApp", billing.intent.getStringExtra("FromWhere"));
        assertEquals(11, billing.requestCode);

        // A result for request 3 makes the lookup ask again, and its answer starts the billing
        // screen again; a direct status 3 does the same, while status 0 opens MainActivity.
        splash.onActivityResult(3, Activity.RESULT_OK, null);
        assertEquals(MA_BillingActivity.class.getName(), next(splash));
        splash.lookupResult(3, "", false, "", "");
        assertEquals(MA_BillingActivity.class.getName(), next(splash));
        splash.lookupResult(0, "", false, "", "");
        assertEquals(MainActivity.class.getName(), next(splash));

        // Status 1 shows a non-cancelable alert and starts nothing until its positive button is
        // pressed.
        splash.lookupResult(1, "", false, "", "");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf((Dialog) alert).isCancelable());
        assertNull(next(splash));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void updateRequiredOnlyFinishes() {
        // With the update flag set, neither the billing result nor a lookup answer opens
        // MainActivity; the splash only finishes.
        sdk.edit().putBoolean("AppNeedsUpdate", true).commit();
        SplashScreenActivity splash = start(BILLING_LINK);
        IntentForResult billing = shadowOf(splash).getNextStartedActivityForResult();
        // Consumes the billing screen's start, so the following check sees only what happens after
        // the result.
        next(splash);
        shadowOf(splash).receiveResult(billing.intent, Activity.RESULT_CANCELED, null);
        assertNull(next(splash));
        assertTrue(splash.isFinishing());

        splash = start(null);
        next(splash);
        splash.lookupResult(0, "", false, "", "");
        assertNull(next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newIntentLinkIsReadOnNextStart() {
        // Created but not started, so the link that arrives through onNewIntent is the one that
        // start() reads.
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, launch(null)).create();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(BILLING_LINK)));
        controller.start();
        assertTrue(Utility.isOpenBillingActivity(app));
    }
}
