/*
 * Gives typed final fields for the dialog_default_kid_folder layout, a ConstraintLayout with an
 * explanation text, a header, a text input, an extended floating action button and a Material
 * check box. Both inflate methods end in bind, which finds the five children by id and either
 * returns a complete instance or throws, naming the first absent id.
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
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogDefaultKidFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final TextView header;

  /**
   * Holds the TextInputLayout wrapper, not the editable field; entered text is reached through its
   * getEditText child.
   */
  @NonNull
  public final TextInputLayout name;

  @NonNull
  public final ExtendedFloatingActionButton saveButton;

  @NonNull
  public final MaterialCheckBox shareWithParents;

  private DialogDefaultKidFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView explanationText, @NonNull TextView header, @NonNull TextInputLayout name,
      @NonNull ExtendedFloatingActionButton saveButton,
      @NonNull MaterialCheckBox shareWithParents) {
    this.rootView = rootView;
    this.explanationText = explanationText;
    this.header = header;
    this.name = name;
    this.saveButton = saveButton;
    this.shareWithParents = shareWithParents;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDefaultKidFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent only for the root's layout params; attachToParent true then adds the
   * root with addView, which needs a non-null parent.
   */
  @NonNull
  public static DialogDefaultKidFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_default_kid_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDefaultKidFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order from explanation_text to share_with_parents, so if header and
    // name are both absent the error names header.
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

      id = R.id.name;
      TextInputLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      // The cast assumes a ConstraintLayout root; another root type throws ClassCastException
      // here, after all five lookups have passed.
      return new DialogDefaultKidFolderBinding((ConstraintLayout) rootView, explanationText, header,
          name, saveButton, shareWithParents);
    }
    // Reports the missing view by resource name rather than returning null, so callers never hold
    // a binding with empty fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
