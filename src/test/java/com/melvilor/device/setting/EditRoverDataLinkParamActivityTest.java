package com.melvilor.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.NetworkParam;
import com.melvilor.device.ntrip.ServerIPManageActivity;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The rover's data-link editor: a caster picked from the NTRIP server list fills the address,
 * port, user and password, and OK hands the edited network parameters back; a server without a
 * user keeps the user typed before.
 */
@RunWith(RobolectricTestRunner.class)
public class EditRoverDataLinkParamActivityTest {

    @Test
    public void casterPickedFromTheListIsReturnedAsNetworkParameters() {
        NetworkParam given = new NetworkParam();
        given.mountPoint = "RTCM32";
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), EditRoverDataLinkParamActivity.class)
                .putExtra("DataLinkType", DataLinkType.Network.getId())
                .putExtra("NetworkParam", given.toString());
        EditRoverDataLinkParamActivity activity = Robolectric.buildActivity(EditRoverDataLinkParamActivity.class, start).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // the list's button at the right of its title opens the server list
        ViewGroup list = activity.findViewById(R.id.textViewListLayout_CORS);
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(ServerIPManageActivity.class.getName(), request.intent.getComponent().getClassName());

        shadow.receiveResult(request.intent, 998, new Intent().putExtra("NtripServerItem", "256|Office|127.0.0.1|2102|rover|secret|0|0|0"));
        assertEquals("127.0.0.1", ((TextView) activity.findViewById(R.id.editText_IP)).getText().toString());

        // a server without a user leaves the user and password as they are
        shadow.receiveResult(request.intent, 998, new Intent().putExtra("NtripServerItem", "257|Open|127.0.0.2|2103||||0|0"));

        activity.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadow.getResultCode());
        NetworkParam result = new NetworkParam();
        result.parse(shadow.getResultIntent().getStringExtra("NetworkParam"));
        assertEquals("127.0.0.2", result.address);
        assertEquals(2103, result.port);
        assertEquals("rover", result.user);
        assertEquals("secret", result.password);
        assertEquals("RTCM32", result.mountPoint);
    }

    /** The rover settings open this editor for the selected link and keep what its OK hands back. */
    @Test
    public void roverSettingsEditTheirLinkParametersHere() {
        RoverModeSettingActivity rover = Robolectric.buildActivity(RoverModeSettingActivity.class).setup().get();
        ShadowActivity roverShadow = Shadows.shadowOf(rover);
        ((Spinner) rover.findViewById(R.id.spinner_DataLink)).setSelection(DataLinkType.Network.ordinal());
        rover.findViewById(R.id.button_DataLinkParam).performClick();
        ShadowActivity.IntentForResult request = roverShadow.getNextStartedActivityForResult();
        assertEquals(EditRoverDataLinkParamActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(DataLinkType.Network.getId(), request.intent.getIntExtra("DataLinkType", -1));
        assertTrue(request.intent.getBooleanExtra("WorkModeConfig", false));

        EditRoverDataLinkParamActivity editor = Robolectric.buildActivity(EditRoverDataLinkParamActivity.class, request.intent).setup().get();
        ((TextView) editor.findViewById(R.id.editText_IP)).setText("127.0.0.1");
        ((TextView) editor.findViewById(R.id.editText_Port)).setText("2102");
        editor.findViewById(R.id.button_OK).performClick();
        ShadowActivity editorShadow = Shadows.shadowOf(editor);
        roverShadow.receiveResult(request.intent, editorShadow.getResultCode(), editorShadow.getResultIntent());

        // opened again, the editor starts from the parameters kept
        rover.findViewById(R.id.button_DataLinkParam).performClick();
        NetworkParam kept = new NetworkParam();
        kept.parse(roverShadow.getNextStartedActivityForResult().intent.getStringExtra("NetworkParam"));
        assertEquals("127.0.0.1", kept.address);
        assertEquals(2102, kept.port);
    }
}
