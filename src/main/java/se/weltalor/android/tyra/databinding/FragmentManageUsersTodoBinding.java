/*
 * Binds the fragment_manage_users_todo layout, whose ConstraintLayout root must contain a
 * RecyclerView that bind finds by id. inflate creates the tree and passes its root to bind, which
 * throws if that RecyclerView is absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentManageUsersTodoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView manageUsersRecyclerview;

  /**
   * Points at the same object as rootView, because bind assigns it from the root itself instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentManageUsersTodoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView manageUsersRecyclerview, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.manageUsersRecyclerview = manageUsersRecyclerview;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageUsersTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageUsersTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_manage_users_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageUsersTodoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.manage_users_recyclerview;
      RecyclerView manageUsersRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (manageUsersRecyclerview == null) {
        break missingId;
      }

      // Taken as the root view itself rather than searched for, so no lookup can fail for it; the
      // only failure left here is a ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentManageUsersTodoBinding((ConstraintLayout) rootView,
          manageUsersRecyclerview, root);
    }
    // Only the RecyclerView check can bring control here, so the message always names
    // manage_users_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
