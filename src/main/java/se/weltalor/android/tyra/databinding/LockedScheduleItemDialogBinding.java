/*
 * Gives typed access to the views of the locked_schedule_item_dialog layout, whose root is a
 * CardView. inflate creates the layout and passes its root to bind, and bind can also be called on
 * a view inflated elsewhere. bind fetches twenty child views by id in one fixed sequence. It
 * builds the binding only when every one is found, and otherwise throws with the resource name of
 * the first missing id. The fields are final and assigned once in the private constructor.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class LockedScheduleItemDialogBinding implements ViewBinding {
  /**
   * bind casts this from the view passed in, and a root of any other class throws
   * ClassCastException before construction.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView closeSlashImage;

  /**
   * The closed, free and locked options each have a button ImageView and a label TextView,
   * alongside the separate image fields.
   */
  @NonNull
  public final ImageView closedButton;

  @NonNull
  public final TextView closedLabel;

  @NonNull
  public final TextView dateDay;

  @NonNull
  public final TextView dateMonth;

  /**
   * dayGroup and weekGroup are ConstraintLayout Group helpers. bind finds them like any child, so
   * each must carry its id in the layout.
   */
  @NonNull
  public final Group dayGroup;

  @NonNull
  public final ImageView freeButton;

  @NonNull
  public final ImageView freeImage;

  @NonNull
  public final TextView freeLabel;

  /**
   * Typed as plain View, so any widget under height_keeper satisfies bind.
   */
  @NonNull
  public final View heightKeeper;

  @NonNull
  public final ImageView lockImage;

  @NonNull
  public final ImageView lockedButton;

  @NonNull
  public final TextView lockedLabel;

  /**
   * Unlike the schedule row binding, weekBackground here must be an ImageView.
   */
  @NonNull
  public final ImageView weekBackground;

  @NonNull
  public final ImageView weekDayBackground;

  @NonNull
  public final TextView weekDayName;

  @NonNull
  public final Group weekGroup;

  @NonNull
  public final TextView weekLabel;

  @NonNull
  public final TextView weekNr;

  /**
   * Private, so every instance comes from bind. The argument order must match that call, since
   * many neighbouring parameters share a type.
   */
  private LockedScheduleItemDialogBinding(@NonNull CardView rootView,
      @NonNull ImageView closeImage, @NonNull ImageView closeSlashImage,
      @NonNull ImageView closedButton, @NonNull TextView closedLabel, @NonNull TextView dateDay,
      @NonNull TextView dateMonth, @NonNull Group dayGroup, @NonNull ImageView freeButton,
      @NonNull ImageView freeImage, @NonNull TextView freeLabel, @NonNull View heightKeeper,
      @NonNull ImageView lockImage, @NonNull ImageView lockedButton, @NonNull TextView lockedLabel,
      @NonNull ImageView weekBackground, @NonNull ImageView weekDayBackground,
      @NonNull TextView weekDayName, @NonNull Group weekGroup, @NonNull TextView weekLabel,
      @NonNull TextView weekNr) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.closeSlashImage = closeSlashImage;
    this.closedButton = closedButton;
    this.closedLabel = closedLabel;
    this.dateDay = dateDay;
    this.dateMonth = dateMonth;
    this.dayGroup = dayGroup;
    this.freeButton = freeButton;
    this.freeImage = freeImage;
    this.freeLabel = freeLabel;
    this.heightKeeper = heightKeeper;
    this.lockImage = lockImage;
    this.lockedButton = lockedButton;
    this.lockedLabel = lockedLabel;
    this.weekBackground = weekBackground;
    this.weekDayBackground = weekDayBackground;
    this.weekDayName = weekDayName;
    this.weekGroup = weekGroup;
    this.weekLabel = weekLabel;
    this.weekNr = weekNr;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LockedScheduleItemDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating without a parent, so there are no layout params from a container and
    // no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockedScheduleItemDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, and the parent only supplies layout params. When
    // attachToParent is true, the attachment below needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.locked_schedule_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockedScheduleItemDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    // For example, if lockedLabel is absent, the lookups from closeImage through lockedButton
    // succeed and lockedLabel returns null. The message then reports lockedLabel even if later ids
    // such as weekNr are missing too.
    missingId: {
      id = R.id.closeImage;
      // findChildViewById returns null when nothing under rootView has this id, and also when
      // rootView is not a ViewGroup.
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.closeSlashImage;
      ImageView closeSlashImage = ViewBindings.findChildViewById(rootView, id);
      if (closeSlashImage == null) {
        break missingId;
      }

      id = R.id.closedButton;
      ImageView closedButton = ViewBindings.findChildViewById(rootView, id);
      if (closedButton == null) {
        break missingId;
      }

      id = R.id.closedLabel;
      TextView closedLabel = ViewBindings.findChildViewById(rootView, id);
      if (closedLabel == null) {
        break missingId;
      }

      id = R.id.dateDay;
      TextView dateDay = ViewBindings.findChildViewById(rootView, id);
      if (dateDay == null) {
        break missingId;
      }

      id = R.id.dateMonth;
      TextView dateMonth = ViewBindings.findChildViewById(rootView, id);
      if (dateMonth == null) {
        break missingId;
      }

      id = R.id.dayGroup;
      Group dayGroup = ViewBindings.findChildViewById(rootView, id);
      if (dayGroup == null) {
        break missingId;
      }

      id = R.id.freeButton;
      ImageView freeButton = ViewBindings.findChildViewById(rootView, id);
      if (freeButton == null) {
        break missingId;
      }

      id = R.id.freeImage;
      ImageView freeImage = ViewBindings.findChildViewById(rootView, id);
      if (freeImage == null) {
        break missingId;
      }

      id = R.id.freeLabel;
      TextView freeLabel = ViewBindings.findChildViewById(rootView, id);
      if (freeLabel == null) {
        break missingId;
      }

      // The layout id is height_keeper while the field is heightKeeper, so a rename in the layout
      // must be matched here.
      id = R.id.height_keeper;
      View heightKeeper = ViewBindings.findChildViewById(rootView, id);
      if (heightKeeper == null) {
        break missingId;
      }

      id = R.id.lockImage;
      ImageView lockImage = ViewBindings.findChildViewById(rootView, id);
      if (lockImage == null) {
        break missingId;
      }

      id = R.id.lockedButton;
      ImageView lockedButton = ViewBindings.findChildViewById(rootView, id);
      if (lockedButton == null) {
        break missingId;
      }

      id = R.id.lockedLabel;
      TextView lockedLabel = ViewBindings.findChildViewById(rootView, id);
      if (lockedLabel == null) {
        break missingId;
      }

      id = R.id.weekBackground;
      ImageView weekBackground = ViewBindings.findChildViewById(rootView, id);
      if (weekBackground == null) {
        break missingId;
      }

      id = R.id.weekDayBackground;
      ImageView weekDayBackground = ViewBindings.findChildViewById(rootView, id);
      if (weekDayBackground == null) {
        break missingId;
      }

      id = R.id.weekDayName;
      TextView weekDayName = ViewBindings.findChildViewById(rootView, id);
      if (weekDayName == null) {
        break missingId;
      }

      id = R.id.weekGroup;
      Group weekGroup = ViewBindings.findChildViewById(rootView, id);
      if (weekGroup == null) {
        break missingId;
      }

      id = R.id.weekLabel;
      TextView weekLabel = ViewBindings.findChildViewById(rootView, id);
      if (weekLabel == null) {
        break missingId;
      }

      id = R.id.weekNr;
      TextView weekNr = ViewBindings.findChildViewById(rootView, id);
      if (weekNr == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view.
      return new LockedScheduleItemDialogBinding((CardView) rootView, closeImage, closeSlashImage,
          closedButton, closedLabel, dateDay, dateMonth, dayGroup, freeButton, freeImage,
          freeLabel, heightKeeper, lockImage, lockedButton, lockedLabel, weekBackground,
          weekDayBackground, weekDayName, weekGroup, weekLabel, weekNr);
    }
    // id still holds the value of the failed lookup, and getResourceName gives a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
