/*
 * Tests ServerIPManageActivity against the NtripServerStore singleton, which is emptied before
 * each test. One test adds a server through the editor result, picks it and checks the item handed
 * back and the list file written once the screen is destroyed. The other fills the store directly
 * and compares what is listed with and without the "BaseMode" extra. Servers travel as
 * pipe-separated text in the "NtripServerItem" extra.
 */
package com.melvilor.device.ntrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import androidx.test.core.app.ApplicationProvider;

import com.south.survx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/**
 * The NTRIP server list: a server added on the edit screen is listed and kept in the list file,
 * a tap hands it back to the screen that asked for a server, and a base is not offered VRS casters.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerIPManageActivityTest {

    /**
     * Builds the result the server editor returns: the item's serialized text under
     * "NtripServerItem".
     */
    private static Intent edited(String text) {
        return new Intent().putExtra("NtripServerItem", text);
    }

    /**
     * Counts the entries the screen's grid adapter shows.
     */
    private static int listed(Activity activity) {
        return ((GridView) activity.findViewById(R.id.gridView_DataList)).getAdapter().getCount();
    }

    /**
     * The store is a singleton that keeps its entries between tests, so each test starts from an
     * empty list.
     */
    @Before
    public void emptyTheList() {
        NtripServerStore store = NtripServerStore.getInstance();
        // Item 0 is removed again and again until the count reaches zero, so no index goes stale
        // while the store shrinks.
        while (store.getCount() > 0)
            store.remove(store.getItem(0));
    }

    @Test
    public void addedServerIsListedStoredAndHandedBack() throws Exception {
        ActivityController<ServerIPManageActivity> controller = Robolectric.buildActivity(ServerIPManageActivity.class).setup();
        ServerIPManageActivity activity = controller.get();
        ShadowActivity shadow = Shadows.shadowOf(activity);

        activity.findViewById(R.id.button_Add).performClick();
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(EditServerItemActivity.class.getName(), editor.getComponent().getClassName());
        // The item comes in with id 0. The file shows it later stored with 256, so the id is
        // assigned on add and not taken from the text.
        shadow.receiveResult(editor, 998, edited("0|Office|127.0.0.1|2101|rover|secret|0|0|0"));
        assertEquals(1, listed(activity));

        // A tap on row 0 ends the screen with result 998 and the chosen item serialized in the
        // result intent.
        activity.onItemClick(0);
        assertEquals(998, shadow.getResultCode());
        NtripServerItem chosen = new NtripServerItem();
        chosen.parse(shadow.getResultIntent().getStringExtra("NtripServerItem"));
        assertEquals("127.0.0.1", chosen.address);
        assertEquals(2101, chosen.port);
        assertEquals("rover", chosen.userName);
        // user entries get ids from 256
        assertEquals(256, chosen.id);

        // The list file is read only after the lifecycle has ended.
        controller.pause().stop().destroy();
        File file = new File(ApplicationProvider.getApplicationContext().getFilesDir(), "NtripServerList.txt");
        // One line per server, ending in "\n", with the assigned id 256 in the first field.
        assertEquals("256|Office|127.0.0.1|2101|rover|secret|0|0|0\n", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void baseIsNotOfferedVrsCasters() {
        NtripServerItem fixed = new NtripServerItem();
        fixed.parse("0|Fixed|10.0.0.1|2101|||0|0|0");
        NtripServerItem vrs = new NtripServerItem();
        // The only field that differs from the fixed caster apart from the name and address is the
        // seventh, which is 1 here. This is the entry that base mode leaves out.
        vrs.parse("0|Vrs|10.0.0.2|2101|||1|0|0");
        NtripServerStore.getInstance().add(fixed);
        NtripServerStore.getInstance().add(vrs);

        Intent base = new Intent(ApplicationProvider.getApplicationContext(), ServerIPManageActivity.class).putExtra("BaseMode", true);
        // With "BaseMode" set, only the fixed caster is listed; without it, both are listed.
        assertEquals(1, listed(Robolectric.buildActivity(ServerIPManageActivity.class, base).setup().get()));
        assertEquals(2, listed(Robolectric.buildActivity(ServerIPManageActivity.class).setup().get()));
    }
}
