/*
 * Lets the user configure an RTK receiver as a base station and start or stop it. The settings are
 * differential format, send interval, start coordinate, antenna method and height, cut angle and
 * PDOP, plus the data link with its Wi-Fi and APN network settings. Shown values are read from
 * gnss.getContent(). Changes go out through static RTKSendCommand calls, most of which first open
 * a loading dialog. Replies arrive as device events in eventListener, which hides the dialog,
 * shows a success or failure tip and rereads the changed value into its row. onCreate must set
 * gnss before InitUI runs, and events reach the screen only after onResume registers the listener.
 */
package com.garnovex.app.component.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.garnovex.app.App;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.imp.gnss.content.WifiApPara;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectInputTemplateDialog;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.dialog.SelectTemplateWithWifiRefreshDialog;
import com.garnovex.ui.dialog.SettingPageNetConfigAPNDialog;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.UnitConversion;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class RtkBaseStationActivity extends StyledBaseActivity implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener,
        SelectInputTemplateDialog.onCustomDialogInputListener, SelectTemplateWithWifiRefreshDialog.onCustomDialogWithWifiRefreshListener,
        SettingPageNetConfigAPNDialog.onNetConfigListener, SettingItemSelectDialogBar.OnSelectListener {

    /**
     * Reply states kept in the two status arrays. Java zeroes new int arrays, so every slot starts
     * at command_none (0) before any request is sent. command_wait (1) marks a request still
     * waiting for its reply, command_success (2) a reply with result 0, and command_failed (-1)
     * any other result.
     */
    public static int command_none = 0;
    public static int command_wait = 1;
    public static int command_success = 2;
    public static int command_failed = -1;

    /**
     * Slot 0 holds the state of the antenna measurement method reply and slot 1 the state of the
     * height reply. Input request 6 sets both to command_wait before sending method and height
     * together. Each reply handler reads the other slot, so the tip reflects both answers.
     */
    private int[] mAntennaMethodHighStatus = new int[2];
    /**
     * One slot per cellular APN reply: 0 for the APN, 1 for the user, 2 for the password.
     * onApnConfigListener sets all three to command_wait, and the event handler closes the loading
     * dialog once none of them is still waiting.
     */
    private int[] mApnConfigStatus = new int[3];

    /**
     * Both values are written as seconds times 1000, giving 18000 and 62000. wifi_list_wait_time
     * is passed to ShowLoadingDialog when a Wi-Fi scan is requested.
     */
    public static int wifi_list_wait_time = 18 * 1000;
    public static int accept_point_wait_time = 60 * 1000 + 2 * 1000;

    private Button connectBasicStation;
    private Button disconnectBasicStation;

    private SettingItemSelectDialogBar mDifferentialFormatBar;
    private SettingItemSelectDialogBar mSendIntervalBar;
    private SettingItemSelectDialogBar mRtkDataLinkBar;
    private SettingItemSelectDialogBar mNetConfigApnBar;

    private SettingItemSwitchBar mKeepOriginalDataBar;

    private SettingItemSelectDialogBar edtAntennaHeight;

    /**
     * These four rows are kept as fields because UpdateUIDeviceConnectStatus enables or disables
     * them. UpdateUI looks the same ids up again by id instead of using the fields.
     */
    SettingItemSelectDialogBar layoutBaseStationAntennaHigh;
    View layoutBaseStationCoordinateStart;
    View layoutBaseStationClosingAngle;
    View layoutBaseStationPDOP;

    View netConfigView;

    private RadioButton radioCrossetting;
    private RadioButton radioRoIntelligentConnect;
    /**
     * Kept so onPause can dismiss the Wi-Fi list dialog; it is replaced each time the Wi-Fi row is
     * clicked.
     */
    SelectTemplateWithWifiRefreshDialog selectDialog;

    /**
     * Set in onCreate before InitUI; most values this screen shows are read through
     * gnss.getContent().
     */
    private Gnss gnss = null;

    /**
     * Looks up the rows, fills the select lists from the device content and attaches listeners.
     * The order matters. gnss must already be set. radioCrossetting and netConfigView must be
     * assigned before UpdateUIDataLink and UpdateUIDeviceConnectStatus run, because both methods
     * read those fields.
     */
    private void InitUI() {
        connectBasicStation = findViewById(R.id.buttonBasicStationConnect);
        disconnectBasicStation = findViewById(R.id.buttonBasicStationDisConnect);

        connectBasicStation.setOnClickListener(this);
        disconnectBasicStation.setOnClickListener(this);

        mDifferentialFormatBar = findViewById(R.id.differentialFormatBar);
        mDifferentialFormatBar.setOnSelectListener(this);

        // The device's available difference types are copied into the bar in device order. A
        // selected index therefore maps back to the same entry in SetBaseStationDifferenceFormate,
        // which rebuilds the list the same way.
        ArrayList<String> difftypeList = new ArrayList<>();
        for (String type : gnss.getContent().getAvailableDifftype())
            difftypeList.add(type);
        mDifferentialFormatBar.setListData(difftypeList);
        // indexOf gives -1 when the current base type is not among the available types.
        mDifferentialFormatBar.setSelectedIndex(difftypeList.indexOf(gnss.getContent().getBaseDifftype()));

        mSendIntervalBar = findViewById(R.id.sendIntervalBar);
        mSendIntervalBar.setOnSelectListener(this);
        // The current interval is formatted the same way as formatBaseInterval so it can be
        // matched against the list: 1.0 gives "1", 0.5 gives "0.5" and 0.05 gives "0.05".
        double interval = gnss.getContent().getBaseInterval();
        String content = String.format(Locale.ENGLISH,"%.2f", interval);
        if (interval >= 1.0)
            content = String.format(Locale.ENGLISH,"%.0f",interval);
        else if (interval >= 0.1)
            content = String.format(Locale.ENGLISH,"%.1f",interval);
        // The list holds only "1" and "2". An interval such as 0.5 finds no match, so indexOf
        // passes -1.
        ArrayList<String> intervalList = GetBaseStationSendIntervalSelectData();
        mSendIntervalBar.setListData(intervalList);
        mSendIntervalBar.setSelectedIndex(intervalList.indexOf(content));

        layoutBaseStationCoordinateStart = findViewById(R.id.layoutBaseStationCoordinate);
        if(layoutBaseStationCoordinateStart != null) {
            layoutBaseStationCoordinateStart.setOnClickListener(this);
        }

        layoutBaseStationAntennaHigh = findViewById(R.id.layoutBaseStationAntennaHigh);
        if (layoutBaseStationAntennaHigh != null) {
            layoutBaseStationAntennaHigh.setOnSelectListener(this);
        }

        edtAntennaHeight = findViewById(R.id.edtAntennaHeight);
        edtAntennaHeight.setOnClickListener(this);

        layoutBaseStationClosingAngle = findViewById(R.id.layoutBaseStationClosingAngle);
        if (layoutBaseStationClosingAngle != null) {
            layoutBaseStationClosingAngle.setOnClickListener(this);
        }

        layoutBaseStationPDOP = findViewById(R.id.layoutBaseStationPdop);
        if (layoutBaseStationPDOP != null) {
            layoutBaseStationPDOP.setOnClickListener(this);
        }

        mKeepOriginalDataBar = findViewById(R.id.keepOriginalDataBar);
        // The switch starts at the device's record flag. Toggling it sends setRTKRecord at once,
        // with no loading dialog and no reply case in eventListener.
        mKeepOriginalDataBar.setChecked(gnss.getContent().isDeviceRecordRtkRecord());
        mKeepOriginalDataBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar settingItemSwitchBar, boolean bChecked) {
                RTKSendCommand.setRTKRecord(bChecked);
            }
        });

        mRtkDataLinkBar = findViewById(R.id.rtkDataLinkBar);
        mRtkDataLinkBar.setOnSelectListener(this);
        // Must run after mRtkDataLinkBar is found, since it fills that bar with localized link
        // names.
        refreshLinkData();

        netConfigView = findViewById(R.id.layoutSettingRtkNetConfig);
        if (netConfigView != null) {
            netConfigView.setOnClickListener(this);
        }

        radioCrossetting = findViewById(R.id.radioCrossetting);
        radioRoIntelligentConnect = findViewById(R.id.radioRoIntelligentConnect);

        // Shows the network rows for the current link, then sets the buttons and enabled state
        // from whether the base is already started.
        UpdateUIDataLink(gnss.getContent().getCurDataLink());
        UpdateUIDeviceConnectStatus(gnss.getContent().isGnssBaseStartBase());

        final View netConfigWifiConfigView = findViewById(R.id.layoutSettingRtkNetConfigWifiConfig);
        if(netConfigWifiConfigView != null) {
            netConfigWifiConfigView.setOnClickListener(this);
        }

        mNetConfigApnBar = findViewById(R.id.netConfigApnBar);
        mNetConfigApnBar.setOnClickListener(this);

        View layoutIntelligentConnect = findViewById(R.id.layoutIntelligentConnect);
        layoutIntelligentConnect.setOnClickListener(this);
    }

    /**
     * Only pushes the current device values into the rows; InitUI has already filled the lists
     * themselves.
     */
    private void InitData() {
        UpdateUI();
    }


    /**
     * The same formatting as the interval list entries, so the shown value matches one of them,
     * for example 2.0 -> "2".
     */
    private static String formatBaseInterval(double interval) {
        String content = String.format(Locale.ENGLISH,"%.2f", interval);
        if (interval >= 1.0)
            content = String.format(Locale.ENGLISH,"%.0f", interval);
        else if (interval >= 0.1)
            content = String.format(Locale.ENGLISH,"%.1f", interval);
        return content;
    }

    /**
     * Writes the base station rows' value text from the device content. It does not change enabled
     * state or the data link rows. Callers that need those also call UpdateUIDataLink and
     * UpdateUIDeviceConnectStatus, as the DEVICE.UI.UPDATE event does.
     */
    private void UpdateUI(){
        mDifferentialFormatBar.setValue(gnss.getContent().getBaseDifftype());
        mSendIntervalBar.setValue(formatBaseInterval(gnss.getContent().getBaseInterval()));

        // Each lookup here is assigned to a SettingItemSelectDialogBar local. These ids must be
        // that widget type in the layout, or the assignment throws ClassCastException.
        SettingItemSelectDialogBar layoutBaseStationCoordinateStart= findViewById(R.id.layoutBaseStationCoordinate);
        layoutBaseStationCoordinateStart.setValue(GetBaseStationCoordinateStartInfoString());

        SettingItemSelectDialogBar layoutBaseStationAntennaHigh = findViewById(R.id.layoutBaseStationAntennaHigh);
        layoutBaseStationAntennaHigh.setValue(GetBaseStationAntennaHighInfoString());

        edtAntennaHeight.setValue(GetBaseStationAntennaHigh());

        final SettingItemSelectDialogBar layoutBaseStationClosingAngle = findViewById(R.id.layoutBaseStationClosingAngle);
        layoutBaseStationClosingAngle.setValue(String.valueOf(gnss.getContent().getCutAngle()));

        SettingItemSelectDialogBar layoutBaseStationPdop = findViewById(R.id.layoutBaseStationPdop);
        layoutBaseStationPdop.setValue(String.valueOf(gnss.getContent().getBasePdop()));
    }

    /**
     * Turns the device's start mode key into display text through StringManage.
     */
    private String GetBaseStationCoordinateStartInfoString() {
        String startMode = gnss.getContent().getBaseStartMode();
        return StringManage.getInstance().GetBaseStationLocalLanguage(this, startMode);
    }

    /**
     * Returns the stored height converted from meters into the user's length unit, with its unit
     * attached. It returns an empty string when the stored method index falls outside the antenna
     * height type array. The array is read here only for its length.
     */
    private String GetBaseStationAntennaHigh() {
        String antennaHeight = "";
        int curSelect = gnss.getContent().getAntennaMeasurementMethod();
        String[] antennaHeightTypeList = getResources().getStringArray(R.array.sthlib_app_antenna_height);
        if (curSelect >= 0 && curSelect < antennaHeightTypeList.length) {
            double Hight = gnss.getContent().getAntennaMeasurementHeight();
            antennaHeight = UnitConversion.getLengthFromMeterWithUnit(Hight, WidgetSettingManager.getInstance().getLengthUnit());
        }
        return antennaHeight;
    }


    /**
     * Returns the name of the current antenna measurement method from the string array. It returns
     * an empty string when the index is out of range, for example -1.
     */
    private String GetBaseStationAntennaHighInfoString() {
        String AntennaHighInfo = "";
        int curSelect = gnss.getContent().getAntennaMeasurementMethod();
        String[] antennaHeightTypeList = getResources().getStringArray(R.array.sthlib_app_antenna_height);
        if (curSelect >= 0 && curSelect < antennaHeightTypeList.length) {
            AntennaHighInfo = String.format("%s", antennaHeightTypeList[curSelect]);
        }
        return AntennaHighInfo;
    }

    /**
     * Builds the fixed interval choices by splitting "1;2", which gives ["1", "2"]. The send
     * interval handlers parse these entries back with Integer.parseInt.
     */
    private ArrayList<String> GetBaseStationSendIntervalSelectData() {
        String strArray = "1;2";
        ArrayList<String> result = new ArrayList<>();
        String[] itemArray = strArray.split(";");
        for (String item : itemArray) {
            result.add(item);
        }
        return result;
    }

    /**
     * Sends the difference type found at selectSetDiff in the device's current available list. An
     * index outside that list, such as -1, sends nothing and opens no loading dialog.
     */
    private void SetBaseStationDifferenceFormate(int selectSetDiff, String id) {
        ArrayList<String> idList = new ArrayList<>();
        for (String item : gnss.getContent().getAvailableDifftype())
            idList.add(item);
        if (selectSetDiff >= 0 && selectSetDiff < idList.size()) {
            String strDiffty = idList.get(selectSetDiff);
            ShowLoadingDialog(-1, -1);
            RTKSendCommand.setBaseDiffFormat(strDiffty);
        }
    }


    /**
     * Sends the start mode and coordinate without opening a loading dialog. The
     * GNSS.BASE.START_MODE and START_POSITION replies still call HideLoadingDialog.
     */
    private void SetBaseStationCoordinateStartInfo(String mode, double x, double y, double z) {
        RTKSendCommand.setBaseStartInfo(mode, x, y, z);
    }

    /**
     * This setter and the ones below follow one pattern: open the loading dialog, then send. The
     * matching case in eventListener hides the dialog and shows the result tip.
     */
    private void SetBaseStationSendInterval(int second) {
        ShowLoadingDialog( -1, -1);
        RTKSendCommand.setBaseSendInterval(second);
    }

    private void SetBaseStationAntennaHighInfo(int antennaMethod, Double antennaHigh) {
        ShowLoadingDialog( -1, -1);
        RTKSendCommand.setAntennaMethodAndHeight(antennaMethod, antennaHigh);
    }


    /**
     * The method reply's tip is chosen from the height slot as the previous antenna request left
     * it. Before any such request that slot is command_none, which gives the success tip on result
     * 0.
     */
    private void SetBaseStationAntennaHighType(int type) {
        ShowLoadingDialog( -1, -1);
        RTKSendCommand.setAntennaMethodAndHeightType(type);
    }


    private void SetBaseStationClosingAngle(int angle) {
        ShowLoadingDialog( -1, -1);
        RTKSendCommand.setMaskAngle(angle);
    }

    private void SetBaseStationPDOP(double pdop) {
        ShowLoadingDialog(-1, -1);
        RTKSendCommand.setBaseStationPDOP(pdop);
    }

    private void StartBaseStation() {
        ShowLoadingDialog(-1, -1);
        RTKSendCommand.setBaseStationStart(true);
    }

    private void StopBaseStation() {
        ShowLoadingDialog(-1, -1);
        RTKSendCommand.setBaseStationStart(false);
    }

    /**
     * bConnect true means the base is running. The start button hides, the stop button shows, and
     * the setting rows are disabled so they cannot change while the base runs.
     */
    private void UpdateUIDeviceConnectStatus(boolean bConnect) {
        if( connectBasicStation != null)
            connectBasicStation.setVisibility(bConnect ? View.GONE : View.VISIBLE);

        if( disconnectBasicStation != null)
            disconnectBasicStation.setVisibility(bConnect ? View.VISIBLE : View.GONE);

        mDifferentialFormatBar.setEnabled(!bConnect);
        layoutBaseStationCoordinateStart.setEnabled(!bConnect);
        layoutBaseStationAntennaHigh.setEnabled(!bConnect);
        edtAntennaHeight.setEnabled(!bConnect);
        layoutBaseStationClosingAngle.setEnabled(!bConnect);
        layoutBaseStationPDOP.setEnabled(!bConnect);
        mSendIntervalBar.setEnabled(!bConnect);
        mRtkDataLinkBar.setEnabled(!bConnect);
        netConfigView.setEnabled(!bConnect);
        // The intelligent connect row's enabled state changes only when the device lists the WIS
        // function and the link is cellular or Wi-Fi. Otherwise the row keeps its last state.
        if(gnss.getContent().getAvailableFunction().contains("WIS")
                && ("CELLULAR_NET".equalsIgnoreCase(gnss.getContent().getCurDataLink())
                || "WIFI".equalsIgnoreCase(gnss.getContent().getCurDataLink()))){
            findViewById(R.id.layoutIntelligentConnect).setEnabled(!bConnect);
        }
    }

    /**
     * Localized names are shown in the bar. OnSelect maps a chosen name back through
     * GetPrimalString before comparing or sending it.
     */
    private void refreshLinkData(){
        ArrayList<String> linkList = new ArrayList<>();
        for (String item : gnss.getContent().getAvailableDatalink())
            linkList.add(StringManage.getInstance().getLocalLanguage(this, item));

        mRtkDataLinkBar.setListData(linkList);
    }

    /**
     * Unlike the other setters, this passes 5 * 1000 (5000) as the loading dialog's second
     * argument.
     */
    private void SetSettingDataLink(String dataLink) {
        ShowLoadingDialog( -1, 5* 1000);

        RTKSendCommand.setCurDataLink(dataLink);
    }

    /**
     * Shows the network rows that belong to the given link, and returns before touching any view
     * when the link is null. The APN and Wi-Fi rows are hidden first, and only the Wi-Fi row is
     * shown again below, so the APN row stays hidden for every link here.
     */
    private void UpdateUIDataLink(String dataLink) {
        if( dataLink == null) return;

        final View netConfigView = findViewById(R.id.layoutSettingRtkNetConfig);
        final View netConfigApnView = findViewById(R.id.netConfigApnBar);
        final View netConfigWifiConfigView = findViewById(R.id.layoutSettingRtkNetConfigWifiConfig);
        final View netConfigCrossetting = findViewById(R.id.layoutIntelligentConnect);

        netConfigApnView.setVisibility(View.GONE);
        netConfigWifiConfigView.setVisibility(View.GONE);

        // For BLUETOOTH the bar keeps its previous text.
        if(!dataLink.equalsIgnoreCase("BLUETOOTH"))
            mRtkDataLinkBar.setValue(StringManage.getInstance().getLocalLanguage(this, dataLink));

        if( mRtkDataLinkBar != null && this.netConfigView != null ) {
            mRtkDataLinkBar.setVisibility(View.VISIBLE);
            setControlText(R.id.textView2, getString(R.string.sthlib_app_setting_rtk_data_net_setting));
            radioCrossetting.setVisibility(View.GONE);

            // The switch compares case-sensitively, so only the exact keys below match. Any other
            // key, BLUETOOTH included, hides the network config and intelligent connect rows.
            switch (dataLink) {
                // With WIS, the row title changes to the cross connect text and the radio appears.
                // Without WIS, the intelligent connect row keeps its current visibility.
                case "CELLULAR_NET": {
                    netConfigView.setVisibility(View.VISIBLE);
                    if(gnss.getContent().getAvailableFunction().contains("WIS")){
                        netConfigCrossetting.setVisibility(View.VISIBLE);
                        setControlText(R.id.textView2, getString(R.string.sthlib_app_cros_connect));
                        radioCrossetting.setVisibility(View.VISIBLE);
                    }
                    reModeStatue();
                }
                break;
                case "UHF":
                    netConfigView.setVisibility(View.VISIBLE);
                    netConfigCrossetting.setVisibility(View.GONE);
                    setControlText(R.id.textViewSettingRtkNetConfigContent, "");
                    break;
                case "WIFI":
                    netConfigView.setVisibility(View.VISIBLE);
                    netConfigWifiConfigView.setVisibility(View.VISIBLE);
                    netConfigCrossetting.setVisibility(View.GONE);
                    if(gnss.getContent().getAvailableFunction().contains("WIS")){
                        netConfigCrossetting.setVisibility(View.VISIBLE);
                        setControlText(R.id.textView2, getString(R.string.sthlib_app_cros_connect));
                        radioCrossetting.setVisibility(View.VISIBLE);
                    }
                    reModeStatue();
                    break;
                case "DUAL":
                    netConfigView.setVisibility(View.VISIBLE);
                    netConfigCrossetting.setVisibility(View.GONE);
                    break;
                default:
                    netConfigView.setVisibility(View.GONE);
                    netConfigCrossetting.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Syncs the two radio buttons with the NTRIP work mode, but only while the link is cellular or
     * Wi-Fi. Mode "wiselink", in any case, checks the intelligent connect radio; any other mode
     * checks the cross setting radio. onResume also calls this, so the radios are reread whenever
     * the screen comes back.
     */
    private void reModeStatue (){
        if("CELLULAR_NET".equalsIgnoreCase(gnss.getContent().getCurDataLink())
                || "WIFI".equalsIgnoreCase(gnss.getContent().getCurDataLink())) {
            String ntripMode = gnss.getContent().getNtripWorkparaMode();
            if(ntripMode.equalsIgnoreCase("wiselink")){
                radioCrossetting.setChecked(false);
                radioRoIntelligentConnect.setChecked(true);
            }else {
                radioCrossetting.setChecked(true);
                radioRoIntelligentConnect.setChecked(false);
            }
        }
    }

    /**
     * Receives device events and runs the handling inside a Runnable passed to App.post, so the UI
     * work happens there rather than in the device callback. DEVICE_DEFINED_EVENT with
     * DEVICE.UI.UPDATE refreshes values, link rows and button state, in that order. For
     * DEVICE_SIC_EVENT, content carries the setting key and commandResult 0 is treated as success.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(final DeviceEvent deviceEvent, final DeviceInfo deviceInfo, final String content, final int commandResult, final Object... eventExtMessages) {
            App.post(new Runnable() {
                @Override
                public void run() {
                    // Events with null or empty content are dropped before any branch.
                    if( TextUtils.isEmpty(content) ) return;
                    if (deviceEvent == DeviceEvent.DEVICE_DEFINED_EVENT) {
                        if (content.equals("DEVICE.UI.UPDATE")) {
                            UpdateUI();

                            UpdateUIDataLink(gnss.getContent().getCurDataLink());
                            UpdateUIDeviceConnectStatus(gnss.getContent().isGnssBaseStartBase());

                        }
                    } else if (deviceEvent == DeviceEvent.DEVICE_SIC_EVENT) {
                        switch (content) {
                            case "DEVICE.CUR_DATALINK":
                                // 10: the current data link was only queried, not set
                                if( commandResult == 10){
                                    String curDatalink= gnss.getContent().getCurDataLink();
                                    UpdateUIDataLink(curDatalink);
                                    break;
                                }

                                // A set reply ends here. The dialog closes, the link rows update
                                // only on result 0, and the tip shows either way.
                                HideLoadingDialog();

                                if (commandResult == 0) {
                                    String curDatalink= gnss.getContent().getCurDataLink();
                                    UpdateUIDataLink(curDatalink);
                                }
                                ShowTipsInfo(commandResult == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            case "GNSS.BASE.DIFFTYPE":
                                HideLoadingDialog();
                                ShowTipsInfo(commandResult == 0?R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);

                                if( commandResult == 0) {
                                    String difftype = gnss.getContent().getBaseDifftype();
                                    mDifferentialFormatBar.setValue(difftype);
                                }
                                break;

                            case "GNSS.BASE.PDOP":
                                HideLoadingDialog();
                                if (commandResult == 0) {
                                    SettingItemSelectDialogBar layoutBaseStationPdop = findViewById(R.id.layoutBaseStationPdop);
                                    layoutBaseStationPdop.setValue(String.valueOf(gnss.getContent().getBasePdop()));
                                }
                                ShowTipsInfo(commandResult == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            // Method half of a paired antenna request; the loading dialog closes
                            // on the first of the two replies. On success, no tip shows while slot
                            // 1 is still waiting. For example, method 0 followed by height 0 shows
                            // one success tip, at the height reply. On failure, the fail tip shows
                            // now unless slot 1 is still waiting, in which case the height reply
                            // shows it. The slot then records this reply's own result, and the row
                            // rereads the method.
                            case "ANTENNA.MEASUREMENT.METHOD": {
                                HideLoadingDialog();
                                if (commandResult == 0) {
                                    if (mAntennaMethodHighStatus[1] == command_success || mAntennaMethodHighStatus[1] == command_none)
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    else if (mAntennaMethodHighStatus[1] == command_failed)
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);

                                } else {
                                    if (mAntennaMethodHighStatus[1] != command_wait)
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                }

                                mAntennaMethodHighStatus[0] = commandResult == 0 ? command_success : command_failed;
                                SettingItemSelectDialogBar layoutBaseStationAntennaHigh = findViewById(R.id.layoutBaseStationAntennaHigh);
                                layoutBaseStationAntennaHigh.setValue(GetBaseStationAntennaHighInfoString());
                            }
                            break;
                            // Mirror of the method case with the slots swapped: it reads slot 0,
                            // writes slot 1 and rereads the height row.
                            case "ANTENNA.MEASUREMENT.HEIGHT":
                                HideLoadingDialog();
                                if (commandResult == 0) {
                                    if (mAntennaMethodHighStatus[0] == command_success || mAntennaMethodHighStatus[0] == command_none)
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    else if (mAntennaMethodHighStatus[0] == command_failed)
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                } else {
                                    if (mAntennaMethodHighStatus[0] != command_wait)
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                }
                                mAntennaMethodHighStatus[1] = commandResult == 0 ? command_success : command_failed;
                                edtAntennaHeight.setValue( GetBaseStationAntennaHigh());
                                break;
                            case "GNSS.CUTANGLE":
                                HideLoadingDialog();
                                if (commandResult == 0) {
                                    SettingItemSelectDialogBar layoutBaseStationClosingAngle = findViewById(R.id.layoutBaseStationClosingAngle);
                                    // The new angle text comes from the first extra message, not
                                    // from gnss content, so this event must carry a String there.
                                    layoutBaseStationClosingAngle.setValue((String) eventExtMessages[0]);
                                }
                                ShowTipsInfo(commandResult == 0?R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            case "NETWORK.WIFI.CLIENT.APLIST": {
                                HideLoadingDialog();
                                ShowTipsInfo(commandResult == 0?R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                // The refresh row closed the Wi-Fi dialog, so it opens again with
                                // the new list while the screen can still show it.
                                if (commandResult == 0 && !getSupportFragmentManager().isStateSaved())
                                    onClick(findViewById(R.id.layoutSettingRtkNetConfigWifiConfig));
                            }
                            break;
                            case "NETWORK.WIFI.CLIENT.WORKPARA": {
                                HideLoadingDialog();
                                SettingItemSelectDialogBar layoutSettingRtkNetConfigWifiConfig = findViewById(R.id.layoutSettingRtkNetConfigWifiConfig);
                                // The row shows the device's Wi-Fi work parameters whether the
                                // request succeeded or failed.
                                layoutSettingRtkNetConfigWifiConfig.setValue(gnss.getContent().getNetworkWifiClientWorkpara());

                                ShowTipsInfo(commandResult == 0?R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                            }
                            break;
                            case "GNSS.BASE.INTERVAL": {
                                HideLoadingDialog();
                                if( commandResult == 0) {
                                    mSendIntervalBar.setValue(formatBaseInterval(gnss.getContent().getBaseInterval()));

                                }
                                ShowTipsInfo(commandResult == 0?R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                            }
                            break;
                            case "GNSS.BASE.START_MODE": {
                                HideLoadingDialog();
                                ShowTipsInfo(commandResult == 0?R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                SettingItemSelectDialogBar layoutBaseStationCoordinate = findViewById(R.id.layoutBaseStationCoordinate);
                                layoutBaseStationCoordinate.setValue(GetBaseStationCoordinateStartInfoString());
                            }
                            break;
                            case "GNSS.BASE.START_POSITION": {
                                HideLoadingDialog();
                                ShowTipsInfo(commandResult == 0?R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                            }
                            break;
                            // On success the buttons switch to the running state and finish closes
                            // the screen. On failure, passing false re-enables the settings and
                            // shows the start button.
                            case "GNSS.BASE.START_BASE": {
                                HideLoadingDialog();
                                ShowTipsInfo(commandResult == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                UpdateUIDeviceConnectStatus(commandResult == 0);
                                if (commandResult == 0) {
                                    finish();
                                }
                            }
                            break;
                            // Stopping uses its own disconnect texts, and the buttons change only
                            // on success.
                            case "GNSS.BASE.STOP_BASE": {

                                HideLoadingDialog();
                                ShowTipsInfo(getString(commandResult == 0 ? R.string.sthlib_app_disconnect_connect_success : R.string.sthlib_app_disconnect_connect_failed));
                                if (commandResult == 0) {
                                    UpdateUIDeviceConnectStatus(false);
                                }
                            }
                            break;
                            // Only the bar's list is rebuilt; its current value text is left as it
                            // was.
                            case "DEVICE.AVAILABLE_DATALINK":
                                refreshLinkData();
                                break;
                            // The APN, its user and its password each reply on their own. The
                            // last of the three closes the loading dialog.
                            case "NETWORK.CELLULAR_NET.APN":
                            case "NETWORK.CELLULAR_NET.APN_USER":
                            case "NETWORK.CELLULAR_NET.APN_PASSWORD": {
                                // The slot comes from the key's suffix. APN_USER gives 1,
                                // APN_PASSWORD gives 2, and the plain APN key gives 0.
                                int slot = content.endsWith("_USER") ? 1 : content.endsWith("_PASSWORD") ? 2 : 0;
                                // A reply for a slot that is not waiting changes nothing. That
                                // covers a repeated reply, or one that arrives before this screen
                                // sent any APN request.
                                if (mApnConfigStatus[slot] != command_wait) break;
                                mApnConfigStatus[slot] = commandResult == 0 ? command_success : command_failed;
                                // Example: APN 0, user 0 and a nonzero password result leave every
                                // slot decided after the third reply, so the dialog closes with
                                // the fail tip. A success tip needs all three results to be 0.
                                if (mApnConfigStatus[0] != command_wait && mApnConfigStatus[1] != command_wait && mApnConfigStatus[2] != command_wait) {
                                    HideLoadingDialog();
                                    boolean allSet = mApnConfigStatus[0] == command_success && mApnConfigStatus[1] == command_success && mApnConfigStatus[2] == command_success;
                                    ShowTipsInfo(allSet ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                }
                            }
                            break;
                        }
                    }
                }
            });
        }
    };


    /**
     * Order: set the layout, fetch the GNSS API, then run InitUI, which reads gnss and the views,
     * then InitData to fill in the values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_base_station);

        gnss = DeviceManager.rtkDevice.getAPI();

        InitUI();
        InitData();

        setTitleListener();
    }

    @Override
    protected void onDestroy() {

        // Pairs with the registration in onResume; events reach this screen from the first
        // onResume until this call.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        DeviceManager.rtkDevice.registerEventListener(eventListener);
        // Rereads the NTRIP mode into the radio buttons each time the screen comes to the front,
        // for example on return from the intelligent connect screen.
        reModeStatue();
    }

    /**
     * Handles the start coordinate screen opened with request 1000. resultCode is not read: any
     * non-null result with that code sends its mode, latitude, longitude and altitude, and missing
     * numbers are taken as 0.0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if( data == null) return;

        Bundle bundle = data.getExtras();

        String mode = "";
        double latitude = 0.0;
        double longitude = 0.0;
        double height = 0.0;

        if( requestCode == 1000 ) {
            mode = bundle.getString("ItemMode");
            latitude = bundle.getDouble("ItemLatitude", 0.0);
            longitude = bundle.getDouble("ItemLongitude", 0.0);
            height = bundle.getDouble("ItemAltitude", 0.0);

            // Latitude, longitude and height fill the x, y and z parameters in that order.
            SetBaseStationCoordinateStartInfo(mode, latitude, longitude, height);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Input dialogs report here by request id: 4 is the cut angle, 5 the PDOP and 6 the antenna
     * height, matching the ids used in onClick.
     */
    @Override
    public void onCustomDialogInputListener(int requestId, String result) {
        if (requestId == 4) {
            int angle;
            try {
                angle = Integer.parseInt(result);
                // Accepts whole degrees from 0 to 90 inclusive. "91" shows the range tip, and
                // "4.5" fails parsing and shows the input tip.
                if (angle > 90 || angle < 0) {
                    ShowTipsInfo(R.string.sthlib_app_setting_rtk_base_station_closing_angle_range_tips);
                    return;
                }
            } catch (NumberFormatException e) {
                ShowTipsInfo(R.string.sthlib_app_Input_tips2);
                return;
            }
            SetBaseStationClosingAngle(angle);
        }
        else if (requestId == 5) {
            // Text that does not parse as a number is dropped without any tip.
            double pdopValue;
            try {
                pdopValue = Double.parseDouble(result);
            }
            catch (NumberFormatException e) {
                return;
            }

            // The accepted range is above 0 up to 99 inclusive: "0" shows the over-range tip,
            // while "99" is sent.
            if (pdopValue <= 99 && pdopValue > 0) {
                SetBaseStationPDOP(pdopValue);
            } else {
                ShowTipsInfo(getString(R.string.sthlib_app_ValueOverRange));
            }
        } else if (requestId == 6) {
            // Empty text shows the correction tip, while text that fails to parse returns with no
            // tip.
            if (result.isEmpty()) {
                ShowTipsInfo(getString(R.string.sthlib_app_CorrectTips));
                return;
            }
            double antennaHigh = -1.0;
            try {
                antennaHigh = Double.parseDouble(result);
            } catch (NumberFormatException e) {
                return;
            }
            // Both slots wait, so neither reply alone shows a success tip.
            mAntennaMethodHighStatus[0] = command_wait;
            mAntennaMethodHighStatus[1] = command_wait;
            // The typed value is in the user's length unit and is converted to meters before it is
            // sent with the current method index.
            SetBaseStationAntennaHighInfo(gnss.getContent().getAntennaMeasurementMethod(), UnitConversion.getMeterFromOtherUnit(antennaHigh, WidgetSettingManager.getInstance().getLengthUnit()));
        }
    }


    /**
     * Single-select dialogs report here by request id. 0 is the difference format, 1 the send
     * interval, 3 and 15 the data link, and 11 opens the network list screen (index 0) or the UHF
     * setup screen (index 1).
     */
    @Override
    public void onCustomDialogSingleSelectedListener(int requestId, int index, ArrayList<String> dataSource) {
        if (requestId == 0) {
            SetBaseStationDifferenceFormate(index, dataSource.get(index));
        } else if (requestId == 1) {
            // The chosen entry must be a whole number of seconds such as "2"; anything else
            // returns without sending.
            int selectSeconds = 0;
            try {
                selectSeconds = Integer.parseInt(dataSource.get(index));
            } catch (NumberFormatException e) {
                return;
            }

            SetBaseStationSendInterval(selectSeconds);
        }
        else if (requestId == 3) {
            // The current link is compared with the entry as listed, and the entry is converted
            // with GetPrimalString only for sending. Choosing the current link sends nothing.
            if (gnss.getContent().getCurDataLink().compareToIgnoreCase(dataSource.get(index)) == 0) return;
            SetSettingDataLink(StringManage.getInstance().GetPrimalString(dataSource.get(index)));

        }else if (requestId == 15) {
            if (gnss.getContent().getCurDataLink().compareToIgnoreCase(dataSource.get(index)) == 0) return;
            SetSettingDataLink(StringManage.getInstance().GetPrimalString(dataSource.get(index)));
        } else if (requestId == 11) {
            if (0 == index) {
                final Intent intent = new Intent(this, RtkNetDataListActivity.class);
                intent.putExtra("DataType", 1);
                startActivity(intent);
            } else if (1 == index) {
                final Intent intent = new Intent(this, RtkUHFConfigINRSActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * The bar shows the new APN before any reply arrives. All three slots wait, so the event
     * handler closes the single loading dialog only after the APN, user and password replies have
     * all come in.
     */
    @Override
    public void onApnConfigListener(int dialog_id, String apn, String name, String password) {
        if( dialog_id == 6) {
            mNetConfigApnBar.setValue(apn);
            mApnConfigStatus[0] = mApnConfigStatus[1] = mApnConfigStatus[2] = command_wait;
            ShowLoadingDialog(-1, -1);
            RTKSendCommand.setAPN(apn);
            RTKSendCommand.setAPNUserAndPassword(name, password);
        }
    }

    /**
     * Each row opens its editor. Input dialogs carry request ids 6, 4 and 5 back to
     * onCustomDialogInputListener, and the coordinate screen uses request 1000 for
     * onActivityResult. The start and stop buttons send their command at once.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.layoutBaseStationCoordinate) {
            Intent intent = new Intent(this, RtkBaseCoordinateStartActivity.class);
            startActivityForResult(intent, 1000);
        }
        else if (v.getId() == R.id.edtAntennaHeight) {
            SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(getString(R.string.sthlib_app_GeoInfoAntennaHeight), 6, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "");
            inputDialog.show(getFragmentManager(), "InputDialog");
        }
        else if (v.getId() == R.id.layoutBaseStationClosingAngle) {
            SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance(getString(R.string.sthlib_app_satellite_angle), 4, 2, "", InputType.TYPE_CLASS_NUMBER);
            inputDialog.show(getFragmentManager(), "InputDialog");
        }
        else if (v.getId() == R.id.layoutBaseStationPdop) {
            SelectInputTemplateDialog inputDialog = SelectInputTemplateDialog.newInstance("PDOP", 5, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "");
            inputDialog.show(getFragmentManager(), "InputDialog");
        }
        else if(v.getId() == R.id.buttonBasicStationConnect) {
            StartBaseStation();
        }
        else if (v.getId() == R.id.buttonBasicStationDisConnect) {
            StopBaseStation();
        }
        else if (v.getId() == R.id.layoutSettingRtkNetConfig) {
            // The link key is compared case-sensitively. CELLULAR_NET and DUAL both open the list
            // with DataType 1, WIFI uses 2 and BLUETOOTH 3. UHF opens the UHF screen, and any
            // other key does nothing.
            String currentDataLink = gnss.getContent().getCurDataLink();
            if (currentDataLink.compareTo("UHF") == 0) {
                Intent intent = new Intent(this, RtkUHFConfigINRSActivity.class);
                startActivity(intent);
            }else if (currentDataLink.compareTo("CELLULAR_NET") == 0 || currentDataLink.compareTo("DUAL") == 0) {

                final Intent intent = new Intent(this, RtkNetDataListActivity.class);
                intent.putExtra("DataType", 1);
                startActivity(intent);
            }
            else if (currentDataLink.compareTo("WIFI") == 0) {

                final Intent intent = new Intent(this, RtkNetDataListActivity.class);
                intent.putExtra("DataType", 2);
                startActivity(intent);
            }else if (currentDataLink.compareTo("BLUETOOTH") == 0) {

                final Intent intent = new Intent(this, RtkNetDataListActivity.class);
                intent.putExtra("DataType", 3);
                startActivity(intent);
            }

        }
        else if(v.getId() == R.id.layoutSettingRtkNetConfigWifiConfig) {
            // Copies the device's access points into the UI entity type, keeping SSID, signal and
            // encryption flag; a null set gives an empty list. The NETWORK.WIFI.CLIENT.APLIST
            // reply calls this branch again, which reopens the dialog with fresh entries.
            Set<WifiApPara> aplist = gnss.getContent().getNetworkWifiClientAplist();
            ArrayList<com.garnovex.ui.entity.WifiApPara> aplists = new ArrayList<>();
            if(aplist != null){
                for (WifiApPara ap:aplist){
                    com.garnovex.ui.entity.WifiApPara wifiApPara = new com.garnovex.ui.entity.WifiApPara();
                    wifiApPara.strSSID = ap.strSSID;
                    wifiApPara.nSignal = ap.nSignal;
                    wifiApPara.bEncryption= ap.bEncryption;
                    aplists.add(wifiApPara);
                }
            }
            selectDialog = SelectTemplateWithWifiRefreshDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_net_config_wifi),
                        aplists, -1, 6);
            selectDialog.show(getSupportFragmentManager(), "SelectDialog");
        }
        else if( v.getId() == R.id.netConfigApnBar) {
            // Prefilled with the device's current APN, user and password. It passes 6, the value
            // onApnConfigListener checks before sending.
            SettingPageNetConfigAPNDialog apnDialog = SettingPageNetConfigAPNDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_net_config_apn),
                    gnss.getContent().getNetworkCellularNetApn(),
                    gnss.getContent().getNetworkCellularNetApnUser(),
                    gnss.getContent().getNetworkCellularNetApnPassword(),
                    6);
            apnDialog.show(getSupportFragmentManager(), "ApnDialog");
        }
        else if (v.getId() == R.id.layoutIntelligentConnect){
            final Intent intent = new Intent(this, RtkNetApnIntelligentConnectActivity.class);
            intent.putExtra("mode", 0);
            startActivity(intent);
        }
    }

    /**
     * The format and antenna branches use the index. The interval and data link branches parse or
     * convert the bar's current text instead.
     */
    @Override
    public void OnSelect(SettingItemSelectDialogBar settingItemSelectDialogBar, int selectIndex) {
        if (settingItemSelectDialogBar.getId() == R.id.differentialFormatBar) {
            SetBaseStationDifferenceFormate(selectIndex, settingItemSelectDialogBar.getValue());
        }
        else if(settingItemSelectDialogBar.getId() == R.id.sendIntervalBar) {
            int selectSeconds = 0;
            try {
                selectSeconds = Integer.parseInt(settingItemSelectDialogBar.getValue());
            } catch (NumberFormatException e) {
                return;
            }

            SetBaseStationSendInterval(selectSeconds);
        }else if(settingItemSelectDialogBar.getId() == R.id.rtkDataLinkBar) {
            // The bar shows localized names, so its text is mapped back with GetPrimalString both
            // for the no-change check and for sending.
            if (gnss.getContent().getCurDataLink().compareToIgnoreCase(StringManage.getInstance().GetPrimalString(settingItemSelectDialogBar.getValue())) == 0) return;
            SetSettingDataLink(StringManage.getInstance().GetPrimalString(settingItemSelectDialogBar.getValue()));
        }else if (settingItemSelectDialogBar.getId() == R.id.layoutBaseStationAntennaHigh) {
            SetBaseStationAntennaHighType(selectIndex);
        }
    }

    /**
     * Called when the Wi-Fi dialog asks for a refresh. The loading dialog gets
     * wifi_list_wait_time, then the scan is sent, and the APLIST reply reopens the list.
     */
    @Override
    public void onCustomDialogWithWifiRefreshPleaseListener() {
        ShowLoadingDialog(-1, wifi_list_wait_time, getString(R.string.sthlib_app_WifiListRefreshing));
        RTKSendCommand.scanWIFI();
    }

    /**
     * position indexes the dataSource the dialog passes back, and the typed password is sent with
     * that SSID.
     */
    @Override
    public void onCustomDialogWithWifiSelectListener(int dialog_id, int position, ArrayList<com.garnovex.ui.entity.WifiApPara> dataSource, String password) {
        final com.garnovex.ui.entity.WifiApPara selectWifi = dataSource.get(position);
        ShowLoadingDialog( -1, -1, getString(R.string.sthlib_app_WifiConnecting));
        RTKSendCommand.connectWifi(selectWifi.strSSID, password);
    }

    /**
     * Dismisses the Wi-Fi list dialog whenever the screen pauses. A new dialog is built from
     * device content on the next click or APLIST reply.
     */
    @Override
    public void onPause() {
        if (selectDialog != null) {
            selectDialog.dismiss();
        }
        super.onPause();
    }
}
