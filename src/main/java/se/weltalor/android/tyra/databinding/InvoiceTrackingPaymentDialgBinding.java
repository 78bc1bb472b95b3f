/*
 * Gives typed access to the invoice_tracking_payment_dialg layout: a ConstraintLayout root holding
 * two TextViews, euroSignLabel and paymentLabel, and a TextInputLayout, paymentEdit. Both inflate
 * overloads lead to bind. bind checks the three ids in order and throws on the first one absent,
 * so any binding it returns has all three fields set.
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

public final class InvoiceTrackingPaymentDialgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView euroSignLabel;

  /**
   * This field is the TextInputLayout wrapper, not the text field inside it; the entered text is
   * reached through the wrapper's getEditText.
   */
  @NonNull
  public final TextInputLayout paymentEdit;

  @NonNull
  public final TextView paymentLabel;

  private InvoiceTrackingPaymentDialgBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView euroSignLabel, @NonNull TextInputLayout paymentEdit,
      @NonNull TextView paymentLabel) {
    this.rootView = rootView;
    this.euroSignLabel = euroSignLabel;
    this.paymentEdit = paymentEdit;
    this.paymentLabel = paymentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingPaymentDialgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingPaymentDialgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.invoice_tracking_payment_dialg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingPaymentDialgBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The order runs euro_sign_label, payment_edit, payment_label, so if several are missing the
      // message names euro_sign_label first.
      id = R.id.euro_sign_label;
      TextView euroSignLabel = ViewBindings.findChildViewById(rootView, id);
      if (euroSignLabel == null) {
        break missingId;
      }

      id = R.id.payment_edit;
      // The result is assigned to TextInputLayout, so a layout that gives payment_edit a different
      // view type fails here with ClassCastException rather than at the null check.
      TextInputLayout paymentEdit = ViewBindings.findChildViewById(rootView, id);
      if (paymentEdit == null) {
        break missingId;
      }

      id = R.id.payment_label;
      TextView paymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentLabel == null) {
        break missingId;
      }

      return new InvoiceTrackingPaymentDialgBinding((ConstraintLayout) rootView, euroSignLabel,
          paymentEdit, paymentLabel);
    }
    // Reached only by a break, with id holding the first absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
