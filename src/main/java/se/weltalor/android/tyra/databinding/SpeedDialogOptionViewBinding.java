/*
 * Holds one option row of a speed-dial style menu: a ConstraintLayout root with a
 * FloatingActionButton and a TextView. Inflating produces the row and hands it to bind, which
 * requires both children and returns a holder with the final references. If a child is missing,
 * bind throws.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.weltalor.android.tyra.R;

public final class SpeedDialogOptionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton button;

  @NonNull
  public final TextView text;

  private SpeedDialogOptionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton button, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedDialogOptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row on its own, with no parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedDialogOptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params. With attachToParent true, the row is
    // added to that parent by addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.speed_dialog_option_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpeedDialogOptionViewBinding bind(@NonNull View rootView) {
    int id;
    // button is checked before text, and the first one not found is the one named in the error.
    missingId: {
      id = R.id.button;
      // A child with this id that is not a FloatingActionButton throws ClassCastException on
      // assignment.
      FloatingActionButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new SpeedDialogOptionViewBinding((ConstraintLayout) rootView, button, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the failed id, for example one ending in
    // id/text when only the label is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
