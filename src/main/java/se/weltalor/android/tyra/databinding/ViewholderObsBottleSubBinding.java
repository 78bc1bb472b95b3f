/*
 * Gives typed access to six children of the viewholder_obs_bottle_sub layout under a
 * ConstraintLayout root, one of them kept as a nested ObsNoDataButtonBinding instead of a view.
 * inflate builds the tree and passes it to bind. bind looks the children up in a fixed order,
 * binds the nested child as soon as it is found and throws NullPointerException naming the first
 * missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderObsBottleSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  /**
   * Holds the binding made from the amountNoDataLabel child, so that child's own views are reached
   * through it.
   */
  @NonNull
  public final ObsNoDataButtonBinding amountNoDataLabel;

  @NonNull
  public final ImageView commentButton;

  /**
   * Typed only as View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View dataButton;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeLabel;

  private ViewholderObsBottleSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amount, @NonNull ObsNoDataButtonBinding amountNoDataLabel,
      @NonNull ImageView commentButton, @NonNull View dataButton, @NonNull ImageView timeIcon,
      @NonNull TextView timeLabel) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountNoDataLabel = amountNoDataLabel;
    this.commentButton = commentButton;
    this.dataButton = dataButton;
    this.timeIcon = timeIcon;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderObsBottleSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderObsBottleSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only gives the root its layout parameters; attaching is done by addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_obs_bottle_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderObsBottleSubBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup so a break leaves the missing one in id; once a lookup
    // fails, no later id is checked.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amountNoDataLabel;
      // Fetched as a plain View because it is handed straight to the nested binding's bind rather
      // than stored.
      View amountNoDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountNoDataLabel == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind is not caught here and leaves this method
      // directly.
      ObsNoDataButtonBinding binding_amountNoDataLabel = ObsNoDataButtonBinding.bind(amountNoDataLabel);

      id = R.id.commentButton;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.dataButton;
      View dataButton = ViewBindings.findChildViewById(rootView, id);
      if (dataButton == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewholderObsBottleSubBinding((ConstraintLayout) rootView, amount,
          binding_amountNoDataLabel, commentButton, dataButton, timeIcon, timeLabel);
    }
    // For example, "se.weltalor.android.tyra:id/amountNoDataLabel" when the included label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
