/*
 * Binds the invoice_tracking_over_view_item layout to typed fields, so callers reach its eleven
 * child views without their own findViewById calls. A caller either inflates the layout through
 * one of the two inflate overloads, which both end in bind, or passes an already inflated root
 * straight to bind. bind looks up each child by id in a fixed order and stops at the first one
 * that is absent, throwing with that id's resource name. Only when all eleven are found does it
 * call the private constructor. The finished binding holds fixed references and keeps no other
 * state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingOverViewItemBinding implements ViewBinding {
  /**
   * Outermost view of the inflated layout, kept private so that callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView invoiceTrackingOverViewItemCardView;

  @NonNull
  public final TextView invoiceTrackingOverViewItemDate;

  @NonNull
  public final ImageView invoiceTrackingOverViewItemImage;

  @NonNull
  public final TextView invoiceTrackingOverViewItemLastName;

  @NonNull
  public final TextView invoiceTrackingOverViewItemMessage;

  @NonNull
  public final TextView invoiceTrackingOverViewItemName;

  @NonNull
  public final TextView invoiceTrackingOverViewItemPrice;

  /**
   * Found by id below the outer root, because the lookup searches the root's descendants, so this
   * is a separate ConstraintLayout from rootView even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout invoiceTrackingOverViewItemRoot;

  @NonNull
  public final ImageView invoiceTrackingOverViewItemVhImage;

  @NonNull
  public final TextView invoiceTrackingOverViewItemVhName;

  @NonNull
  public final ImageView visibilityIcon;

  /**
   * Private so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private InvoiceTrackingOverViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView invoiceTrackingOverViewItemCardView,
      @NonNull TextView invoiceTrackingOverViewItemDate,
      @NonNull ImageView invoiceTrackingOverViewItemImage,
      @NonNull TextView invoiceTrackingOverViewItemLastName,
      @NonNull TextView invoiceTrackingOverViewItemMessage,
      @NonNull TextView invoiceTrackingOverViewItemName,
      @NonNull TextView invoiceTrackingOverViewItemPrice,
      @NonNull ConstraintLayout invoiceTrackingOverViewItemRoot,
      @NonNull ImageView invoiceTrackingOverViewItemVhImage,
      @NonNull TextView invoiceTrackingOverViewItemVhName, @NonNull ImageView visibilityIcon) {
    this.rootView = rootView;
    this.invoiceTrackingOverViewItemCardView = invoiceTrackingOverViewItemCardView;
    this.invoiceTrackingOverViewItemDate = invoiceTrackingOverViewItemDate;
    this.invoiceTrackingOverViewItemImage = invoiceTrackingOverViewItemImage;
    this.invoiceTrackingOverViewItemLastName = invoiceTrackingOverViewItemLastName;
    this.invoiceTrackingOverViewItemMessage = invoiceTrackingOverViewItemMessage;
    this.invoiceTrackingOverViewItemName = invoiceTrackingOverViewItemName;
    this.invoiceTrackingOverViewItemPrice = invoiceTrackingOverViewItemPrice;
    this.invoiceTrackingOverViewItemRoot = invoiceTrackingOverViewItemRoot;
    this.invoiceTrackingOverViewItemVhImage = invoiceTrackingOverViewItemVhImage;
    this.invoiceTrackingOverViewItemVhName = invoiceTrackingOverViewItemVhName;
    this.visibilityIcon = visibilityIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingOverViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingOverViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so it can build fitting layout params, while
    // attaching is always false here and is done below with addView; a true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.invoice_tracking_over_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a child is missing the root is already inside parent when
    // bind throws.
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingOverViewItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    // Ids are checked in alphabetical order of their names. For example, if the card view is found
    // but the date view is not, the block is left with id equal to
    // R.id.invoice_tracking_over_view_item_date and no later view is searched.
    missingId: {
      id = R.id.invoice_tracking_over_view_item_card_view;
      MaterialCardView invoiceTrackingOverViewItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemCardView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_date;
      TextView invoiceTrackingOverViewItemDate = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemDate == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_image;
      ImageView invoiceTrackingOverViewItemImage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemImage == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_last_name;
      TextView invoiceTrackingOverViewItemLastName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemLastName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_message;
      TextView invoiceTrackingOverViewItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemMessage == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_name;
      TextView invoiceTrackingOverViewItemName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_price;
      TextView invoiceTrackingOverViewItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemPrice == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_root;
      ConstraintLayout invoiceTrackingOverViewItemRoot = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemRoot == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_vh_image;
      ImageView invoiceTrackingOverViewItemVhImage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemVhImage == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_item_vh_name;
      TextView invoiceTrackingOverViewItemVhName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewItemVhName == null) {
        break missingId;
      }

      id = R.id.visibility_icon;
      ImageView visibilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (visibilityIcon == null) {
        break missingId;
      }

      // The cast expects the layout's outer element to be a ConstraintLayout; any other root type
      // makes this line throw ClassCastException.
      return new InvoiceTrackingOverViewItemBinding((ConstraintLayout) rootView,
          invoiceTrackingOverViewItemCardView, invoiceTrackingOverViewItemDate,
          invoiceTrackingOverViewItemImage, invoiceTrackingOverViewItemLastName,
          invoiceTrackingOverViewItemMessage, invoiceTrackingOverViewItemName,
          invoiceTrackingOverViewItemPrice, invoiceTrackingOverViewItemRoot,
          invoiceTrackingOverViewItemVhImage, invoiceTrackingOverViewItemVhName, visibilityIcon);
    }
    // getResourceName turns the stored int into its package:type/entry form, so the message shows
    // the id's name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding: either all eleven views are set or this
    // exception is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
