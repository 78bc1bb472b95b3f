/*
 * Binds a document category item layout whose root is a ConstraintLayout and exposes eight child
 * views, among them the MaterialCardView headerHolder and several image and text views. bind walks
 * the eight ids in a fixed order and stops at the first one with no matching view, throwing with
 * that id's resource name. Only when every lookup succeeds does it build the binding.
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

public final class ViewholderDocumentCategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryArrow;

  @NonNull
  public final TextView fileNr;

  @NonNull
  public final TextView freeText;

  /**
   * headerHolder is typed as MaterialCardView, so the view under this id must be a card view, or
   * the cast on assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView headerHolder;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView holderSeperator;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView unreadLabel;

  /**
   * Private constructor; every argument comes from a lookup in bind that was already checked
   * against null, which keeps the NonNull annotations true.
   */
  private ViewholderDocumentCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryArrow, @NonNull TextView fileNr, @NonNull TextView freeText,
      @NonNull MaterialCardView headerHolder, @NonNull ImageView headerImage,
      @NonNull ImageView holderSeperator, @NonNull TextView name, @NonNull ImageView unreadLabel) {
    this.rootView = rootView;
    this.categoryArrow = categoryArrow;
    this.fileNr = fileNr;
    this.freeText = freeText;
    this.headerHolder = headerHolder;
    this.headerImage = headerImage;
    this.holderSeperator = holderSeperator;
    this.name = name;
    this.unreadLabel = unreadLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderDocumentCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderDocumentCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater compute layout params from the parent without
    // adding the view; the optional addView below then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.viewholder_document_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderDocumentCategoryItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Each step overwrites id before its lookup, so when a break leaves the block, id names the
    // missing view. With header_holder absent, for example, the message reports header_holder even
    // though the later ids were never checked.
    missingId: {
      id = R.id.category_arrow;
      ImageView categoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (categoryArrow == null) {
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

      id = R.id.holder_seperator;
      ImageView holderSeperator = ViewBindings.findChildViewById(rootView, id);
      if (holderSeperator == null) {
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

      // Reached only when all eight lookups found a view; the root cast requires a
      // ConstraintLayout.
      return new ViewholderDocumentCategoryItemBinding((ConstraintLayout) rootView, categoryArrow,
          fileNr, freeText, headerHolder, headerImage, holderSeperator, name, unreadLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
