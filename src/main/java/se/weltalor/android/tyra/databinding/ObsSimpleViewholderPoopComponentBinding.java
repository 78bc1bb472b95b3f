/*
 * Binds the poop part of the log card, a ConstraintLayout with an image, a not-logged label, a
 * radio group and two radio buttons. The log card's bind calls this bind with the container it
 * found. The inflate overloads offer the same path for standalone use, finishing in bind. Five ids
 * are checked in a fixed order, and the first absent one aborts with an exception naming it.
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
 * An instance lives as a field of the log card binding and shares its views with it.
 */
public final class ObsSimpleViewholderPoopComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Two required radio buttons, first and last, are bound here. Adding a third button to the
   * layout would need a new field and lookup to be reachable through this type.
   */
  @NonNull
  public final RadioButton obsSimpleLogViewholderPoopComponentFirst;

  @NonNull
  public final ImageView obsSimpleLogViewholderPoopComponentImage;

  @NonNull
  public final RadioButton obsSimpleLogViewholderPoopComponentLast;

  /**
   * Required in the same way as the radio controls, so the layout must contain both the label and
   * the group.
   */
  @NonNull
  public final TextView obsSimpleLogViewholderPoopComponentNotLoggedLabel;

  @NonNull
  public final RadioGroup obsSimpleLogViewholderPoopComponentRadioGroup;

  private ObsSimpleViewholderPoopComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton obsSimpleLogViewholderPoopComponentFirst,
      @NonNull ImageView obsSimpleLogViewholderPoopComponentImage,
      @NonNull RadioButton obsSimpleLogViewholderPoopComponentLast,
      @NonNull TextView obsSimpleLogViewholderPoopComponentNotLoggedLabel,
      @NonNull RadioGroup obsSimpleLogViewholderPoopComponentRadioGroup) {
    this.rootView = rootView;
    this.obsSimpleLogViewholderPoopComponentFirst = obsSimpleLogViewholderPoopComponentFirst;
    this.obsSimpleLogViewholderPoopComponentImage = obsSimpleLogViewholderPoopComponentImage;
    this.obsSimpleLogViewholderPoopComponentLast = obsSimpleLogViewholderPoopComponentLast;
    this.obsSimpleLogViewholderPoopComponentNotLoggedLabel = obsSimpleLogViewholderPoopComponentNotLoggedLabel;
    this.obsSimpleLogViewholderPoopComponentRadioGroup = obsSimpleLogViewholderPoopComponentRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsSimpleViewholderPoopComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsSimpleViewholderPoopComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens through the
    // addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.obs_simple_viewholder_poop_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsSimpleViewholderPoopComponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // The five checks run first, image, last, label, group. The id left after a break is the first
    // missing one in that order.
    missingId: {
      id = R.id.obs_simple_log_viewholder_poop_component_first;
      RadioButton obsSimpleLogViewholderPoopComponentFirst = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderPoopComponentFirst == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_poop_component_image;
      ImageView obsSimpleLogViewholderPoopComponentImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderPoopComponentImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_poop_component_last;
      RadioButton obsSimpleLogViewholderPoopComponentLast = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderPoopComponentLast == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_poop_component_not_logged_label;
      TextView obsSimpleLogViewholderPoopComponentNotLoggedLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderPoopComponentNotLoggedLabel == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_poop_component_radio_group;
      RadioGroup obsSimpleLogViewholderPoopComponentRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderPoopComponentRadioGroup == null) {
        break missingId;
      }

      // Every field is non-null here. A root that is not a ConstraintLayout fails at this cast
      // with a ClassCastException rather than the missing-view message.
      return new ObsSimpleViewholderPoopComponentBinding((ConstraintLayout) rootView,
          obsSimpleLogViewholderPoopComponentFirst, obsSimpleLogViewholderPoopComponentImage,
          obsSimpleLogViewholderPoopComponentLast,
          obsSimpleLogViewholderPoopComponentNotLoggedLabel,
          obsSimpleLogViewholderPoopComponentRadioGroup);
    }
    // A missing child raised here also ends the log card's bind when reached through it, so the
    // outer caller sees this component's id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
