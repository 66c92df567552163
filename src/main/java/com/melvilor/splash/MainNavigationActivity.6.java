package com.melvilor.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.base.widget.PowerView;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.location.QxwzLocation;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.network.NetworkUtils;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.ProjectSystemType;
import com.melvilor.setting.correct.BaseCorrectParameterCalculateActivity;
import com.melvilor.software.config.MenuLayoutConfig;
import com.melvilor.software.setting.KeySettings;
import com.melvilor.survey.SurveyVoicePrompt;
import com.melvilor.survey.function.KeyFunction;
import core.bus.events.BaseMoveWarningEvent;
import core.bus.events.CommandChangedEvent;
import core.bus.events.DataRefreshEvent;
import core.bus.events.DebugLog;
import core.bus.events.FileSavedEvent;
import core.bus.events.OperationResultEvent;
import core.bus.events.PowerUpdateEvent;
import core.bus.events.PromptEvent;
import core.bus.events.RefreshRequestEvent;
import core.bus.events.TimerEvent;
import core.bus.events.AlertEvent;
import core.bus.events.TpsStateEvent;

/**
 * Main menu screen. It switches menu pages by swipe and tab, routes hardware keys, and turns bus
 * events into dialogs, title refreshes and handler messages.
 */
public class MainNavigationActivity extends CommonEventBaseActivity
implements View.OnTouchListener, android.view.GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
    private RecyclerView menuRecyclerView = null;
    private CustomMenuGridAdapter menuAdapter = null;

    private MenuController mainMenuAdapter = null;
    
    private MainMenuType currentMenuType = null;
    
    private GestureDetector gestureDetector = null;

	private CustomFunctionReceiver functionReceiver = null;

	private BroadcastReceiver connectReceiver = null;
	private BroadcastReceiver broadcastReceiver = null;

	private boolean dataReady = false;

	private QxwzLocation qxwzLocation = null;

	private int permissionRequestCode = 101;

	private MessageDialog pendingDialog = null;
	private MessageDialog calibrationDialog = null;
	private MessageDialog confirmDialog = null;
	private TextView messageView = null;

	private boolean connecting = false;
	
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		if (!(arg0 == null || arg1 == null)) {

			// Swipes are ignored while a menu is open, so a fling cannot change the page under it.
			if (mainMenuAdapter.isMenuOpen()) {
				return false;
			}

			float comp = arg1.getX() - arg0.getX();
			float offset = arg1.getY() - arg0.getY();

			// The swipe threshold is four times the platform touch slop, so it scales with screen
			// density instead of using fixed pixels.
			int min_distance = ViewConfiguration.get(this).getScaledTouchSlop() * 4;

			// A swipe counts as horizontal only when the sideways distance is more than twice the
			// vertical one; dx=100 passes with dy=40 but fails with dy=60.
			boolean horizontalSlide = (Math.abs(offset * 2) < Math.abs(comp));

			if (comp > min_distance && horizontalSlide) {
				// In the cloud-map app a right swipe opens the edge button action instead of
				// changing menus.
				if (AppContext.getAppId().isCloudMap()) {
					onClick(findViewById(R.id.linearLayout_EdgeButton));
				} else {
					// Swiping right steps back one menu and wraps from first to last, assuming
					// menu values 1 to 4: (1+6)%4+1 = 4, (2+6)%4+1 = 1, (4+6)%4+1 = 3.
					setCurrentMenu(MainMenuType.fromValue((currentMenuType.getValue() + 6) % 4 + 1));
				}
				return true;
			}else if (comp < (-1f * min_distance) && horizontalSlide) {
				// Swiping left steps forward one menu and wraps from last to first: 1%4+1 = 2,
				// 3%4+1 = 4, 4%4+1 = 1.
				setCurrentMenu(MainMenuType.fromValue(currentMenuType.getValue()%4 + 1));
				return true;
			}
		}

		return false;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and the configured finish key close overlays one at a time in this order: sub menu,
        // edge menu, then the open menu page. Only when none is open does the exit dialog appear,
        // so the key is always consumed here.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
            
			|| KeySettings.getInstance().matchesKey(keyCode, KeyFunction.FUNCTION_FINISH)) {

            {
            	View staticTextView = findViewById(R.id.linearLayout_SubMenu);
            	if (staticTextView != null && staticTextView.getVisibility() == View.VISIBLE) {
					staticTextView.setVisibility(View.GONE);

					return true;
                }
            }

            {
                View edgeMenuLayout = findViewById(R.id.linearLayout_EdgeMenu);
                if (edgeMenuLayout != null && edgeMenuLayout.getVisibility() == View.VISIBLE) {
                    edgeMenuLayout.setVisibility(View.GONE);

                    return true;
                }
            }
            
            {
                // While the waiting layout is visible the key is swallowed and nothing is closed.
                View tpsWaittingLayout = findViewById(R.id.waittingLayout);
                if (tpsWaittingLayout != null && tpsWaittingLayout.getVisibility() == View.VISIBLE) {
                    return true;
                }
            }
            
            if (mainMenuAdapter != null && mainMenuAdapter.isMenuOpen()) {
				setMenuPage(mainMenuAdapter.getPage());
						
				return true;
			}
    		      
            showExitDialog();
			
			return true;
        } else if (KeySettings.getInstance().matchesKey(keyCode, KeyFunction.FUNCTION_TYPE_MAP_POINT_SURVEY)) {
			mainMenuAdapter.switchMenu(MainMenuType.MENU_TYPE_NULL, MainMenuType.MENU_TYPE_SURVEY_POINT_SURVEY);

			return true;
		}else if (KeySettings.getInstance().matchesKey(keyCode, KeyFunction.FUNCTION_TYPE_MAP_POINT_STAKEOUT)) {
			mainMenuAdapter.switchMenu(MainMenuType.MENU_TYPE_NULL, MainMenuType.MENU_TYPE_SURVEY_POINT_STATEOUT);

			return true;
		}
        
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onLongPress(MotionEvent arg0) {
		// Long press is ignored while a menu is open, just as fling is.
		if(mainMenuAdapter.isMenuOpen())
			return;

		AlertDialogBuilder dialog = new AlertDialogBuilder(this,
				R.string.string_prompt,
				R.string.string_prompt_share_main_menu,
				R.string.button_ok,
				R.string.button_cancel);
		dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

			@Override
			public void onPositiveClick(View view, DialogInterface dialog, int which) {
				// The current menu layout configuration is sent as the share content;
				// R.id.button_Share serves as the request code for the result.
				String strShareContent = MenuLayoutConfig.getInstance().toString();

				//发送分享信息
				Intent intent = new Intent();
				intent.setClass(MainNavigationActivity.this, ShareDataUploadActivity.class);
				intent.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_MENU_CONFIG.getValue());
				intent.putExtra("ShareContent", strShareContent);
				MainNavigationActivity.this.startActivityForResult(intent, R.id.button_Share);
			}

			@Override
			public void onNegativeClick(View view, DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// An empty permissions array means the request was cancelled, so no dialog is shown.
		if (requestCode == permissionRequestCode && permissions.length > 0) {
			boolean allGranted = true;
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					break;
				}
			}

			if(allGranted){
				initSplashScreen();
			}
			else{
				AlertDialogBuilder dialog = new AlertDialogBuilder(this,
						R.string.string_permission_dialog_title,
						R.string.string_permission_dialog_message,
						R.string.button_setting,
						R.string.button_exit,
						false);
				dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which) {
						// The "package:" URI opens this app's own details page, where the user can
						// grant the permissions.
						Uri packageURI = Uri.parse("package:" + getPackageName());

						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
						startActivity(intent);
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which) {
						// Refusing to open the settings page shuts the app down, because it cannot
						// run without these permissions.
						shutdownApp();
					}
				});
				dialog.show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Nothing below runs until the required permissions are granted; the permission result
		// path starts the splash screen instead.
		if(!checkRequiredPermissions())
			return;

		onResumeSetup();

		setViewText(R.id.textView_Connect, (String) getString(R.string.string_connect_device_click));

		// The Meridian nField app labels the project tab as home.
		if (AppContext.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_NFIELD) {
			setViewText(R.id.radioButton_Project, (String) getString(R.string.main_menu_home));
		}
		else {
			setViewText(R.id.radioButton_Project, (String) getString(R.string.main_menu_project));
		}
		setViewText(R.id.radioButton_Device, (String) getString(R.string.main_menu_device));
		// The TPS tab reuses the device label.
		setViewText(R.id.radioButton_TPS, (String) getString(R.string.main_menu_device));
		setViewText(R.id.radioButton_Survey, (String) getString(R.string.main_menu_survey));
		setViewText(R.id.radioButton_Tools, (String) getString(R.string.main_menu_tools));
		
		setCurrentMenu(currentMenuType);

		updateNewVersionHint(NetworkUtils.isOnline());

		String projectName = ProjectManager2.getInstance().getProjectName();
		if (ProjectManager2.getInstance().getProjectDetail().isEmpty()) {
			//有本地坐标系的情况
			String localCoordSystemName = "";
			// The local coordinate system name is shown only for the K_PAD app outside TPS mode
			// with a local system. It is appended only when it differs from the project name, e.g.
			// "Site1[Local]".
			if (ProjectManager2.getInstance().getSystemType() == ProjectSystemType.SYSTEM_TYPE_LOCAL
				&& (AppContext.getAppId() == AppId.APP_ID_SURVEY_K_PAD && !AppContext.isTpsMode())) {
				localCoordSystemName = CoordSystemSettings.getInstance().getLocalName();
			}
			if (!localCoordSystemName.isEmpty() && !localCoordSystemName.equals(projectName)) {
				setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", projectName, localCoordSystemName));
			} else {
				setViewText(R.id.textView_ProjectName, projectName);
			}
		}
		else {
			// A non-empty project detail always wins over the local system name in the title.
			setViewText(R.id.textView_ProjectName, StringUtils2.format("%s[%s]", projectName, ProjectManager2.getInstance().getProjectDetail()));
		}
		refreshTitleBar();

		// Auto sync is triggered only after the data is ready, so an early resume does not start
		// it.
		if (dataReady && ProjectManager2.getInstance().isAutoSyncEnabled()) {
			handler.sendEmptyMessage(-2);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// All touches on the bound view go through the gesture detector, which drives onFling and
		// onLongPress.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		restoreButtonPosition();
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(OperationResultEvent e) {
		if (e == null) {
			return;
		}

		// The outcome is passed to the handler as message 23 with a "success" flag in its data.
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putBoolean("success", e.isSuccess());
		msg.what = 23;
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(TpsStateEvent e) {
		if (e == null) {
			return;
		}

		if (AppContext.isTpsMode()) {
			CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.linearLayout_Custom);
			customSurveyTitle.setTitleWithIcon(
					getString(e.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
					getDrawable(e.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
		}

		CustomAutoTpsWaittingLayout tpsWaittingLayout = (CustomAutoTpsWaittingLayout) AppContext.currentActivity.findViewById(R.id.autoTpsSurveyWaittingLayout);
		if (tpsWaittingLayout != null) {
			// State 2 shows the waiting layout and any other state hides it. The layout is looked
			// up in the current activity, so it may be absent and the step is skipped.
			if (e.getState() == 2) {
				tpsWaittingLayout.show();
			} else {
				tpsWaittingLayout.hide();
			}
		}
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(CommandChangedEvent e) {
		if (e == null) {
			return;
		}
		
		refreshTitleBar();
		
		refreshMenuGrid(currentMenuType);
		
		// Message 0xff is posted only for the South SDK command type.
		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
			handler.sendEmptyMessage(0xff);
		}
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(DataRefreshEvent e) {
		if (e == null) {
			return;
		}
		
		refreshTitleBar();
		
		refreshMenuGrid(currentMenuType);
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(BaseMoveWarningEvent e) {
		if (e == null) {
			return;
		}

		// A new warning dialog is built only when there is no pending dialog or the pending one is
		// still showing; the field then refers to the new dialog.
		if (pendingDialog != null && !pendingDialog.isShowing()) {
			return;
		}

		//基准移动输入提示对话框
		AlertDialogBuilder dialog = new AlertDialogBuilder(AppContext.currentActivity,
				(String)getString(R.string.string_prompt),
				(String)getString(R.string.string_base_move_warning_prompt), 
				null, (String) getString(R.string.button_ok));

		dialog.setCancelable(false);
		dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

			public void onPositiveClick(View view, DialogInterface dialog, int arg1) {

				if (pendingDialog != null && pendingDialog.isShowing()) {
					pendingDialog.dismiss();
				}

				pendingDialog = null;
				AlertDialogBuilder.release();
			}

			public void onNegativeClick(View view, DialogInterface dialog, int arg1) {
				if (pendingDialog != null && pendingDialog.isShowing()) {
					pendingDialog.dismiss();
				}
				pendingDialog = null;
				AlertDialogBuilder.release();
			}
		});
		
		pendingDialog = dialog.create();
		pendingDialog.show();
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(final PromptEvent e) {
		if (e == null) {
			return;
		}

		// Secondary text opens the confirm dialog only while no calibration dialog is up. If a
		// confirm dialog is already showing, its text is replaced instead of stacking a second
		// dialog.
		if (!e.getSecondaryText().isEmpty() && calibrationDialog == null) {
			if (confirmDialog != null && confirmDialog.isShowing() && messageView != null) {
				messageView.setText(e.getSecondaryText());

				return;
			}

			// The message view is shared by the confirm and calibration dialogs; every button
			// handler clears it so a later prompt builds a fresh one.
			messageView = new TextView(this);
			messageView.setText(e.getSecondaryText());
			messageView.setTextColor(Color.BLACK);
			messageView.setTextSize(18);

			AlertDialogBuilder dialog = new AlertDialogBuilder(AppContext.currentActivity, messageView,
					(String)getString(R.string.string_prompt),
					null,
					(String) getString(R.string.button_ok));

			dialog.setCancelable(false);
			dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

				public void onPositiveClick(View view, DialogInterface dialog, int arg1) {

					messageView = null;

					if (confirmDialog != null && confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}

					confirmDialog = null;

					AlertDialogBuilder.release();
				}

				public void onNegativeClick(View view, DialogInterface dialog, int arg1) {

					messageView = null;
					if (confirmDialog != null && confirmDialog.isShowing()) {
						confirmDialog.dismiss();
					}
					confirmDialog = null;
					AlertDialogBuilder.release();
				}
			});

			confirmDialog = dialog.create();
			confirmDialog.show();

			if (!e.getPrimaryText().isEmpty()) {
				// Polls every 100 ms until a button clears confirmDialog, then logs the primary
				// text, so the log entry follows the user's acknowledgement.
				new Thread(new Runnable() {
									   @Override
									   public void run() {
										   while (confirmDialog != null) {
											   try {
												   Thread.sleep(100);
											   } catch (InterruptedException ex) {
												   ex.printStackTrace();
											   }
										   }

										   DebugLog.log(e.getPrimaryText(), "");
									   }
								   }
				).start();
			}
		} else if (!e.getPrimaryText().isEmpty()) {
			// Repeated primary prompts update the open calibration dialog in place rather than
			// opening another.
			if (calibrationDialog != null && calibrationDialog.isShowing() && messageView != null) {
				messageView.setText(e.getPrimaryText());
			} else {

				messageView = new TextView(this);
				messageView.setText(e.getPrimaryText());
				messageView.setTextColor(Color.BLACK);
				messageView.setTextSize(18);

				AlertDialogBuilder dialog = new AlertDialogBuilder(AppContext.currentActivity, messageView,
						(String) getString(R.string.string_prompt),
						(String) getString(R.string.button_recalibration),
						(String) getString(R.string.button_ignore));

				dialog.setCancelable(false);
				dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {

					public void onPositiveClick(View view, DialogInterface dialog, int arg1) {

						messageView = null;

						if (calibrationDialog != null && calibrationDialog.isShowing()) {
							calibrationDialog.dismiss();
						}

						calibrationDialog = null;

						AlertDialogBuilder.release();

						//检校
						{
							Intent intent = new Intent(AppContext.currentActivity, BaseCorrectParameterCalculateActivity.class);

							// REORDER_TO_FRONT brings an existing calibration activity forward
							// instead of stacking a new instance.
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							AppContext.startIntent(intent);
						}
					}

					public void onNegativeClick(View view, DialogInterface dialog, int arg1) {

						messageView = null;
						if (calibrationDialog != null && calibrationDialog.isShowing()) {
							calibrationDialog.dismiss();
						}

						calibrationDialog = null;

						AlertDialogBuilder.release();
					}
				});

				calibrationDialog = dialog.create();
				calibrationDialog.show();
			}

			if (!e.getSecondaryText().isEmpty()) {
				// Same wait as above, keyed on calibrationDialog, before the secondary text is
				// logged.
				new Thread(new Runnable() {
									   @Override
									   public void run() {
										   while (calibrationDialog != null) {
											   try {
												   Thread.sleep(100);
											   } catch (InterruptedException ex) {
												   ex.printStackTrace();
											   }
										   }

										   DebugLog.log("",  e.getSecondaryText());
									   }
								   }
				).start();
			}
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(MainMenuType e) {
		// The event's own value is ignored; the grid and the bottom radio selection always return
		// to the project menu.
		MainMenuType menuType = MainMenuType.MENU_TYPE_MAIN_PROJECT;
		
		refreshMenuGrid(menuType);
		
		// 主菜单切换时，将底部的状态栏单选框的选中状态还原到工程菜单按钮上
		setMenuRadioChecked(menuType, true);
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(RefreshRequestEvent e) {
        if (e == null) {
            return;
        }
		
		handler.sendEmptyMessage(5);
	}
	
	@SuppressWarnings("unused")
	public void onEventMainThread(TimerEvent e) {
        if (e == null) {
            return;
        }
        
        handler.sendEmptyMessage(9);
	}
	
	public void onEventMainThread(AlertEvent e) {
        if (e == null) {
            return;
        }

        handler.sendEmptyMessage(21);
	}
	
	public void onEventMainThread(FileSavedEvent e) {
		// The saved path is passed to the handler as message 10 under the "FilePath" key.
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putString("FilePath", e.getFilePath());
		msg.what = 10;
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public void onEventMainThread(PowerUpdateEvent e) {
		PowerView powerView = (PowerView) findViewById(R.id.powerView);
		if (powerView != null) {
			String strPower = null;
			boolean chargeState = false;

			if (AppContext.isTpsMode()) {
				strPower = TpsCommandManager.getInstance().deviceState.power;
			} else {
				chargeState = DeviceConnectManager.getInstance().deviceState.charging;

				strPower = DeviceConnectManager.getInstance().deviceState.power;
			}
		
			powerView.setPower(strPower, chargeState);
			powerView.invalidate();
			
			if(!chargeState && strPower != null && !strPower.isEmpty()) {

				int nPower = 0;

				// A "battery|sensor" reading uses the higher of the two values, so "35|80" gives
				// 80. A plain reading has its percent sign stripped, so "15%" gives 15.
				if (strPower.contains("|")) {
					String[] powerList = strPower.split("\\|");
					int nBatteryPower = (powerList != null && powerList.length > 0) ? NumberParser.parseInt(powerList[0]) : 0;
					int nPwoerSensorPower = (powerList != null && powerList.length > 1) ? NumberParser.parseInt(powerList[1]) : 0;

					nPower = Math.max(nBatteryPower, nPwoerSensorPower);
				} else {
					nPower = NumberParser.parseInt(strPower.replace("%", ""));
				}

				// fall back to the handset battery when the device reports no level
				if (nPower <= 0) {
					try {
						BatteryManager batteryManager = (BatteryManager) AppContext.currentActivity.getSystemService(Context.BATTERY_SERVICE);
						// BATTERY_PROPERTY_CAPACITY needs API 21, so on older systems nPower stays
						// at 0 and no warning plays.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							nPower = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
						}
					} catch (Exception exStethod) {

					}
				}

				// The low-power prompt plays only for levels 1 to 19 while not charging. In TPS
				// mode chargeState is never set, so it stays false.
				if (nPower > 0 && nPower < 20) {
					SurveyVoicePrompt.getInstance().playPrompt(10, nPower);
				}
			}
		}
	}
}
