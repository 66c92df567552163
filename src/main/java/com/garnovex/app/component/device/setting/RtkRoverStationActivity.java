/*
 * Shows and edits the rover station settings of a connected RTK receiver: the cut-off angle, the
 * data link and its network rows, the radio route, the record and tilt switches, and the PPP
 * engine. onCreate wires the views through InitUI and initPPP, but only when
 * DeviceManager.rtkDevice is connected. Each change is sent through a static RTKSendCommand call,
 * often behind a loading dialog. The device answers later with an event, which eventListener
 * handles in a posted runnable: it closes the dialog, refreshes the affected row and shows a
 * success or failure tip. The current data link string decides which rows UpdateUIDataLink shows,
 * and reModeStatue syncs the radio buttons and the radio route row again on every resume.
 */
package com.garnovex.app.component.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.garnovex.app.App;
import com.garnovex.app.component.device.CorsManager;
import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.NetWorkType;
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
import com.garnovex.ui.dialog.SelectTemplateWithWifiRefreshDialog;
import com.garnovex.ui.dialog.SettingPageNetConfigAPNDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.ui.widget.UISwitch;

import java.util.ArrayList;
import java.util.Set;

/**
 * The activity is the listener for its own rows, dialogs and select bars, so callbacks are told
 * apart by view id or by the code passed to the dialog. The angle input callback acts only on 4,
 * and the APN callback acts only on type 6.
 */
public class RtkRoverStationActivity extends StyledBaseActivity implements View.OnClickListener,
		SelectInputTemplateDialog.onCustomDialogInputListener,
		SelectTemplateWithWifiRefreshDialog.onCustomDialogWithWifiRefreshListener,
		SettingPageNetConfigAPNDialog.onNetConfigListener,
		SettingItemSelectDialogBar.OnSelectListener {
	private SettingItemSelectDialogBar mRtkPPP;

	/**
	 * Holds localized display names in the iteration order of the device's available datalink set.
	 * OnSelect indexes this list and maps the picked entry back to the device string with
	 * GetPrimalString.
	 */
	private ArrayList<String> mRtkDataLinkList;

	private SettingItemSelectDialogBar mRtkDataLinkBar;
	private SettingItemSwitchBar mSettingXLinkBar;

	private RadioButton radioCrossetting;
	private RadioButton radioRoIntelligentConnect;
	private RadioButton radioRoLocation;

	private UISwitch UISwitchRadioRoute;

	private SettingItemSelectDialogBar mRadioRouteModeBar;
	private SettingItemSwitchBar mWiseLinkRouteBar;
	/**
	 * The order of the entries is a contract: index 0 means the INNER route, 1 the EXTERNAL route
	 * and 2 route off, both in OnSelect and in reModeStatue. Each call builds a new list.
	 */
	private ArrayList<String> GetNetConfigRadioRouteList() {
		ArrayList<String> results = new ArrayList<>();
		results.add(getString(R.string.sthlib_app_uhf_radio_route));
		results.add(getString(R.string.sthlib_app_exit_radio_repeater));
		results.add(getString(R.string.sthlib_app_uhf_radio_route_close));
		return results;
	}
	
	/**
	 * Stays -1 until reModeStatue or OnSelect stores an index into the radio route list;
	 * reModeStatue range-checks it before use.
	 */
	private int selectRadioRoute = -1;

	private View layoutMagneticAdjust;
	private View layoutLevelBubbleAdjust;
	private SettingItemSwitchBar mKeepOriginalDataBar;
	private SettingItemSwitchBar mAcclivitousEqualizeDataBar;
	/**
	 * Slot 0 tracks the APN reply, slot 1 the user reply and slot 2 the password reply.
	 * onApnConfigListener marks all three as waiting before it sends anything.
	 */
	private int[] mApnConfigStatus = new int[3];

	/**
	 * Stays null when the device is not connected at onCreate. reModeStatue checks for null;
	 * InitUI and initPPP are only called after this field is set.
	 */
	private Gnss gnss = null;
	/**
	 * Kept so that onPause can dismiss the WiFi list dialog.
	 */
	private SelectTemplateWithWifiRefreshDialog selectDialog;

	/**
	 * The order of steps matters. The two adjust rows must be found before
	 * updateAcclivitousEqualize uses them, mRtkDataLinkBar before refreshLinkData, and the route
	 * bars and radio buttons before UpdateUIDataLink changes them.
	 */
	private void InitUI() {
		View tmpView = findViewById(R.id.layoutRoverStationClosingAngle);
		if (tmpView != null) {
			tmpView.setOnClickListener(this);
		}

		layoutLevelBubbleAdjust = findViewById(R.id.layoutLevelBubbleAdjust);
		layoutLevelBubbleAdjust.setOnClickListener(this);
		layoutMagneticAdjust = findViewById(R.id.layoutMagneticAdjust);
		layoutMagneticAdjust.setOnClickListener(this);

		// The magnetic row is hidden when the device's function set lacks "SENSOR";
		// updateAcclivitousEqualize keeps that row hidden afterwards.
		if (!(gnss.getContent().getAvailableFunction().contains("SENSOR"))) {
			View view = (View) findViewById(R.id.layoutMagneticAdjust);
			view.setVisibility(View.GONE);
		}

		mAcclivitousEqualizeDataBar = findViewById(R.id.acclivitousEqualizeDataBar);
		// The tilt switch state comes from the static RTKSendCommand.useAAT, not from the device
		// content. A change sends intDeviceAAT, updates the adjust rows, and stores the flag so
		// that the next opening of the screen shows the same state.
		updateAcclivitousEqualize(RTKSendCommand.useAAT);
		mAcclivitousEqualizeDataBar.setChecked(RTKSendCommand.useAAT);
		mAcclivitousEqualizeDataBar
				.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
					@Override
					public void OnChecked(SettingItemSwitchBar view, boolean isCheck) {
						RTKSendCommand.intDeviceAAT(isCheck);
						updateAcclivitousEqualize(isCheck);
						RTKSendCommand.useAAT = isCheck;
					}
				});
		UpdateUI();

		mRtkDataLinkBar = (SettingItemSelectDialogBar) findViewById(R.id.settingRtkDataLinkBar);
		// Fills the select list from the device's available datalinks before the listener is
		// attached.
		refreshLinkData();

		mRtkDataLinkBar.setOnSelectListener(this);

		mWiseLinkRouteBar = (SettingItemSwitchBar) findViewById(R.id.wiseLindRouteBar);
		
		mRadioRouteModeBar = (SettingItemSelectDialogBar) findViewById(R.id.radioRouteModeBar);
		mRadioRouteModeBar.setListData(GetNetConfigRadioRouteList());
		mRadioRouteModeBar.setOnSelectListener(this);

 		mKeepOriginalDataBar = findViewById(R.id.keepOriginalDataBar);
		// Starts from the device's record flag. A toggle sends setRTKRecord, and the
		// "DEVICE.RECORD.RTK_RECORD" reply only shows a tip.
		mKeepOriginalDataBar.setChecked(gnss.getContent().isDeviceRecordRtkRecord());
		mKeepOriginalDataBar
				.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
					@Override
					public void OnChecked(SettingItemSwitchBar view, boolean isCheck) {
						RTKSendCommand.setRTKRecord(isCheck);
					}
				});

		mSettingXLinkBar = (SettingItemSwitchBar) findViewById(R.id.settingXLinkBar);

		tmpView = findViewById(R.id.layoutSettingRtkNetConfig);
		if (tmpView != null) {
			tmpView.setOnClickListener(this);
		}

		radioCrossetting = findViewById(R.id.radioCrossetting);
		radioRoIntelligentConnect = findViewById(R.id.radioRoIntelligentConnect);
		radioRoLocation=findViewById(R.id.radioRoLocation);

		// Sets the first visibility of the rows from the device's current link. The radio route
		// row is hidden again below when "RADIO_ROUTE" is not available.
		UpdateUIDataLink(gnss.getContent().getCurDataLink());
		if (!gnss.getContent().getAvailableFunction().contains("RADIO_ROUTE")) {
			mRadioRouteModeBar.setVisibility(View.GONE);
		}

		tmpView = findViewById(R.id.layoutIntelligentConnect);
		tmpView.setOnClickListener(this);

		tmpView = findViewById(R.id.layoutSettingRtkNetConfigWifiConfig);
		if (tmpView != null) {
			tmpView.setOnClickListener(this);
		}

		tmpView = findViewById(R.id.layoutSettingRtkNetConfigApn);
		if (tmpView != null) {
			tmpView.setOnClickListener(this);
		}

		// The XLink switch gets its state and listener only when the available datalinks contain
		// "SLINK". A toggle writes to the device content, and the reply arrives as
		// "GNSS.XFILL.ENABLE".
		if (gnss.getContent().getAvailableDatalink().contains("SLINK")) {
			mSettingXLinkBar.setVisibility(View.VISIBLE);
			mSettingXLinkBar.setChecked(gnss.getContent().isGnssXfillEnable());
			mSettingXLinkBar
					.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
						@Override
						public void OnChecked(SettingItemSwitchBar view,
											  boolean isCheck) {
							gnss.getContent().setGnssXfillEnable(isCheck);
						}
					});
		}

		// Without "WIS" this switch gets no state and no listener. UpdateUIDataLink decides
		// whether it is visible.
		if (gnss.getContent().getAvailableFunction().contains("WIS")){
			mWiseLinkRouteBar.setChecked(gnss.getContent().isDeviceWiselinkRoute());
			mWiseLinkRouteBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
				@Override
				public void OnChecked(SettingItemSwitchBar view, boolean isCheck) {
					gnss.getContent().setDeviceWiselinkRoute(isCheck);
				}
			});
		}
		tmpView=findViewById(R.id.layoutLocation);
		tmpView.setOnClickListener(this);
	}

	/**
	 * The loading dialog stays open until the "GNSS.CUTANGLE" reply hides it.
	 */
	private void SetBaseStationClosingAngle(int newAngle) {
		ShowLoadingDialog(-1, -1);
		RTKSendCommand.setCurMaskAngle(newAngle);
	}

	/**
	 * Unique id 1001 lets OnLoadingDialogTimeOut reset the data link bar if no
	 * "DEVICE.CUR_DATALINK" reply closes this dialog first.
	 */
	private void SetSettingDataLink(String newDataLink) {
		ShowLoadingDialog(1001, 5000);
		RTKSendCommand.setCurDataLink(newDataLink);
	}

	private void UpdateUI() {
		// 卫星截止角
		SettingItemSelectDialogBar closingAngleBar = (SettingItemSelectDialogBar) findViewById(R.id.layoutRoverStationClosingAngle);
		// The cast drops any fraction, so an angle of 10.5 shows as "10".
		closingAngleBar.setValue((int) gnss.getContent().getCutAngle()
				+ "");
	}

	/**
	 * The APN and WiFi rows, the first radio button and the location row start hidden; the switch
	 * below then shows the ones that fit the link. Of the APN and WiFi rows, only the WiFi row is
	 * shown again, and only for WIFI.
	 */
	private void UpdateUIDataLink(String strDataLink) {
		View NetConfigLayoutObject = findViewById(R.id.layoutSettingRtkNetConfig);
		View layoutSettingRtkNetConfigApn = findViewById(R.id.layoutSettingRtkNetConfigApn);
		View layoutSettingRtkNetConfigWifiConfig = findViewById(R.id.layoutSettingRtkNetConfigWifiConfig);

		View layoutIntelligentConnect = findViewById(R.id.layoutIntelligentConnect);
		View layoutLocation=findViewById(R.id.layoutLocation);
		layoutSettingRtkNetConfigApn.setVisibility(View.GONE);
		layoutSettingRtkNetConfigWifiConfig.setVisibility(View.GONE);
		
		// When either value is missing, the method returns here and the rows hidden above stay
		// hidden.
		if (NetConfigLayoutObject == null || strDataLink == null) {
			return;
		}

		mRtkDataLinkBar.setVisibility(View.VISIBLE);
		if(mRtkDataLinkBar != null){
			// The bar shows the localized name that StringManage gives for the device link string.
			mRtkDataLinkBar.setValue(StringManage.getInstance().getLocalLanguage(this,strDataLink));
		}
		setControlText(R.id.textView2,
				getString(R.string.sthlib_app_setting_rtk_data_net_setting));
		radioCrossetting.setVisibility(View.GONE);
		layoutLocation.setVisibility(View.GONE);
		
		// Any link other than BLUETOOTH closes the CorsManager session.
		if (!strDataLink.equals("BLUETOOTH")){
			CorsManager.GetInstance().Close();
		}

		// The match is case-sensitive, while reModeStatue compares ignoring case. An unknown
		// string falls to default, which hides the network rows.
		switch (strDataLink) {
		case "WIFI":
			NetConfigLayoutObject.setVisibility(View.VISIBLE);
			layoutSettingRtkNetConfigWifiConfig.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutSettingRtkNetSetting).setVisibility(View.VISIBLE);
			((SettingItemSelectDialogBar) layoutSettingRtkNetConfigWifiConfig).setValue(gnss.getContent().getNetworkWifiClientWorkpara());

			if (gnss.getContent().getAvailableFunction().contains("WIS")){
				layoutIntelligentConnect.setVisibility(View.VISIBLE);
				mWiseLinkRouteBar.setVisibility(View.VISIBLE);
				radioCrossetting.setVisibility(View.VISIBLE);
				setControlText(R.id.textView2, getString(R.string.sthlib_app_cros_connect));
			}

			if(gnss.getContent().getAvailableFunction().contains("RADIO_ROUTE")){
				mRadioRouteModeBar.setVisibility(View.VISIBLE);
			}
			// Checks the radio button that matches the device's work mode.
			reModeStatue();

			if(gnss.getContent().isRTKSpecificCmcc()){
				// For WIFI the location row appears only when the device flag is set; for
				// CELLULAR_NET it is always shown.
				layoutLocation.setVisibility(View.VISIBLE);
			}
			break;
		case "CELLULAR_NET":
			NetConfigLayoutObject.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutSettingRtkNetSetting).setVisibility(View.VISIBLE);
			if (gnss.getContent().getAvailableFunction().contains("WIS")){
				layoutIntelligentConnect.setVisibility(View.VISIBLE);
				mWiseLinkRouteBar.setVisibility(View.VISIBLE);
				setControlText(R.id.textView2, getString(R.string.sthlib_app_cros_connect));
				radioCrossetting.setVisibility(View.VISIBLE);
			}

			if(gnss.getContent().getAvailableFunction().contains("RADIO_ROUTE")){
				mRadioRouteModeBar.setVisibility(View.VISIBLE);
			}
			layoutLocation.setVisibility(View.VISIBLE);
			reModeStatue();
			break;
		case "EXT":
			layoutIntelligentConnect.setVisibility(View.GONE);
			NetConfigLayoutObject.setVisibility(View.GONE);
			mRadioRouteModeBar.setVisibility(View.GONE);
			mWiseLinkRouteBar.setVisibility(View.GONE);
			break;
		case "UHF":
			NetConfigLayoutObject.setVisibility(View.VISIBLE);
			// UHF keeps the config row but hides the net setting row and clears its content text.
			findViewById(R.id.layoutSettingRtkNetSetting).setVisibility(View.GONE);
			mRadioRouteModeBar.setVisibility(View.GONE);
			layoutIntelligentConnect.setVisibility(View.GONE);
			mWiseLinkRouteBar.setVisibility(View.GONE);
			setControlText(R.id.textViewSettingRtkNetConfigContent, "");
			break;
		case "BLUETOOTH":
			NetConfigLayoutObject.setVisibility(View.VISIBLE);
			findViewById(R.id.layoutSettingRtkNetSetting).setVisibility(View.VISIBLE);
			layoutIntelligentConnect.setVisibility(View.GONE);
			mWiseLinkRouteBar.setVisibility(View.GONE);
			if(gnss.getContent().getAvailableFunction().contains("RADIO_ROUTE")){
				mRadioRouteModeBar.setVisibility(View.VISIBLE);
			}

			reModeStatue();
			// The phone-side rows appear only once CorsManager holds account data. The network
			// type stored in DeviceLibConfigWrapper may be one value that is replaced by
			// PhoneNtrip, and then each radio button is checked only when the stored type matches
			// its own value.
			if(CorsManager.GetInstance().getM_CorsData() != null){
				layoutLocation.setVisibility(View.VISIBLE);
				setControlText(R.id.textView2, getString(R.string.sthlib_app_cros_connect));
				radioCrossetting.setVisibility(View.VISIBLE);
				if(DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.RTKCMCC.getValue()){
					DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.PhoneNtrip.ordinal());
				}
				if(radioCrossetting != null){
					radioCrossetting.setChecked(DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneNtrip.getValue());
				}

				if(radioRoIntelligentConnect != null){
					radioRoIntelligentConnect.setChecked(DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneWiseLink.getValue());
				}
				if(radioRoLocation!=null){
					radioRoLocation.setChecked(DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneCMCC.getValue());
				}
			}
			break;
		default:
			NetConfigLayoutObject.setVisibility(View.GONE);
			layoutIntelligentConnect.setVisibility(View.GONE);
			mRadioRouteModeBar.setVisibility(View.GONE);
			mWiseLinkRouteBar.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void OnLoadingDialogTimeOut() {
		// Only the data link dialog (unique 1001) resets the bar to the link the device still
		// reports, in place of the entry that was picked.
		if (LoadingUnique == 1001) {
			if(mRtkDataLinkBar != null){
				mRtkDataLinkBar.setValue(StringManage.getInstance().getLocalLanguage(this,gnss.getContent().getCurDataLink()));
			}
		}

		super.OnLoadingDialogTimeOut();
	}

	/**
	 * For the data link bar, the device's link is compared ignoring case with the picked display
	 * entry; when they match, nothing is sent. For the radio route, index 0 sends INNER, 1 sends
	 * EXTERNAL and any other index turns the route off. For PPP, the index is stored as the engine
	 * type, and only index 1 enables BDS PPP.
	 */
	@Override
	public void OnSelect(SettingItemSelectDialogBar item, int index) {
		if (item.getId() == R.id.settingRtkDataLinkBar) {
			if (gnss.getContent().getCurDataLink()
					.compareToIgnoreCase(mRtkDataLinkList.get(index)) == 0) {
				return;
			}

			SetSettingDataLink(StringManage.getInstance().GetPrimalString(mRtkDataLinkList.get(index)));
		}else if(item.getId() == R.id.radioRouteModeBar){
			selectRadioRoute = index;
			if (index == 0){
				RTKSendCommand.setRadioRoute(true, "INNER");
			}else if(index == 1){
				RTKSendCommand.setRadioRoute(true, "EXTERNAL");
			}else {
				RTKSendCommand.setRadioRoute(false, "EXTERNAL");
			}

		}else if(item.getId() == R.id.settingRtkPPP){
			gnss.getContent().setPositionEngineType(index);
			if(index == 1){
				RTKSendCommand.setBDSPPP(true);
			}else{
				RTKSendCommand.setBDSPPP(false);
			}
		}
	}

	@Override
	public void onApnConfigListener(int type, String apn, String userName, String password) {
		// The bar shows the new APN before the device confirms it. All three slots are marked
		// waiting so that the APN event handler can wait for the APN, user and password replies
		// and then close the loading dialog and show one tip.
		if (type == 6) {
			SettingItemSelectDialogBar apnBar = (SettingItemSelectDialogBar)findViewById(R.id.layoutSettingRtkNetConfigApn);
			apnBar.setValue(apn);

			mApnConfigStatus[0] = mApnConfigStatus[1] = mApnConfigStatus[2] = 1;
			ShowLoadingDialog(-1, -1);

			RTKSendCommand.setAPN(apn);
			RTKSendCommand.setAPNUserAndPassword(userName, password);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the target for the tapped row. The angle dialog returns its text through
		// onCustomDialogInputListener.
		if (v.getId() == R.id.layoutRoverStationClosingAngle) {
			// 卫星截止角
			SelectInputTemplateDialog.newInstance(
					getString(R.string.sthlib_app_satellite_angle), 4, 2, "", 2)
					.show(getFragmentManager(), "InputDialog");
		} else if (v.getId() == R.id.layoutSettingRtkNetConfig) {
			// Each link opens its own editor: UHF opens its own activity, and the list activity
			// gets DataType 1 for CELLULAR_NET, 2 for WIFI and 3 for BLUETOOTH. Any other link, or
			// a different letter case, does nothing.
			String strDataLink = gnss.getContent().getCurDataLink();

			if (strDataLink.compareTo("UHF") == 0) {
				Intent newIntent = new Intent(this, RtkUHFConfigINRSActivity.class);
				startActivity(newIntent);
			} else if (strDataLink.compareTo("CELLULAR_NET") == 0) {
				Intent newIntent = new Intent(this, RtkNetDataListActivity.class);
				newIntent.putExtra("DataType", 1);
				startActivity(newIntent);
			} else if (strDataLink.compareTo("WIFI") == 0) {
				Intent newIntent = new Intent(this, RtkNetDataListActivity.class);
				newIntent.putExtra("DataType", 2);
				startActivity(newIntent);
			} else if (strDataLink.compareTo("BLUETOOTH") == 0) {
				Intent newIntent = new Intent(this, RtkNetDataListActivity.class);
				newIntent.putExtra("DataType", 3);
				startActivity(newIntent);
			}
		}
		else if (v.getId() == R.id.layoutLevelBubbleAdjust) {
			Intent newIntent = new Intent(this, RtkLevelBubbleAdjustActivity.class);
			startActivity(newIntent);
		} else if (v.getId() == R.id.layoutMagneticAdjust) {
			Intent newIntent = new Intent(this, RtkMagneticAdjustActivity.class);
			startActivity(newIntent);
		} else if (v.getId() == R.id.layoutSettingRtkNetConfigWifiConfig) {
			// The device's access points are copied field by field into the UI entity type that
			// the dialog takes. A null set gives an empty list, and the list order is the set's
			// iteration order, which the select callback relies on.
			Set<WifiApPara> wifiApListPara = gnss.getContent().getNetworkWifiClientAplist();
			ArrayList<com.garnovex.ui.entity.WifiApPara> wiseParas = new ArrayList<>();

			if(wifiApListPara != null) {
				for (WifiApPara Paras : wifiApListPara) {
					com.garnovex.ui.entity.WifiApPara wiseWifiApPara = new com.garnovex.ui.entity.WifiApPara();
					wiseWifiApPara.strSSID = Paras.strSSID;
					wiseWifiApPara.nSignal = Paras.nSignal;
					wiseWifiApPara.bEncryption = Paras.bEncryption;
					wiseParas.add(wiseWifiApPara);
				}
			}

			selectDialog = SelectTemplateWithWifiRefreshDialog.newInstance(
					getString(R.string.sthlib_app_setting_rtk_net_config_wifi), wiseParas,
					-1, 6);
			selectDialog.show(getSupportFragmentManager(), "SelectDialog");
		} else if (v.getId() == R.id.layoutSettingRtkNetConfigApn) {
			// The dialog opens filled in with the device's current APN and the Ntrip user name and
			// password.
			SettingPageNetConfigAPNDialog.newInstance(
					getString(R.string.sthlib_app_setting_rtk_net_config_apn),
					gnss.getContent().getNetworkCellularNetApn(),
					gnss.getContent().getNtripWorkparaUserName(),
					gnss.getContent().getNtripWorkparaPassword(), 6)
					.show(getSupportFragmentManager(), "ApnDialog");
		}else if(v.getId() == R.id.layoutIntelligentConnect){
			Intent newIntent = new Intent(this, RtkNetApnIntelligentConnectActivity.class);
			newIntent.putExtra("mode",1);
			startActivity(newIntent);
		} else if (v.getId() == R.id.layoutLocation) {
			Intent newIntent = new Intent(this, RtkCmccConnectActivity.class);
			startActivity(newIntent);
		}

	}

	/**
	 * Rebuilds the list from scratch each time, both from InitUI and on a
	 * "DEVICE.AVAILABLE_DATALINK" event. An empty set leaves the bar with an empty list.
	 */
	private void refreshLinkData(){
		Set<String> supportList = gnss.getContent().getAvailableDatalink();
		mRtkDataLinkList = new ArrayList<>();
		for (String linkName:supportList
			 ) {
			mRtkDataLinkList.add(StringManage.getInstance().getLocalLanguage(this,linkName));
		}
		mRtkDataLinkBar.setListData(mRtkDataLinkList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sthlib_app_activity_rtk_rover_station);

		CustomTitleBar topTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		topTitleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

		// When the device is not connected, the method returns here: gnss stays null and no rows
		// are wired.
		if (!DeviceManager.rtkDevice.isConnected()) {
			return;
		}
		gnss = DeviceManager.rtkDevice.getAPI();

		// The account is only queried when the stored CORS data does not validate.
		if(!CorsManager.GetInstance().isCorsDataValidate()) {
			CorsManager.GetInstance().queryCorsAccount();//获取账号
		}
		InitUI();
		initPPP();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener that onResume registered.
		DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Closes the WiFi list dialog before the activity pauses, if one has been opened.
		if(selectDialog != null){
			selectDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered on every resume, and the radio buttons and route row are
		// synced again to the device state.
		DeviceManager.rtkDevice.registerEventListener(eventListener);
		reModeStatue();
	}

	@Override
	public void onCustomDialogInputListener(int unique, String strValue) {
		// Only the angle dialog's code 4 is handled. Input that does not parse as an int, such as
		// "15.5", is dropped without sending; "15" sends 15.
		if (unique == 4) {
			int iAngle = 0;
			try {
				iAngle = Integer.parseInt(strValue);
			} catch (NumberFormatException e) {
				return;
			}

			SetBaseStationClosingAngle(iAngle);
		}
	}

	/**
	 * Handles only DEVICE_SIC_EVENT. In the handlers below, an isSuccess of 0 means success.
	 */
	DeviceEventListener eventListener = new DeviceEventListener() {

		@Override
		public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String eventType, int isSuccess, Object... eventExtMessages) {
			if (event == DeviceEvent.DEVICE_SIC_EVENT) {
				// All view work for an event runs inside the runnable given to App.post. The
				// runnable reads eventType, isSuccess and eventExtMessages from the listener call.
				App.post(new Runnable() {

					@Override
					public void run() {
						if (TextUtils.isEmpty(eventType)) {
							return;
						}

						switch (eventType) {
						case "GNSS.CUTANGLE":
							HideLoadingDialog();
							if (isSuccess == 0) {
								// The reply carries the angle as a string in the first extra. A
								// value such as "10.0" is split at the dot so that the bar shows
								// "10".
								String strValue = (String) eventExtMessages[0];
								String[] angleParts = {strValue};
								if(strValue.contains("."))
									angleParts = strValue.split("\\.");

								SettingItemSelectDialogBar closingAngleBar = (SettingItemSelectDialogBar) findViewById(R.id.layoutRoverStationClosingAngle);
								closingAngleBar.setValue(angleParts[0]);
							}

							ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							break;
						case "DEVICE.CUR_DATALINK":
							// Status 10 only refreshes the rows, with no tip and without closing
							// the loading dialog.
							if (isSuccess == 10) {
								UpdateUIDataLink(gnss.getContent().getCurDataLink());
								break;
							}

							HideLoadingDialog();
							if (isSuccess == 0) {
								String strDataLink = gnss.getContent().getCurDataLink();
								UpdateUIDataLink(strDataLink);
							}

							ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							break;
						case "NETWORK.WIFI.CLIENT.APLIST":
							 HideLoadingDialog();
							 ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							 // The refresh row closed the WiFi dialog, so it opens again with the
							 // new list while the screen can still show it.
							 if (isSuccess == 0 && !getSupportFragmentManager().isStateSaved())
								 onClick(findViewById(R.id.layoutSettingRtkNetConfigWifiConfig));
							 break;
						case "DEVICE.AVAILABLE_DATALINK":
							refreshLinkData();
							break;
						case "DEVICE.RADIO_ROUTE":
							HideLoadingDialog();
							ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							break;
						case "NETWORK.WIFI.CLIENT.WORKPARA":
							 HideLoadingDialog();
							 SettingItemSelectDialogBar wifiConfigBar = findViewById(R.id.layoutSettingRtkNetConfigWifiConfig);
							 wifiConfigBar.setValue(gnss.getContent().getNetworkWifiClientWorkpara());
							 ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							 break;
						// The APN, its user and its password each reply on their own (1 waiting,
						// 2 success, -1 failure). The last of the three closes the loading dialog.
						case "NETWORK.CELLULAR_NET.APN":
						case "NETWORK.CELLULAR_NET.APN_USER":
						case "NETWORK.CELLULAR_NET.APN_PASSWORD": {
							// The slot comes from the event name: "_USER" gives 1, "_PASSWORD"
							// gives 2 and the plain APN event gives 0. A reply for a slot that is
							// not waiting is ignored. For example, if the user reply fails and the
							// other two succeed, the third reply closes the dialog with the
							// failure tip.
							int slot = eventType.endsWith("_USER") ? 1 : eventType.endsWith("_PASSWORD") ? 2 : 0;
							if (mApnConfigStatus[slot] != 1) break;
							mApnConfigStatus[slot] = isSuccess == 0 ? 2 : -1;
							if (mApnConfigStatus[0] != 1 && mApnConfigStatus[1] != 1 && mApnConfigStatus[2] != 1) {
								HideLoadingDialog();
								boolean allSet = mApnConfigStatus[0] == 2 && mApnConfigStatus[1] == 2 && mApnConfigStatus[2] == 2;
								ShowTipsInfo(allSet ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							}
							break;
						}
						// These three switches opened no loading dialog, so their replies only
						// show a tip.
						case "DEVICE.RECORD.RTK_RECORD":
							ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							 break;
						case "GNSS.XFILL.ENABLE":
							ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							break;
						case "DEVICE.WISELINK_ROUTE":
							ShowTipsInfo(isSuccess == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
							break;
						default:
							break;
						}
					}
				});
			}
		}
	};


	//WIFI list select to confirm WIFI connection
	@Override
	public void onCustomDialogWithWifiSelectListener(int unique, int selectIndex, ArrayList<com.garnovex.ui.entity.WifiApPara> wiseLinkWifiPara,
													 String passWord) {
		// selectIndex points into the list that the dialog hands back, which was built in onClick
		// from the device's access point set.
		com.garnovex.ui.entity.WifiApPara wifiApPara = wiseLinkWifiPara.get(selectIndex);
		ShowLoadingDialog(-1, -1,getString(R.string.sthlib_app_WifiConnecting));
		RTKSendCommand.connectWifi(wifiApPara.strSSID, passWord);
	}
	//WIFI list refresh
	@Override
	public void onCustomDialogWithWifiRefreshPleaseListener() {
		// The "NETWORK.WIFI.CLIENT.APLIST" reply closes this dialog and opens the list again.
		ShowLoadingDialog(-1, 18000,getString(R.string.sthlib_app_WifiListRefreshing));
		RTKSendCommand.scanWIFI();
	}

	/**
	 * For CELLULAR_NET and WIFI, the device's Ntrip work mode picks the radio button: one mode
	 * string checks the second button, another checks the third, and any other string checks the
	 * first. For BLUETOOTH, the phone-side network type picks it.
	 */
	private void reModeStatue(){
		if (gnss == null) {
			return;
		}

		if("CELLULAR_NET".equalsIgnoreCase(gnss.getContent().getCurDataLink())
				|| "WIFI".equalsIgnoreCase(gnss.getContent().getCurDataLink())){
			if (gnss.getContent().getNtripWorkparaMode().equalsIgnoreCase("wiselink")){
				radioCrossetting.setChecked(false);
				radioRoIntelligentConnect.setChecked(true);
				if (radioRoLocation != null) {
					radioRoLocation.setChecked(false);
				}
			}else if (gnss.getContent().getNtripWorkparaMode().equalsIgnoreCase("cmcc")){
				radioCrossetting.setChecked(false);
				radioRoIntelligentConnect.setChecked(false);
				if (radioRoLocation != null) {
					radioRoLocation.setChecked(true);
				}
			}else{
				radioCrossetting.setChecked(true);
				radioRoIntelligentConnect.setChecked(false);
				if (radioRoLocation != null) {
					radioRoLocation.setChecked(false);
				}
			}
		}else if ("BLUETOOTH".equalsIgnoreCase(gnss.getContent().getCurDataLink())) {
			if(radioCrossetting != null){
				radioCrossetting.setChecked(DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneNtrip.getValue());
			}
			if(radioRoLocation != null){
				radioRoLocation.setChecked(DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneCMCC.getValue());
			}
			if(radioRoIntelligentConnect != null){
				radioRoIntelligentConnect.setChecked(DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneWiseLink.getValue());	
			}
		}

		// An empty route string leaves the row as it is. An enabled route maps INNER to 0 and
		// EXTERNAL to 1, and any other string keeps the previous index. A disabled route gives 2.
		// The range check skips the -1 start value.
		if(!TextUtils.isEmpty(gnss.getContent().getDeviceRadioRoute())) {
			if (gnss.getContent().isDeviceRadioRoute()) {
				if (gnss.getContent().getDeviceRadioRoute().equalsIgnoreCase("INNER")) {
					selectRadioRoute = 0;
				} else if (gnss.getContent().getDeviceRadioRoute().equalsIgnoreCase("EXTERNAL")) {
					selectRadioRoute = 1;
				}
			} else {
				selectRadioRoute = 2;
			}

			if (selectRadioRoute >= 0 && selectRadioRoute < GetNetConfigRadioRouteList().size()) {
				mRadioRouteModeBar.setValue(GetNetConfigRadioRouteList().get(selectRadioRoute));
			}
		}
	}
	/**
	 * The engine type is set to match the index shown, so the content and the bar agree before any
	 * pick. Without "PPP" the row is hidden and gets no listener.
	 */
	private void initPPP(){
		if(gnss.getContent().getAvailableFunction().contains("PPP")) {
			mRtkPPP = (SettingItemSelectDialogBar) findViewById(R.id.settingRtkPPP);
			if (gnss.getContent().isBDSPPPEnable()) {
				mRtkPPP.setIndex(1);
				gnss.getContent().setPositionEngineType(1);
			} else {
				mRtkPPP.setIndex(0);
				gnss.getContent().setPositionEngineType(0);
			}
			mRtkPPP.setOnSelectListener(this);
		}else{
			findViewById(R.id.settingRtkPPP).setVisibility(View.GONE);
		}
	}

	/**
	 * The level bubble row follows the switch. The magnetic row follows it only with "SENSOR", so
	 * the hiding done in InitUI is never undone.
	 */
	private void updateAcclivitousEqualize(boolean isCheck){
		layoutLevelBubbleAdjust.setVisibility(isCheck?View.VISIBLE:View.GONE);
		if (gnss.getContent().getAvailableFunction().contains("SENSOR")) {
			layoutMagneticAdjust.setVisibility(isCheck?View.VISIBLE:View.GONE);
		}
	}
}
