/*
 * Displays and records the raw data stream from the RTK receiver's data link, captures the CORS
 * correction stream separately, and sends typed or preset commands back to the receiver. onCreate
 * must call init before initData. initData registers two Parser instances on data-link devices,
 * and onDestroy removes them. praser writes each chunk to FileManage and, while display is
 * running, passes the text through mHandler into mlist, which backs the RecyclerView. corsParse
 * only writes to the CORS file. The save checkbox opens or closes the paired NMEA and CORS files,
 * and the stop button pauses the display but not the file writing.
 */
package com.garnovex.app.component.device.connect;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garnovex.app.component.device.SouthAlgorithmManager;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.melvilor.project.ProjectManager2;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.utils.StringUtil;
import com.garnovex.test.R;
import com.garnovex.ui.utils.HelpDialogUtil;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SerialDebuggingActivity extends StyledBaseActivity implements CompoundButton.OnCheckedChangeListener{
    private RecyclerView recyclerView;
    private SettingItemEditTextBar mSendInstructionBar;
    private SettingItemSelectDialogBar layout_seven_parameters_model;

    private Button btn_disconnect;

    private CheckBox checkBox_only_debug;

    private CheckBox checkBox_save;


    /**
     * Size cap for the on-screen list: a chunk arriving when mlist already holds 601 entries
     * clears it first, so the list restarts at one entry.
     */
    private final int MAX = 600;
    /**
     * Binds each received text chunk to tv_content of one row in the debug item layout.
     */
    public class DebugListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public DebugListAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_content,item);
        }
    }

    private DebugListAdapter mAdapter;
    /**
     * Backing list handed to mAdapter in init; PostDataToUI and the clear button both change it.
     */
    private ArrayList<String> mlist = new ArrayList<>();

    /**
     * Gates both parsers: while false, incoming chunks are neither written to file nor shown.
     */
    private boolean mbStart = true;
    /**
     * Chooses which branch praser takes; only the text branch posts chunks to the list and checks
     * for fixed solutions.
     */
    private boolean mbShowHex = false;
    /**
     * Toggled by btn_disconnect; when false, chunks are still written to file but not added to the
     * list.
     */
    private boolean mOpenOrStop = true;

    private StringBuilder tempIOBuffSB = new StringBuilder();
    /**
     * Map from preset names to command text, read from the connected RTK device's content; stays
     * null when the device is not connected, so Send uses the typed text unchanged.
     */
    private Map<String, String> commands =  null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_serial_debugging);
        setTitleListener();
        init();
        initData();
    }

    public RecyclerView getListView(){
        return recyclerView;
    }


    /**
     * Static, so it is shared by every instance; when true, each posted chunk is also written to
     * the log.
     */
    public  static boolean sShowDataDetail = false;
    public Button getDisconnectView() {
        return  btn_disconnect;
    }

    Parser corsParse = new Parser() {
        /***
         * 数据解析Action
         * @param bytes :待解析数据
         * @param length ：待解析数据长度
         */
        public void  parse(byte[] bytes, int length){
            if(!mbStart)
                return;
            // CORS bytes only go to the CORS file; nothing from this stream reaches the list.
            FileManage.GetInstance().WriteCorsData(bytes,length);
        }

        /***
         * 获取解析后的数据
         */
        public Data getData(){
            return  null;
        }
    };



    Parser praser = new Parser() {
        /***
         * 数据解析Action
         * @param bytes :待解析数据
         * @param length ：待解析数据长度
         */
        public void  parse(byte[] bytes, int length){
            if(!mbStart)
                return;

            // The write happens before the display checks, so the file keeps receiving data while
            // the display is paused.
            FileManage.GetInstance().Write(bytes,length);

            if(mbShowHex){
                String msg = StringUtil.getHexString(bytes,length);
            }else{
                // One list entry is one chunk as delivered to parse, so it may hold part of a
                // sentence or several sentences.
                String msg = new String(bytes, 0, length);
                if (mOpenOrStop){
                    PostMessageData(msg);
                }
                // fixed solution reported in a GGA sentence
                if (msg.contains("GGA")) {
                    // This matches hemisphere E or W followed by GGA fix quality 4 (RTK fixed), so
                    // both fields must arrive in the same chunk.
                    if (msg.contains("E,4") || msg.contains("W,4")) {
                        // Wrapped in runOnUiThread so the tip runs on the main thread whichever
                        // thread calls parse.
                        runOnUiThread(() -> ShowTipsInfo("固定解!!!!"));
                    }
                }
            }

        }

        /***
         * 获取解析后的数据
         */
        public Data getData(){
            return  null;
        }
    };

    /**
     * Packs the text into a what=1 message under key serial_data so the list is updated on
     * mHandler's thread rather than the parser's.
     */
    private void PostMessageData(String data){
        Message msg = new Message();
        msg.what = 1;
        Bundle bd = new Bundle();
        bd.putString("serial_data",data);
        msg.setData(bd);
        if(mHandler != null){
            mHandler.sendMessage(msg);
        }

        if(sShowDataDetail){
            Log.d("SerialDebuggingActivity",data);
        }
    }

    /**
     * Example: with 601 entries already present, the next chunk clears the list and becomes its
     * only entry.
     */
    private void PostDataToUI(String data){
        if(mlist  == null)
            return;
        synchronized (mlist){
            if(mlist.size() > MAX){
                mlist.clear();
            }
            mlist.add(data);
        }

        if(mAdapter == null){
            return;
        }
        // State 0 is RecyclerView's idle state, so the view jumps to the newest row only when the
        // user is not dragging or flinging it.
        if(getListView().getScrollState() == 0){
            getListView().scrollToPosition(mAdapter.getItemCount() - 1);
        }
        // A full refresh is used because the list may have just been cleared rather than only
        // appended.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it runs on
     * the main thread's looper. It handles only what=1 messages, which carry serial_data.
     */
    private final Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = msg.getData();
                    final String data = bundle.getString("serial_data");
                    PostDataToUI(data);
                    break;
            }
        }
    };

    private void init(){
        btn_disconnect = findViewById(R.id.btn_disconnect,true);
        findViewById(R.id.btn_send,true);
        findViewById(R.id.btn_clear,true);
        checkBox_save = findViewById(R.id.checkBox_save,true);
        checkBox_only_debug = findViewById(R.id.checkBox_only_debug);
        checkBox_only_debug.setOnCheckedChangeListener(this);
        // The checkbox state is copied from FileManage before the listener is attached, so this
        // restore does not fire onCheckedChanged and toggle the file.
        checkBox_save.setChecked(FileManage.GetInstance().IsOpen());
        checkBox_save.setOnCheckedChangeListener(this);
        recyclerView = findViewById(R.id.rv_data_list);
        layout_seven_parameters_model = findViewById(R.id.layout_seven_parameters_model);
        if(DeviceManager.rtkDevice.isConnected()) {
            commands = (Map<String, String>) DeviceManager.rtkDevice.getContent().get("iodevice_debug_command", null);
            // The preset picker is filled only when the device supplies at least one command name.
            if(commands != null && !commands.keySet().isEmpty()){
                layout_seven_parameters_model.setListData(new ArrayList<>(commands.keySet()));
            }
        }
        layout_seven_parameters_model.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar customSelectDialogBar, int which) {
                if(customSelectDialogBar.getId() == R.id.layout_seven_parameters_model){
                    // Copies the chosen preset name into the send bar; onClick later maps that
                    // name back to its command text through commands.
                    mSendInstructionBar.setValue(layout_seven_parameters_model.getValue());
                }
            }
        });

        layout_seven_parameters_model.setOnHelpButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelpDialogUtil.start(getSupportFragmentManager(), getString(R.string.sthlib_app_menu_help),new String[]{
                        "#sic,,set,device.poweroff\nSIC协议指令：设备关机","#sic,,set,device.voice_enable,on\nSIC协议指令：打开声音提示",
                        "#sic,,get,device.power_free\nSIC协议指令：获取设备电量百分比","#sic,,set,device.sic_version,sic_2.0\nSIC协议指令：设置协议sic2.0",
                        "#sic,,set,device.voice_enable,off\nSIC协议指令：关闭声音提示","#sic,,set,gnss.nmea.gga,1\nSIC协议指令：设置GGA输出频率，每1秒输出一次"}, null);
            }
        });

        mSendInstructionBar = findViewById(R.id.sendInstructionBar);
        // Same view as the recyclerView field; this local is used only to attach the adapter and
        // layout manager.
        RecyclerView recyclerView = findViewById(R.id.rv_data_list);
        mAdapter = new DebugListAdapter(R.layout.sthlib_app_layout_debug_item,mlist);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    private Device device;
    private Device corsDevice;
    /**
     * When the RTK data link is a LocationReceiver, praser goes on the algorithm device's data
     * link instead. If that device or its link is null, no parser is registered.
     */
    private void initData(){
        device = DeviceManager.rtkDevice.getDataLinkDevice();
        corsDevice = DeviceManager.corsDevice.getDataLinkDevice();
        if(device != null){
            if(DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.LocationReceiver)){
                Device algorithmDevice = SouthAlgorithmManager.getInstance().getDevice();
                if(algorithmDevice != null){
                    // device is reassigned so that onDestroy unregisters praser from the same
                    // device it was registered on.
                    device = algorithmDevice.getDataLinkDevice();
                    if(device != null){
                        device.registerParser(praser);
                    }
                }
            }else {
                device.registerParser(praser);
            }
        }
        if(corsDevice != null){
            corsDevice.registerParser(corsParse);
        }
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    public void onHelpButton() {
        super.onHelpButton();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only flips mOpenOrStop and the button label; the parsers keep writing to file either
        // way.
        if(v.getId() == R.id.btn_disconnect){
            if(mOpenOrStop){
                mOpenOrStop = false;
                btn_disconnect.setText(R.string.sthlib_app_start);
            }else{
                mOpenOrStop = true;
                btn_disconnect.setText(R.string.sthlib_app_stop);
            }
        }else if(v.getId() == R.id.btn_send){
            String text = mSendInstructionBar.getValue();
            if(commands != null){
                // Example: if the bar holds a preset name present in commands, its mapped command
                // is sent. Any other text is sent as typed.
                String content = commands.get(text);
                if(content != null){
                    text = content;
                }
            }
            if (TextUtils.isEmpty(text)){
                ShowTipsInfo(R.string.sthlib_app_sthlib_ui_input_tips);
            }else{
                ShowTipsInfo("发送数据: "+ text);
                if(text != null){
                    // CRLF is appended to every command before it is sent.
                    RTKSendCommand.sendCommand(text + "\r\n");
                }
            }
        }else if(v.getId() == R.id.btn_clear){
            // Clears the display only; files already written are untouched.
            mlist.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int checkboxId = buttonView.getId();
        if(checkboxId == R.id.checkBox_only_debug){


        }else if(checkboxId == R.id.checkBox_save){
            // Acts on FileManage's current state rather than isChecked, so each change flips
            // between closing and creating files.
            if(FileManage.GetInstance().IsOpen()){
                FileManage.GetInstance().Close();
            }else{
                String directory = null;
                if(ProjectManager2.getCurrentProject() != null){
                    directory = ProjectManager2.getCurrentProject().getLogDirectory();
                }else{
                    // Falls back to the temp directory when no project is open; if the directory
                    // string is empty, no file is created.
                    directory = SystemDirectory.getTempDirectory();
                }
                if(!TextUtils.isEmpty(directory)){
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    String time = formatter.format(date);
                    // Builds a file name of the form <yyyyMMddHHmmss>NMEA.txt.
                    String fileName = String.format("%s.txt",time+"NMEA");
                    directory += "/"+ fileName;
                    ShowTipsInfo(directory);
                    FileManage.GetInstance().Create(directory);

                    // Same date object and formatter, so the CORS file gets the same timestamp as
                    // the NMEA file.
                    String time1 = formatter.format(date);
                    fileName = String.format("%s.txt",time1+"CORS");
                    // Cuts the NMEA file name off the path so the CORS file lands in the same
                    // directory.
                    directory = directory.substring(0,directory.lastIndexOf("/")) + "/"+ fileName;
                    FileManage.GetInstance().CreateCorsFile(directory);
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both parsers are removed before the activity is destroyed so the devices stop calling
        // into it.
        if(device != null)
            device.unRegisterParser(praser);
        if (corsDevice != null) {
            corsDevice.unRegisterParser(corsParse);
        }
        super.onDestroy();
    }
}
