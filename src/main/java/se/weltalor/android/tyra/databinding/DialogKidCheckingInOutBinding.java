/*
 * Holds typed references to the views of the dialog_kid_checking_in_out layout, so callers get
 * each child without calling findViewById themselves. Either inflate method creates the view tree
 * and hands its root to bind, or a caller passes an existing root to bind directly. bind looks up
 * all 56 child views by resource ID and passes them to the private constructor, which stores them
 * in final fields. If any child is absent, no binding is built and bind throws a
 * NullPointerException that names the first missing ID. Once built, every field refers to a view
 * inside the tree that getRoot returns.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Instances can only come from bind, because the constructor is private. Every field is final and
 * marked non-null, so a binding either has all 56 children or does not exist. The object holds
 * references into one inflated tree and does not track later changes to that tree.
 */
public final class DialogKidCheckingInOutBinding implements ViewBinding {
  /**
   * Outermost view of the layout. bind casts it to ConstraintLayout, and getRoot hands it back to
   * callers as the view to show or attach.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is filled from the child with the matching snake_case ID, for example
   * add_note_button for this one, and keeps that child's declared class.
   */
  @NonNull
  public final MaterialButton addNoteButton;

  @NonNull
  public final ConstraintLayout checkInOutConstraintLayout;

  @NonNull
  public final TextView checkInTimeDate;

  @NonNull
  public final TextView checkInTimeHours;

  @NonNull
  public final LinearLayout checkInTimeLayout;

  @NonNull
  public final MaterialButton checkWithPushButton;

  @NonNull
  public final MaterialButton checkWithoutPushButton;

  @NonNull
  public final MaterialCardView checkedInCard;

  @NonNull
  public final TextView checkedInCardTitle;

  /**
   * A ConstraintLayout Group is a View that refers to other widgets by ID so their visibility can
   * be set together. It is looked up and stored like any other child.
   */
  @NonNull
  public final Group dropGroup;

  @NonNull
  public final TextView droppedOffName;

  @NonNull
  public final TextView droppedOffRelation;

  @NonNull
  public final ImageView dropperOffUserImage;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final ImageView hiddenIcon;

  @NonNull
  public final TextView hiddenMoreTv;

  @NonNull
  public final MaterialCardView hiddenNoteCard;

  /**
   * This is one of five Group fields, with dropGroup, pinnedNoteGroup, tempNoteGroup and
   * timeGroup. bind requires each of them to be present.
   */
  @NonNull
  public final Group hiddenNoteGroup;

  @NonNull
  public final TextView hiddenNoteLabel;

  @NonNull
  public final ImageView hiddenNoteMenu;

  @NonNull
  public final TextView hiddenNoteText;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final TextView kidNameText;

  @NonNull
  public final ConstraintLayout kidOverviewConstraintLayout;

  @NonNull
  public final ImageView pinnedIcon;

  @NonNull
  public final TextView pinnedMoreTv;

  @NonNull
  public final MaterialCardView pinnedNoteCard;

  @NonNull
  public final Group pinnedNoteGroup;

  @NonNull
  public final TextView pinnedNoteLabel;

  @NonNull
  public final ImageView pinnedNoteMenu;

  @NonNull
  public final TextView pinnedNoteText;

  /**
   * Stored as a plain ProgressBar. Whether it is shown is left to the code that uses this binding.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView retrieveArrowIcon;

  @NonNull
  public final MaterialCardView retrieveCard;

  @NonNull
  public final TextView retrieveName;

  @NonNull
  public final TextView retrieveRelation;

  @NonNull
  public final TextView retrieveTimeDate;

  @NonNull
  public final TextView retrieveTimeHours;

  @NonNull
  public final LinearLayout retrieveTimeLayout;

  @NonNull
  public final ImageView retrieveUserImage;

  @NonNull
  public final TextView retrievedCardTitle;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView scheduleTimeLabel;

  @NonNull
  public final ImageView tempIcon;

  @NonNull
  public final TextView tempMoreTv;

  @NonNull
  public final MaterialCardView tempNoteCard;

  @NonNull
  public final Group tempNoteGroup;

  @NonNull
  public final TextView tempNoteLabel;

  @NonNull
  public final ImageView tempNoteMenu;

  @NonNull
  public final TextView tempNoteText;

  @NonNull
  public final MaterialCardView timeCard;

  @NonNull
  public final Group timeGroup;

  @NonNull
  public final TextView timePickerTitle;

  @NonNull
  public final TextView timeText;

  /**
   * Last field in the alphabetical order used by the fields, the constructor parameters and the
   * lookups in bind.
   */
  @NonNull
  public final TextView todayLabel;

  /**
   * Arguments are matched by position, so this parameter list, the assignments and the call at the
   * end of bind must stay in the same order. Many parameters share a type, such as TextView or
   * ImageView, so swapping two of them still compiles but silently binds the wrong views.
   */
  private DialogKidCheckingInOutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addNoteButton, @NonNull ConstraintLayout checkInOutConstraintLayout,
      @NonNull TextView checkInTimeDate, @NonNull TextView checkInTimeHours,
      @NonNull LinearLayout checkInTimeLayout, @NonNull MaterialButton checkWithPushButton,
      @NonNull MaterialButton checkWithoutPushButton, @NonNull MaterialCardView checkedInCard,
      @NonNull TextView checkedInCardTitle, @NonNull Group dropGroup,
      @NonNull TextView droppedOffName, @NonNull TextView droppedOffRelation,
      @NonNull ImageView dropperOffUserImage, @NonNull ImageView headerBackground,
      @NonNull ImageView hiddenIcon, @NonNull TextView hiddenMoreTv,
      @NonNull MaterialCardView hiddenNoteCard, @NonNull Group hiddenNoteGroup,
      @NonNull TextView hiddenNoteLabel, @NonNull ImageView hiddenNoteMenu,
      @NonNull TextView hiddenNoteText, @NonNull ImageView kidImage, @NonNull TextView kidName,
      @NonNull TextView kidNameText, @NonNull ConstraintLayout kidOverviewConstraintLayout,
      @NonNull ImageView pinnedIcon, @NonNull TextView pinnedMoreTv,
      @NonNull MaterialCardView pinnedNoteCard, @NonNull Group pinnedNoteGroup,
      @NonNull TextView pinnedNoteLabel, @NonNull ImageView pinnedNoteMenu,
      @NonNull TextView pinnedNoteText, @NonNull ProgressBar progressBar,
      @NonNull ImageView retrieveArrowIcon, @NonNull MaterialCardView retrieveCard,
      @NonNull TextView retrieveName, @NonNull TextView retrieveRelation,
      @NonNull TextView retrieveTimeDate, @NonNull TextView retrieveTimeHours,
      @NonNull LinearLayout retrieveTimeLayout, @NonNull ImageView retrieveUserImage,
      @NonNull TextView retrievedCardTitle, @NonNull ImageView scheduleIcon,
      @NonNull TextView scheduleTimeLabel, @NonNull ImageView tempIcon,
      @NonNull TextView tempMoreTv, @NonNull MaterialCardView tempNoteCard,
      @NonNull Group tempNoteGroup, @NonNull TextView tempNoteLabel,
      @NonNull ImageView tempNoteMenu, @NonNull TextView tempNoteText,
      @NonNull MaterialCardView timeCard, @NonNull Group timeGroup,
      @NonNull TextView timePickerTitle, @NonNull TextView timeText, @NonNull TextView todayLabel) {
    // Each assignment only stores the reference passed in. No lookup or validation happens here,
    // because bind has already checked that every argument is non-null.
    this.rootView = rootView;
    this.addNoteButton = addNoteButton;
    this.checkInOutConstraintLayout = checkInOutConstraintLayout;
    this.checkInTimeDate = checkInTimeDate;
    this.checkInTimeHours = checkInTimeHours;
    this.checkInTimeLayout = checkInTimeLayout;
    this.checkWithPushButton = checkWithPushButton;
    this.checkWithoutPushButton = checkWithoutPushButton;
    this.checkedInCard = checkedInCard;
    this.checkedInCardTitle = checkedInCardTitle;
    this.dropGroup = dropGroup;
    this.droppedOffName = droppedOffName;
    this.droppedOffRelation = droppedOffRelation;
    this.dropperOffUserImage = dropperOffUserImage;
    this.headerBackground = headerBackground;
    this.hiddenIcon = hiddenIcon;
    this.hiddenMoreTv = hiddenMoreTv;
    this.hiddenNoteCard = hiddenNoteCard;
    this.hiddenNoteGroup = hiddenNoteGroup;
    this.hiddenNoteLabel = hiddenNoteLabel;
    this.hiddenNoteMenu = hiddenNoteMenu;
    this.hiddenNoteText = hiddenNoteText;
    this.kidImage = kidImage;
    this.kidName = kidName;
    this.kidNameText = kidNameText;
    this.kidOverviewConstraintLayout = kidOverviewConstraintLayout;
    this.pinnedIcon = pinnedIcon;
    this.pinnedMoreTv = pinnedMoreTv;
    this.pinnedNoteCard = pinnedNoteCard;
    this.pinnedNoteGroup = pinnedNoteGroup;
    this.pinnedNoteLabel = pinnedNoteLabel;
    this.pinnedNoteMenu = pinnedNoteMenu;
    this.pinnedNoteText = pinnedNoteText;
    this.progressBar = progressBar;
    this.retrieveArrowIcon = retrieveArrowIcon;
    this.retrieveCard = retrieveCard;
    this.retrieveName = retrieveName;
    this.retrieveRelation = retrieveRelation;
    this.retrieveTimeDate = retrieveTimeDate;
    this.retrieveTimeHours = retrieveTimeHours;
    this.retrieveTimeLayout = retrieveTimeLayout;
    this.retrieveUserImage = retrieveUserImage;
    this.retrievedCardTitle = retrievedCardTitle;
    this.scheduleIcon = scheduleIcon;
    this.scheduleTimeLabel = scheduleTimeLabel;
    this.tempIcon = tempIcon;
    this.tempMoreTv = tempMoreTv;
    this.tempNoteCard = tempNoteCard;
    this.tempNoteGroup = tempNoteGroup;
    this.tempNoteLabel = tempNoteLabel;
    this.tempNoteMenu = tempNoteMenu;
    this.tempNoteText = tempNoteText;
    this.timeCard = timeCard;
    this.timeGroup = timeGroup;
    this.timePickerTitle = timePickerTitle;
    this.timeText = timeText;
    this.todayLabel = todayLabel;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout. This matches the cast
   * in bind, which assumes the layout's top element is a ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for callers with no parent, such as content built for a dialog. It
   * inflates without a parent and without attaching, so the root element's layout_ attributes are
   * not resolved against any container.
   */
  @NonNull
  public static DialogKidCheckingInOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because parent.addView is
   * then called on it. With attachToParent false, parent may be null or non-null and is only used
   * during inflation.
   */
  @NonNull
  public static DialogKidCheckingInOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false, even when the caller asked to attach. With true,
    // LayoutInflater returns the parent instead of the inflated layout, and bind would then search
    // from the wrong root. Passing a non-null parent still lets the inflater build layout params
    // suited to that parent.
    View root = inflater.inflate(R.layout.dialog_kid_checking_in_out, parent, false);
    // Attaching is done by hand after inflation, so the view that reaches bind is always the
    // layout's own root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads finish here, so inflated views go through the same checks in bind as
    // externally supplied ones.
    return bind(root);
  }

  /**
   * Returns a binding only when every one of the 56 IDs resolves under rootView. The cast of
   * rootView to ConstraintLayout runs only after all lookups succeed. A root of another class
   * therefore fails with ClassCastException, not with the missing-view message.
   */
  @NonNull
  public static DialogKidCheckingInOutBinding bind(@NonNull View rootView) {
    // Look up every required child; the first missing one breaks out and is reported by ID.
    int id;
    // The labeled block gives a single exit for failures. Any break skips the constructor call and
    // lands on the throw after the block, with id still set to the lookup that failed.
    missingId: {
      // id is set before each lookup rather than afterwards, so on a break it already holds the
      // failing resource ID. The throw needs no other record of which view was missing.
      id = R.id.add_note_button;
      // ViewBindings.findChildViewById searches only the subtree under rootView. Its generic
      // return type is inferred from the variable. If the view at this ID has an incompatible
      // class, the implicit cast throws ClassCastException here instead of taking the missing-ID
      // path.
      MaterialButton addNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (addNoteButton == null) {
        break missingId;
      }

      id = R.id.check_in_out_constraint_layout;
      ConstraintLayout checkInOutConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutConstraintLayout == null) {
        break missingId;
      }

      id = R.id.check_in_time_date;
      TextView checkInTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (checkInTimeDate == null) {
        break missingId;
      }

      id = R.id.check_in_time_hours;
      TextView checkInTimeHours = ViewBindings.findChildViewById(rootView, id);
      if (checkInTimeHours == null) {
        break missingId;
      }

      id = R.id.check_in_time_layout;
      LinearLayout checkInTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkInTimeLayout == null) {
        break missingId;
      }

      id = R.id.check_with_push_button;
      MaterialButton checkWithPushButton = ViewBindings.findChildViewById(rootView, id);
      if (checkWithPushButton == null) {
        break missingId;
      }

      id = R.id.check_without_push_button;
      MaterialButton checkWithoutPushButton = ViewBindings.findChildViewById(rootView, id);
      if (checkWithoutPushButton == null) {
        break missingId;
      }

      id = R.id.checked_in_card;
      MaterialCardView checkedInCard = ViewBindings.findChildViewById(rootView, id);
      if (checkedInCard == null) {
        break missingId;
      }

      id = R.id.checked_in_card_title;
      TextView checkedInCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkedInCardTitle == null) {
        break missingId;
      }

      // A Group is found by ID like an ordinary view. It must therefore be present in the inflated
      // tree, even though it mostly serves to control visibility of other widgets.
      id = R.id.drop_group;
      Group dropGroup = ViewBindings.findChildViewById(rootView, id);
      if (dropGroup == null) {
        break missingId;
      }

      id = R.id.dropped_off_name;
      TextView droppedOffName = ViewBindings.findChildViewById(rootView, id);
      if (droppedOffName == null) {
        break missingId;
      }

      id = R.id.dropped_off_relation;
      TextView droppedOffRelation = ViewBindings.findChildViewById(rootView, id);
      if (droppedOffRelation == null) {
        break missingId;
      }

      id = R.id.dropper_off_user_image;
      ImageView dropperOffUserImage = ViewBindings.findChildViewById(rootView, id);
      if (dropperOffUserImage == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.hidden_icon;
      ImageView hiddenIcon = ViewBindings.findChildViewById(rootView, id);
      if (hiddenIcon == null) {
        break missingId;
      }

      id = R.id.hidden_more_tv;
      TextView hiddenMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (hiddenMoreTv == null) {
        break missingId;
      }

      id = R.id.hidden_note_card;
      MaterialCardView hiddenNoteCard = ViewBindings.findChildViewById(rootView, id);
      if (hiddenNoteCard == null) {
        break missingId;
      }

      id = R.id.hidden_note_group;
      Group hiddenNoteGroup = ViewBindings.findChildViewById(rootView, id);
      if (hiddenNoteGroup == null) {
        break missingId;
      }

      id = R.id.hidden_note_label;
      TextView hiddenNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (hiddenNoteLabel == null) {
        break missingId;
      }

      id = R.id.hidden_note_menu;
      ImageView hiddenNoteMenu = ViewBindings.findChildViewById(rootView, id);
      if (hiddenNoteMenu == null) {
        break missingId;
      }

      id = R.id.hidden_note_text;
      TextView hiddenNoteText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenNoteText == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kid_name;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.kid_name_text;
      TextView kidNameText = ViewBindings.findChildViewById(rootView, id);
      if (kidNameText == null) {
        break missingId;
      }

      // A nested ConstraintLayout found by ID. It is separate from rootView, which is never looked
      // up by ID and is cast directly at the end.
      id = R.id.kid_overview_constraint_layout;
      ConstraintLayout kidOverviewConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (kidOverviewConstraintLayout == null) {
        break missingId;
      }

      id = R.id.pinned_icon;
      ImageView pinnedIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinnedIcon == null) {
        break missingId;
      }

      id = R.id.pinned_more_tv;
      TextView pinnedMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (pinnedMoreTv == null) {
        break missingId;
      }

      id = R.id.pinned_note_card;
      MaterialCardView pinnedNoteCard = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteCard == null) {
        break missingId;
      }

      id = R.id.pinned_note_group;
      Group pinnedNoteGroup = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteGroup == null) {
        break missingId;
      }

      id = R.id.pinned_note_label;
      TextView pinnedNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteLabel == null) {
        break missingId;
      }

      id = R.id.pinned_note_menu;
      ImageView pinnedNoteMenu = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteMenu == null) {
        break missingId;
      }

      id = R.id.pinned_note_text;
      TextView pinnedNoteText = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteText == null) {
        break missingId;
      }

      // Lookups follow the same alphabetical order as the fields. If several views are missing,
      // only the first in that order is reported. For example, if both progress_bar and time_card
      // are absent, the message names progress_bar.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retrieve_arrow_icon;
      ImageView retrieveArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (retrieveArrowIcon == null) {
        break missingId;
      }

      id = R.id.retrieve_card;
      MaterialCardView retrieveCard = ViewBindings.findChildViewById(rootView, id);
      if (retrieveCard == null) {
        break missingId;
      }

      id = R.id.retrieve_name;
      TextView retrieveName = ViewBindings.findChildViewById(rootView, id);
      if (retrieveName == null) {
        break missingId;
      }

      id = R.id.retrieve_relation;
      TextView retrieveRelation = ViewBindings.findChildViewById(rootView, id);
      if (retrieveRelation == null) {
        break missingId;
      }

      id = R.id.retrieve_time_date;
      TextView retrieveTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (retrieveTimeDate == null) {
        break missingId;
      }

      id = R.id.retrieve_time_hours;
      TextView retrieveTimeHours = ViewBindings.findChildViewById(rootView, id);
      if (retrieveTimeHours == null) {
        break missingId;
      }

      id = R.id.retrieve_time_layout;
      LinearLayout retrieveTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (retrieveTimeLayout == null) {
        break missingId;
      }

      id = R.id.retrieve_user_image;
      ImageView retrieveUserImage = ViewBindings.findChildViewById(rootView, id);
      if (retrieveUserImage == null) {
        break missingId;
      }

      id = R.id.retrieved_card_title;
      TextView retrievedCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (retrievedCardTitle == null) {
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

      id = R.id.temp_icon;
      ImageView tempIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempIcon == null) {
        break missingId;
      }

      id = R.id.temp_more_tv;
      TextView tempMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (tempMoreTv == null) {
        break missingId;
      }

      id = R.id.temp_note_card;
      MaterialCardView tempNoteCard = ViewBindings.findChildViewById(rootView, id);
      if (tempNoteCard == null) {
        break missingId;
      }

      id = R.id.temp_note_group;
      Group tempNoteGroup = ViewBindings.findChildViewById(rootView, id);
      if (tempNoteGroup == null) {
        break missingId;
      }

      id = R.id.temp_note_label;
      TextView tempNoteLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempNoteLabel == null) {
        break missingId;
      }

      id = R.id.temp_note_menu;
      ImageView tempNoteMenu = ViewBindings.findChildViewById(rootView, id);
      if (tempNoteMenu == null) {
        break missingId;
      }

      id = R.id.temp_note_text;
      TextView tempNoteText = ViewBindings.findChildViewById(rootView, id);
      if (tempNoteText == null) {
        break missingId;
      }

      // Each step repeats the same pattern: set id, look up the view, break on null. A new view
      // must be added here, as a field and as a constructor parameter, all at matching positions.
      id = R.id.time_card;
      MaterialCardView timeCard = ViewBindings.findChildViewById(rootView, id);
      if (timeCard == null) {
        break missingId;
      }

      id = R.id.time_group;
      Group timeGroup = ViewBindings.findChildViewById(rootView, id);
      if (timeGroup == null) {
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

      // Final check. Reaching the line after this block means all 56 local references are
      // non-null.
      id = R.id.today_label;
      TextView todayLabel = ViewBindings.findChildViewById(rootView, id);
      if (todayLabel == null) {
        break missingId;
      }

      // Passes the locals in the constructor's parameter order. The cast is the only place that
      // requires the root to be a ConstraintLayout.
      return new DialogKidCheckingInOutBinding((ConstraintLayout) rootView, addNoteButton,
          checkInOutConstraintLayout, checkInTimeDate, checkInTimeHours, checkInTimeLayout,
          checkWithPushButton, checkWithoutPushButton, checkedInCard, checkedInCardTitle, dropGroup,
          droppedOffName, droppedOffRelation, dropperOffUserImage, headerBackground, hiddenIcon,
          hiddenMoreTv, hiddenNoteCard, hiddenNoteGroup, hiddenNoteLabel, hiddenNoteMenu,
          hiddenNoteText, kidImage, kidName, kidNameText, kidOverviewConstraintLayout, pinnedIcon,
          pinnedMoreTv, pinnedNoteCard, pinnedNoteGroup, pinnedNoteLabel, pinnedNoteMenu,
          pinnedNoteText, progressBar, retrieveArrowIcon, retrieveCard, retrieveName,
          retrieveRelation, retrieveTimeDate, retrieveTimeHours, retrieveTimeLayout,
          retrieveUserImage, retrievedCardTitle, scheduleIcon, scheduleTimeLabel, tempIcon,
          tempMoreTv, tempNoteCard, tempNoteGroup, tempNoteLabel, tempNoteMenu, tempNoteText,
          timeCard, timeGroup, timePickerTitle, timeText, todayLabel);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name. For example, a missing today_label view produces a name ending in
    // id/today_label, which makes the message readable without looking up numbers.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's non-null contract. Callers get either a
    // fully filled binding or this exception, and never a binding with gaps.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
