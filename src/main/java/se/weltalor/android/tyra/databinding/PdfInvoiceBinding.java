/*
 * Binds the pdf_invoice layout: inflate inflates it and passes the root to bind, which resolves
 * fifteen child views by id in a fixed order before calling the private constructor. Twelve of
 * them are TextViews, and the rest are one TableLayout, one nested ConstraintLayout and one
 * ImageView. Every reference is final and tied to that one view tree. A layout missing any of the
 * ids makes bind throw a NullPointerException naming the first missing one, so no partly filled
 * binding can exist.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class PdfInvoiceBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so a layout with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView article;

  /**
   * A TableLayout, so views added to it are laid out as table rows.
   */
  @NonNull
  public final TableLayout articleTable;

  /**
   * Found by searching under the root, so it is a nested layout and a different view from getRoot.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView iva;

  @NonNull
  public final TextView ivaSubPrice;

  @NonNull
  public final TextView legalText;

  @NonNull
  public final TextView percentage;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView recipientLabel;

  @NonNull
  public final TextView schoolInfoLabel;

  /**
   * The only image view here; the other display fields are TextViews.
   */
  @NonNull
  public final ImageView schoolLogo;

  @NonNull
  public final TextView tableHeaderNameLabel;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalUnitPriceIvaExcluded;

  @NonNull
  public final TextView unitPriceIvaExcluded;

  private PdfInvoiceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView article,
      @NonNull TableLayout articleTable, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView iva, @NonNull TextView ivaSubPrice, @NonNull TextView legalText,
      @NonNull TextView percentage, @NonNull TextView quantity, @NonNull TextView recipientLabel,
      @NonNull TextView schoolInfoLabel, @NonNull ImageView schoolLogo,
      @NonNull TextView tableHeaderNameLabel, @NonNull TextView totalPrice,
      @NonNull TextView totalUnitPriceIvaExcluded, @NonNull TextView unitPriceIvaExcluded) {
    this.rootView = rootView;
    this.article = article;
    this.articleTable = articleTable;
    this.headerLayout = headerLayout;
    this.iva = iva;
    this.ivaSubPrice = ivaSubPrice;
    this.legalText = legalText;
    this.percentage = percentage;
    this.quantity = quantity;
    this.recipientLabel = recipientLabel;
    this.schoolInfoLabel = schoolInfoLabel;
    this.schoolLogo = schoolLogo;
    this.tableHeaderNameLabel = tableHeaderNameLabel;
    this.totalPrice = totalPrice;
    this.totalUnitPriceIvaExcluded = totalUnitPriceIvaExcluded;
    this.unitPriceIvaExcluded = unitPriceIvaExcluded;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no parent LayoutParams; use the
    // three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so inflate returns the layout
    // root rather than the parent and bind searches the right tree.
    View root = inflater.inflate(R.layout.pdf_invoice, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfInvoiceBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it still names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw. Example: with article and article_table present but headerLayout absent, id is
    // R.id.headerLayout at the break, and any later missing ids such as iva go unreported.
    missingId: {
      id = R.id.article;
      TextView article = ViewBindings.findChildViewById(rootView, id);
      if (article == null) {
        break missingId;
      }

      id = R.id.article_table;
      TableLayout articleTable = ViewBindings.findChildViewById(rootView, id);
      if (articleTable == null) {
        break missingId;
      }

      // This id is camelCase while the others here use underscores; both forms end up as camelCase
      // field names.
      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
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

      id = R.id.legal_text;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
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

      id = R.id.recipient_label;
      TextView recipientLabel = ViewBindings.findChildViewById(rootView, id);
      if (recipientLabel == null) {
        break missingId;
      }

      id = R.id.school_info_label;
      TextView schoolInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (schoolInfoLabel == null) {
        break missingId;
      }

      id = R.id.school_logo;
      ImageView schoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogo == null) {
        break missingId;
      }

      id = R.id.table_header_name_label;
      TextView tableHeaderNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tableHeaderNameLabel == null) {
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

      // The root cast runs only after all fifteen lookups succeed, so a wrong root type surfaces
      // only when every id is present.
      return new PdfInvoiceBinding((ConstraintLayout) rootView, article, articleTable,
          headerLayout, iva, ivaSubPrice, legalText, percentage, quantity, recipientLabel,
          schoolInfoLabel, schoolLogo, tableHeaderNameLabel, totalPrice, totalUnitPriceIvaExcluded,
          unitPriceIvaExcluded);
    }
    // getResourceName converts the missing int id into its package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
