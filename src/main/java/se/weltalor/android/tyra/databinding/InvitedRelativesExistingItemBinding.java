/*
 * Binds the invited_relatives_existing_item layout, a MaterialCardView root holding two
 * ConstraintLayout containers, seven text views and two image views. The inflate methods inflate
 * the layout and end in bind. bind looks up all eleven children by ID in a fixed order and builds
 * the binding only when every lookup succeeds.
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

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InvitedRelativesExistingItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Looked up from the card root like every other field, not through the text views below; each of
   * those is found by its own ID.
   */
  @NonNull
  public final ConstraintLayout containerOne;

  @NonNull
  public final TextView containerOneBottom;

  @NonNull
  public final TextView containerOneTop;

  @NonNull
  public final ConstraintLayout containerTwo;

  @NonNull
  public final TextView containerTwoBottom;

  @NonNull
  public final TextView containerTwoTop;

  /**
   * Like every field here, assigned once in the private constructor, which only bind calls.
   */
  @NonNull
  public final TextView inviteExpandedKidsCount;

  @NonNull
  public final ImageView inviteStateImageView;

  @NonNull
  public final ImageView inviteUserImageView;

  @NonNull
  public final TextView inviteUserInvitedOn;

  @NonNull
  public final TextView inviteUserName;

  private InvitedRelativesExistingItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout containerOne, @NonNull TextView containerOneBottom,
      @NonNull TextView containerOneTop, @NonNull ConstraintLayout containerTwo,
      @NonNull TextView containerTwoBottom, @NonNull TextView containerTwoTop,
      @NonNull TextView inviteExpandedKidsCount, @NonNull ImageView inviteStateImageView,
      @NonNull ImageView inviteUserImageView, @NonNull TextView inviteUserInvitedOn,
      @NonNull TextView inviteUserName) {
    this.rootView = rootView;
    this.containerOne = containerOne;
    this.containerOneBottom = containerOneBottom;
    this.containerOneTop = containerOneTop;
    this.containerTwo = containerTwo;
    this.containerTwoBottom = containerTwoBottom;
    this.containerTwoTop = containerTwoTop;
    this.inviteExpandedKidsCount = inviteExpandedKidsCount;
    this.inviteStateImageView = inviteStateImageView;
    this.inviteUserImageView = inviteUserImageView;
    this.inviteUserInvitedOn = inviteUserInvitedOn;
    this.inviteUserName = inviteUserName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvitedRelativesExistingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvitedRelativesExistingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so attachToParent true with a null parent throws a
    // NullPointerException there; with a parent and false, the card gets layout params from the
    // parent but is not added.
    View root = inflater.inflate(R.layout.invited_relatives_existing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvitedRelativesExistingItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends at the first failed lookup, leaving id on that view's ID; a layout
    // missing both invite_state_image_view and invite_user_name reports only
    // invite_state_image_view, since it is looked up earlier.
    missingId: {
      id = R.id.container_one;
      // The generic result is cast to ConstraintLayout on assignment, so a view with this ID but
      // another type throws a ClassCastException rather than breaking out.
      ConstraintLayout containerOne = ViewBindings.findChildViewById(rootView, id);
      if (containerOne == null) {
        break missingId;
      }

      id = R.id.container_one_bottom;
      TextView containerOneBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerOneBottom == null) {
        break missingId;
      }

      id = R.id.container_one_top;
      TextView containerOneTop = ViewBindings.findChildViewById(rootView, id);
      if (containerOneTop == null) {
        break missingId;
      }

      id = R.id.container_two;
      ConstraintLayout containerTwo = ViewBindings.findChildViewById(rootView, id);
      if (containerTwo == null) {
        break missingId;
      }

      id = R.id.container_two_bottom;
      TextView containerTwoBottom = ViewBindings.findChildViewById(rootView, id);
      if (containerTwoBottom == null) {
        break missingId;
      }

      id = R.id.container_two_top;
      TextView containerTwoTop = ViewBindings.findChildViewById(rootView, id);
      if (containerTwoTop == null) {
        break missingId;
      }

      id = R.id.invite_expanded_kids_count;
      TextView inviteExpandedKidsCount = ViewBindings.findChildViewById(rootView, id);
      if (inviteExpandedKidsCount == null) {
        break missingId;
      }

      id = R.id.invite_state_image_view;
      ImageView inviteStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (inviteStateImageView == null) {
        break missingId;
      }

      id = R.id.invite_user_image_view;
      ImageView inviteUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (inviteUserImageView == null) {
        break missingId;
      }

      id = R.id.invite_user_invited_on;
      TextView inviteUserInvitedOn = ViewBindings.findChildViewById(rootView, id);
      if (inviteUserInvitedOn == null) {
        break missingId;
      }

      id = R.id.invite_user_name;
      TextView inviteUserName = ViewBindings.findChildViewById(rootView, id);
      if (inviteUserName == null) {
        break missingId;
      }

      // Reached only when all eleven children were found; this is the only place the root is cast
      // to MaterialCardView.
      return new InvitedRelativesExistingItemBinding((MaterialCardView) rootView, containerOne,
          containerOneBottom, containerOneTop, containerTwo, containerTwoBottom, containerTwoTop,
          inviteExpandedKidsCount, inviteStateImageView, inviteUserImageView, inviteUserInvitedOn,
          inviteUserName);
    }
    // getResourceName converts the numeric ID into a package:id/name string so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
