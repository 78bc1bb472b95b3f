/*
 * Binds the invite_relative_user_item layout, a ConstraintLayout root holding two text views and
 * an image view, to typed fields. The inflate methods inflate the layout and end in bind, which
 * resolves each child by ID; a caller can also pass an already inflated root straight to bind. The
 * fields are then fixed for the binding's lifetime.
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

public final class InviteRelativeUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView userDetail;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userStateImageView;

  private InviteRelativeUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView userDetail, @NonNull TextView userName,
      @NonNull ImageView userStateImageView) {
    this.rootView = rootView;
    this.userDetail = userDetail;
    this.userName = userName;
    this.userStateImageView = userStateImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteRelativeUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteRelativeUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so attachToParent true with a null parent throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.invite_relative_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteRelativeUserItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break leaves id on the first missing view; if
    // user_name is absent, the message names user_name and the image view is never looked up.
    missingId: {
      id = R.id.user_detail;
      TextView userDetail = ViewBindings.findChildViewById(rootView, id);
      if (userDetail == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_state_image_view;
      ImageView userStateImageView = ViewBindings.findChildViewById(rootView, id);
      if (userStateImageView == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root of another type gives a
      // ClassCastException rather than the missing-view error.
      return new InviteRelativeUserItemBinding((ConstraintLayout) rootView, userDetail, userName,
          userStateImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
