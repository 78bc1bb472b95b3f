/*
 * Binds the dialog_edit_file layout, whose root is a MotionLayout, to typed final fields: crop,
 * crop-shape, delete and edit controls, an ImageView, a PDFView and a progress bar. Both inflate
 * methods build the layout and pass it to bind, which looks up the nine children by id in order.
 * Bind returns only when all nine exist and the root is a MotionLayout; otherwise it throws. The
 * image and PDF views are bound together, and this class does not choose which one is visible.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import se.weltalor.android.tyra.R;

public final class DialogEditFileBinding implements ViewBinding {
  /**
   * Kept as MotionLayout so getRoot returns it with that type and callers can use MotionLayout
   * methods without a cast.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageButton cropButton;

  @NonNull
  public final ImageButton cropLandscapeButton;

  @NonNull
  public final ImageButton cropPortraitButton;

  /**
   * Typed as AppCompatTextView, unlike the three other crop controls, which are ImageButtons, so
   * code handling all crop controls together can rely only on View methods.
   */
  @NonNull
  public final AppCompatTextView cropSquareButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  private DialogEditFileBinding(@NonNull MotionLayout rootView, @NonNull ImageButton cropButton,
      @NonNull ImageButton cropLandscapeButton, @NonNull ImageButton cropPortraitButton,
      @NonNull AppCompatTextView cropSquareButton, @NonNull ImageButton deleteButton,
      @NonNull ImageButton editButton, @NonNull ImageView image, @NonNull PDFView pdfView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cropButton = cropButton;
    this.cropLandscapeButton = cropLandscapeButton;
    this.cropPortraitButton = cropPortraitButton;
    this.cropSquareButton = cropSquareButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.image = image;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params only; attaching follows with addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditFileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is crop_button, crop_landscape_button, crop_portrait_button, crop_square_button,
    // delete_button, edit_button, image, pdf_view, progress_bar; with image and pdf_view both
    // absent, image is reported.
    missingId: {
      id = R.id.crop_button;
      ImageButton cropButton = ViewBindings.findChildViewById(rootView, id);
      if (cropButton == null) {
        break missingId;
      }

      id = R.id.crop_landscape_button;
      ImageButton cropLandscapeButton = ViewBindings.findChildViewById(rootView, id);
      if (cropLandscapeButton == null) {
        break missingId;
      }

      id = R.id.crop_portrait_button;
      ImageButton cropPortraitButton = ViewBindings.findChildViewById(rootView, id);
      if (cropPortraitButton == null) {
        break missingId;
      }

      id = R.id.crop_square_button;
      AppCompatTextView cropSquareButton = ViewBindings.findChildViewById(rootView, id);
      if (cropSquareButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.pdf_view;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached after all nine lookups succeed; the cast throws ClassCastException if the root is
      // not a MotionLayout.
      return new DialogEditFileBinding((MotionLayout) rootView, cropButton, cropLandscapeButton,
          cropPortraitButton, cropSquareButton, deleteButton, editButton, image, pdfView,
          progressBar);
    }
    // Maps the failing id to its resource name so the exception below names the absent entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
