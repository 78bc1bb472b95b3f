/*
 * Binds the landscape A4 staff-log page layout to eighteen typed view references: thirteen
 * TextViews, including seven weekday labels from Monday to Sunday, plus a header ConstraintLayout,
 * a header TableRow, a TableLayout, a separator ImageView and a plain View. inflate builds
 * R.layout.pdf_stafflog_a4_landscape and hands the root to bind. bind resolves every id in a fixed
 * order before calling the private constructor, so an instance exists only when all eighteen views
 * were found. The portrait binding below has the same shape but lacks the Saturday and Sunday
 * labels, so those two fields exist only here.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class PdfStafflogA4LandscapeBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the page root to it; getRoot returns this
   * narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any class with this id satisfies bind without a type
   * mismatch.
   */
  @NonNull
  public final View blank;

  /**
   * Typed as TableLayout, so rows can be added to it through this field without a cast.
   */
  @NonNull
  public final TableLayout dataTableLandscape;

  @NonNull
  public final TextView dateSpanLandscape;

  @NonNull
  public final TextView differenceTotalLabelLandscape;

  @NonNull
  public final TextView dniLandscape;

  @NonNull
  public final TextView firstNameLandscape;

  @NonNull
  public final TextView fridayLabelLandscape;

  /**
   * A layout nested inside the page root; bind finds it by searching below the root, not only
   * among direct children.
   */
  @NonNull
  public final ConstraintLayout headerLayoutLandscape;

  @NonNull
  public final TableRow headerRowLandscape;

  @NonNull
  public final TextView lastNameLandscape;

  @NonNull
  public final TextView mondayLabelLandscape;

  @NonNull
  public final TextView saturdayLabelLandscape;

  @NonNull
  public final TextView schoolLandscape;

  @NonNull
  public final ImageView seperatorLandscape;

  @NonNull
  public final TextView sundayLabelLandscape;

  @NonNull
  public final TextView thursdayLabelLandscape;

  @NonNull
  public final TextView tuesdayLabelLandscape;

  @NonNull
  public final TextView wednesdayLabelLandscape;

  /**
   * Private, so instances come only from bind, which has already checked that none of the eighteen
   * arguments is null.
   */
  private PdfStafflogA4LandscapeBinding(@NonNull ConstraintLayout rootView, @NonNull View blank,
      @NonNull TableLayout dataTableLandscape, @NonNull TextView dateSpanLandscape,
      @NonNull TextView differenceTotalLabelLandscape, @NonNull TextView dniLandscape,
      @NonNull TextView firstNameLandscape, @NonNull TextView fridayLabelLandscape,
      @NonNull ConstraintLayout headerLayoutLandscape, @NonNull TableRow headerRowLandscape,
      @NonNull TextView lastNameLandscape, @NonNull TextView mondayLabelLandscape,
      @NonNull TextView saturdayLabelLandscape, @NonNull TextView schoolLandscape,
      @NonNull ImageView seperatorLandscape, @NonNull TextView sundayLabelLandscape,
      @NonNull TextView thursdayLabelLandscape, @NonNull TextView tuesdayLabelLandscape,
      @NonNull TextView wednesdayLabelLandscape) {
    this.rootView = rootView;
    this.blank = blank;
    this.dataTableLandscape = dataTableLandscape;
    this.dateSpanLandscape = dateSpanLandscape;
    this.differenceTotalLabelLandscape = differenceTotalLabelLandscape;
    this.dniLandscape = dniLandscape;
    this.firstNameLandscape = firstNameLandscape;
    this.fridayLabelLandscape = fridayLabelLandscape;
    this.headerLayoutLandscape = headerLayoutLandscape;
    this.headerRowLandscape = headerRowLandscape;
    this.lastNameLandscape = lastNameLandscape;
    this.mondayLabelLandscape = mondayLabelLandscape;
    this.saturdayLabelLandscape = saturdayLabelLandscape;
    this.schoolLandscape = schoolLandscape;
    this.seperatorLandscape = seperatorLandscape;
    this.sundayLabelLandscape = sundayLabelLandscape;
    this.thursdayLabelLandscape = thursdayLabelLandscape;
    this.tuesdayLabelLandscape = tuesdayLabelLandscape;
    this.wednesdayLabelLandscape = wednesdayLabelLandscape;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfStafflogA4LandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent, so the page stays detached and gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfStafflogA4LandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned root is the page itself. Any attaching is done
    // by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.pdf_stafflog_a4_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfStafflogA4LandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching. For example, if the first five views are
    // found but firstName_landscape is absent, the break leaves id at R.id.firstName_landscape and
    // the views after it are never searched.
    missingId: {
      id = R.id.blank;
      // Searches the root's children and their descendants, so each view may sit at any depth in
      // the page.
      View blank = ViewBindings.findChildViewById(rootView, id);
      if (blank == null) {
        break missingId;
      }

      id = R.id.dataTable_landscape;
      // findChildViewById is generic: a view with this id that is not a TableLayout throws
      // ClassCastException on this assignment instead of returning null.
      TableLayout dataTableLandscape = ViewBindings.findChildViewById(rootView, id);
      if (dataTableLandscape == null) {
        break missingId;
      }

      id = R.id.dateSpan_landscape;
      TextView dateSpanLandscape = ViewBindings.findChildViewById(rootView, id);
      if (dateSpanLandscape == null) {
        break missingId;
      }

      id = R.id.differenceTotalLabel_landscape;
      TextView differenceTotalLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (differenceTotalLabelLandscape == null) {
        break missingId;
      }

      id = R.id.dni_landscape;
      TextView dniLandscape = ViewBindings.findChildViewById(rootView, id);
      if (dniLandscape == null) {
        break missingId;
      }

      id = R.id.firstName_landscape;
      TextView firstNameLandscape = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLandscape == null) {
        break missingId;
      }

      id = R.id.fridayLabel_landscape;
      TextView fridayLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (fridayLabelLandscape == null) {
        break missingId;
      }

      id = R.id.headerLayout_landscape;
      // Like the other typed lookups, this needs a ConstraintLayout under this id; any other view
      // class with the id fails with ClassCastException rather than the missing-view message.
      ConstraintLayout headerLayoutLandscape = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutLandscape == null) {
        break missingId;
      }

      id = R.id.headerRow_landscape;
      TableRow headerRowLandscape = ViewBindings.findChildViewById(rootView, id);
      if (headerRowLandscape == null) {
        break missingId;
      }

      id = R.id.lastName_landscape;
      TextView lastNameLandscape = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLandscape == null) {
        break missingId;
      }

      id = R.id.mondayLabel_landscape;
      TextView mondayLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (mondayLabelLandscape == null) {
        break missingId;
      }

      // The Saturday and Sunday label lookups have no portrait counterpart, so a landscape layout
      // without them fails here, even though the portrait page binds without them.
      id = R.id.saturdayLabel_landscape;
      TextView saturdayLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (saturdayLabelLandscape == null) {
        break missingId;
      }

      id = R.id.school_landscape;
      TextView schoolLandscape = ViewBindings.findChildViewById(rootView, id);
      if (schoolLandscape == null) {
        break missingId;
      }

      id = R.id.seperator_landscape;
      // Needs an ImageView for the separator; any other view class with this id throws
      // ClassCastException here.
      ImageView seperatorLandscape = ViewBindings.findChildViewById(rootView, id);
      if (seperatorLandscape == null) {
        break missingId;
      }

      id = R.id.sundayLabel_landscape;
      TextView sundayLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (sundayLabelLandscape == null) {
        break missingId;
      }

      id = R.id.thursdayLabel_landscape;
      TextView thursdayLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (thursdayLabelLandscape == null) {
        break missingId;
      }

      id = R.id.tuesdayLabel_landscape;
      TextView tuesdayLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayLabelLandscape == null) {
        break missingId;
      }

      id = R.id.wednesdayLabel_landscape;
      TextView wednesdayLabelLandscape = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLabelLandscape == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed; the cast throws ClassCastException if the
      // page root is not a ConstraintLayout.
      return new PdfStafflogA4LandscapeBinding((ConstraintLayout) rootView, blank,
          dataTableLandscape, dateSpanLandscape, differenceTotalLabelLandscape, dniLandscape,
          firstNameLandscape, fridayLabelLandscape, headerLayoutLandscape, headerRowLandscape,
          lastNameLandscape, mondayLabelLandscape, saturdayLabelLandscape, schoolLandscape,
          seperatorLandscape, sundayLabelLandscape, thursdayLabelLandscape, tuesdayLabelLandscape,
          wednesdayLabelLandscape);
    }
    // Converts the id of the first missing view into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
