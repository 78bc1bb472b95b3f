/*
 * Binds the fragment_curriculums_preview layout to a single list view under a ConstraintLayout top
 * view. inflate builds the layout and passes its top view to bind. bind returns a binding only
 * when that list is found, and otherwise throws naming its id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentCurriculumsPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView chosenCurriculumsRecyclerView;

  private FragmentCurriculumsPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView chosenCurriculumsRecyclerView) {
    this.rootView = rootView;
    this.chosenCurriculumsRecyclerView = chosenCurriculumsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCurriculumsPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the top view no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurriculumsPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach. When attachToParent is true the view is added by hand, so
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_curriculums_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurriculumsPreviewBinding bind(@NonNull View rootView) {
    // The labeled block gives a single exit for a missing view, so the throw below is reached only
    // when the lookup returns null.
    int id;
    missingId: {
      id = R.id.chosen_curriculums_recycler_view;
      RecyclerView chosenCurriculumsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (chosenCurriculumsRecyclerView == null) {
        break missingId;
      }

      // The top view is cast to ConstraintLayout, which throws ClassCastException if it is another
      // type.
      return new FragmentCurriculumsPreviewBinding((ConstraintLayout) rootView,
          chosenCurriculumsRecyclerView);
    }
    // With one lookup, id can only hold R.id.chosen_curriculums_recycler_view when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
