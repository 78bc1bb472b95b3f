/*
 * Binds the lost_and_found_bottom_sheet_dialog layout: a CoordinatorLayout root holding a heading
 * and three action TextViews for the camera, the gallery and removing a photo. inflate builds the
 * layout and calls bind, which looks up the four children in order and throws, naming the first id
 * it did not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class LostAndFoundBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView lostAndFoundBottomSheetHeading;

  /**
   * The action entries are typed as TextView, so bind requires that class or a subclass under each
   * id.
   */
  @NonNull
  public final TextView lostAndFoundBtnAddPhotoCamera;

  @NonNull
  public final TextView lostAndFoundBtnAddPhotoGallery;

  @NonNull
  public final TextView lostAndFoundBtnRemovePhoto;

  /**
   * Private, and reached only from bind after all four lookups succeed.
   */
  private LostAndFoundBottomSheetDialogBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView lostAndFoundBottomSheetHeading,
      @NonNull TextView lostAndFoundBtnAddPhotoCamera,
      @NonNull TextView lostAndFoundBtnAddPhotoGallery,
      @NonNull TextView lostAndFoundBtnRemovePhoto) {
    this.rootView = rootView;
    this.lostAndFoundBottomSheetHeading = lostAndFoundBottomSheetHeading;
    this.lostAndFoundBtnAddPhotoCamera = lostAndFoundBtnAddPhotoCamera;
    this.lostAndFoundBtnAddPhotoGallery = lostAndFoundBtnAddPhotoGallery;
    this.lostAndFoundBtnRemovePhoto = lostAndFoundBtnRemovePhoto;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LostAndFoundBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LostAndFoundBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the parent only shapes layout params. When
    // attachToParent is true, the attachment below requires a non-null parent.
    View root = inflater.inflate(R.layout.lost_and_found_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LostAndFoundBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    // The order is heading, camera, gallery, remove. With camera and remove both missing, the
    // break comes at camera and only that id is reported.
    missingId: {
      id = R.id.lost_and_found_bottom_sheet_heading;
      // Layout ids use snake_case while fields use camelCase, so each id constant here must match
      // the layout file.
      TextView lostAndFoundBottomSheetHeading = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundBottomSheetHeading == null) {
        break missingId;
      }

      id = R.id.lost_and_found_btn_add_photo_camera;
      TextView lostAndFoundBtnAddPhotoCamera = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundBtnAddPhotoCamera == null) {
        break missingId;
      }

      id = R.id.lost_and_found_btn_add_photo_gallery;
      TextView lostAndFoundBtnAddPhotoGallery = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundBtnAddPhotoGallery == null) {
        break missingId;
      }

      id = R.id.lost_and_found_btn_remove_photo;
      TextView lostAndFoundBtnRemovePhoto = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundBtnRemovePhoto == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view given to bind is not a
      // CoordinatorLayout.
      return new LostAndFoundBottomSheetDialogBinding((CoordinatorLayout) rootView,
          lostAndFoundBottomSheetHeading, lostAndFoundBtnAddPhotoCamera,
          lostAndFoundBtnAddPhotoGallery, lostAndFoundBtnRemovePhoto);
    }
    // Runs only after a break, with id holding the value of the failed lookup. The name has the
    // form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
