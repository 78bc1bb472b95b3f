/*
 * Binds a document folder item layout, exposing ten children of its ConstraintLayout root. These
 * are the endTextBarrier Barrier, image views such as headerImage, headerImageArchivedIcon and
 * menuButton, and text views such as name and unsignedLabel. inflate builds the tree and hands its
 * root to bind. bind looks each id up in turn and either returns a complete binding or throws
 * naming the first id not found.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderDocumentFolderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper with no drawn content, yet bind still requires it and
   * fails if its id is absent.
   */
  @NonNull
  public final Barrier endTextBarrier;

  @NonNull
  public final TextView fileNr;

  @NonNull
  public final TextView freeText;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView headerImageArchivedIcon;

  @NonNull
  public final ImageView holderSeperator;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView unreadLabel;

  @NonNull
  public final TextView unsignedLabel;

  /**
   * Private, so a binding exists only through bind after all ten lookups have succeeded.
   */
  private ViewholderDocumentFolderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier endTextBarrier, @NonNull TextView fileNr, @NonNull TextView freeText,
      @NonNull ImageView headerImage, @NonNull ImageView headerImageArchivedIcon,
      @NonNull ImageView holderSeperator, @NonNull ImageView menuButton, @NonNull TextView name,
      @NonNull ImageView unreadLabel, @NonNull TextView unsignedLabel) {
    this.rootView = rootView;
    this.endTextBarrier = endTextBarrier;
    this.fileNr = fileNr;
    this.freeText = freeText;
    this.headerImage = headerImage;
    this.headerImageArchivedIcon = headerImageArchivedIcon;
    this.holderSeperator = holderSeperator;
    this.menuButton = menuButton;
    this.name = name;
    this.unreadLabel = unreadLabel;
    this.unsignedLabel = unsignedLabel;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type; it returns the
   * same view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderDocumentFolderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false: the root is returned without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderDocumentFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false so the call returns the item root; addView below
    // does the attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.viewholder_document_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderDocumentFolderItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // The block label and the id variable form the error path. If unread_label were the only
    // absent view, eight lookups would succeed and id would hold R.id.unread_label when the break
    // runs. unsigned_label would never be looked up.
    missingId: {
      id = R.id.end_text_barrier;
      Barrier endTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endTextBarrier == null) {
        break missingId;
      }

      id = R.id.file_nr;
      TextView fileNr = ViewBindings.findChildViewById(rootView, id);
      if (fileNr == null) {
        break missingId;
      }

      id = R.id.free_text;
      TextView freeText = ViewBindings.findChildViewById(rootView, id);
      if (freeText == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_image_archived_icon;
      // Each lookup casts its result to the declared type on assignment, so a view of another type
      // under this id throws ClassCastException instead of breaking.
      ImageView headerImageArchivedIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerImageArchivedIcon == null) {
        break missingId;
      }

      id = R.id.holder_seperator;
      ImageView holderSeperator = ViewBindings.findChildViewById(rootView, id);
      if (holderSeperator == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.unread_label;
      ImageView unreadLabel = ViewBindings.findChildViewById(rootView, id);
      if (unreadLabel == null) {
        break missingId;
      }

      id = R.id.unsigned_label;
      TextView unsignedLabel = ViewBindings.findChildViewById(rootView, id);
      if (unsignedLabel == null) {
        break missingId;
      }

      // Reached only when all ten views exist; the cast needs a ConstraintLayout root.
      return new ViewholderDocumentFolderItemBinding((ConstraintLayout) rootView, endTextBarrier,
          fileNr, freeText, headerImage, headerImageArchivedIcon, holderSeperator, menuButton, name,
          unreadLabel, unsignedLabel);
    }
    // The resource name makes the exception identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
