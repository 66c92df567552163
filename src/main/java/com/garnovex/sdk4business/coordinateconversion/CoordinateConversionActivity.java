/*
 * Converts between latitude, longitude and ellipsoidal height and north, east and height, with the
 * direction chosen by a radio group. Each change of direction relabels the three input and three
 * output rows and clears the outputs. The conversion button reads the inputs, calls
 * CoordTransformService and writes formatted results. The JTS Coordinate it returns holds east or
 * longitude in x, north or latitude in y, and height in z.
 */
package com.garnovex.sdk4business.coordinateconversion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.sdk4business.databinding.ActivityCoordinateConversionBinding;
import com.garnovex.sdk4business.databinding.LayoutCoordinateConversionBinding;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.UnitConversion;

import org.locationtech.jts.geom.Coordinate;

/**
 * 坐标转换: latitude / longitude / ellipsoidal height to the project's north / east / height, or
 * back, through the SDK's CoordTransformService (the project's coordinate system or the host's
 * own transform).
 */
public class CoordinateConversionActivity extends AppCompatActivity {
    private ActivityCoordinateConversionBinding binding;
    private LayoutCoordinateConversionBinding valuesBinding;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CoordinateConversionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCoordinateConversionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Passing true attaches the inflated value rows to binding.layoutView, so valuesBinding's
        // views are part of this screen.
        valuesBinding = LayoutCoordinateConversionBinding.inflate(getLayoutInflater(), binding.layoutView, true);

        binding.titleBar.setOnClickListener(new CustomTitleBar.OnClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onHelpButton() {
            }
        });
        // The listener is set before the BLH radio is checked, so checking it fires refreshKeys.
        // The explicit call after that covers a BLH radio that was already checked, since
        // RadioGroup reports only changes.
        binding.radioGroupSelect.setOnCheckedChangeListener((group, checkedId) -> refreshKeys());
        binding.radioRourceBLH.setChecked(true);
        refreshKeys();
        binding.btnConversion.setOnClickListener(v -> convert());
    }

    private boolean isSourceBLH() {
        return binding.radioRourceBLH.isChecked();
    }

    private void refreshKeys() {
        boolean blh = isSourceBLH();
        // With BLH as the source the inputs read lat, lon, h and the outputs read N, E, h; NEH as
        // the source swaps the first two of each. The height label is the same both ways.
        valuesBinding.etbKey1.setKey(getString(blh ? R.string.sth_sdk_lat : R.string.sth_sdk_n));
        valuesBinding.etbKey2.setKey(getString(blh ? R.string.sth_sdk_lon : R.string.sth_sdk_e));
        valuesBinding.etbKey3.setKey(getString(R.string.sth_sdk_h));
        valuesBinding.etbValue1.setKey(getString(blh ? R.string.sth_sdk_n : R.string.sth_sdk_lat));
        valuesBinding.etbValue2.setKey(getString(blh ? R.string.sth_sdk_e : R.string.sth_sdk_lon));
        valuesBinding.etbValue3.setKey(getString(R.string.sth_sdk_h));
        // Clearing the outputs keeps a result from the other direction from appearing under the
        // new labels.
        valuesBinding.etbValue1.setValue("");
        valuesBinding.etbValue2.setValue("");
        valuesBinding.etbValue3.setValue("");
    }

    /**
     * Latitude and longitude in decimal degrees. Results: north, east, height (BLH source) or
     * latitude, longitude, ellipsoidal height (NEH source).
     */
    private void convert() {
        double v1 = valuesBinding.etbKey1.getDoubleValue();
        double v2 = valuesBinding.etbKey2.getDoubleValue();
        double v3 = valuesBinding.etbKey3.getDoubleValue();
        if (isSourceBLH()) {
            Coordinate neh = CoordTransformService.getInstance().transformBLH2NEH(v1, v2, v3);
            // The first output row is north, which is the Coordinate's y, and the second is east,
            // its x. Projected values are shown to 4 decimals.
            valuesBinding.etbValue1.setValue(UnitConversion.GetValueString(neh.getY(), 4));
            valuesBinding.etbValue2.setValue(UnitConversion.GetValueString(neh.getX(), 4));
            valuesBinding.etbValue3.setValue(UnitConversion.GetValueString(neh.getZ(), 4));
        } else {
            Coordinate blh = CoordTransformService.getInstance().transformNEH2BLH(v1, v2, v3);
            // Degrees are shown to 9 decimals and height to 4, so latitude comes from y and
            // longitude from x here as well.
            valuesBinding.etbValue1.setValue(UnitConversion.GetValueString(blh.getY(), 9));
            valuesBinding.etbValue2.setValue(UnitConversion.GetValueString(blh.getX(), 9));
            valuesBinding.etbValue3.setValue(UnitConversion.GetValueString(blh.getZ(), 4));
        }
    }
}
