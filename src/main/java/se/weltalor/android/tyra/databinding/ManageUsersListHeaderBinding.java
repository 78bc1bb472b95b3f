/*
 * Binds the manage_users_list_header layout, whose root is itself the only bound view, a TextView,
 * so bind needs no child lookups.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.weltalor.android.tyra.R;

public final class ManageUsersListHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView manageUsersHeaderLabel;

  private ManageUsersListHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView manageUsersHeaderLabel) {
    this.rootView = rootView;
    this.manageUsersHeaderLabel = manageUsersHeaderLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageUsersListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageUsersListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_users_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageUsersListHeaderBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, this explicit check is the only guard against a null root,
    // and it reports the parameter name instead of a missing id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The label field and the root are the same object, so a root that is not a TextView throws a
    // ClassCastException on this cast.
    TextView manageUsersHeaderLabel = (TextView) rootView;

    return new ManageUsersListHeaderBinding((TextView) rootView, manageUsersHeaderLabel);
  }
}
