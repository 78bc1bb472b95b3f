/*
 * Binds the schedule-pickup dialog layout to six typed fields: the root, a day label, a recycler
 * list of people, a progress bar, an empty-state label and the pick-up button. Code that builds
 * the dialog calls inflate, which inflates the layout and hands it to bind, or calls bind on a
 * view it already has. bind resolves each child in order and throws on the first one missing,
 * naming it by resource name. Once constructed, the fields point at the same views for as long as
 * the binding lives, since all of them are final.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * View binding for dialog_schedule_pickup: the day label, a row of people who can pick up, a
 * progress bar, an empty label and the pick-up button.
 */
public final class DialogSchedulePickupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar dialogProgress;

  @NonNull
  public final TextView noDependentsLabel;

  /**
   * The day label; a TextView distinct from pickupButton below, though both ids start with pickup.
   */
  @NonNull
  public final TextView pickup;

  @NonNull
  public final MaterialButton pickupButton;

  /**
   * A RecyclerView; this binding only finds it, so any adapter or layout manager must be set by
   * the caller.
   */
  @NonNull
  public final RecyclerView pickupList;

  /**
   * Private so that every instance passes through bind's null checks first.
   */
  private DialogSchedulePickupBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar dialogProgress, @NonNull TextView noDependentsLabel, @NonNull TextView pickup, @NonNull MaterialButton pickupButton, @NonNull RecyclerView pickupList) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.noDependentsLabel = noDependentsLabel;
    this.pickup = pickup;
    this.pickupButton = pickupButton;
    this.pickupList = pickupList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSchedulePickupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params come only from whatever container the root is
    // later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSchedulePickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the addView below does it instead and fails
    // if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_schedule_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSchedulePickupBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Checked in order dialog_progress, no_dependents_label, pickup, pickup_button, pickup_list;
    // if only pickup_list is absent, four lookups succeed first and the exception still names
    // pickup_list.
    missingId: {
      id = R.id.dialog_progress;
      ProgressBar dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }

      id = R.id.no_dependents_label;
      TextView noDependentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (noDependentsLabel == null) {
        break missingId;
      }

      id = R.id.pickup;
      TextView pickup = ViewBindings.findChildViewById(rootView, id);
      if (pickup == null) {
        break missingId;
      }

      id = R.id.pickup_button;
      MaterialButton pickupButton = ViewBindings.findChildViewById(rootView, id);
      if (pickupButton == null) {
        break missingId;
      }

      id = R.id.pickup_list;
      RecyclerView pickupList = ViewBindings.findChildViewById(rootView, id);
      if (pickupList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose root has a different type throws
      // ClassCastException here instead of building the binding.
      return new DialogSchedulePickupBinding((LinearLayout) rootView, dialogProgress, noDependentsLabel, pickup, pickupButton, pickupList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
