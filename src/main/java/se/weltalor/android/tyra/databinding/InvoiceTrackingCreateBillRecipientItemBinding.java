/*
 * Binds a recipient list item layout to typed references to its six required child views: two
 * ImageViews, three TextViews and a ConstraintLayout Group under a ConstraintLayout root. Both
 * inflate overloads inflate the layout and hand its root to bind. bind looks each child up by ID
 * and either builds the instance through the private constructor or throws, naming the absent
 * child. Callers then use the public final fields and getRoot; an instance holds nothing beyond
 * these references.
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

public final class InvoiceTrackingCreateBillRecipientItemBinding implements ViewBinding {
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

  /**
   * As a ConstraintLayout helper, a Group sets the visibility of every view it references, so
   * changing this one view's visibility changes all of them together.
   */
  @NonNull
  public final Group invoiceTrackingCreateBillRecipientTwoGroup;

  private InvoiceTrackingCreateBillRecipientItemBinding(@NonNull ConstraintLayout rootView,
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
  public static InvoiceTrackingCreateBillRecipientItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingCreateBillRecipientItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the layout root itself rather than the
    // parent, which is what bind needs; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.invoice_tracking_create_bill_recipient_item, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingCreateBillRecipientItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups follow declaration order, so if both the image and the surname text were absent, the
    // message names the image.
    missingId: {
      id = R.id.invoice_tracking_create_bill_recipient_image;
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

      // Reaching here means all six lookups found their views; the cast needs the layout root to
      // be a ConstraintLayout.
      return new InvoiceTrackingCreateBillRecipientItemBinding((ConstraintLayout) rootView,
          invoiceTrackingCreateBillRecipientImage, invoiceTrackingCreateBillRecipientText,
          invoiceTrackingCreateBillRecipientTextSurNames, invoiceTrackingCreateBillRecipientTwo,
          invoiceTrackingCreateBillRecipientTwoBg, invoiceTrackingCreateBillRecipientTwoGroup);
    }
    // id still holds the ID of the failed lookup, since each step assigns id before searching;
    // getResourceName renders it as a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
