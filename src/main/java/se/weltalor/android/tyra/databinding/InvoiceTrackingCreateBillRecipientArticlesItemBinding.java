/*
 * Gives typed, non-null access to twelve views inside a ConstraintLayout-rooted layout: two
 * TextInputLayouts, six TextViews and four Guidelines. Callers either inflate the layout through
 * inflate, which always finishes in bind, or hand an already inflated view to bind. bind looks up
 * each child by id, throws naming the first id it cannot find, and only on full success calls the
 * private constructor. After that the instance is a fixed set of references: the root field and
 * getRoot return the same object, and nothing is looked up again.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Instances are created only through bind, because the constructor is private, so every public
 * field points at a view that bind found.
 */
public final class InvoiceTrackingCreateBillRecipientArticlesItemBinding implements ViewBinding {
  /**
   * Backs getRoot; bind passes the same cast rootView for this field and for the public root
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline articleGuideline;

  @NonNull
  public final TextInputLayout invoiceTackingCreateBillRecipientArticlesItemPercentage;

  @NonNull
  public final TextView invoiceTackingCreateBillRecipientArticlesItemPercentageText;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientArticlesItemArticle;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientArticlesItemCategory;

  @NonNull
  public final TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientArticlesItemNumberOfText;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientArticlesItemPrice;

  @NonNull
  public final TextView invoiceTrackingCreateBillRecipientArticlesItemTotal;

  @NonNull
  public final Guideline numberGuideline;

  @NonNull
  public final Guideline percentageGuideline;

  /**
   * Not a child view: it is the bound root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Guideline totalGuideline;

  /**
   * Called only from bind after all twelve lookups have succeeded, so every argument is already
   * non-null; it stores references and does no checks of its own.
   */
  private InvoiceTrackingCreateBillRecipientArticlesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline articleGuideline,
      @NonNull TextInputLayout invoiceTackingCreateBillRecipientArticlesItemPercentage,
      @NonNull TextView invoiceTackingCreateBillRecipientArticlesItemPercentageText,
      @NonNull TextView invoiceTrackingCreateBillRecipientArticlesItemArticle,
      @NonNull TextView invoiceTrackingCreateBillRecipientArticlesItemCategory,
      @NonNull TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf,
      @NonNull TextView invoiceTrackingCreateBillRecipientArticlesItemNumberOfText,
      @NonNull TextView invoiceTrackingCreateBillRecipientArticlesItemPrice,
      @NonNull TextView invoiceTrackingCreateBillRecipientArticlesItemTotal,
      @NonNull Guideline numberGuideline, @NonNull Guideline percentageGuideline,
      @NonNull ConstraintLayout root, @NonNull Guideline totalGuideline) {
    this.rootView = rootView;
    this.articleGuideline = articleGuideline;
    this.invoiceTackingCreateBillRecipientArticlesItemPercentage = invoiceTackingCreateBillRecipientArticlesItemPercentage;
    this.invoiceTackingCreateBillRecipientArticlesItemPercentageText = invoiceTackingCreateBillRecipientArticlesItemPercentageText;
    this.invoiceTrackingCreateBillRecipientArticlesItemArticle = invoiceTrackingCreateBillRecipientArticlesItemArticle;
    this.invoiceTrackingCreateBillRecipientArticlesItemCategory = invoiceTrackingCreateBillRecipientArticlesItemCategory;
    this.invoiceTrackingCreateBillRecipientArticlesItemNumberOf = invoiceTrackingCreateBillRecipientArticlesItemNumberOf;
    this.invoiceTrackingCreateBillRecipientArticlesItemNumberOfText = invoiceTrackingCreateBillRecipientArticlesItemNumberOfText;
    this.invoiceTrackingCreateBillRecipientArticlesItemPrice = invoiceTrackingCreateBillRecipientArticlesItemPrice;
    this.invoiceTrackingCreateBillRecipientArticlesItemTotal = invoiceTrackingCreateBillRecipientArticlesItemTotal;
    this.numberGuideline = numberGuideline;
    this.percentageGuideline = percentageGuideline;
    this.root = root;
    this.totalGuideline = totalGuideline;
  }

  /**
   * Returns the view that was passed to bind, which is the view a caller should add to a hierarchy
   * or return from an adapter.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build LayoutParams from, so the layout_*
   * attributes on the layout's root element are dropped.
   */
  @NonNull
  public static InvoiceTrackingCreateBillRecipientArticlesItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingCreateBillRecipientArticlesItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root instead of
    // parent, and that root is what bind needs. parent is still passed so the root gets
    // LayoutParams suited to it.
    View root = inflater.inflate(R.layout.invoice_tracking_create_bill_recipient_articles_item, parent, false);
    // Attaching is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first one with no matching view. For example, if
   * every view up to the price text is found but the total text is missing, id still holds the
   * total id at the break, and the exception names that resource.
   */
  @NonNull
  public static InvoiceTrackingCreateBillRecipientArticlesItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.article_guideline;
      // findChildViewById is generic, so its result is cast to the declared type when assigned. A
      // view that has this id but a different class fails with ClassCastException, not the
      // missing-view exception.
      Guideline articleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (articleGuideline == null) {
        break missingId;
      }

      id = R.id.invoice_tacking_create_bill_recipient_articles_item_percentage;
      TextInputLayout invoiceTackingCreateBillRecipientArticlesItemPercentage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTackingCreateBillRecipientArticlesItemPercentage == null) {
        break missingId;
      }

      id = R.id.invoice_tacking_create_bill_recipient_articles_item_percentage_text;
      TextView invoiceTackingCreateBillRecipientArticlesItemPercentageText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTackingCreateBillRecipientArticlesItemPercentageText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_article;
      TextView invoiceTrackingCreateBillRecipientArticlesItemArticle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemArticle == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_category;
      TextView invoiceTrackingCreateBillRecipientArticlesItemCategory = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemCategory == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_number_of;
      TextInputLayout invoiceTrackingCreateBillRecipientArticlesItemNumberOf = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemNumberOf == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_number_of_text;
      TextView invoiceTrackingCreateBillRecipientArticlesItemNumberOfText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemNumberOfText == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_price;
      TextView invoiceTrackingCreateBillRecipientArticlesItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemPrice == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_recipient_articles_item_total;
      TextView invoiceTrackingCreateBillRecipientArticlesItemTotal = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillRecipientArticlesItemTotal == null) {
        break missingId;
      }

      id = R.id.number_guideline;
      Guideline numberGuideline = ViewBindings.findChildViewById(rootView, id);
      if (numberGuideline == null) {
        break missingId;
      }

      id = R.id.percentage_guideline;
      Guideline percentageGuideline = ViewBindings.findChildViewById(rootView, id);
      if (percentageGuideline == null) {
        break missingId;
      }

      // The cast comes before the total guideline lookup. A rootView that is not a
      // ConstraintLayout therefore throws ClassCastException here, even when that guideline is
      // also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.total_guideline;
      Guideline totalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (totalGuideline == null) {
        break missingId;
      }

      // Reached only when no break fired, so the labeled block never falls through to the throw
      // with a complete set of views.
      return new InvoiceTrackingCreateBillRecipientArticlesItemBinding((ConstraintLayout) rootView,
          articleGuideline, invoiceTackingCreateBillRecipientArticlesItemPercentage,
          invoiceTackingCreateBillRecipientArticlesItemPercentageText,
          invoiceTrackingCreateBillRecipientArticlesItemArticle,
          invoiceTrackingCreateBillRecipientArticlesItemCategory,
          invoiceTrackingCreateBillRecipientArticlesItemNumberOf,
          invoiceTrackingCreateBillRecipientArticlesItemNumberOfText,
          invoiceTrackingCreateBillRecipientArticlesItemPrice,
          invoiceTrackingCreateBillRecipientArticlesItemTotal, numberGuideline, percentageGuideline,
          root, totalGuideline);
    }
    // id is always assigned before its check, so it holds the failing lookup. getResourceName
    // returns the package:type/entry form, or throws Resources.NotFoundException if the id has no
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a view this binding needs fails here at bind time, not later as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
