/*
 * Binds the year selector dialog layout to typed fields, so callers can reach its header, year
 * card, labels and buttons without looking them up. Callers either inflate the layout through
 * inflate, which passes the new view to bind, or give an already inflated view directly to bind.
 * bind looks up nine required descendants of the root in a fixed order and builds the binding only
 * when every one is found. Otherwise it throws, naming the first id it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InvoiceTracking233YearSelectorDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView filterLabel;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialCardView yearDateCard;

  @NonNull
  public final ConstraintLayout yearDateHeaderLayout;

  @NonNull
  public final ConstraintLayout yearDateLayout;

  @NonNull
  public final TextView yearLabel;

  @NonNull
  public final LinearLayoutCompat yearLayout;

  private InvoiceTracking233YearSelectorDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull TextView filterLabel,
      @NonNull ConstraintLayout headerLayout, @NonNull MaterialButton saveButton,
      @NonNull MaterialCardView yearDateCard, @NonNull ConstraintLayout yearDateHeaderLayout,
      @NonNull ConstraintLayout yearDateLayout, @NonNull TextView yearLabel,
      @NonNull LinearLayoutCompat yearLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.filterLabel = filterLabel;
    this.headerLayout = headerLayout;
    this.saveButton = saveButton;
    this.yearDateCard = yearDateCard;
    this.yearDateHeaderLayout = yearDateHeaderLayout;
    this.yearDateLayout = yearDateLayout;
    this.yearLabel = yearLabel;
    this.yearLayout = yearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTracking233YearSelectorDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTracking233YearSelectorDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because an attaching inflate would return the parent, not the new root, and
    // bind needs the root; when attaching is asked for, the view is added by hand below.
    View root = inflater.inflate(R.layout.invoice_tracking_233_year_selector_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since the root is handed to it through
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTracking233YearSelectorDialogBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the earliest;
      // with both save_button and year_label missing, id still holds save_button when the block is
      // left.
      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.filter_label;
      TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.year_date_card;
      MaterialCardView yearDateCard = ViewBindings.findChildViewById(rootView, id);
      if (yearDateCard == null) {
        break missingId;
      }

      id = R.id.year_date_header_layout;
      ConstraintLayout yearDateHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearDateHeaderLayout == null) {
        break missingId;
      }

      id = R.id.year_date_layout;
      ConstraintLayout yearDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearDateLayout == null) {
        break missingId;
      }

      id = R.id.year_label;
      TextView yearLabel = ViewBindings.findChildViewById(rootView, id);
      if (yearLabel == null) {
        break missingId;
      }

      id = R.id.year_layout;
      LinearLayoutCompat yearLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearLayout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException instead of the missing-view error.
      return new InvoiceTracking233YearSelectorDialogBinding((ConstraintLayout) rootView,
          cancelButton, filterLabel, headerLayout, saveButton, yearDateCard, yearDateHeaderLayout,
          yearDateLayout, yearLabel, yearLayout);
    }
    // getResourceName turns the last id tried into its full package:type/entry name, which becomes
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
