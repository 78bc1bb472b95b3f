/*
 * Holds the invoice_tracking_admin_recipient_articles_item layout's ConstraintLayout root plus two
 * TextViews found inside it. Unlike the other fields, invoiceTrackingArticlesLay is not searched
 * for: bind takes the root view itself, so that field and getRoot return the same object. inflate
 * feeds bind, which throws naming the first absent TextView id.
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

public final class InvoiceTrackingAdminRecipientArticlesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout invoiceTrackingArticlesLay;

  @NonNull
  public final TextView invoiceTrackingArticlesName;

  @NonNull
  public final TextView invoiceTrackingArticlesPrice;

  private InvoiceTrackingAdminRecipientArticlesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout invoiceTrackingArticlesLay,
      @NonNull TextView invoiceTrackingArticlesName,
      @NonNull TextView invoiceTrackingArticlesPrice) {
    this.rootView = rootView;
    this.invoiceTrackingArticlesLay = invoiceTrackingArticlesLay;
    this.invoiceTrackingArticlesName = invoiceTrackingArticlesName;
    this.invoiceTrackingArticlesPrice = invoiceTrackingArticlesPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingAdminRecipientArticlesItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller attaches getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingAdminRecipientArticlesItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the item view itself; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.invoice_tracking_admin_recipient_articles_item, parent, false);
    // A true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingAdminRecipientArticlesItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only the descendants of the view it is given, so the root is
      // taken directly here; this cast runs before id is first set, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      ConstraintLayout invoiceTrackingArticlesLay = (ConstraintLayout) rootView;

      id = R.id.invoice_tracking_articles_name;
      TextView invoiceTrackingArticlesName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingArticlesName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_articles_price;
      TextView invoiceTrackingArticlesPrice = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingArticlesPrice == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as invoiceTrackingArticlesLay, so both
      // fields reference one view.
      return new InvoiceTrackingAdminRecipientArticlesItemBinding((ConstraintLayout) rootView,
          invoiceTrackingArticlesLay, invoiceTrackingArticlesName, invoiceTrackingArticlesPrice);
    }
    // Only the two TextView lookups can get here; id holds whichever of them returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
