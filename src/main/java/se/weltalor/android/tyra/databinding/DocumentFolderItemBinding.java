/*
 * Maps an item layout's two images and title to typed fields. Either inflate overload inflates the
 * layout, may attach it to a parent, and calls bind on the root. bind checks the three ids in a
 * fixed order and either returns the holder or throws naming the first id it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DocumentFolderItemBinding implements ViewBinding {
  /**
   * getRoot returns this; bind sets it by casting, so the root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView folderImage;

  @NonNull
  public final ImageView folderSelected;

  @NonNull
  public final TextView folderTitle;

  /**
   * Reached only from bind after all three lookups succeed, so no field is null.
   */
  private DocumentFolderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView folderImage, @NonNull ImageView folderSelected,
      @NonNull TextView folderTitle) {
    this.rootView = rootView;
    this.folderImage = folderImage;
    this.folderSelected = folderSelected;
    this.folderTitle = folderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root whose layout parameters are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the item's own root, while the parent
    // still shapes its layout parameters.
    View root = inflater.inflate(R.layout.document_folder_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentFolderItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Either returns a full binding or breaks with id naming the missing child.
    missingId: {
      id = R.id.folderImage;
      ImageView folderImage = ViewBindings.findChildViewById(rootView, id);
      if (folderImage == null) {
        break missingId;
      }

      id = R.id.folderSelected;
      ImageView folderSelected = ViewBindings.findChildViewById(rootView, id);
      if (folderSelected == null) {
        break missingId;
      }

      id = R.id.folderTitle;
      TextView folderTitle = ViewBindings.findChildViewById(rootView, id);
      if (folderTitle == null) {
        break missingId;
      }

      // ClassCastException if the root is not a ConstraintLayout.
      return new DocumentFolderItemBinding((ConstraintLayout) rootView, folderImage, folderSelected,
          folderTitle);
    }
    // If folderSelected and folderTitle are both absent, only folderSelected is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
