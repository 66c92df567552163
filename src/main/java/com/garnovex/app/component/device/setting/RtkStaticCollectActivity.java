/*
 * Shows and edits a GNSS receiver's static-collection settings: record interval, antenna height
 * and method, cutoff angle, PDOP limit, point name and auto-record. It also starts and stops
 * recording. User edits arrive through the dialog and selector callbacks, which open a loading
 * dialog and send a command through RTKSendCommand without touching the screen. Device replies
 * reach eventListener, which is registered in onResume and removed in onDestroy. The listener
 * hides the loading dialog, shows a success or failure tip, and on success copies the stored value
 * from gnss.getContent() back into the matching row. onCreate must run InitData before InitUI,
 * because InitUI reads gnss.
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.garnovex.app.App;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.app.component.device.dialog.SettingPagAntennaHighDialog;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectInputTemplateDialog;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class RtkStaticCollectActivity extends StyledBaseActivity implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener, SelectInputTemplateDialog.onCustomDialogInputListener, SettingPagAntennaHighDialog.onAntennaHighListener, SettingItemSelectDialogBar.OnSelectListener {

    /**
     * Status codes for antenna commands, kept in mAntennaMethodHighStatus. In the antenna reply
     * handling, none and success let an accepted reply show the success tip, wait suppresses the
     * tip, and failed forces the failure tip.
     */
    public static int command_none = 0;
    public static int command_wait = 1;
    public static int command_success = 2;
    public static int command_failed = -1;
    /**
     * Slot 0 holds the outcome of the latest antenna height or method reply (command_success or
     * command_failed). Slot 1 is read by those same replies to decide which tip, if any, to show.
     * Both slots start at 0, which equals command_none.
     */
    private int[] mAntennaMethodHighStatus = new int[2];

    /**
     * Auto-record switch; its checked state is driven by the device's stored flag, not by the
     * user's tap.
     */
    private SettingItemSwitchBar mStaticCollectStartBar;
    /**
     * Interval selector; its choice list is refilled whenever the device reports its available
     * intervals.
     */
    private SettingItemSelectDialogBar mCollectIntervalBar;

    /**
     * Device API assigned in InitData. Every handler and UI method here dereferences it, so it
     * must be set before InitUI or any event runs.
     */
    private Gnss gnss = null;
    /**
     * Device replies are not handled where they arrive; each one is wrapped in a Runnable and
     * handed to App.post, and all view updates happen inside that Runnable.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(final DeviceEvent event, final DeviceInfo info, final String cmd, final int isSuccess, Object... objects) {
            App.post(new Runnable() {
                @Override
                public void run() {
                    // An event without a command name carries nothing to dispatch, so it is
                    // dropped.
                    if(TextUtils.isEmpty(cmd)){
                        return;
                    }
                    // A generic refresh reloads every row and picks the visible button. Recording
                    // counts as active when a recording runs or when auto-record is on, the same
                    // rule InitUI uses.
                    if(event == DeviceEvent.DEVICE_DEFINED_EVENT){
                        if(cmd.equals("DEVICE.UI.UPDATE")){
                            UpdateUI();
                            if(gnss.getContent().isRecordStartRecord()){
                                UpdateUIDeviceConnectStatus(true);
                            }else{
                                if(gnss.getContent().isRecordAutoRec()){
                                    UpdateUIDeviceConnectStatus(true);
                                }else{
                                    UpdateUIDeviceConnectStatus(false);
                                }
                            }
                        }
                    }else if(event == DeviceEvent.DEVICE_SIC_EVENT){
                        // For setting replies, isSuccess == 0 means the device accepted the
                        // change. Only then is the newly stored value copied into the row, while
                        // the tip reports either outcome.
                        switch (cmd){
                            case "DEVICE.RECORD.POINT_NAME":
                                HideLoadingDialog();
                                if(isSuccess == 0){
                                    setSelectDialogBarValue(R.id.layoutPointName,gnss.getContent().getRecordPointName());
                                }
                                ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            case "DEVICE.RECORD.INTERVAL":
                                HideLoadingDialog();
                                if(isSuccess == 0){
                                    setSelectDialogBarValue(R.id.staticCollectIntervalBar, GetStaticCollectIntervalString());
                                }
                                ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            case "DEVICE.RECORD.AUTO_REC":
                                HideLoadingDialog();
                                if(isSuccess == 0){
                                    mStaticCollectStartBar.setChecked(gnss.getContent().isRecordAutoRec(),false);
                                }
                                ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            case "GNSS.PDOP":
                                HideLoadingDialog();
                                if(isSuccess == 0){
                                    setSelectDialogBarValue(R.id.layoutStaticCollectPdop, String.valueOf(gnss.getContent().getGnssPdop()));
                                }
                                ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            case "GNSS.CUTANGLE":
                                HideLoadingDialog();
                                if(isSuccess == 0){
                                    setSelectDialogBarValue(R.id.layoutStaticCollectClosingAngle, String.valueOf(gnss.getContent().getCutAngle()));
                                }
                                ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            // Height replies: on success, slot 1 at none or success gives the
                            // success tip, failed gives the failure tip, and wait shows none. On
                            // failure, the failure tip appears unless slot 1 is wait. In every
                            // case slot 0 records this reply's outcome and the combined row is
                            // redrawn from the stored method and height.
                            case "ANTENNA.MEASUREMENT.HEIGHT":
                                HideLoadingDialog();
                                if(isSuccess == 0){
                                    if(mAntennaMethodHighStatus[1] == command_success || mAntennaMethodHighStatus[1] == command_none){
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    }else if(mAntennaMethodHighStatus[1] == command_failed){
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                    }
                                }else{
                                    if(mAntennaMethodHighStatus[1] != command_wait){
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                    }
                                }
                                mAntennaMethodHighStatus[0] = isSuccess == 0 ? command_success : command_failed;
                                setSelectDialogBarValue(R.id.layoutStaticCollectAntennaHigh,GetStaticCollectAntennaHighInfo());
                                break;
                            // The method reply follows exactly the height reply's rules, since
                            // both values share one row and one tip state.
                            case "ANTENNA.MEASUREMENT.METHOD":
                                HideLoadingDialog();
                                if(isSuccess == 0){
                                    if(mAntennaMethodHighStatus[1] == command_success || mAntennaMethodHighStatus[1] == command_none){
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    }else if(mAntennaMethodHighStatus[1] == command_failed){
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                    }
                                }else{
                                    if(mAntennaMethodHighStatus[1] != command_wait){
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                    }
                                }
                                mAntennaMethodHighStatus[0] = isSuccess == 0 ? command_success : command_failed;
                                setSelectDialogBarValue(R.id.layoutStaticCollectAntennaHigh,GetStaticCollectAntennaHighInfo());
                                break;
                            // The buttons follow the device's stored recording flag rather than
                            // isSuccess, so after a failed start they still show what the device
                            // reports.
                            case "DEVICE.RECORD.START_RECORD":
                                HideLoadingDialog();
                                ShowTipsInfo(isSuccess == 0? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                UpdateUIDeviceConnectStatus(gnss.getContent().isRecordStartRecord());
                                break;
                            // Stopping uses its own disconnect tips. The buttons switch back to
                            // Connect only when the stop succeeded; a failed stop leaves
                            // Disconnect showing.
                            case "DEVICE.RECORD.STOP_RECORD":
                                HideLoadingDialog();
                                ShowTipsInfo(isSuccess == 0? R.string.sthlib_app_setting_rtk_static_station_disconnect_success : R.string.sthlib_app_setting_rtk_static_station_disconnect_failed);
                                if(isSuccess == 0){
                                    UpdateUIDeviceConnectStatus(false);
                                }
                                break;
                            // The available-interval reply refreshes the selector choices with no
                            // loading dialog and no tip.
                            case "DEVICE.RECORD.AVAILABLE_INTERVAL":
                                if(isSuccess == 0){
                                    mCollectIntervalBar.setListData(GetStaticCollectIntervalSelectData());
                                }
                                break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Copies the device's available interval strings and sorts them numerically, so "5","0.2","1"
     * becomes "0.2","1","5". The strings keep the device's text, and InitUI matches the formatted
     * current interval against them with indexOf.
     */
    private ArrayList<String> GetStaticCollectIntervalSelectData(){
        ArrayList<String> dataList = new ArrayList<String>();
        for(String s : gnss.getContent().getRecordAvailableInterval()){
            dataList.add(s);
        }
        //按数值升序排序
        Collections.sort(dataList, new Comparator<String>() {
            @Override
            public int compare(String minInterval, String maxInterval) {
                return ObjectConverter.toDouble(minInterval) > ObjectConverter.toDouble(maxInterval) ?  1 : -1;
            }
        });
        return dataList;
    }

    /**
     * Fetches the device API. If auto-record is on but no recording is running, it asks the device
     * to start one as soon as the screen opens, without showing a loading dialog.
     */
    private void InitData(){

        gnss = DeviceManager.rtkDevice.getAPI();
        if(!gnss.getContent().isRecordStartRecord()) {
            if (gnss.getContent().isRecordAutoRec()) {
                StartStaticCollect();
            }
        }
    }

    private void InitUI(){
        mCollectIntervalBar = findViewById(R.id.staticCollectIntervalBar);
        mCollectIntervalBar.setOnSelectListener(this);
        double dInterval = gnss.getContent().getRecordInterval();
        // The current interval is formatted to match the list strings: 1 or more gets no decimals
        // (2.0 becomes "2"), 0.1 up to 1 gets one (0.5 becomes "0.5"), and anything smaller gets
        // two (0.05 becomes "0.05"). If no list entry matches, indexOf gives -1, and that -1 is
        // passed to setSelectedIndex.
        String strInterval =  String.format(Locale.ENGLISH,"%.2f", dInterval);
        if (dInterval >= 1) {
            strInterval =  String.format(Locale.ENGLISH,"%.0f", dInterval);
        } else if (dInterval >= 0.1) {
            strInterval =  String.format(Locale.ENGLISH,"%.1f", dInterval);
        }
        ArrayList<String> dataList = GetStaticCollectIntervalSelectData();
        mCollectIntervalBar.setListData(dataList);
        mCollectIntervalBar.setSelectedIndex(dataList.indexOf(strInterval));

        //测量高
        View temp =  findViewById(R.id.layoutStaticCollectAntennaHigh);
        if (temp != null) {
            temp.setOnClickListener(this);
        }

        //截止角
        temp =  findViewById(R.id.layoutStaticCollectClosingAngle);
        if (temp != null) {
            temp.setOnClickListener(this);
        }

        //PDOP
        temp =  findViewById(R.id.layoutStaticCollectPdop);
        if (temp != null) {
            temp.setOnClickListener(this);
        }

        // Connect and Disconnect share one click handler. UpdateUIDeviceConnectStatus later
        // attaches listeners and toggles which of the two is visible.
        Button buttonConnect = (Button) findViewById(R.id.buttonStaticCollectConnect);
        Button buttonDisConnect = (Button) findViewById(R.id.buttonStaticCollectDisConnect);
        if (buttonConnect != null) {
            buttonConnect.setOnClickListener(this);
        }
        if (buttonDisConnect != null) {
            buttonConnect.setOnClickListener(this);
        }

        //点名
        temp =  findViewById(R.id.layoutPointName);
        // Unlike the rows above, the point-name row is used without a null check, so the layout
        // must contain it.
        temp.setOnClickListener(this);
        //开始记录
        mStaticCollectStartBar = findViewById(R.id.staticCollectRecordStartBar);
        // The tap is reverted at once and only a command is sent. The switch takes its new state
        // when the AUTO_REC reply sets it from the device's stored flag, so a rejected change
        // leaves it where it was.
        mStaticCollectStartBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar bar, boolean isChecked) {
                mStaticCollectStartBar.setChecked(!isChecked,false);
                ShowLoadingDialog(-1,-1);
                RTKSendCommand.setStaticCollectAutoRec(isChecked);
            }
        });
        // Fills the rows, then shows Disconnect if recording runs or auto-record is on, otherwise
        // Connect.
        UpdateUI();
        if(gnss.getContent().isRecordStartRecord()){
            UpdateUIDeviceConnectStatus(true);
        }else{
            if(gnss.getContent().isRecordAutoRec()){
                UpdateUIDeviceConnectStatus(true);
            }else{
                UpdateUIDeviceConnectStatus(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_rtk_static_collect);

        CustomTitleBar subTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        subTitleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        // Order matters: InitData sets gnss, which InitUI reads at once.
        InitData();
        InitUI();
    }

    @Override
    protected void onDestroy() {
        // Removal happens only here, while registration repeats on every resume; removing the
        // listener stops replies from reaching this activity's views once it is destroyed.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }


    /**
     * The selected interval text is parsed first. Unparsable text returns before the loading
     * dialog opens, so nothing is sent.
     */
    @Override
    public void OnSelect(SettingItemSelectDialogBar bar, int index) {

        if(bar.getId() == R.id.staticCollectIntervalBar){
            double dInterval = 0;
            try {
                dInterval = Double.parseDouble(bar.getValue());
            } catch (NumberFormatException err) {
                return;
            }
            ShowLoadingDialog(-1,-1);
            SetStaticCollectIntervalData(dInterval);
        }

    }

    /**
     * A requestCode of 0 marks the interval choice. ID is an index into DataaArrayList, and the
     * chosen entry is parsed and sent the same way as in OnSelect.
     */
    @Override
    public void onCustomDialogSingleSelectedListener(int requestCode, int ID, ArrayList<String> DataaArrayList) {

        if (requestCode == 0) {
            double dInterval = 0;
            try {
                dInterval = Double.valueOf(DataaArrayList.get(ID));
            } catch (NumberFormatException err) {
                return;
            }
            ShowLoadingDialog(-1,-1);
            SetStaticCollectIntervalData(dInterval);

        }
    }

    /**
     * Answers from the input dialogs opened in onClick: requestCode 2 is the cutoff angle, 3 the
     * PDOP limit and 4 the point name. An unparsable number returns before any loading dialog
     * opens.
     */
    @Override
    public void onCustomDialogInputListener(int requestCode, String inputValue) {
        if (requestCode == 2) {
            int iAngle = 0;
            try {
                // The cutoff angle must be a whole number. "15" is sent, while "15.5" fails to
                // parse and is silently ignored.
                iAngle = Integer.parseInt(inputValue);
            } catch (NumberFormatException err) {
                return;
            }
            ShowLoadingDialog(-1,-1);
            SetStaticCollectClosingAngle(iAngle);
        }
        if (requestCode == 3) {
            double dValue = 0;
            try {
                dValue = Double.parseDouble(inputValue);
            } catch (NumberFormatException err) {
                return;
            }
            // PDOP must lie in (0, 99]. An input of 0 or 100 shows the out-of-range tip and sends
            // nothing, while 3.5 is sent with 3000 as the loading dialog's second argument instead
            // of -1.
            if (dValue <= 99 && dValue > 0) {
                ShowLoadingDialog(-1,3000);
                SetStaticCollectPDOP(dValue);
            } else {
                ShowTipsInfo(getString(R.string.sthlib_app_ValueOverRange));
            }
        }
        if (requestCode == 4) {
            // The row shows the entered name before any reply arrives. A null name is replaced by
            // the device serial number, which is then both shown and sent.
            int pointNameId = R.id.layoutPointName;
            setSelectDialogBarValue(pointNameId, inputValue);
            if (inputValue == null) {
                inputValue = DeviceManager.rtkDevice.getContent().getDeviceInfoSn();
                setSelectDialogBarValue(pointNameId, inputValue);
            }
            SetStaticCollectStaticPointName(inputValue);
        }
    }

    @Override
    public void onAntennaHighListener(int requestCode, String inputValue, int methodID) {

        double dValue = 0;
        try {
            dValue = Double.parseDouble(inputValue);
        } catch (NumberFormatException err) {
            return;
        }
        ShowLoadingDialog(-1,-1);
        SetStaticCollectAntennaHighInfo(methodID, dValue);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.layoutStaticCollectAntennaHigh) {
            String title = getString(R.string.sthlib_app_GeoInfoAntennaHeight);
            SettingPagAntennaHighDialog.newInstance(title, 1).show(getSupportFragmentManager(), "AntennaHighDialog");
        } else if (view.getId() == R.id.layoutStaticCollectClosingAngle) {
            String title = getString(R.string.sthlib_app_satellite_angle);
            SelectInputTemplateDialog.newInstance(title, 2, InputType.TYPE_CLASS_NUMBER, "", 2).show(getFragmentManager(), "InputDialog");
        } else if (view.getId() == R.id.layoutStaticCollectPdop) {
            SelectInputTemplateDialog.newInstance("PDOP",3,InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "").show(getFragmentManager(), "InputDialog");
        } else if (view.getId() == R.id.buttonStaticCollectConnect) {
            // If the device already records, only the buttons are corrected and no start command
            // is sent.
            if(gnss.getContent().isRecordStartRecord()){
                UpdateUIDeviceConnectStatus(true);
            }else{
                ShowLoadingDialog(-1,-1);
                StartStaticCollect();
            }
        } else if (view.getId() == R.id.buttonStaticCollectDisConnect) {
            // Likewise, if nothing is recording, the buttons are reset without sending a stop
            // command.
            if(!gnss.getContent().isRecordStartRecord()){
                UpdateUIDeviceConnectStatus(false);
            }else{
                ShowLoadingDialog(-1,-1);
                StopStaticCollect();
            }
        }else if(view.getId() == R.id.layoutPointName){
            SelectInputTemplateDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_static_collect_point_name), 4, InputType.TYPE_CLASS_TEXT, "").show(getFragmentManager(), "InputDialog");
        }

    }

    /**
     * Uses the same formatting as InitUI for values of 1 or more and for 0.1 up to 1. Below 0.1,
     * UnitConversion.GetsubZeroValue supplies the text instead of a fixed two decimals, so this
     * string may differ from the list entry InitUI matched.
     */
    private String GetStaticCollectIntervalString(){
        double dInterval = gnss.getContent().getRecordInterval();
        String intervalString = UnitConversion.GetsubZeroValue(dInterval);
        if (dInterval >= 1) {
            intervalString = String.format(Locale.ENGLISH,"%.0f", dInterval);
        } else if (dInterval >= 0.1) {
            intervalString = String.format(Locale.ENGLISH,"%.1f", dInterval);
        }
        return intervalString;
    }

    /**
     * Builds "method,height" text for the antenna row. The stored method ID indexes the
     * antenna-height string array, and the stored height in meters is converted to the user's
     * length unit. An ID outside the array's range yields an empty string.
     */
    private String GetStaticCollectAntennaHighInfo() {
        String strValue = "";
        int methodID = gnss.getContent().getAntennaMeasurementMethod();
        String[] array;
        array = getResources().getStringArray(R.array.sthlib_app_antenna_height);
        if (methodID < 0 || methodID >= array.length) {
            return strValue;
        }
        strValue = String.format(Locale.ENGLISH,"%s,%s", array[methodID], UnitConversion.getLengthFromMeterWithUnit(gnss.getContent().getAntennaMeasurementHeight(), WidgetSettingManager.getInstance().getLengthUnit()));
        return strValue;
    }

    /**
     * Copies every stored setting into its row; called at start-up and on each DEVICE.UI.UPDATE
     * event.
     */
    private void UpdateUI() {
        //静态间隔时间
        mCollectIntervalBar.setValue(GetStaticCollectIntervalString());
        //测量高
        setSelectDialogBarValue(R.id.layoutStaticCollectAntennaHigh,GetStaticCollectAntennaHighInfo());
        //截止角
        setSelectDialogBarValue(R.id.layoutStaticCollectClosingAngle, String.valueOf(gnss.getContent().getCutAngle()));
        //PDOP
        setSelectDialogBarValue(R.id.layoutStaticCollectPdop, String.valueOf(gnss.getContent().getGnssPdop()));
        //点名
        setSelectDialogBarValue(R.id.layoutPointName, gnss.getContent().getRecordPointName());
        //自动记录
        mStaticCollectStartBar.setChecked(gnss.getContent().isRecordAutoRec(),false);
    }

    /**
     * Leaves exactly one button visible: Disconnect while recording, Connect otherwise. Listeners
     * are attached again on each call. The null checks cover only the listener calls;
     * setVisibility runs on both buttons unchecked, so the layout must contain both.
     */
    private void UpdateUIDeviceConnectStatus(boolean isConnect) {
        Button buttonConnect = (Button) findViewById(R.id.buttonStaticCollectConnect);
        Button buttonDisConnect = (Button) findViewById(R.id.buttonStaticCollectDisConnect);
        if (buttonConnect != null) {
            buttonConnect.setOnClickListener(this);
        }
        if (buttonDisConnect != null) {
            buttonDisConnect.setOnClickListener(this);
        }
        buttonConnect.setVisibility(isConnect ? View.GONE : View.VISIBLE);
        buttonDisConnect.setVisibility(isConnect ? View.VISIBLE : View.GONE);
    }

    /**
     * Start and stop send the same command with true or false. eventListener reacts to the
     * START_RECORD and STOP_RECORD replies.
     */
    private void StartStaticCollect(){
        RTKSendCommand.setStaticCollectStart(true);
    }

    private void StopStaticCollect(){
        RTKSendCommand.setStaticCollectStart(false);
    }

    /**
     * This and the setters below only send a command. The stored value, the row and the tip change
     * only when the device's reply reaches eventListener.
     */
    private void SetStaticCollectAntennaHighInfo(int antennaMethodId, Double antennaHeight){
        RTKSendCommand.setAntennaMethodAndHeight(antennaMethodId,antennaHeight);
    }

    private void SetStaticCollectClosingAngle(int cutAngle){
        RTKSendCommand.setMaskAngle(cutAngle);
    }

    private void SetStaticCollectPDOP(double dPdopValue){
        RTKSendCommand.setGnssPDOP(dPdopValue);
    }

    private void SetStaticCollectIntervalData(double dInterval){
        RTKSendCommand.setStaticCollectInterval(dInterval);
    }

    private void SetStaticCollectStaticPointName(String staticName){
        RTKSendCommand.setStaticCollectStaticPointName(staticName);
    }
}
