/*
 * Runs single laser distance measurements on the connected receiver, lists each result, and
 * exports the list to a CSV file. Each command is chosen by the current CommandManager command
 * type, and each type has its own text or binary form for switching the laser and for taking one
 * measurement. The OK button calls startMeasure, which sets the waiting state and
 * LaserSettings.enabled and sends the measure command. The PositionEvent handler then posts the
 * length to resultHandler, which records it, clears both, and, if the checkbox laser is on,
 * switches it back on after two seconds. finish switches the laser off when the checkbox had
 * turned it on and resets both flags.
 */
package com.melvilor.device.laser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.south.survx.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.UnitConverter;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.CommandUtil;
import com.melvilor.device.command.CommandWrapper;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.project.ProjectManager2;

import device.event.laser.PositionEvent;

import java.util.ArrayList;

public class LaserRangingActivity extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Measured distances in the order received, in the stored unit before display conversion; this
	 * list is what the CSV export writes.
	 */
	private ArrayList<Double>	distances = new ArrayList<Double>();
	/**
	 * Mirrors the laser checkbox. resultHandler and its delayed thread read it to decide whether
	 * to switch the laser back on, and finish reads it to decide whether to switch it off.
	 */
	private boolean	laserEnabled = false;
	
	private void initViews()
	{
		bindClickListener(R.id.button_Clear, this);
		bindClickListener(R.id.button_Save, this);
		bindClickListener(R.id.button_OK, this);

		CustomCheckButton checkButton_Laser =  (CustomCheckButton) findViewById(R.id.checkButton_Laser);
		// The checkbox starts unchecked to match laserEnabled being false, so the laser stays off
		// until the user turns it on.
		checkButton_Laser.setChecked(false);
		checkButton_Laser.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked)
			{
				// Stored first so that resultHandler and finish see the new state, even for a
				// command type that sends nothing below.
				laserEnabled = isChecked;

				// Every type sends the checked state: on when checked, off when unchecked.
				if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					CommandSender.getInstance().send(StringUtils2.format("SET,LASER.STATUS,%d\r\n", isChecked ? 1 : 0));
				}
				else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					CommandSender.getInstance().send(isChecked ? "SET,LASER,OPEN\r\n" : "SET,LASER,CLOSE\r\n");
				}
				else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
				{
					CommandSender.getInstance().send(StringUtils2.format("AT+LASERRANGINGMODE=%d\r\n", isChecked ? 1 : 0));
				}
				else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
				{
					CommandSender.getInstance().send(isChecked ? "SET,LASER,ON\r\n" : "SET,LASER,OFF\r\n");
				}
				else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
				{
					// This protocol is sent 1 when checked and 2 when unchecked, the same codes
					// finish and the delayed re-enable use.
					CommandSender.getInstance().send(StringUtils2.format("%s\r\n", CommandWrapper.wrap(StringUtils2.format("laser,%d", isChecked ? 1 : 2))));
				}
				else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
				{
					// Byte 0 follows the checked state here and is 0 in finish. startMeasure also sets byte 2 to 1.
					byte[] data = new byte[8];
					data[0] = (byte) (isChecked ? 0x01 : 0x00);
					data[1] = 0x00;
					data[2] = 0x00;
					
					CommandSender.getInstance().send(CommandUtil.buildCommand((short) 0x042, data, 2, 0));
				}
			}
		});
		
	}

	private void startMeasure()
	{
        // The waiting state is cleared in resultHandler once a non-zero length arrives.
        setWaiting(true);
		// Set for the duration of the measurement; resultHandler resets it to false when a
		// distance arrives.
		LaserSettings.enabled = true;

		if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
		{
			// Each type has its own single-measurement request, and the reply arrives later as a
			// PositionEvent.
			CommandSender.getInstance().send(StringUtils2.format("GET,LASER.DIST\r\n"));
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
		{
			CommandSender.getInstance().send(StringUtils2.format("GET,LASER.DISTANCE\r\n"));
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
		{
			CommandSender.getInstance().send(StringUtils2.format("AT+SINGLEMEASUREMENT\r\n"));
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			CommandSender.getInstance().send(StringUtils2.format("SET,LASER,SHOT,ONE\r\n"));
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
		{
			CommandSender.getInstance().send(StringUtils2.format("%s\r\n", CommandWrapper.wrap(StringUtils2.format("laser,%d", 5))));
		}
		else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
		{
			// Receivers on the new protocol measure through the same 0x042 command used for the
			// laser state, with byte 2 set. Older ones get the separate 0x47 command with only
			// byte 0 set.
			if (DeviceConnectManager.getInstance().getDeviceInfo().isNewProtocol())
			{
				byte[] data = new byte[8];
				data[0] = 0x01;
				data[1] = 0x00;
				data[2] = 0x01;
				
				CommandSender.getInstance().send(CommandUtil.buildCommand((short) 0x042, data, 2, 0));
			}
			else
			{
				byte[] data = new byte[8];
				data[0] = 0x01;
				
				CommandSender.getInstance().send(CommandUtil.buildCommand((short)0x47, data, 0, 0));
			}
		}
	}
	
	
	private void selectSaveFile()
	{
		// With no distances there is nothing to export, so no file picker is opened.
		if (distances.size() <= 0)
		{
			return;
		}

		Intent intent = new Intent(this, FileSelectActivity.class);

		ArrayList<String> fileNameExtList = new ArrayList<String>();
		// The picker offers only the CSV format and starts in the project's export folder.
		fileNameExtList.add(StringUtils2.format("%s(*.csv)",getString(R.string.string_file_format)));

		intent.putExtra("RootPath", ProjectManager2.getInstance().getExportPath());
		intent.putStringArrayListExtra("FileFormatList", fileNameExtList);
		
		// The Save button id doubles as the request code that onActivityResult matches.
		startActivityForResult(intent, R.id.button_Save);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent mIntent)
	{
		super.onActivityResult(requestCode, resultCode, mIntent);

		// 998 is the result code this screen treats as a confirmed choice; the chosen path comes
		// back in the RootPath extra.
		if (resultCode == 998 && null != mIntent)
		{
			switch (requestCode)
			{
			case R.id.button_Save:
				{
					String filename = mIntent.getStringExtra("RootPath");
					
					// Each distance becomes one line holding a 1-based index and the value with
					// four decimals, so 12.3456789 as the second reading is written as 2,12.3457.
					// If open fails, nothing is written and no toast appears.
					TextFileWriter textwriter = new TextFileWriter(filename);
					if (textwriter.open())
					{
						for (int i = 0; i < distances.size(); ++i)
						{
							textwriter.write(StringUtils2.format("%d,%.4f\r\n", i + 1, distances.get(i)));
						}
						
						textwriter.close();
						
						showToast(R.string.toast_save_succeed);
					}
				}
				break;
			default:
				break;
			}
		}
	}	
	
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.button_OK:
			startMeasure();
			break;
		case R.id.button_Save:
			selectSaveFile();
			break;
		case R.id.button_Clear:
			{
				// Clearing both the list and the view keeps the displayed rows and the exported
				// values in step.
				CustomTextViewListLayout linearLayout_Result = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
				distances.clear();
				linearLayout_Result.clearItems();
			}
			
			break;
		default:
			break;
		}
	}

	
	@Override
	public void finish()
	{
		// Only a laser turned on through the checkbox is switched off here; the off command for
		// each type matches the unchecked branch of the checkbox listener.
		if (laserEnabled)
		{
			if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
			{
				CommandSender.getInstance().send(StringUtils2.format("SET,LASER.STATUS,%d\r\n", 0));
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
			{
				CommandSender.getInstance().send(StringUtils2.format("SET,LASER,CLOSE\r\n"));
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
			{
				CommandSender.getInstance().send(StringUtils2.format("AT+LASERRANGINGMODE=0\r\n"));
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
			{
				CommandSender.getInstance().send("SET,LASER,OFF\r\n");
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY  || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
			{
				CommandSender.getInstance().send(StringUtils2.format("%s\r\n", CommandWrapper.wrap("laser,2")));
			}
			else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
			{
				byte[] data = new byte[8];
				data[0] = 0x00;
				data[1] = 0x00;
				data[2] = 0x00;
				
				CommandSender.getInstance().send(CommandUtil.buildCommand((short) 0x042, data, 2, 0));
			}
		}

        // Both flags are reset even when nothing was sent, so a pending delayed re-enable finds
        // laserEnabled false and sends nothing.
        laserEnabled = false;
        LaserSettings.enabled = false;

		super.finish();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_laser_ranging);

		initViews();

	}

	
	/**
	 * Called on the main thread for each PositionEvent. Lengths below 0.0001, such as 0, are
	 * ignored, so a reading without a distance neither adds a row nor clears the waiting state.
	 */
	public void onEventMainThread(PositionEvent event) 
	{
		if (null != event)
		{
			if (!(event.getLength() < 0.0001))
			{
				// The length and the raw laser text travel in a message with what 1, the case
				// resultHandler acts on.
				Message msg = new Message();
				msg.what = 1;
				
				Bundle bundleResult = new Bundle();
				bundleResult.putDouble("Length", event.getLength());
				bundleResult.putString("LaserValue", event.getLaserValue());
				msg.setData(bundleResult);

				if (null != resultHandler)
				{
					resultHandler.sendMessage(msg);
				}
				
				if (null != resultHandler)
				{
					resultHandler.sendEmptyMessage(6);
				}				
			}			
		}
	}

	/**
	 * Handles measurement results on the main thread: case 1 appends the distance and restarts the
	 * laser when the checkbox has it on.
	 */
	Handler resultHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
            switch (msg.what)
            {
                case 1:
                    {
                        UnitConverter unitConverter = ProjectManager2.getInstance().getDistanceUnit();
                        CustomTextViewListLayout linearLayout_Result = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
                        double disValue = msg.getData().getDouble("Length");

                        // For these protocols the seventh pipe-separated field of the raw laser
                        // text, at index 6, is added to the length before it is displayed and
                        // stored.
                        if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6) {
                            DelimitedText dt = new DelimitedText();
                            dt.split(msg.getData().getString("LaserValue"), "\\|");
                            disValue += dt.getDouble(6);
                        }

                        // New rows are inserted at the top, each labelled one past the current row
                        // count, so the newest reading carries the highest number.
                        linearLayout_Result.addItem(
                                0,
                                StringUtils2.format("%s%d", getString(R.string.string_distance),
                                        linearLayout_Result.getCount() + 1), StringUtils2.formatNumber(unitConverter.toDisplayValue(disValue))
                                        + unitConverter.getUnitSymbol());

                        // The unconverted value is stored, so the CSV holds the stored unit while
                        // the rows show the project unit.
                        distances.add(disValue);
                        LaserSettings.enabled = false;
                        setWaiting(false);

                        // These protocols get an explicit off command after each reading.
                        if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY  || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
                        {
                            CommandSender.getInstance().send(StringUtils2.format("%s\r\n", CommandWrapper.wrap("laser,2")));
                        }

                        if (laserEnabled)
                        {
                            // 测距结束后延时重新打开激光
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The wait runs on its own thread so the main thread is not
                                    // blocked; an interrupted sleep only ends the delay early.
                                    try
                                    {
                                        Thread.sleep(2000);
                                    }
                                    catch (Exception e)
                                    {

                                    }
                                    // Checked again after the delay because finish or unchecking
                                    // the box may have cleared laserEnabled in the meantime.
                                    if (laserEnabled)
                                    {
                                        if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
                                        {
                                            CommandSender.getInstance().send(StringUtils2.format("SET,LASER.STATUS,%d\r\n", 1));
                                        }
                                        else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
                                        {
                                            CommandSender.getInstance().send(StringUtils2.format("SET,LASER,OPEN\r\n"));
                                        }
                                        else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
                                        {
                                            CommandSender.getInstance().send(StringUtils2.format("AT+LASERRANGINGMODE=1\r\n"));
                                        }
                                        else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
                                        {
                                            CommandSender.getInstance().send("SET,LASER,ON\r\n");
                                        }
                                        else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY  || CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
                                        {
                                            CommandSender.getInstance().send(StringUtils2.format("%s\r\n", CommandWrapper.wrap("laser,1")));
                                        }
                                        else if (CommandManager.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
                                        {
                                            byte[] data = new byte[8];
                                            data[0] = 0x01;
                                            data[1] = 0x00;
                                            data[2] = 0x00;

                                            CommandSender.getInstance().send(CommandUtil.buildCommand((short) 0x042, data, 2, 0));
                                        }
                                    }
                                }
                            }).start();					}
                    }
                    break;
                default:
                    break;
            }
        }
	};
}
