/*
 * Gives typed access to the image, confirmation icon and name views of the viewholder_select_child
 * layout. inflate creates the root and passes it to bind, and bind requires all three ids beneath
 * the root, throwing with the first missing id's name if any is absent.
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

public final class ViewholderSelectChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * Bound from the id kid_confirmed_icon; the field takes the camel-case form of that id.
   */
  @NonNull
  public final ImageView kidConfirmedIcon;

  @NonNull
  public final TextView name;

  private ViewholderSelectChildBinding(@NonNull ConstraintLayout rootView,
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
  public static ViewholderSelectChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container LayoutParams until it is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSelectChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind gets the layout root; a true attachToParent is
    // handled by the addView call that follows.
    View root = inflater.inflate(R.layout.viewholder_select_child, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSelectChildBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so the error path names the first of image,
    // kid_confirmed_icon and name that is missing.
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ViewholderSelectChildBinding((ConstraintLayout) rootView, image, kidConfirmedIcon,
          name);
    }
    // Produces a message such as Missing required view with ID: se.weltalor.android.tyra:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
