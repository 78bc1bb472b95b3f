/*
 * Binds the invoice_tracking_percentage_dialg layout: four TextViews (nameLabel, percentageLabel,
 * priceHeaderLabel, priceLabel) and a TextInputLayout, percentageEdit, under a ConstraintLayout
 * root. Each inflate overload creates the root and hands it to bind. bind finds the five children
 * in alphabetical order of id and builds the binding only when all five exist; otherwise it throws
 * naming the first one absent.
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

public final class InvoiceTrackingPercentageDialgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextInputLayout percentageEdit;

  @NonNull
  public final TextView percentageLabel;

  @NonNull
  public final TextView priceHeaderLabel;

  @NonNull
  public final TextView priceLabel;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   */
  private InvoiceTrackingPercentageDialgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameLabel, @NonNull TextInputLayout percentageEdit,
      @NonNull TextView percentageLabel, @NonNull TextView priceHeaderLabel,
      @NonNull TextView priceLabel) {
    this.rootView = rootView;
    this.nameLabel = nameLabel;
    this.percentageEdit = percentageEdit;
    this.percentageLabel = percentageLabel;
    this.priceHeaderLabel = priceHeaderLabel;
    this.priceLabel = priceLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingPercentageDialgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingPercentageDialgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root proper layout params without attaching it; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.invoice_tracking_percentage_dialg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingPercentageDialgBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // name_label, price_header_label and price_label are also looked up by the quantity binding;
      // each search covers only the rootView passed in, so the shared ids do not clash.
      id = R.id.name_label;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.percentage_edit;
      // Assigning to TextInputLayout means a percentage_edit of another view type throws
      // ClassCastException here instead of reaching the null check.
      TextInputLayout percentageEdit = ViewBindings.findChildViewById(rootView, id);
      if (percentageEdit == null) {
        break missingId;
      }

      id = R.id.percentage_label;
      TextView percentageLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentageLabel == null) {
        break missingId;
      }

      // Example: if name_label, percentage_edit and percentage_label are found but
      // price_header_label is not, id stops at R.id.price_header_label and price_label is never
      // searched.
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

      return new InvoiceTrackingPercentageDialgBinding((ConstraintLayout) rootView, nameLabel,
          percentageEdit, percentageLabel, priceHeaderLabel, priceLabel);
    }
    // The resource name makes the message name the absent view's id instead of a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
