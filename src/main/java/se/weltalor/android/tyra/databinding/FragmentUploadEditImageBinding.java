/*
 * Binds a layout with a FrameLayout root and one required ImageView. inflate expands
 * R.layout.fragment_upload_edit_image, adds it to a parent if asked, and calls bind. bind looks up
 * upload_edit_image_image_view and builds the binding, or throws naming that id if it is missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentUploadEditImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView uploadEditImageImageView;

  private FragmentUploadEditImageBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView uploadEditImageImageView) {
    this.rootView = rootView;
    this.uploadEditImageImageView = uploadEditImageImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadEditImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadEditImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that the root, not the parent, is returned; attachToParent true needs
    // a non-null parent because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_upload_edit_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadEditImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup searches only the views below rootView, so this ImageView has to be a
      // descendant of the FrameLayout root and cannot be the root itself.
      id = R.id.upload_edit_image_image_view;
      ImageView uploadEditImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (uploadEditImageImageView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout, otherwise ClassCastException is
      // thrown.
      return new FragmentUploadEditImageBinding((FrameLayout) rootView, uploadEditImageImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
