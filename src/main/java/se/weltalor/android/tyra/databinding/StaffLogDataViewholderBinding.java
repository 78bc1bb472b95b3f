/*
 * Wraps the card layout of one staff log entry. It holds the user's name and image, planned and
 * checking times, a note, two icons, two ConstraintLayout Groups and a Barrier. inflate creates
 * the tree from R.layout.staff_log_data_viewholder and passes it to bind, which resolves each
 * child by id in a fixed order and throws NullPointerException naming the first missing one. The
 * root CardView is reachable both from getRoot and from stafflogCard. Passing a parent with
 * attachToParent false gives the card that parent's layout params without adding it.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class StaffLogDataViewholderBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, so
   * those views are shown or hidden together through this one field.
   */
  @NonNull
  public final Group checkGroup;

  @NonNull
  public final ImageView checkingIcon;

  /**
   * A Barrier is a layout helper that positions against the edge of the views it references. It is
   * not drawn, but the lookup still requires it.
   */
  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final ImageView scheduleIcon;

  /**
   * Same object as rootView, taken by cast rather than found by id.
   */
  @NonNull
  public final CardView stafflogCard;

  @NonNull
  public final TextView userCheckingTime;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userPlannedTime;

  /**
   * All eleven views and the root arrive already checked non-null by bind.
   */
  private StaffLogDataViewholderBinding(@NonNull CardView rootView, @NonNull Group checkGroup,
      @NonNull ImageView checkingIcon, @NonNull Barrier headerBarrier, @NonNull TextView noteText,
      @NonNull Group scheduleGroup, @NonNull ImageView scheduleIcon,
      @NonNull CardView stafflogCard, @NonNull TextView userCheckingTime,
      @NonNull ImageView userImage, @NonNull TextView userName,
      @NonNull TextView userPlannedTime) {
    this.rootView = rootView;
    this.checkGroup = checkGroup;
    this.checkingIcon = checkingIcon;
    this.headerBarrier = headerBarrier;
    this.noteText = noteText;
    this.scheduleGroup = scheduleGroup;
    this.scheduleIcon = scheduleIcon;
    this.stafflogCard = stafflogCard;
    this.userCheckingTime = userCheckingTime;
    this.userImage = userImage;
    this.userName = userName;
    this.userPlannedTime = userPlannedTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffLogDataViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffLogDataViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the card take layout params from it; the
    // addView below handles attaching.
    View root = inflater.inflate(R.layout.staff_log_data_viewholder, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffLogDataViewholderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookup order is checkGroup, checking_icon, headerBarrier, note_text, scheduleGroup,
    // schedule_icon, then the user_ views. If note_text is missing, id is R.id.note_text at the
    // break and the later views are never searched.
    missingId: {
      id = R.id.checkGroup;
      Group checkGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkGroup == null) {
        break missingId;
      }

      id = R.id.checking_icon;
      ImageView checkingIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkingIcon == null) {
        break missingId;
      }

      id = R.id.headerBarrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.note_text;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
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

      // Not an id lookup, so id is not updated. A root that is not a CardView throws
      // ClassCastException here, before the user_ lookups run.
      CardView stafflogCard = (CardView) rootView;

      id = R.id.user_checking_time;
      TextView userCheckingTime = ViewBindings.findChildViewById(rootView, id);
      if (userCheckingTime == null) {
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

      return new StaffLogDataViewholderBinding((CardView) rootView, checkGroup, checkingIcon,
          headerBarrier, noteText, scheduleGroup, scheduleIcon, stafflogCard, userCheckingTime,
          userImage, userName, userPlannedTime);
    }
    // id holds the value set just before the failing lookup, so the name matches the view that was
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
