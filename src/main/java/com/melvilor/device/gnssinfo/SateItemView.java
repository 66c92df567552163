package com.melvilor.device.gnssinfo;

import android.content.Context;
import android.widget.TextView;

import com.melvilor.nmeaparse.tagSatelliteInfo;

import java.util.Locale;

/** One row of the satellite table: system, PRN, elevation, azimuth and the L1/L2/L5 signal-to-noise ratios. */
public class SateItemView extends TextView {

    public SateItemView(Context context) {
        super(context);
    }

    public void setGnssSateInfo(tagSatelliteInfo info) {
        setText(String.format(Locale.ENGLISH, "%-8s %3d  %5.1f  %5.1f  %4.0f %4.0f %4.0f",
                info.getSatelliteSystem().name().replace("SATSYS_", ""), info.getPrn(), info.getElevation(),
                info.getAzimuth(), info.getSnrL1(), info.getSnrL2(), info.getSnrL5()));
    }
}
