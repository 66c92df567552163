package com.melvilor.splash;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.View;
import android.widget.CompoundButton;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.command.DeviceBrand;
import com.melvilor.device.command.DeviceSession;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.device.setting.CompassCalibrationActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_ComNav;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Emilid;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Fmi;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_HiTarget;
import com.melvilor.device.setting.TiltSurveyInitializeActivity_Unicore;
import com.melvilor.device.setting.TiltSurveyMagneticActivity;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.slam.SlamPointSaveActivity;
import com.melvilor.software.setting.SensorModeType;
import com.melvilor.software.setting.SettingsHolder;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.software.setting.SurveyMath;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

import core.device.event.DebugLog;
import core.device.event.CompassCalibrationEvent;
import core.device.event.FormatField;
import core.device.event.MenuRefreshEvent;
import core.device.event.SlamPointEvent;
import core.device.event.TiltEvent;
import core.device.event.KeyPressEvent;
import core.device.event.DataReceivedEvent;
import core.device.model.receiver.DataLinkParams;
import com.melvilor.device.datalink.ReceiverType;
import core.device.model.receiver.TiltMode;
import java.util.ArrayList;

/**
 * Main menu screen. It reacts to receiver events by sending brand-specific tilt commands, opening
 * tilt and calibration screens, and refreshing the title bar and menu.
 */
public class MainNavigationActivity extends CommonEventBaseActivity implements View.OnTouchListener, GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private MainMenuType		currentMenuType	= null;
	private MessageDialog		confirmDialog	= null;// 對話框

	/**
	 * Time of the last tilt command batch, or of the last event that failed the conditions. It is
	 * shared by every brand branch.
	 */
	public long					lastCommandTime	= 0L;

	int pageIndex = 0;
	long lastActionTime = 0L;

	/**
	 * 根据解算状态发送倾斜相关命令，并在需要时启动初始化界面
	 * 
	 * @param event
	 */
	public void onEventMainThread(FormatField event)
	{
		if (event == null)
		{
			return;
		}

		if (AppContext.isForeground())
		{
			return;
		}

		// 更新状态变量显示
		CustomSurveyTitle viewTitle = (CustomSurveyTitle) findViewById(R.id.linearLayout_Custom);
		viewTitle.updateStatus();

		// 查询工作模式
		if ((CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) && DeviceConnectManager.getInstance().dataLink.receiverType == ReceiverType.Static)
		{
			DataLinkParams dataLinkParams = DeviceConnectManager.getInstance().dataLink.linkParams;
			if (dataLinkParams.pointCount > 0)
			{
				// Sends GET,MODE only when (repeatCount + 1) * intervalMs, in seconds, exceeds
				// pointCount + 18. Example: repeatCount 2 and intervalMs 10000 give 30 s, which is
				// more than 28 for pointCount 10. The product is formed in int before the cast to
				// double.
				if ((double) ((dataLinkParams.repeatCount + 1) * dataLinkParams.intervalMs) / 1000.0 > (dataLinkParams.pointCount + 15 + 3))
				{
					CommandSender.getInstance().sendCommand("GET,MODE\r\n");
				}
			}
		}

		if (DeviceSession.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			DebugLog.setLogLevel(1);
		}

		int solutionStatus = SolutionLocation.getInstance().getSolutionFlags();

		if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_UNICORE)
		{
			// 状态位0和26置位、固定解且无待发命令
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				// Throttle. Commands go out at most once per 2500 ms, and only after the
				// conditions have held continuously for that long, because of the reset in the
				// else branch.
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{

						String strCommand = "SET,DEVICE.SLANTMEAS,ON";
						CommandItem commandItem = new CommandItem();
						commandItem.command = strCommand;
						// Each reply expected is "@GNSS," plus the command echoed, plus ",OK".
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);

						strCommand = "SET,IMU.SLANTAPB,ON";
						commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);

						strCommand = "LOG,SLANTSTATUSB,ONTIME,1HZ";
						commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = "@GNSS,LOG,SLANTSTATUSB";
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);

						strCommand = StringUtils2.format("SET,DEVICE.POLE_HEIGHT,%s", StringUtils2.formatNumber(SettingsHolder.getInstance().getPoleHeight(), true));
						commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
						// Singular command types take their whole command list from
						// CommandManager, built from project name, pole height and antenna type.
						commandItems.addAll(CommandManager.getInstance().buildSingularCommands(SettingsHolder.getInstance().getProjectName(), SettingsHolder.getInstance().getPoleHeight(), SettingsHolder.getInstance().getAntennaType()));
					}

					// An empty list queues nothing, but lastCommandTime has already advanced, so
					// the next try waits another 2.5 s.
					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		else if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_POLE)
		{
			// 状态位0和26置位、固定解且无待发命令
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						String strCommand = "SET,IMU.INIT";
						CommandItem commandItem = new CommandItem();
						commandItem.command = strCommand;
						commandItem.reply = StringUtils2.format("@GNSS,%s,OK", strCommand);
						commandItem.retryCount = 3;
						commandItem.timeout = 5;
						commandItems.add(commandItem);
					}

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		// 启用倾斜
		else if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_TERSUS)
		{

			if (solutionStatus == 0 && SoftwareSettings.getInstance().getSensorMode() == SensorModeType.MODE_SENSOR_INS && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					CommandItem commandItem = new CommandItem();
					// Tilt mode is forced to Pole and saved before the command is built.
					if (SettingsHolder.getInstance().getTiltMode() != TiltMode.Pole)
					{
						SettingsHolder.getInstance().setTiltMode(TiltMode.Pole);
						SettingsHolder.getInstance().save();
					}
					// Pole height is sent with four decimals, so 1.8 is sent as "tilt on 1.8000".
					commandItem.command = StringUtils2.format("tilt on %.4f", SettingsHolder.getInstance().getPoleHeight());
					commandItem.reply = "<tilt";
					commandItem.retryCount = 3;
					commandItem.timeout = 9;
					commandItems.add(commandItem);

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		else if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_COMNAV)
		{
			// 状态位0和26置位、固定解且无待发命令
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
					{
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
					{
					}

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}
		else if ((DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_ALLYNAV_V2 || DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_HI_TARGET || DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_JMS))
		{
			if ((solutionStatus & 0x0001) > 0 && (solutionStatus >> 26 & 0x0001) > 0 && (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP) && DeviceCommandQueue.getInstance().getPendingCount() <= 0)
			{
				if (System.currentTimeMillis() - lastCommandTime > 2500L)
				{
					lastCommandTime = System.currentTimeMillis();

					ArrayList<CommandItem> commandItems = new ArrayList<CommandItem>();
					// For TYPE_ALLYNAV_V2 the command is chosen by status bit 26.
					if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_ALLYNAV_V2)
					{
						{
							CommandItem commandItem = new CommandItem();
							if (((solutionStatus >> 26) & 0x0001) > 0)
							{
								commandItem.command = "SET ININIT";
								commandItem.reply = "@SET ININIT";
							}
							else
							{
								commandItem.command = "SET CALIB";
								commandItem.reply = "@SETCALIB";
							}
							commandItem.retryCount = 3;
							commandItem.timeout = 5;
							commandItems.add(commandItem);
						}
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V200 || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HI_TARGET_V300)
					{
						{
							CommandItem commandItem = new CommandItem();
							commandItem.command = "HSET CFG TILT ON";
							commandItem.reply = "<SET ";
							commandItem.retryCount = 3;
							commandItem.timeout = 5;
							commandItems.add(commandItem);
						}
					}
					else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_JMS)
					{
					}

					if (commandItems.size() > 0)
					{
						DeviceCommandQueue.getInstance().addCommands(commandItems);
						DeviceCommandQueue.getInstance().startSending();
					}
				}
			}
			else
			{
				lastCommandTime = System.currentTimeMillis();
			}
		}

		// Screens are launched only when no commands are queued, the sender is idle and no tilt
		// initialization is running, so they never overlap with command traffic.
		if (DeviceCommandQueue.getInstance().getPendingCount() <= 0 && !CommandSender.getInstance().isBusy() && !TiltSurveyInitializeActivity.isInitializing)
		{
			// 按状态位启动磁场校准或倾斜初始化界面
			if ((solutionStatus & 0x0405) > 0)
			{
				if (SoftwareSettings.getInstance().isCalibrationLocked())
				{
					return;
				}
				
				Intent intent = null;
				// The magnetic screen takes precedence when bit 10 is set. A lastStartTime of 0 or
				// less means the screen has not been started since the bit last cleared.
				if ((solutionStatus & 0x0400) > 0 && TiltSurveyMagneticActivity.lastStartTime <= 0)
				{
					intent = new Intent(AppContext.currentActivity, TiltSurveyMagneticActivity.class);
				}
				else if ((solutionStatus & 0x0005) > 0)
				{
					if (TiltSurveyInitializeActivity.lastStartTime <= 0)
					{
						// 固定解时才启动
						if (SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_PPP || SolutionLocation.getInstance().getFixType() == FixType.FIX_TYPE_FIXED_TAP)
						{
							// The initialize screen variant is picked by command type. Alpha and
							// Singular types use the TYPE_UNICORE screen only on that brand.
							if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_Fmi.class);
							}
							else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_COMNAV || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_JMS)
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_ComNav.class);
							}
							else if (CommandManager.getInstance().getCommandType().isHiTargetProtocol())
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_HiTarget.class);
							}
							else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_EMLID_REACH_RS3)
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_Emilid.class);
							}
							else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
							{
								if (DeviceConnectManager.getInstance().getDeviceBrand() == DeviceBrand.TYPE_UNICORE)
								{
									intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity_Unicore.class);
								}
								else
								{
									intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity.class);
								}
							}
							else
							{
								intent = new Intent(AppContext.currentActivity, TiltSurveyInitializeActivity.class);
							}
						}

					}
				}

				if (intent != null)
				{
					// Launches only from the two point survey screens. From any other screen the
					// intent is dropped and is rebuilt on a later event.
					if (AppContext.currentActivity instanceof MainPointSurveyActivity || AppContext.currentActivity instanceof TextPointSurveyActivity)
					{
						startActivity(intent);
					}
				}
			}
		}

		if ((solutionStatus & 0x0400) > 0)
		{

		}
		else
		{
			// Clearing lastStartTime once bit 10 drops lets the magnetic screen be started again
			// the next time the bit is set.
			TiltSurveyMagneticActivity.lastStartTime = 0L;
		}

		if ((solutionStatus & 0x0005) > 0)
		{
		}
		else
		{
			// Likewise, clearing this once bits 0 and 2 are both clear allows the initialize
			// screen to start again.
			TiltSurveyInitializeActivity.lastStartTime = 0L;
		}

	}

	/**
	 * 更新标题栏显示
	 * 
	 * @param event
	 */
	public void onEventMainThread(TiltEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		if (!AppContext.isForeground())
		{
			return;
		}

		double tiltValue = event.getValue();

		double value = SurveyMath.getInstance().getValue();

		CustomSurveyTitle viewTitle = (CustomSurveyTitle) findViewById(R.id.linearLayout_Custom);
		// The displayed value is SurveyMath's value plus the event's offset.
		viewTitle.updateTilt(tiltValue, NumberParser.format(value + event.getOffset()));

	}

	/**
	 * 需要时打开电子罗盘校准界面
	 * 
	 * @param event
	 */
	public void onEventMainThread(CompassCalibrationEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		// The calibration screen is offered only when SurveyNameManager reports peg add as
		// available.
		if (!SurveyNameManager.getInstance().isPegAddAvailable())
		{
			return;
		}

		if (event.isCalibrationNeeded() && !CompassCalibrationActivity.isShowing)
		{
			// The flag is set before starting the screen, so repeated events do not stack further
			// calibration screens.
			CompassCalibrationActivity.isShowing = true;
			startActivity(new Intent(this, CompassCalibrationActivity.class));
		}
	}

	/**
	 * 刷新菜单列表
	 * 
	 * @param event
	 */
	public void onEventMainThread(MenuRefreshEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		refreshMenuGrid(currentMenuType);
	}

	/**
	 * 统计每秒接收的数据长度
	 * 
	 * @param event
	 */
	public void onEventMainThread(DataReceivedEvent event)
	{
		if (event == null)
		{
			return;
		}

		// Counts only data from the receiver type that the data link currently uses.
		if (event.getReceiverType() != DeviceConnectManager.getInstance().dataLink.receiverType)
		{
			return;
		}
		
		// Compares whole-second buckets. lastActionTime 12345 and now 12999 both fall in second
		// 12, so the length is added. At 13000 the count restarts with this event's length.
		if ((lastActionTime / 1000) == System.currentTimeMillis() / 1000)
		{
			// pageIndex holds the bytes received in the current second.
			pageIndex += event.getLength();
		}
		else
		{
			lastActionTime = System.currentTimeMillis();

			pageIndex = event.getLength();
		}
		
		Message msgObj = new Message();

		Bundle data = new Bundle();
		data.putInt("length", event.getLength());
		data.putInt("totalLength", pageIndex);
		// what 6 carries this event's length and the running total for the second.
		msgObj.what = 6;
		msgObj.setData(data);

		handler.sendMessage(msgObj);
	}
	
	/**
	 * 将按键码转发给 handler
	 * 
	 * @param event
	 */
	public void onEventMainThread(KeyPressEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		// Keys are handled only while this activity is the current one.
		if (AppContext.currentActivity != this)
		{
			return;
		}
		
		// Only key codes 80 through 111 are forwarded, and the key code itself becomes the message
		// what.
		if (event.getKeyCode() >= 80 && event.getKeyCode() <= 111 && event.getKeyCode() != 255)
		{
			if (handler != null)
			{
				handler.sendEmptyMessage(event.getKeyCode());
			}
		}
	}

	/**
	 * 打开 SLAM 点保存界面
	 * 
	 * @param event
	 */
	public void onEventMainThread(SlamPointEvent event)
	{
		if (event == null)
		{
			return;
		}
		
		// While a SLAM point is being saved, further SLAM events are ignored.
		if (SlamPointSaveActivity.isSaving)
		{
			return;
		}

		// Name followed by x, y, z, roll, pitch and heading, each with four decimals and separated
		// by commas.
		String text = StringUtils2.format("%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f", 
				event.getName(),
				event.getX(), 
				event.getY(), 
				event.getZ(), 
				event.getRoll(), 
				event.getPitch(), 
				event.getHeading());

		SurveyRecord record = new SurveyRecord();
		record.setData(text);

		Intent intent = new Intent();
		// The suggested point name is the project's last point name advanced by the configured
		// increment.
		intent.putExtra("PointName", StringUtils2.formatName(ProjectDataSet.getInstance().getLastPointName(), ProjectSettings.getInstance().getPointNameIncrement()));
		intent.putExtra("PointCode", "");
		intent.putExtra("SlamPositionData", record.getData());
		intent.setClass(this, SlamPointSaveActivity.class);
		startActivity(intent);
	}
}
