/*
 * Robolectric checks of the main screen's drawer. They cover the selected row's title colour, a
 * row click swapping in a new portal fragment and closing the drawer, and the last row's upgrade
 * block, which depends on the billing status and the open-billing flag. Rows are inflated afresh
 * through the adapter, so each assertion sees the current selection and preferences.
 */
package digital.eternity.scale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ma.paymentsdk.MA_BillingActivity;
import com.ma.paymentsdk.utilities.MA_PreferenceData;

import digital.eternity.scale.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView list = main.findViewById(R.id.list_drawer);
    private final ListAdapter adapter = list.getAdapter();

    /**
     * Passing null as the convertView forces a new row, so changes to the static selection or to
     * preferences show on every call.
     */
    private View row(int position, int id) {
        return adapter.getView(position, null, list).findViewById(id);
    }

    @Test
    public void drawerHighlightsTheSelectedRowAndShowsItsContent() {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof MainFragment);
        TextView title = (TextView) row(0, R.id.text_title);
        assertEquals(main.getString(R.string.menu_portal), title.getText().toString());
        assertEquals(main.getResources().getColor(R.color.colorPrimary), title.getCurrentTextColor());

        // Setting the static field directly, without a click, checks that row 0 then draws in
        // grey.
        MainActivity.selectedMenuPosition = 1;
        assertEquals(main.getResources().getColor(R.color.gray), ((TextView) row(0, R.id.text_title)).getCurrentTextColor());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(list);
        // Row 0 is already the portal, yet clicking it still builds a new MainFragment;
        // assertNotSame below proves the replace happened.
        list.performItemClick(null, 0, 0);
        // Idling the main looper lets the committed fragment transaction and the drawer close run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MainActivity.selectedMenuPosition);
        assertFalse(drawer.isDrawerOpen(list));
        Fragment now = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(now instanceof MainFragment);
        assertNotSame(shown, now);
    }

    @Test
    public void lastSlotShowsUpgradeOnlyWithBillingOffAndTheFlagSet() {
        // The last slot is addressed as count minus one, so the test holds however many rows come
        // before it.
        int last = adapter.getCount() - 1;
        assertEquals(View.GONE, row(last, R.id.relativeData).getVisibility());
        assertEquals(View.GONE, row(last, R.id.layout_upgrade).getVisibility());

        // With billing off and the flag set, the upgrade block appears while the data part of the
        // last row stays hidden.
        Utility.setOpenBillingActivity(main, true);
        assertEquals(View.GONE, row(last, R.id.relativeData).getVisibility());
        assertEquals(View.VISIBLE, row(last, R.id.layout_upgrade).getVisibility());
        row(last, R.id.button_premium_features).performClick();
        assertEquals(MA_BillingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Writes the billing status key straight into the SDK's preferences file; rows inflated
        // afterwards hide the upgrade block and show the first row's data.
        main.getSharedPreferences(MA_PreferenceData.PREFS, 0).edit().putBoolean("BillingStatus", true).commit();
        assertEquals(View.GONE, row(last, R.id.layout_upgrade).getVisibility());
        assertEquals(View.VISIBLE, row(0, R.id.relativeData).getVisibility());
    }
}
