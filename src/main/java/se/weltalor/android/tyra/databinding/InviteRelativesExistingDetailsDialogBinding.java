/*
 * Binds the invite_relatives_existing_details_dialog layout, whose MaterialCardView root holds a
 * text view, a switch, two buttons, an image view, a RecyclerView, a progress bar and three
 * included rows. Each included row is bound with InviteRelativeUserItemBinding, so
 * inviteHeaderUserItem, potentialKidItem and userItem each carry their own userDetail, userName
 * and userStateImageView. Callers inflate through the inflate methods, which end in bind, or pass
 * an existing root to bind. The fields are set once and not reassigned.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InviteRelativesExistingDetailsDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView inviteDocumentUploadExplanation;

  @NonNull
  public final SwitchCompat inviteDocumentUploadSwitch;

  @NonNull
  public final MaterialButton inviteExistingUserCancelButton;

  @NonNull
  public final MaterialButton inviteExistingUserInviteButton;

  /**
   * Wraps an included row rather than a plain view; its getRoot() is the view found under
   * invite_header_user_item, cast to ConstraintLayout.
   */
  @NonNull
  public final InviteRelativeUserItemBinding inviteHeaderUserItem;

  @NonNull
  public final ImageView inviteUserImageView;

  @NonNull
  public final RecyclerView kidsRecyclerView;

  @NonNull
  public final InviteRelativeUserItemBinding potentialKidItem;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final InviteRelativeUserItemBinding userItem;

  private InviteRelativesExistingDetailsDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView inviteDocumentUploadExplanation,
      @NonNull SwitchCompat inviteDocumentUploadSwitch,
      @NonNull MaterialButton inviteExistingUserCancelButton,
      @NonNull MaterialButton inviteExistingUserInviteButton,
      @NonNull InviteRelativeUserItemBinding inviteHeaderUserItem,
      @NonNull ImageView inviteUserImageView, @NonNull RecyclerView kidsRecyclerView,
      @NonNull InviteRelativeUserItemBinding potentialKidItem, @NonNull ProgressBar progressBar,
      @NonNull InviteRelativeUserItemBinding userItem) {
    this.rootView = rootView;
    this.inviteDocumentUploadExplanation = inviteDocumentUploadExplanation;
    this.inviteDocumentUploadSwitch = inviteDocumentUploadSwitch;
    this.inviteExistingUserCancelButton = inviteExistingUserCancelButton;
    this.inviteExistingUserInviteButton = inviteExistingUserInviteButton;
    this.inviteHeaderUserItem = inviteHeaderUserItem;
    this.inviteUserImageView = inviteUserImageView;
    this.kidsRecyclerView = kidsRecyclerView;
    this.potentialKidItem = potentialKidItem;
    this.progressBar = progressBar;
    this.userItem = userItem;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteRelativesExistingDetailsDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteRelativesExistingDetailsDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the card root, while attaching stays with the addView
    // below; attachToParent true needs a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.invite_relatives_existing_details_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteRelativesExistingDetailsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left at the first view not found, with id still set to that view's ID,
    // so the exception names exactly one missing view and later lookups are skipped.
    missingId: {
      id = R.id.invite_document_upload_explanation;
      TextView inviteDocumentUploadExplanation = ViewBindings.findChildViewById(rootView, id);
      if (inviteDocumentUploadExplanation == null) {
        break missingId;
      }

      id = R.id.invite_document_upload_switch;
      SwitchCompat inviteDocumentUploadSwitch = ViewBindings.findChildViewById(rootView, id);
      if (inviteDocumentUploadSwitch == null) {
        break missingId;
      }

      id = R.id.invite_existing_user_cancel_button;
      MaterialButton inviteExistingUserCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteExistingUserCancelButton == null) {
        break missingId;
      }

      id = R.id.invite_existing_user_invite_button;
      MaterialButton inviteExistingUserInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteExistingUserInviteButton == null) {
        break missingId;
      }

      id = R.id.invite_header_user_item;
      // Only the include's root is fetched here, typed as View, since its children are resolved by
      // the nested bind call next.
      View inviteHeaderUserItem = ViewBindings.findChildViewById(rootView, id);
      if (inviteHeaderUserItem == null) {
        break missingId;
      }
      // The nested bind runs before the outer lookups that follow, so a missing child inside this
      // row raises its own NullPointerException naming, for example, user_name, even if
      // invite_user_image_view is also absent; it also casts the row root to ConstraintLayout.
      InviteRelativeUserItemBinding binding_inviteHeaderUserItem = InviteRelativeUserItemBinding.bind(inviteHeaderUserItem);

      id = R.id.invite_user_image_view;
      ImageView inviteUserImageView = ViewBindings.findChildViewById(rootView, id);
      if (inviteUserImageView == null) {
        break missingId;
      }

      id = R.id.kids_recycler_view;
      RecyclerView kidsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (kidsRecyclerView == null) {
        break missingId;
      }

      id = R.id.potential_kid_item;
      View potentialKidItem = ViewBindings.findChildViewById(rootView, id);
      if (potentialKidItem == null) {
        break missingId;
      }
      // The same nested binding as the header row; the three rows are bound independently, so a
      // fault in this one is reported only after invite_header_user_item and every earlier view
      // have resolved.
      InviteRelativeUserItemBinding binding_potentialKidItem = InviteRelativeUserItemBinding.bind(potentialKidItem);

      id = R.id.progress_bar;
      // The progress_bar ID also appears in InviteRelativesExistingDialogBinding; the lookup
      // searches only under this rootView, so each layout finds its own bar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.user_item;
      View userItem = ViewBindings.findChildViewById(rootView, id);
      if (userItem == null) {
        break missingId;
      }
      InviteRelativeUserItemBinding binding_userItem = InviteRelativeUserItemBinding.bind(userItem);

      return new InviteRelativesExistingDetailsDialogBinding((MaterialCardView) rootView,
          inviteDocumentUploadExplanation, inviteDocumentUploadSwitch,
          inviteExistingUserCancelButton, inviteExistingUserInviteButton,
          binding_inviteHeaderUserItem, inviteUserImageView, kidsRecyclerView,
          binding_potentialKidItem, progressBar, binding_userItem);
    }
    // Reached only by a break, with id on the failing lookup; getResourceName yields a
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
