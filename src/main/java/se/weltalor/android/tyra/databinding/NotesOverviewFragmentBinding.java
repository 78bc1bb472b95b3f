/*
 * Binds the notes_overview_fragment layout, whose ConstraintLayout root contains a
 * FloatingActionButton, an EmptyResultView, a RecyclerView, a TabLayout and a ProgressBar. A
 * caller gets a binding from an inflate overload, or from bind on an existing root. It then works
 * with the five public fields and uses getRoot as the top view. Every field is final and non-null
 * once construction finishes.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class NotesOverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TabLayout notesAssignedTabs;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only bind calls this, after all five lookups succeeded. The argument order must match the call
   * in bind.
   */
  private NotesOverviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull EmptyResultView emptyView,
      @NonNull RecyclerView list, @NonNull TabLayout notesAssignedTabs,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.emptyView = emptyView;
    this.list = list;
    this.notesAssignedTabs = notesAssignedTabs;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. When attachToParent is true it must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.notes_overview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesOverviewFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The five lookups run in field order. The first null breaks out with id still set to that
    // view's identifier, so later views are never searched.
    missingId: {
      id = R.id.add_button;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // The typed assignment casts whatever view carries this id. A different class under the id
      // throws ClassCastException rather than the missing-view exception.
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.notes_assigned_tabs;
      TabLayout notesAssignedTabs = ViewBindings.findChildViewById(rootView, id);
      if (notesAssignedTabs == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new NotesOverviewFragmentBinding((ConstraintLayout) rootView, addButton, emptyView,
          list, notesAssignedTabs, progressBar);
    }
    // Converts the failing integer id into a readable name. For example, it gives
    // package:id/notes_assigned_tabs when the TabLayout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
