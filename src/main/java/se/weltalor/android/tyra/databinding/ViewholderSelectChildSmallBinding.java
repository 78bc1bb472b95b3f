/*
 * Gives typed access to the image, confirmation icon and name views of the
 * viewholder_select_child_small layout. It requires the same three ids as
 * ViewholderSelectChildBinding but inflates its own layout resource. inflate passes the new root
 * to bind, which either returns a binding holding all three views or throws naming the first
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

public final class ViewholderSelectChildSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Bound from the id kid_confirmed_icon, stored under the camel-case field name.
   */
  @NonNull
  public final ImageView kidConfirmedIcon;

  @NonNull
  public final TextView name;

  private ViewholderSelectChildSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull ImageView kidConfirmedIcon, @NonNull TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.kidConfirmedIcon = kidConfirmedIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSelectChildSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams until some view group adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSelectChildSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, because an attached inflate returns
    // the parent and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.viewholder_select_child_small, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSelectChildSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The three lookups run in field order; the first null breaks out with id still set, so later
    // ids are never checked.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.kid_confirmed_icon;
      ImageView kidConfirmedIcon = ViewBindings.findChildViewById(rootView, id);
      if (kidConfirmedIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the small layout's root element is not a
      // ConstraintLayout.
      return new ViewholderSelectChildSmallBinding((ConstraintLayout) rootView, image,
          kidConfirmedIcon, name);
    }
    // If kid_confirmed_icon were absent, the message would read Missing required view with ID:
    // se.weltalor.android.tyra:id/kid_confirmed_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
