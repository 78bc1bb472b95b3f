/*
 * Gives typed access to the views of the events_delete_events_dialog_fragment layout. inflate
 * builds the view tree from that layout and passes its root to bind, which looks up six required
 * child views by ID and stores them, with the root cast to ConstraintLayout, in final fields. An
 * instance exists only when every listed view is found; otherwise bind throws a
 * NullPointerException naming the first missing ID in lookup order.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private, so every instance comes from bind, and each field holds a view that
 * bind has already checked for null.
 */
public final class EventsDeleteEventsDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final EmptyResultView emptyResult;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final TextView topTv;

  private EventsDeleteEventsDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton deleteButton, @NonNull EmptyResultView emptyResult,
      @NonNull RecyclerView eventsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout topHeaderContainer, @NonNull TextView topTv) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.emptyResult = emptyResult;
    this.eventsRecyclerView = eventsRecyclerView;
    this.progressBar = progressBar;
    this.topHeaderContainer = topHeaderContainer;
    this.topTv = topTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDeleteEventsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDeleteEventsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned root is the inflated layout itself rather
    // than the parent; parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.events_delete_events_dialog_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDeleteEventsDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found; a layout lacking both delete_button and top_tv reports delete_button, the earlier
    // lookup.
    missingId: {
      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.empty_result;
      EmptyResultView emptyResult = ViewBindings.findChildViewById(rootView, id);
      if (emptyResult == null) {
        break missingId;
      }

      id = R.id.events_recycler_view;
      RecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.top_tv;
      TextView topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws a ClassCastException.
      return new EventsDeleteEventsDialogFragmentBinding((ConstraintLayout) rootView, deleteButton,
          emptyResult, eventsRecyclerView, progressBar, topHeaderContainer, topTv);
    }
    // Converts the numeric ID to its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
