/*
 * Binds the invoice_overview_item layout, a RelativeLayout root with two image views and two text
 * views, to typed fields. The inflate methods inflate the layout and pass the root to bind. bind
 * resolves each child by ID and only then constructs the binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class InvoiceOverviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound as an ImageView; a view with this ID but another type throws a ClassCastException in
   * bind.
   */
  @NonNull
  public final ImageView invoiceItemCostView;

  @NonNull
  public final ImageView invoiceItemImageView;

  @NonNull
  public final TextView invoiceItemModuleNameLabel;

  @NonNull
  public final TextView invoiceItemStatusLabel;

  private InvoiceOverviewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView invoiceItemCostView, @NonNull ImageView invoiceItemImageView,
      @NonNull TextView invoiceItemModuleNameLabel, @NonNull TextView invoiceItemStatusLabel) {
    this.rootView = rootView;
    this.invoiceItemCostView = invoiceItemCostView;
    this.invoiceItemImageView = invoiceItemImageView;
    this.invoiceItemModuleNameLabel = invoiceItemModuleNameLabel;
    this.invoiceItemStatusLabel = invoiceItemStatusLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; adding to it is done below, and attachToParent
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.invoice_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceOverviewItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the four lookups, so a break leaves it on the first absent view; if
    // invoice_item_image_view is missing, the message names it and neither label is looked up.
    missingId: {
      id = R.id.invoice_item_cost_view;
      ImageView invoiceItemCostView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemCostView == null) {
        break missingId;
      }

      id = R.id.invoice_item_image_view;
      ImageView invoiceItemImageView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemImageView == null) {
        break missingId;
      }

      id = R.id.invoice_item_module_name_label;
      TextView invoiceItemModuleNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemModuleNameLabel == null) {
        break missingId;
      }

      id = R.id.invoice_item_status_label;
      TextView invoiceItemStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceItemStatusLabel == null) {
        break missingId;
      }

      // The RelativeLayout cast of the root happens only after all four children are found.
      return new InvoiceOverviewItemBinding((RelativeLayout) rootView, invoiceItemCostView,
          invoiceItemImageView, invoiceItemModuleNameLabel, invoiceItemStatusLabel);
    }
    // Reached only by a break; getResourceName gives the package:id/name form of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
