/*
 * Gives typed access to the events_handle_participants_dialog_fragment layout. Its
 * ConstraintLayout root holds cancel and save MaterialButtons, an EmptyResultView, a header
 * TextView, a ProgressBar, a RecyclerView and a nested ConstraintLayout. Every instance comes from
 * bind, reached either directly with an existing view or through the inflate overloads. bind
 * creates the instance only after all seven children are found. The fields are final, so a binding
 * keeps the views it was built with for its whole life.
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

public final class EventsHandleParticipantsDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final EmptyResultView emptyLabel;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the RecyclerView reference is held here; this class sets no adapter or layout manager on
   * it.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  private EventsHandleParticipantsDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull EmptyResultView emptyLabel,
      @NonNull TextView headerTv, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler, @NonNull MaterialButton saveButton,
      @NonNull ConstraintLayout topHeaderContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emptyLabel = emptyLabel;
    this.headerTv = headerTv;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.saveButton = saveButton;
    this.topHeaderContainer = topHeaderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsHandleParticipantsDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsHandleParticipantsDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only to build layout parameters during inflation. Attaching is
    // done separately below, so the returned binding always wraps the inflated root rather than
    // parent.
    View root = inflater.inflate(R.layout.events_handle_participants_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsHandleParticipantsDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the next ID in id before searching, so after a break id names exactly the
    // view that was null. The seven checks run in a fixed order, so a layout missing both
    // cancel_button and save_button reports only cancel_button.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.empty_label;
      EmptyResultView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type throws
      // ClassCastException after all lookups have passed.
      return new EventsHandleParticipantsDialogFragmentBinding((ConstraintLayout) rootView,
          cancelButton, emptyLabel, headerTv, progressBar, recycler, saveButton,
          topHeaderContainer);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, so the exception text names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
