/*
 * A base fragment that gives subclasses toast helpers, helpers that set text on views by id, and
 * angle and length formatting through the unit-system classes. One Toast is kept per fragment, so
 * a new tip takes over from the previous one. The view helpers quietly skip a view of the wrong
 * type. isFragmentAttached follows onAttach and onDetach so subclasses can check it before using
 * the activity.
 */
package com.garnovex.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnovex.ui.unitsystem.units.AngleData;
import com.garnovex.ui.unitsystem.units.AngleUnit;
import com.garnovex.ui.unitsystem.units.LengthUnitType;
import com.garnovex.ui.widget.SettingItemTextBar;

public class CustomFragment extends Fragment {
    /**
     * Both toast methods share this one Toast. On versions below 8.1, ShowTipsInfo reuses it
     * without resetting the gravity, so a position set by ShowTipsInfoWithGravity carries over.
     */
    private Toast mToast;
    protected boolean isFragmentAttached = false;

    public CustomFragment() {
        // Required empty public constructor
    }

    // Hint Tips;
    public void ShowTipsInfo(int stringId) {
        // The androidx Fragment.getString needs an attached context and throws
        // IllegalStateException when the fragment is detached.
        ShowTipsInfo(getString(stringId));
    }

    public void ShowTipsInfo(String tipInfo) {
        // Null or empty tips are dropped without showing anything.
        if (TextUtils.isEmpty(tipInfo))
            return;
        // On 8.1 and later, any earlier toast is cancelled and a fresh centred one is made for
        // each tip. Below that, the single toast is kept and only its text and duration change.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            if (mToast != null) {
                mToast.cancel();
                mToast = Toast.makeText(getActivity(), tipInfo, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
            if (mToast == null) {
                mToast = Toast.makeText(getActivity(), tipInfo, Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else {
            if (mToast == null) {
                // The toast is created with empty text and filled in by setText below.
                mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
                mToast.setGravity(Gravity.CENTER, 0, 0);
            }
            if (mToast == null)
                return;
            mToast.setText(tipInfo);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Unlike ShowTipsInfo, this keeps the same toast on every version and sets the gravity and
     * offsets again on each call.
     */
    public void ShowTipsInfoWithGravity(String tipInfo, int gravity, int xOffset, int yOffset) {
        if (tipInfo == null || tipInfo.isEmpty())
            return;

        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        }

        if (mToast == null)
            return;

        mToast.setText(tipInfo);
        mToast.setGravity(gravity, xOffset, yOffset);

        mToast.show();
    }

    /**
     * The bar is searched for under the given view, not the activity. Only a ClassCastException is
     * caught, so an id of the wrong type is ignored.
     */
    public void setTextBarValue(View view, int textID, String text) {
        try {
            SettingItemTextBar textBar = view.findViewById(textID);
            textBar.setValue(text);
        } catch (ClassCastException ce) {
        }
    }

    /**
     * The search runs in the host activity's view tree, so the fragment must be attached. A
     * missing id is skipped, and a null value is shown as empty text.
     */
    public void setControlTxt(int textID, String value) {
        try {
            TextView text = (TextView) getActivity().findViewById(textID);
            if (text != null) {
                if (value == null)
                    value = "";
                text.setText(value);
            }
        } catch (ClassCastException ce) {
        }
    }

    public void setControlEditText(int textID, String value) {
        try {
            EditText text = (EditText) getActivity().findViewById(textID);
            if (text != null) {
                if (value == null)
                    value = "";
                text.setText(value);
            }
        } catch (ClassCastException ce) {
        }
    }

    public void setControlButton(int textID, String value) {
        try {
            Button text = (Button) getActivity().findViewById(textID);
            if (text != null) {
                if (value == null)
                    value = "";
                text.setText(value);
            }
        } catch (ClassCastException ce) {
        }
    }

    /**
     * NaN is formatted the same as 0.0. The LAT and LON variants below pass NaN on unchanged.
     */
    public String degreeToSystem(double degree) {

        if (java.lang.Double.isNaN(degree)) {
            degree = 0.0;
        }
        return AngleUnit.degreeToSystem(degree, AngleData.AngleType.NONE);

    }

    public String degreeToSystemLAT(double degree) {
        return AngleUnit.degreeToSystem(degree, AngleData.AngleType.LAT);
    }

    public String degreeToSystemLON(double degree) {
        return AngleUnit.degreeToSystem(degree, AngleData.AngleType.LON);
    }

    /**
     * NaN becomes 0.0 before formatting with a unit, while meterToSysUnitStrNoUnit passes its
     * input through as is.
     */
    public String meterToSysUnitStr(double m) {
        if (java.lang.Double.isNaN(m))
            m = 0.0;
        return LengthUnitType.meterToSysUnitStr(m);
    }

    public String meterToSysUnitStrNoUnit(double m) {
        return LengthUnitType.meterToSysUnit(m, false);
    }

    /**
     * For example, "a,null,b" gives ["a","","b"]. String.split drops trailing empty pieces, so
     * "a,b," gives only two entries. Null input returns null rather than an empty array.
     */
    protected String[] getStringSpilt(String info) {
        if (info == null)
            return null;
        String[] infoArray = info.split(",");
        for (int iIndex = 0; iIndex < infoArray.length; iIndex++) {
            if (infoArray[iIndex].equals("null"))
                infoArray[iIndex] = "";
        }
        return infoArray;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isFragmentAttached = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isFragmentAttached = false;
    }
}
