/*
 * Binds the staff_log_stat_filter_dialog layout to typed fields, so callers reach each of its
 * views without doing their own id lookups. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated tree to bind. Both paths end in bind, which looks
 * up every view by its resource id in a fixed order and passes them all to the private
 * constructor. If any lookup returns null, bind throws at once and builds no binding, so a
 * returned instance has every field non-null. The instance holds view references only and adds no
 * listeners or other state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Every field is final and assigned once in the constructor, and the constructor is private, so
 * bind is the only way to obtain an instance.
 */
public final class StaffLogStatFilterDialogBinding implements ViewBinding {
  /**
   * This is the top of the bound tree and is returned by getRoot; it is the same object that was
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView depFilter;

  @NonNull
  public final ImageView depImage;

  @NonNull
  public final TextView depName;

  @NonNull
  public final MaterialCardView filterCard;

  @NonNull
  public final NestedScrollView rootScroll;

  @NonNull
  public final ImageButton staffLogStatFilterDialogCancelButton;

  /**
   * The date picker, seek bar and radio views are exposed as they are; this class attaches no
   * listeners or defaults, so reading or setting their values is left to callers.
   */
  @NonNull
  public final DatePicker staffLogStatFilterDialogDatePicker;

  @NonNull
  public final ConstraintLayout staffLogStatFilterDialogDifferenceLayout;

  @NonNull
  public final SeekBar staffLogStatFilterDialogDifferenceSeekbar;

  @NonNull
  public final TextView staffLogStatFilterDialogDifferenceText;

  @NonNull
  public final ConstraintLayout staffLogStatFilterDialogFilterLayout;

  @NonNull
  public final TextView staffLogStatFilterDialogFrom;

  @NonNull
  public final ImageView staffLogStatFilterDialogFromIcon;

  @NonNull
  public final ConstraintLayout staffLogStatFilterDialogFromLayout;

  @NonNull
  public final TextView staffLogStatFilterDialogFromTitle;

  @NonNull
  public final Guideline staffLogStatFilterDialogGuideline;

  @NonNull
  public final Button staffLogStatFilterDialogSaveButton;

  @NonNull
  public final Button staffLogStatFilterDialogSelectAllUsersButton;

  @NonNull
  public final TextView staffLogStatFilterDialogSelectDifferenceText;

  @NonNull
  public final ConstraintLayout staffLogStatFilterDialogTimeLayout;

  @NonNull
  public final TextView staffLogStatFilterDialogTo;

  @NonNull
  public final ImageView staffLogStatFilterDialogToIcon;

  @NonNull
  public final ConstraintLayout staffLogStatFilterDialogToLayout;

  @NonNull
  public final TextView staffLogStatFilterDialogToTitle;

  @NonNull
  public final ConstraintLayout staffLogStatFilterDialogTopBar;

  /**
   * This class gives the RecyclerView no adapter or layout manager; the caller must set both
   * before it can show items.
   */
  @NonNull
  public final RecyclerView staffLogStatFilterDialogUserRecyclerView;

  @NonNull
  public final TextView staffLogStatFilterDialogZeroText;

  @NonNull
  public final MaterialCardView timeCard;

  @NonNull
  public final MaterialCardView timeFilterCard;

  @NonNull
  public final MaterialCardView topBarCard;

  @NonNull
  public final MaterialCardView userCard;

  /**
   * bind looks up visbilityGroup and the three visibility buttons below separately by id; it
   * checks only that each id exists somewhere under the root, not that the buttons sit inside the
   * group.
   */
  @NonNull
  public final RadioGroup visbilityGroup;

  @NonNull
  public final RadioButton visibilityAll;

  @NonNull
  public final RadioButton visibilityLog;

  @NonNull
  public final RadioButton visibilityScheduleLog;

  /**
   * The constructor is private so that instances come only from bind, which has already checked
   * each argument for null; the constructor itself stores the references without checks.
   */
  private StaffLogStatFilterDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView depFilter, @NonNull ImageView depImage, @NonNull TextView depName,
      @NonNull MaterialCardView filterCard, @NonNull NestedScrollView rootScroll,
      @NonNull ImageButton staffLogStatFilterDialogCancelButton,
      @NonNull DatePicker staffLogStatFilterDialogDatePicker,
      @NonNull ConstraintLayout staffLogStatFilterDialogDifferenceLayout,
      @NonNull SeekBar staffLogStatFilterDialogDifferenceSeekbar,
      @NonNull TextView staffLogStatFilterDialogDifferenceText,
      @NonNull ConstraintLayout staffLogStatFilterDialogFilterLayout,
      @NonNull TextView staffLogStatFilterDialogFrom, @NonNull ImageView staffLogStatFilterDialogFromIcon,
      @NonNull ConstraintLayout staffLogStatFilterDialogFromLayout,
      @NonNull TextView staffLogStatFilterDialogFromTitle,
      @NonNull Guideline staffLogStatFilterDialogGuideline,
      @NonNull Button staffLogStatFilterDialogSaveButton,
      @NonNull Button staffLogStatFilterDialogSelectAllUsersButton,
      @NonNull TextView staffLogStatFilterDialogSelectDifferenceText,
      @NonNull ConstraintLayout staffLogStatFilterDialogTimeLayout,
      @NonNull TextView staffLogStatFilterDialogTo, @NonNull ImageView staffLogStatFilterDialogToIcon,
      @NonNull ConstraintLayout staffLogStatFilterDialogToLayout,
      @NonNull TextView staffLogStatFilterDialogToTitle,
      @NonNull ConstraintLayout staffLogStatFilterDialogTopBar,
      @NonNull RecyclerView staffLogStatFilterDialogUserRecyclerView,
      @NonNull TextView staffLogStatFilterDialogZeroText, @NonNull MaterialCardView timeCard,
      @NonNull MaterialCardView timeFilterCard, @NonNull MaterialCardView topBarCard,
      @NonNull MaterialCardView userCard, @NonNull RadioGroup visbilityGroup,
      @NonNull RadioButton visibilityAll, @NonNull RadioButton visibilityLog,
      @NonNull RadioButton visibilityScheduleLog) {
    // The copies follow declaration order. Adding a view means adding a field, a parameter here,
    // an assignment, a lookup in bind and an argument in bind's constructor call, each kept in the
    // same position.
    this.rootView = rootView;
    this.depFilter = depFilter;
    this.depImage = depImage;
    this.depName = depName;
    this.filterCard = filterCard;
    this.rootScroll = rootScroll;
    this.staffLogStatFilterDialogCancelButton = staffLogStatFilterDialogCancelButton;
    this.staffLogStatFilterDialogDatePicker = staffLogStatFilterDialogDatePicker;
    this.staffLogStatFilterDialogDifferenceLayout = staffLogStatFilterDialogDifferenceLayout;
    this.staffLogStatFilterDialogDifferenceSeekbar = staffLogStatFilterDialogDifferenceSeekbar;
    this.staffLogStatFilterDialogDifferenceText = staffLogStatFilterDialogDifferenceText;
    this.staffLogStatFilterDialogFilterLayout = staffLogStatFilterDialogFilterLayout;
    this.staffLogStatFilterDialogFrom = staffLogStatFilterDialogFrom;
    this.staffLogStatFilterDialogFromIcon = staffLogStatFilterDialogFromIcon;
    this.staffLogStatFilterDialogFromLayout = staffLogStatFilterDialogFromLayout;
    this.staffLogStatFilterDialogFromTitle = staffLogStatFilterDialogFromTitle;
    this.staffLogStatFilterDialogGuideline = staffLogStatFilterDialogGuideline;
    this.staffLogStatFilterDialogSaveButton = staffLogStatFilterDialogSaveButton;
    this.staffLogStatFilterDialogSelectAllUsersButton = staffLogStatFilterDialogSelectAllUsersButton;
    this.staffLogStatFilterDialogSelectDifferenceText = staffLogStatFilterDialogSelectDifferenceText;
    this.staffLogStatFilterDialogTimeLayout = staffLogStatFilterDialogTimeLayout;
    this.staffLogStatFilterDialogTo = staffLogStatFilterDialogTo;
    this.staffLogStatFilterDialogToIcon = staffLogStatFilterDialogToIcon;
    this.staffLogStatFilterDialogToLayout = staffLogStatFilterDialogToLayout;
    this.staffLogStatFilterDialogToTitle = staffLogStatFilterDialogToTitle;
    this.staffLogStatFilterDialogTopBar = staffLogStatFilterDialogTopBar;
    this.staffLogStatFilterDialogUserRecyclerView = staffLogStatFilterDialogUserRecyclerView;
    this.staffLogStatFilterDialogZeroText = staffLogStatFilterDialogZeroText;
    this.timeCard = timeCard;
    this.timeFilterCard = timeFilterCard;
    this.topBarCard = topBarCard;
    this.userCard = userCard;
    this.visbilityGroup = visbilityGroup;
    this.visibilityAll = visibilityAll;
    this.visibilityLog = visibilityLog;
    this.visibilityScheduleLog = visibilityScheduleLog;
  }

  /**
   * This returns the same object bind received, so attaching getRoot() to a window or parent shows
   * exactly the views these fields point to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes no parent, so the root is inflated without parent layout params and left
   * detached, and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static StaffLogStatFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static StaffLogStatFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false, even when attaching. Passing parent still lets the
    // root's layout params be generated, and inflate then returns the layout root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.staff_log_stat_filter_dialog, parent, false);
    // Attaching is done by hand after inflating, so root becomes the last child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so bind's missing-view check also applies to freshly inflated
    // layouts.
    return bind(root);
  }

  /**
   * This accepts a tree inflated elsewhere. rootView must be a ConstraintLayout, because it is
   * cast to that type when the binding is built; a wrong type fails with ClassCastException only
   * after all lookups have passed.
   */
  @NonNull
  public static StaffLogStatFilterDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // This is a labeled block: a failed lookup jumps past the return to the exception code below,
    // while id still holds the resource id that failed.
    missingId: {
      // id is assigned before each lookup instead of being passed inline, so that after a break
      // the exception code knows which view was missing.
      id = R.id.depFilter;
      // findChildViewById returns null when no view under rootView has this id; its generic return
      // is assigned to ImageView without an explicit cast.
      ImageView depFilter = ViewBindings.findChildViewById(rootView, id);
      // The first null ends the search, so the remaining views are not looked up and only one
      // missing id is reported, even when several are absent.
      if (depFilter == null) {
        break missingId;
      }

      id = R.id.depImage;
      ImageView depImage = ViewBindings.findChildViewById(rootView, id);
      if (depImage == null) {
        break missingId;
      }

      id = R.id.depName;
      TextView depName = ViewBindings.findChildViewById(rootView, id);
      if (depName == null) {
        break missingId;
      }

      id = R.id.filterCard;
      MaterialCardView filterCard = ViewBindings.findChildViewById(rootView, id);
      if (filterCard == null) {
        break missingId;
      }

      id = R.id.rootScroll;
      NestedScrollView rootScroll = ViewBindings.findChildViewById(rootView, id);
      if (rootScroll == null) {
        break missingId;
      }

      // From here the resource ids use snake_case names while the fields stay camelCase; the
      // lookup goes by the R.id constant, so only that constant has to match the layout.
      id = R.id.staff_log_stat_filter_dialog_cancel_button;
      ImageButton staffLogStatFilterDialogCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogCancelButton == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_date_picker;
      DatePicker staffLogStatFilterDialogDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogDatePicker == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_difference_layout;
      ConstraintLayout staffLogStatFilterDialogDifferenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogDifferenceLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_difference_seekbar;
      SeekBar staffLogStatFilterDialogDifferenceSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogDifferenceSeekbar == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_difference_text;
      TextView staffLogStatFilterDialogDifferenceText = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogDifferenceText == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_filter_layout;
      ConstraintLayout staffLogStatFilterDialogFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogFilterLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_from;
      TextView staffLogStatFilterDialogFrom = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogFrom == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_from_icon;
      ImageView staffLogStatFilterDialogFromIcon = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogFromIcon == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_from_layout;
      ConstraintLayout staffLogStatFilterDialogFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogFromLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_from_title;
      TextView staffLogStatFilterDialogFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogFromTitle == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_guideline;
      Guideline staffLogStatFilterDialogGuideline = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogGuideline == null) {
        break missingId;
      }

      // For example, if the layout lacked staff_log_stat_filter_dialog_save_button, id would hold
      // that constant when this break runs, and the message would end with that button's full
      // resource name.
      id = R.id.staff_log_stat_filter_dialog_save_button;
      Button staffLogStatFilterDialogSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogSaveButton == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_select_all_users_button;
      Button staffLogStatFilterDialogSelectAllUsersButton = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogSelectAllUsersButton == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_select_difference_text;
      TextView staffLogStatFilterDialogSelectDifferenceText = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogSelectDifferenceText == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_time_layout;
      ConstraintLayout staffLogStatFilterDialogTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogTimeLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_to;
      TextView staffLogStatFilterDialogTo = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogTo == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_to_icon;
      ImageView staffLogStatFilterDialogToIcon = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogToIcon == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_to_layout;
      ConstraintLayout staffLogStatFilterDialogToLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogToLayout == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_to_title;
      TextView staffLogStatFilterDialogToTitle = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogToTitle == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_top_bar;
      ConstraintLayout staffLogStatFilterDialogTopBar = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogTopBar == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_user_recycler_view;
      RecyclerView staffLogStatFilterDialogUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogUserRecyclerView == null) {
        break missingId;
      }

      id = R.id.staff_log_stat_filter_dialog_zero_text;
      TextView staffLogStatFilterDialogZeroText = ViewBindings.findChildViewById(rootView, id);
      if (staffLogStatFilterDialogZeroText == null) {
        break missingId;
      }

      id = R.id.timeCard;
      MaterialCardView timeCard = ViewBindings.findChildViewById(rootView, id);
      if (timeCard == null) {
        break missingId;
      }

      id = R.id.timeFilterCard;
      MaterialCardView timeFilterCard = ViewBindings.findChildViewById(rootView, id);
      if (timeFilterCard == null) {
        break missingId;
      }

      id = R.id.topBarCard;
      MaterialCardView topBarCard = ViewBindings.findChildViewById(rootView, id);
      if (topBarCard == null) {
        break missingId;
      }

      id = R.id.userCard;
      MaterialCardView userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.visbilityGroup;
      RadioGroup visbilityGroup = ViewBindings.findChildViewById(rootView, id);
      if (visbilityGroup == null) {
        break missingId;
      }

      id = R.id.visibilityAll;
      RadioButton visibilityAll = ViewBindings.findChildViewById(rootView, id);
      if (visibilityAll == null) {
        break missingId;
      }

      id = R.id.visibilityLog;
      RadioButton visibilityLog = ViewBindings.findChildViewById(rootView, id);
      if (visibilityLog == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means every lookup above found its view.
      id = R.id.visibilityScheduleLog;
      RadioButton visibilityScheduleLog = ViewBindings.findChildViewById(rootView, id);
      if (visibilityScheduleLog == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order exactly. Many neighbouring
      // parameters share a type, such as several TextViews or ConstraintLayouts, so a swap would
      // still compile but bind the wrong views.
      return new StaffLogStatFilterDialogBinding((ConstraintLayout) rootView, depFilter, depImage,
          depName, filterCard, rootScroll, staffLogStatFilterDialogCancelButton,
          staffLogStatFilterDialogDatePicker, staffLogStatFilterDialogDifferenceLayout,
          staffLogStatFilterDialogDifferenceSeekbar, staffLogStatFilterDialogDifferenceText,
          staffLogStatFilterDialogFilterLayout, staffLogStatFilterDialogFrom,
          staffLogStatFilterDialogFromIcon, staffLogStatFilterDialogFromLayout,
          staffLogStatFilterDialogFromTitle, staffLogStatFilterDialogGuideline,
          staffLogStatFilterDialogSaveButton, staffLogStatFilterDialogSelectAllUsersButton,
          staffLogStatFilterDialogSelectDifferenceText, staffLogStatFilterDialogTimeLayout,
          staffLogStatFilterDialogTo, staffLogStatFilterDialogToIcon, staffLogStatFilterDialogToLayout,
          staffLogStatFilterDialogToTitle, staffLogStatFilterDialogTopBar,
          staffLogStatFilterDialogUserRecyclerView, staffLogStatFilterDialogZeroText, timeCard,
          timeFilterCard, topBarCard, userCard, visbilityGroup, visibilityAll, visibilityLog,
          visibilityScheduleLog);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name so the message is readable, and it throws
    // Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing an unchecked NullPointerException, rather than returning null, means callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
