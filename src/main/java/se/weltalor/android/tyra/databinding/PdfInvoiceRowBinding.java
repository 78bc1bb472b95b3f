/*
 * Wraps one inflated invoice table row and exposes its eight TextView cells as final fields, so
 * callers can fill a row without looking up ids themselves. Both inflate overloads build
 * R.layout.pdf_invoice_row and pass the root to bind, which looks up every cell before the private
 * constructor runs. As a result, no instance exists for a row whose layout lacks any cell. The
 * binding only holds references and keeps no other state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class PdfInvoiceRowBinding implements ViewBinding {
  /**
   * Typed as TableRow because bind casts the root to it, so getRoot returns the row type without a
   * cast at the call site.
   */
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView article;

  @NonNull
  public final TextView iva;

  @NonNull
  public final TextView ivaSubPrice;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalUnitPriceIvaExcluded;

  @NonNull
  public final TextView unitPriceIvaExcluded;

  /**
   * Private, so the only way to get an instance is through bind, and each argument has already
   * been checked to be non-null.
   */
  private PdfInvoiceRowBinding(@NonNull TableRow rootView, @NonNull TextView article,
      @NonNull TextView iva, @NonNull TextView ivaSubPrice, @NonNull TextView percentage,
      @NonNull TextView quantity, @NonNull TextView totalPrice,
      @NonNull TextView totalUnitPriceIvaExcluded, @NonNull TextView unitPriceIvaExcluded) {
    this.rootView = rootView;
    this.article = article;
    this.iva = iva;
    this.ivaSubPrice = ivaSubPrice;
    this.percentage = percentage;
    this.quantity = quantity;
    this.totalPrice = totalPrice;
    this.totalUnitPriceIvaExcluded = totalUnitPriceIvaExcluded;
    this.unitPriceIvaExcluded = unitPriceIvaExcluded;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the row is left detached and its root layout
   * attributes have no container to build params from.
   */
  @NonNull
  public static PdfInvoiceRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfInvoiceRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the returned root is the row itself rather than the
    // parent; the parent, when given, still supplies layout params, and attaching is done by
    // addView below. Passing attachToParent as true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.pdf_invoice_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfInvoiceRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order decides which id is reported: with article and iva present but
    // iva_sub_price absent, the break leaves id at R.id.iva_sub_price and the message reads
    // "Missing required view with ID: <package>:id/iva_sub_price".
    missingId: {
      id = R.id.article;
      // Searches the root's children and their descendants, so a cell may sit at any depth under
      // the row.
      TextView article = ViewBindings.findChildViewById(rootView, id);
      if (article == null) {
        break missingId;
      }

      id = R.id.iva;
      TextView iva = ViewBindings.findChildViewById(rootView, id);
      if (iva == null) {
        break missingId;
      }

      id = R.id.iva_sub_price;
      TextView ivaSubPrice = ViewBindings.findChildViewById(rootView, id);
      if (ivaSubPrice == null) {
        break missingId;
      }

      id = R.id.percentage;
      TextView percentage = ViewBindings.findChildViewById(rootView, id);
      if (percentage == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.total_unit_price_iva_excluded;
      TextView totalUnitPriceIvaExcluded = ViewBindings.findChildViewById(rootView, id);
      if (totalUnitPriceIvaExcluded == null) {
        break missingId;
      }

      id = R.id.unit_price_iva_excluded;
      TextView unitPriceIvaExcluded = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceIvaExcluded == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // given root is not a TableRow.
      return new PdfInvoiceRowBinding((TableRow) rootView, article, iva, ivaSubPrice, percentage,
          quantity, totalPrice, totalUnitPriceIvaExcluded, unitPriceIvaExcluded);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
