/*
 * Holds typed references to the children of the fragment_events_module layout so callers reach
 * them without their own lookups. Either inflate overload loads the layout and passes the tree to
 * bind, which finds every required child, fails fast when one is absent, and otherwise builds an
 * immutable holder whose getRoot returns the top view.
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

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentEventsModuleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addEventButton;

  @NonNull
  public final EmptyResultView emptyResult;

  /**
   * Same object as rootView: bind takes it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout eventRoot;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingMoreLabel;

  @NonNull
  public final ProgressBar progressWheel;

  private FragmentEventsModuleBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addEventButton, @NonNull EmptyResultView emptyResult,
      @NonNull ConstraintLayout eventRoot, @NonNull RecyclerView list,
      @NonNull ProgressBar loadingMoreLabel, @NonNull ProgressBar progressWheel) {
    this.rootView = rootView;
    this.addEventButton = addEventButton;
    this.emptyResult = emptyResult;
    this.eventRoot = eventRoot;
    this.list = list;
    this.loadingMoreLabel = loadingMoreLabel;
    this.progressWheel = progressWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is then used to add the view.
   */
  @NonNull
  public static FragmentEventsModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even with a parent, so the inflater only uses parent for layout params;
    // adding happens just below when asked.
    View root = inflater.inflate(R.layout.fragment_events_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first missing one; only that id is
   * reported, even if later ones are absent too.
   */
  @NonNull
  public static FragmentEventsModuleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, so the error can name it.
    int id;
    missingId: {
      id = R.id.add_event_button;
      FloatingActionButton addEventButton = ViewBindings.findChildViewById(rootView, id);
      if (addEventButton == null) {
        break missingId;
      }

      id = R.id.empty_result;
      EmptyResultView emptyResult = ViewBindings.findChildViewById(rootView, id);
      if (emptyResult == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, before the remaining
      // lookups run.
      ConstraintLayout eventRoot = (ConstraintLayout) rootView;

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.loading_more_label;
      ProgressBar loadingMoreLabel = ViewBindings.findChildViewById(rootView, id);
      if (loadingMoreLabel == null) {
        break missingId;
      }

      id = R.id.progress_wheel;
      ProgressBar progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      return new FragmentEventsModuleBinding((ConstraintLayout) rootView, addEventButton,
          emptyResult, eventRoot, list, loadingMoreLabel, progressWheel);
    }
    // Example: with add_event_button and empty_result found but list absent, id still holds
    // R.id.list, so the message ends in the list entry's full package:id/list name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
