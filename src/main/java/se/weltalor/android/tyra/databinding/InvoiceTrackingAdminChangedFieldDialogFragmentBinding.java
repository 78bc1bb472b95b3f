/*
 * Holds typed references to the views of the invoice_tracking_admin_changed_field_dialog_fragment
 * layout, whose root is a MaterialCardView. inflate builds that layout and hands its root to bind,
 * and bind can also be called directly on an existing tree. bind looks up thirteen child IDs in
 * order and constructs the binding only after all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID. The fields are final and set once in the
 * private constructor.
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

/**
 * View binding for the {@code invoice_tracking_admin_changed_field_dialog_fragment} layout.
 */
public final class InvoiceTrackingAdminChangedFieldDialogFragmentBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; unlike the add-dialog binding, no second public
   * field holds the root.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminChangedFieldDialogBaseConstraintLay;

  @NonNull
  public final MaterialButton invoiceTrackingAdminChangedFieldDialogDiscard;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminChangedFieldDialogNew;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminChangedFieldDialogOld;

  @NonNull
  public final MaterialButton invoiceTrackingAdminChangedFieldDialogSave;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminChangedFieldDialogTopLinLay;

  @NonNull
  public final ImageView invoiceTrackingAdminChangedFieldDialogUserCheck;

  @NonNull
  public final Button invoiceTrackingAdminChangedFieldDialogsCancelBtn;

  @NonNull
  public final Button invoiceTrackingAdminChangedFieldDialogsSaveBtn;

  @NonNull
  public final TextView invoiceTrackingAdminChangedFieldDialogsTitle;

  @NonNull
  public final TextInputLayout textInputLayout12;

  @NonNull
  public final TextInputLayout textInputLayout14;

  private InvoiceTrackingAdminChangedFieldDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageView6,
      @NonNull ConstraintLayout invoiceTrackingAdminChangedFieldDialogBaseConstraintLay,
      @NonNull MaterialButton invoiceTrackingAdminChangedFieldDialogDiscard,
      @NonNull TextInputEditText invoiceTrackingAdminChangedFieldDialogNew,
      @NonNull TextInputEditText invoiceTrackingAdminChangedFieldDialogOld,
      @NonNull MaterialButton invoiceTrackingAdminChangedFieldDialogSave,
      @NonNull ConstraintLayout invoiceTrackingAdminChangedFieldDialogTopLinLay,
      @NonNull ImageView invoiceTrackingAdminChangedFieldDialogUserCheck,
      @NonNull Button invoiceTrackingAdminChangedFieldDialogsCancelBtn,
      @NonNull Button invoiceTrackingAdminChangedFieldDialogsSaveBtn,
      @NonNull TextView invoiceTrackingAdminChangedFieldDialogsTitle,
      @NonNull TextInputLayout textInputLayout12, @NonNull TextInputLayout textInputLayout14) {
    this.rootView = rootView;
    this.imageView6 = imageView6;
    this.invoiceTrackingAdminChangedFieldDialogBaseConstraintLay = invoiceTrackingAdminChangedFieldDialogBaseConstraintLay;
    this.invoiceTrackingAdminChangedFieldDialogDiscard = invoiceTrackingAdminChangedFieldDialogDiscard;
    this.invoiceTrackingAdminChangedFieldDialogNew = invoiceTrackingAdminChangedFieldDialogNew;
    this.invoiceTrackingAdminChangedFieldDialogOld = invoiceTrackingAdminChangedFieldDialogOld;
    this.invoiceTrackingAdminChangedFieldDialogSave = invoiceTrackingAdminChangedFieldDialogSave;
    this.invoiceTrackingAdminChangedFieldDialogTopLinLay = invoiceTrackingAdminChangedFieldDialogTopLinLay;
    this.invoiceTrackingAdminChangedFieldDialogUserCheck = invoiceTrackingAdminChangedFieldDialogUserCheck;
    this.invoiceTrackingAdminChangedFieldDialogsCancelBtn = invoiceTrackingAdminChangedFieldDialogsCancelBtn;
    this.invoiceTrackingAdminChangedFieldDialogsSaveBtn = invoiceTrackingAdminChangedFieldDialogsSaveBtn;
    this.invoiceTrackingAdminChangedFieldDialogsTitle = invoiceTrackingAdminChangedFieldDialogsTitle;
    this.textInputLayout12 = textInputLayout12;
    this.textInputLayout14 = textInputLayout14;
  }

  /**
   * Returns the root as a MaterialCardView, so callers need no cast to use card methods.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingAdminChangedFieldDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the returned root has to be placed in a
    // container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingAdminChangedFieldDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters while the attach
    // happens in the explicit addView below; that addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.invoice_tracking_admin_changed_field_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding only when every required child exists, and otherwise throws; it never
   * returns a partly filled object.
   */
  @NonNull
  public static InvoiceTrackingAdminChangedFieldDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it names the view that was missing; for
      // example, if textInputLayout14 is absent, id holds R.id.textInputLayout14 after the twelve
      // earlier lookups succeeded.
      id = R.id.imageView6;
      // Assigning the lookup's result to a declared view type means a view with this ID but a
      // different class throws ClassCastException here instead of taking the missing-view path.
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialog_base_constraint_lay;
      ConstraintLayout invoiceTrackingAdminChangedFieldDialogBaseConstraintLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogBaseConstraintLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialog_discard;
      MaterialButton invoiceTrackingAdminChangedFieldDialogDiscard = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogDiscard == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialog_new;
      TextInputEditText invoiceTrackingAdminChangedFieldDialogNew = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogNew == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialog_old;
      TextInputEditText invoiceTrackingAdminChangedFieldDialogOld = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogOld == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialog_save;
      MaterialButton invoiceTrackingAdminChangedFieldDialogSave = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogSave == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialog_top_lin_lay;
      ConstraintLayout invoiceTrackingAdminChangedFieldDialogTopLinLay = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogTopLinLay == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialog_user_check;
      ImageView invoiceTrackingAdminChangedFieldDialogUserCheck = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogUserCheck == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialogs_cancel_btn;
      Button invoiceTrackingAdminChangedFieldDialogsCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogsCancelBtn == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialogs_save_btn;
      Button invoiceTrackingAdminChangedFieldDialogsSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogsSaveBtn == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_changed_field_dialogs_title;
      TextView invoiceTrackingAdminChangedFieldDialogsTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminChangedFieldDialogsTitle == null) {
        break missingId;
      }

      id = R.id.textInputLayout12;
      TextInputLayout textInputLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout12 == null) {
        break missingId;
      }

      id = R.id.textInputLayout14;
      TextInputLayout textInputLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout14 == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a missing child is reported before a root of
      // the wrong type would raise ClassCastException.
      return new InvoiceTrackingAdminChangedFieldDialogFragmentBinding((MaterialCardView) rootView,
          imageView6, invoiceTrackingAdminChangedFieldDialogBaseConstraintLay,
          invoiceTrackingAdminChangedFieldDialogDiscard, invoiceTrackingAdminChangedFieldDialogNew,
          invoiceTrackingAdminChangedFieldDialogOld, invoiceTrackingAdminChangedFieldDialogSave,
          invoiceTrackingAdminChangedFieldDialogTopLinLay, invoiceTrackingAdminChangedFieldDialogUserCheck,
          invoiceTrackingAdminChangedFieldDialogsCancelBtn, invoiceTrackingAdminChangedFieldDialogsSaveBtn,
          invoiceTrackingAdminChangedFieldDialogsTitle, textInputLayout12, textInputLayout14);
    }
    // Resolves the failing integer id to its full package:type/entry name, so the message shows
    // which layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException, matching the failure the add-dialog binding raises for a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
