/*
 * Turns the invoice_tracking_admin_edit_dialog_fragment layout into a typed holder whose root is a
 * MaterialCardView and whose seven public final fields point at two Buttons, two
 * ConstraintLayouts, an ImageView, a RecyclerView and a TextView inside it. Both inflate overloads
 * end in bind, which looks each view up by id and calls the private constructor only once all
 * seven are found. A caller holding an instance can therefore use every field without null checks.
 * Each inflate or bind call builds a fresh holder over its own view tree, and no state is shared
 * between instances.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingAdminEditDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button invoiceTrackingAdminAddEditRecipientCancelBtn;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay;

  @NonNull
  public final ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay;

  @NonNull
  public final ImageView invoiceTrackingAdminEditDialogUserCheck;

  @NonNull
  public final RecyclerView invoiceTrackingAdminEditDialogsRecyclerView;

  @NonNull
  public final Button invoiceTrackingAdminEditDialogsSaveBtn;

  @NonNull
  public final TextView invoiceTrackingAdminEditDialogsTitle;

  /**
   * Private, so instances only come from bind, which has already checked that every argument was
   * found in the tree; the constructor just stores the references.
   */
  private InvoiceTrackingAdminEditDialogFragmentBinding(@NonNull MaterialCardView rootView,
      @NonNull Button invoiceTrackingAdminAddEditRecipientCancelBtn,
      @NonNull ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay,
      @NonNull ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay,
      @NonNull ImageView invoiceTrackingAdminEditDialogUserCheck,
      @NonNull RecyclerView invoiceTrackingAdminEditDialogsRecyclerView,
      @NonNull Button invoiceTrackingAdminEditDialogsSaveBtn,
      @NonNull TextView invoiceTrackingAdminEditDialogsTitle) {
    this.rootView = rootView;
    this.invoiceTrackingAdminAddEditRecipientCancelBtn = invoiceTrackingAdminAddEditRecipientCancelBtn;
    this.invoiceTrackingAdminEditDialogBaseConstraintLay = invoiceTrackingAdminEditDialogBaseConstraintLay;
    this.invoiceTrackingAdminEditDialogTopLinLay = invoiceTrackingAdminEditDialogTopLinLay;
    this.invoiceTrackingAdminEditDialogUserCheck = invoiceTrackingAdminEditDialogUserCheck;
    this.invoiceTrackingAdminEditDialogsRecyclerView = invoiceTrackingAdminEditDialogsRecyclerView;
    this.invoiceTrackingAdminEditDialogsSaveBtn = invoiceTrackingAdminEditDialogsSaveBtn;
    this.invoiceTrackingAdminEditDialogsTitle = invoiceTrackingAdminEditDialogsTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingAdminEditDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is not
    // attached anywhere; the caller must place getRoot() in a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingAdminEditDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: the parent only lets the inflater build layout params for the
    // root, and LayoutInflater returns the parent rather than the inflated view when attaching, so
    // attaching is left to addView below and root stays the card.
    View root = inflater.inflate(R.layout.invoice_tracking_admin_edit_dialog_fragment, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingAdminEditDialogFragmentBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when a lookup fails and the labeled block is left it
    // still holds the id that was not found; with several views absent, the first in this order is
    // the one reported.
    int id;
    missingId: {
      id = R.id.invoice_tracking_admin_add_edit_recipient_cancel_btn;
      // findChildViewById returns null rather than throwing when nothing below rootView has the
      // id, and that null is what drives each break.
      Button invoiceTrackingAdminAddEditRecipientCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminAddEditRecipientCancelBtn == null) {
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

      id = R.id.invoice_tracking_admin_edit_dialogs_recycler_view;
      RecyclerView invoiceTrackingAdminEditDialogsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditDialogsRecyclerView == null) {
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

      // Reached only when all seven lookups returned views; if the root is not a MaterialCardView
      // the cast throws ClassCastException instead of the missing-view error.
      return new InvoiceTrackingAdminEditDialogFragmentBinding((MaterialCardView) rootView,
          invoiceTrackingAdminAddEditRecipientCancelBtn,
          invoiceTrackingAdminEditDialogBaseConstraintLay,
          invoiceTrackingAdminEditDialogTopLinLay,
          invoiceTrackingAdminEditDialogUserCheck,
          invoiceTrackingAdminEditDialogsRecyclerView,
          invoiceTrackingAdminEditDialogsSaveBtn,
          invoiceTrackingAdminEditDialogsTitle);
    }
    // Reached only through a break: getResourceName turns the numeric id into its full
    // package:type/entry name, so if the title was absent the message ends in
    // id/invoice_tracking_admin_edit_dialogs_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
