/*
 * Wraps the place-child dialog layout and keeps direct references to its buttons, labels and
 * progress bar, so callers need no repeated view lookups. Callers get an instance from inflate,
 * which builds the tree from R.layout.ss12k_place_child_dialog and then delegates to bind, or from
 * bind on a tree they already inflated. bind resolves every child by id and throws
 * NullPointerException naming the first absent one. Any instance that exists therefore holds all
 * six views.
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

public final class Ss12kPlaceChildDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView departmentLabel;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView topLabel;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private Ss12kPlaceChildDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView departmentLabel,
      @NonNull TextView infoText, @NonNull MaterialButton nextButton,
      @NonNull ProgressBar progressBar, @NonNull TextView topLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.departmentLabel = departmentLabel;
    this.infoText = infoText;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.topLabel = topLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static Ss12kPlaceChildDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kPlaceChildDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. The parent only supplies layout params
    // here, and the attach happens explicitly below.
    View root = inflater.inflate(R.layout.ss12k_place_child_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kPlaceChildDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block with id still set to the view it was
    // looking for. For example, if cancel_button is found but department_label is not, id holds
    // R.id.department_label when the block exits.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.department_label;
      TextView departmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentLabel == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.top_label;
      TextView topLabel = ViewBindings.findChildViewById(rootView, id);
      if (topLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // when all six children exist.
      return new Ss12kPlaceChildDialogBinding((ConstraintLayout) rootView, cancelButton,
          departmentLabel, infoText, nextButton, progressBar, topLabel);
    }
    // getResourceName gives the package-qualified name, a package followed by
    // ":id/department_label" in the example above, for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
