/*
 * Gives typed access to the views of the dialog_edit_image layout: a MotionLayout root, four crop
 * controls, delete and edit buttons, and an image. Both inflate overloads build the view tree and
 * pass it to bind. bind can also wrap a tree that was inflated elsewhere. It resolves all seven
 * children and builds the holder only when every one is found, so a returned instance never has a
 * null field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogEditImageBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ImageButton cropButton;

  @NonNull
  public final ImageButton cropLandscapeButton;

  @NonNull
  public final ImageButton cropPortraitButton;

  /**
   * Typed as a text view, unlike the other crop controls, so callers must treat its content as
   * text rather than an image.
   */
  @NonNull
  public final AppCompatTextView cropSquareButton;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final ImageView image;

  private DialogEditImageBinding(@NonNull MotionLayout rootView, @NonNull ImageButton cropButton,
      @NonNull ImageButton cropLandscapeButton, @NonNull ImageButton cropPortraitButton,
      @NonNull AppCompatTextView cropSquareButton, @NonNull ImageButton deleteButton,
      @NonNull ImageButton editButton, @NonNull ImageView image) {
    this.rootView = rootView;
    this.cropButton = cropButton;
    this.cropLandscapeButton = cropLandscapeButton;
    this.cropPortraitButton = cropPortraitButton;
    this.cropSquareButton = cropSquareButton;
    this.deleteButton = deleteButton;
    this.editButton = editButton;
    this.image = image;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the dialog root itself, and parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.dialog_edit_image, parent, false);
    // The attach is done by hand; with attachToParent true and a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditImageBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id on the first view not found. For
    // example, if crop_button is found but crop_landscape_button is not, the message names
    // crop_landscape_button and the later lookups never run.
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

      // This cast throws a ClassCastException if the given root is not a MotionLayout.
      return new DialogEditImageBinding((MotionLayout) rootView, cropButton, cropLandscapeButton,
          cropPortraitButton, cropSquareButton, deleteButton, editButton, image);
    }
    // The numeric id becomes a readable resource name, so the exception shows which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
