/*
 * Binds the ConstraintLayout root of the events_overview_no_response_add_children_fragment layout
 * and eight of its child views to typed final fields, so callers can reach them without their own
 * findViewById calls. Both inflate overloads pass the new view to bind. bind looks each child up
 * by id, and only a fully resolved set of views reaches the private constructor. If a view is
 * missing, the result is an exception, not a partly filled object.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class EventsOverviewNoResponseAddChildrenFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like each public field below, this is assigned once by the private constructor. bind
   * constructs only after every lookup has returned non-null, so none of these fields is null on
   * an instance handed to a caller.
   */
  @NonNull
  public final EmptyResultView emptyLabel;

  @NonNull
  public final FloatingActionButton menuButtonContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout readStateTabs;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final SwipeRefreshLayout recyclerRefreshHolder;

  @NonNull
  public final MaterialButton sendReminderButton;

  @NonNull
  public final TextView sentReminderAtTv;

  private EventsOverviewNoResponseAddChildrenFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyLabel, @NonNull FloatingActionButton menuButtonContainer,
      @NonNull ProgressBar progressBar, @NonNull TabLayout readStateTabs,
      @NonNull RecyclerView recycler, @NonNull SwipeRefreshLayout recyclerRefreshHolder,
      @NonNull MaterialButton sendReminderButton, @NonNull TextView sentReminderAtTv) {
    this.rootView = rootView;
    this.emptyLabel = emptyLabel;
    this.menuButtonContainer = menuButtonContainer;
    this.progressBar = progressBar;
    this.readStateTabs = readStateTabs;
    this.recycler = recycler;
    this.recyclerRefreshHolder = recyclerRefreshHolder;
    this.sendReminderButton = sendReminderButton;
    this.sentReminderAtTv = sentReminderAtTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This does the same as the three-argument overload with no parent and no attaching, so the
   * caller must add getRoot() to a container itself.
   */
  @NonNull
  public static EventsOverviewNoResponseAddChildrenFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewNoResponseAddChildrenFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's own top view rather
    // than parent, which is the view bind expects. A non-null parent still supplies the layout
    // parameters for that view.
    View root = inflater.inflate(R.layout.events_overview_no_response_add_children_fragment, parent, false);
    // Attaching is done by hand instead. With attachToParent true, a null parent makes this call
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight children in the fixed order below and constructs only when all of them are
   * found. rootView must itself be a ConstraintLayout, or the cast at the return throws
   * ClassCastException after every lookup has passed.
   */
  @NonNull
  public static EventsOverviewNoResponseAddChildrenFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.empty_label;
      EmptyResultView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.menu_button_container;
      FloatingActionButton menuButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuButtonContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.read_state_tabs;
      TabLayout readStateTabs = ViewBindings.findChildViewById(rootView, id);
      if (readStateTabs == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.recycler_refresh_holder;
      SwipeRefreshLayout recyclerRefreshHolder = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRefreshHolder == null) {
        break missingId;
      }

      id = R.id.send_reminder_button;
      MaterialButton sendReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReminderButton == null) {
        break missingId;
      }

      id = R.id.sent_reminder_at_tv;
      TextView sentReminderAtTv = ViewBindings.findChildViewById(rootView, id);
      if (sentReminderAtTv == null) {
        break missingId;
      }

      return new EventsOverviewNoResponseAddChildrenFragmentBinding((ConstraintLayout) rootView,
          emptyLabel, menuButtonContainer, progressBar, readStateTabs, recycler,
          recyclerRefreshHolder, sendReminderButton, sentReminderAtTv);
    }
    // The String missingId and the block label share a name without clashing, because Java keeps
    // labels apart from variables. getResourceName gives the package:type/entry form. For example,
    // if only read_state_tabs is absent, three lookups succeed, the fourth breaks out, and the
    // message ends in ":id/read_state_tabs". When several views are absent, only the first in
    // lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
