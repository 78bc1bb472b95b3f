/*
 * Wraps the invoice_tracking_admin_edit_item layout, rooted at a ConstraintLayout, in a holder
 * exposing two TextViews, two ImageViews, a ConstraintLayout Group and a MaterialCardView as
 * public final fields. inflate creates the view tree and hands it to bind, which resolves all six
 * children by id. The holder is constructed only if none of them is absent; otherwise bind throws
 * naming the first absent id. Each holder stays tied to the one tree it was bound to.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingAdminEditItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView invoiceTrackingAdminEditItemChosenPrice;

  @NonNull
  public final TextView invoiceTrackingAdminEditItemChosenTitle;

  @NonNull
  public final ImageView invoiceTrackingAdminEditItemDelete;

  @NonNull
  public final ImageView invoiceTrackingAdminEditItemDragHandle;

  /**
   * A Group draws nothing itself but applies visibility and elevation to the views it references,
   * so hiding it hides several item views at once; it is looked up and stored like any other view
   * here.
   */
  @NonNull
  public final Group invoiceTrackingAdminEditItemOptions;

  @NonNull
  public final MaterialCardView materialCardView5;

  private InvoiceTrackingAdminEditItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView invoiceTrackingAdminEditItemChosenPrice,
      @NonNull TextView invoiceTrackingAdminEditItemChosenTitle,
      @NonNull ImageView invoiceTrackingAdminEditItemDelete,
      @NonNull ImageView invoiceTrackingAdminEditItemDragHandle,
      @NonNull Group invoiceTrackingAdminEditItemOptions,
      @NonNull MaterialCardView materialCardView5) {
    this.rootView = rootView;
    this.invoiceTrackingAdminEditItemChosenPrice = invoiceTrackingAdminEditItemChosenPrice;
    this.invoiceTrackingAdminEditItemChosenTitle = invoiceTrackingAdminEditItemChosenTitle;
    this.invoiceTrackingAdminEditItemDelete = invoiceTrackingAdminEditItemDelete;
    this.invoiceTrackingAdminEditItemDragHandle = invoiceTrackingAdminEditItemDragHandle;
    this.invoiceTrackingAdminEditItemOptions = invoiceTrackingAdminEditItemOptions;
    this.materialCardView5 = materialCardView5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingAdminEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without layout params from a parent, leaving placement of getRoot() to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingAdminEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params here; attaching, if asked for, happens in the
    // next step so that bind receives the item root rather than the parent.
    View root = inflater.inflate(R.layout.invoice_tracking_admin_edit_item, parent, false);
    // A null parent with attachToParent true fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingAdminEditItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the error message can name
    // exactly that view.
    int id;
    missingId: {
      id = R.id.invoice_tracking_admin_edit_item_chosen_price;
      // findChildViewById is generic over the view type, so the result is cast to the declared
      // type on assignment; a view of another class carrying this id would fail here with
      // ClassCastException.
      TextView invoiceTrackingAdminEditItemChosenPrice = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditItemChosenPrice == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_item_chosen_title;
      TextView invoiceTrackingAdminEditItemChosenTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditItemChosenTitle == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_item_delete;
      ImageView invoiceTrackingAdminEditItemDelete = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditItemDelete == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_item_drag_handle;
      ImageView invoiceTrackingAdminEditItemDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditItemDragHandle == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_edit_item_options;
      Group invoiceTrackingAdminEditItemOptions = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEditItemOptions == null) {
        break missingId;
      }

      id = R.id.materialCardView5;
      MaterialCardView materialCardView5 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView5 == null) {
        break missingId;
      }

      // Only reached when all six lookups succeeded, which is what lets every field be declared
      // non-null.
      return new InvoiceTrackingAdminEditItemBinding((ConstraintLayout) rootView,
          invoiceTrackingAdminEditItemChosenPrice, invoiceTrackingAdminEditItemChosenTitle,
          invoiceTrackingAdminEditItemDelete, invoiceTrackingAdminEditItemDragHandle,
          invoiceTrackingAdminEditItemOptions, materialCardView5);
    }
    // For example, if the drag handle is absent, id still equals
    // R.id.invoice_tracking_admin_edit_item_drag_handle and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
