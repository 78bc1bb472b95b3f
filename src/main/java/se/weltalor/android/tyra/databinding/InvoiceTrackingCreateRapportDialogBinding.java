/*
 * Binds the report dialog layout to typed references to its twenty-five required child views:
 * twelve month TextViews, a year TextView with increment and decrement images, a cancel image, a
 * CSV export MaterialButton, a filter CheckBox, a Flow helper, a date MaterialCardView, three
 * nested ConstraintLayouts and header and filter labels. Either inflate overload yields the root
 * and calls bind. bind resolves each child by ID in turn and either constructs the instance or
 * throws, naming the first absent child. The binding keeps no selected month, year or filter value
 * of its own, only view references.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class InvoiceTrackingCreateRapportDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Month labels are declared in alphabetical order of their names, apr, aug, dec, feb and so on,
   * not in calendar order; code mapping them to month numbers cannot rely on field order.
   */
  @NonNull
  public final TextView apr;

  @NonNull
  public final TextView aug;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final MaterialCardView dateCard;

  @NonNull
  public final ConstraintLayout dateHeaderLayout;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final TextView dec;

  @NonNull
  public final MaterialButton exportCSVButton;

  @NonNull
  public final TextView feb;

  @NonNull
  public final TextView filterLabel;

  /**
   * Flow is a ConstraintLayout virtual helper that positions the views it references in a row or
   * wrapped grid; it is bound like a view but draws nothing itself.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final ConstraintLayout headerLayout;

  /**
   * Only the CheckBox reference is held; its checked state lives in the view and is not copied
   * into this binding.
   */
  @NonNull
  public final CheckBox includeWithoutDirectpaymentCheck;

  @NonNull
  public final TextView jan;

  @NonNull
  public final TextView jul;

  @NonNull
  public final TextView jun;

  @NonNull
  public final TextView mar;

  @NonNull
  public final TextView may;

  @NonNull
  public final TextView nov;

  @NonNull
  public final TextView oct;

  @NonNull
  public final TextView sep;

  /**
   * year is a plain TextView; the binding stores no numeric year, so nothing here ties its text to
   * yearAdd or yearSubtract.
   */
  @NonNull
  public final TextView year;

  @NonNull
  public final ImageView yearAdd;

  @NonNull
  public final ImageView yearSubtract;

  /**
   * The constructor is private, so instances come only from bind; the parameters follow the same
   * alphabetical order as the fields and the lookups in bind.
   */
  private InvoiceTrackingCreateRapportDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView apr, @NonNull TextView aug, @NonNull ImageView cancelButton,
      @NonNull MaterialCardView dateCard, @NonNull ConstraintLayout dateHeaderLayout,
      @NonNull ConstraintLayout dateLayout, @NonNull TextView dec,
      @NonNull MaterialButton exportCSVButton, @NonNull TextView feb,
      @NonNull TextView filterLabel, @NonNull Flow flow, @NonNull TextView headerLabel,
      @NonNull ConstraintLayout headerLayout, @NonNull CheckBox includeWithoutDirectpaymentCheck,
      @NonNull TextView jan, @NonNull TextView jul, @NonNull TextView jun, @NonNull TextView mar,
      @NonNull TextView may, @NonNull TextView nov, @NonNull TextView oct, @NonNull TextView sep,
      @NonNull TextView year, @NonNull ImageView yearAdd, @NonNull ImageView yearSubtract) {
    this.rootView = rootView;
    this.apr = apr;
    this.aug = aug;
    this.cancelButton = cancelButton;
    this.dateCard = dateCard;
    this.dateHeaderLayout = dateHeaderLayout;
    this.dateLayout = dateLayout;
    this.dec = dec;
    this.exportCSVButton = exportCSVButton;
    this.feb = feb;
    this.filterLabel = filterLabel;
    this.flow = flow;
    this.headerLabel = headerLabel;
    this.headerLayout = headerLayout;
    this.includeWithoutDirectpaymentCheck = includeWithoutDirectpaymentCheck;
    this.jan = jan;
    this.jul = jul;
    this.jun = jun;
    this.mar = mar;
    this.may = may;
    this.nov = nov;
    this.oct = oct;
    this.sep = sep;
    this.year = year;
    this.yearAdd = yearAdd;
    this.yearSubtract = yearSubtract;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingCreateRapportDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the returned root is detached, and its XML
    // layout_ attributes have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingCreateRapportDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root instead of the parent, which
    // bind needs in order to search below it and cast it.
    View root = inflater.inflate(R.layout.invoice_tracking_create_rapport_dialog, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers passing true must also
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceTrackingCreateRapportDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in alphabetical order of ID name, so if jan and apr were both absent the message
    // would name apr, and a missing cancel_button is reported before any missing month.
    missingId: {
      id = R.id.apr;
      TextView apr = ViewBindings.findChildViewById(rootView, id);
      if (apr == null) {
        break missingId;
      }

      id = R.id.aug;
      TextView aug = ViewBindings.findChildViewById(rootView, id);
      if (aug == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.date_card;
      MaterialCardView dateCard = ViewBindings.findChildViewById(rootView, id);
      if (dateCard == null) {
        break missingId;
      }

      id = R.id.date_header_layout;
      ConstraintLayout dateHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateHeaderLayout == null) {
        break missingId;
      }

      id = R.id.date_layout;
      ConstraintLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dec;
      TextView dec = ViewBindings.findChildViewById(rootView, id);
      if (dec == null) {
        break missingId;
      }

      id = R.id.export_CSV_button;
      MaterialButton exportCSVButton = ViewBindings.findChildViewById(rootView, id);
      if (exportCSVButton == null) {
        break missingId;
      }

      id = R.id.feb;
      TextView feb = ViewBindings.findChildViewById(rootView, id);
      if (feb == null) {
        break missingId;
      }

      id = R.id.filter_label;
      TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.flow;
      // The Flow is found by ID like any child view; its referenced IDs come from the layout, and
      // a missing Flow aborts binding just as a missing TextView does.
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.include_without_directpayment_check;
      CheckBox includeWithoutDirectpaymentCheck = ViewBindings.findChildViewById(rootView, id);
      if (includeWithoutDirectpaymentCheck == null) {
        break missingId;
      }

      id = R.id.jan;
      TextView jan = ViewBindings.findChildViewById(rootView, id);
      if (jan == null) {
        break missingId;
      }

      id = R.id.jul;
      TextView jul = ViewBindings.findChildViewById(rootView, id);
      if (jul == null) {
        break missingId;
      }

      id = R.id.jun;
      TextView jun = ViewBindings.findChildViewById(rootView, id);
      if (jun == null) {
        break missingId;
      }

      id = R.id.mar;
      TextView mar = ViewBindings.findChildViewById(rootView, id);
      if (mar == null) {
        break missingId;
      }

      id = R.id.may;
      TextView may = ViewBindings.findChildViewById(rootView, id);
      if (may == null) {
        break missingId;
      }

      id = R.id.nov;
      TextView nov = ViewBindings.findChildViewById(rootView, id);
      if (nov == null) {
        break missingId;
      }

      id = R.id.oct;
      TextView oct = ViewBindings.findChildViewById(rootView, id);
      if (oct == null) {
        break missingId;
      }

      id = R.id.sep;
      TextView sep = ViewBindings.findChildViewById(rootView, id);
      if (sep == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      id = R.id.year_add;
      ImageView yearAdd = ViewBindings.findChildViewById(rootView, id);
      if (yearAdd == null) {
        break missingId;
      }

      id = R.id.year_subtract;
      ImageView yearSubtract = ViewBindings.findChildViewById(rootView, id);
      if (yearSubtract == null) {
        break missingId;
      }

      // All twenty-five lookups succeeded here; the cast requires rootView to be a
      // ConstraintLayout, otherwise a ClassCastException escapes instead of the
      // NullPointerException below.
      return new InvoiceTrackingCreateRapportDialogBinding((ConstraintLayout) rootView, apr, aug,
          cancelButton, dateCard, dateHeaderLayout, dateLayout, dec, exportCSVButton, feb,
          filterLabel, flow, headerLabel, headerLayout, includeWithoutDirectpaymentCheck, jan, jul,
          jun, mar, may, nov, oct, sep, year, yearAdd, yearSubtract);
    }
    // id holds the last assigned ID, which is the failed one, because each lookup sets id first;
    // getResourceName yields a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
