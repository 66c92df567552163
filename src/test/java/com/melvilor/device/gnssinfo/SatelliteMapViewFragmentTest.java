/*
 * Checks that satellites reported through CommandSender.onSatelliteInfo are counted per system on
 * the check boxes of SatelliteMapViewFragment. The report is sent first, and the fragment is
 * attached and refreshed afterwards, so the counts can only come from state that was kept after
 * the report. Each box label is the system's short name, a plus sign and the count.
 */
package com.melvilor.device.gnssinfo;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;

import com.melvilor.device.command.CommandSender;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.nmeaparse.SatelliteSystem;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Satellite views: the satellites a receiver link reports (through the sender to the solution
 * state) are counted per system on the sky map page's system boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class SatelliteMapViewFragmentTest {

    /**
     * Elevation, azimuth and SNR are the same for every satellite, so only the system and PRN
     * differ between them and only the system grouping can change the counts.
     */
    private static tagSatelliteInfo satellite(SatelliteSystem system, int prn) {
        tagSatelliteInfo info = new tagSatelliteInfo();
        info.setSystem(system);
        info.setPrn(prn);
        info.setElevation(45);
        info.setAzimuth(90);
        info.setSnr1(40);
        return info;
    }

    @Test
    public void reportedSatellitesAreCountedPerSystem() {
        // The SolutionLocation singleton is created before the satellite report is sent. Its
        // return value is not used.
        SolutionLocation.getInstance();
        // Three GPS, two BDS, one Galileo and no GLONASS satellites, so the expected labels read
        // +3, +2, +1 and +0.
        tagVectorSatelliteInfoList list = new tagVectorSatelliteInfoList();
        list.add(satellite(SatelliteSystem.SATSYS_GPS, 2));
        list.add(satellite(SatelliteSystem.SATSYS_GPS, 5));
        list.add(satellite(SatelliteSystem.SATSYS_GPS, 12));
        list.add(satellite(SatelliteSystem.SATSYS_BD, 1));
        list.add(satellite(SatelliteSystem.SATSYS_BD, 7));
        list.add(satellite(SatelliteSystem.SATSYS_GALILEO, 3));
        tagSatelliteInfoListItem item = new tagSatelliteInfoListItem();
        item.setSatelliteList(list);
        CommandSender.getInstance().onSatelliteInfo(item);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SatelliteMapViewFragment fragment = new SatelliteMapViewFragment();
        // commitNow attaches the fragment at once, so its views exist before updateData runs and
        // before findViewById is called on the activity.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.updateData();

        assertEquals("GPS+3", ((CheckBox) activity.findViewById(R.id.checkBox_GPS)).getText().toString());
        assertEquals("BDS+2", ((CheckBox) activity.findViewById(R.id.checkBox_BD)).getText().toString());
        assertEquals("GAL+1", ((CheckBox) activity.findViewById(R.id.checkBox_GAL)).getText().toString());
        // GLONASS has no satellites in the report, yet its box still shows a label with a count of
        // zero.
        assertEquals("GLN+0", ((CheckBox) activity.findViewById(R.id.checkBox_GLN)).getText().toString());
    }
}
