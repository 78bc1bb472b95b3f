/*
 * Binds the guardians-invited result dialog layout, exposing its OK button, progress bar and two
 * success text views as typed final fields. The inflate overloads inflate the layout and pass the
 * root to bind. bind finds the four children in a fixed order and throws at the first one that is
 * absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * Created only by bind, and its five references never change after construction.
 */
public final class Ss12kGuardiansInvitedResultDialogBinding implements ViewBinding {
  /**
   * The root is kept as ConstraintLayout, so bind's cast and getRoot's return type both depend on
   * the layout's root being that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView successLabel;

  @NonNull
  public final TextView successText;

  private Ss12kGuardiansInvitedResultDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton okButton, @NonNull ProgressBar progressBar,
      @NonNull TextView successLabel, @NonNull TextView successText) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.progressBar = progressBar;
    this.successLabel = successLabel;
    this.successText = successText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ss12kGuardiansInvitedResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached and no parent supplies LayoutParams for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kGuardiansInvitedResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's root, so bind gets the right view; if
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ss12k_guardians_invited_result_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kGuardiansInvitedResultDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block
    // and is reported by its resource name.
    int id;
    // If ok_button and progress_bar are found but success_label is not, the break leaves id at
    // success_label and success_text is never searched for.
    missingId: {
      id = R.id.ok_button;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.success_label;
      TextView successLabel = ViewBindings.findChildViewById(rootView, id);
      if (successLabel == null) {
        break missingId;
      }

      id = R.id.success_text;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // four children were found.
      return new Ss12kGuardiansInvitedResultDialogBinding((ConstraintLayout) rootView, okButton,
          progressBar, successLabel, successText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, before any field
    // could be read as null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
