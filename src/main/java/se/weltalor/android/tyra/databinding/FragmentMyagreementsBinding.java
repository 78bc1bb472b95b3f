/*
 * Binds the fragment_myagreements layout, which has one recycler view under a ConstraintLayout
 * root. bind runs a single lookup, and the inflate overloads create the tree and pass it to bind.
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

@SuppressWarnings("all")
public final class FragmentMyagreementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView agreementsRecycler;

  private FragmentMyagreementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView agreementsRecycler) {
    this.rootView = rootView;
    this.agreementsRecycler = agreementsRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyagreementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always happens detached; a true attachToParent then calls addView on parent, so
   * parent must not be null.
   */
  @NonNull
  public static FragmentMyagreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_myagreements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyagreementsBinding bind(@NonNull View rootView) {
    // With a single lookup, id can only be R.id.agreements_recycler when the labeled block is left
    // by break.
    int id;
    missingId: {
      id = R.id.agreements_recycler;
      RecyclerView agreementsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (agreementsRecycler == null) {
        break missingId;
      }

      // findChildViewById searches beneath the root, so the root itself comes from this cast and
      // must be a ConstraintLayout.
      return new FragmentMyagreementsBinding((ConstraintLayout) rootView, agreementsRecycler);
    }
    // Reached only when agreements_recycler is absent. The message then names that id in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
