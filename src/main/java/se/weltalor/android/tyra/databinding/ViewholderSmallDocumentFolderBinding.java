/*
 * Binds the viewholder_small_document_folder layout: a ConstraintLayout root with six ImageViews,
 * one TextView and one MaterialCardView. inflate builds the tree and bind resolves all eight ids
 * beneath the root in a fixed order, creating the binding only once each view is found. The first
 * absent view stops bind with a NullPointerException carrying its resource name. The final fields
 * point at the same views for the binding's lifetime.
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

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * View binding for viewholder_small_document_folder: a folder row with icon, name, edit button and
 * selection mark.
 */
public final class ViewholderSmallDocumentFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ImageView folderImage;

  @NonNull
  public final ImageView folderImageUsers;

  @NonNull
  public final TextView folderName;

  /**
   * Typed as MaterialCardView, so card properties are available without a cast.
   */
  @NonNull
  public final MaterialCardView headerHolder;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView selectedBackground;

  @NonNull
  public final ImageView selectedLabel;

  /**
   * Private; bind is the only caller and passes only views it has null-checked.
   */
  private ViewholderSmallDocumentFolderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView editButton, @NonNull ImageView folderImage, @NonNull ImageView folderImageUsers, @NonNull TextView folderName, @NonNull MaterialCardView headerHolder, @NonNull ImageView headerImage, @NonNull ImageView selectedBackground, @NonNull ImageView selectedLabel) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.folderImage = folderImage;
    this.folderImageUsers = folderImageUsers;
    this.folderName = folderName;
    this.headerHolder = headerHolder;
    this.headerImage = headerImage;
    this.selectedBackground = selectedBackground;
    this.selectedLabel = selectedLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSmallDocumentFolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is not attached and its layout_ attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSmallDocumentFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the new root; attaching afterwards with addView needs parent to
    // be non-null.
    View root = inflater.inflate(R.layout.viewholder_small_document_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSmallDocumentFolderBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // With both header_image and selected_label missing, the order below makes the message name
    // header_image.
    missingId: {
      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.folder_image;
      ImageView folderImage = ViewBindings.findChildViewById(rootView, id);
      if (folderImage == null) {
        break missingId;
      }

      // folder_image_users is a separate required view from folder_image, so a layout holding only
      // one of the two fails either at this check or at the one before it.
      id = R.id.folder_image_users;
      ImageView folderImageUsers = ViewBindings.findChildViewById(rootView, id);
      if (folderImageUsers == null) {
        break missingId;
      }

      id = R.id.folder_name;
      TextView folderName = ViewBindings.findChildViewById(rootView, id);
      if (folderName == null) {
        break missingId;
      }

      id = R.id.header_holder;
      MaterialCardView headerHolder = ViewBindings.findChildViewById(rootView, id);
      if (headerHolder == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.selected_background;
      ImageView selectedBackground = ViewBindings.findChildViewById(rootView, id);
      if (selectedBackground == null) {
        break missingId;
      }

      id = R.id.selected_label;
      ImageView selectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectedLabel == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new ViewholderSmallDocumentFolderBinding((ConstraintLayout) rootView, editButton, folderImage, folderImageUsers, folderName, headerHolder, headerImage, selectedBackground, selectedLabel);
    }
    // Resolved as package:type/entry, for example ending in id/edit_button when the edit button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
