/*
 * Wraps the root ConstraintLayout of the obs_simple_viewholder_sleep_component layout along with
 * its radio group, three radio buttons, an image and a not-logged label, so callers reach those
 * views through fields instead of repeated lookups. Both inflate overloads end in bind, which
 * looks up each child by id once, in a fixed order. bind either returns an instance with every
 * field set or throws naming the first id it could not find. All fields are final and set only in
 * the private constructor, so an instance keeps pointing at the same views.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * The class sets no listeners, text or checked state on the views it holds; it only hands out
 * references to them.
 */
public final class ObsSimpleViewholderSleepComponentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the incoming view to ConstraintLayout, so a layout whose root
   * is another type fails with ClassCastException before any instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton obsSimpleLogViewholderSleepComponentFirst;

  @NonNull
  public final ImageView obsSimpleLogViewholderSleepComponentImage;

  @NonNull
  public final RadioButton obsSimpleLogViewholderSleepComponentLast;

  @NonNull
  public final RadioButton obsSimpleLogViewholderSleepComponentMiddle;

  @NonNull
  public final TextView obsSimpleLogViewholderSleepComponentNotLoggedLabel;

  @NonNull
  public final RadioGroup obsSimpleLogViewholderSleepComponentRadioGroup;

  /**
   * Private, so the only way to obtain an instance is through bind, which checks every reference
   * for null first.
   */
  private ObsSimpleViewholderSleepComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton obsSimpleLogViewholderSleepComponentFirst,
      @NonNull ImageView obsSimpleLogViewholderSleepComponentImage,
      @NonNull RadioButton obsSimpleLogViewholderSleepComponentLast,
      @NonNull RadioButton obsSimpleLogViewholderSleepComponentMiddle,
      @NonNull TextView obsSimpleLogViewholderSleepComponentNotLoggedLabel,
      @NonNull RadioGroup obsSimpleLogViewholderSleepComponentRadioGroup) {
    this.rootView = rootView;
    this.obsSimpleLogViewholderSleepComponentFirst = obsSimpleLogViewholderSleepComponentFirst;
    this.obsSimpleLogViewholderSleepComponentImage = obsSimpleLogViewholderSleepComponentImage;
    this.obsSimpleLogViewholderSleepComponentLast = obsSimpleLogViewholderSleepComponentLast;
    this.obsSimpleLogViewholderSleepComponentMiddle = obsSimpleLogViewholderSleepComponentMiddle;
    this.obsSimpleLogViewholderSleepComponentNotLoggedLabel = obsSimpleLogViewholderSleepComponentNotLoggedLabel;
    this.obsSimpleLogViewholderSleepComponentRadioGroup = obsSimpleLogViewholderSleepComponentRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsSimpleViewholderSleepComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and attachToParent
    // false keeps the null parent from being dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsSimpleViewholderSleepComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because LayoutInflater.inflate with true would return the
    // parent instead of the new root; the parent is still supplied so the root's layout params are
    // resolved against it.
    View root = inflater.inflate(R.layout.obs_simple_viewholder_sleep_component, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsSimpleViewholderSleepComponentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.obs_simple_log_viewholder_sleep_component_first;
      // findChildViewById searches below rootView and does not match rootView itself, so an id
      // placed on the root would be reported as missing.
      RadioButton obsSimpleLogViewholderSleepComponentFirst = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepComponentFirst == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_sleep_component_image;
      ImageView obsSimpleLogViewholderSleepComponentImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepComponentImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_sleep_component_last;
      RadioButton obsSimpleLogViewholderSleepComponentLast = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepComponentLast == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_sleep_component_middle;
      RadioButton obsSimpleLogViewholderSleepComponentMiddle = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepComponentMiddle == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_sleep_component_not_logged_label;
      TextView obsSimpleLogViewholderSleepComponentNotLoggedLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepComponentNotLoggedLabel == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_sleep_component_radio_group;
      RadioGroup obsSimpleLogViewholderSleepComponentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderSleepComponentRadioGroup == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new ObsSimpleViewholderSleepComponentBinding((ConstraintLayout) rootView,
          obsSimpleLogViewholderSleepComponentFirst, obsSimpleLogViewholderSleepComponentImage,
          obsSimpleLogViewholderSleepComponentLast, obsSimpleLogViewholderSleepComponentMiddle,
          obsSimpleLogViewholderSleepComponentNotLoggedLabel,
          obsSimpleLogViewholderSleepComponentRadioGroup);
    }
    // The name has the "package:type/entry" form, e.g.
    // "se.weltalor.android.tyra:id/obs_simple_log_viewholder_sleep_component_first".
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if the first radio button exists but the image does not, id still holds the image
    // id when the break fires, so the message names
    // obs_simple_log_viewholder_sleep_component_image and the later lookups never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
