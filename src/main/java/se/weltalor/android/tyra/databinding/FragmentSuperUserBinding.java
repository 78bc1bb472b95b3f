/*
 * Gives typed access to the fragment_super_user layout: a RecyclerView, a ProgressBar and the
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind finds the two
 * children by id, reuses the root itself as superFragmentBaseView, and throws NullPointerException
 * naming the first missing child.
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

import se.weltalor.android.tyra.R;

public final class FragmentSuperUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragmentSuperUserListView;

  /**
   * Refers to the same ConstraintLayout object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout superFragmentBaseView;

  @NonNull
  public final ProgressBar superFragmentProgWheel;

  private FragmentSuperUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragmentSuperUserListView,
      @NonNull ConstraintLayout superFragmentBaseView,
      @NonNull ProgressBar superFragmentProgWheel) {
    this.rootView = rootView;
    this.fragmentSuperUserListView = fragmentSuperUserListView;
    this.superFragmentBaseView = superFragmentBaseView;
    this.superFragmentProgWheel = superFragmentProgWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back even when a parent is given; attaching
    // is left to the check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_super_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, the failure message names that view.
      id = R.id.fragment_super_user_list_view;
      RecyclerView fragmentSuperUserListView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSuperUserListView == null) {
        break missingId;
      }

      // The root is not searched for. findChildViewById looks only among the root's descendants,
      // so the root is taken by a cast instead, and a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout superFragmentBaseView = (ConstraintLayout) rootView;

      id = R.id.super_fragment_prog_wheel;
      ProgressBar superFragmentProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (superFragmentProgWheel == null) {
        break missingId;
      }

      return new FragmentSuperUserBinding((ConstraintLayout) rootView, fragmentSuperUserListView,
          superFragmentBaseView, superFragmentProgWheel);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
