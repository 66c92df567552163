/*
 * Shows a grid of four device-setting buttons and, for the first three, makes sure the receiver is
 * in the matching working mode before opening that screen. A click records its position in mIndex,
 * checks the connection and link type, then either opens the activity at once when the current
 * mode already matches, or sends a mode-change command and shows a loading dialog. The reply comes
 * back later through eventListener, which on the UI thread hides the dialog, redraws the mode
 * icons and, on success, opens the activity stored in mIndex. The listener is registered in
 * onResume and removed in onStop, so replies that arrive while the screen is stopped are not
 * handled here.
 */
package com.garnovex.app.component.device;

import android.os.Bundle;
import android.view.View;

import com.garnovex.app.component.device.setting.RtkBaseStationActivity;
import com.garnovex.app.component.device.setting.RtkDeviceRegisterActivity;
import com.garnovex.app.component.device.setting.RtkRoverStationActivity;
import com.garnovex.app.component.device.setting.RtkStaticCollectActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.widget.GridViewOnRecyclerView;

import java.util.LinkedList;
import java.util.List;

public class DeviceActivity extends StyledBaseActivity {
    GridViewOnRecyclerView recyclerView;
    // 保存选中项
    int mIndex = -1;

    /**
     * Order is relied on by index elsewhere: 0 rover, 1 base station, 2 static collection and 3
     * register, both in refreshShowMode and in the click handler.
     */
    private List<GridViewOnRecyclerView.ButtonData> buttonDatas;

    /**
     * Handles only DEVICE_SIC_EVENT with id DEVICE.CUR_SYSMODE, the reply to
     * setSettingDataWorkMode; retCode 0 is treated as success and any other value as failure.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo,String id, int retCode,Object...param) {
            if (deviceEvent == DeviceEvent.DEVICE_SIC_EVENT) {
                // Dialog, tip and adapter updates are posted to the UI thread instead of running
                // on whatever thread delivers the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (id) {
                            case "DEVICE.CUR_SYSMODE":
                                HideLoadingDialog();
                                refreshShowMode();
                                if (retCode == 0) {
                                    ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    // For example, after a click on position 1 sends BASE and the
                                    // reply has retCode 0, mIndex is 1 and the base station screen
                                    // opens.
                                    recyclerView.startActivity(mIndex);
                                } else {
                                    ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                }
                                break;
                        }
                    }
                });
            }
        }
    };

    private void registerEventListener() {
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_device);
        setTitleListener();

        buttonDatas = new LinkedList<>();
        GridViewOnRecyclerView.ButtonData roverModeData = new GridViewOnRecyclerView.ButtonData(R.mipmap.sthlib_app_icon_main_btn_2_2, R.string.sthlib_app_main_button_rover_mode, RtkRoverStationActivity.class);
        buttonDatas.add(roverModeData);
        GridViewOnRecyclerView.ButtonData baseStationData = new GridViewOnRecyclerView.ButtonData(R.mipmap.sthlib_app_icon_main_btn_2_3, R.string.sthlib_app_main_button_station_mode, RtkBaseStationActivity.class);
        buttonDatas.add(baseStationData);
        GridViewOnRecyclerView.ButtonData staticModeData = new GridViewOnRecyclerView.ButtonData(R.mipmap.sthlib_app_icon_main_btn_2_4, R.string.sthlib_app_main_button_static_mode, RtkStaticCollectActivity.class);
        buttonDatas.add(staticModeData);

        // The register button needs no particular work mode; at position 3 it falls into the final
        // else of the click handler and opens directly.
        GridViewOnRecyclerView.ButtonData registerData = new GridViewOnRecyclerView.ButtonData(R.mipmap.sthlib_app_icon_main_btn_2_6, R.string.sthlib_app_main_button_instrument_register, RtkDeviceRegisterActivity.class);
        buttonDatas.add(registerData);

        recyclerView = (GridViewOnRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setButtonDataList(buttonDatas);
        recyclerView.setOnItemClickLinsener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's position is read back from the view tag, which is cast to int.
                int pos = (int) view.getTag();
                // Fast double taps are dropped before mIndex changes, so a second tap cannot
                // redirect a mode change that is still pending.
                if (isFastDoubleClick()) {
                    return;
                }
                // 记录当前选择项
                mIndex = pos;
                // Every button, the register button included, needs a connected receiver.
                if (!DeviceManager.rtkDevice.isConnected()) {
                    ShowTipsInfo(getString(R.string.sthlib_app_please_connect_device));
                    return;
                }

                DeviceManager.rtkDevice.getDataLinkType();
                // Only Bluetooth and Socket links accept settings; any other link type shows a tip
                // and stops.
                if ((DeviceManager.rtkDevice.getDataLinkType() != DeviceType.Bluetooth) && (DeviceManager.rtkDevice.getDataLinkType() != DeviceType.Socket)) {
                    ShowTipsInfo("当前模式不支持设置");
                    return;
                }

                Gnss gnss = DeviceManager.rtkDevice.getAPI();
                // For the three mode buttons a missing API object ends the click silently; the
                // register button goes on without it.
                if (gnss == null && pos <= 2) {
                    return;
                }

                // Each mode button compares the receiver's current mode ignoring case: clicking
                // position 0 while the mode is "rover" opens the rover screen at once, while mode
                // "BASE" sends ROVER and waits for eventListener.
                if (pos == 0) {
                    if (gnss.getContent().getCurSysMode().equalsIgnoreCase("ROVER")) {
                        recyclerView.startActivity(pos);
                        return;
                    } else {
                        setSettingDataWorkMode("ROVER");
                    }
                }else if(pos==1){
                    if (gnss.getContent().getCurSysMode().equalsIgnoreCase("BASE")) {
                        recyclerView.startActivity(pos);
                        return;
                    } else {
                        setSettingDataWorkMode("BASE");
                    }

                }else if(pos==2){
                    if (gnss.getContent().getCurSysMode().equalsIgnoreCase("STATIC")) {
                        recyclerView.startActivity(pos);
                        return;
                    } else {
                        setSettingDataWorkMode("STATIC");
                    }

                }else {
                    recyclerView.startActivity(pos);
                    return;
                }
            }
        });

        // Sets the initial icons from the current mode; onResume repeats this when the screen
        // returns.
        refreshShowMode();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on every resume and is paired with the removal in onStop.
        registerEventListener();
        refreshShowMode();
    }
    @Override
    protected void onStop() {
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onStop();
    }

    /**
     * Swaps the icon of the button matching the receiver's current mode for its highlighted
     * variant and restores the normal icon on the other two mode buttons; when disconnected or
     * without an API object the icons are left as they were.
     */
    public void refreshShowMode() {
        if (DeviceManager.rtkDevice.isConnected()) {
            Gnss gnss = DeviceManager.rtkDevice.getAPI();
            if (gnss != null) {

                buttonDatas.get(0).setIconId(gnss.getContent().getCurSysMode().equalsIgnoreCase("ROVER") ? R.mipmap.sthlib_app_icon_main_btn_2_7 : R.mipmap.sthlib_app_icon_main_btn_2_2);
                buttonDatas.get(1).setIconId(gnss.getContent().getCurSysMode().equalsIgnoreCase("BASE") ? R.mipmap.sthlib_app_icon_main_btn_2_8 : R.mipmap.sthlib_app_icon_main_btn_2_3);
                buttonDatas.get(2).setIconId(gnss.getContent().getCurSysMode().equalsIgnoreCase("STATIC") ? R.mipmap.sthlib_app_icon_main_btn_2_9 : R.mipmap.sthlib_app_icon_main_btn_2_4);
                // The icon ids live in the shared ButtonData objects, so the adapter must be told
                // to rebind its views before the change shows.
                recyclerView.getmAdapter().notifyDataSetChanged();
            }
        }
    }


    /**
     * 设置仪器工作模式
     */
    public void setSettingDataWorkMode(String workMode) {
        // The loading dialog is hidden by eventListener when the DEVICE.CUR_SYSMODE reply arrives;
        // -1 and 5000L are passed as its two arguments.
        ShowLoadingDialog(-1, 5000L);
        RTKSendCommand.setCurSysMode(workMode);
    }

}
