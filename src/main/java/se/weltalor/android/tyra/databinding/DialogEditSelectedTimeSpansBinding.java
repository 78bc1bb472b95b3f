/*
 * Holds typed references to the dialog_edit_selected_time_spans layout: a ConstraintLayout root
 * with back and done buttons, a barrier, a header and a list. Callers get an instance from either
 * inflate overload, which inflates the layout and hands the root to bind, or from bind on a view
 * that is already inflated. bind checks all five children in order and throws on the first missing
 * one, so a returned instance has every field set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogEditSelectedTimeSpansBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * A layout helper with no content of its own. It is still required by bind, so removing it from
   * the layout makes binding fail.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView list;

  private DialogEditSelectedTimeSpansBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull Barrier buttonBarrier,
      @NonNull MaterialButton doneButton, @NonNull TextView header, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonBarrier = buttonBarrier;
    this.doneButton = doneButton;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditSelectedTimeSpansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditSelectedTimeSpansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params; the attach happens below, and only when
    // requested.
    View root = inflater.inflate(R.layout.dialog_edit_selected_time_spans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditSelectedTimeSpansBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error below names the exact view that was missing.
    // For example, it reports button_barrier if back_button resolves but the barrier does not.
    missingId: {
      id = R.id.back_button;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Throws a ClassCastException when the root is not a ConstraintLayout.
      return new DialogEditSelectedTimeSpansBinding((ConstraintLayout) rootView, backButton,
          buttonBarrier, doneButton, header, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
