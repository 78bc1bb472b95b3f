/*
 * Binds the invite_relatives_list_item layout, a MaterialCardView root with two image views and
 * two text views, to typed fields. The inflate methods inflate the layout and hand the root to
 * bind. bind resolves the four children by ID and constructs the binding only when all of them are
 * present.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InviteRelativesListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Looked up through the imageView2 ID and required like every other child, so a layout without
   * it cannot be bound.
   */
  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView inviteChildrenImage;

  @NonNull
  public final TextView inviteChildrenName;

  @NonNull
  public final TextView invitePersNum;

  private InviteRelativesListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageView2, @NonNull ImageView inviteChildrenImage,
      @NonNull TextView inviteChildrenName, @NonNull TextView invitePersNum) {
    this.rootView = rootView;
    this.imageView2 = imageView2;
    this.inviteChildrenImage = inviteChildrenImage;
    this.inviteChildrenName = inviteChildrenName;
    this.invitePersNum = invitePersNum;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteRelativesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteRelativesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens in the addView below, so attachToParent true requires a non-null parent,
    // or a NullPointerException follows.
    View root = inflater.inflate(R.layout.invite_relatives_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteRelativesListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, and a break leaves the block at the first absent view; with
    // imageView2 present but inviteChildrenImage missing, the message names inviteChildrenImage
    // and the two text views are not looked up.
    missingId: {
      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.inviteChildrenImage;
      ImageView inviteChildrenImage = ViewBindings.findChildViewById(rootView, id);
      if (inviteChildrenImage == null) {
        break missingId;
      }

      id = R.id.inviteChildrenName;
      TextView inviteChildrenName = ViewBindings.findChildViewById(rootView, id);
      if (inviteChildrenName == null) {
        break missingId;
      }

      id = R.id.invitePersNum;
      TextView invitePersNum = ViewBindings.findChildViewById(rootView, id);
      if (invitePersNum == null) {
        break missingId;
      }

      // The card root cast happens only here, after all four lookups succeed; a root of another
      // type gives a ClassCastException.
      return new InviteRelativesListItemBinding((MaterialCardView) rootView, imageView2,
          inviteChildrenImage, inviteChildrenName, invitePersNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
