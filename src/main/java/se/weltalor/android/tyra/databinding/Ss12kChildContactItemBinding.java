/*
 * Binds one guardian contact row whose root is a MaterialCardView. It holds an inner
 * ConstraintLayout, a forward-arrow ImageView, name and relation TextViews, and a MaterialButton
 * for invitation state. Inflating routes through bind, which looks up the five children under the
 * card in a fixed order and either builds the holder or throws for the first missing id. The card
 * itself is only reachable through getRoot.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class Ss12kChildContactItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrowForwardImageView;

  /**
   * Declared as a MaterialButton even though its name ends in Tv, so callers get button APIs on
   * it.
   */
  @NonNull
  public final MaterialButton guardianInvitationStateTv;

  @NonNull
  public final TextView guardianNameTV;

  @NonNull
  public final TextView guardianRelationTV;

  @NonNull
  public final ConstraintLayout outerConstraintLayout;

  private Ss12kChildContactItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView arrowForwardImageView,
      @NonNull MaterialButton guardianInvitationStateTv, @NonNull TextView guardianNameTV,
      @NonNull TextView guardianRelationTV, @NonNull ConstraintLayout outerConstraintLayout) {
    this.rootView = rootView;
    this.arrowForwardImageView = arrowForwardImageView;
    this.guardianInvitationStateTv = guardianInvitationStateTv;
    this.guardianNameTV = guardianNameTV;
    this.guardianRelationTV = guardianRelationTV;
    this.outerConstraintLayout = outerConstraintLayout;
  }

  /**
   * Returns the MaterialCardView type, so callers can use card APIs on the row root without
   * casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kChildContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. As a list row, the root then has no parent layout params until it
    // is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kChildContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params while attaching stays off. When attachToParent is
    // true, addView below attaches the row and needs a non-null parent.
    View root = inflater.inflate(R.layout.ss12k_child_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kChildContactItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order arrowForwardImageView, guardian_invitation_state_tv,
    // guardianNameTV, guardianRelationTV, outer_constraint_layout. The ids mix camelCase and
    // snake_case, so each must match the layout exactly.
    missingId: {
      id = R.id.arrowForwardImageView;
      ImageView arrowForwardImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowForwardImageView == null) {
        break missingId;
      }

      id = R.id.guardian_invitation_state_tv;
      // The view under this id must be a MaterialButton. Any other class throws ClassCastException
      // on assignment.
      MaterialButton guardianInvitationStateTv = ViewBindings.findChildViewById(rootView, id);
      if (guardianInvitationStateTv == null) {
        break missingId;
      }

      id = R.id.guardianNameTV;
      TextView guardianNameTV = ViewBindings.findChildViewById(rootView, id);
      if (guardianNameTV == null) {
        break missingId;
      }

      id = R.id.guardianRelationTV;
      TextView guardianRelationTV = ViewBindings.findChildViewById(rootView, id);
      if (guardianRelationTV == null) {
        break missingId;
      }

      id = R.id.outer_constraint_layout;
      ConstraintLayout outerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (outerConstraintLayout == null) {
        break missingId;
      }

      // Runs only when all five children were found. The root must be a MaterialCardView or the
      // cast throws ClassCastException.
      return new Ss12kChildContactItemBinding((MaterialCardView) rootView, arrowForwardImageView,
          guardianInvitationStateTv, guardianNameTV, guardianRelationTV, outerConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if guardianRelationTV is missing, the first three checks pass, the fourth
    // breaks out, and the message ends with id/guardianRelationTV.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
