/*
 * Wraps the inflated activity_software_register layout in a ViewBinding that exposes its
 * LinearLayout root and 28 child views as final public fields. Callers either go through one of
 * the two inflate overloads, both of which end in bind, or pass an already-inflated view straight
 * to bind. bind finds every child by id before it constructs anything. A binding therefore exists
 * only when all 28 children were found; otherwise bind throws and returns nothing partial. The
 * private constructor only stores the references it is given.
 */
package com.garnovex.sdk4business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garnovex.test.R;
import com.garnovex.ui.widget.EditTextWithDeleteButton;

public final class ActivitySoftwareRegisterBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and handed out only through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayoutPublic;

  @NonNull
  public final LinearLayout Register1;

  @NonNull
  public final TextView TextView02;

  @NonNull
  public final TextView TextView04;

  @NonNull
  public final TextView TextView06;

  @NonNull
  public final TextView TextView07;

  @NonNull
  public final TextView TextView08;

  @NonNull
  public final TextView TextView10;

  @NonNull
  public final TextView TextView13;

  @NonNull
  public final TextView TextView14;

  @NonNull
  public final Button buttonAuthorization;

  @NonNull
  public final Button buttonFreeTry;

  @NonNull
  public final Button buttonHighPrecision;

  @NonNull
  public final Button buttonOnlineActivation;

  /**
   * The element with this id must be an EditTextWithDeleteButton or a subclass. findViewById's
   * generic result is cast at the assignment in bind, so a different class fails there with
   * ClassCastException.
   */
  @NonNull
  public final EditTextWithDeleteButton editTextRegisterSn;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageViewPointProductCode;

  @NonNull
  public final ImageView ivBaseHeadBack;

  /**
   * Field name is the camel-case form of the resource id iv_scan. The same holds for tvArDate,
   * tvCombinedDate and tvLaserDate, whose ids use underscores.
   */
  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout linearLocation;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textViewTip;

  @NonNull
  public final TextView textviewCopy;

  @NonNull
  public final TextView textviewRefresh;

  @NonNull
  public final TextView tvArDate;

  @NonNull
  public final TextView tvCombinedDate;

  @NonNull
  public final TextView tvLaserDate;

  /**
   * Takes the views bind already found, in the same order as the fields. It does no null checks of
   * its own and relies on bind having rejected any missing view.
   */
  private ActivitySoftwareRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout LinearLayoutPublic, @NonNull LinearLayout Register1,
      @NonNull TextView TextView02, @NonNull TextView TextView04, @NonNull TextView TextView06,
      @NonNull TextView TextView07, @NonNull TextView TextView08, @NonNull TextView TextView10,
      @NonNull TextView TextView13, @NonNull TextView TextView14, @NonNull Button buttonAuthorization,
      @NonNull Button buttonFreeTry, @NonNull Button buttonHighPrecision,
      @NonNull Button buttonOnlineActivation, @NonNull EditTextWithDeleteButton editTextRegisterSn,
      @NonNull ImageView imageView, @NonNull ImageView imageViewPointProductCode,
      @NonNull ImageView ivBaseHeadBack, @NonNull ImageView ivScan,
      @NonNull LinearLayout linearLocation, @NonNull ScrollView scrollView1,
      @NonNull TextView textView1, @NonNull TextView textViewTip, @NonNull TextView textviewCopy,
      @NonNull TextView textviewRefresh, @NonNull TextView tvArDate,
      @NonNull TextView tvCombinedDate, @NonNull TextView tvLaserDate) {
    this.rootView = rootView;
    this.LinearLayoutPublic = LinearLayoutPublic;
    this.Register1 = Register1;
    this.TextView02 = TextView02;
    this.TextView04 = TextView04;
    this.TextView06 = TextView06;
    this.TextView07 = TextView07;
    this.TextView08 = TextView08;
    this.TextView10 = TextView10;
    this.TextView13 = TextView13;
    this.TextView14 = TextView14;
    this.buttonAuthorization = buttonAuthorization;
    this.buttonFreeTry = buttonFreeTry;
    this.buttonHighPrecision = buttonHighPrecision;
    this.buttonOnlineActivation = buttonOnlineActivation;
    this.editTextRegisterSn = editTextRegisterSn;
    this.imageView = imageView;
    this.imageViewPointProductCode = imageViewPointProductCode;
    this.ivBaseHeadBack = ivBaseHeadBack;
    this.ivScan = ivScan;
    this.linearLocation = linearLocation;
    this.scrollView1 = scrollView1;
    this.textView1 = textView1;
    this.textViewTip = textViewTip;
    this.textviewCopy = textviewCopy;
    this.textviewRefresh = textviewRefresh;
    this.tvArDate = tvArDate;
    this.tvCombinedDate = tvCombinedDate;
    this.tvLaserDate = tvLaserDate;
  }

  /**
   * Returns the same LinearLayout that bind received, not a copy, so an activity can pass it to
   * setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and false, so the root's layout_ attributes
   * are not resolved against any container.
   */
  @NonNull
  public static ActivitySoftwareRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies layout params; otherwise
   * inflate would return the parent rather than the inflated root. The root is then added by hand
   * when asked. Passing attachToParent true with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static ActivitySoftwareRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_software_register, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if bind then throws for a missing view, the root
      // stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and all its descendants, so a matching id anywhere below the
   * root satisfies each check. The returned binding holds direct references into that hierarchy.
   */
  @NonNull
  public static ActivitySoftwareRegisterBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out with its id.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that was not
    // found. Example: if both TextView02 and the iv_scan view are absent, the lookups stop at
    // TextView02 because it comes earlier, and only its name reaches the exception.
    missingId: {
      id = R.id.LinearLayoutPublic;
      LinearLayout LinearLayoutPublic = rootView.findViewById(id);
      if (LinearLayoutPublic == null) {
        break missingId;
      }

      id = R.id.Register1;
      LinearLayout Register1 = rootView.findViewById(id);
      if (Register1 == null) {
        break missingId;
      }

      id = R.id.TextView02;
      TextView TextView02 = rootView.findViewById(id);
      if (TextView02 == null) {
        break missingId;
      }

      id = R.id.TextView04;
      TextView TextView04 = rootView.findViewById(id);
      if (TextView04 == null) {
        break missingId;
      }

      id = R.id.TextView06;
      TextView TextView06 = rootView.findViewById(id);
      if (TextView06 == null) {
        break missingId;
      }

      id = R.id.TextView07;
      TextView TextView07 = rootView.findViewById(id);
      if (TextView07 == null) {
        break missingId;
      }

      id = R.id.TextView08;
      TextView TextView08 = rootView.findViewById(id);
      if (TextView08 == null) {
        break missingId;
      }

      id = R.id.TextView10;
      TextView TextView10 = rootView.findViewById(id);
      if (TextView10 == null) {
        break missingId;
      }

      id = R.id.TextView13;
      TextView TextView13 = rootView.findViewById(id);
      if (TextView13 == null) {
        break missingId;
      }

      id = R.id.TextView14;
      TextView TextView14 = rootView.findViewById(id);
      if (TextView14 == null) {
        break missingId;
      }

      id = R.id.buttonAuthorization;
      Button buttonAuthorization = rootView.findViewById(id);
      if (buttonAuthorization == null) {
        break missingId;
      }

      id = R.id.buttonFreeTry;
      Button buttonFreeTry = rootView.findViewById(id);
      if (buttonFreeTry == null) {
        break missingId;
      }

      id = R.id.buttonHighPrecision;
      Button buttonHighPrecision = rootView.findViewById(id);
      if (buttonHighPrecision == null) {
        break missingId;
      }

      id = R.id.buttonOnlineActivation;
      Button buttonOnlineActivation = rootView.findViewById(id);
      if (buttonOnlineActivation == null) {
        break missingId;
      }

      id = R.id.editTextRegisterSn;
      EditTextWithDeleteButton editTextRegisterSn = rootView.findViewById(id);
      if (editTextRegisterSn == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageViewPointProductCode;
      ImageView imageViewPointProductCode = rootView.findViewById(id);
      if (imageViewPointProductCode == null) {
        break missingId;
      }

      id = R.id.ivBaseHeadBack;
      ImageView ivBaseHeadBack = rootView.findViewById(id);
      if (ivBaseHeadBack == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = rootView.findViewById(id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.linearLocation;
      LinearLayout linearLocation = rootView.findViewById(id);
      if (linearLocation == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = rootView.findViewById(id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textViewTip;
      TextView textViewTip = rootView.findViewById(id);
      if (textViewTip == null) {
        break missingId;
      }

      id = R.id.textviewCopy;
      TextView textviewCopy = rootView.findViewById(id);
      if (textviewCopy == null) {
        break missingId;
      }

      id = R.id.textviewRefresh;
      TextView textviewRefresh = rootView.findViewById(id);
      if (textviewRefresh == null) {
        break missingId;
      }

      id = R.id.tv_ar_date;
      TextView tvArDate = rootView.findViewById(id);
      if (tvArDate == null) {
        break missingId;
      }

      id = R.id.tv_combined_date;
      TextView tvCombinedDate = rootView.findViewById(id);
      if (tvCombinedDate == null) {
        break missingId;
      }

      id = R.id.tv_laser_date;
      TextView tvLaserDate = rootView.findViewById(id);
      if (tvLaserDate == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded. The cast requires the root to be a
      // LinearLayout; otherwise a ClassCastException is thrown here instead of the missing-view
      // exception.
      return new ActivitySoftwareRegisterBinding((LinearLayout) rootView, LinearLayoutPublic,
          Register1, TextView02, TextView04, TextView06, TextView07, TextView08, TextView10,
          TextView13, TextView14, buttonAuthorization, buttonFreeTry, buttonHighPrecision,
          buttonOnlineActivation, editTextRegisterSn, imageView, imageViewPointProductCode,
          ivBaseHeadBack, ivScan, linearLocation, scrollView1, textView1, textViewTip, textviewCopy,
          textviewRefresh, tvArDate, tvCombinedDate, tvLaserDate);
    }
    // Runs only on the failure path and turns the numeric id into its full resource name, in the
    // form package:type/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException here signals that the layout lacks a required view, not that a
    // caller passed null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
