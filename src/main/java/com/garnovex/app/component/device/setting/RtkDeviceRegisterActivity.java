/*
 * Shows the RTK device's serial number, product id and expiry date, and lets the user enter a
 * registration code to send to the device. The code can be typed on the on-screen 0–9 and A–F
 * keys, scanned, or filled in from an online request. The register button sends it with
 * RTKSendCommand and shows a loading dialog. Device events reach eventListener, which is
 * registered in onResume and removed in onDestroy, and are handled on the UI thread: a DEVICE.REGI
 * event closes that dialog and reports the outcome, and an expiry-date event redraws the info
 * through RefurbishView. The views are set up only when the device link is Bluetooth or Socket.
 */
package com.garnovex.app.component.device.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.app.component.device.network.RTKOnlineRegister;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.scanner.ScanManager;
import com.garnovex.ui.scanner.ZXingScanner;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.EditTextWithDeleteButton;

public class RtkDeviceRegisterActivity extends StyledBaseActivity implements View.OnClickListener {
    String buffer = "";
    /**
     * Device API taken from DeviceManager.rtkDevice in onCreate; every read of serial number,
     * product id, expiry date, app version and position goes through it.
     */
    Gnss gnss = null;
    /**
     * Code entry field shared by the keypad, the scan result, the register button and
     * getValueCode; it stays null until InitUI has run.
     */
    EditTextWithDeleteButton regCodeEditText;
    /**
     * Created on the first scan press and reused for later scans.
     */
    private ScanManager mScanManager;

    /**
     * Sets this activity as click handler for the register, scan, online and sixteen keypad
     * buttons, binds the code field and the copy text, and labels the serial-number row. Only the
     * register button is null-checked; the other lookups expect the layout to contain the views.
     */
    private void InitUI() {
        Button buttonMachineRegister = (Button) findViewById(R.id.buttonMachineRegister);
        if (buttonMachineRegister != null) {
            buttonMachineRegister.setOnClickListener(this);
        }

        findViewById(R.id.buttonShow1).setOnClickListener(this);
        findViewById(R.id.buttonShow2).setOnClickListener(this);
        findViewById(R.id.buttonShow3).setOnClickListener(this);
        findViewById(R.id.buttonShow4).setOnClickListener(this);
        findViewById(R.id.buttonShow5).setOnClickListener(this);
        findViewById(R.id.buttonShow6).setOnClickListener(this);
        findViewById(R.id.buttonShow7).setOnClickListener(this);
        findViewById(R.id.buttonShow8).setOnClickListener(this);
        findViewById(R.id.buttonShow9).setOnClickListener(this);
        findViewById(R.id.buttonShow0).setOnClickListener(this);
        findViewById(R.id.buttonShowA).setOnClickListener(this);
        findViewById(R.id.buttonShowB).setOnClickListener(this);
        findViewById(R.id.buttonShowC).setOnClickListener(this);
        findViewById(R.id.buttonShowD).setOnClickListener(this);
        findViewById(R.id.buttonShowE).setOnClickListener(this);
        findViewById(R.id.buttonShowF).setOnClickListener(this);
        findViewById(R.id.buttonMachineScan).setOnClickListener(this);
        findViewById(R.id.buttonMachineOnline).setOnClickListener(this);

        regCodeEditText = (EditTextWithDeleteButton) findViewById(R.id.autoCompleteTextViewRegisterSn);

        TextView textView = (TextView) findViewById(R.id.textviewCopy);
        textView.getPaint().setAntiAlias(true);
        // Tapping the copy text shares the serial number and product id on two lines; for example,
        // serial number X1 and product id Y2 give the text "X1\nY2".
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String sn = gnss.getContent().getDeviceInfoSn();
                String pid = gnss.getContent().getDeviceInfoPid();
                String regCode = sn + "\n" + pid;
                shareText(regCode);
            }
        });

        TextView textView14 = findViewById(R.id.TextView14);
        textView14.setText(getString(R.string.sthlib_app_setting_rtk_about_machine_serial_number) + ":");
    }

    /**
     * Redraws the serial number, product id and expiry date from the current device content, so it
     * can be called again whenever the device reports a change.
     */
    private void RefurbishView() {
        TextView textViewSn, textViewPid, textViewDate;
        textViewSn = (TextView) findViewById(R.id.TextView02);
        textViewPid = (TextView) findViewById(R.id.TextView04);
        textViewDate = (TextView) findViewById(R.id.TextView06);

        textViewSn.setText(gnss.getContent().getDeviceInfoSn());
        textViewPid.setText(gnss.getContent().getDeviceInfoPid());

        String expireDateText = gnss.getContent().getRTKExpireDate();
        // When the date text is longer than four characters, its first four characters are read as
        // a year. A value starting 2050 shows the permanent-code text instead of the date, while
        // one starting 2049, or a text of four characters or fewer, is shown as it is.
        if (!TextUtils.isEmpty(expireDateText) && expireDateText.length() > 4) {
            int yearValue = Integer.parseInt(expireDateText.substring(0, 4));
            if (yearValue > 2049) {
                textViewDate.setText(R.string.sthlib_app_permanent_code);
                return;
            }
        }
        textViewDate.setText(gnss.getContent().getRTKExpireDate());
    }

    /**
     * Called from the online-register callback, which may run off the UI thread, so the work is
     * posted to the UI thread. The field is filled only when the returned code is a registration
     * code; any other code type does nothing.
     */
    private void eventGetOnlineRegister(final boolean bRegistrationCode, final String registerCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bRegistrationCode) {
                    EditText regCodeEditText = (EditText) findViewById(R.id.autoCompleteTextViewRegisterSn);
                    if (regCodeEditText != null) {
                        regCodeEditText.setText(registerCode);
                    }
                }
            }
        });
    }

    /**
     * Returns the trimmed code text, or an empty string when the field is not bound or holds only
     * whitespace.
     */
    private String getValueCode() {
        if (regCodeEditText == null || TextUtils.isEmpty(regCodeEditText.getText().toString().trim())) {
            return "";
        }

        return regCodeEditText.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent pData) {
        // A result with no intent is ignored entirely, and the superclass call below is skipped as
        // well.
        if (pData == null) {
            return;
        }
        // Only a successful result for request 1000 is read. The code is looked up under the key
        // the scan manager supplies, which is made again here when the activity was recreated.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = pData.getExtras();
            if (bundle != null) {
                if (mScanManager == null) {
                    mScanManager = new ScanManager(new ZXingScanner(this));
                }
                String code = bundle.getString(mScanManager.getRequestString());
                if (regCodeEditText != null && !TextUtils.isEmpty(code)) {
                    regCodeEditText.setText(code);
                    // Places the cursor after the scanned code so that keypad presses append to
                    // it.
                    regCodeEditText.setSelection(code.length());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, pData);
    }

    @Override
    public void onClick(View v) {
        // An empty field sends nothing. Otherwise the untrimmed text goes to the device, and the
        // loading dialog stays open until eventListener receives a DEVICE.REGI event.
        if (v.getId() == R.id.buttonMachineRegister) {
            if (regCodeEditText == null || regCodeEditText.getText().toString().length() == 0) {
                return;
            } else {
                ShowLoadingDialog(-1, -1L);
                RTKSendCommand.setRTKRegister(regCodeEditText.getText().toString());
            }
        } else if (v.getId() == R.id.buttonMachineOnline) {
            // Builds an online request from the device serial number, product id, app version,
            // current latitude and longitude, and expiry date. The result comes back through the
            // listener registered below, which reports whether the returned code is a registration
            // code.
            RTKOnlineRegister rtkOnlineRegister = new RTKOnlineRegister();
            rtkOnlineRegister.SetMachineParameter(this, gnss.getContent().getDeviceInfoSn(), -1, gnss.getContent().getDeviceInfoPid(), 1, "");
            rtkOnlineRegister.OnlineRegister("0000", gnss.getContent().getDeviceInfoAppver(), gnss.getGnssData().lat, gnss.getGnssData().lon, "", gnss.getContent().getRTKExpireDate());
            rtkOnlineRegister.RegRegisterCodeListener(new RTKOnlineRegister.RegisterCodeListener() {
                @Override
                public void OnRegisterCodeCallBack(RTKOnlineRegister.CodeType codeType, String code) {
                    eventGetOnlineRegister(codeType == RTKOnlineRegister.CodeType.REGISTRATION_CODE, code);
                }
            });
        } else if (v.getId() == R.id.buttonShow1) {
            // Each keypad key inserts its character at the selection start, so text can be edited
            // in the middle. When text is selected, the character goes in front of the selection
            // and the selected text is kept.
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "1");
            }
        } else if (v.getId() == R.id.buttonShow2) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "2");
            }
        } else if (v.getId() == R.id.buttonShow3) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "3");
            }
        } else if (v.getId() == R.id.buttonShow4) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "4");
            }
        } else if (v.getId() == R.id.buttonShow5) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "5");
            }
        } else if (v.getId() == R.id.buttonShow6) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "6");
            }
        } else if (v.getId() == R.id.buttonShow7) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "7");
            }
        } else if (v.getId() == R.id.buttonShow8) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "8");
            }
        } else if (v.getId() == R.id.buttonShow9) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "9");
            }
        } else if (v.getId() == R.id.buttonShow0) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "0");
            }
        } else if (v.getId() == R.id.buttonShowA) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "A");
            }
        } else if (v.getId() == R.id.buttonShowB) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "B");
            }
        } else if (v.getId() == R.id.buttonShowC) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "C");
            }
        } else if (v.getId() == R.id.buttonShowD) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "D");
            }
        } else if (v.getId() == R.id.buttonShowE) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "E");
            }
        } else if (v.getId() == R.id.buttonShowF) {
            if (regCodeEditText != null) {
                int positoin = regCodeEditText.getSelectionStart();
                regCodeEditText.getText().insert(positoin, "F");
            }
        } else if (v.getId() == R.id.buttonMachineScan) {
            // The scanned code is read back in onActivityResult.
            if (mScanManager == null) {
                mScanManager = new ScanManager(new ZXingScanner(this));
            }
            mScanManager.startScan();
        }
    }

    /**
     * Reacts only to DEVICE_SIC_EVENT. The content names the item that changed, and type 1 counts
     * as failure for registration and suppresses the redraw for the expiry date.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, final String content, final int type, Object... value) {
            if (event == DeviceEvent.DEVICE_SIC_EVENT) {
                // Views are changed only after the work has been posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (content) {
                            case "DEVICE.EXPIRE_DATE": {
                                if (type != 1) {
                                    RefurbishView();
                                }
                                break;
                            }
                            case "DEVICE.REGI": {
                                HideLoadingDialog();
                                if (type == 1) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_register_failed));
                                } else {
                                    ShowTipsInfo(getString(R.string.sthlib_app_register_succeed));
                                    // The device info is read again one second later, without
                                    // blocking the UI thread.
                                    getWindow().getDecorView().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            RefurbishView();
                                        }
                                    }, 1000);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_rtk_device_register);
        // gnss must be set before InitUI and RefurbishView run, because both read from it.
        gnss = DeviceManager.rtkDevice.getAPI();

        ((CustomTitleBar) findViewById(R.id.titleBar)).setOnClickListener((CustomTitleBar.OnClickListener) this);

        // For any other link type no button is wired and no info is drawn.
        if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Bluetooth
                || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
            InitUI();
            RefurbishView();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener that onResume registered.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed only in onDestroy.
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    /**
     * Opens the system share chooser with plain text; the copy text uses it to pass on the serial
     * number and product id.
     */
    public void shareText(String string) {
        Intent intent = new Intent();
        //   设置分享行为
        intent.setAction(Intent.ACTION_SEND);
        //   设置分享内容
        intent.putExtra(Intent.EXTRA_TEXT, string);
        //   设置分享内容的类型
        intent.setType("text/plain");
        //   设置分享列表的标题，并且每次都显示分享列表
        startActivity(Intent.createChooser(intent, "分享到"));
    }
}
