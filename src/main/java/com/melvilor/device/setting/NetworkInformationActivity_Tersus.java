/*
 * Shows the modem's network status. On open it polls the device with the modemstat command, and
 * ConfigEvent data of type 2 is passed to pollHandler, split into comma-separated fields and
 * listed. pollCounter is shared by the poll loop, the reply handler and the closing paths, and any
 * value above 5 ends the loop.
 */
package com.melvilor.device.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.south.survx.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.command.CommandSender;

import app.event.device.ConfigEvent;

public class NetworkInformationActivity_Tersus extends CommonEventBaseActivity {

	/**
	 * Countdown of one-second ticks until the next query; the loop stops once it exceeds 5.
	 */
	private int pollCounter = 0;
	
	@SuppressLint("HandlerLeak")
	private Handler pollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
                if (pollCounter > 5) {
                    return;
                }

                // Starting from 0, the first tick sends at once and resets the counter to 5.
                // Without replies the command then repeats every sixth tick, about every 6 s.
                if(--pollCounter < 0) {
                    pollCounter = 5;

                    CommandSender.getInstance().sendCommand("modemstat\r\n");
                }

				pollHandler.sendEmptyMessageDelayed(0, 1000);
				break;

			case 1:
                // After a reply the counter is 1, so the next query goes out two ticks later.
                pollCounter = 1;

                String valueString = msg.getData().getString("ConfigParam");

                showNetworkInfo(valueString);

                showWaiting(false);

				break;
				
			default:
				break;
			}
		}
	};
	
	private void showNetworkInfo(String valueString) {

        DelimitedText delimitedText = new DelimitedText();
        // Fewer than 5 fields leaves the previous list untouched. Fields 4 to 9 are listed below,
        // and the three status fields count as off when below 0.0001.
        if (delimitedText.parse(valueString, ",") < 5) {
            return;
        }

        CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_NetworkInfo);
        listLayout.clear();
        listLayout.refresh();

        listLayout.addItem(getString(R.string.label_detail_network_info_imei), delimitedText.getString(4));
        listLayout.addItem(getString(R.string.label_detail_network_info_sim_status), getString(delimitedText.getDouble(5) < 0.0001 ? R.string.SYS_GPRS_SIM_NOT_READY : R.string.string_ok));
        listLayout.addItem(getString(R.string.label_detail_network_info_reg_status), getString(delimitedText.getDouble(6) < 0.0001 ? R.string.label_network_status_unregistered : R.string.label_network_status_registered));
        listLayout.addItem(getString(R.string.label_detail_network_info_pdp_status), getString(delimitedText.getDouble(7) < 0.0001 ? R.string.label_network_status_unconnected : R.string.label_network_status_connected));

        listLayout.addItem("Sys", delimitedText.getString(8));
        listLayout.addItem("Sig", delimitedText.getString(9));
	}
	
	@Override
    public void finish() {
		// 10 exceeds the limit of 5, so the next tick returns without rescheduling.
		this.pollCounter = 10;
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_information);

        showWaiting(true);

        pollHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		this.pollCounter = 10;
		// Removes pending ticks and replies so the handler no longer touches the destroyed views.
		pollHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	public void onEventMainThread(ConfigEvent configEvent) {
		if (configEvent == null)
			return;

		// Only type 2 events are treated as network information; their data reaches the handler as
		// message 1 in the ConfigParam bundle entry.
		if (configEvent.getType() == 2) {
			Message msg = new Message();
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("ConfigParam", configEvent.getData());
			msg.setData(bundle);
			
			if(pollHandler != null)
				pollHandler.sendMessage(msg);
		}
	}
}
