package com.melvilor.device.tps.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melvilor.device.command.CommandItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import survey.intersection.SurveyMode;
import survey.intersection.TargetType;

/**
 * The Alpha pad total station's commands ("%R1Q,<code>:<args>"): registering the instrument sends
 * the code and reads status and expiry again, clearing the stored ones until the instrument
 * answers; measuring mode, target and angle commands follow the protocol's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class TpsAlphaPadCommandTest {
    @After
    public void tearDown() {
        TpsCommandBase.getInstance().setDevice(null);
    }

    @Test
    public void registerCommandsCarryTheCodeAndClearTheStoredStatus() {
        TpsCommandBase.getInstance().setDevice(new TpsAlphaPadCommand());
        TpsCommandManager.getInstance().instrumentInfo.registerStatus = "1";
        TpsCommandManager.getInstance().instrumentInfo.registerExpiry = "20261231";
        ArrayList<CommandItem> commands = TpsCommandBase.getInstance().getDevice().getRegisterCommands("AB12CD34");

        assertEquals("%R1Q,60021:AB12CD34", commands.get(0).command);
        assertEquals("%R1P,0,60021:", commands.get(0).getExpectedReply());
        // status and expiry are read again after registering
        assertEquals("%R1Q,60020:0", commands.get(1).command);
        assertEquals("%R1Q,60020:1", commands.get(2).command);
        assertEquals("", TpsCommandManager.getInstance().instrumentInfo.registerStatus);
        assertEquals("", TpsCommandManager.getInstance().instrumentInfo.registerExpiry);
    }

    @Test
    public void measuringModeTargetAndAngleCodes() {
        TpsAlphaPadCommand pad = new TpsAlphaPadCommand();
        assertEquals("%R1Q,2020,0:1\r\n", pad.setMeasureMode(SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY));
        assertEquals("%R1Q,2020,0:6\r\n", pad.setMeasureMode(SurveyMode.MODE_SURVEY_DISTANCE_TRACKING));
        assertEquals("%R1Q,2020,0:10\r\n", pad.setMeasureMode(SurveyMode.MODE_SURVEY_DISTANCE_AVERAGE));
        assertEquals("%R1Q,2020,0:2\r\n", pad.setMeasureMode(SurveyMode.MODE_SURVEY_DISTANCE));
        // the stored mode (none at first) needs no command
        assertNull(pad.setMeasureMode(SurveyMode.MODE_SURVEY_NULL));
        // reflectorless and sheet go as 1 and 2 whatever their own codes
        assertEquals("%R1Q,17021:1\r\n", pad.setTargetType(TargetType.TYPE_TARGET_REFLECTORLESS));
        assertEquals("%R1Q,17021:2\r\n", pad.setTargetType(TargetType.TYPE_TARGET_SHEET));
        // 90° in radians
        assertEquals("%R1Q,2113:1.570796\r\n", pad.setAngleInRadians(90));
    }
}
