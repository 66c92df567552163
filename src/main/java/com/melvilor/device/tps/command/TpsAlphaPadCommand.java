/*
 * Builds the request strings and command lists that this app sends to a total-station instrument.
 * Each request has the form "%R1Q,<code>:<params>\r\n", and each queued CommandItem pairs a
 * request with the reply prefix "%R1P,0,<code>:" it expects. The setters format their arguments
 * directly into a request. The measure-mode and tracking methods choose a fixed request by
 * comparing the requested mode with the private mode field. getRegisterCommands also clears the
 * registration fields on the shared TpsCommandManager singleton while it builds its list.
 */
package com.melvilor.device.tps.command;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.setting.SurveyMath;
import survey.core.data.PointCoordinate;
import survey.intersection.SurveyMode;
import survey.intersection.TargetType;

import java.util.ArrayList;

public class TpsAlphaPadCommand  extends TpsCommandBase
{
	/**
	 * setMeasureMode, startTracking and stopTracking compare against this mode; no method shown
	 * here assigns it, so it keeps MODE_SURVEY_NULL.
	 */
	private SurveyMode		mode = SurveyMode.MODE_SURVEY_NULL;

	@Override
	public String setAngleInRadians(double fAngleInAngle)
	{
		// The degrees argument is converted to radians and printed with six decimals. For 90,
		// PI*90/180 = 1.570796, giving "%R1Q,2113:1.570796\r\n"; "%%" is needed so String.format
		// emits a literal "%".
		return String.format("%%R1Q,2113:%s", StringUtils2.format("%.6f\r\n", Math.PI * fAngleInAngle / 180.0));
	}

	@Override
	public String setCoordinates(PointCoordinate dataCoord)
	{
		// The station's east, north and height are sent along with the instrument height from the
		// SurveyMath singleton, each with four decimals. For example, 10, 20, 5 and 1.5 give
		// "10.0000,20.0000,5.0000,1.5000".
		return String.format("%%R1Q,2010:%s", StringUtils2.format("%.4f,%.4f,%.4f,%.4f\r\n", dataCoord.east, dataCoord.north, dataCoord.height, SurveyMath.getInstance().instrumentHeight));
	}

	@Override
	public String setOption60043(int nOnoff)
	{
		return String.format("%%R1Q,60043:%s", StringUtils2.format("%d\r\n", nOnoff));
	}

	@Override
	public String setOption2006(int nLidState)
	{
		return String.format("%%R1Q,2006:%s", StringUtils2.format("%d\r\n", nLidState));
	}

	@Override
	public String setOption1004(int nOFS)
	{
		return String.format("%%R1Q,1004:%s", StringUtils2.format("%d\r\n", nOFS));
	}

	@Override
	public String setOption60009(int nPA)
	{
		return String.format("%%R1Q,60009:%s", StringUtils2.format("%d\r\n",  nPA));
	}

	@Override
	public String setTargetType(TargetType targetType)
	{
		// Reflectorless and sheet targets are remapped to 1 and 2; any other target sends its own
		// getCode() value unchanged.
		int targetMode = targetType.getCode();
		
		if (TargetType.TYPE_TARGET_REFLECTORLESS == targetType)
		{
			targetMode = 1;
		}
		else if (TargetType.TYPE_TARGET_SHEET == targetType)
		{
			targetMode = 2;
		}
		
		return String.format("%%R1Q,17021:%s", StringUtils2.format("%d\r\n", targetMode));
	}

	@Override
	public String setMeasureMode(SurveyMode nMeasureMode)
	{
		// A null return means nothing is sent, so callers must accept null when the requested mode
		// equals the stored one.
		if (mode == nMeasureMode)
		{
			return null;
		}
		// Tracking maps to 6, average to 10 and sketchy to 1. Every other mode falls through to 2.
		// These literals are not passed through format, so a single "%" is correct here.
		switch(nMeasureMode)
		{
		case MODE_SURVEY_DISTANCE_TRACKING:
			return "%R1Q,2020,0:6\r\n";
		case MODE_SURVEY_DISTANCE_AVERAGE:
			return "%R1Q,2020,0:10\r\n";
		case MODE_SURVEY_DISTANCE_SKETCHY:
			return "%R1Q,2020,0:1\r\n";
		default:
			break;
		}
		return "%R1Q,2020,0:2\r\n";
	}

	@Override
	public String prepareMeasureMode(SurveyMode nMeasureMode)
	{
		// Both branches return null, so this class never produces a preparation command for any
		// mode.
		if (SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE == nMeasureMode)
		{
			return null;
		}
		
		return null;
	}
	
	@Override
	public String stopTracking()
	{
		// The tracking mode uses code 2008 with a 0/1 first parameter; any other mode uses 17017
		// with parameter 6 to stop or 2 to start.
		if (mode == SurveyMode.MODE_SURVEY_DISTANCE_TRACKING)
		{
			return "%R1Q,2008:0,1\r\n";
		}

		return "%R1Q,17017:6\r\n";
	}
	
	@Override
	public String startTracking()
	{
		if (mode == SurveyMode.MODE_SURVEY_DISTANCE_TRACKING)
		{
			return "%R1Q,2008:1,1\r\n";
		}

		return "%R1Q,17017:2\r\n";
	}

	@Override
	public CommandType getCommandType() {
		return CommandType.TYPE_COMMAND_TPS_ALPHA_PAD;
	}

	@Override
	public String getStartCommand()
	{
		return null;
	}

	@Override
	public String getStopCommand()
	{
		return null;
	}

	@Override
	public String getExtraCommand()
	{
		return null;
	}

	@Override
	public ArrayList<CommandItem> getOutputCommands()
	{
		// The returned list holds ten items in send order: 5003, 17022, 1005, 60044, 2023, 2007,
		// 60020:0, 60020:1, 60040 and finally 1000:1. Except for the two 60020 items, each retries
		// 3 times with timeout 9.
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		CommandItem commandItem = new CommandItem();
			
		// Requests in these lists carry no "\r\n", unlike the single-string methods above.
		commandItem.command = "%R1Q,5003:";
		commandItem.reply = "%R1P,0,5003:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
		
		commandList.add(commandItem);	
			
		// built but not added to the list
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,5004:";
		commandItem.reply = "%R1P,0,5004:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
		
		// built but not added to the list
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,5034:";
		commandItem.reply = "%R1P,0,5034:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
		
		// The commandItem variable is reassigned here, so only items passed to commandList.add
		// appear in the result.
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,17022:";
		commandItem.reply = "%R1P,0,17022:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
			
		commandList.add(commandItem);	
		
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,1005:";
		commandItem.reply = "%R1P,0,1005:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
			
		commandList.add(commandItem);	
		
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,60044:";
		commandItem.reply = "%R1P,0,60044:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);	
		
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,2023:";
		commandItem.reply = "%R1P,0,2023:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);
						
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,2007:";
		commandItem.reply = "%R1P,0,2007:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);	
			
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,60020:0";
		commandItem.reply = "%R1P,0,60020:";
		commandItem.retryCount = 3;
		// Both 60020 requests use a timeout of -1 instead of 9. The matching 60020 items in
		// getRegisterCommands use 9.
		commandItem.timeout =  -1;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);	
			
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,60020:1";
		commandItem.reply = "%R1P,0,60020:";
		commandItem.retryCount = 3;
		commandItem.timeout =  -1;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);	
		
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,60040:";
		commandItem.reply = "%R1P,0,60040:";
		commandItem.retryCount = 3;
		commandItem.timeout =  9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);	
		
		
		commandItem = new CommandItem();
		// This is the only item in the list labelled with the data-output-list function name
		// rather than the get-all-output name.
		commandItem.command = "%R1Q,1000:1";
		commandItem.reply = "%R1P,0,1000:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_data_output_list);
		
		commandList.add(commandItem);	
		
		return commandList;
	}

	@Override
	public ArrayList<CommandItem> getRegisterCommands(String strRegisterCode)
	{
		ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
		
		CommandItem commandItem = new CommandItem();
		// The register code is inserted verbatim through %s, so a null code would produce the text
		// "null".
		commandItem.command = String.format("%%R1Q,60021:%s", strRegisterCode);		//注册设备
		commandItem.reply = "%R1P,0,60021:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.title_instrument_register);
		
		commandList.add(commandItem);
		
		// The registration status and expiry are reset to empty strings when the list is built,
		// which happens before any of its commands are sent.
		TpsCommandManager.getInstance().instrumentInfo.registerStatus = "";	
		TpsCommandManager.getInstance().instrumentInfo.registerExpiry = "";
		
		// After the register request, the same two 60020 requests as in getOutputCommands follow,
		// in the order 0 then 1.
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,60020:0";
		commandItem.reply = "%R1P,0,60020:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);	
			
		commandItem = new CommandItem();
		commandItem.command = "%R1Q,60020:1";
		commandItem.reply = "%R1P,0,60020:";
		commandItem.retryCount = 3;
		commandItem.timeout = 9;
		commandItem.functionName = AppContext.getString(R.string.command_function_set_getall_output);
				
		commandList.add(commandItem);	
			
		return commandList;
	}	
}
