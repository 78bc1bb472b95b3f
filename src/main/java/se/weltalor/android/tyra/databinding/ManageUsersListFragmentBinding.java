/*
 * Holds typed references to the views of the manage_users_list_fragment layout, whose
 * ConstraintLayout root contains a RecyclerView, an EmptyResultView, a ProgressBar and a
 * TabLayout. Both inflate overloads end in bind, which resolves the four ids beneath the root. If
 * any id is missing, it fails with a NullPointerException naming the first missing one.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class ManageUsersListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView manageUsersListRecyclerView;

  @NonNull
  public final EmptyResultView noContactImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  private ManageUsersListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView manageUsersListRecyclerView, @NonNull EmptyResultView noContactImage,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.manageUsersListRecyclerView = manageUsersListRecyclerView;
    this.noContactImage = noContactImage;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageUsersListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only supplies layout params; when attachToParent is true,
   * parent must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ManageUsersListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_users_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageUsersListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable carries the failing id out of this block. Lookups run top to bottom, so if
    // both progress_bar and tab_layout were missing, only progress_bar is reported.
    missingId: {
      id = R.id.manage_users_list_recycler_view;
      RecyclerView manageUsersListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (manageUsersListRecyclerView == null) {
        break missingId;
      }

      id = R.id.no_contact_image;
      EmptyResultView noContactImage = ViewBindings.findChildViewById(rootView, id);
      if (noContactImage == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after all four
      // lookups have succeeded.
      return new ManageUsersListFragmentBinding((ConstraintLayout) rootView,
          manageUsersListRecyclerView, noContactImage, progressBar, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
