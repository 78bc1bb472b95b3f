/*
 * Binds the invoice_tracking_quantity_dialg layout: four TextViews (amountLabel, nameLabel,
 * priceHeaderLabel, priceLabel) and a TextInputLayout, quantityEdit, under a ConstraintLayout
 * root. Both inflate paths end in bind. bind looks up each child in alphabetical order of id and
 * stops at the first one absent. The binding is created only after all five lookups succeed.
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

import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingQuantityDialgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView priceHeaderLabel;

  @NonNull
  public final TextView priceLabel;

  /**
   * The TextInputLayout wrapper; its inner edit field is reached through getEditText rather than
   * held in its own field.
   */
  @NonNull
  public final TextInputLayout quantityEdit;

  /**
   * Private, so only bind, after checking every view, can create a binding.
   */
  private InvoiceTrackingQuantityDialgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountLabel, @NonNull TextView nameLabel,
      @NonNull TextView priceHeaderLabel, @NonNull TextView priceLabel,
      @NonNull TextInputLayout quantityEdit) {
    this.rootView = rootView;
    this.amountLabel = amountLabel;
    this.nameLabel = nameLabel;
    this.priceHeaderLabel = priceHeaderLabel;
    this.priceLabel = priceLabel;
    this.quantityEdit = quantityEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingQuantityDialgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingQuantityDialgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params and is never attached by the inflater; the
    // attaching below requires a non-null parent.
    View root = inflater.inflate(R.layout.invoice_tracking_quantity_dialg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingQuantityDialgBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.amount_label;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      // name_label, price_header_label and price_label are shared with the percentage binding, but
      // each lookup is limited to the rootView passed in.
      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.price_header_label;
      TextView priceHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceHeaderLabel == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      // Looked up last by alphabetical order. If amount_label is also absent, the exception names
      // amount_label and this lookup never runs.
      id = R.id.quantity_edit;
      TextInputLayout quantityEdit = ViewBindings.findChildViewById(rootView, id);
      if (quantityEdit == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's outer element, matching the type that
      // getRoot returns.
      return new InvoiceTrackingQuantityDialgBinding((ConstraintLayout) rootView, amountLabel,
          nameLabel, priceHeaderLabel, priceLabel, quantityEdit);
    }
    // id holds whichever lookup failed first, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
