/*
 * Holds the three TextViews of the invoice_tracking_admin_item layout under its ConstraintLayout
 * root. The holder is filled by bind, either after inflate or on a view the caller has already
 * inflated. bind requires all three ids to be present and throws a NullPointerException naming the
 * first absent one, so the fields of a returned holder are never null.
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

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingAdminItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView invoiceTrackingAdminItemName;

  @NonNull
  public final TextView invoiceTrackingAdminItemPrice;

  @NonNull
  public final TextView invoiceTrackingAdminItemSubTitle;

  private InvoiceTrackingAdminItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView invoiceTrackingAdminItemName,
      @NonNull TextView invoiceTrackingAdminItemPrice,
      @NonNull TextView invoiceTrackingAdminItemSubTitle) {
    this.rootView = rootView;
    this.invoiceTrackingAdminItemName = invoiceTrackingAdminItemName;
    this.invoiceTrackingAdminItemPrice = invoiceTrackingAdminItemPrice;
    this.invoiceTrackingAdminItemSubTitle = invoiceTrackingAdminItemSubTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingAdminItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): detached root, no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingAdminItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, when given, only supplies layout params for the root.
    View root = inflater.inflate(R.layout.invoice_tracking_admin_item, parent, false);
    // addView on a null parent throws, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingAdminItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path below can report which id was not found.
    int id;
    missingId: {
      id = R.id.invoice_tracking_admin_item_name;
      TextView invoiceTrackingAdminItemName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminItemName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_item_price;
      TextView invoiceTrackingAdminItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminItemPrice == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_item_sub_title;
      TextView invoiceTrackingAdminItemSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminItemSubTitle == null) {
        break missingId;
      }

      // All three TextViews exist at this point; a root that is not a ConstraintLayout still fails
      // here with ClassCastException.
      return new InvoiceTrackingAdminItemBinding((ConstraintLayout) rootView,
          invoiceTrackingAdminItemName, invoiceTrackingAdminItemPrice,
          invoiceTrackingAdminItemSubTitle);
    }
    // getResourceName yields the readable name, such as one ending in
    // id/invoice_tracking_admin_item_price when the price view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
