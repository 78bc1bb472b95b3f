/*
 * Turns an inflated lost_and_found_dep_item layout into one object holding its image, inner layout
 * and text views as typed final fields. Both inflate overloads build the view tree and pass it to
 * bind. bind looks up the three child ids in a fixed order and either builds the binding or
 * throws, naming the first id it could not find.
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

public final class LostAndFoundDepItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView depImageView;

  @NonNull
  public final ConstraintLayout depItemLayout;

  @NonNull
  public final TextView depTextView;

  private LostAndFoundDepItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView depImageView, @NonNull ConstraintLayout depItemLayout,
      @NonNull TextView depTextView) {
    this.rootView = rootView;
    this.depImageView = depImageView;
    this.depItemLayout = depItemLayout;
    this.depTextView = depTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LostAndFoundDepItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LostAndFoundDepItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can give the root layout params that suit that parent.
    // Attach stays false because inflating with attach set to true returns the parent rather than
    // the new root, and bind needs the new root.
    View root = inflater.inflate(R.layout.lost_and_found_dep_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LostAndFoundDepItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id it just tried. If
    // dep_image_view is found but dep_item_layout is not, the message names dep_item_layout.
    missingId: {
      id = R.id.dep_image_view;
      ImageView depImageView = ViewBindings.findChildViewById(rootView, id);
      if (depImageView == null) {
        break missingId;
      }

      id = R.id.dep_item_layout;
      ConstraintLayout depItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (depItemLayout == null) {
        break missingId;
      }

      id = R.id.dep_text_view;
      TextView depTextView = ViewBindings.findChildViewById(rootView, id);
      if (depTextView == null) {
        break missingId;
      }

      // This cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new LostAndFoundDepItemBinding((ConstraintLayout) rootView, depImageView,
          depItemLayout, depTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
