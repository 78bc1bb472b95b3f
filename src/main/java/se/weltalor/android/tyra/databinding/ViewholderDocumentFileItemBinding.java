/*
 * Binds a document file item row: one ConstraintLayout root holding fourteen children. These
 * include the endTextBarrier Barrier, image views such as favoriteIcon and menuButton, and text
 * views such as dateLabel and signedLabel. bind resolves all fourteen ids in a fixed order before
 * constructing anything, so a binding always carries every view. An absent view ends the attempt
 * with an exception naming it. Both inflate overloads funnel into bind.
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

public final class ViewholderDocumentFileItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as ConstraintLayout rather than the
   * plain View that ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateLabel;

  /**
   * endTextBarrier is a ConstraintLayout helper rather than a visible widget; a Barrier positions
   * itself from the views it references, yet it is bound and null-checked like the others.
   */
  @NonNull
  public final Barrier endTextBarrier;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView fileNr;

  @NonNull
  public final TextView freeText;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final ImageView holderSeperator;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView signatureIcon;

  @NonNull
  public final TextView signedLabel;

  @NonNull
  public final ImageView unreadLabel;

  @NonNull
  public final TextView userOwnerLabel;

  @NonNull
  public final ImageView userSharedIcon;

  /**
   * Arguments follow the same order as the lookups in bind; each is stored unchanged in the
   * matching public final field.
   */
  private ViewholderDocumentFileItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateLabel, @NonNull Barrier endTextBarrier,
      @NonNull ImageView favoriteIcon, @NonNull TextView fileNr, @NonNull TextView freeText,
      @NonNull ImageView headerImage, @NonNull ImageView holderSeperator,
      @NonNull ImageView menuButton, @NonNull TextView name, @NonNull ImageView signatureIcon,
      @NonNull TextView signedLabel, @NonNull ImageView unreadLabel,
      @NonNull TextView userOwnerLabel, @NonNull ImageView userSharedIcon) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.endTextBarrier = endTextBarrier;
    this.favoriteIcon = favoriteIcon;
    this.fileNr = fileNr;
    this.freeText = freeText;
    this.headerImage = headerImage;
    this.holderSeperator = holderSeperator;
    this.menuButton = menuButton;
    this.name = name;
    this.signatureIcon = signatureIcon;
    this.signedLabel = signedLabel;
    this.unreadLabel = unreadLabel;
    this.userOwnerLabel = userOwnerLabel;
    this.userSharedIcon = userSharedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderDocumentFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderDocumentFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with false so it returns the item root instead of parent; when
    // attachToParent is set, addView attaches that root, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.viewholder_document_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderDocumentFileItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Every lookup writes its id before searching, so the value left in id after a break belongs
    // to the missing view. If only menu_button is absent, the seven earlier lookups succeed, id
    // becomes R.id.menu_button, and the six later ids are never checked.
    missingId: {
      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.end_text_barrier;
      // The lookup result is cast to Barrier on assignment; a different view type under this id
      // throws ClassCastException instead of reaching the null check.
      Barrier endTextBarrier = ViewBindings.findChildViewById(rootView, id);
      if (endTextBarrier == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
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

      id = R.id.signature_icon;
      ImageView signatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (signatureIcon == null) {
        break missingId;
      }

      id = R.id.signed_label;
      TextView signedLabel = ViewBindings.findChildViewById(rootView, id);
      if (signedLabel == null) {
        break missingId;
      }

      id = R.id.unread_label;
      ImageView unreadLabel = ViewBindings.findChildViewById(rootView, id);
      if (unreadLabel == null) {
        break missingId;
      }

      id = R.id.user_owner_label;
      TextView userOwnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (userOwnerLabel == null) {
        break missingId;
      }

      id = R.id.user_shared_icon;
      ImageView userSharedIcon = ViewBindings.findChildViewById(rootView, id);
      if (userSharedIcon == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups succeeded; the root itself must be a ConstraintLayout
      // for the cast.
      return new ViewholderDocumentFileItemBinding((ConstraintLayout) rootView, dateLabel,
          endTextBarrier, favoriteIcon, fileNr, freeText, headerImage, holderSeperator, menuButton,
          name, signatureIcon, signedLabel, unreadLabel, userOwnerLabel, userSharedIcon);
    }
    // Turns the numeric id back into its resource name, so the exception says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
