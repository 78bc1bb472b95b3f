/*
 * Binds the viewholder_select_user_role layout, whose root is a ConstraintLayout, to four typed
 * fields: two ImageViews and two TextViews. inflate produces the tree and bind finds each child by
 * id beneath the root in a fixed order. The private constructor runs only once all four exist; the
 * first absent id ends bind with a NullPointerException.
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

/**
 * View binding for viewholder_select_user_role: a user role row with picture, name, connection and
 * check mark.
 */
public final class ViewholderSelectUserRoleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkMark;

  @NonNull
  public final TextView connection;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  private ViewholderSelectUserRoleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checkMark, @NonNull TextView connection, @NonNull ImageView image, @NonNull TextView name) {
    this.rootView = rootView;
    this.checkMark = checkMark;
    this.connection = connection;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSelectUserRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is built unattached and without parent-generated layout
    // params for its root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSelectUserRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Getting the inflated root back rather than the parent depends on passing false here and
    // calling addView separately. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.viewholder_select_user_role, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSelectUserRoleBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // The ids check_mark, image and name are also looked up by other bindings; the search is
      // limited to rootView's subtree, so only this row's views are found.
      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      id = R.id.connection;
      TextView connection = ViewBindings.findChildViewById(rootView, id);
      if (connection == null) {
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

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ViewholderSelectUserRoleBinding((ConstraintLayout) rootView, checkMark, connection, image, name);
    }
    // For example, with the connection view absent the message ends in id/connection.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
