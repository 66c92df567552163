/*
 * Lets the user register (activate) the connected instrument, either by typing or scanning an
 * authorization code or by fetching codes online, and turns the result into device commands. Both
 * paths parse text into CommandItem lists with CommandManager, enqueue them on DeviceCommandQueue
 * and show the command-waiting layout, which blocks finish() while it is visible. The online path
 * fires two asynchronous requests. Both append to registerResults and post to messageHandler once
 * enough commands have arrived. RegisterEvent callbacks and the waiting layout's listener share
 * the commandRunning flag, which decides whether a successful command run closes the screen.
 */
package com.melvilor.device.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.south.survx.R;
import com.txkj.cors.sdk.util.RegisterServiceUtil;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.NumberParser;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.setting.coordsystem.ScanActivity;

import java.io.IOException;
import java.util.ArrayList;

import app.event.device.RegisterEvent;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import org.json.JSONObject;

public class InstrumentRegisterActivity_TX extends CommonEventBaseActivity implements OnClickListener {

	/**
	 * True while an enqueued registration is in progress. If the waiting layout reports completion
	 * while this is still true, the screen stays open. It is cleared by a success RegisterEvent or
	 * by cancelling.
	 */
	private boolean commandRunning = false;
	
	/**
	 * Commands collected from both online requests. It is cleared at the start of each online
	 * attempt and enqueued as one batch by message 1.
	 */
	private ArrayList<CommandItem> registerResults = new ArrayList<>();
	
	/**
	 * Created with the no-argument constructor during activity construction, so it handles
	 * messages on the main thread. Message 0 closes the screen and message 1 sends the collected
	 * online commands to the device.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
	
			switch (msg.what) {
			case 0:
				finish();			
				break;
			case 1:
				// Nothing is enqueued if neither request produced commands.
				if (registerResults != null && registerResults.size() > 0) {
					DeviceCommandQueue.getInstance().enqueue(registerResults);
					commandRunning = true;
					CustomCommandWaittingLayout layout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
					layout.show();
				}
				break;
			default:
				break;
			}
		}
	};
	
    private boolean checkCameraPermission() {
        // With no camera a toast is shown, yet true is still returned, so the caller goes on to
        // start the scanner.
        if (DeviceCommand.getCameraCount() == 0) {
            showToast(getString(R.string.toast_error_no_camera));
            return true;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        	// Request code 1234 must match the check in onRequestPermissionsResult. Returning
        	// false means no scan starts now; after the grant the user has to tap again.
        	ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 1234);
            return false;
        }
        return true;
    }
	
	private void initViews() {
		setViewClickListener(R.id.button_Activation, this);
		setViewClickListener(R.id.button_Activation_Online, this);
		setViewClickListener(R.id.button_ImuRegister, this);
		setViewClickListener(R.id.button_Copy, this);

		CustomLabelLayout labelLayout = findViewById(R.id.linearLayout_Code);
		labelLayout.setOnRightClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Tapping the right side of the code row opens a ZXing scan with the custom
                // capture screen, and the scanned text arrives in onActivityResult.
                if (checkCameraPermission()) {
                    IntentIntegrator qrScanner = new IntentIntegrator(InstrumentRegisterActivity_TX.this);
                    qrScanner.setOrientationLocked(false);
                    qrScanner.setCaptureActivity(ScanActivity.class);
                    qrScanner.setCameraId(0);
                    qrScanner.setBeepEnabled(false);
                    qrScanner.initiateScan();
                }				
			}
		});
		
		// The IMU row is shown only when the app supports IMU keys and the key has a '|' after its
		// first character; a '|' at index 0 does not count.
		if (AppContext.getAppId().isImuKeySupported() && DeviceConnectManager.getInstance().deviceConfig.imuKey.indexOf('|') > 0) {
			setViewVisibility(R.id.linearLayout_ImuKey, View.VISIBLE);
		}
	
		//检测命令执行进度
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.CommandListener() {
			
			@Override
			public void onCommandFinished(boolean b_Result) {
				// While a batch is marked running, completion does nothing. Only after a success
				// event has cleared the flag does a successful run close the screen through
				// message 0.
				if (commandRunning)
				{
					return;
				}
				
				if (b_Result) {
					if (messageHandler != null) {
						messageHandler.sendEmptyMessage(0);
					}
				}				
			}
			
			@Override
			public void onCancel() {
				// Cancelling resets the flag so that a later successful command run may close the
				// screen.
				commandRunning = false;
			}
		});
		
		// Values parsed as 20000000 or less show the not-enabled text instead of the raw value.
		// For example, 15000000 shows the text and 20000001 shows the string itself.
		if(NumberParser.parseNumber(DeviceConnectManager.getInstance().deviceConfig.registerTime) <= 20000000){
			setEditTextValue(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
		}else{
			setEditTextValue(R.id.editText_register_time, DeviceConnectManager.getInstance().deviceConfig.registerTime);
		}
		
		setEditTextValue(R.id.editText_InstrumentID, DeviceConnectManager.getInstance().deviceConfig.instrumentId);
		setViewVisibility(R.id.editText_register_time,View.VISIBLE);

	}
	
	private void activateWithCode()
	{
		String str_AuthCode = getEditTextValue(R.id.edit_auth_code);
		// An empty field only shows a prompt; nothing is sent.
		if (str_AuthCode.isEmpty())
		{
			showToastResource(R.string.string_prompt_registration_code_null);
			return;
		}

		// A null parse result means nothing is enqueued and the waiting layout stays hidden.
		ArrayList<CommandItem> listCommand = CommandManager.getInstance().parseCommands(str_AuthCode);

		if (listCommand != null)
		{
			DeviceCommandQueue.getInstance().enqueue(listCommand);
			commandRunning = true;
			CustomCommandWaittingLayout layout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			layout.show();
		}
	}

	private void activateOnline()
	{
		// Starting from an empty list lets the size checks below count only commands from this
		// attempt.
		registerResults.clear();
		try{
			// The first request passes the permission code, product and owner IDs, register time,
			// current position, device model, phone brand, serial, OS release and app version. Its
			// result reaches the device only through messageHandler.
			RegisterServiceUtil.sendRegisterRequest(DeviceConnectManager.getInstance().deviceConfig.registration.permissionCode,
					DeviceConnectManager.getInstance().deviceConfig.productId,
					DeviceConnectManager.getInstance().deviceConfig.ownerId,
					DeviceConnectManager.getInstance().deviceConfig.registerTime,
					SolutionLocation.getInstance().getLatitude(),
					SolutionLocation.getInstance().getLongitude(),
					DeviceConnectManager.getInstance().deviceConfig.deviceModel,
					android.os.Build.BRAND,
					DeviceCommand.getDeviceSerial(),
					android.os.Build.VERSION.RELEASE,
					AppContext.getAppVersion(), new RegisterServiceUtil.RegisterCallBack() {
				@Override
				public void onCallBack(String result) {
					if(result != null && !result.isEmpty()) {
						ArrayList<CommandItem> commands = CommandManager.getInstance().parseCommands(result);
						if (commands != null) {
							registerResults.addAll(commands);
						}
					}

					// The batch is sent once both sources are in or one came back empty. For
					// example, 2 commands from each source give size 4; 2 commands from the other
					// source plus an empty result here give size 2.
					if(registerResults.size() == 4 || ((result == null || result.isEmpty()) && registerResults.size() == 2)) {
						messageHandler.sendEmptyMessage(1);
					}
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			// A thrown exception only shows a connection-failure toast; the second request below
			// still runs.
			showToastResource(R.string.SYS_GPRS_STAT_CONNECTFAIL);
		}

		//Net
		String url = "http://register.service.example/Service/GetPermissionCode?pid=" + DeviceConnectManager.getInstance()
				.deviceConfig.productId;
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		Request request = builder.build();

		// The second request asks the service for a permission code by product ID. OkHttp runs
		// these callbacks on a background thread, so the batch is handed to the main thread
		// through messageHandler.
		OkHttpClient client = new OkHttpClient();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				AppContext.showMessage(getString(R.string.SYS_GPRS_STAT_CONNECTFAIL), true);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read only on HTTP success. JSON errors are swallowed, leaving
				// whatever the first request collected.
				if(response.isSuccessful()){
					String str = response.body().string();
					try{
						JSONObject jsonObject = new JSONObject(str);
						int code = jsonObject.getInt("code");
						if(code == 200){
							String data = jsonObject.getString("data");
							if(data != null && !data.isEmpty()) {
								ArrayList<CommandItem> commands = CommandManager.getInstance().parseCommands(data);
								if (commands != null) {
									registerResults.addAll(commands);
								}
							}
							// Same rule as the first callback: 4 commands in total, or an empty
							// data string with 2 already collected from the other source.
							if(registerResults.size() == 4 || (data != null && data.isEmpty() && registerResults.size() == 2)) {
								messageHandler.sendEmptyMessage(1);
							}
						}else {
							// A non-200 code, like a failed HTTP status below, still sends the
							// batch if the other source supplied 2 commands.
							if(registerResults.size() == 2) {
								messageHandler.sendEmptyMessage(1);
							}
						}
					}catch (Exception ignored){	}
				}else {
					if(registerResults.size() == 2) {
						messageHandler.sendEmptyMessage(1);
					}
				}
			}
		});
	}

	@Override
	public void finish() {
		CustomCommandWaittingLayout layout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		// Closing is refused while the waiting layout is visible, so back presses and message 0
		// cannot leave mid-command. The listener is detached before the activity actually
		// finishes.
		if (layout.getVisibility() == View.VISIBLE)
		{
			// 正在发送命令
			return;
		}
		
		layout.setOnCommandListener(null);

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// parseActivityResult yields null for request codes that are not the scanner's and null
		// contents for a cancelled scan; both fall through to the base class.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null && scanResult.getContents() != null)
		{
			// get the result of scan
			setEditTextValue(R.id.edit_auth_code, scanResult.getContents());
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_Activation) {
			activateWithCode();
		}
		else if (v.getId() == R.id.button_Activation_Online) {
			activateOnline();
		}
		else if (v.getId() == R.id.button_ImuRegister) {
			startActivity(new Intent(this, ImuActivateActivity.class));
		}
		else if (v.getId() == R.id.button_Copy) {
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the shown instrument ID under the clip label "id".
			cmb.setPrimaryClip(ClipData.newPlainText("id", getEditTextValue(R.id.editText_InstrumentID)));
			showToast(getString(R.string.toast_copy_finish));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_instrument_register_tx);

		initViews();
		
		// Radio and CORS states are shown only when radio settings exist and the app is not the
		// excluded AppId. The settings are '|'-separated: the first field is read as the radio
		// flag and the second as the CORS flag.
		if (!DeviceConnectManager.getInstance().deviceConfig.radioSettings.isEmpty() && AppContext.getAppId() != AppId.APP_ID_SURVEY_TAIXUAN_HUASI) {
			setViewVisibility(R.id.editText_Radio, View.VISIBLE);
			setViewVisibility(R.id.editText_CORS, View.VISIBLE);

			DelimitedText delimitedText = new DelimitedText();
			delimitedText.parse(DeviceConnectManager.getInstance().deviceConfig.radioSettings, "\\|");
			setEditTextValue(R.id.editText_Radio, getString(delimitedText.getBoolean(0) ? R.string.string_state_open : R.string.string_state_close));
			setEditTextValue(R.id.editText_CORS, getString(delimitedText.getBoolean(1) ? R.string.string_state_open : R.string.string_state_close));
		}
	}
	
	/**
	 * Handles the device's answer to the registration commands. Events are ignored while two or
	 * more commands are still queued.
	 */
	public void onEventMainThread(RegisterEvent event) {
		if (event == null)
			return;
		
        if (DeviceCommandQueue.getInstance().size() >= 2) {
            return;
        }

		switch (event.getCode()) {
		case CODE_ACTIVATION_FAILED:		// 申请注册码失败
			// Failure and timeout set the flag so the waiting layout's completion will not close
			// the screen. The timeout case also refreshes the register time using the same
			// 20000000 rule as initViews.
			this.commandRunning = true;
            showToastResource(R.string.string_prompt_device_register_failed);
			break;
		case CODE_ACTIVATION_OVERTIME:		// 注册码超时失效
			this.commandRunning = true;
			if(NumberParser.parseNumber(DeviceConnectManager.getInstance().deviceConfig.registerTime) <= 20000000){
				setEditTextValue(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
			}else{
				setEditTextValue(R.id.editText_register_time, DeviceConnectManager.getInstance().deviceConfig.registerTime);
			}
			showToastResource(R.string.SYS_REGISTRATION_CODE_EXPIRED);
			break;
		case CODE_ACTIVATION_SUCCESS:		// 注册成功
            // Success clears the flag, so the next successful completion callback closes the
            // screen via message 0.
            showToastResource(R.string.string_prompt_device_register_success);
			this.commandRunning = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// A granted camera permission returns quietly. A denial shows a dialog that either opens
		// this app's system settings page or, on cancel, shows a toast.
		if (requestCode == 1234) {
			if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					return;
				}
				AlertDialogBuilder dialog = new AlertDialogBuilder(this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel, false);
				dialog.setOnButtonClickListener(new AlertDialogBuilder.OnButtonClickListener() {
					@Override
					public void onNegativeClick(View view, DialogInterface dialogInterface, int which) {
						showToast(getString(R.string.toast_error_no_camera_permission));
					}

					@Override
					public void onPositiveClick(View view, DialogInterface dialogInterface, int which) {
						Uri uri = Uri.parse("package:" + InstrumentRegisterActivity_TX.this.getPackageName());
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
						InstrumentRegisterActivity_TX.this.startActivity(intent);
					}
				});
				dialog.show();
			}
		}
	}
}
