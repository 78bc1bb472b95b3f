/*
 * Binds the add-child dialog layout, whose root is a material card, to typed fields for a text
 * input and its layout, a title, an image, two constraint layouts, a cancel button and two save
 * buttons. inflate builds the view and hands it to bind, or callers pass an inflated view to bind
 * directly. bind checks nine required descendants in a fixed order and casts the root once. That
 * cast supplies both the private rootView and the public root field. The first id that cannot be
 * found ends the lookup with an exception naming it.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingAdminAddChildDniDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminAddChildDniEdit;

  @NonNull
  public final Button invoiceTrackingAdminAddEditRecipientCancelBtn;

  @NonNull
  public final MaterialButton invoiceTrackingAdminAddEditRecipientSaveButton;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay;

  @NonNull
  public final ImageView invoiceTrackingAdminEditDialogUserCheck;

  @NonNull
  public final Button invoiceTrackingAdminEditDialogsSaveBtn;

  @NonNull
  public final TextView invoiceTrackingAdminEditDialogsTitle;

  @NonNull
  public final MaterialCardView root;

  @NonNull
  public final TextInputLayout textInputLayout11;

  private InvoiceTrackingAdminAddChildDniDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull TextInputEditText invoiceTrackingAdminAddChildDniEdit,
      @NonNull Button invoiceTrackingAdminAddEditRecipientCancelBtn,
      @NonNull MaterialButton invoiceTrackingAdminAddEditRecipientSaveButton,
      @NonNull ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay,
      @NonNull ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay,
      @NonNull ImageView invoiceTrackingAdminEditDialogUserCheck,
      @NonNull Button invoiceTrackingAdminEditDialogsSaveBtn,
      @NonNull TextView invoiceTrackingAdminEditDialogsTitle, @NonNull MaterialCardView root,
      @NonNull TextInputLayout textInputLayout11) {
    this.rootView = rootView;
    this.invoiceTrackingAdminAddChildDniEdit = invoiceTrackingAdminAddChildDniEdit;
    this.invoiceTrackingAdminAddEditRecipientCancelBtn = invoiceTrackingAdminAddEditRecipientCancelBtn;
    this.invoiceTrackingAdminAddEditRecipientSaveButton = invoiceTrackingAdminAddEditRecipientSaveButton;
    this.invoiceTrackingAdminEditDialogBaseConstraintLay = invoiceTrackingAdminEditDialogBaseConstraintLay;
    this.invoiceTrackingAdminEditDialogTopLinLay = invoiceTrackingAdminEditDialogTopLinLay;
    this.invoiceTrackingAdminEditDialogUserCheck = invoiceTrackingAdminEditDialogUserCheck;
    this.invoiceTrackingAdminEditDialogsSaveBtn = invoiceTrackingAdminEditDialogsSaveBtn;
    this.invoiceTrackingAdminEditDialogsTitle = invoiceTrackingAdminEditDialogsTitle;
    this.root = root;
    this.textInputLayout11 = textInputLayout11;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingAdminAddChildDniDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the card is built without parent layout params and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingAdminAddChildDniDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the card itself, which bind needs; attaching here would
    // return the parent instead.
    View root = inflater.inflate(R.layout.invoice_tracking_admin_add_child_dni_dialog_fragment, parent, false);
    // The parent must be non-null when attachToParent is true, because the card is added to it
    // with addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingAdminAddChildDniDialogFragmentBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // Each lookup sets id before searching, so on a break id holds the view that was missing; if
      // the edit field and the title are both absent, the message names the edit field.
      id = R.id.invoice_tracking_admin_add_child_dni_edit;
      TextInputEditText invoiceTrackingAdminAddChildDniEdit = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddChildDniEdit == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_edit_recipient_cancel_btn;
      Button invoiceTrackingAdminAddEditRecipientCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddEditRecipientCancelBtn == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_add_edit_recipient_save_button;
      MaterialButton invoiceTrackingAdminAddEditRecipientSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddEditRecipientSaveButton == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialog_base_constraint_lay;
      ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogBaseConstraintLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialog_top_lin_lay;
      ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogTopLinLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialog_user_check;
      ImageView invoiceTrackingAdminEditDialogUserCheck = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogUserCheck == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialogs_save_btn;
      Button invoiceTrackingAdminEditDialogsSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogsSaveBtn == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_dialogs_title;
      TextView invoiceTrackingAdminEditDialogsTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogsTitle == null) {
        break missingId;
      }

      // The cast comes before the textInputLayout11 lookup. A root of another type therefore
      // throws ClassCastException even when that last child is also missing.
      MaterialCardView root = (MaterialCardView) rootView;

      id = R.id.textInputLayout11;
      TextInputLayout textInputLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout11 == null) {
        break missingId;
      }

      // The cast root is passed twice, as rootView and as root, so getRoot() and the root field
      // always return the same card.
      return new InvoiceTrackingAdminAddChildDniDialogFragmentBinding((MaterialCardView) rootView,
          invoiceTrackingAdminAddChildDniEdit, invoiceTrackingAdminAddEditRecipientCancelBtn,
          invoiceTrackingAdminAddEditRecipientSaveButton,
          invoiceTrackingAdminEditDialogBaseConstraintLay, invoiceTrackingAdminEditDialogTopLinLay,
          invoiceTrackingAdminEditDialogUserCheck, invoiceTrackingAdminEditDialogsSaveBtn,
          invoiceTrackingAdminEditDialogsTitle, root, textInputLayout11);
    }
    // Reached only by a break. getResourceName turns the saved id into its full package:type/entry
    // name for the message, so a missing title is reported by its id name rather than by its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
