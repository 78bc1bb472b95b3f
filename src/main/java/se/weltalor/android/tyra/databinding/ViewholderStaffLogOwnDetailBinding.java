/*
 * Binds the viewholder_staff_log_own_detail layout, whose root is a MaterialCardView, to typed
 * final fields. Callers either inflate the layout through an inflate overload or pass an already
 * inflated root to bind, and both paths end in bind. bind looks up eleven child views by id and
 * hands them with the root to the private constructor. The fields are set once there and never
 * reassigned, so an instance always refers to the views found at bind time.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ViewholderStaffLogOwnDetailBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Space barrierSpace;

  @NonNull
  public final TextView comment;

  /**
   * A ConstraintLayout Barrier, whose position follows the outermost edge of the views it
   * references in the layout.
   */
  @NonNull
  public final Barrier commentBarrier;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView myWeekDetailUserImage;

  @NonNull
  public final TextView myWeekDetailUserNameLabel;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides every view it references in
   * the layout together.
   */
  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final TextView scheduleLabel;

  @NonNull
  public final LinearLayout timesLayout;

  private ViewholderStaffLogOwnDetailBinding(@NonNull MaterialCardView rootView,
      @NonNull Space barrierSpace, @NonNull TextView comment, @NonNull Barrier commentBarrier,
      @NonNull ImageView commentIcon, @NonNull TextView dateLabel, @NonNull ImageView icon,
      @NonNull ImageView myWeekDetailUserImage, @NonNull TextView myWeekDetailUserNameLabel,
      @NonNull Group scheduleGroup, @NonNull TextView scheduleLabel,
      @NonNull LinearLayout timesLayout) {
    this.rootView = rootView;
    this.barrierSpace = barrierSpace;
    this.comment = comment;
    this.commentBarrier = commentBarrier;
    this.commentIcon = commentIcon;
    this.dateLabel = dateLabel;
    this.icon = icon;
    this.myWeekDetailUserImage = myWeekDetailUserImage;
    this.myWeekDetailUserNameLabel = myWeekDetailUserNameLabel;
    this.scheduleGroup = scheduleGroup;
    this.scheduleLabel = scheduleLabel;
    this.timesLayout = timesLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderStaffLogOwnDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderStaffLogOwnDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // stays false so that inflate returns the layout's own root rather than the parent, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.viewholder_staff_log_own_detail, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderStaffLogOwnDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each id is stored before its lookup, so after a break id still holds the view that was not
    // found. The checks run in this fixed order, so when several views are missing only the first
    // one in this order is reported.
    missingId: {
      id = R.id.barrierSpace;
      // The generic result is cast to the local's declared type, so a view of another class under
      // this id throws ClassCastException here.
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

      id = R.id.dateLabel;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.my_week_detail_user_image;
      ImageView myWeekDetailUserImage = ViewBindings.findChildViewById(rootView, id);
      if (myWeekDetailUserImage == null) {
        break missingId;
      }

      id = R.id.my_week_detail_user_name_label;
      TextView myWeekDetailUserNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (myWeekDetailUserNameLabel == null) {
        break missingId;
      }

      id = R.id.scheduleGroup;
      Group scheduleGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGroup == null) {
        break missingId;
      }

      id = R.id.scheduleLabel;
      TextView scheduleLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLabel == null) {
        break missingId;
      }

      id = R.id.timesLayout;
      LinearLayout timesLayout = ViewBindings.findChildViewById(rootView, id);
      if (timesLayout == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView, so a root of any other type fails here even after
      // every child was found.
      return new ViewholderStaffLogOwnDetailBinding((MaterialCardView) rootView, barrierSpace,
          comment, commentBarrier, commentIcon, dateLabel, icon, myWeekDetailUserImage,
          myWeekDetailUserNameLabel, scheduleGroup, scheduleLabel, timesLayout);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name, for
    // example one ending in id/comment when only the comment view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
