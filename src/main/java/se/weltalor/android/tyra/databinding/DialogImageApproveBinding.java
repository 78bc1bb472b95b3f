/*
 * Binds the dialog_image_approve layout, rooted in a ConstraintLayout, to an image view, a
 * progress bar and four buttons. inflate builds the tree and forwards its root to bind, which
 * looks each child up by ID in order. If every lookup succeeds it returns the binding; otherwise
 * it throws with the name of the first missing ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogImageApproveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton approve;

  @NonNull
  public final MaterialButton cancel;

  /**
   * The image view inside the dialog; like every field here it is non-null once bind has returned.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton rotateLeft;

  @NonNull
  public final MaterialButton rotateRight;

  private DialogImageApproveBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton approve, @NonNull MaterialButton cancel, @NonNull ImageView image,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton rotateLeft,
      @NonNull MaterialButton rotateRight) {
    this.rootView = rootView;
    this.approve = approve;
    this.cancel = cancel;
    this.image = image;
    this.progressBar = progressBar;
    this.rotateLeft = rotateLeft;
    this.rotateRight = rotateRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageApproveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageApproveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; with attachToParent true the explicit addView
    // requires that parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_image_approve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageApproveBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // Each failed lookup exits this block early with id holding the failing resource, skipping the
    // constructor.
    missingId: {
      id = R.id.approve;
      MaterialButton approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rotate_left;
      MaterialButton rotateLeft = ViewBindings.findChildViewById(rootView, id);
      if (rotateLeft == null) {
        break missingId;
      }

      id = R.id.rotate_right;
      MaterialButton rotateRight = ViewBindings.findChildViewById(rootView, id);
      if (rotateRight == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast needs a ConstraintLayout root.
      return new DialogImageApproveBinding((ConstraintLayout) rootView, approve, cancel, image,
          progressBar, rotateLeft, rotateRight);
    }
    // Lookups run approve, cancel, image, progress_bar, rotate_left, rotate_right; with image and
    // rotate_left both absent, the message names image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
