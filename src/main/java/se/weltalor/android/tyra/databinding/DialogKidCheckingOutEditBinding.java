/*
 * Wraps the checking-out edit dialog layout in typed view references. inflate builds the tree from
 * R.layout.dialog_kid_checking_out_edit and hands its top view to bind. bind finds each of the
 * fourteen required child views by ID and passes them to the private constructor. A binding exists
 * only when every view was found, so callers can read the public final fields without null checks;
 * getRoot returns the outer ConstraintLayout that bind received.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class DialogKidCheckingOutEditBinding implements ViewBinding {
  /**
   * The view bind was called with, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found below the root by its own ID, so it is a different object from rootView.
   * findChildViewById searches descendants only and never matches the view it starts from.
   */
  @NonNull
  public final ConstraintLayout checkingOutEditConstraintLayout;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final TextView kidNameText;

  @NonNull
  public final TextView noRelativesLabel;

  @NonNull
  public final RecyclerView pickupList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ConstraintLayout scheduleCard;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView scheduleTimeLabel;

  @NonNull
  public final MaterialCardView timeCard;

  @NonNull
  public final TextView timePickerTitle;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView todayLabel;

  /**
   * Private so instances come only from bind, after every argument has already been checked for
   * null.
   */
  private DialogKidCheckingOutEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout checkingOutEditConstraintLayout,
      @NonNull ImageView headerBackground, @NonNull TextView kidNameText,
      @NonNull TextView noRelativesLabel, @NonNull RecyclerView pickupList,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton saveButton,
      @NonNull ConstraintLayout scheduleCard, @NonNull ImageView scheduleIcon,
      @NonNull TextView scheduleTimeLabel, @NonNull MaterialCardView timeCard,
      @NonNull TextView timePickerTitle, @NonNull TextView timeText, @NonNull TextView todayLabel) {
    this.rootView = rootView;
    this.checkingOutEditConstraintLayout = checkingOutEditConstraintLayout;
    this.headerBackground = headerBackground;
    this.kidNameText = kidNameText;
    this.noRelativesLabel = noRelativesLabel;
    this.pickupList = pickupList;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.scheduleCard = scheduleCard;
    this.scheduleIcon = scheduleIcon;
    this.scheduleTimeLabel = scheduleTimeLabel;
    this.timeCard = timeCard;
    this.timePickerTitle = timePickerTitle;
    this.timeText = timeText;
    this.todayLabel = todayLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKidCheckingOutEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKidCheckingOutEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so root is the layout's own top view rather than the
    // parent and bind gets the view it expects. The parent is still passed so the inflater can
    // build matching layout parameters.
    View root = inflater.inflate(R.layout.dialog_kid_checking_out_edit, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKidCheckingOutEditBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching. Breaking out of this labelled block
    // therefore leaves id holding the ID of the view that was not found.
    missingId: {
      id = R.id.checking_out_edit_constraint_layout;
      // Lookups run in this fixed order, so when several views are missing only the first one here
      // is reported.
      ConstraintLayout checkingOutEditConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkingOutEditConstraintLayout == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.kid_name_text;
      TextView kidNameText = ViewBindings.findChildViewById(rootView, id);
      if (kidNameText == null) {
        break missingId;
      }

      id = R.id.no_relatives_label;
      TextView noRelativesLabel = ViewBindings.findChildViewById(rootView, id);
      if (noRelativesLabel == null) {
        break missingId;
      }

      id = R.id.pickup_list;
      RecyclerView pickupList = ViewBindings.findChildViewById(rootView, id);
      if (pickupList == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.schedule_card;
      ConstraintLayout scheduleCard = ViewBindings.findChildViewById(rootView, id);
      if (scheduleCard == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.schedule_time_label;
      TextView scheduleTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTimeLabel == null) {
        break missingId;
      }

      id = R.id.time_card;
      MaterialCardView timeCard = ViewBindings.findChildViewById(rootView, id);
      if (timeCard == null) {
        break missingId;
      }

      id = R.id.time_picker_title;
      TextView timePickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (timePickerTitle == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.today_label;
      TextView todayLabel = ViewBindings.findChildViewById(rootView, id);
      if (todayLabel == null) {
        break missingId;
      }

      // This cast holds only if the layout's top element is a ConstraintLayout, which the getRoot
      // return type depends on.
      return new DialogKidCheckingOutEditBinding((ConstraintLayout) rootView,
          checkingOutEditConstraintLayout, headerBackground, kidNameText, noRelativesLabel,
          pickupList, progressBar, saveButton, scheduleCard, scheduleIcon, scheduleTimeLabel,
          timeCard, timePickerTitle, timeText, todayLabel);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message shows
    // a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
