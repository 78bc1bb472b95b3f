/*
 * Wraps the staff_log_own_filter_dialog layout in a typed holder of nineteen child views, looked
 * up by id, plus the root. inflate builds the tree without attaching it and hands the root to
 * bind. bind looks each child up in field order and throws at the first one it cannot find, naming
 * that resource. When all are found, bind calls the private constructor, the only way to get an
 * instance. The root is exposed twice, through getRoot and the public root field, and both refer
 * to the same object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class StaffLogOwnFilterDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object again as the root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton allButton;

  @NonNull
  public final RadioGroup filterRadioGroup;

  @NonNull
  public final RadioButton newButton;

  @NonNull
  public final MaterialCardView radioCard;

  /**
   * The dialog's top view itself, not a child found by id; it is the same ConstraintLayout as
   * rootView, so it can never be reported as not found.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button staffLogOwnFilterDialogCancelButton;

  @NonNull
  public final DatePicker staffLogOwnFilterDialogDatePicker;

  @NonNull
  public final TextView staffLogOwnFilterDialogFrom;

  @NonNull
  public final ImageView staffLogOwnFilterDialogFromIcon;

  /**
   * Found among rootView's children, so it is never the root itself, even though it has the same
   * type.
   */
  @NonNull
  public final ConstraintLayout staffLogOwnFilterDialogFromLayout;

  @NonNull
  public final TextView staffLogOwnFilterDialogFromTitle;

  /**
   * Required here, so a layout without staff_log_own_filter_dialog_guideline fails in bind instead
   * of yielding null.
   */
  @NonNull
  public final Guideline staffLogOwnFilterDialogGuideline;

  @NonNull
  public final Button staffLogOwnFilterDialogSaveButton;

  @NonNull
  public final ConstraintLayout staffLogOwnFilterDialogTimeLayout;

  @NonNull
  public final TextView staffLogOwnFilterDialogTo;

  @NonNull
  public final ImageView staffLogOwnFilterDialogToIcon;

  @NonNull
  public final ConstraintLayout staffLogOwnFilterDialogToLayout;

  @NonNull
  public final TextView staffLogOwnFilterDialogToTitle;

  @NonNull
  public final ConstraintLayout staffLogOwnFilterDialogTopBar;

  @NonNull
  public final MaterialCardView timeCard;

  /**
   * Receives the root twice, as rootView and as root, and stores each without checks; its only
   * caller, bind, has already checked every child for null.
   */
  private StaffLogOwnFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton allButton, @NonNull RadioGroup filterRadioGroup,
      @NonNull RadioButton newButton, @NonNull MaterialCardView radioCard,
      @NonNull ConstraintLayout root, @NonNull Button staffLogOwnFilterDialogCancelButton,
      @NonNull DatePicker staffLogOwnFilterDialogDatePicker, @NonNull TextView staffLogOwnFilterDialogFrom,
      @NonNull ImageView staffLogOwnFilterDialogFromIcon,
      @NonNull ConstraintLayout staffLogOwnFilterDialogFromLayout,
      @NonNull TextView staffLogOwnFilterDialogFromTitle,
      @NonNull Guideline staffLogOwnFilterDialogGuideline,
      @NonNull Button staffLogOwnFilterDialogSaveButton,
      @NonNull ConstraintLayout staffLogOwnFilterDialogTimeLayout,
      @NonNull TextView staffLogOwnFilterDialogTo, @NonNull ImageView staffLogOwnFilterDialogToIcon,
      @NonNull ConstraintLayout staffLogOwnFilterDialogToLayout,
      @NonNull TextView staffLogOwnFilterDialogToTitle,
      @NonNull ConstraintLayout staffLogOwnFilterDialogTopBar, @NonNull MaterialCardView timeCard) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.filterRadioGroup = filterRadioGroup;
    this.newButton = newButton;
    this.radioCard = radioCard;
    this.root = root;
    this.staffLogOwnFilterDialogCancelButton = staffLogOwnFilterDialogCancelButton;
    this.staffLogOwnFilterDialogDatePicker = staffLogOwnFilterDialogDatePicker;
    this.staffLogOwnFilterDialogFrom = staffLogOwnFilterDialogFrom;
    this.staffLogOwnFilterDialogFromIcon = staffLogOwnFilterDialogFromIcon;
    this.staffLogOwnFilterDialogFromLayout = staffLogOwnFilterDialogFromLayout;
    this.staffLogOwnFilterDialogFromTitle = staffLogOwnFilterDialogFromTitle;
    this.staffLogOwnFilterDialogGuideline = staffLogOwnFilterDialogGuideline;
    this.staffLogOwnFilterDialogSaveButton = staffLogOwnFilterDialogSaveButton;
    this.staffLogOwnFilterDialogTimeLayout = staffLogOwnFilterDialogTimeLayout;
    this.staffLogOwnFilterDialogTo = staffLogOwnFilterDialogTo;
    this.staffLogOwnFilterDialogToIcon = staffLogOwnFilterDialogToIcon;
    this.staffLogOwnFilterDialogToLayout = staffLogOwnFilterDialogToLayout;
    this.staffLogOwnFilterDialogToTitle = staffLogOwnFilterDialogToTitle;
    this.staffLogOwnFilterDialogTopBar = staffLogOwnFilterDialogTopBar;
    this.timeCard = timeCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffLogOwnFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attach; without a parent, LayoutInflater builds no layout
    // params for the root, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffLogOwnFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the layout root, not parent, is returned and bound; a
    // true attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.staff_log_own_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that has these ids and a ConstraintLayout at the top, not only one
   * built by inflate.
   */
  @NonNull
  public static StaffLogOwnFilterDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      // Checks run in field order. For example, if only the date picker is absent, allButton
      // through the cancel button pass, id becomes R.id.staff_log_own_filter_dialog_date_picker,
      // and the break skips the return, so the from, to, top bar and timeCard views are never
      // looked up.
      id = R.id.allButton;
      RadioButton allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.filterRadioGroup;
      RadioGroup filterRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterRadioGroup == null) {
        break missingId;
      }

      id = R.id.newButton;
      RadioButton newButton = ViewBindings.findChildViewById(rootView, id);
      if (newButton == null) {
        break missingId;
      }

      id = R.id.radioCard;
      MaterialCardView radioCard = ViewBindings.findChildViewById(rootView, id);
      if (radioCard == null) {
        break missingId;
      }

      // Taken from rootView by cast rather than by lookup, so id is left unchanged and no break
      // follows; a root that is not a ConstraintLayout throws ClassCastException here, before any
      // later lookup.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Ids from here on are snake_case while the fields are camelCase, so an error names the
      // snake_case id, such as staff_log_own_filter_dialog_cancel_button.
      id = R.id.staff_log_own_filter_dialog_cancel_button;
      Button staffLogOwnFilterDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogCancelButton == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_date_picker;
      DatePicker staffLogOwnFilterDialogDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogDatePicker == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_from;
      TextView staffLogOwnFilterDialogFrom = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogFrom == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_from_icon;
      ImageView staffLogOwnFilterDialogFromIcon = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogFromIcon == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_from_layout;
      ConstraintLayout staffLogOwnFilterDialogFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogFromLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_from_title;
      TextView staffLogOwnFilterDialogFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogFromTitle == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_guideline;
      Guideline staffLogOwnFilterDialogGuideline = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogGuideline == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_save_button;
      Button staffLogOwnFilterDialogSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogSaveButton == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_time_layout;
      ConstraintLayout staffLogOwnFilterDialogTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogTimeLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_to;
      TextView staffLogOwnFilterDialogTo = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogTo == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_to_icon;
      ImageView staffLogOwnFilterDialogToIcon = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogToIcon == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_to_layout;
      ConstraintLayout staffLogOwnFilterDialogToLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogToLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_to_title;
      TextView staffLogOwnFilterDialogToTitle = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogToTitle == null) {
        break missingId;
      }

      id = R.id.staff_log_own_filter_dialog_top_bar;
      ConstraintLayout staffLogOwnFilterDialogTopBar = ViewBindings.findChildViewById(rootView, id);
      if (staffLogOwnFilterDialogTopBar == null) {
        break missingId;
      }

      id = R.id.timeCard;
      MaterialCardView timeCard = ViewBindings.findChildViewById(rootView, id);
      if (timeCard == null) {
        break missingId;
      }

      // The same cast root is passed both as rootView and as root.
      return new StaffLogOwnFilterDialogBinding((ConstraintLayout) rootView, allButton,
          filterRadioGroup, newButton, radioCard, root, staffLogOwnFilterDialogCancelButton,
          staffLogOwnFilterDialogDatePicker, staffLogOwnFilterDialogFrom,
          staffLogOwnFilterDialogFromIcon, staffLogOwnFilterDialogFromLayout,
          staffLogOwnFilterDialogFromTitle, staffLogOwnFilterDialogGuideline,
          staffLogOwnFilterDialogSaveButton, staffLogOwnFilterDialogTimeLayout,
          staffLogOwnFilterDialogTo, staffLogOwnFilterDialogToIcon, staffLogOwnFilterDialogToLayout,
          staffLogOwnFilterDialogToTitle, staffLogOwnFilterDialogTopBar, timeCard);
    }
    // Reached only through a break; id still holds the id set just before the failing check, and
    // getResourceName expands it to package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
