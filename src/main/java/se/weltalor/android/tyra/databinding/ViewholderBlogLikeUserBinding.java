/*
 * Binds the viewholder_blog_like_user layout, a ConstraintLayout with two images and a name label.
 * inflate creates the tree, and bind looks up emote_icon, image and name in that order. It throws
 * on the first one that is absent, so a returned binding has all three fields set.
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

public final class ViewholderBlogLikeUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emoteIcon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private ViewholderBlogLikeUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emoteIcon, @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.emoteIcon = emoteIcon;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderBlogLikeUserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is built without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderBlogLikeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the ConstraintLayout itself. Attaching, if asked
    // for, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_blog_like_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderBlogLikeUserBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return and goes to the exception with id set to the ID
    // that failed.
    missingId: {
      id = R.id.emote_icon;
      ImageView emoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (emoteIcon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewholderBlogLikeUserBinding((ConstraintLayout) rootView, emoteIcon, image, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
