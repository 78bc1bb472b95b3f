/*
 * Binds the absent overview layout: a MaterialButton, an EmptyResultView, a RecyclerView and a
 * progress bar under a ConstraintLayout root. inflate creates the layout and passes its root to
 * bind. bind looks up the four views by id in order and builds the binding, or throws an exception
 * naming the first id it cannot find.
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

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentAbsentOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton chooseChildrenButton;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  private FragmentAbsentOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton chooseChildrenButton, @NonNull EmptyResultView emptyView,
      @NonNull RecyclerView list, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.chooseChildrenButton = chooseChildrenButton;
    this.emptyView = emptyView;
    this.list = list;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsentOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsentOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the parent, comes back for bind.
    View root = inflater.inflate(R.layout.fragment_absent_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsentOverviewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // If list is missing but the first two views are present, the third check breaks with id set
    // to R.id.list and progress_bar is never looked up.
    missingId: {
      id = R.id.choose_children_button;
      MaterialButton chooseChildrenButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseChildrenButton == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      // Reached only after all four lookups returned views; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentAbsentOverviewBinding((ConstraintLayout) rootView, chooseChildrenButton,
          emptyView, list, progressBar);
    }
    // Builds the message from the resource name of the failing id, of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
