/*
 * Reads CORS login fields from the screen, turns them into the connected receiver's network
 * commands and queues them for sending. The port field starts at a new BluetoothParam's port. The
 * login button runs login, which stops with a prompt when the link is down or no commands come
 * back; otherwise it queues the commands and starts the queue.
 */
package com.melvilor.device.setting;

import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceCommandQueue;
import com.melvilor.device.datalink.ApnSettings;
import com.melvilor.device.datalink.BluetoothParam;
import com.melvilor.device.datalink.DataLinkFlags;

import java.util.ArrayList;

/**
 * Logs the connected receiver in to a CORS (NTRIP) server: server, port, user, password and mount
 * point go to the receiver as its protocol's network commands.
 */
public class DeviceCorsLoginActivity extends CommonBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_cors_login);
        // A new BluetoothParam supplies the default port shown before the user types one.
        setViewText(R.id.editText_Port, StringUtils2.intToString(new BluetoothParam().port));
        setViewClickListener(R.id.button_Login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        DeviceCommandBase device = CommandManager.getInstance().getDevice();
        if (!CommandSender.getInstance().isConnected()) {
            setViewText(R.id.textView_Prompt, getString(R.string.device_ui_not_connected));
            return;
        }
        BluetoothParam param = new BluetoothParam();
        param.address = getViewText(R.id.editText_IP).trim();
        param.port = getViewIntValue(R.id.editText_Port);
        param.user = getViewText(R.id.editText_User).trim();
        param.password = getViewText(R.id.editText_Password).trim();
        param.mountPoint = getViewText(R.id.editText_MountPoint).trim();
        // A null device and an empty command list both count as nothing to send. ApnSettings and
        // DataLinkFlags are passed as freshly built objects, not taken from any saved setting.
        ArrayList<CommandItem> commands = device == null ? null : device.buildNetworkCommands(param, new ApnSettings(), new DataLinkFlags());
        if (commands == null || commands.isEmpty()) {
            setViewText(R.id.textView_Prompt, getString(R.string.device_ui_no_commands));
            return;
        }
        // The commands are queued before startSending, so the queue already holds them when
        // sending begins.
        DeviceCommandQueue.getInstance().addCommands(commands);
        DeviceCommandQueue.getInstance().startSending();
        setViewText(R.id.textView_Prompt, getString(R.string.device_ui_commands_sent));
    }
}
