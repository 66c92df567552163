/*
 * Shows the receiver's network connection progress, over cellular APN or WiFi, as a row of status
 * icons with a tip line. onCreate sends SICDAL "1", reads the intent's "type" extra, builds the
 * views and registers a device listener. DEVICE_SIC_EVENT callbacks are posted to the UI thread
 * and routed by strData: "DAL_CELLULAR_NET" goes to refreshUI, "DAL_WIFI" goes to refreshUI2. The
 * first reported failure sets error, and any event checked after that is ignored. Either button
 * calls finish, which sends SICDAL "10".
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;

public class RtkNetApnConnectActivity extends StyledBaseActivity implements View.OnClickListener{

	/**
	 * Set from the intent extra "type" and defaults to 1 when the extra is absent. Type 2 switches
	 * to the WiFi layout, and types 1 and 2 start the NTP IP connect.
	 */
	private int type = 0;
	/**
	 * Set by both refresh methods whenever a stage fails and never cleared, so the failed screen
	 * stays frozen until the activity closes.
	 */
	private boolean error;
	private Gnss gnss=null;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private TextView textView2, textView3, textViewTips;
	private TextView textView1, textView4, textView5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sthlib_app_activity_net_apn_connect);
		gnss = DeviceManager.rtkDevice.getAPI();
		// Paired with the SICDAL "10" sent in finish.
		gnss.sendCMD(new RTKCommand("GNSS.PSIC.SICDAL", "1"));
		type = this.getIntent().getIntExtra("type", 1);
		initUI();
		// Any other type value skips the NTP IP connect start.
		if (type == 1 || type == 2)
			RTKSendCommand.SetNTPIPConnectStart(true);

		setTitleListener();
		// Registered after initUI so that an event never reaches a refresh method before the views
		// are assigned.
		onStatueListener();
	}

	private void initUI() {
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		imageView5 = (ImageView) findViewById(R.id.imageView5);
		textViewTips=(TextView) findViewById(R.id.textViewTips);
		findViewById(R.id.buttonSure).setOnClickListener(this);
		findViewById(R.id.buttonCancel).setOnClickListener(this);

		// Relabels textView2 for WiFi and hides LinearLayout3.
		if (type == 2) {
			textView2 = (TextView) findViewById(R.id.textView2);
			textView3 = (TextView) findViewById(R.id.textView3);
			textView2.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_ip));
			findViewById(R.id.LinearLayout3).setVisibility(View.GONE);
		}
	}

	private void onStatueListener() {
		DeviceManager.rtkDevice.registerEventListener(eventListener);
	}

	DeviceEventListener eventListener = new DeviceEventListener() {
		@Override
		public void onEvent(DeviceEvent event, DeviceInfo info, String strData, int status, Object... args) {
			// error is checked here, before posting. A runnable that was queued earlier can still
			// run after another one has set error.
			if (error)
				return;
			if (event == DeviceEvent.DEVICE_SIC_EVENT) {
				runOnUiThread(new Runnable() {
					public void run() {
						switch (strData) {
						case "DAL_CELLULAR_NET":
							// Cellular events need at least three args, and WiFi events at least
							// two. Shorter payloads are dropped.
							if (args.length > 2) {
								String[] strDatas = new String[] { (String) args[0], (String) args[1], (String) args[2] };
								refreshUI(strDatas);
							}
							break;

						case "DAL_WIFI":
							if (args.length > 1) {
								String[] strDatas = new String[] { (String) args[0], (String) args[1] };
								refreshUI2(strDatas);
							}
							break;

						default:
							break;
						}
					}
				});
			}
		}
	};

	/**
	 * datas[0] drives the APN icon (imageView2), datas[1] the registration icon (imageView3) and
	 * datas[2] the link and login icons. Each stage overwrites the tip, so the last matching stage
	 * decides the text. For example, {"1","1","4"} turns imageView2 and imageView3 to success,
	 * then maps "4" to command 2, which marks imageView4 and imageView5 as success and shows the
	 * login-succeeded tip.
	 */
	private void refreshUI(String[] datas) {
		switch (datas[0]) {
		case "1":
			imageView2.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_APN_connect_tips2);
			break;
		case "2":
			imageView2.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_APN_connect_tips1);
			break;
		default:
			break;
		}
		switch (datas[1]) {
		case "1":
			imageView3.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_south_app_register_success);
			break;
		case "2":
			imageView3.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_register_fail);
			break;
		default:
			break;
		}
		// Codes "2" to "8" map to 0 to 6. Any other code leaves -1, so imageView4, imageView5 and
		// the tip are left unchanged by this stage.
		int command =-1;
		switch (datas[2]) {
		case "2":
			command=0;
			break;
		case "3":
			command=1;
			break;
		case "4":
			command=2;
			break;
		case "5":
			command=3;
			break;
		case "6":
			command=4;
			break;
		case "7":
			command=5;
			break;
		case "8":
			command=6;
			break;
		default:
			break;
		}

		switch (command) {
		case 0:
			imageView4.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_connect_success);
			break;
		case 1:
			imageView4.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_connect_fail);
			break;
		case 2:
			imageView4.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_LOGIN_SUCCED);
			break;
		case 3:
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_LOGIN_FAILD);
			break;
		case 4:
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_VALIDATE_FAILD);
			break;
		case 5:
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_MOUNTPOINT_INEXISTENT);
			break;
		case 6:
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_MOUNTPOINT_EXIST);
			break;
		default:
			break;
		}
	}

	/**
	 * datas[1] uses the same "2" to "8" link codes as the cellular path, but matched directly.
	 * datas[0] is the WiFi state, shown on imageView2.
	 */
	private void refreshUI2(String[] datas) {
		int data = -1;
		switch (datas[1]) {
		case "2":
			imageView4.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_connect_success);
			break;
		case "3":
			imageView4.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_connect_fail);
			break;
		case "4":
			imageView4.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_LOGIN_SUCCED);
			break;
		case "5":
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_LOGIN_FAILD);
			break;
		case "6":
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_VALIDATE_FAILD);
			break;
		case "7":
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_MOUNTPOINT_INEXISTENT);
			break;
		case "8":
			imageView5.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_MOUNTPOINT_EXIST);
			break;
		default:
			break;
		}

		// An empty datas[1] leaves data at -1, so the WiFi state below is still shown.
		if (!TextUtils.isEmpty(datas[1])) {
			data = Integer.parseInt(datas[1]);
		}
		// Codes 3 and above stop here, so the WiFi icon is not touched once the link has moved
		// past "2". For {"3","2"}, imageView4 turns to success and then the WiFi switch replaces
		// the tip with the got-WiFi text.
		if (data >= 3)
			return;

		switch (datas[0]) {
		// WiFi states "0" and "4" both show the error icon, but only "4" sets error. After "0" or
		// "1", later events keep updating the screen.
		case "0":
			imageView2.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			textViewTips.setText(R.string.sthlib_app_setting_rtk_net_WiFi_no);
			break;
		case "1":
			imageView2.setBackgroundResource(R.drawable.sthlib_app_connect_status_wait);
			textViewTips.setText(R.string.sthlib_app_BluetoothConnectingTips);
			break;
		case "2":
			imageView2.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_connect_success);
			break;
		case "3":
			imageView2.setBackgroundResource(R.drawable.sthlib_app_connect_status_success);
			textViewTips.setText(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi);
			break;
		case "4":
			imageView2.setBackgroundResource(R.drawable.sthlib_app_connect_status_error);
			error = true;
			textViewTips.setText(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi_faile);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Both buttonSure and buttonCancel only close the screen.
		finish();
	}

	@Override
	public void finish() {
		// Sent before super.finish so that every close through finish, including both buttons,
		// tells the receiver to stop.
		gnss.sendCMD(new RTKCommand("GNSS.PSIC.SICDAL", "10"));
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistered here rather than in finish, so events arriving during teardown still reach
		// the listener until destruction.
		DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
		super.onDestroy();
	}
}
