/*
 * Wraps the placed-success dialog layout and exposes its OK button, progress bar and two text
 * views as final fields. inflate builds the tree from R.layout.ss12k_placed_success_dialog and
 * hands it to bind. bind looks up each child by id and only then constructs the binding, so a
 * returned instance never lacks a view.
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

public final class Ss12kPlacedSuccessDialogBinding implements ViewBinding {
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

  /**
   * Reached only from bind, after all four child lookups have succeeded.
   */
  private Ss12kPlacedSuccessDialogBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static Ss12kPlacedSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kPlacedSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching is done separately below, so the
    // same path serves both values of the flag.
    View root = inflater.inflate(R.layout.ss12k_placed_success_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kPlacedSuccessDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order okButton, progress_bar, successLabel, successText. If successLabel
    // is absent, the block exits with id equal to R.id.successLabel and successText is never
    // searched.
    missingId: {
      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.successLabel;
      TextView successLabel = ViewBindings.findChildViewById(rootView, id);
      if (successLabel == null) {
        break missingId;
      }

      id = R.id.successText;
      TextView successText = ViewBindings.findChildViewById(rootView, id);
      if (successText == null) {
        break missingId;
      }

      // Throws ClassCastException when the root view is not a ConstraintLayout.
      return new Ss12kPlacedSuccessDialogBinding((ConstraintLayout) rootView, okButton,
          progressBar, successLabel, successText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
