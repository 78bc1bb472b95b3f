/*
 * Binds the dialog_upload_document_layout views, which are cancel and ok buttons, a CheckBox and
 * two text views, under a ConstraintLayout root. inflate produces the root view and hands it to
 * bind, which looks up each child by id in a fixed order. A single missing child ends bind with a
 * NullPointerException that carries its resource name, so callers never see a partly filled
 * binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogUploadDocumentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton okButton;

  /**
   * A plain CheckBox; its checked state is read and written by callers through this reference, not
   * tracked in the binding.
   */
  @NonNull
  public final CheckBox signCheckBox;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView text;

  private DialogUploadDocumentLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton okButton,
      @NonNull CheckBox signCheckBox, @NonNull TextView subText, @NonNull TextView text) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.signCheckBox = signCheckBox;
    this.subText = subText;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment; the caller adds getRoot()
    // wherever needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadDocumentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is returned for bind to cast.
    View root = inflater.inflate(R.layout.dialog_upload_document_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadDocumentLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in `id`.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Order of checks is cancel_button, ok_button, sign_checkBox, sub_text, text; the first
      // absent one is the one reported.
      id = R.id.ok_button;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.sign_checkBox;
      CheckBox signCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (signCheckBox == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Construction happens only on the path where all five lookups returned non-null views.
      return new DialogUploadDocumentLayoutBinding((ConstraintLayout) rootView, cancelButton,
          okButton, signCheckBox, subText, text);
    }
    // Example: if sub_text is absent, id equals R.id.sub_text at the break, and getResourceName
    // turns it into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
