/*
 * Binds the viewholder_user_checkbox layout, whose root is a MaterialCardView, to a
 * MaterialCheckBox, two TextViews and an ImageView. The inflate overloads inflate the layout and
 * pass the root to bind. bind finds the four children by id in a fixed order, constructs the
 * instance when all are present, and otherwise throws with the first missing id's resource name.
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
import com.google.android.material.checkbox.MaterialCheckBox;

import se.weltalor.android.tyra.R;

public final class ViewholderUserCheckboxBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as the Material MaterialCheckBox, so a plain CheckBox under this id fails the typed
   * lookup in bind.
   */
  @NonNull
  public final MaterialCheckBox checkBox;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView portrait;

  private ViewholderUserCheckboxBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCheckBox checkBox, @NonNull TextView location, @NonNull TextView name,
      @NonNull ImageView portrait) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.location = location;
    this.name = name;
    this.portrait = portrait;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderUserCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller gets a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderUserCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root while the parent, if any, still
    // provides layout params. Attaching is a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_user_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderUserCheckboxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run in the order checkBox, location, name, portrait. Any null jumps straight to
    // the throw with id still set to the failing id.
    missingId: {
      id = R.id.checkBox;
      MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.portrait;
      ImageView portrait = ViewBindings.findChildViewById(rootView, id);
      if (portrait == null) {
        break missingId;
      }

      // The root must be a MaterialCardView. Any other root type makes this cast throw even though
      // every child was found.
      return new ViewholderUserCheckboxBinding((MaterialCardView) rootView, checkBox, location,
          name, portrait);
    }
    // For example, when only portrait is missing, id is R.id.portrait and the message ends in
    // id/portrait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
