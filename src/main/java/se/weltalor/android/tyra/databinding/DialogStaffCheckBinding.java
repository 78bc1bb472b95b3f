/*
 * Wraps the dialog_staff_check layout, whose root is a MaterialCardView, in an object with one
 * typed field per required view, so callers avoid repeated id lookups. Both inflate overloads end
 * in bind, which looks up each child by id in a fixed order and only then calls the private
 * constructor. If any lookup returns null, bind throws a NullPointerException naming that id, so a
 * binding object exists only when every view was found. The root card is exposed both through
 * getRoot and as the dialogCard field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class DialogStaffCheckBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Barrier buttonBarrier;

  /**
   * A ConstraintLayout Group: changing its visibility changes that of every view it references, so
   * those views can be shown or hidden together.
   */
  @NonNull
  public final Group checkGroup;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final MaterialButton checkInButton;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by looking up a
   * child.
   */
  @NonNull
  public final MaterialCardView dialogCard;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final TextView noteRealText;

  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView userCheckTime;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPlannedTime;

  private DialogStaffCheckBinding(@NonNull MaterialCardView rootView, @NonNull Barrier buttonBarrier,
      @NonNull Group checkGroup, @NonNull ImageView checkIcon, @NonNull MaterialButton checkInButton,
      @NonNull MaterialCardView dialogCard, @NonNull Barrier headerBarrier,
      @NonNull TextView noteRealText, @NonNull Group scheduleGroup, @NonNull ImageView scheduleIcon,
      @NonNull TextView userCheckTime, @NonNull ImageView userImage, @NonNull TextView userName,
      @NonNull TextView userPlannedTime) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.checkGroup = checkGroup;
    this.checkIcon = checkIcon;
    this.checkInButton = checkInButton;
    this.dialogCard = dialogCard;
    this.headerBarrier = headerBarrier;
    this.noteRealText = noteRealText;
    this.scheduleGroup = scheduleGroup;
    this.scheduleIcon = scheduleIcon;
    this.userCheckTime = userCheckTime;
    this.userImage = userImage;
    this.userName = userName;
    this.userPlannedTime = userPlannedTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStaffCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes are not resolved against any container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStaffCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the inflated card itself rather
    // than the parent, and bind can cast it. When attachToParent is true, parent must be non-null,
    // since it is added to directly.
    View root = inflater.inflate(R.layout.dialog_staff_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStaffCheckBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in `id`.
    int id;
    missingId: {
      // Views are checked in this order, so when several are absent the exception names the first
      // one reached.
      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.checkGroup;
      Group checkGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkGroup == null) {
        break missingId;
      }

      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.checkInButton;
      MaterialButton checkInButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInButton == null) {
        break missingId;
      }

      // No lookup here: ViewBindings.findChildViewById searches only below the root, so the card
      // that is the root is taken by cast.
      MaterialCardView dialogCard = (MaterialCardView) rootView;

      id = R.id.headerBarrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.note_real_text;
      TextView noteRealText = ViewBindings.findChildViewById(rootView, id);
      if (noteRealText == null) {
        break missingId;
      }

      id = R.id.scheduleGroup;
      Group scheduleGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGroup == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.user_check_time;
      TextView userCheckTime = ViewBindings.findChildViewById(rootView, id);
      if (userCheckTime == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_planned_time;
      TextView userPlannedTime = ViewBindings.findChildViewById(rootView, id);
      if (userPlannedTime == null) {
        break missingId;
      }

      // If the layout's root is not a MaterialCardView, this cast throws ClassCastException
      // instead of the missing-view error.
      return new DialogStaffCheckBinding((MaterialCardView) rootView, buttonBarrier, checkGroup,
          checkIcon, checkInButton, dialogCard, headerBarrier, noteRealText, scheduleGroup,
          scheduleIcon, userCheckTime, userImage, userName, userPlannedTime);
    }
    // Reached only through a break. Example: a layout without check_icon passes the first two
    // checks and breaks with id = R.id.check_icon, so the message ends with that id's full
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
