/*
 * Holds the views of the check_in_ous_mass_fragment layout: two MaterialButtons, an
 * EmptyResultView, a ProgressBar and a RecyclerView under a ConstraintLayout root. inflate creates
 * the tree and hands it to bind. bind resolves the five children by id and only then calls the
 * private constructor, so a binding never holds a null view. A missing id stops bind with a
 * NullPointerException whose message names that id.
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

public final class CheckInOusMassFragmentBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; the cast in bind fixes its type as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton checkWithPushButton;

  @NonNull
  public final MaterialButton checkWithoutPushButton;

  @NonNull
  public final EmptyResultView massCheckInOutEmptyResultView;

  /**
   * Declared as a plain ProgressBar, so any ProgressBar subclass under this id also satisfies the
   * lookup.
   */
  @NonNull
  public final ProgressBar massCheckInOutProgressWheel;

  @NonNull
  public final RecyclerView massCheckInOutRecyclerView;

  private CheckInOusMassFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton checkWithPushButton, @NonNull MaterialButton checkWithoutPushButton,
      @NonNull EmptyResultView massCheckInOutEmptyResultView,
      @NonNull ProgressBar massCheckInOutProgressWheel,
      @NonNull RecyclerView massCheckInOutRecyclerView) {
    this.rootView = rootView;
    this.checkWithPushButton = checkWithPushButton;
    this.checkWithoutPushButton = checkWithoutPushButton;
    this.massCheckInOutEmptyResultView = massCheckInOutEmptyResultView;
    this.massCheckInOutProgressWheel = massCheckInOutProgressWheel;
    this.massCheckInOutRecyclerView = massCheckInOutRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflation: no parent is given, so the caller must attach the returned root itself.
   */
  @NonNull
  public static CheckInOusMassFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToParent false still gives the inflater a parent for layout params;
   * the explicit addView afterwards is what attaches the root. A null parent combined with
   * attachToParent true fails inside addView.
   */
  @NonNull
  public static CheckInOusMassFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.check_in_ous_mass_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckInOusMassFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The five lookups run in a fixed order, and the first null breaks out while id still holds
    // that view's id; later views are not searched. If only the recycler view is absent, the four
    // earlier views are found and then discarded, and id equals
    // R.id.mass_check_in_out_recycler_view.
    missingId: {
      id = R.id.check_with_push_button;
      MaterialButton checkWithPushButton = ViewBindings.findChildViewById(rootView, id);
      if (checkWithPushButton == null) {
        break missingId;
      }

      id = R.id.check_without_push_button;
      MaterialButton checkWithoutPushButton = ViewBindings.findChildViewById(rootView, id);
      if (checkWithoutPushButton == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_empty_result_view;
      EmptyResultView massCheckInOutEmptyResultView = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutEmptyResultView == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_progress_wheel;
      ProgressBar massCheckInOutProgressWheel = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutProgressWheel == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_recycler_view;
      RecyclerView massCheckInOutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutRecyclerView == null) {
        break missingId;
      }

      // All five views are known to be non-null here; the cast requires the layout's top view to
      // be a ConstraintLayout.
      return new CheckInOusMassFragmentBinding((ConstraintLayout) rootView, checkWithPushButton,
          checkWithoutPushButton, massCheckInOutEmptyResultView, massCheckInOutProgressWheel,
          massCheckInOutRecyclerView);
    }
    // Turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
