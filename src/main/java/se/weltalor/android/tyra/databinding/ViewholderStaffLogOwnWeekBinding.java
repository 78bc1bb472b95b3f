/*
 * Binds the viewholder_staff_log_own_week layout, whose root is a MaterialCardView, to six typed
 * child-view fields. The inflate overloads inflate the layout and pass the root to bind. bind can
 * also be called on its own with a root inflated elsewhere. bind resolves each child by id in a
 * fixed order, builds the instance only when all six are present, and otherwise throws with the
 * name of the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ViewholderStaffLogOwnWeekBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView minDiffLabel;

  @NonNull
  public final ImageView myWeekUserImage;

  @NonNull
  public final TextView myWeekUserNameLabel;

  @NonNull
  public final LinearLayout subViews;

  /**
   * A second MaterialCardView found under the root, separate from the root card returned by
   * getRoot.
   */
  @NonNull
  public final MaterialCardView subViewsHolder;

  @NonNull
  public final TextView weekHeaderLabel;

  private ViewholderStaffLogOwnWeekBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView minDiffLabel, @NonNull ImageView myWeekUserImage,
      @NonNull TextView myWeekUserNameLabel, @NonNull LinearLayout subViews,
      @NonNull MaterialCardView subViewsHolder, @NonNull TextView weekHeaderLabel) {
    this.rootView = rootView;
    this.minDiffLabel = minDiffLabel;
    this.myWeekUserImage = myWeekUserImage;
    this.myWeekUserNameLabel = myWeekUserNameLabel;
    this.subViews = subViews;
    this.subViewsHolder = subViewsHolder;
    this.weekHeaderLabel = weekHeaderLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderStaffLogOwnWeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderStaffLogOwnWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, while the
    // parent still supplies layout params. The root is added to the parent afterwards only on
    // request.
    View root = inflater.inflate(R.layout.viewholder_staff_log_own_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderStaffLogOwnWeekBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every successful lookup falls through to the next one. Any null jumps past the return to the
    // throw below, with id left at the id that failed.
    missingId: {
      id = R.id.minDiffLabel;
      TextView minDiffLabel = ViewBindings.findChildViewById(rootView, id);
      if (minDiffLabel == null) {
        break missingId;
      }

      id = R.id.my_week_user_image;
      ImageView myWeekUserImage = ViewBindings.findChildViewById(rootView, id);
      if (myWeekUserImage == null) {
        break missingId;
      }

      id = R.id.my_week_user_name_label;
      TextView myWeekUserNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (myWeekUserNameLabel == null) {
        break missingId;
      }

      id = R.id.subViews;
      LinearLayout subViews = ViewBindings.findChildViewById(rootView, id);
      if (subViews == null) {
        break missingId;
      }

      id = R.id.subViewsHolder;
      MaterialCardView subViewsHolder = ViewBindings.findChildViewById(rootView, id);
      if (subViewsHolder == null) {
        break missingId;
      }

      id = R.id.weekHeaderLabel;
      TextView weekHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (weekHeaderLabel == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a MaterialCardView. Otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new ViewholderStaffLogOwnWeekBinding((MaterialCardView) rootView, minDiffLabel,
          myWeekUserImage, myWeekUserNameLabel, subViews, subViewsHolder, weekHeaderLabel);
    }
    // For example, if myWeekUserImage is found but the user name label is not, id holds
    // R.id.my_week_user_name_label and the message ends in id/my_week_user_name_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
