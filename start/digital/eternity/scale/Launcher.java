/*
 * Reads the system properties before the first screen is built, so billing status, network state
 * and the link are all in place at launch. Each pass follows only the intent a screen started for
 * a result. A finished screen's result code and intent go back to the screen that asked, and that
 * may start another.
 */
package digital.eternity.scale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.ma.paymentsdk.utilities.MA_PreferenceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/**
 * The host's part of the start (README): starts the launcher with -Dlink, -Dbilling=on and
 * -Doffline as given, builds each screen the app opens, hands billing results back to the screen
 * that asked, and prints the app's log and each screen until the app rests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Sends the app's log output to standard output, next to the SCREEN lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        if ("on".equals(System.getProperty("billing"))) {
            app.getSharedPreferences(MA_PreferenceData.PREFS, 0).edit().putBoolean("BillingStatus", true).commit();
        }
        if (System.getProperty("offline") != null) {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (System.getProperty("link") != null) {
            intent.setData(Uri.parse(System.getProperty("link")));
        }
        Activity asker = null;
        Intent asked = null;
        while (intent != null) {
            // The class is resolved by name from the intent's component, so each followed intent
            // must name an explicit Activity subclass.
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("SCREEN " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
            IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            // Compares by identity: only the exact intent the asker started counts as its answer,
            // and only once that screen has finished without starting anything.
            if (next == null && asker != null && screen.getIntent() == asked && screen.isFinishing()) {
                shadowOf(asker).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                asker = null;
                next = shadowOf(screen).getNextStartedActivityForResult();
            }
            // Intents started without a result carry a request code below zero, so only a start
            // for a result makes this screen the one that receives the next finished screen's
            // answer.
            if (next != null && next.requestCode >= 0) {
                asker = screen;
                asked = next.intent;
            }
            // A null next ends the loop, so a screen that starts nothing for a result ends the
            // run.
            intent = next == null ? null : next.intent;
        }
    }
}
