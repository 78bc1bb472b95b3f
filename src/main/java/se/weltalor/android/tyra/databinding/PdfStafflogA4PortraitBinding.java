/*
 * Binds the portrait A4 staff-log page layout to sixteen typed view references: eleven TextViews,
 * including weekday labels for Monday to Friday only, plus a header ConstraintLayout, a header
 * TableRow, a TableLayout, a separator ImageView and a plain View. inflate builds
 * R.layout.pdf_stafflog_a4_portrait and hands the root to bind, which resolves each id in a fixed
 * order and constructs the binding only when every view was found. Apart from the missing weekend
 * labels and the _portrait id suffix, it matches the landscape binding above.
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

public final class PdfStafflogA4PortraitBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the page root to it; getRoot returns this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Shares the unsuffixed id R.id.blank with the landscape binding and is typed as a plain View,
   * so any view class with that id is accepted.
   */
  @NonNull
  public final View blank;

  /**
   * Typed as TableLayout, so callers can add rows through this field without casting.
   */
  @NonNull
  public final TableLayout dataTablePortrait;

  @NonNull
  public final TextView dateSpanPortrait;

  @NonNull
  public final TextView differenceTotalLabelPortrait;

  @NonNull
  public final TextView dniPortrait;

  @NonNull
  public final TextView firstNamePortrait;

  @NonNull
  public final TextView fridayLabelPortrait;

  @NonNull
  public final ConstraintLayout headerLayoutPortrait;

  /**
   * Typed as TableRow; bind fails with ClassCastException if the view under this id is another
   * class.
   */
  @NonNull
  public final TableRow headerRowPortrait;

  @NonNull
  public final TextView lastNamePortrait;

  @NonNull
  public final TextView mondayLabelPortrait;

  @NonNull
  public final TextView schoolPortrait;

  @NonNull
  public final ImageView seperatorPortrait;

  @NonNull
  public final TextView thursdayLabelPortrait;

  @NonNull
  public final TextView tuesdayLabelPortrait;

  @NonNull
  public final TextView wednesdayLabelPortrait;

  /**
   * Private, so the sixteen references can only come from bind after each one has been checked for
   * null.
   */
  private PdfStafflogA4PortraitBinding(@NonNull ConstraintLayout rootView, @NonNull View blank,
      @NonNull TableLayout dataTablePortrait, @NonNull TextView dateSpanPortrait,
      @NonNull TextView differenceTotalLabelPortrait, @NonNull TextView dniPortrait,
      @NonNull TextView firstNamePortrait, @NonNull TextView fridayLabelPortrait,
      @NonNull ConstraintLayout headerLayoutPortrait, @NonNull TableRow headerRowPortrait,
      @NonNull TextView lastNamePortrait, @NonNull TextView mondayLabelPortrait,
      @NonNull TextView schoolPortrait, @NonNull ImageView seperatorPortrait,
      @NonNull TextView thursdayLabelPortrait, @NonNull TextView tuesdayLabelPortrait,
      @NonNull TextView wednesdayLabelPortrait) {
    this.rootView = rootView;
    this.blank = blank;
    this.dataTablePortrait = dataTablePortrait;
    this.dateSpanPortrait = dateSpanPortrait;
    this.differenceTotalLabelPortrait = differenceTotalLabelPortrait;
    this.dniPortrait = dniPortrait;
    this.firstNamePortrait = firstNamePortrait;
    this.fridayLabelPortrait = fridayLabelPortrait;
    this.headerLayoutPortrait = headerLayoutPortrait;
    this.headerRowPortrait = headerRowPortrait;
    this.lastNamePortrait = lastNamePortrait;
    this.mondayLabelPortrait = mondayLabelPortrait;
    this.schoolPortrait = schoolPortrait;
    this.seperatorPortrait = seperatorPortrait;
    this.thursdayLabelPortrait = thursdayLabelPortrait;
    this.tuesdayLabelPortrait = tuesdayLabelPortrait;
    this.wednesdayLabelPortrait = wednesdayLabelPortrait;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfStafflogA4PortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the page is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfStafflogA4PortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned root is the page itself; if attachToParent is
    // true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.pdf_stafflog_a4_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfStafflogA4PortraitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup writes its id before searching. For example, with the first eleven views present
    // and seperator_portrait absent, the break leaves id at R.id.seperator_portrait, and the
    // Thursday, Tuesday and Wednesday labels are never searched.
    missingId: {
      id = R.id.blank;
      // Searches the root's children and their descendants, so views may sit at any depth in the
      // page.
      View blank = ViewBindings.findChildViewById(rootView, id);
      if (blank == null) {
        break missingId;
      }

      id = R.id.dataTable_portrait;
      // findChildViewById is generic, so a view with this id that is not a TableLayout throws
      // ClassCastException on this assignment instead of yielding null.
      TableLayout dataTablePortrait = ViewBindings.findChildViewById(rootView, id);
      if (dataTablePortrait == null) {
        break missingId;
      }

      id = R.id.dateSpan_portrait;
      TextView dateSpanPortrait = ViewBindings.findChildViewById(rootView, id);
      if (dateSpanPortrait == null) {
        break missingId;
      }

      id = R.id.differenceTotalLabel_portrait;
      TextView differenceTotalLabelPortrait = ViewBindings.findChildViewById(rootView, id);
      if (differenceTotalLabelPortrait == null) {
        break missingId;
      }

      id = R.id.dni_portrait;
      TextView dniPortrait = ViewBindings.findChildViewById(rootView, id);
      if (dniPortrait == null) {
        break missingId;
      }

      id = R.id.firstName_portrait;
      TextView firstNamePortrait = ViewBindings.findChildViewById(rootView, id);
      if (firstNamePortrait == null) {
        break missingId;
      }

      id = R.id.fridayLabel_portrait;
      TextView fridayLabelPortrait = ViewBindings.findChildViewById(rootView, id);
      if (fridayLabelPortrait == null) {
        break missingId;
      }

      id = R.id.headerLayout_portrait;
      ConstraintLayout headerLayoutPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headerLayoutPortrait == null) {
        break missingId;
      }

      id = R.id.headerRow_portrait;
      TableRow headerRowPortrait = ViewBindings.findChildViewById(rootView, id);
      if (headerRowPortrait == null) {
        break missingId;
      }

      id = R.id.lastName_portrait;
      TextView lastNamePortrait = ViewBindings.findChildViewById(rootView, id);
      if (lastNamePortrait == null) {
        break missingId;
      }

      id = R.id.mondayLabel_portrait;
      TextView mondayLabelPortrait = ViewBindings.findChildViewById(rootView, id);
      if (mondayLabelPortrait == null) {
        break missingId;
      }

      id = R.id.school_portrait;
      TextView schoolPortrait = ViewBindings.findChildViewById(rootView, id);
      if (schoolPortrait == null) {
        break missingId;
      }

      id = R.id.seperator_portrait;
      // Requires an ImageView under this id; a view of another class fails with a cast error, not
      // the missing-view message.
      ImageView seperatorPortrait = ViewBindings.findChildViewById(rootView, id);
      if (seperatorPortrait == null) {
        break missingId;
      }

      // After Monday this page goes straight to Thursday, Tuesday and Wednesday in id-name order;
      // no Saturday or Sunday lookup exists, so a portrait layout that adds them still binds.
      id = R.id.thursdayLabel_portrait;
      TextView thursdayLabelPortrait = ViewBindings.findChildViewById(rootView, id);
      if (thursdayLabelPortrait == null) {
        break missingId;
      }

      id = R.id.tuesdayLabel_portrait;
      TextView tuesdayLabelPortrait = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayLabelPortrait == null) {
        break missingId;
      }

      id = R.id.wednesdayLabel_portrait;
      TextView wednesdayLabelPortrait = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayLabelPortrait == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the cast throws ClassCastException if the
      // page root is not a ConstraintLayout.
      return new PdfStafflogA4PortraitBinding((ConstraintLayout) rootView, blank, dataTablePortrait,
          dateSpanPortrait, differenceTotalLabelPortrait, dniPortrait, firstNamePortrait,
          fridayLabelPortrait, headerLayoutPortrait, headerRowPortrait, lastNamePortrait,
          mondayLabelPortrait, schoolPortrait, seperatorPortrait, thursdayLabelPortrait,
          tuesdayLabelPortrait, wednesdayLabelPortrait);
    }
    // Converts the id of the first missing view into its package:type/entry name, such as
    // <package>:id/seperator_portrait.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
