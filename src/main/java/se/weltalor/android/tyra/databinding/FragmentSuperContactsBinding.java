/*
 * Binds the fragment_super_contacts layout, a ConstraintLayout root with an EmptyResultView, an
 * add button, a ProgressBar and a RecyclerView. The inflate overloads inflate the layout and send
 * the root to bind. bind finds the four children by id in field order and builds the binding only
 * if all are present. Otherwise it throws a NullPointerException that names the first missing id.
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

import com.getbase.floatingactionbutton.AddFloatingActionButton;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentSuperContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyView;

  /**
   * This is the AddFloatingActionButton from the com.getbase library, not the Material
   * FloatingActionButton that FragmentSuperContactBinding uses. Each class has its own API.
   */
  @NonNull
  public final AddFloatingActionButton newSuperContactFab;

  @NonNull
  public final ProgressBar newSuperContactProgressBar;

  @NonNull
  public final RecyclerView newSuperContactRecyclerview;

  private FragmentSuperContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyView, @NonNull AddFloatingActionButton newSuperContactFab,
      @NonNull ProgressBar newSuperContactProgressBar,
      @NonNull RecyclerView newSuperContactRecyclerview) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.newSuperContactFab = newSuperContactFab;
    this.newSuperContactProgressBar = newSuperContactProgressBar;
    this.newSuperContactRecyclerview = newSuperContactRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because false is passed, the inflater does not attach the root, and the parent only supplies
    // layout params. Adding to the parent happens below, only when attachToParent is true, and a
    // null parent then throws.
    View root = inflater.inflate(R.layout.fragment_super_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperContactsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it is the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.new_super_contact_fab;
      // The expected class comes from the assignment. A view with this id that is not an
      // AddFloatingActionButton throws a ClassCastException, not the missing-view error.
      AddFloatingActionButton newSuperContactFab = ViewBindings.findChildViewById(rootView, id);
      if (newSuperContactFab == null) {
        break missingId;
      }

      id = R.id.new_super_contact_progress_bar;
      ProgressBar newSuperContactProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (newSuperContactProgressBar == null) {
        break missingId;
      }

      id = R.id.new_super_contact_recyclerview;
      RecyclerView newSuperContactRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (newSuperContactRecyclerview == null) {
        break missingId;
      }

      // This point is reached only after all four lookups succeed. The unchecked ConstraintLayout
      // cast is the final check, and it throws a ClassCastException for any other root type.
      return new FragmentSuperContactsBinding((ConstraintLayout) rootView, emptyView,
          newSuperContactFab, newSuperContactProgressBar, newSuperContactRecyclerview);
    }
    // For example, if empty_view is absent, the block exits at the first lookup. The three later
    // ids are never searched, and the message names empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
