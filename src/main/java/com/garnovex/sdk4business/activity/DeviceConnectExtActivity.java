/*
 * Adds a popup menu of SDK screens to the device connection screen, opened from the title bar's
 * help button. The visibility of three of its items comes from an optional static listener passed
 * through start2. On each resume it checks the remaining authorization days when the cloud
 * register API is in use. Within a week of expiry it offers a dialog that leads to
 * SoftwareRegisterActivity.
 */
package com.garnovex.sdk4business.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.device.connect.DeviceConnectActivity;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.config.Configs;
import com.garnovex.sdk4business.coordinateconversion.CoordinateConversionActivity;
import com.garnovex.sdk4business.manage.RegisterManage;
import com.garnovex.sdk4business.photogrammetry.CommonTipsDialog;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.android.ActivityUtils;

public class DeviceConnectExtActivity extends DeviceConnectActivity {

    /**
     * Each callback returns whether its menu item is shown; with no listener set, all three items
     * are shown.
     */
    public interface OnSetDeviceMenuListener {
        public boolean onSetDeviceSettingVisibility();

        public boolean onSetCoordSystemVisibility();

        public boolean onSetSoftwareVisibility() ;
    }
    /**
     * Static, so it outlives the activity: start() does not clear it, and a later start() still
     * uses the last listener given to start2.
     */
    private static OnSetDeviceMenuListener listener;
    CustomTitleBar titleBar;

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_home1, popupMenu.getMenu());

        // These three items are hidden whatever the listener returns.
        popupMenu.getMenu().findItem(R.id.startDeviceInfoActivity).setVisible(false);
        popupMenu.getMenu().findItem(R.id.startConnectedActivity).setVisible(false);
        popupMenu.getMenu().findItem(R.id.measurementSettings).setVisible(false);

        popupMenu.getMenu().findItem(R.id.startDeviceSettingsActivity).setVisible(listener!=null?listener.onSetDeviceSettingVisibility():true);
        popupMenu.getMenu().findItem(R.id.startCoordinateSystemActivity).setVisible(listener!=null?listener.onSetCoordSystemVisibility():true);
        popupMenu.getMenu().findItem(R.id.aboutSoftware).setVisible(listener!=null?listener.onSetSoftwareVisibility():true);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.startCoordinateSystemActivity) {
                    SdkServiceApi.startCoordinateSystemActivity();
                    return true;
                } else if (item.getItemId() == R.id.startDeviceInfoActivity) {
                    SdkServiceApi.startDeviceInfoActivity();
                    return true;
                } else if (item.getItemId() == R.id.startDeviceSettingsActivity) {
                    // Device settings need a live connection; otherwise a tip is shown and the
                    // click is not consumed.
                    if (!SdkServiceApi.isConnected()) {
                        ShowTipsInfo(getResources().getString(R.string.south_app_connect_device));
                        return false;
                    }
                    SdkServiceApi.startDeviceSettingsActivity();
                    return true;
                } else if (item.getItemId() == R.id.startConnectedActivity) {
                    SdkServiceApi.startConnectedActivity();
                    return true;
                } else if (item.getItemId() == R.id.measurementSettings) {
                    CoordinateConversionActivity.start(DeviceConnectExtActivity.this);
                    return true;
                } else if (item.getItemId() == R.id.aboutSoftware) {
                    SdkServiceApi.startAboutActivity(DeviceConnectExtActivity.this);
                    return true;
                }

                // Unrecognized ids return false so the event is not consumed.
                return false;
            }
        });
        popupMenu.show();
    }

    public static void start() {
        // Uses the application context App.app rather than an activity context.
        ActivityUtils.startActivity(new Intent(App.app, DeviceConnectExtActivity.class), App.app);
    }

    public static void start2(OnSetDeviceMenuListener listener) {
        ActivityUtils.startActivity(new Intent(App.app, DeviceConnectExtActivity.class), App.app);
        // The menu reads the listener only when the help button is tapped, so assigning it after
        // the start call still reaches the launched screen.
        DeviceConnectExtActivity.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);

        // The title bar's help button is reused as the menu trigger, with its own icon and click
        // handler.
        titleBar.mHelpButton.setVisibility(View.VISIBLE);
        Resources res = this.getResources();
        titleBar.mHelpButton.setBackground(ResourcesCompat.getDrawable(res,R.drawable.es_home, null));
        titleBar.mHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Skipped entirely when the cloud register API is off or Configs.isWhite() is true.
        if (Configs.isUseSouthCloudRegisterAPI()&&!Configs.isWhite()) {
            RegisterManage manage = RegisterManage.GetInstance(this);
            long remainedDays = manage.getRemainedAuthorizationDays();
            // Warn when the authorization expires within a week
            if (remainedDays <= 7) {
                // Clamps an expired count to zero, so -3 remaining days is displayed as 0.
                remainedDays = Math.max(remainedDays, 0);
                // The dialog is the screen width minus 80dp wide. Confirming opens
                // SoftwareRegisterActivity and cancelling only dismisses it; both lambdas return
                // null.
                CommonTipsDialog dialog = new CommonTipsDialog(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80),getString(R.string.ProgramItemDialogTip),String.format(getString(R.string.sdk_tips_remained_days),String.valueOf(remainedDays)),()->{
                    Intent intent = new Intent(this, SoftwareRegisterActivity.class);
                    startActivity(intent);
                    return null;
                },()->null);
                // Because this runs in onResume, the dialog is shown again each time the screen
                // returns to the foreground while at most 7 days remain.
                dialog.show(getSupportFragmentManager(),"tpdialog");
            }
        }
    }
}
