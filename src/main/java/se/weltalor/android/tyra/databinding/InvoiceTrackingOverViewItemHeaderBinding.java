/*
 * Binds the invoice_tracking_over_view_item_header layout, whose ConstraintLayout root must
 * contain one TextView with the id invoice_tracking_iver_view_header_title. Both inflate overloads
 * build the view and pass it to bind. bind looks up that single child and either builds the
 * binding or throws with the id's resource name.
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

public final class InvoiceTrackingOverViewItemHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView invoiceTrackingIverViewHeaderTitle;

  private InvoiceTrackingOverViewItemHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView invoiceTrackingIverViewHeaderTitle) {
    this.rootView = rootView;
    this.invoiceTrackingIverViewHeaderTitle = invoiceTrackingIverViewHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingOverViewItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingOverViewItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and is never attached by the inflater; the
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.invoice_tracking_over_view_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingOverViewItemHeaderBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // With one lookup, reaching the code after the block can only mean this title id was absent.
      id = R.id.invoice_tracking_iver_view_header_title;
      TextView invoiceTrackingIverViewHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingIverViewHeaderTitle == null) {
        break missingId;
      }

      // The cast requires the layout's outer element to be a ConstraintLayout, matching the type
      // that getRoot returns.
      return new InvoiceTrackingOverViewItemHeaderBinding((ConstraintLayout) rootView,
          invoiceTrackingIverViewHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
