/*
 * Binds the views of the dialog_attendance_kid_info layout to typed fields so callers can reach
 * them without their own ID lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up every required child by ID, in the same order as the fields, and
 * keeps the found views in locals. It passes them to the private constructor only once all of them
 * were found. If any lookup fails, bind throws and no binding is returned, so every field of a
 * finished object is non-null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogAttendanceKidInfoBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; every public field below is a view found
   * underneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so this section
   * can be shown or hidden through the group alone instead of view by view; the same holds for the
   * other Group fields.
   */
  @NonNull
  public final Group absenceGroup;

  @NonNull
  public final ImageView absenceIcon;

  @NonNull
  public final TextView absenceLabel;

  @NonNull
  public final TextView absenceText;

  @NonNull
  public final Group allergiesGroup;

  @NonNull
  public final ImageView allergiesIcon;

  @NonNull
  public final TextView allergiesLabel;

  @NonNull
  public final TextView allergiesText;

  @NonNull
  public final Group checkingGroup;

  @NonNull
  public final MaterialButton commentButton;

  /**
   * A Barrier takes its position from the outermost edge of the views it references, so views
   * constrained to it move when those views change size.
   */
  @NonNull
  public final Barrier dropBarrierBottom;

  @NonNull
  public final Barrier dropBarrierTop;

  @NonNull
  public final TextView dropPickAction;

  @NonNull
  public final ImageView dropPickImage;

  @NonNull
  public final TextView dropPickNameText;

  /**
   * A Flow positions the views it references, so their placement comes from the Flow and not from
   * constraints on each view.
   */
  @NonNull
  public final Flow dropPickTextFlow;

  @NonNull
  public final TextView dropPickTimeText;

  /**
   * Typed as a plain View, so callers get only the View API here; any view type with this ID is
   * accepted by bind.
   */
  @NonNull
  public final View editButton;

  @NonNull
  public final ImageView editPickupIcon;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final ImageView headerSeperator;

  @NonNull
  public final ImageView hiddenIcon;

  /**
   * Nested ConstraintLayout; its label, menu and text children are still found by a search from
   * the root view, not from this holder, so an ID must be unique across the whole layout.
   */
  @NonNull
  public final ConstraintLayout hiddenNoteHolder;

  @NonNull
  public final TextView hiddenNoteLabel;

  @NonNull
  public final ImageView hiddenNoteMenu;

  @NonNull
  public final TextView hiddenNoteText;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidNameText;

  @NonNull
  public final Flow noteFlow;

  @NonNull
  public final Group otherGroup;

  @NonNull
  public final ImageView otherIcon;

  @NonNull
  public final TextView otherLabel;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final ImageView pinnedIcon;

  @NonNull
  public final ConstraintLayout pinnedNoteHolder;

  @NonNull
  public final TextView pinnedNoteLabel;

  @NonNull
  public final ImageView pinnedNoteMenu;

  @NonNull
  public final TextView pinnedNoteText;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView scheduleText;

  @NonNull
  public final ImageView tempIcon;

  @NonNull
  public final ConstraintLayout tempNoteHolder;

  @NonNull
  public final TextView tempNoteLabel;

  @NonNull
  public final ImageView tempNoteMenu;

  @NonNull
  public final TextView tempNoteText;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup returned a view.
   */
  private DialogAttendanceKidInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group absenceGroup, @NonNull ImageView absenceIcon, @NonNull TextView absenceLabel,
      @NonNull TextView absenceText, @NonNull Group allergiesGroup, @NonNull ImageView allergiesIcon,
      @NonNull TextView allergiesLabel, @NonNull TextView allergiesText,
      @NonNull Group checkingGroup, @NonNull MaterialButton commentButton,
      @NonNull Barrier dropBarrierBottom, @NonNull Barrier dropBarrierTop,
      @NonNull TextView dropPickAction, @NonNull ImageView dropPickImage,
      @NonNull TextView dropPickNameText, @NonNull Flow dropPickTextFlow,
      @NonNull TextView dropPickTimeText, @NonNull View editButton,
      @NonNull ImageView editPickupIcon, @NonNull ImageView headerBackground,
      @NonNull ImageView headerSeperator, @NonNull ImageView hiddenIcon,
      @NonNull ConstraintLayout hiddenNoteHolder, @NonNull TextView hiddenNoteLabel,
      @NonNull ImageView hiddenNoteMenu, @NonNull TextView hiddenNoteText,
      @NonNull ImageView kidImage, @NonNull TextView kidNameText, @NonNull Flow noteFlow,
      @NonNull Group otherGroup, @NonNull ImageView otherIcon, @NonNull TextView otherLabel,
      @NonNull TextView otherText, @NonNull ImageView pinnedIcon,
      @NonNull ConstraintLayout pinnedNoteHolder, @NonNull TextView pinnedNoteLabel,
      @NonNull ImageView pinnedNoteMenu, @NonNull TextView pinnedNoteText,
      @NonNull ImageView scheduleIcon, @NonNull TextView scheduleText, @NonNull ImageView tempIcon,
      @NonNull ConstraintLayout tempNoteHolder, @NonNull TextView tempNoteLabel,
      @NonNull ImageView tempNoteMenu, @NonNull TextView tempNoteText) {
    // Many arguments share a type, such as the run of TextView and ImageView parameters, so
    // swapping two of them in the call from bind would still compile but wire the wrong views to
    // these fields.
    this.rootView = rootView;
    this.absenceGroup = absenceGroup;
    this.absenceIcon = absenceIcon;
    this.absenceLabel = absenceLabel;
    this.absenceText = absenceText;
    this.allergiesGroup = allergiesGroup;
    this.allergiesIcon = allergiesIcon;
    this.allergiesLabel = allergiesLabel;
    this.allergiesText = allergiesText;
    this.checkingGroup = checkingGroup;
    this.commentButton = commentButton;
    this.dropBarrierBottom = dropBarrierBottom;
    this.dropBarrierTop = dropBarrierTop;
    this.dropPickAction = dropPickAction;
    this.dropPickImage = dropPickImage;
    this.dropPickNameText = dropPickNameText;
    this.dropPickTextFlow = dropPickTextFlow;
    this.dropPickTimeText = dropPickTimeText;
    this.editButton = editButton;
    this.editPickupIcon = editPickupIcon;
    this.headerBackground = headerBackground;
    this.headerSeperator = headerSeperator;
    this.hiddenIcon = hiddenIcon;
    this.hiddenNoteHolder = hiddenNoteHolder;
    this.hiddenNoteLabel = hiddenNoteLabel;
    this.hiddenNoteMenu = hiddenNoteMenu;
    this.hiddenNoteText = hiddenNoteText;
    this.kidImage = kidImage;
    this.kidNameText = kidNameText;
    this.noteFlow = noteFlow;
    this.otherGroup = otherGroup;
    this.otherIcon = otherIcon;
    this.otherLabel = otherLabel;
    this.otherText = otherText;
    this.pinnedIcon = pinnedIcon;
    this.pinnedNoteHolder = pinnedNoteHolder;
    this.pinnedNoteLabel = pinnedNoteLabel;
    this.pinnedNoteMenu = pinnedNoteMenu;
    this.pinnedNoteText = pinnedNoteText;
    this.scheduleIcon = scheduleIcon;
    this.scheduleText = scheduleText;
    this.tempIcon = tempIcon;
    this.tempNoteHolder = tempNoteHolder;
    this.tempNoteLabel = tempNoteLabel;
    this.tempNoteMenu = tempNoteMenu;
    this.tempNoteText = tempNoteText;
  }

  /**
   * Returns the same view that was passed to bind, cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build layout params for, so the layout_*
   * attributes on the layout's root element are not applied.
   */
  @NonNull
  public static DialogAttendanceKidInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed when attachToParent is true, since addView is called on it.
   */
  @NonNull
  public static DialogAttendanceKidInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only to build layout params; attaching is done
    // separately below so that bind always receives the layout's own root view.
    View root = inflater.inflate(R.layout.dialog_attendance_kid_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the return statement throws
   * ClassCastException after all lookups have succeeded.
   */
  @NonNull
  public static DialogAttendanceKidInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below; id is
    // set before each lookup so that it still holds the ID that failed when the block is left.
    missingId: {
      // Lookups run in field order and the first missing view wins; for example, if absence_icon
      // and kid_image are both absent, id holds R.id.absence_icon at the break and only that name
      // is reported.
      id = R.id.absence_group;
      Group absenceGroup = ViewBindings.findChildViewById(rootView, id);
      if (absenceGroup == null) {
        break missingId;
      }

      id = R.id.absence_icon;
      ImageView absenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (absenceIcon == null) {
        break missingId;
      }

      id = R.id.absence_label;
      TextView absenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (absenceLabel == null) {
        break missingId;
      }

      id = R.id.absence_text;
      TextView absenceText = ViewBindings.findChildViewById(rootView, id);
      if (absenceText == null) {
        break missingId;
      }

      id = R.id.allergies_group;
      Group allergiesGroup = ViewBindings.findChildViewById(rootView, id);
      if (allergiesGroup == null) {
        break missingId;
      }

      id = R.id.allergies_icon;
      ImageView allergiesIcon = ViewBindings.findChildViewById(rootView, id);
      if (allergiesIcon == null) {
        break missingId;
      }

      id = R.id.allergies_label;
      TextView allergiesLabel = ViewBindings.findChildViewById(rootView, id);
      if (allergiesLabel == null) {
        break missingId;
      }

      id = R.id.allergies_text;
      TextView allergiesText = ViewBindings.findChildViewById(rootView, id);
      if (allergiesText == null) {
        break missingId;
      }

      id = R.id.checking_group;
      Group checkingGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkingGroup == null) {
        break missingId;
      }

      id = R.id.comment_button;
      MaterialButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.drop_barrier_bottom;
      Barrier dropBarrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (dropBarrierBottom == null) {
        break missingId;
      }

      id = R.id.drop_barrier_top;
      Barrier dropBarrierTop = ViewBindings.findChildViewById(rootView, id);
      if (dropBarrierTop == null) {
        break missingId;
      }

      id = R.id.drop_pick_action;
      TextView dropPickAction = ViewBindings.findChildViewById(rootView, id);
      if (dropPickAction == null) {
        break missingId;
      }

      id = R.id.drop_pick_image;
      ImageView dropPickImage = ViewBindings.findChildViewById(rootView, id);
      if (dropPickImage == null) {
        break missingId;
      }

      id = R.id.drop_pick_name_text;
      TextView dropPickNameText = ViewBindings.findChildViewById(rootView, id);
      if (dropPickNameText == null) {
        break missingId;
      }

      id = R.id.drop_pick_text_flow;
      Flow dropPickTextFlow = ViewBindings.findChildViewById(rootView, id);
      if (dropPickTextFlow == null) {
        break missingId;
      }

      id = R.id.drop_pick_time_text;
      TextView dropPickTimeText = ViewBindings.findChildViewById(rootView, id);
      if (dropPickTimeText == null) {
        break missingId;
      }

      // The local is typed View, so the type check on the result is looser here than for the other
      // lookups.
      id = R.id.edit_button;
      View editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.edit_pickup_icon;
      ImageView editPickupIcon = ViewBindings.findChildViewById(rootView, id);
      if (editPickupIcon == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_seperator;
      ImageView headerSeperator = ViewBindings.findChildViewById(rootView, id);
      if (headerSeperator == null) {
        break missingId;
      }

      id = R.id.hidden_icon;
      ImageView hiddenIcon = ViewBindings.findChildViewById(rootView, id);
      if (hiddenIcon == null) {
        break missingId;
      }

      id = R.id.hidden_note_holder;
      ConstraintLayout hiddenNoteHolder = ViewBindings.findChildViewById(rootView, id);
      if (hiddenNoteHolder == null) {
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

      id = R.id.kid_name_text;
      TextView kidNameText = ViewBindings.findChildViewById(rootView, id);
      if (kidNameText == null) {
        break missingId;
      }

      id = R.id.note_flow;
      Flow noteFlow = ViewBindings.findChildViewById(rootView, id);
      if (noteFlow == null) {
        break missingId;
      }

      id = R.id.other_group;
      Group otherGroup = ViewBindings.findChildViewById(rootView, id);
      if (otherGroup == null) {
        break missingId;
      }

      id = R.id.other_icon;
      ImageView otherIcon = ViewBindings.findChildViewById(rootView, id);
      if (otherIcon == null) {
        break missingId;
      }

      id = R.id.other_label;
      TextView otherLabel = ViewBindings.findChildViewById(rootView, id);
      if (otherLabel == null) {
        break missingId;
      }

      id = R.id.other_text;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.pinned_icon;
      ImageView pinnedIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinnedIcon == null) {
        break missingId;
      }

      id = R.id.pinned_note_holder;
      ConstraintLayout pinnedNoteHolder = ViewBindings.findChildViewById(rootView, id);
      if (pinnedNoteHolder == null) {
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

      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.schedule_text;
      TextView scheduleText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleText == null) {
        break missingId;
      }

      id = R.id.temp_icon;
      ImageView tempIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempIcon == null) {
        break missingId;
      }

      id = R.id.temp_note_holder;
      ConstraintLayout tempNoteHolder = ViewBindings.findChildViewById(rootView, id);
      if (tempNoteHolder == null) {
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

      // Reached only when all 45 lookups found their view; each local is passed in the same
      // position as the constructor parameter it fills.
      return new DialogAttendanceKidInfoBinding((ConstraintLayout) rootView, absenceGroup,
          absenceIcon, absenceLabel, absenceText, allergiesGroup, allergiesIcon, allergiesLabel,
          allergiesText, checkingGroup, commentButton, dropBarrierBottom, dropBarrierTop,
          dropPickAction, dropPickImage, dropPickNameText, dropPickTextFlow, dropPickTimeText,
          editButton, editPickupIcon, headerBackground, headerSeperator, hiddenIcon,
          hiddenNoteHolder, hiddenNoteLabel, hiddenNoteMenu, hiddenNoteText, kidImage, kidNameText,
          noteFlow, otherGroup, otherIcon, otherLabel, otherText, pinnedIcon, pinnedNoteHolder,
          pinnedNoteLabel, pinnedNoteMenu, pinnedNoteText, scheduleIcon, scheduleText, tempIcon,
          tempNoteHolder, tempNoteLabel, tempNoteMenu, tempNoteText);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message names
    // the missing view; Resources throws NotFoundException instead if the ID is unknown to it.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers get no binding object at all rather than one with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
