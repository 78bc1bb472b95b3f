/*
 * Builds a typed holder for every id'd view in the dialog_parent_kid_checking layout, so callers
 * reach those views through fields instead of repeated lookups. Both inflate overloads turn the
 * layout resource into a view tree and pass its root to bind. bind looks up each required id under
 * that root, stopping at the first one it cannot find, and only when all are present does it call
 * the private constructor. The result is a set of final references that stay fixed for the
 * binding's lifetime, with getRoot returning the top-level ConstraintLayout that the caller
 * attaches or displays.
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
 * Instances can only come from bind, directly or through inflate, because the constructor is
 * private; the warning suppression keeps the IDE quiet about public view fields that no caller
 * reads.
 */
@SuppressWarnings("UnusedDeclaration")
public final class DialogParentKidCheckingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, cast to
   * ConstraintLayout, and every public field below is a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is set once in the constructor and never reassigned, so a binding always
   * refers to the views of the one tree it was built from; inflating again gives a new binding
   * with new views.
   */
  @NonNull
  public final MaterialButton checkButton;

  @NonNull
  public final TextView checkInTimeDate;

  @NonNull
  public final TextView checkInTimeHours;

  @NonNull
  public final LinearLayout checkInTimeLayout;

  @NonNull
  public final MaterialCardView checkedInCard;

  @NonNull
  public final TextView checkedInCardTitle;

  /**
   * A ConstraintLayout Group applies its visibility to all the views it references, so one
   * setVisibility call here shows or hides a whole set at once; pinnedNoteGroup and tempNoteGroup
   * behave the same way.
   */
  @NonNull
  public final Group checkingHistoryGroup;

  @NonNull
  public final MaterialButton commentButton;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView droppedOffName;

  @NonNull
  public final TextView droppedOffRelation;

  @NonNull
  public final ImageView dropperOffUserImage;

  /**
   * Typed as plain View, so only View methods are available without a cast; bind accepts any view
   * class for this id.
   */
  @NonNull
  public final View headerBackground;

  @NonNull
  public final ConstraintLayout kidHeaderContainer;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final ImageView kidProfileArrow;

  /**
   * Also a plain View, so the layout can use any widget type for this id and the binding still
   * compiles; click listeners and other View calls work directly.
   */
  @NonNull
  public final View kidProfileButton;

  @NonNull
  public final TextView kidProfileLabel;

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
   * The only ProgressBar in the binding; callers toggle its visibility and nothing in this class
   * does.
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
  public final TextView todayLabel;

  /**
   * Parameters follow the field order, and bind passes its locals by position in exactly this
   * order. Many neighbours share a type (TextView especially), so swapping two of them would still
   * compile and silently wire fields to the wrong views; any change here must match the argument
   * list in bind.
   */
  private DialogParentKidCheckingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton checkButton, @NonNull TextView checkInTimeDate,
      @NonNull TextView checkInTimeHours, @NonNull LinearLayout checkInTimeLayout,
      @NonNull MaterialCardView checkedInCard, @NonNull TextView checkedInCardTitle,
      @NonNull Group checkingHistoryGroup, @NonNull MaterialButton commentButton,
      @NonNull TextView dialogTitle, @NonNull TextView droppedOffName,
      @NonNull TextView droppedOffRelation, @NonNull ImageView dropperOffUserImage,
      @NonNull View headerBackground, @NonNull ConstraintLayout kidHeaderContainer,
      @NonNull ImageView kidImage, @NonNull TextView kidName, @NonNull ImageView kidProfileArrow,
      @NonNull View kidProfileButton, @NonNull TextView kidProfileLabel,
      @NonNull ImageView pinnedIcon, @NonNull TextView pinnedMoreTv,
      @NonNull MaterialCardView pinnedNoteCard, @NonNull Group pinnedNoteGroup,
      @NonNull TextView pinnedNoteLabel, @NonNull ImageView pinnedNoteMenu,
      @NonNull TextView pinnedNoteText, @NonNull ProgressBar progressBar,
      @NonNull ImageView retrieveArrowIcon, @NonNull MaterialCardView retrieveCard,
      @NonNull TextView retrieveName, @NonNull TextView retrieveRelation,
      @NonNull TextView retrieveTimeDate, @NonNull TextView retrieveTimeHours,
      @NonNull LinearLayout retrieveTimeLayout, @NonNull ImageView retrieveUserImage,
      @NonNull TextView retrievedCardTitle, @NonNull ImageView scheduleIcon,
      @NonNull TextView scheduleTimeLabel, @NonNull ImageView tempIcon, @NonNull TextView tempMoreTv,
      @NonNull MaterialCardView tempNoteCard, @NonNull Group tempNoteGroup,
      @NonNull TextView tempNoteLabel, @NonNull ImageView tempNoteMenu,
      @NonNull TextView tempNoteText, @NonNull TextView todayLabel) {
    this.rootView = rootView;
    this.checkButton = checkButton;
    this.checkInTimeDate = checkInTimeDate;
    this.checkInTimeHours = checkInTimeHours;
    this.checkInTimeLayout = checkInTimeLayout;
    this.checkedInCard = checkedInCard;
    this.checkedInCardTitle = checkedInCardTitle;
    this.checkingHistoryGroup = checkingHistoryGroup;
    this.commentButton = commentButton;
    this.dialogTitle = dialogTitle;
    this.droppedOffName = droppedOffName;
    this.droppedOffRelation = droppedOffRelation;
    this.dropperOffUserImage = dropperOffUserImage;
    this.headerBackground = headerBackground;
    this.kidHeaderContainer = kidHeaderContainer;
    this.kidImage = kidImage;
    this.kidName = kidName;
    this.kidProfileArrow = kidProfileArrow;
    this.kidProfileButton = kidProfileButton;
    this.kidProfileLabel = kidProfileLabel;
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
    this.todayLabel = todayLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParentKidCheckingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes have no parent to build
    // LayoutParams from, so they are dropped; use the three-argument form when the container is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParentKidCheckingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because, with true, LayoutInflater returns the parent
    // rather than the inflated layout, and bind would then be handed the wrong root. Giving parent
    // still lets the inflater create fitting LayoutParams for the new root.
    View root = inflater.inflate(R.layout.dialog_parent_kid_checking, parent, false);
    // Attaching is done by hand after inflation, which keeps root pointing at the layout itself.
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id surfaces from bind as an exception after the view has already been inflated
    // and, if requested, added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogParentKidCheckingBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id that
    // failed; each step assigns it before the lookup, so it always names the most recent id tried.
    int id;
    // Labelled block used as a single exit: any break skips the constructor call and falls through
    // to the throw below, so no binding is ever built with a null field.
    missingId: {
      // Lookups run in a fixed order, and the first id not found is the one reported. For example,
      // if check_button is found but check_in_time_date is not, the break leaves id equal to
      // R.id.check_in_time_date, and the later lookups never run.
      id = R.id.check_button;
      // findChildViewById infers the type from the assignment target, so a view found under this
      // id but of another class fails with ClassCastException here rather than returning null.
      MaterialButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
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

      id = R.id.checking_history_group;
      // Group is a ConstraintLayout helper, so this id must belong to a Group declared in the
      // layout; a missing Group breaks out just like a missing widget.
      Group checkingHistoryGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkingHistoryGroup == null) {
        break missingId;
      }

      id = R.id.comment_button;
      MaterialButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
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
      // Assigned to a View, so any widget class under this id is accepted; the same holds for
      // kid_profile_button further down.
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.kid_header_container;
      ConstraintLayout kidHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (kidHeaderContainer == null) {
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

      id = R.id.kid_profile_arrow;
      ImageView kidProfileArrow = ViewBindings.findChildViewById(rootView, id);
      if (kidProfileArrow == null) {
        break missingId;
      }

      id = R.id.kid_profile_button;
      View kidProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (kidProfileButton == null) {
        break missingId;
      }

      id = R.id.kid_profile_label;
      TextView kidProfileLabel = ViewBindings.findChildViewById(rootView, id);
      if (kidProfileLabel == null) {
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

      id = R.id.today_label;
      TextView todayLabel = ViewBindings.findChildViewById(rootView, id);
      if (todayLabel == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. The cast requires the layout root to be a
      // ConstraintLayout; if it is anything else, a ClassCastException is thrown here instead of
      // the missing-id error.
      return new DialogParentKidCheckingBinding((ConstraintLayout) rootView, checkButton,
          checkInTimeDate, checkInTimeHours, checkInTimeLayout, checkedInCard, checkedInCardTitle,
          checkingHistoryGroup, commentButton, dialogTitle, droppedOffName, droppedOffRelation,
          dropperOffUserImage, headerBackground, kidHeaderContainer, kidImage, kidName,
          kidProfileArrow, kidProfileButton, kidProfileLabel, pinnedIcon, pinnedMoreTv,
          pinnedNoteCard, pinnedNoteGroup, pinnedNoteLabel, pinnedNoteMenu, pinnedNoteText,
          progressBar, retrieveArrowIcon, retrieveCard, retrieveName, retrieveRelation,
          retrieveTimeDate, retrieveTimeHours, retrieveTimeLayout, retrieveUserImage,
          retrievedCardTitle, scheduleIcon, scheduleTimeLabel, tempIcon, tempMoreTv, tempNoteCard,
          tempNoteGroup, tempNoteLabel, tempNoteMenu, tempNoteText, todayLabel);
    }
    // Turns the numeric id into its full resource name (package:type/entry form), so the message
    // says which view was missing rather than a bare integer. If that id had no entry,
    // getResourceName would throw Resources.NotFoundException first.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, for example
    // "Missing required view with ID: " followed by the name of check_in_time_date in the trace
    // above; callers that catch it get no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
