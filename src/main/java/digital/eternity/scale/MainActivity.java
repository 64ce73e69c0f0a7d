/*
 * Hosts the portal screen under a navigation drawer with two rows, the portal and the upgrade
 * entry. onCreate wires the drawer toggle and the list. selectMenu then records the chosen row in
 * the static selectedMenuPosition, redraws the adapter so the highlight moves, swaps in a new
 * MainFragment for row 0 and closes the drawer. The adapter's upgrade callback opens the billing
 * screen. The first selection runs only on a fresh start.
 */
package digital.eternity.scale;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ma.paymentsdk.MA_BillingActivity;

import digital.eternity.scale.adapter.DrawerAdapter;
import digital.eternity.scale.interfaces.UpgradeToPremium;
import digital.eternity.scale.object.DrawerMenu;

import java.util.ArrayList;

/**
 * Main screen: the portal fragment under a navigation drawer. The drawer's last slot is kept by
 * DrawerAdapter for the upgrade block.
 */
public class MainActivity extends AppCompatActivity implements UpgradeToPremium {

    /**
     * Static, so it is shared by every instance and outlives the activity; tests set it directly
     * to change which row draws as selected.
     */
    public static int selectedMenuPosition = 0;
    private DrawerLayout mDrawerLayout;
    private ListView mListDrawer;
    private DrawerAdapter mAdapter;
    private ActionBarDrawerToggle mToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mListDrawer = findViewById(R.id.list_drawer);

        mToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after the listener is registered so the home icon matches the drawer's current
        // open or closed state.
        mToggle.syncState();

        ArrayList<DrawerMenu> menus = new ArrayList<>();
        menus.add(new DrawerMenu(getString(R.string.menu_portal), R.drawable.ic_menu));
        menus.add(new DrawerMenu(getString(R.string.upgrade_to_premium), R.drawable.ic_menu));
        mAdapter = new DrawerAdapter(this, this, menus);
        mListDrawer.setAdapter(mAdapter);
        mListDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectMenu(position);
            }
        });

        // Skipped on a restore, since the fragment manager brings back the previous fragment and
        // replacing it would discard it.
        if (savedInstanceState == null) {
            selectMenu(0);
        }
    }

    private void selectMenu(int position) {
        selectedMenuPosition = position;
        mAdapter.notifyDataSetChanged();
        // Only row 0 swaps content; any other position, such as the upgrade row at 1, only moves
        // the highlight and closes the drawer.
        if (position == 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment()).commit();
        }
        mDrawerLayout.closeDrawer(mListDrawer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home button to open or close the drawer; any other item falls
        // through to the default handling.
        return mToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void clickOnUpgradeToPremium() {
        startActivity(new Intent(this, MA_BillingActivity.class));
    }
}
