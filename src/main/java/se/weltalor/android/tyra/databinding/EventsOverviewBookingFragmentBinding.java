/*
 * Binds the views of the events_overview_booking_fragment layout, whose root is a
 * ConstraintLayout, to typed fields: an EmptyResultView, a progress bar, read-state tabs in a card
 * holder, a RecyclerView and a reminder button. Both inflate overloads end in bind, which looks up
 * the six ids in order. It builds the binding only when all are present, and otherwise throws a
 * NullPointerException that names the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Only bind can create instances, since the constructor is private; every field is final and
 * non-null once built.
 */
public final class EventsOverviewBookingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyLabel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TabLayout readStateTabs;

  @NonNull
  public final CardView readStateTabsHolder;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialButton sendReminderButton;

  private EventsOverviewBookingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyLabel, @NonNull ProgressBar progress,
      @NonNull TabLayout readStateTabs, @NonNull CardView readStateTabsHolder,
      @NonNull RecyclerView recycler, @NonNull MaterialButton sendReminderButton) {
    this.rootView = rootView;
    this.emptyLabel = emptyLabel;
    this.progress = progress;
    this.readStateTabs = readStateTabs;
    this.readStateTabsHolder = readStateTabsHolder;
    this.recycler = recycler;
    this.sendReminderButton = sendReminderButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsOverviewBookingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewBookingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root, not the parent. The
    // parent is used only for LayoutParams, and addView below does the attaching.
    View root = inflater.inflate(R.layout.events_overview_booking_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsOverviewBookingFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to that lookup's id. For example, a
    // missing recycler leaves id as R.id.recycler, and the code after the block reports it.
    missingId: {
      id = R.id.empty_label;
      EmptyResultView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.read_state_tabs;
      TabLayout readStateTabs = ViewBindings.findChildViewById(rootView, id);
      if (readStateTabs == null) {
        break missingId;
      }

      id = R.id.read_state_tabs_holder;
      CardView readStateTabsHolder = ViewBindings.findChildViewById(rootView, id);
      if (readStateTabsHolder == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.send_reminder_button;
      MaterialButton sendReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReminderButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast is checked only here, after the six lookups, so a layout with a
      // different root type throws ClassCastException.
      return new EventsOverviewBookingFragmentBinding((ConstraintLayout) rootView, emptyLabel,
          progress, readStateTabs, readStateTabsHolder, recycler, sendReminderButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
