/*
 * Binds the six SettingItemEditTextBar widgets of layout_coordinate_conversion, three under
 * etb_key ids and three under etb_value ids, to final fields of a LinearLayout-rooted binding.
 * Callers can inflate the layout through either inflate overload or pass an already inflated tree
 * to bind. Both routes end in the same lookup in bind, which returns the binding only when all six
 * widgets are present.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;

public final class LayoutCoordinateConversionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemEditTextBar etbKey1;

  @NonNull
  public final SettingItemEditTextBar etbKey2;

  @NonNull
  public final SettingItemEditTextBar etbKey3;

  @NonNull
  public final SettingItemEditTextBar etbValue1;

  @NonNull
  public final SettingItemEditTextBar etbValue2;

  @NonNull
  public final SettingItemEditTextBar etbValue3;

  private LayoutCoordinateConversionBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemEditTextBar etbKey1, @NonNull SettingItemEditTextBar etbKey2,
      @NonNull SettingItemEditTextBar etbKey3, @NonNull SettingItemEditTextBar etbValue1,
      @NonNull SettingItemEditTextBar etbValue2, @NonNull SettingItemEditTextBar etbValue3) {
    this.rootView = rootView;
    this.etbKey1 = etbKey1;
    this.etbKey2 = etbKey2;
    this.etbKey3 = etbKey3;
    this.etbValue1 = etbValue1;
    this.etbValue2 = etbValue2;
    this.etbValue3 = etbValue3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCoordinateConversionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the one combination of the
    // three-argument overload that never reaches addView on a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCoordinateConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_coordinate_conversion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCoordinateConversionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run key 1 to 3 and then value 1 to 3. The first null breaks out with id left at that
    // lookup's id, so the widgets after it are not searched for.
    missingId: {
      id = R.id.etb_key_1;
      // The generic findViewById result is cast to SettingItemEditTextBar on assignment, so the
      // view under this id in the layout must be of that class or a subclass.
      SettingItemEditTextBar etbKey1 = rootView.findViewById(id);
      if (etbKey1 == null) {
        break missingId;
      }

      id = R.id.etb_key_2;
      SettingItemEditTextBar etbKey2 = rootView.findViewById(id);
      if (etbKey2 == null) {
        break missingId;
      }

      id = R.id.etb_key_3;
      SettingItemEditTextBar etbKey3 = rootView.findViewById(id);
      if (etbKey3 == null) {
        break missingId;
      }

      id = R.id.etb_value_1;
      SettingItemEditTextBar etbValue1 = rootView.findViewById(id);
      if (etbValue1 == null) {
        break missingId;
      }

      id = R.id.etb_value_2;
      SettingItemEditTextBar etbValue2 = rootView.findViewById(id);
      if (etbValue2 == null) {
        break missingId;
      }

      id = R.id.etb_value_3;
      SettingItemEditTextBar etbValue3 = rootView.findViewById(id);
      if (etbValue3 == null) {
        break missingId;
      }

      // All six references are non-null here because each was checked above; the root cast still
      // needs a LinearLayout.
      return new LayoutCoordinateConversionBinding((LinearLayout) rootView, etbKey1, etbKey2,
          etbKey3, etbValue1, etbValue2, etbValue3);
    }
    // getResourceName throws Resources.NotFoundException instead of returning if the id is not
    // among the resources of rootView's context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
