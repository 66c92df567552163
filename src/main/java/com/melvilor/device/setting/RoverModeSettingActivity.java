/*
 * Turns a settings text into a rover setup for the connected receiver. onCreate parses
 * "DeviceParameter" into configState and fills the data-link spinner. The parameter button hands
 * configState's six parameter groups to the rover data-link editor, and onActivityResult writes
 * the edited groups back. apply takes the spinner's link, builds the protocol's rover commands
 * from configState and queues them.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.datalink.ConfigState;
import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.RoverConfig;

import java.util.ArrayList;

/**
 * Sets the reconnected receiver up as a rover: its data link, starting from the settings text
 * handed over as "DeviceParameter" (ConfigState form), goes to the receiver as the protocol's
 * rover commands.
 */
public class RoverModeSettingActivity extends CommonBaseActivity {
    /**
     * Final, so the editor's edits and the mode set by apply all land on this one object.
     */
    private final ConfigState configState = new ConfigState();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rover_mode_setting);
        String parameter = getIntent().getStringExtra("DeviceParameter");
        // A missing extra is parsed as empty text rather than null.
        configState.parseSetting(parameter == null ? "" : parameter);

        ArrayList<String> names = new ArrayList<>();
        for (DataLinkType type : DataLinkType.values())
            names.add(type.getName());
        Spinner spinner = findViewById(R.id.spinner_DataLink);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
        // The spinner lists DataLinkType.values() in declaration order, so the parsed mode's
        // ordinal is its position.
        spinner.setSelection(configState.mode.ordinal());

        setViewClickListener(R.id.button_DataLinkParam, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDataLinkParams();
            }
        });
        setViewClickListener(R.id.button_Apply, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /** The rover data-link editor takes the selected link and its parameters; OK (998) hands them back. */
    private void editDataLinkParams() {
        Intent intent = new Intent(this, EditRoverDataLinkParamActivity.class);
        intent.putExtra("WorkModeConfig", true);
        // The editor gets the type's id, not the spinner position. Each group goes under the extra
        // key the editor uses, and onActivityResult reads the same keys back into the same fields,
        // so the two lists must stay paired.
        intent.putExtra("DataLinkType", DataLinkType.values()[((Spinner) findViewById(R.id.spinner_DataLink)).getSelectedItemPosition()].getId());
        intent.putExtra("NetworkParam", configState.coords.toString());
        intent.putExtra("BluetoothParam", configState.headerData.toString());
        intent.putExtra("LongBluetoothParam", configState.angleData.toString());
        intent.putExtra("UHFParam", configState.tolerance.toString());
        intent.putExtra("FixLinkParam", configState.sideData.toString());
        intent.putExtra("ExtRadioParam", configState.stationData.toString());
        // The button's view id doubles as the request code that onActivityResult checks.
        startActivityForResult(intent, R.id.button_DataLinkParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or no data, leaves configState as it was, so cancelling the editor
        // keeps the earlier values.
        if (requestCode == R.id.button_DataLinkParam && resultCode == 998 && data != null) {
            configState.coords.parse(data.getStringExtra("NetworkParam"));
            configState.headerData.parse(data.getStringExtra("BluetoothParam"));
            configState.angleData.parse(data.getStringExtra("LongBluetoothParam"));
            configState.tolerance.parse(data.getStringExtra("UHFParam"));
            configState.sideData.parse(data.getStringExtra("FixLinkParam"));
            configState.stationData.parse(data.getStringExtra("ExtRadioParam"));
        }
    }

    private void apply() {
        if (!CommandSender.getInstance().isConnected()) {
            setViewText(R.id.textView_Prompt, getString(R.string.device_ui_not_connected));
            return;
        }
        // The spinner's position is read again here, so a selection changed after the editor ran
        // still sets the mode.
        configState.mode = DataLinkType.values()[((Spinner) findViewById(R.id.spinner_DataLink)).getSelectedItemPosition()];
        DeviceCommandBase device = CommandManager.getInstance().getDevice();
        // The commands come from a fresh RoverConfig together with configState. A null device or
        // an empty list ends with the no-commands prompt.
        ArrayList<CommandItem> commands = device == null ? null : device.buildRoverCommands(new RoverConfig(), configState);
        if (commands == null || commands.isEmpty()) {
            setViewText(R.id.textView_Prompt, getString(R.string.device_ui_no_commands));
            return;
        }
        DeviceCommandQueue.getInstance().addCommands(commands);
        DeviceCommandQueue.getInstance().startSending();
        setViewText(R.id.textView_Prompt, getString(R.string.device_ui_commands_sent));
    }
}
