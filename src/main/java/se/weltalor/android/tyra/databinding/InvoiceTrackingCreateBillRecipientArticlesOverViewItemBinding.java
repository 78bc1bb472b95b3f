/*
 * Gives typed, non-null access to twenty-three views under a ConstraintLayout root: eleven
 * TextViews, four Guidelines, three nested ConstraintLayouts, two ImageViews, a RecyclerView, a
 * ConstraintLayout Group and a plain View. Control always reaches bind, either directly or through
 * inflate. bind resolves each child by id in a fixed order, throws naming the first id it cannot
 * find, and otherwise builds the instance through the private constructor. The instance then only
 * holds those references. getRoot returns the view bind was given, which has no public field of
 * its own here.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private and bind is its only caller, so an instance exists only once every
 * referenced view has been found.
 */
public final class InvoiceTrackingCreateBillRecipientArticlesOverViewItemBinding implements ViewBinding {
  /**
   * The bound root. It is not looked up by id but cast from the argument to bind, and getRoot is
   * the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTempArticleButton;

  @NonNull
  public final Guideline articleGuideline;

  /**
   * These three are children found by id beneath the root, not the root itself, even though they
   * share its type.
   */
  @NonNull
  public final ConstraintLayout constraintLayout17;

  @NonNull
  public final ConstraintLayout constraintLayout18;

  @NonNull
  public final ConstraintLayout constraintLayout19;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final View invoiceTrackingCreateBillArticleTopHeaderDivider;

  @NonNull
  public final ImageView invoiceTrackingCreateBillArticlesOverviewEmptyArticlesImageView;

  @NonNull
  public final TextView invoiceTrackingCreateBillArticlesOverviewEmptyArticlesLabel;

  /**
   * A ConstraintLayout Group holds no content of its own. Changing its visibility applies to the
   * views it references, so showing or hiding it affects views that are also fields of this
   * binding.
   */
  @NonNull
  public final Group invoiceTrackingCreateBillArticlesOverviewEmptyGroup;

  @NonNull
  public final TextView invoiceTrackingCreateBillArticlesOverviewName;

  @NonNull
  public final TextView invoiceTrackingCreateBillArticlesOverviewPage;

  /**
   * Only the reference is taken here; bind sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView invoiceTrackingCreateBillArticlesOverviewRecyclerView;

  @NonNull
  public final TextView invoiceTrackingCreateBillArticlesOverviewTotal;

  @NonNull
  public final Guideline numberGuideline;

  @NonNull
  public final Guideline percentageGuideline;

  @NonNull
  public final TextView percentageLabel;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView46;

  @NonNull
  public final TextView textView47;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView49;

  @NonNull
  public final Guideline totalGuideline;

  /**
   * Every argument has already passed a null check in bind; the body only stores references, in
   * the same order as the parameters.
   */
  private InvoiceTrackingCreateBillRecipientArticlesOverViewItemBinding(
      @NonNull ConstraintLayout rootView, @NonNull TextView addTempArticleButton,
      @NonNull Guideline articleGuideline, @NonNull ConstraintLayout constraintLayout17,
      @NonNull ConstraintLayout constraintLayout18, @NonNull ConstraintLayout constraintLayout19,
      @NonNull ImageView imageView10, @NonNull View invoiceTrackingCreateBillArticleTopHeaderDivider,
      @NonNull ImageView invoiceTrackingCreateBillArticlesOverviewEmptyArticlesImageView,
      @NonNull TextView invoiceTrackingCreateBillArticlesOverviewEmptyArticlesLabel,
      @NonNull Group invoiceTrackingCreateBillArticlesOverviewEmptyGroup,
      @NonNull TextView invoiceTrackingCreateBillArticlesOverviewName,
      @NonNull TextView invoiceTrackingCreateBillArticlesOverviewPage,
      @NonNull RecyclerView invoiceTrackingCreateBillArticlesOverviewRecyclerView,
      @NonNull TextView invoiceTrackingCreateBillArticlesOverviewTotal,
      @NonNull Guideline numberGuideline, @NonNull Guideline percentageGuideline,
      @NonNull TextView percentageLabel, @NonNull TextView textView44, @NonNull TextView textView46,
      @NonNull TextView textView47, @NonNull TextView textView48, @NonNull TextView textView49,
      @NonNull Guideline totalGuideline) {
    this.rootView = rootView;
    this.addTempArticleButton = addTempArticleButton;
    this.articleGuideline = articleGuideline;
    this.constraintLayout17 = constraintLayout17;
    this.constraintLayout18 = constraintLayout18;
    this.constraintLayout19 = constraintLayout19;
    this.imageView10 = imageView10;
    this.invoiceTrackingCreateBillArticleTopHeaderDivider = invoiceTrackingCreateBillArticleTopHeaderDivider;
    this.invoiceTrackingCreateBillArticlesOverviewEmptyArticlesImageView = invoiceTrackingCreateBillArticlesOverviewEmptyArticlesImageView;
    this.invoiceTrackingCreateBillArticlesOverviewEmptyArticlesLabel = invoiceTrackingCreateBillArticlesOverviewEmptyArticlesLabel;
    this.invoiceTrackingCreateBillArticlesOverviewEmptyGroup = invoiceTrackingCreateBillArticlesOverviewEmptyGroup;
    this.invoiceTrackingCreateBillArticlesOverviewName = invoiceTrackingCreateBillArticlesOverviewName;
    this.invoiceTrackingCreateBillArticlesOverviewPage = invoiceTrackingCreateBillArticlesOverviewPage;
    this.invoiceTrackingCreateBillArticlesOverviewRecyclerView = invoiceTrackingCreateBillArticlesOverviewRecyclerView;
    this.invoiceTrackingCreateBillArticlesOverviewTotal = invoiceTrackingCreateBillArticlesOverviewTotal;
    this.numberGuideline = numberGuideline;
    this.percentageGuideline = percentageGuideline;
    this.percentageLabel = percentageLabel;
    this.textView44 = textView44;
    this.textView46 = textView46;
    this.textView47 = textView47;
    this.textView48 = textView48;
    this.textView49 = textView49;
    this.totalGuideline = totalGuideline;
  }

  /**
   * Returns the view bind received, cast to ConstraintLayout; callers attach or return this view,
   * not any of the child fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the layout_* attributes on the layout's root element are dropped,
   * because LayoutInflater has no parent to build LayoutParams from.
   */
  @NonNull
  public static InvoiceTrackingCreateBillRecipientArticlesOverViewItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingCreateBillRecipientArticlesOverViewItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's root rather than parent;
    // bind needs that root. parent still supplies matching LayoutParams.
    View root = inflater.inflate(R.layout.invoice_tracking_create_bill_recipient_articles_over_view_item, parent, false);
    // attachToParent true with a null parent reaches addView on null. Callers that attach must
    // therefore pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so the same id checks apply whether a view was inflated
    // fresh or passed to bind directly.
    return bind(root);
  }

  /**
   * Runs twenty-three lookups in the order written and stops at the first one that returns null.
   * For example, if the RecyclerView id is absent, the lookups after it are never tried, and the
   * exception names the RecyclerView id even when later ids are also missing.
   */
  @NonNull
  public static InvoiceTrackingCreateBillRecipientArticlesOverViewItemBinding bind(
      @NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.addTempArticleButton;
      // findChildViewById returns null when nothing matches, which leads to the break. Its generic
      // result is cast on assignment, so a view with this id but another class throws
      // ClassCastException instead.
      TextView addTempArticleButton = ViewBindings.findChildViewById(rootView, id);
      if (addTempArticleButton == null) {
        break missingId;
      }

      id = R.id.article_guideline;
      Guideline articleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (articleGuideline == null) {
        break missingId;
      }

      id = R.id.constraintLayout17;
      ConstraintLayout constraintLayout17 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout17 == null) {
        break missingId;
      }

      id = R.id.constraintLayout18;
      ConstraintLayout constraintLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout18 == null) {
        break missingId;
      }

      id = R.id.constraintLayout19;
      ConstraintLayout constraintLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout19 == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_article_top_header_divider;
      // Typed as plain View, so any view class under this id passes the cast.
      View invoiceTrackingCreateBillArticleTopHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticleTopHeaderDivider == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_articles_overview_empty_articles_image_view;
      ImageView invoiceTrackingCreateBillArticlesOverviewEmptyArticlesImageView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticlesOverviewEmptyArticlesImageView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_articles_overview_empty_articles_label;
      TextView invoiceTrackingCreateBillArticlesOverviewEmptyArticlesLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticlesOverviewEmptyArticlesLabel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_articles_overview_empty_group;
      // Group extends View, so it is found by the same id search as the visible children.
      Group invoiceTrackingCreateBillArticlesOverviewEmptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticlesOverviewEmptyGroup == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_articles_overview_name;
      TextView invoiceTrackingCreateBillArticlesOverviewName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticlesOverviewName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_articles_overview_page;
      TextView invoiceTrackingCreateBillArticlesOverviewPage = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticlesOverviewPage == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_articles_overview_recycler_view;
      RecyclerView invoiceTrackingCreateBillArticlesOverviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticlesOverviewRecyclerView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_create_bill_articles_overview_total;
      TextView invoiceTrackingCreateBillArticlesOverviewTotal = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingCreateBillArticlesOverviewTotal == null) {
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

      id = R.id.percentage_label;
      TextView percentageLabel = ViewBindings.findChildViewById(rootView, id);
      if (percentageLabel == null) {
        break missingId;
      }

      id = R.id.textView44;
      TextView textView44 = ViewBindings.findChildViewById(rootView, id);
      if (textView44 == null) {
        break missingId;
      }

      id = R.id.textView46;
      TextView textView46 = ViewBindings.findChildViewById(rootView, id);
      if (textView46 == null) {
        break missingId;
      }

      id = R.id.textView47;
      TextView textView47 = ViewBindings.findChildViewById(rootView, id);
      if (textView47 == null) {
        break missingId;
      }

      id = R.id.textView48;
      TextView textView48 = ViewBindings.findChildViewById(rootView, id);
      if (textView48 == null) {
        break missingId;
      }

      id = R.id.textView49;
      TextView textView49 = ViewBindings.findChildViewById(rootView, id);
      if (textView49 == null) {
        break missingId;
      }

      id = R.id.total_guideline;
      Guideline totalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (totalGuideline == null) {
        break missingId;
      }

      // The root cast happens only here, after every lookup has succeeded. A rootView that is not
      // a ConstraintLayout fails with ClassCastException only once all twenty-three children have
      // been found; if any are missing, the missing-view exception comes first.
      return new InvoiceTrackingCreateBillRecipientArticlesOverViewItemBinding((ConstraintLayout) rootView, addTempArticleButton, articleGuideline, constraintLayout17, constraintLayout18, constraintLayout19, imageView10, invoiceTrackingCreateBillArticleTopHeaderDivider, invoiceTrackingCreateBillArticlesOverviewEmptyArticlesImageView, invoiceTrackingCreateBillArticlesOverviewEmptyArticlesLabel, invoiceTrackingCreateBillArticlesOverviewEmptyGroup, invoiceTrackingCreateBillArticlesOverviewName, invoiceTrackingCreateBillArticlesOverviewPage, invoiceTrackingCreateBillArticlesOverviewRecyclerView, invoiceTrackingCreateBillArticlesOverviewTotal, numberGuideline, percentageGuideline, percentageLabel, textView44, textView46, textView47, textView48, textView49, totalGuideline);
    }
    // id was last set by the lookup that broke out, so this names that view. getResourceName gives
    // package:type/entry and throws Resources.NotFoundException for an id with no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, so a layout missing a
    // required view fails at bind time, not later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
