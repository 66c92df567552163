/*
 * Android screen for editing a rover's data-link settings: network, UHF radio, fixed link,
 * external serial port and external Bluetooth source. onCreate reads the WorkModeConfig and
 * DataLinkType extras first, because initViews uses them to fill selectors and show the panel for
 * that link type. loadParams then parses six serialized parameter strings from the launching
 * intent into the views, so it must run after initViews has filled the lists it selects from.
 * saveParams reads the views back, writes six strings plus a password-encryption flag into a
 * result intent with code 998, and closes the screen. The fields fecMode and channelFrequencies
 * are shared by the loading, saving, protocol-listener and channel-list code.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.south.survx.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.InputPasswordActivity;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.connect.WifiSearchActivity;
import com.melvilor.device.ntrip.ConnectMode;
import com.melvilor.device.ntrip.NtripServerItem;
import com.melvilor.device.ntrip.ServerIPManageActivity;
import com.melvilor.device.ntrip.ServerListManager;
import com.melvilor.software.setting.ConnectModeManager;
import com.melvilor.software.setting.SoftwareSettings;

import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.FixLinkParam;
import com.melvilor.device.datalink.LongBluetoothParam;
import com.melvilor.device.datalink.NetworkParam;
import com.melvilor.device.datalink.RadioConfig;
import com.melvilor.device.datalink.RadioPower;
import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.datalink.BluetoothParam;
import com.melvilor.device.datalink.ExtRadioParam;
import com.melvilor.device.datalink.DataLinkFlags;
import com.melvilor.device.datalink.NetworkLinkType;
import com.melvilor.device.datalink.RadioProtocol2;
import com.melvilor.device.datalink.SystemType;

import com.melvilor.event.ConfigChangedEvent;

import java.util.ArrayList;

/**
 * @brief 移动站数据链参数编辑窗口类
 */
public class EditRoverDataLinkParamActivity extends CommonEventBaseActivity implements View.OnClickListener {

    /**
     * True when the screen is opened with the WorkModeConfig extra; it hides built-in connect
     * modes and the radio-default button.
     */
    private boolean workModeConfig = false ;
    /**
     * Forward error correction mode taken from the loaded radio settings; a negative value keeps
     * the FEC checkbox hidden, 1 means on, and saveParams writes it back unchanged when the
     * checkbox is hidden.
     */
    private int fecMode = -1 ;
    /**
     * Link type from the DataLinkType extra; it decides which settings panel initViews shows.
     */
    private DataLinkType dataLinkType = DataLinkType.None ;
    /**
     * Protocol-specific channel frequency table, or null to use RadioConfig's default table; the
     * last entry is the slot used for the custom channel.
     */
    private double[] channelFrequencies = null ;

    /**
     * Activity: 初始化控件
     */
    private void initViews() {
        // Both buttons route to onClick below, which tells them apart by view id.
        setViewClickListener(R.id.button_Default, this);
        setViewClickListener(R.id.button_OK, this);

        // The on-screen input panel is bound to the text fields only when the layout has it and
        // the software setting enables it; finish() also checks this panel.
        CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom) ;
        if (null != inputView && SoftwareSettings.getInstance().isCustomInputEnabled()) {
            bindCustomInputView(R.id.editText_IP, inputView);
            bindCustomInputView(R.id.editText_Bluetooth_IP, inputView);
            bindCustomInputView(R.id.editText_Port, inputView);
            bindCustomInputView(R.id.editText_InPort, inputView);
            bindCustomInputView(R.id.editText_OutPort, inputView);
            bindCustomInputView(R.id.editText_ZHD_User, inputView);
            bindCustomInputView(R.id.editText_ZHD_Password, inputView);
            bindCustomInputView(R.id.editText_HUACE_MountPoint, inputView);
            bindCustomInputView(R.id.editText_User, inputView);
            bindCustomInputView(R.id.editText_Password, inputView);
            bindCustomInputView(R.id.editText_APN_Name, inputView);
            bindCustomInputView(R.id.editText_APN_User, inputView);
            bindCustomInputView(R.id.editText_APN_Password, inputView);
            bindCustomInputView(R.id.editText_WIFI_Name, inputView);
            bindCustomInputView(R.id.editText_WIFI_Password, inputView);
            bindCustomInputView(R.id.editText_UHFID, inputView);
            bindCustomInputView(R.id.editText_Bluetooth_Port, inputView);
            bindCustomInputView(R.id.editText_ZHD_Bluetooth_User, inputView);
            bindCustomInputView(R.id.editText_ZHD_Bluetooth_Password, inputView);
            bindCustomInputView(R.id.editText_HUACE_Bluetooth_Mountpoint, inputView);
            bindCustomInputView(R.id.editText_Bluetooth_User, inputView);
            bindCustomInputView(R.id.editText_Bluetooth_Password, inputView);
        }

        // Limits the address field to digits, letters, '.', '-', '_' and '@', so host names can be
        // typed as well as numeric addresses.
        CustomEditTextLayout editTextLayout = (CustomEditTextLayout)findViewById(R.id.editText_IP) ;
        editTextLayout.setKeyListener(DigitsKeyListener.getInstance("0123456789.abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_@")) ;

        editTextLayout = (CustomEditTextLayout)findViewById(R.id.editText_Bluetooth_IP) ;
        editTextLayout.setKeyListener(DigitsKeyListener.getInstance("0123456789.abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_@")) ;


        //-- CORS
        CustomTextViewListLayout particularEditListLayout = (CustomTextViewListLayout) findViewById(R.id.textViewListLayout_CORS) ;
        // The right-side action opens the server manager with this view's id as request code;
        // onActivityResult copies the chosen server's address, port and credentials into the
        // network fields.
        particularEditListLayout.setValueVisibility(View.GONE);
        particularEditListLayout.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditRoverDataLinkParamActivity.this, ServerIPManageActivity.class) ;
                EditRoverDataLinkParamActivity.this.startActivityForResult(intent, R.id.textViewListLayout_CORS) ;
            }
        });

        //-- Bluetooth CORS
        CustomTextViewLayoutSelect layoutSelectBluetoothIP =  (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Bluetooth_IP) ;
        // Fills the Bluetooth server picker from the shared server list and preselects its first
        // entry when the list is not empty.
        layoutSelectBluetoothIP.clearItems();
        for (int i=0; i<ServerListManager.getInstance().size(); ++i)
        {
            layoutSelectBluetoothIP.addValue(ServerListManager.getInstance().getItem(i));
        }
        if (ServerListManager.getInstance().size() > 0)
        {
            layoutSelectBluetoothIP.setSelectedId(0);
        }

        CustomTextViewListLayout editListLayout_Bluetooth_CORS = (CustomTextViewListLayout) findViewById(R.id.textViewListLayout_Bluetooth_CORS) ;
        editListLayout_Bluetooth_CORS.setValueVisibility(View.GONE);
        // The custom-server entry and the server-manager action are offered only when the
        // connected device supports custom servers.
        if (DeviceConnectManager.getInstance().isCustomServerSupported())
        {
            if (ServerListManager.getInstance().size() > 0)
            {
                // The custom entry has id -1 and is made the default; updateBluetoothVisibility
                // shows the manual address field when the picker's selected id is negative.
                layoutSelectBluetoothIP.addItem(getString(R.string.string_custom), -1);
                layoutSelectBluetoothIP.setDefaultIndex(layoutSelectBluetoothIP.getItemCount() - 1);

                layoutSelectBluetoothIP.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(View view, String text, int index) {
                        // 选中列表中的服务器时, 取括号前的地址
                        if (index >= 0 && text.indexOf('(') > 0)
                        {
                            setViewText(R.id.editText_Bluetooth_IP, text.substring(0, text.indexOf('(')));
                            setViewVisibility(R.id.editText_Bluetooth_IP, View.GONE);
                        }
                        else
                        {
                            // Entries without a label, such as the custom one, let the user type
                            // the address by hand.
                            setViewVisibility(R.id.editText_Bluetooth_IP, View.VISIBLE);
                        }
                    }
                });
            }

            // Request code is this view's id; the result fills the Bluetooth address, port and,
            // when present, user and password.
            editListLayout_Bluetooth_CORS.setOnRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditRoverDataLinkParamActivity.this, ServerIPManageActivity.class) ;
                    EditRoverDataLinkParamActivity.this.startActivityForResult(intent, R.id.textViewListLayout_Bluetooth_CORS) ;
                }
            });
        }

        //-- APN
        CustomTextViewListLayout apnInfoListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_APN) ;
        // APN action opens the operator list, and onActivityResult copies the chosen APN, user and
        // password into the three fields.
        apnInfoListLayout.setValueVisibility(View.GONE);
        apnInfoListLayout.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditRoverDataLinkParamActivity.this, ApnOperatorManageActivity.class);
                EditRoverDataLinkParamActivity.this.startActivityForResult(intent, R.id.linearLayout_APN);
            }
        });


        CustomCheckButton checkButtonAutoApn = (CustomCheckButton)findViewById(R.id.checkButton_Auto_APN) ;
        // With automatic APN checked, the manual APN name, user and password fields are hidden.
        checkButtonAutoApn.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(Button view, boolean isChecked) {
                setViewVisibility(R.id.editText_APN_Name, isChecked ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_APN_User, isChecked ? View.GONE : View.VISIBLE);
                setViewVisibility(R.id.editText_APN_Password, isChecked ? View.GONE : View.VISIBLE);
            }
        });

        // The auto-APN checkbox is shown only if the device reports auto APN support; loadParams
        // then forces autoMode off when it is hidden.
        checkButtonAutoApn.setVisibility(DeviceConnectManager.getInstance().deviceInfo.dataLink.network.apn.autoModeSupported ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.linearLayout_NetworkInfo, dataLinkType == DataLinkType.Network ? View.VISIBLE : View.GONE);

        // APN settings appear for network, XLINK and FIXLINK links, and only if the command set
        // supports APN.
        if(CommandManager.getInstance().isApnSupported())
        {
            setViewVisibility(R.id.linearLayout_Network_APN, (dataLinkType == DataLinkType.Network
                    || dataLinkType == DataLinkType.XLINK || dataLinkType == DataLinkType.FIXLINK) ? View.VISIBLE : View.GONE);
        }
        else
        {
            setViewVisibility(R.id.linearLayout_Network_APN, View.GONE);
        }

        // Bit 2 of the data-link capabilities enables choosing between SIM and WiFi for
        // network-style links; without it neither listener is attached.
        if ((dataLinkType == DataLinkType.Network || dataLinkType == DataLinkType.XLINK || dataLinkType == DataLinkType.FIXLINK) && (DataLinkFlags.capabilities & 2) > 0)
        {
            ((RadioButton)findViewById(R.id.radio_button_sim)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setViewVisibility(R.id.linearLayout_Network_APN, CommandManager.getInstance().isApnSupported() ? View.VISIBLE : View.GONE);
                        setViewVisibility(R.id.linearLayout_Network_WIFI, View.GONE);
                    }
                }
            });

            ((RadioButton)findViewById(R.id.radio_button_wifi)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        setViewVisibility(R.id.linearLayout_Network_APN, View.GONE);
                        setViewVisibility(R.id.linearLayout_Network_WIFI, View.VISIBLE);
                    }
                }
            });

            // Without GPRS among the network types, WiFi is preselected and the type row stays
            // hidden; otherwise the SIM/WiFi row is shown, which saveParams requires before it can
            // store WiFi.
            if (!NetworkParam.networkTypes.contains("GPRS")) {
                setViewChecked(R.id.radio_button_wifi, true);
                setViewVisibility(R.id.linearLayout_Network_APN, View.GONE);
            }
            else
            {
                setViewVisibility(R.id.linearLayout_NetworkType, View.VISIBLE);
            }

            // WiFi action opens the WiFi search screen; only the chosen network name comes back.
            CustomTextViewListLayout linearLayoutWIFI = (CustomTextViewListLayout) findViewById(R.id.linearLayout_WIFI);
            linearLayoutWIFI.setValueVisibility(View.GONE);
            linearLayoutWIFI.setOnRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EditRoverDataLinkParamActivity.this, WifiSearchActivity.class);
                    EditRoverDataLinkParamActivity.this.startActivityForResult(intent, R.id.linearLayout_WIFI);
                }
            });

        }

        // Each link-type panel is visible only for its own type, so at most one of UHF,
        // fixed-link, external serial or Bluetooth panels shows.
        setViewVisibility(R.id.linearLayout_UhfInfo, dataLinkType == DataLinkType.UHF ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_FixLinkInfo, dataLinkType == DataLinkType.FIXLINK ? View.VISIBLE : View.GONE);

        // Radio-default button requires a UHF link, device support, and a screen not opened for
        // work-mode configuration.
        setViewVisibility(R.id.button_Default, (!workModeConfig && CommandManager.getInstance().isRadioDefaultSupported() && dataLinkType == DataLinkType.UHF) ? View.VISIBLE : View.GONE);

        setViewVisibility(R.id.linearLayout_ExtRadioInfo, dataLinkType == DataLinkType.ExtendSerialPort ? View.VISIBLE : View.GONE);
        setViewVisibility(R.id.linearLayout_BluetoothInfo, dataLinkType == DataLinkType.ExtendSource ? View.VISIBLE : View.GONE);

        //-- 连接模式
        final CustomTextViewLayoutSelect layoutSelectConnectMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Connect_Mode) ;

        // Changing the network connect mode switches which address, port and credential fields are
        // shown.
        layoutSelectConnectMode.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, String text, int id)
            {
                updateNetworkVisibility(ConnectMode.fromId(id));
            }
        });

        layoutSelectConnectMode.clearItems();
        // In work-mode configuration built-in modes are skipped, so the list may end up shorter
        // than the device's mode list.
        for(ConnectMode cm : DeviceConnectManager.getInstance().getConnectModes(ReceiverType.Rover))
        {
            if (workModeConfig && cm.isBuiltIn())
            {
                continue;
            }
            layoutSelectConnectMode.addItem(cm.getName(), cm.getId()) ;
        }
        // Selector is locked when the caller passes EditConnectMode or when there is at most one
        // choice.
        if (getIntent().getBooleanExtra("EditConnectMode", false) || layoutSelectConnectMode.getItemCount() <= 1)
        {
            layoutSelectConnectMode.setEnabled(false);
        }

        //-- GGA间隔
        CustomTextViewLayoutSelectEdit editTextLayoutGGAInterval = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_GGA_Interval) ;
        // Preset GGA intervals; the field is hidden when the command set cannot set the interval.
        editTextLayoutGGAInterval.setOptions(new String[]{"1", "2", "3", "5", "10", "15", "20", "25", "30", "60", "120", "180"});
        if (!CommandManager.getInstance().isGgaIntervalSupported()) {
            editTextLayoutGGAInterval.setVisibility(View.GONE);
        }

        //-- 信道
        final CustomTextViewLayoutSelect layoutSelectChannel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel) ;

        // Picking a channel copies its frequency (5 decimals) into the frequency field; the field
        // itself is shown only for the custom entry.
        layoutSelectChannel.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {

            @Override
            public void onItemSelected(View view, String text, int index) {
                // Uses the protocol-specific table when one is set, else the default table,
                // matching updateChannelSelect.
                double[] FrequencyList = null != channelFrequencies ? channelFrequencies : RadioConfig.getDefaultFrequencies() ;

                // Index checked against the table, since the channel list can hold ids outside it
                // when the device reports a channel range.
                if (index >= 0 && index < FrequencyList.length) {
                    CustomEditTextLayout editTextLayoutFrequency = (CustomEditTextLayout) findViewById(R.id.editText_Frequency) ;

                    editTextLayoutFrequency.setDoubleValue(FrequencyList[index], 5);
                    if (text.equalsIgnoreCase(getString(R.string.string_custom)))
                    {
                        editTextLayoutFrequency.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        editTextLayoutFrequency.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Builds the channel list once now; it is rebuilt when the protocol changes the table or a
        // ConfigChangedEvent arrives.
        updateChannelSelect() ;

        //== 电台协议
        ArrayList<RadioProtocol2> protocolList = DeviceConnectManager.getInstance().getRadioProtocols() ;
        // Only enabled protocols are listed, with the protocol id as item id; an empty list hides
        // the selector, and loadParams and saveParams then skip protocol and baud.
        CustomTextViewLayoutSelect layoutSelectUhfProtocol = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_UhfProtocol) ;
        for(int i=0; i<protocolList.size(); ++i)
        {
            RadioProtocol2 radioProtocol = protocolList.get(i) ;
            if (radioProtocol.isEnabled()) {
                layoutSelectUhfProtocol.addItem(radioProtocol.getName(), radioProtocol.getId());
            }
        }
        if (layoutSelectUhfProtocol.getItemCount() < 1)
        {
            layoutSelectUhfProtocol.setVisibility(View.GONE);
        }

        // Selecting a protocol updates the device (for one command type), the channel table, the
        // baud list and the FEC and radio-ID fields.
        layoutSelectUhfProtocol.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {

            @Override
            public void onItemSelected(View view, String text, int id) {
                // Ids that don't resolve to a rover protocol change nothing.
                RadioProtocol2 radioProtocol = DeviceConnectManager.getInstance().getRadioProtocol(id, ReceiverType.Rover);
                if (null == radioProtocol) {
                    return;
                }

                // With the SDK command type the protocol name is sent to the receiver at once,
                // before the user presses OK.
                if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK)
                {
                    CommandSender.getInstance().sendCommand(StringUtils2.format("#SIC,,SET,UHF.PROTOCOL,%s\r\n", radioProtocol.getName()));
                }

                // One protocol name brings its own 20-entry frequency table; all others fall back
                // to the default table (null).
                double[] newChannelFrequencyList = null ;
                if (radioProtocol.getName().equals("ATK(9600)")) {
                    newChannelFrequencyList = new double[]{
                            453.125, 454.125, 455.125, 456.125, 457.125,
                            453.625, 454.625, 455.625, 456.625, 457.625,
                            453.725, 454.725, 455.725, 456.725, 457.725,
                            453.875, 454.875, 455.875, 456.875, 457.875
                    };
                }

                // Reference comparison: the table for that protocol is a new array on each pick,
                // so picking it always rebuilds the channel list, while switching between two
                // protocols that both use null does not.
                if (newChannelFrequencyList != channelFrequencies) {
                    channelFrequencies = newChannelFrequencyList;

                    updateChannelSelect();
                }


                // Baud list item ids are the baud rates themselves, so saveParams stores the
                // selected id directly.
                CustomTextViewLayoutSelect layoutSelectUhfBaud = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfBaud);

                // Starts from the previously selected rate so it survives when the new protocol
                // has no default in its list.
                int orgBaudIndex = layoutSelectUhfBaud.getSelectedId();

                layoutSelectUhfBaud.clearItems();

                ArrayList<Integer> baudList = radioProtocol.getBaudRates();
                for (int j = 0; j < baudList.size(); ++j) {
                    String strDefault = "";
                    // The protocol's default rate is labelled with a default tag and wins the
                    // selection, e.g. rates 9600 and 19200 with default 9600 select 9600 even if
                    // 19200 was chosen before.
                    if (baudList.get(j) == radioProtocol.getDefaultBaudRate()) {
                        strDefault += StringUtils2.format("[%s]", getString(R.string.string_default));
                        orgBaudIndex = radioProtocol.getDefaultBaudRate();
                    }
                    layoutSelectUhfBaud.addItem(StringUtils2.intToString(baudList.get(j)) + strDefault, baudList.get(j));
                }

                layoutSelectUhfBaud.setSelectedId(orgBaudIndex);

                // A single-rate protocol hides the baud selector. FEC shows only for protocols
                // that support it and when fecMode is non-negative, and the radio-ID field shows
                // only for protocol ids 512 and above.
                layoutSelectUhfBaud.setVisibility(baudList.size() > 1 ? View.VISIBLE : View.GONE);

                //-- 前向纠错
                setViewVisibility(R.id.checkButton_FEC, (radioProtocol.isFecSupported() && fecMode >= 0) ? View.VISIBLE : View.GONE);

                //-- 电台ID
                setViewVisibility(R.id.editText_UHFID, radioProtocol.getId() < 512 ? View.GONE : View.VISIBLE) ;

            }
        });



        //-- 电台功率
        final CustomTextViewLayoutSelect layoutSelectUhfPower = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfPower) ;

        layoutSelectUhfPower.clearItems();
        // Power levels come from the device; loadParams and saveParams use the power item ids.
        ArrayList<RadioPower> arrayRadioPower = DeviceConnectManager.getInstance().getPowerLevels() ;
        for(int i=0; i<arrayRadioPower.size(); ++i)
        {
            RadioPower radioPower = arrayRadioPower.get(i) ;
            layoutSelectUhfPower.addItem(radioPower.toString(), radioPower.getId()) ;
        }

        //== 系统
        CustomTextViewLayoutSelect layoutSelectSystemType = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType) ;

        // Three fixed coordinate systems for the fixed link, keyed by SystemType id.
        layoutSelectSystemType.clearItems();
        layoutSelectSystemType.addItem(SystemType.TYPE_WGS84.getName(), SystemType.TYPE_WGS84.getId());
        layoutSelectSystemType.addItem(SystemType.TYPE_ITRF2008.getName(), SystemType.TYPE_ITRF2008.getId());
        layoutSelectSystemType.addItem(SystemType.TYPE_CGCS2000.getName(), SystemType.TYPE_CGCS2000.getId());

        //-- 外部数据接口波特率
        CustomTextViewLayoutSelectEdit editTextLayoutExtBaud = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_ExtPortBaud) ;
        // Preset rates for the external serial port; the field is a select-edit, and saveParams
        // reads it as an integer.
        editTextLayoutExtBaud.setOptions(new String[]{"9600", "19200", "38400", "57600", "115200", "230400"});


        //-- 外部蓝牙电台连接模式
        final CustomTextViewLayoutSelect layoutSelectExtBluetoothConnectMode = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode) ;

        // Changing the Bluetooth connect mode switches which address and credential fields are
        // shown.
        layoutSelectExtBluetoothConnectMode.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, String text, int id)
            {
                updateBluetoothVisibility(ConnectMode.fromId(id));
            }
        });

        // Built-in modes are never offered for the external Bluetooth source.
        layoutSelectExtBluetoothConnectMode.clearItems();
        for(ConnectMode cm : ConnectModeManager.getInstance().getBluetoothConnectModes(ReceiverType.Rover))
        {
            if (cm.isBuiltIn())
            {
                continue;
            }
            layoutSelectExtBluetoothConnectMode.addItem(cm.getName(), cm.getId()) ;
        }
        // Same locking rule as the network connect-mode selector.
        if (getIntent().getBooleanExtra("EditConnectMode", false) || layoutSelectExtBluetoothConnectMode.getItemCount() <= 1)
        {
            layoutSelectExtBluetoothConnectMode.setEnabled(false);
        }
    }

    /**
     * @brief 根据连接模式显示不同的输入控件(网络)
     */
    private void updateNetworkVisibility(ConnectMode connectMode)
    {
        // Each case sets every field it cares about, because a switch can arrive after any other
        // mode has changed visibility.
        switch (connectMode)
        {
            // Plain TCP and PPP modes need address and port only.
            case TCP_CLIENT:
            case PPP:
                setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Port, View.VISIBLE);
                setViewVisibility(R.id.editText_InPort, View.GONE);
                setViewVisibility(R.id.editText_OutPort, View.GONE);
                setViewVisibility(R.id.editText_User, View.GONE);
                setViewVisibility(R.id.editText_Password, View.GONE);
                setViewVisibility(R.id.editText_ZHD_User, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
                setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
                break ;

            // This mode uses separate input and output ports instead of a single port.
            case AUTO_CASTER:
                setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Port, View.GONE);
                setViewVisibility(R.id.editText_InPort, View.VISIBLE);
                setViewVisibility(R.id.editText_OutPort, View.VISIBLE);
                setViewVisibility(R.id.editText_User, View.GONE);
                setViewVisibility(R.id.editText_Password, View.GONE);
                setViewVisibility(R.id.editText_ZHD_User, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
                setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
                break ;

            // CUSTOM2 shows its own user/password pair; saveParams stores that pair into
            // mountPoint and user.
            case CUSTOM2:
                setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Port, View.VISIBLE);
                setViewVisibility(R.id.editText_InPort, View.GONE);
                setViewVisibility(R.id.editText_OutPort, View.GONE);
                setViewVisibility(R.id.editText_User, View.GONE);
                setViewVisibility(R.id.editText_Password, View.GONE);
                setViewVisibility(R.id.editText_ZHD_User, View.VISIBLE);
                setViewVisibility(R.id.editText_ZHD_Password, View.VISIBLE);
                setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
                break;

            // CUSTOM3 needs a mount point only.
            case CUSTOM3:
                setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Port, View.VISIBLE);
                setViewVisibility(R.id.editText_InPort, View.GONE);
                setViewVisibility(R.id.editText_OutPort, View.GONE);
                setViewVisibility(R.id.editText_User, View.GONE);
                setViewVisibility(R.id.editText_Password, View.GONE);
                setViewVisibility(R.id.editText_ZHD_User, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
                setViewVisibility(R.id.editText_HUACE_MountPoint, View.VISIBLE);
                break;

            // These modes hide the whole settings block; the remaining fields are left as they
            // were.
            case KPL_KWAPPS:
            case CMCC_ALPHA:
            case CMCC_FIX:
            case CMCC_HI_TARGET:
            case CMCC_TERSUS:
            case CMCC_TAIXUAN:
            case NTRIP_ALLYNAV:
            case TERSUS_NET:
            case QIANXUN:
                setViewVisibility(R.id.linearLayout_Setting, View.GONE);
                break;

            // Other modes, such as NTRIP-style ones, show port, user and password.
            default:
                setViewVisibility(R.id.linearLayout_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Port, View.VISIBLE);
                setViewVisibility(R.id.editText_InPort, View.GONE);
                setViewVisibility(R.id.editText_OutPort, View.GONE);
                setViewVisibility(R.id.editText_User, View.VISIBLE);
                setViewVisibility(R.id.editText_Password, View.VISIBLE);
                setViewVisibility(R.id.editText_ZHD_User, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Password, View.GONE);
                setViewVisibility(R.id.editText_HUACE_MountPoint, View.GONE);
                break ;
        }
    }


    /**
     * @brief 根据连接模式显示不同的输入控件(蓝牙)
     */
    private void updateBluetoothVisibility(ConnectMode connectMode)
    {
        // Bluetooth counterpart of updateNetworkVisibility; unknown modes leave the views
        // unchanged.
        switch (connectMode)
        {
            case CORS_CONNECT_MODE_NTRIP:
                setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Bluetooth_User, View.VISIBLE);
                setViewVisibility(R.id.editText_Bluetooth_Password, View.VISIBLE);
                // The server picker shows only when the server list has entries.
                setViewVisibility(R.id.layoutSelect_Bluetooth_IP, ServerListManager.getInstance().size() > 0 ? View.VISIBLE : View.GONE);
                CustomTextViewLayoutSelect layoutSelectBluetoothIP =  (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Bluetooth_IP) ;
                // With the picker visible, the manual address field shows only for the custom
                // entry (negative id).
                if (layoutSelectBluetoothIP.getVisibility() == View.VISIBLE)
                {
                    setViewVisibility(R.id.editText_Bluetooth_IP, layoutSelectBluetoothIP.getSelectedId() < 0 ? View.VISIBLE : View.GONE);
                }
                else
                {
                    // Without a picker, manual address entry is allowed only if the device
                    // supports custom servers.
                    setViewVisibility(R.id.editText_Bluetooth_IP, DeviceConnectManager.getInstance().isCustomServerSupported() ? View.VISIBLE : View.GONE);
                }
                setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.GONE);
                setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.GONE);
                break ;

            // This mode shows its own user/password pair, which saveParams reads into user and
            // password.
            case CORS_CONNECT_MODE_ZHD:
                setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Bluetooth_User, View.GONE);
                setViewVisibility(R.id.editText_Bluetooth_Password, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.VISIBLE);
                setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.VISIBLE);
                setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.GONE);
                break;

            // This mode needs only a mount point.
            case CORS_CONNECT_MODE_HUACE:
                setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Bluetooth_User, View.GONE);
                setViewVisibility(R.id.editText_Bluetooth_Password, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.GONE);
                setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.VISIBLE);
                break;

            // These modes hide the Bluetooth settings block, and saveParams keeps the loaded
            // address and credentials for most of them.
            case CORS_CONNECT_MODE_CMCC_ALPHA:
            case CORS_CONNECT_MODE_CMCC_FIX:
            case CORS_CONNECT_MODE_CMCC_ALLY_NAV:
            case CORS_CONNECT_MODE_CMCC_TAIXUAN:
            case CORS_CONNECT_MODE_CMCC_STONEX:
            case CORS_CONNECT_MODE_CMCC_SINGULAR:
            case CORS_CONNECT_MODE_CMCC_TERSUS:
            case CORS_CONNECT_MODE_CMCC_COLUD_MAP:
            case CORS_CONNECT_MODE_NTRIP_JIEBO:
            case CORS_CONNECT_MODE_NTRIP_ALLYNAV:
            case CORS_CONNECT_MODE_TERSUS_NET:
            case CORS_CONNECT_MODE_QIANXUN:
            case CORS_CONNECT_MODE_KPL:
                setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.GONE);
                break;

            // TCP mode needs address and port only, so all credential fields are hidden.
            case CORS_CONNECT_MODE_TCP:
                setViewVisibility(R.id.linearLayout_Bluetooth_Setting, View.VISIBLE);
                setViewVisibility(R.id.editText_Bluetooth_User, View.GONE);
                setViewVisibility(R.id.editText_Bluetooth_Password, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Bluetooth_User, View.GONE);
                setViewVisibility(R.id.editText_ZHD_Bluetooth_Password, View.GONE);
                setViewVisibility(R.id.editText_HUACE_Bluetooth_Mountpoint, View.GONE);
                break ;

            default:
                break ;
        }
    }

    /**
     * Rebuilds the channel list from either the device's channel range or the current frequency
     * table, then restores the previous selection clamped to the table.
     */
    private void updateChannelSelect()
    {
        CustomTextViewLayoutSelect layoutSelectChannel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);

        // Saved before clearItems so the user's choice can be restored below.
        int selectChannelIndex = layoutSelectChannel.getSelectedId();

        double[] frequencyList = null != channelFrequencies ? channelFrequencies : RadioConfig.getDefaultFrequencies();

        layoutSelectChannel.clearItems();
        // With a reported maximum, items run from min to max with the channel number as id; e.g.
        // min 1, max 3 gives ids 1, 2, 3 and no custom entry.
        if (CommandManager.getInstance().getMaxChannel() > 0)
        {
            for (int i = CommandManager.getInstance().getMinChannel(); i <= CommandManager.getInstance().getMaxChannel(); ++i) {
                layoutSelectChannel.addItem(StringUtils2.intToString(i), i);
            }
        }
        else
        {
            // Zero-based table: ids 0..n-2 are labelled with their index (and frequency unless
            // hidden), and id n-1 becomes the custom entry; e.g. 20 frequencies give ids 0..18
            // plus custom id 19.
            if (CommandManager.getInstance().getMinChannel() == 0)
            {
                for (int i = 0; i < frequencyList.length - 1; ++i) {
                    if (RadioConfig.isFrequencyHidden()) {
                        layoutSelectChannel.addItem(StringUtils2.intToString(i), i);
                    } else {
                        layoutSelectChannel.addItem(StringUtils2.format("%d[%s]", i, StringUtils2.formatDouble(frequencyList[i], 5, true)), i);
                    }
                }

                layoutSelectChannel.addItem(getString(R.string.string_custom), frequencyList.length - 1);
            }
            else
            {
                // One-based labels: id i is shown as i+1, so a 20-entry table shows channels 1..20
                // with ids 0..19.
                for (int i = 0; i < frequencyList.length; ++i)
                {
                    // The last id is the custom entry unless the device disables custom channels,
                    // in which case it is a normal numbered channel.
                    if (i == frequencyList.length - 1 && !DeviceConnectManager.getInstance().isCustomChannelDisabled())
                    {
                        layoutSelectChannel.addItem(getString(R.string.string_custom), i);
                    }
                    else
                    {
                        if (RadioConfig.isFrequencyHidden()) {
                            layoutSelectChannel.addItem(StringUtils2.intToString(i + 1), i);
                        } else {
                            layoutSelectChannel.addItem(StringUtils2.format("%d[%s]", i + 1, StringUtils2.formatDouble(frequencyList[i], 5, true)), i);
                        }
                    }
                }
            }
        }

        // The last id, the custom entry in most layouts, is the selector's default.
        layoutSelectChannel.setDefaultIndex(frequencyList.length - 1);

        // A selection past the new table is clamped to its last id, e.g. 25 with 20 entries
        // becomes 19.
        if (selectChannelIndex >= frequencyList.length)
        {
            selectChannelIndex = frequencyList.length - 1;
        }

        CustomEditTextLayout editTextLayoutFrequency = (CustomEditTextLayout) findViewById(R.id.editText_Frequency) ;
        // A negative saved selection (nothing or custom selected) is not restored; otherwise the
        // frequency field is refreshed from the table.
        if (selectChannelIndex >= 0)
        {
            layoutSelectChannel.setSelectedId(selectChannelIndex);
            editTextLayoutFrequency.setDoubleValue(frequencyList[selectChannelIndex], 5);
        }
    }

    /**
     * Activity: 导入参数列表
     */
    private void loadParams() {
        // The DisabledAddress extra locks the Bluetooth address and port fields.
        if (getIntent().getBooleanExtra("DisabledAddress", false))
        {
            setViewEnabled(R.id.editText_Bluetooth_IP, false);
            setViewEnabled(R.id.editText_Bluetooth_Port, false);
        }

        //-- 获取参数
        NetworkParam networkParamRover = new NetworkParam() ;
        // Radio settings are seeded from the device's current radio info before the intent string
        // is parsed into the same object.
        RadioConfig radioRover = new RadioConfig() ;
        radioRover.init(DeviceConnectManager.getInstance().deviceInfo.dataLink.radio) ;

        BluetoothParam bluetoothRover = new BluetoothParam() ;

        ExtRadioParam extRadioParam = new ExtRadioParam() ;

        FixLinkParam fixLinkParam = new FixLinkParam() ;

        LongBluetoothParam longBluetoothParam = new LongBluetoothParam() ;

        // Each param object parses its own extra; saveParams writes the same keys back.
        networkParamRover.parse(getIntent().getStringExtra("NetworkParam")) ;
        bluetoothRover.parse(getIntent().getStringExtra("BluetoothParam")) ;
        longBluetoothParam.parse(getIntent().getStringExtra("LongBluetoothParam")) ;
        radioRover.parse(getIntent().getStringExtra("UHFParam")) ;
        fixLinkParam.parse(getIntent().getStringExtra("FixLinkParam")) ;
        extRadioParam.parse(getIntent().getStringExtra("ExtRadioParam")) ;

        //-- 连接模式
        ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Connect_Mode)).setSelectedId(networkParamRover.getConnectMode(ReceiverType.Rover).getId());
        // Address, ports, credentials, GGA interval, APN and WiFi fields are filled from the
        // parsed network params.
        setViewText(R.id.editText_IP, networkParamRover.address);
        setViewText(R.id.editText_Port, StringUtils2.intToString(networkParamRover.port));
        setViewText(R.id.editText_InPort, StringUtils2.intToString(networkParamRover.inPort));
        setViewText(R.id.editText_OutPort, StringUtils2.intToString(networkParamRover.outPort));
        setViewText(R.id.editText_User, networkParamRover.user);
        setViewText(R.id.editText_Password, networkParamRover.password);
        // CUSTOM2 mode's two fields show mountPoint and user, the same mapping saveParams uses
        // when writing them back.
        setViewText(R.id.editText_ZHD_User, networkParamRover.mountPoint);
        setViewText(R.id.editText_ZHD_Password, networkParamRover.user);
        setViewText(R.id.editText_HUACE_MountPoint, networkParamRover.mountPoint);
        setViewText(R.id.editText_GGA_Interval, StringUtils2.intToString(networkParamRover.ggaInterval));
        setViewText(R.id.editText_APN_Name, networkParamRover.apn.apn);
        setViewText(R.id.editText_APN_User, networkParamRover.apn.user);
        setViewText(R.id.editText_APN_Password, networkParamRover.apn.password);
        setViewText(R.id.editText_WIFI_Name, networkParamRover.wifi.ssid);
        setViewText(R.id.editText_WIFI_Password, networkParamRover.wifi.password);

        // Any network type other than WiFi checks the SIM button.
        if (networkParamRover.networkType == NetworkLinkType.TYPE_WIFI)
        {
            setViewChecked(R.id.radio_button_wifi, true);
        }
        else
        {
            setViewChecked(R.id.radio_button_sim, true);
        }

        //-- 自动APN
        CustomCheckButton checkButtonAutoAPN = (CustomCheckButton)findViewById(R.id.checkButton_Auto_APN);

        // When the device lacks auto APN the checkbox is hidden, so autoMode is cleared to keep it
        // unchecked; saveParams reads the unchecked state back.
        if (checkButtonAutoAPN.getVisibility() == View.GONE)
        {
            networkParamRover.apn.autoMode = false;
        }

        checkButtonAutoAPN.setChecked(networkParamRover.apn.autoMode);

        //-- 信道
        CustomTextViewLayoutSelect layoutSelectChannel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);
        // The stored channel is shifted by the minimum channel to get the list id; saveParams adds
        // the minimum back.
        layoutSelectChannel.setSelectedId(radioRover.channel - CommandManager.getInstance().getMinChannel());
        // If the stored frequency differs from the channel's frequency by more than 0.00001, the
        // channel is treated as custom: e.g. 455.130 against 455.125 differs by 0.005, so the
        // selection is cleared and the stored frequency is shown.
        if (Math.abs(radioRover.getFrequency()-radioRover.getChannelFrequency()) > 0.00001)
        {
            layoutSelectChannel.setSelectedId(-1);
            CustomEditTextLayout editTextLayoutFrequency = (CustomEditTextLayout) findViewById(R.id.editText_Frequency) ;

            editTextLayoutFrequency.setDoubleValue(radioRover.getFrequency(), 5);
        }
        // Stored here because saveParams writes it back unchanged when the FEC checkbox stays
        // hidden.
        fecMode = radioRover.fec ;

        //-- 电台协议
        CustomTextViewLayoutSelect layoutSelectProtocol = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfProtocol) ;
        // Protocol, baud and FEC visibility are restored only if there are protocols to choose
        // from.
        if (layoutSelectProtocol.getVisibility() == View.VISIBLE) {
            layoutSelectProtocol.setSelectedId(radioRover.getProtocol(ReceiverType.Rover).getId());
            CustomTextViewLayoutSelect layoutSelectUhfBaud = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfBaud) ;
            // Baud item ids are baud rates, so the stored rate selects its entry directly.
            layoutSelectUhfBaud.setSelectedId(radioRover.getBaudRate(ReceiverType.Rover));

            setViewVisibility(R.id.checkButton_FEC, (radioRover.getProtocol(ReceiverType.Rover).isFecSupported() && fecMode >= 0) ? View.VISIBLE : View.GONE);
        }

        //-- 电台功率
        CustomTextViewLayoutSelect layoutSelectUhfPower =  (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfPower) ;
        // Power is restored only when its selector is visible.
        if (layoutSelectUhfPower.getVisibility() == View.VISIBLE)
        {
            layoutSelectUhfPower.setSelectedId(radioRover.getPower().getId());
        }

        //-- 前向纠错
        setViewChecked(R.id.checkButton_FEC, fecMode == 1);

        //-- 电台ID
        setViewText(R.id.editText_UHFID, radioRover.radioId);

        //-- 外部数据接口波特率
        CustomTextViewLayoutSelectEdit editTextLayoutExtBaud = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_ExtPortBaud) ;
        // The FEC checkbox is checked only for fecMode 1. The external serial baud is shown as
        // text in the select-edit field.
        editTextLayoutExtBaud.setValue(StringUtils2.intToString(extRadioParam.baudRate));

        //-- FixLink参数
        setViewText(R.id.layoutSelect_Password, fixLinkParam.password);
        ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_SystemType)).setSelectedId(fixLinkParam.systemType.getId());

        //-- 外部蓝牙电台连接模式
        ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode)).setSelectedId(bluetoothRover.connectMode.getId());

        ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_Password)).setEncrypted(getIntent().getBooleanExtra("EncryptPassword", false));

        //-- 蓝牙参数
        ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Bluetooth_IP)).setSelectedValue(ServerListManager.getInstance().findItem(bluetoothRover.address));
        // Picker selects the server list entry that matches the stored address, and the manual
        // field also receives the address for custom use.
        setViewText(R.id.editText_Bluetooth_IP, bluetoothRover.address);
        setViewText(R.id.editText_Bluetooth_Port, StringUtils2.intToString(bluetoothRover.port));
        setViewText(R.id.editText_Bluetooth_User, bluetoothRover.user);
        setViewText(R.id.editText_Bluetooth_Password, bluetoothRover.password);
        setViewText(R.id.editText_ZHD_Bluetooth_User, bluetoothRover.user);
        setViewText(R.id.editText_ZHD_Bluetooth_Password, bluetoothRover.password);
        setViewText(R.id.editText_HUACE_Bluetooth_Mountpoint, bluetoothRover.mountPoint);
    }

    /**
     * @brief 保存参数
     */
    public void saveParams() {
        // Starts from the caller's original network params so fields not edited here keep their
        // values.
        NetworkParam networkParamRover = new NetworkParam() ;
        networkParamRover.parse(getIntent().getStringExtra("NetworkParam")) ;

        // Mode comes from the selected item id, which initViews set to the ConnectMode id.
        networkParamRover.connectMode = ConnectMode.fromId(((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Connect_Mode)).getSelectedId());
        networkParamRover.address = getViewText(R.id.editText_IP).trim();
        networkParamRover.port = getViewIntValue(R.id.editText_Port);
        networkParamRover.inPort = getViewIntValue(R.id.editText_InPort);
        networkParamRover.outPort = getViewIntValue(R.id.editText_OutPort);

        // CUSTOM2 writes its pair into mountPoint and user, matching loadParams; CUSTOM3 changes
        // only mountPoint and keeps the loaded user and password.
        if (networkParamRover.connectMode == ConnectMode.CUSTOM2)
        {
            networkParamRover.mountPoint = getViewText(R.id.editText_ZHD_User).trim();
            networkParamRover.user = getViewText(R.id.editText_ZHD_Password).trim();
        }
        else if (networkParamRover.connectMode == ConnectMode.CUSTOM3)
        {
            networkParamRover.mountPoint = getViewText(R.id.editText_HUACE_MountPoint).trim();
        }
        else
        {
            // All other modes take user and password from the generic fields, even when those
            // fields are hidden.
            networkParamRover.user = getViewText(R.id.editText_User).trim();
            networkParamRover.password = getViewText(R.id.editText_Password).trim();
        }
        // GGA interval is read as an integer from the select-edit field.
        networkParamRover.ggaInterval = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_GGA_Interval)).getIntValue();

        // Auto APN and the APN fields are saved whatever their visibility.
        networkParamRover.apn.autoMode = isViewChecked(R.id.checkButton_Auto_APN);
        networkParamRover.apn.apn = getViewText(R.id.editText_APN_Name).trim();
        networkParamRover.apn.user = getViewText(R.id.editText_APN_User).trim();
        networkParamRover.apn.password = getViewText(R.id.editText_APN_Password).trim();

        networkParamRover.wifi.ssid = getViewText(R.id.editText_WIFI_Name).trim();
        networkParamRover.wifi.password = getViewText(R.id.editText_WIFI_Password).trim();

        // SIM is the default; WiFi is stored only when the network-type row is visible (0 is
        // View.VISIBLE) and its WiFi button is checked.
        networkParamRover.networkType = NetworkLinkType.TYPE_SIM ;
        if (getViewVisibility(R.id.linearLayout_NetworkType) == 0
                && isViewChecked(R.id.radio_button_wifi))
        {
            networkParamRover.networkType = NetworkLinkType.TYPE_WIFI ;
        }

        RadioConfig radioRover = new RadioConfig() ;
        // Reverses loadParams' shift; a cleared selection (-1) gives minimum channel minus one,
        // e.g. 0 when the minimum is 1.
        radioRover.channel = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel)).getSelectedId() + CommandManager.getInstance().getMinChannel();
        // The frequency field holds either the chosen channel's frequency or the user's custom
        // value.
        radioRover.frequency = ((CustomEditTextLayout) findViewById(R.id.editText_Frequency)).getDoubleValue();

        CustomTextViewLayoutSelect layoutSelectProtocol = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfProtocol);
        if (layoutSelectProtocol.getVisibility() == View.VISIBLE) {
            radioRover.protocol = layoutSelectProtocol.getSelectedId();
            CustomTextViewLayoutSelect layoutSelectUhfBaud = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfBaud);
            // A non-positive baud id leaves the radio object's own baud rate.
            if (layoutSelectUhfBaud.getSelectedId() > 0)
            {
                radioRover.baudRate = layoutSelectUhfBaud.getSelectedId();
            }
        }

        //-- 电台功率
        CustomTextViewLayoutSelect layoutSelectUhfPower = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_UhfPower);
        // Power is saved only when its selector is visible.
        if (layoutSelectUhfPower.getVisibility() == View.VISIBLE) {
            radioRover.power = RadioPower.fromId(layoutSelectUhfPower.getSelectedId());
        }

        //-- 前向纠错
        if (getViewVisibility(R.id.checkButton_FEC) == 0) {
            // A visible FEC checkbox overrides fecMode with 1 or 0; otherwise the loaded value,
            // possibly negative, is written back.
            fecMode = isViewChecked(R.id.checkButton_FEC) ? 1 : 0;
        }
        radioRover.fec = fecMode;

        //-- 电台ID
        CustomEditTextLayout editTextLayoutUHFID = (CustomEditTextLayout) findViewById(R.id.editText_UHFID);
        // The radio ID is taken only when its field is visible, that is for protocol ids 512 and
        // above.
        if (editTextLayoutUHFID.getVisibility() == View.VISIBLE) {
            radioRover.radioId = editTextLayoutUHFID.getText().toString();
        }

        // Fixed-link and external-port params are built fresh from the fields rather than from the
        // intent.
        FixLinkParam fixLinkParam = new FixLinkParam();
        fixLinkParam.password = getViewText(R.id.layoutSelect_Password);
        fixLinkParam.systemType = SystemType.fromId(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_SystemType)).getSelectedId());

        ExtRadioParam extRadioParam = new ExtRadioParam();
        extRadioParam.baudRate = ((CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelect_ExtPortBaud)).getIntValue();

        // Starts from the caller's original Bluetooth params so excluded modes keep their loaded
        // values.
        BluetoothParam bluetoothRover = new BluetoothParam() ;
        bluetoothRover.parse(getIntent().getStringExtra("BluetoothParam")) ;
        bluetoothRover.connectMode = ConnectMode.fromId(((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Bluetooth_Connect_Mode)).getSelectedId()) ;

        // For the listed modes, whose settings block is hidden, address, port and credentials are
        // not read from the screen.
        if (bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_ALLY_NAV
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_ALPHA
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_STONEX
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_FIX
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_SINGULAR
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_TERSUS
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_TAIXUAN
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_CMCC_COLUD_MAP
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_KPL
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_NTRIP_JIEBO
            && bluetoothRover.connectMode != ConnectMode.CORS_CONNECT_MODE_NTRIP_ALLYNAV)
        {
            // A visible picker with the manual field hidden means a listed server is chosen, so
            // the address is the text before '('.
            if (getViewVisibility(R.id.layoutSelect_Bluetooth_IP) == 0 && getViewVisibility(R.id.editText_Bluetooth_IP) == View.GONE)
            {
                String strIpAddress = getViewText(R.id.layoutSelect_Bluetooth_IP);
                bluetoothRover.address = strIpAddress.substring(0, strIpAddress.indexOf('('));
            }
            else
            {
                bluetoothRover.address = getViewText(R.id.editText_Bluetooth_IP).trim();
            }
            bluetoothRover.port = getViewIntValue(R.id.editText_Bluetooth_Port);

            // The mode picks which field set supplies the credentials, mirroring
            // updateBluetoothVisibility.
            if (bluetoothRover.connectMode == ConnectMode.CORS_CONNECT_MODE_ZHD) {
                bluetoothRover.user = getViewText(R.id.editText_ZHD_Bluetooth_User).trim();
                bluetoothRover.password = getViewText(R.id.editText_ZHD_Bluetooth_Password).trim();
            } else if (bluetoothRover.connectMode == ConnectMode.CORS_CONNECT_MODE_HUACE) {
                bluetoothRover.mountPoint = getViewText(R.id.editText_HUACE_Bluetooth_Mountpoint).trim();
            } else {
                bluetoothRover.user = getViewText(R.id.editText_Bluetooth_User).trim();
                bluetoothRover.password = getViewText(R.id.editText_Bluetooth_Password).trim();
            }
        }

        CustomPasswordEditText editTextBluetoothPassword = ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_Password));

        // A default-constructed LongBluetoothParam is returned, so the value parsed in loadParams
        // does not reach the caller.
        final LongBluetoothParam longBluetoothParam = new LongBluetoothParam() ;

        // The result uses the same extra keys loadParams reads, so the caller can reopen this
        // screen with the result.
        Intent returnIntent = new Intent() ;
        returnIntent.putExtra("NetworkParam", networkParamRover.toString());
        returnIntent.putExtra("BluetoothParam", bluetoothRover.toString());
        returnIntent.putExtra("LongBluetoothParam", longBluetoothParam.toString());
        returnIntent.putExtra("UHFParam", radioRover.toString());
        returnIntent.putExtra("FixLinkParam", fixLinkParam.toString());
        returnIntent.putExtra("ExtRadioParam", extRadioParam.toString());
        // Returns the encryption flag set in loadParams or by a server picked from the Bluetooth
        // server list.
        returnIntent.putExtra("EncryptPassword", editTextBluetoothPassword.isEncrypted());

        // The panel must be hidden first, or the finish() override below would only close the
        // panel and the screen would stay open.
        setViewVisibility(R.id.inputViewCustom, View.GONE);

        // Result code 998 is the same success code this screen expects from the screens it opens.
        setResult(998, returnIntent) ;

        finish() ;
    }

    @Override
    public void finish() {
        // 自定义输入面板显示时, 先关闭输入面板
        View inputView = findViewById(R.id.inputViewCustom) ;
        // While the input panel is visible, back or finish closes the panel first, and a second
        // call closes the screen.
        if (null != inputView && inputView.getVisibility() == View.VISIBLE)
        {
            inputView.setVisibility(View.GONE);
            return ;
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 comes back from the radio-default screen, opened with the default button's id
        // as request code.
        if (100 == resultCode) {
            switch (requestCode) {
                case R.id.button_Default: {
                    CustomTextViewLayoutSelect layoutSelectChannel = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Channel);
                    // Re-applies the current channel selection after the radio defaults change.
                    layoutSelectChannel.setSelectedId(layoutSelectChannel.getSelectedId());
                }
                break;

                default:
                    break;
            }
        } else if (998 == resultCode) {
            switch (requestCode)
            {
                case R.id.textViewListLayout_CORS:
                {
                    // Server picker result: address and port are always replaced, credentials only
                    // when the server has a user name.
                    if (null != data)
                    {
                        NtripServerItem ntripServerItem = new NtripServerItem() ;
                        ntripServerItem.parse(data.getStringExtra("NtripServerItem")) ;

                        setViewText(R.id.editText_IP, ntripServerItem.address);
                        setViewText(R.id.editText_Port, StringUtils2.intToString(ntripServerItem.port));

                        // An empty user name keeps the credentials already typed.
                        if (!ntripServerItem.userName.isEmpty())
                        {
                            setViewText(R.id.editText_User, ntripServerItem.userName);
                            setViewText(R.id.editText_Password, ntripServerItem.password);
                        }
                    }
                }
                break ;

                case R.id.textViewListLayout_Bluetooth_CORS:
                {
                    if (null != data)
                    {
                        NtripServerItem ntripServerItem = new NtripServerItem() ;
                        ntripServerItem.parse(data.getStringExtra("NtripServerItem")) ;

                        setViewText(R.id.editText_Bluetooth_IP, ntripServerItem.address);
                        setViewText(R.id.editText_Bluetooth_Port, StringUtils2.intToString(ntripServerItem.port));

                        if (!ntripServerItem.userName.isEmpty())
                        {
                            // Encryption flag is set before the password text so the field treats
                            // the value as encrypted or plain.
                            setViewText(R.id.editText_Bluetooth_User, ntripServerItem.userName);
                            ((CustomPasswordEditText)findViewById(R.id.editText_Bluetooth_Password)).setEncrypted(ntripServerItem.encrypted);
                            setViewText(R.id.editText_Bluetooth_Password, ntripServerItem.password);
                        }
                    }
                }
                break;

                case R.id.linearLayout_APN: {
                    if (null != data) {
                        ApnOperatorItem apnOperatorItem = new ApnOperatorItem();
                        apnOperatorItem.parse(data.getStringExtra("ApnOperatorItem"));

                        setViewText(R.id.editText_APN_Name, apnOperatorItem.apn);
                        setViewText(R.id.editText_APN_User, apnOperatorItem.user);
                        setViewText(R.id.editText_APN_Password, apnOperatorItem.password);
                    }
                }
                break;

                // Only the network name comes back; the WiFi password field is left as it was.
                case R.id.linearLayout_WIFI: {
                    if (null != data) {
                        setViewText(R.id.editText_WIFI_Name, data.getStringExtra("WifiName"));
                    }
                }
                break;


                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two buttons registered in initViews.
        switch (v.getId()) {
            case R.id.button_OK:
                saveParams();
                break;

                case R.id.button_Default:
                {
                    // When frequencies are hidden, the radio-default screen is gated behind the
                    // password screen, which reports through a static callback.
                    if (RadioConfig.isFrequencyHidden())
                    {
                        InputPasswordActivity.setPasswordCallback(new InputPasswordActivity.PasswordCallback()
                        {
                            @Override
                            public void onResult(int index) {
                                // Index 0 from the password callback opens the radio-default
                                // screen, with the button id as request code so onActivityResult
                                // matches it.
                                if (index == 0) {
                                    Intent intent = new Intent(EditRoverDataLinkParamActivity.this, RadioDefaultSettingActivity.class);
                                    EditRoverDataLinkParamActivity.this.startActivityForResult(intent, v.getId());
                                }
                            }
                        });
                        startActivity(new Intent(this, InputPasswordActivity.class));
                    }
                    else
                    {
                        // Without hidden frequencies the radio-default screen opens directly.
                        Intent intent = new Intent(this, RadioDefaultSettingActivity.class);
                        startActivityForResult(intent, v.getId());
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-inflates the layout and rebuilds it. workModeConfig, dataLinkType and
        // channelFrequencies keep their values, but loadParams refills the views from the
        // launching intent, so unsaved edits are replaced.
        setContentView(R.layout.activity_rover_datalink_param);

        initViews();

        //-- 获取参数
        loadParams();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rover_datalink_param);
        // Both extras must be read before initViews, which uses them for visibility and filtering.
        workModeConfig = getIntent().getBooleanExtra("WorkModeConfig", false);
        dataLinkType = DataLinkType.fromId(getIntent().getIntExtra("DataLinkType",  DataLinkType.None.getId()));

        // initViews fills the selectors that loadParams then selects from.
        initViews();

        //-- 获取参数
        loadParams();
    }

    /** 
     *  主线程执行
     */
    public void onEventMainThread(ConfigChangedEvent event) { 
        // Null events are ignored; any other ConfigChangedEvent rebuilds the channel list, keeping
        // the selection where the table allows.
        if (null == event)
            return ;
        updateChannelSelect() ;
    }
}
