/*
 * Binds the small variant of the recipient item layout to typed references to its six required
 * children. It uses the same field names, types and lookup order as the full-size recipient item
 * binding but inflates a different layout resource. The inflate overloads produce a root view and
 * pass it to bind, which resolves every child by ID before the private constructor stores them;
 * the first child not found aborts binding with an exception. An instance keeps only these view
 * references and the root returned by getRoot.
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

import se.weltalor.android.tyra.R;

/**
 * The fields match the full-size item binding by name and type, yet the two classes share no type
 * beyond ViewBinding, so code handling both must treat them separately.
 */
public final class InvoiceTrackingCreateBillRecipientSmallItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView invoiceTrackingCreateBillRecipientImage;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientText;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientTextSurNames;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientTwo;

  @NonNull
  public final ImageView invoiceTrackingCreateBillRecipientTwoBg;

  @NonNull
  public final Group invoiceTrackingCreateBillRecipientTwoGroup;

  private InvoiceTrackingCreateBillRecipientSmallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView invoiceTrackingCreateBillRecipientImage,
      @NonNull TextView invoiceTrackingCreateBillRecipientText,
      @NonNull TextView invoiceTrackingCreateBillRecipientTextSurNames,
      @NonNull TextView invoiceTrackingCreateBillRecipientTwo,
      @NonNull ImageView invoiceTrackingCreateBillRecipientTwoBg,
      @NonNull Group invoiceTrackingCreateBillRecipientTwoGroup) {
    this.rootView = rootView;
    this.invoiceTrackingCreateBillRecipientImage = invoiceTrackingCreateBillRecipientImage;
    this.invoiceTrackingCreateBillRecipientText = invoiceTrackingCreateBillRecipientText;
    this.invoiceTrackingCreateBillRecipientTextSurNames = invoiceTrackingCreateBillRecipientTextSurNames;
    this.invoiceTrackingCreateBillRecipientTwo = invoiceTrackingCreateBillRecipientTwo;
    this.invoiceTrackingCreateBillRecipientTwoBg = invoiceTrackingCreateBillRecipientTwoBg;
    this.invoiceTrackingCreateBillRecipientTwoGroup = invoiceTrackingCreateBillRecipientTwoGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingCreateBillRecipientSmallItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller is responsible for
    // placing the returned root in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingCreateBillRecipientSmallItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout's own root, so bind
    // receives the ConstraintLayout and not the parent; the parent, if any, only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.invoice_tracking_create_bill_recipient_small_item, parent, false);
    // Attachment is done manually afterwards; passing true with a null parent fails at this
    // addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, a ConstraintLayout, or the cast before construction
   * fails even when every child is found.
   */
  @NonNull
  public static InvoiceTrackingCreateBillRecipientSmallItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.invoice_tracking_create_bill_recipient_image;
      // ViewBindings.findChildViewById returns null when no descendant of rootView has this ID,
      // which is what triggers the break.
      ImageView invoiceTrackingCreateBillRecipientImage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientImage == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_text;
      TextView invoiceTrackingCreateBillRecipientText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_text_sur_names;
      TextView invoiceTrackingCreateBillRecipientTextSurNames = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientTextSurNames == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_two;
      TextView invoiceTrackingCreateBillRecipientTwo = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientTwo == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_two_bg;
      ImageView invoiceTrackingCreateBillRecipientTwoBg = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientTwoBg == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_two_group;
      Group invoiceTrackingCreateBillRecipientTwoGroup = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientTwoGroup == null) {
        break missingId;
      }

      // Every local is non-null at this point, which is what lets the constructor's parameters and
      // the public fields carry @NonNull.
      return new InvoiceTrackingCreateBillRecipientSmallItemBinding((ConstraintLayout) rootView,
          invoiceTrackingCreateBillRecipientImage, invoiceTrackingCreateBillRecipientText,
          invoiceTrackingCreateBillRecipientTextSurNames, invoiceTrackingCreateBillRecipientTwo,
          invoiceTrackingCreateBillRecipientTwoBg, invoiceTrackingCreateBillRecipientTwoGroup);
    }
    // Because id is overwritten before each lookup, it names exactly the child whose search
    // failed: for example, the two_bg ID when the five earlier views exist but that ImageView does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
