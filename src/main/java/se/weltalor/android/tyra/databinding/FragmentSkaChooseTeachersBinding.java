/*
 * Inflates a two-view layout, a button and a list, and binds both by id into typed final fields.
 * inflate hands the new top view to bind, which throws naming the first missing id and otherwise
 * fills the private constructor.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentSkaChooseTeachersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button skaChooseTeachersChosenButton;

  @NonNull
  public final RecyclerView skaChooseTeachersRecyclerView;

  /**
   * Reached only after both lookups succeed, so neither view field is ever null.
   */
  private FragmentSkaChooseTeachersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull Button skaChooseTeachersChosenButton,
      @NonNull RecyclerView skaChooseTeachersRecyclerView) {
    this.rootView = rootView;
    this.root = root;
    this.skaChooseTeachersChosenButton = skaChooseTeachersChosenButton;
    this.skaChooseTeachersRecyclerView = skaChooseTeachersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSkaChooseTeachersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSkaChooseTeachersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; when attachToParent is
    // true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_ska_choose_teachers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSkaChooseTeachersBinding bind(@NonNull View rootView) {
    // Breaks out to the error below at the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before either lookup and throws ClassCastException when the top view is not
      // a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.ska_choose_teachers_chosen_button;
      Button skaChooseTeachersChosenButton = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseTeachersChosenButton == null) {
        break missingId;
      }

      id = R.id.ska_choose_teachers_recycler_view;
      RecyclerView skaChooseTeachersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (skaChooseTeachersRecyclerView == null) {
        break missingId;
      }

      // rootView and root are the same instance, so getRoot and the root field return one object.
      return new FragmentSkaChooseTeachersBinding((ConstraintLayout) rootView, root,
          skaChooseTeachersChosenButton, skaChooseTeachersRecyclerView);
    }
    // id is whichever of the two lookups failed, for example
    // "se.weltalor.android.tyra:id/ska_choose_teachers_recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
