/*
 * Supplies the navigation drawer's rows to a list view from a list of DrawerMenu items, reusing
 * inflated rows through a ViewHolder kept in each row's tag. Each row shows its item's title and
 * icon, tinted with the primary color when its position equals the shared
 * MainActivity.selectedMenuPosition and gray otherwise. The last position is handled apart: its
 * menu content is hidden in every branch, and its upgrade panel appears only when billing status
 * is false and Utility.isOpenBillingActivity returns true. Clicks on the upgrade button go to the
 * UpgradeToPremium callback given to the constructor.
 */
package digital.eternity.scale.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ma.paymentsdk.objects.MA_Billing;
import com.ma.paymentsdk.utilities.Logcat;

import digital.eternity.scale.MainActivity;
import digital.eternity.scale.R;
import digital.eternity.scale.interfaces.UpgradeToPremium;
import digital.eternity.scale.object.DrawerMenu;
import digital.eternity.scale.utility.Utility;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    private static final String TAG = "DrawerAdapter";
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<DrawerMenu> mMenus;
    /**
     * One callback shared by every row's upgrade button.
     */
    private final UpgradeToPremium mUpgradeToPremium;


    public DrawerAdapter(Context context, UpgradeToPremium upgradeToPremium,ArrayList<DrawerMenu> menus) {
        this.context = context;
        this.mMenus = menus;
        this.mUpgradeToPremium=upgradeToPremium;
        // Built once from the constructor's context so getView does not look it up per row.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is the list size, so the final DrawerMenu entry is the one getView turns into
        // the upgrade row.
        return mMenus.size();
    }

    @Override
    public Object getItem(int position) {
        return mMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // child views are found once; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_menu, null);

            mHolder = new ViewHolder();
            try {
                mHolder.textViewItem = convertView.findViewById(R.id.text_title);
                mHolder.iconItem = convertView.findViewById(R.id.image_icon);
                mHolder.layoutMain = convertView.findViewById(R.id.layout_drawer);
                mHolder.layoutUpgrade = convertView.findViewById(R.id.layout_upgrade);
                mHolder.layoutMenu = convertView.findViewById(R.id.relativeData);
                mHolder.buttonPremiumFeature = convertView.findViewById(R.id.button_premium_features);
            }catch (Exception ex){
                Logcat.e(TAG,"getView Exception1 : "+ex.toString());
            }

            // Storing the holder in the tag lets recycled rows skip findViewById.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        try {
            // Concatenating with "" makes a String, so a null title shows as "null".
            mHolder.textViewItem.setText(""+mMenus.get(position).getMenuTitle());
            mHolder.iconItem.setImageResource(mMenus.get(position).getIconResource());

            // The static selectedMenuPosition is read on each bind, so a change in highlight shows
            // only when rows are bound again.
            if(MainActivity.selectedMenuPosition == position) {
                mHolder.iconItem.setColorFilter(ContextCompat.getColor(context,
                        R.color.colorPrimary));
                mHolder.textViewItem.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }else {
                mHolder.iconItem.setColorFilter(ContextCompat.getColor(context,
                        R.color.gray));
                mHolder.textViewItem.setTextColor(context.getResources().getColor(R.color.gray));
            }

        }catch (Exception ex){
            Logcat.e(TAG,"getView Exception2 : "+ex.toString());
        }

        try {
            // With five menus lastIndex is 4, and row 4 never shows its menu layout; getView is
            // not called for an empty list because getCount returns 0.
            int lastIndex = mMenus.size()-1;
            if(MA_Billing.getBillingStatus(context)) {
                if (position == lastIndex) {
                    mHolder.layoutUpgrade.setVisibility(View.GONE);
                    mHolder.layoutMenu.setVisibility(View.GONE);
                }else {
                    mHolder.layoutUpgrade.setVisibility(View.GONE);
                    mHolder.layoutMenu.setVisibility(View.VISIBLE);
                }
            }else {
                if (position == lastIndex) {

                    // While billing status is false, the last row shows the upgrade panel only if
                    // this check passes; otherwise both layouts are gone and the row is blank.
                    if(Utility.isOpenBillingActivity(context)){
                        mHolder.layoutUpgrade.setVisibility(View.VISIBLE);
                        mHolder.layoutMenu.setVisibility(View.GONE);
                    }else {
                        mHolder.layoutUpgrade.setVisibility(View.GONE);
                        mHolder.layoutMenu.setVisibility(View.GONE);
                    }

                }else {
                    mHolder.layoutUpgrade.setVisibility(View.GONE);
                    mHolder.layoutMenu.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception ex){

        }

        try {
            // A new listener is set on every bind, replacing the previous one; it does not use the
            // position, so every row calls the same callback.
            mHolder.buttonPremiumFeature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUpgradeToPremium.clickOnUpgradeToPremium();
                }
            });
        }catch (Exception e){
            Logcat.e(TAG,"buttonPremiumFeature Exception: "+e.toString());
        }


        return convertView;
    }

    public class ViewHolder {
        TextView textViewItem;
        ImageView iconItem;
        LinearLayout layoutMain;
        RelativeLayout layoutMenu;
        LinearLayout layoutUpgrade;
        Button buttonPremiumFeature;
    }

}
