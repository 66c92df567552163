/*
 * Presents one solved point for confirmation with an editable name. The constructors keep the
 * plane coordinate and name, onCreateView inflates the binding, and onViewCreated converts the
 * coordinate through CoordTransformService, fills the six value bars and wires the two buttons.
 * Sure reads every value back from the bars' text rather than from the stored coordinate, so the
 * listener gets what is displayed. Cancel notifies the listener and then closes the dialog, while
 * Sure leaves closing to the listener. Without a listener, Sure does nothing and Cancel only
 * dismisses.
 */
package com.garnovex.sdk4business.photogrammetry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garnovex.sdk4business.databinding.DialogPhotogrametryPointResultBinding;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import org.locationtech.jts.geom.Coordinate;

/**
 * Shows a solved point (plane coordinates and, from them, latitude / longitude / height) with an
 * editable point name. Sure hands the name and north, east, height, longitude, latitude and
 * height back in the order of the photogrammetry no-dialog save path.
 */
public class PointResultDialog extends DialogFragment {

    /**
     * The x parameter receives the north bar and y the east bar, the reverse of the stored
     * coordinate's x/y, so an implementer must not read x as east.
     */
    public interface OnBtnClickListener {
        void onSure(PointResultDialog dialog, String pointName, double x, double y, double z,
                    double longitude, double latitude, double altitude);

        void onCancel(PointResultDialog dialog);
    }

    private final Coordinate coordinate;   // x east, y north, z height
    private final String pointName;
    /**
     * The listener is read at click time, so setting it after the dialog is shown still takes
     * effect.
     */
    private OnBtnClickListener onBtnClickListener;
    private DialogPhotogrametryPointResultBinding binding;

    public PointResultDialog(Coordinate coordinate) {
        this(coordinate, "");
    }

    public PointResultDialog(Coordinate coordinate, String pointName) {
        this.coordinate = coordinate;
        // A null name becomes empty, so the name bar is never handed null.
        this.pointName = pointName == null ? "" : pointName;
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent is not attached here because the fragment returns the root itself and the
        // framework adds it.
        binding = DialogPhotogrametryPointResultBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The transform gives x longitude, y latitude, z ellipsoidal height.
        Coordinate blh = CoordTransformService.getInstance().transformNEH2BLH(coordinate);
        binding.edtAddPointName.setValue(pointName);
        // Metres keep four decimals and degrees keep eight, about a millimetre on the ground
        // either way; the same text is what Sure parses back, so the listener gets these rounded
        // values. For example, east 512345.678912 reaches it as 512345.6789.
        binding.barN.setValue(UnitConversion.GetValueString(coordinate.getY(), 4));
        binding.barE.setValue(UnitConversion.GetValueString(coordinate.getX(), 4));
        binding.barH.setValue(UnitConversion.GetValueString(coordinate.getZ(), 4));
        binding.barLon.setValue(UnitConversion.GetValueString(blh.getX(), 8));
        binding.barLat.setValue(UnitConversion.GetValueString(blh.getY(), 8));
        binding.barAlt.setValue(UnitConversion.GetValueString(blh.getZ(), 4));
        binding.txtSure.setOnClickListener(v -> {
            if (onBtnClickListener != null) {
                // The name is trimmed, so "  P1 " arrives as "P1".
                onBtnClickListener.onSure(this, binding.edtAddPointName.getEditTextString().trim(),
                        ObjectConverter.toDouble(binding.barN.getEditTextString()),
                        ObjectConverter.toDouble(binding.barE.getEditTextString()),
                        ObjectConverter.toDouble(binding.barH.getEditTextString()),
                        ObjectConverter.toDouble(binding.barLon.getEditTextString()),
                        ObjectConverter.toDouble(binding.barLat.getEditTextString()),
                        ObjectConverter.toDouble(binding.barAlt.getEditTextString()));
            }
        });
        binding.txtCancel.setOnClickListener(v -> {
            if (onBtnClickListener != null) {
                onBtnClickListener.onCancel(this);
            }
            // This dismisses even without a listener; Sure has no matching call.
            dismiss();
        });
    }
}
