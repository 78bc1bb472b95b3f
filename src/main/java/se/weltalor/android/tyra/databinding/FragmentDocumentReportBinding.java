/*
 * Holds typed references to the views of the fragment_document_report layout: an empty-result
 * view, a RecyclerView list, a progress bar, a send-reminder button and a TabLayout under a
 * ConstraintLayout root. inflate builds the tree and hands it to bind. bind returns a holder only
 * when every one of the five children is found.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentDocumentReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton sendReminderButton;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentDocumentReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView empty, @NonNull RecyclerView list, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton sendReminderButton, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
    this.progressBar = progressBar;
    this.sendReminderButton = sendReminderButton;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done below only when asked, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_document_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentReportBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the resource being searched when a break happens. The exception therefore
    // names the first missing child in this alphabetical order: empty, list, progress_bar,
    // send_reminder_button, tab_layout.
    missingId: {
      id = R.id.empty;
      EmptyResultView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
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

      id = R.id.send_reminder_button;
      MaterialButton sendReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReminderButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root is cast without a lookup, so the layout's top element must be a ConstraintLayout
      // or this throws ClassCastException.
      return new FragmentDocumentReportBinding((ConstraintLayout) rootView, empty, list,
          progressBar, sendReminderButton, tabLayout);
    }
    // Reached only by a break. The numeric id is turned into its resource name so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
