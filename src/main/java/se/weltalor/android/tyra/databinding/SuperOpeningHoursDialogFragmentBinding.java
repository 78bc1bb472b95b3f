/*
 * Binds the super_opening_hours_dialog_fragment layout's ten required children to typed fields: an
 * open and a close time card with their labels and text views, a TimePicker, a reset and a save
 * control, and a ProgressBar. Both inflate overloads inflate the layout with attachToRoot false,
 * optionally add it to the given parent, and hand the root to bind. bind finds each child by ID in
 * a fixed order and either builds the binding or throws a NullPointerException naming the first ID
 * it could not find. The root must be a ConstraintLayout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class SuperOpeningHoursDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView closeTimeCardView;

  @NonNull
  public final TextView closeTimeLabel;

  @NonNull
  public final TextView closeTimeTv;

  @NonNull
  public final MaterialCardView openTimeCardView;

  @NonNull
  public final TextView openTimeLabel;

  @NonNull
  public final TextView openTimeTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed TextView, so bind accepts any TextView subclass under this ID, and only TextView methods
   * are available here.
   */
  @NonNull
  public final TextView resetTimesButton;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * The platform android.widget.TimePicker, not a Material picker, so its API is the framework
   * one.
   */
  @NonNull
  public final TimePicker timePicker;

  private SuperOpeningHoursDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView closeTimeCardView, @NonNull TextView closeTimeLabel,
      @NonNull TextView closeTimeTv, @NonNull MaterialCardView openTimeCardView,
      @NonNull TextView openTimeLabel, @NonNull TextView openTimeTv,
      @NonNull ProgressBar progressBar, @NonNull TextView resetTimesButton,
      @NonNull MaterialButton saveButton, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.closeTimeCardView = closeTimeCardView;
    this.closeTimeLabel = closeTimeLabel;
    this.closeTimeTv = closeTimeTv;
    this.openTimeCardView = openTimeCardView;
    this.openTimeLabel = openTimeLabel;
    this.openTimeTv = openTimeTv;
    this.progressBar = progressBar;
    this.resetTimesButton = resetTimesButton;
    this.saveButton = saveButton;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperOpeningHoursDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperOpeningHoursDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root; parent, if given, only
    // supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.super_opening_hours_dialog_fragment, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperOpeningHoursDialogFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its ID kept for the error below.
    int id;
    missingId: {
      id = R.id.close_time_card_view;
      // A match of the wrong class throws ClassCastException at this assignment, before the null
      // check.
      MaterialCardView closeTimeCardView = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeCardView == null) {
        break missingId;
      }

      id = R.id.close_time_label;
      TextView closeTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeLabel == null) {
        break missingId;
      }

      id = R.id.close_time_tv;
      TextView closeTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTimeTv == null) {
        break missingId;
      }

      id = R.id.open_time_card_view;
      MaterialCardView openTimeCardView = ViewBindings.findChildViewById(rootView, id);
      if (openTimeCardView == null) {
        break missingId;
      }

      id = R.id.open_time_label;
      TextView openTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (openTimeLabel == null) {
        break missingId;
      }

      id = R.id.open_time_tv;
      TextView openTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (openTimeTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reset_times_button;
      TextView resetTimesButton = ViewBindings.findChildViewById(rootView, id);
      if (resetTimesButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the unchecked root cast throws
      // ClassCastException if the top element is not a ConstraintLayout.
      return new SuperOpeningHoursDialogFragmentBinding((ConstraintLayout) rootView,
          closeTimeCardView, closeTimeLabel, closeTimeTv, openTimeCardView, openTimeLabel,
          openTimeTv, progressBar, resetTimesButton, saveButton, timePicker);
    }
    // id holds the failed lookup's ID; getResourceName expands it to its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
