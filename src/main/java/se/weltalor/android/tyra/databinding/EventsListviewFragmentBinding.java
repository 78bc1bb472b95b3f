/*
 * Wraps the events list screen layout: a ConstraintLayout root holding an add-event floating
 * button, a custom empty-result view, a RecyclerView, a progress bar, and a reminders container
 * with two text fields. inflate creates the screen from its layout and passes it to bind, or a
 * caller binds an existing root directly. bind searches the seven IDs in order and returns a
 * binding only when all are present. Otherwise it throws a NullPointerException naming the first
 * ID not found.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * All fields are final, so a binding keeps the views found at bind time. Replacing a view in the
 * hierarchy later does not update these references.
 */
public final class EventsListviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addEventButton;

  /**
   * The lookup casts to the custom EmptyResultView type, so the layout must hold that class or a
   * subclass under this ID.
   */
  @NonNull
  public final EmptyResultView emptyResult;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView reminder1Tv;

  @NonNull
  public final TextView reminder2Tv;

  @NonNull
  public final ConstraintLayout remindersContainer;

  /**
   * Private, so callers obtain instances only through bind or the inflate overloads.
   */
  private EventsListviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addEventButton, @NonNull EmptyResultView emptyResult,
      @NonNull RecyclerView list, @NonNull ProgressBar progressBar,
      @NonNull TextView reminder1Tv, @NonNull TextView reminder2Tv,
      @NonNull ConstraintLayout remindersContainer) {
    this.rootView = rootView;
    this.addEventButton = addEventButton;
    this.emptyResult = emptyResult;
    this.list = list;
    this.progressBar = progressBar;
    this.reminder1Tv = reminder1Tv;
    this.reminder2Tv = reminder2Tv;
    this.remindersContainer = remindersContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsListviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so this form suits callers that add the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching by hand below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.events_listview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListviewFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup records its ID first, so a break leaves id naming the missing view. For example,
    // a layout lacking progress_bar stops after three successful lookups, and the error names
    // progress_bar.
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

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reminder_1_tv;
      TextView reminder1Tv = ViewBindings.findChildViewById(rootView, id);
      if (reminder1Tv == null) {
        break missingId;
      }

      id = R.id.reminder_2_tv;
      TextView reminder2Tv = ViewBindings.findChildViewById(rootView, id);
      if (reminder2Tv == null) {
        break missingId;
      }

      id = R.id.reminders_container;
      ConstraintLayout remindersContainer = ViewBindings.findChildViewById(rootView, id);
      if (remindersContainer == null) {
        break missingId;
      }

      // Reached only when all seven children were found. The unchecked root cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new EventsListviewFragmentBinding((ConstraintLayout) rootView, addEventButton,
          emptyResult, list, progressBar, reminder1Tv, reminder2Tv, remindersContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
