/*
 * Binds the dialog_external_link layout, rooted in a ConstraintLayout, to seven typed child views,
 * including two text input layouts, an edit text, a floating action button and a checkbox. The
 * inflate methods inflate the layout and pass the root to bind. bind checks the IDs in order and
 * either builds the immutable binding or throws naming the first missing ID.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogExternalLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final TextView header;

  /**
   * Only the wrapping layout of this field is bound; its inner edit text can be reached through
   * the TextInputLayout itself, for example with getEditText.
   */
  @NonNull
  public final TextInputLayout link;

  @NonNull
  public final TextInputLayout linkName;

  /**
   * The edit text inside the link_name input, bound directly in addition to its wrapping layout.
   */
  @NonNull
  public final TextInputEditText linkNameEdit;

  /**
   * Typed as an ExtendedFloatingActionButton; the layout element with this ID must be one, or the
   * assignment from the lookup fails with a ClassCastException.
   */
  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  @NonNull
  public final MaterialCheckBox shareWithParents;

  private DialogExternalLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explanationText, @NonNull TextView header, @NonNull TextInputLayout link,
      @NonNull TextInputLayout linkName, @NonNull TextInputEditText linkNameEdit,
      @NonNull ExtendedFloatingActionButton saveButton,
      @NonNull MaterialCheckBox shareWithParents) {
    this.rootView = rootView;
    this.explanationText = explanationText;
    this.header = header;
    this.link = link;
    this.linkName = linkName;
    this.linkNameEdit = linkNameEdit;
    this.saveButton = saveButton;
    this.shareWithParents = shareWithParents;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but attaching happens only through the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_external_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExternalLinkBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // A null result from any lookup breaks out here, leaving id set to the resource that was
    // absent.
    missingId: {
      id = R.id.explanation_text;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.link;
      TextInputLayout link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.link_name;
      TextInputLayout linkName = ViewBindings.findChildViewById(rootView, id);
      if (linkName == null) {
        break missingId;
      }

      id = R.id.link_name_edit;
      TextInputEditText linkNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (linkNameEdit == null) {
        break missingId;
      }

      id = R.id.save_button;
      ExtendedFloatingActionButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.share_with_parents;
      MaterialCheckBox shareWithParents = ViewBindings.findChildViewById(rootView, id);
      if (shareWithParents == null) {
        break missingId;
      }

      // Runs only when all seven views were found; the root must be a ConstraintLayout for the
      // cast to hold.
      return new DialogExternalLinkBinding((ConstraintLayout) rootView, explanationText, header,
          link, linkName, linkNameEdit, saveButton, shareWithParents);
    }
    // With both link and link_name absent, link is checked first, so the message names only link.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
