/*
 * Binds the event_report_fragment layout: a ConstraintLayout root and six child views, among them
 * a RecyclerView, a ProgressBar, a TabLayout with a CardView holder, and a button. The inflate
 * overloads go through bind, which resolves every id before calling the private constructor. A
 * returned binding therefore has every field non-null. A missing view ends in a
 * NullPointerException that names its resource.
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

public final class EventReportFragmentBinding implements ViewBinding {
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

  /**
   * Private, so instances exist only after bind has found every view; the argument order must
   * match the field each value is stored in.
   */
  private EventReportFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static EventReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned root is the layout's own view, not the parent;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.event_report_fragment, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventReportFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; the error below names its id.
    int id;
    // Checks run in this order and id holds the current one, so a layout lacking both progress and
    // recycler reports progress.
    missingId: {
      id = R.id.empty_label;
      // The lookup is generic, so a view under empty_label that is not an EmptyResultView fails
      // this assignment with a ClassCastException, not with the missing-view error.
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

      // Reached only after all six lookups succeeded; the root is cast to ConstraintLayout here.
      return new EventReportFragmentBinding((ConstraintLayout) rootView, emptyLabel, progress,
          readStateTabs, readStateTabsHolder, recycler, sendReminderButton);
    }
    // getResourceName yields the full package:type/entry name of the failing id, or throws
    // Resources.NotFoundException if it is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
