/*
 * Binds the views of the invoice_tracking_filter_date_span_dialog layout to typed, final fields,
 * so callers reach them without repeated lookups. Callers either use one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root to bind directly. bind
 * looks up every required id under the root in a fixed order. Only when all of them are found does
 * it pass them to the private constructor, so a constructed instance never holds a missing view.
 * The fields form two parallel sets, one prefixed from and one prefixed to, plus header, label and
 * button views that neither set claims.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Instances exist only through bind, since the constructor is private. Each instance keeps strong
 * references to its bound views, so holding a binding also keeps its root and the whole tree below
 * it reachable.
 */
public final class InvoiceTrackingFilterDateSpanDialogBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout, so the layout's top element must be
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final TextView filterLabel;

  @NonNull
  public final TextView fromApr;

  @NonNull
  public final TextView fromAug;

  @NonNull
  public final MaterialCardView fromDateCard;

  @NonNull
  public final ConstraintLayout fromDateHeaderLayout;

  @NonNull
  public final ConstraintLayout fromDateLayout;

  @NonNull
  public final TextView fromDec;

  @NonNull
  public final TextView fromFeb;

  /**
   * Flow is a ConstraintLayout virtual helper: it positions the views it references rather than
   * containing them as children. Those views are therefore bound by their own ids under the root,
   * not reached through this object.
   */
  @NonNull
  public final Flow fromFlow;

  @NonNull
  public final ImageView fromIcon;

  @NonNull
  public final TextView fromJan;

  @NonNull
  public final TextView fromJul;

  @NonNull
  public final TextView fromJun;

  @NonNull
  public final TextView fromLabel;

  @NonNull
  public final TextView fromMar;

  @NonNull
  public final TextView fromMay;

  @NonNull
  public final TextView fromNov;

  @NonNull
  public final TextView fromOct;

  @NonNull
  public final TextView fromSep;

  @NonNull
  public final TextView fromYear;

  @NonNull
  public final ImageView fromYearAdd;

  @NonNull
  public final ImageView fromYearSubtract;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView okButton;

  /**
   * The to-prefixed fields mirror the from-prefixed ones one for one, 21 each, with matching types
   * and names, and each is bound from the matching to_ id.
   */
  @NonNull
  public final TextView toApr;

  @NonNull
  public final TextView toAug;

  @NonNull
  public final MaterialCardView toDateCard;

  @NonNull
  public final ConstraintLayout toDateHeaderLayout;

  @NonNull
  public final ConstraintLayout toDateLayout;

  @NonNull
  public final TextView toDec;

  @NonNull
  public final TextView toFeb;

  @NonNull
  public final Flow toFlow;

  @NonNull
  public final ImageView toIcon;

  @NonNull
  public final TextView toJan;

  @NonNull
  public final TextView toJul;

  @NonNull
  public final TextView toJun;

  @NonNull
  public final TextView toLabel;

  @NonNull
  public final TextView toMar;

  @NonNull
  public final TextView toMay;

  @NonNull
  public final TextView toNov;

  @NonNull
  public final TextView toOct;

  @NonNull
  public final TextView toSep;

  @NonNull
  public final TextView toYear;

  @NonNull
  public final ImageView toYearAdd;

  @NonNull
  public final ImageView toYearSubtract;

  private InvoiceTrackingFilterDateSpanDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cancelButton, @NonNull TextView filterLabel, @NonNull TextView fromApr,
      @NonNull TextView fromAug, @NonNull MaterialCardView fromDateCard,
      @NonNull ConstraintLayout fromDateHeaderLayout, @NonNull ConstraintLayout fromDateLayout,
      @NonNull TextView fromDec, @NonNull TextView fromFeb, @NonNull Flow fromFlow,
      @NonNull ImageView fromIcon, @NonNull TextView fromJan, @NonNull TextView fromJul,
      @NonNull TextView fromJun, @NonNull TextView fromLabel, @NonNull TextView fromMar,
      @NonNull TextView fromMay, @NonNull TextView fromNov, @NonNull TextView fromOct,
      @NonNull TextView fromSep, @NonNull TextView fromYear, @NonNull ImageView fromYearAdd,
      @NonNull ImageView fromYearSubtract, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView okButton, @NonNull TextView toApr, @NonNull TextView toAug,
      @NonNull MaterialCardView toDateCard, @NonNull ConstraintLayout toDateHeaderLayout,
      @NonNull ConstraintLayout toDateLayout, @NonNull TextView toDec, @NonNull TextView toFeb,
      @NonNull Flow toFlow, @NonNull ImageView toIcon, @NonNull TextView toJan,
      @NonNull TextView toJul, @NonNull TextView toJun, @NonNull TextView toLabel,
      @NonNull TextView toMar, @NonNull TextView toMay, @NonNull TextView toNov,
      @NonNull TextView toOct, @NonNull TextView toSep, @NonNull TextView toYear,
      @NonNull ImageView toYearAdd, @NonNull ImageView toYearSubtract) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.filterLabel = filterLabel;
    this.fromApr = fromApr;
    this.fromAug = fromAug;
    this.fromDateCard = fromDateCard;
    this.fromDateHeaderLayout = fromDateHeaderLayout;
    this.fromDateLayout = fromDateLayout;
    this.fromDec = fromDec;
    this.fromFeb = fromFeb;
    this.fromFlow = fromFlow;
    this.fromIcon = fromIcon;
    this.fromJan = fromJan;
    this.fromJul = fromJul;
    this.fromJun = fromJun;
    this.fromLabel = fromLabel;
    this.fromMar = fromMar;
    this.fromMay = fromMay;
    this.fromNov = fromNov;
    this.fromOct = fromOct;
    this.fromSep = fromSep;
    this.fromYear = fromYear;
    this.fromYearAdd = fromYearAdd;
    this.fromYearSubtract = fromYearSubtract;
    this.headerLayout = headerLayout;
    this.okButton = okButton;
    this.toApr = toApr;
    this.toAug = toAug;
    this.toDateCard = toDateCard;
    this.toDateHeaderLayout = toDateHeaderLayout;
    this.toDateLayout = toDateLayout;
    this.toDec = toDec;
    this.toFeb = toFeb;
    this.toFlow = toFlow;
    this.toIcon = toIcon;
    this.toJan = toJan;
    this.toJul = toJul;
    this.toJun = toJun;
    this.toLabel = toLabel;
    this.toMar = toMar;
    this.toMay = toMay;
    this.toNov = toNov;
    this.toOct = toOct;
    this.toSep = toSep;
    this.toYear = toYear;
    this.toYearAdd = toYearAdd;
    this.toYearSubtract = toYearSubtract;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call; this is the view to attach or display, while
    // the inner views are reached through the fields.
    return rootView;
  }

  @NonNull
  public static InvoiceTrackingFilterDateSpanDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so the root's own
    // layout_ attributes from XML are not applied until the view is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceTrackingFilterDateSpanDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the inflater returns
    // the layout's root rather than the parent. A non-null parent is still used to generate the
    // root's LayoutParams.
    View root = inflater.inflate(R.layout.invoice_tracking_filter_date_span_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout that lacks a required id fails the same
    // way as a direct bind call.
    return bind(root);
  }

  /**
   * Does not inflate anything: rootView must already be the inflated root that holds these ids. A
   * missing view makes it fail fast with an exception rather than return a partial binding.
   */
  @NonNull
  public static InvoiceTrackingFilterDateSpanDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // A break from this labeled block skips the return and jumps to the error code below, so
    // reaching the return means every id was found. id is assigned before each lookup, so it names
    // the view being searched when the break happens. For example, if from_dec is absent, id is
    // left equal to R.id.from_dec and the message names from_dec.
    missingId: {
      id = R.id.cancel_button;
      // findChildViewById searches the descendants of rootView and is generic, so the result is
      // cast to ImageView at this assignment. A view of another type under this id throws
      // ClassCastException here instead of counting as missing.
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.filter_label;
      TextView filterLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterLabel == null) {
        break missingId;
      }

      // Lookups run in the alphabetical order of the ids, which decides which id is reported when
      // several are missing. This is why header_layout and ok_button fall between the from_ and
      // to_ sets.
      id = R.id.from_apr;
      TextView fromApr = ViewBindings.findChildViewById(rootView, id);
      if (fromApr == null) {
        break missingId;
      }

      id = R.id.from_aug;
      TextView fromAug = ViewBindings.findChildViewById(rootView, id);
      if (fromAug == null) {
        break missingId;
      }

      id = R.id.from_date_card;
      MaterialCardView fromDateCard = ViewBindings.findChildViewById(rootView, id);
      if (fromDateCard == null) {
        break missingId;
      }

      id = R.id.from_date_header_layout;
      ConstraintLayout fromDateHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromDateHeaderLayout == null) {
        break missingId;
      }

      id = R.id.from_date_layout;
      ConstraintLayout fromDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromDateLayout == null) {
        break missingId;
      }

      id = R.id.from_dec;
      TextView fromDec = ViewBindings.findChildViewById(rootView, id);
      if (fromDec == null) {
        break missingId;
      }

      id = R.id.from_feb;
      TextView fromFeb = ViewBindings.findChildViewById(rootView, id);
      if (fromFeb == null) {
        break missingId;
      }

      // A Flow helper is itself a View in the tree with its own id, so it is found and
      // null-checked like the visible views.
      id = R.id.from_flow;
      Flow fromFlow = ViewBindings.findChildViewById(rootView, id);
      if (fromFlow == null) {
        break missingId;
      }

      id = R.id.from_icon;
      ImageView fromIcon = ViewBindings.findChildViewById(rootView, id);
      if (fromIcon == null) {
        break missingId;
      }

      id = R.id.from_jan;
      TextView fromJan = ViewBindings.findChildViewById(rootView, id);
      if (fromJan == null) {
        break missingId;
      }

      id = R.id.from_jul;
      TextView fromJul = ViewBindings.findChildViewById(rootView, id);
      if (fromJul == null) {
        break missingId;
      }

      id = R.id.from_jun;
      TextView fromJun = ViewBindings.findChildViewById(rootView, id);
      if (fromJun == null) {
        break missingId;
      }

      id = R.id.from_label;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = R.id.from_mar;
      TextView fromMar = ViewBindings.findChildViewById(rootView, id);
      if (fromMar == null) {
        break missingId;
      }

      id = R.id.from_may;
      TextView fromMay = ViewBindings.findChildViewById(rootView, id);
      if (fromMay == null) {
        break missingId;
      }

      id = R.id.from_nov;
      TextView fromNov = ViewBindings.findChildViewById(rootView, id);
      if (fromNov == null) {
        break missingId;
      }

      id = R.id.from_oct;
      TextView fromOct = ViewBindings.findChildViewById(rootView, id);
      if (fromOct == null) {
        break missingId;
      }

      id = R.id.from_sep;
      TextView fromSep = ViewBindings.findChildViewById(rootView, id);
      if (fromSep == null) {
        break missingId;
      }

      id = R.id.from_year;
      TextView fromYear = ViewBindings.findChildViewById(rootView, id);
      if (fromYear == null) {
        break missingId;
      }

      id = R.id.from_year_add;
      ImageView fromYearAdd = ViewBindings.findChildViewById(rootView, id);
      if (fromYearAdd == null) {
        break missingId;
      }

      id = R.id.from_year_subtract;
      ImageView fromYearSubtract = ViewBindings.findChildViewById(rootView, id);
      if (fromYearSubtract == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.ok_button;
      ImageView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.to_apr;
      TextView toApr = ViewBindings.findChildViewById(rootView, id);
      if (toApr == null) {
        break missingId;
      }

      id = R.id.to_aug;
      TextView toAug = ViewBindings.findChildViewById(rootView, id);
      if (toAug == null) {
        break missingId;
      }

      id = R.id.to_date_card;
      MaterialCardView toDateCard = ViewBindings.findChildViewById(rootView, id);
      if (toDateCard == null) {
        break missingId;
      }

      id = R.id.to_date_header_layout;
      ConstraintLayout toDateHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (toDateHeaderLayout == null) {
        break missingId;
      }

      id = R.id.to_date_layout;
      ConstraintLayout toDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (toDateLayout == null) {
        break missingId;
      }

      id = R.id.to_dec;
      TextView toDec = ViewBindings.findChildViewById(rootView, id);
      if (toDec == null) {
        break missingId;
      }

      id = R.id.to_feb;
      TextView toFeb = ViewBindings.findChildViewById(rootView, id);
      if (toFeb == null) {
        break missingId;
      }

      id = R.id.to_flow;
      Flow toFlow = ViewBindings.findChildViewById(rootView, id);
      if (toFlow == null) {
        break missingId;
      }

      id = R.id.to_icon;
      ImageView toIcon = ViewBindings.findChildViewById(rootView, id);
      if (toIcon == null) {
        break missingId;
      }

      id = R.id.to_jan;
      TextView toJan = ViewBindings.findChildViewById(rootView, id);
      if (toJan == null) {
        break missingId;
      }

      id = R.id.to_jul;
      TextView toJul = ViewBindings.findChildViewById(rootView, id);
      if (toJul == null) {
        break missingId;
      }

      id = R.id.to_jun;
      TextView toJun = ViewBindings.findChildViewById(rootView, id);
      if (toJun == null) {
        break missingId;
      }

      id = R.id.to_label;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = R.id.to_mar;
      TextView toMar = ViewBindings.findChildViewById(rootView, id);
      if (toMar == null) {
        break missingId;
      }

      id = R.id.to_may;
      TextView toMay = ViewBindings.findChildViewById(rootView, id);
      if (toMay == null) {
        break missingId;
      }

      id = R.id.to_nov;
      TextView toNov = ViewBindings.findChildViewById(rootView, id);
      if (toNov == null) {
        break missingId;
      }

      id = R.id.to_oct;
      TextView toOct = ViewBindings.findChildViewById(rootView, id);
      if (toOct == null) {
        break missingId;
      }

      id = R.id.to_sep;
      TextView toSep = ViewBindings.findChildViewById(rootView, id);
      if (toSep == null) {
        break missingId;
      }

      id = R.id.to_year;
      TextView toYear = ViewBindings.findChildViewById(rootView, id);
      if (toYear == null) {
        break missingId;
      }

      id = R.id.to_year_add;
      ImageView toYearAdd = ViewBindings.findChildViewById(rootView, id);
      if (toYearAdd == null) {
        break missingId;
      }

      id = R.id.to_year_subtract;
      ImageView toYearSubtract = ViewBindings.findChildViewById(rootView, id);
      if (toYearSubtract == null) {
        break missingId;
      }

      // This cast runs only after every lookup has passed. A root of any type other than
      // ConstraintLayout throws ClassCastException here, even though all child ids were found.
      return new InvoiceTrackingFilterDateSpanDialogBinding((ConstraintLayout) rootView,
          cancelButton, filterLabel, fromApr, fromAug, fromDateCard, fromDateHeaderLayout,
          fromDateLayout, fromDec, fromFeb, fromFlow, fromIcon, fromJan, fromJul, fromJun,
          fromLabel, fromMar, fromMay, fromNov, fromOct, fromSep, fromYear, fromYearAdd,
          fromYearSubtract, headerLayout, okButton, toApr, toAug, toDateCard, toDateHeaderLayout,
          toDateLayout, toDec, toFeb, toFlow, toIcon, toJan, toJul, toJun, toLabel, toMar, toMay,
          toNov, toOct, toSep, toYear, toYearAdd, toYearSubtract);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the exact missing id. It throws Resources.NotFoundException if the id is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, in line with the @NonNull contract of
    // the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
