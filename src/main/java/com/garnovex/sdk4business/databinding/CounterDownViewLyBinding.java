/*
 * Binds counter_down_view_ly: a FrameLayout root holding a Button and a CounterDownView. Both
 * inflate overloads inflate the layout and then call bind, which finds both children before
 * building the binding through the private constructor. If either child is absent, bind throws a
 * NullPointerException naming the first missing id.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.sdk4business.photogrammetry.view.CounterDownView;
import com.garnovex.test.R;

public final class CounterDownViewLyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  /**
   * Typed as the project's CounterDownView, so the element with this id must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CounterDownView counterView;

  private CounterDownViewLyBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull CounterDownView counterView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.counterView = counterView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CounterDownViewLyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the returned root is the FrameLayout itself, then adds it
   * to parent when asked; attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static CounterDownViewLyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.counter_down_view_ly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CounterDownViewLyBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // btnCancel is looked up first, so when both views are absent the message names btnCancel.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.counterView;
      CounterDownView counterView = rootView.findViewById(id);
      if (counterView == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a FrameLayout.
      return new CounterDownViewLyBinding((FrameLayout) rootView, btnCancel, counterView);
    }
    // id still holds the lookup that failed, turned into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
