/*
 * Wraps the staff_log_edit_viewholder layout in a typed holder for twelve child views plus the
 * root. inflate builds the tree without attaching it and passes the root to bind. bind looks each
 * child up by id in field order, stops at the first one it cannot find and throws with that view's
 * resource name; otherwise it builds the binding. The constructor is private and bind is its only
 * caller, so every public field is non-null once an instance exists.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class StaffLogEditViewholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accordingToScheduleButton;

  @NonNull
  public final Space barrierSpace;

  @NonNull
  public final TextView comment;

  /**
   * A ConstraintLayout Barrier takes its position from the outermost edge of the views it
   * references, so views placed against it move as those views grow.
   */
  @NonNull
  public final Barrier commentBarrier;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final LinearLayout dataContainer;

  @NonNull
  public final TextView logDate;

  /**
   * A ConstraintLayout Group applies a visibility set on it to every view it references.
   */
  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final ImageView subIcon;

  @NonNull
  public final TextView subLabel;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  private StaffLogEditViewholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accordingToScheduleButton, @NonNull Space barrierSpace,
      @NonNull TextView comment, @NonNull Barrier commentBarrier,
      @NonNull ImageView commentIcon, @NonNull LinearLayout dataContainer,
      @NonNull TextView logDate, @NonNull Group scheduleGroup, @NonNull ImageView subIcon,
      @NonNull TextView subLabel, @NonNull ImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.accordingToScheduleButton = accordingToScheduleButton;
    this.barrierSpace = barrierSpace;
    this.comment = comment;
    this.commentBarrier = commentBarrier;
    this.commentIcon = commentIcon;
    this.dataContainer = dataContainer;
    this.logDate = logDate;
    this.scheduleGroup = scheduleGroup;
    this.subIcon = subIcon;
    this.subLabel = subLabel;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received; it does no new lookup.
    return rootView;
  }

  @NonNull
  public static StaffLogEditViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffLogEditViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating unattached, so bind always gets the layout
    // root; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.staff_log_edit_viewholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffLogEditViewholderBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      // Lookups run in field order and only the first absent view is reported. For example, with
      // subIcon absent the checks pass through scheduleGroup, id becomes R.id.subIcon, and the
      // break skips the return, so subLabel, userImage and userName are never looked up.
      id = R.id.accordingToScheduleButton;
      TextView accordingToScheduleButton = ViewBindings.findChildViewById(rootView, id);
      if (accordingToScheduleButton == null) {
        break missingId;
      }

      id = R.id.barrierSpace;
      Space barrierSpace = ViewBindings.findChildViewById(rootView, id);
      if (barrierSpace == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentBarrier;
      Barrier commentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (commentBarrier == null) {
        break missingId;
      }

      id = R.id.commentIcon;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.dataContainer;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.logDate;
      TextView logDate = ViewBindings.findChildViewById(rootView, id);
      if (logDate == null) {
        break missingId;
      }

      id = R.id.scheduleGroup;
      Group scheduleGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGroup == null) {
        break missingId;
      }

      id = R.id.subIcon;
      ImageView subIcon = ViewBindings.findChildViewById(rootView, id);
      if (subIcon == null) {
        break missingId;
      }

      id = R.id.subLabel;
      TextView subLabel = ViewBindings.findChildViewById(rootView, id);
      if (subLabel == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast requires the inflated layout's top view to be a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new StaffLogEditViewholderBinding((ConstraintLayout) rootView,
          accordingToScheduleButton, barrierSpace, comment, commentBarrier, commentIcon,
          dataContainer, logDate, scheduleGroup, subIcon, subLabel, userImage, userName);
    }
    // id keeps the value set just before the failed check, so getResourceName gives that view's
    // full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
