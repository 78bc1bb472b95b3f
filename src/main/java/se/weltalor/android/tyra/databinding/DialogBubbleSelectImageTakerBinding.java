/*
 * Binds a layout whose root is a BubbleLayout containing two sets of barrier, icon, text and click
 * view, one set under camera names and one under library names. inflate attaches the root to the
 * parent only on request and then defers to bind. bind resolves all eight children by id, throws
 * on the first that is absent, and otherwise builds the binding with every field non-null. getRoot
 * narrows the ViewBinding return type to BubbleLayout, so callers need no cast.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daasuu.bl.BubbleLayout;

import se.weltalor.android.tyra.R;

public final class DialogBubbleSelectImageTakerBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final Barrier cameraBarrier;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final TextView cameraText;

  /**
   * Typed as a plain View, so any kind of view carrying this id satisfies the lookup, and no
   * widget-specific methods are exposed for it.
   */
  @NonNull
  public final View imageCameraClick;

  @NonNull
  public final View imageLibraryClick;

  @NonNull
  public final Barrier libraryBarrier;

  @NonNull
  public final ImageView libraryIcon;

  @NonNull
  public final TextView libraryText;

  private DialogBubbleSelectImageTakerBinding(@NonNull BubbleLayout rootView,
      @NonNull Barrier cameraBarrier, @NonNull ImageView cameraIcon,
      @NonNull TextView cameraText, @NonNull View imageCameraClick,
      @NonNull View imageLibraryClick, @NonNull Barrier libraryBarrier,
      @NonNull ImageView libraryIcon, @NonNull TextView libraryText) {
    this.rootView = rootView;
    this.cameraBarrier = cameraBarrier;
    this.cameraIcon = cameraIcon;
    this.cameraText = cameraText;
    this.imageCameraClick = imageCameraClick;
    this.imageLibraryClick = imageLibraryClick;
    this.libraryBarrier = libraryBarrier;
    this.libraryIcon = libraryIcon;
    this.libraryText = libraryText;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBubbleSelectImageTakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBubbleSelectImageTakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root for bind; with true,
    // LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.dialog_bubble_select_image_taker, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBubbleSelectImageTakerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first null. For example, if both cameraIcon and
    // libraryText are absent, the break leaves id at R.id.cameraIcon and only that name is
    // reported.
    missingId: {
      id = R.id.cameraBarrier;
      Barrier cameraBarrier = ViewBindings.findChildViewById(rootView, id);
      if (cameraBarrier == null) {
        break missingId;
      }

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.cameraText;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.image_camera_click;
      View imageCameraClick = ViewBindings.findChildViewById(rootView, id);
      if (imageCameraClick == null) {
        break missingId;
      }

      id = R.id.image_library_click;
      View imageLibraryClick = ViewBindings.findChildViewById(rootView, id);
      if (imageLibraryClick == null) {
        break missingId;
      }

      id = R.id.libraryBarrier;
      Barrier libraryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (libraryBarrier == null) {
        break missingId;
      }

      id = R.id.libraryIcon;
      ImageView libraryIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryIcon == null) {
        break missingId;
      }

      id = R.id.libraryText;
      TextView libraryText = ViewBindings.findChildViewById(rootView, id);
      if (libraryText == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast fails with ClassCastException when
      // the inflated root is not a BubbleLayout.
      return new DialogBubbleSelectImageTakerBinding((BubbleLayout) rootView, cameraBarrier,
          cameraIcon, cameraText, imageCameraClick, imageLibraryClick, libraryBarrier, libraryIcon,
          libraryText);
    }
    // getResourceName turns the int id into its package:type/name form, so the message ends in
    // something like id/image_camera_click rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
