/*
 * Binds the four views of one inflated layout, a RecyclerView, a TabLayout, an EmptyResultView and
 * a ProgressBar, to final fields. inflate inflates the layout and hands its root to bind. bind
 * finds each child by id and builds the binding only when all four exist, otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a ConstraintLayout because
 * bind casts it.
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

public final class ContactColleaguesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView colleaguesRecyclerView;

  @NonNull
  public final TabLayout colleaguesTabLayout;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final ProgressBar progressBar;

  private ContactColleaguesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView colleaguesRecyclerView, @NonNull TabLayout colleaguesTabLayout,
      @NonNull EmptyResultView emptyView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.colleaguesRecyclerView = colleaguesRecyclerView;
    this.colleaguesTabLayout = colleaguesTabLayout;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactColleaguesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactColleaguesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that the layout root is returned instead of the parent. When
    // attachToParent is true, the parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.contact_colleagues_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactColleaguesFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break skips the return, leaving id set to the first child that was not found.
    missingId: {
      id = R.id.colleagues_recycler_view;
      RecyclerView colleaguesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (colleaguesRecyclerView == null) {
        break missingId;
      }

      id = R.id.colleagues_tab_layout;
      TabLayout colleaguesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (colleaguesTabLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with a ClassCastException.
      return new ContactColleaguesFragmentBinding((ConstraintLayout) rootView,
          colleaguesRecyclerView, colleaguesTabLayout, emptyView, progressBar);
    }
    // The numeric id becomes its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
