/*
 * Holds typed references to the eleven child views of the absence_overview_item layout: a name
 * text and an image, start and end dates, a check icon, two cards, a nested ConstraintLayout, and
 * the return header, date and month texts. inflate creates the layout and routes its root through
 * bind. bind checks every ID in a fixed order and builds the object only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent ID, so no partial binding is
 * ever returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class AbsenceOverviewItemBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout passed to bind; absentConstraintLayout below is a separate child
   * found beneath it, not this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout absentConstraintLayout;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView endDate;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialCardView returnContainer;

  @NonNull
  public final TextView returnDateTv;

  @NonNull
  public final TextView returnHeaderTv;

  @NonNull
  public final TextView returnMonthTv;

  @NonNull
  public final TextView startDate;

  private AbsenceOverviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout absentConstraintLayout, @NonNull MaterialCardView card,
      @NonNull ImageView checkIcon, @NonNull TextView endDate, @NonNull ImageView image,
      @NonNull TextView name, @NonNull MaterialCardView returnContainer,
      @NonNull TextView returnDateTv, @NonNull TextView returnHeaderTv,
      @NonNull TextView returnMonthTv, @NonNull TextView startDate) {
    this.rootView = rootView;
    this.absentConstraintLayout = absentConstraintLayout;
    this.card = card;
    this.checkIcon = checkIcon;
    this.endDate = endDate;
    this.image = image;
    this.name = name;
    this.returnContainer = returnContainer;
    this.returnDateTv = returnDateTv;
    this.returnHeaderTv = returnHeaderTv;
    this.returnMonthTv = returnMonthTv;
    this.startDate = startDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbsenceOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root unattached, and layout attributes that need a parent
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbsenceOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here even when requested, so the returned View is this layout's root,
    // which bind needs; with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.absence_overview_item, parent, false);
    // Requires a non-null parent; with a null parent and true here, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbsenceOverviewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A break from any check below lands after this block, with id still holding the ID that was
    // not found.
    missingId: {
      id = R.id.absent_constraint_layout;
      ConstraintLayout absentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (absentConstraintLayout == null) {
        break missingId;
      }

      // Lookups run in this fixed order, so when card and a later view such as start_date are both
      // absent, only card is reported.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.end_date;
      TextView endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.return_container;
      MaterialCardView returnContainer = ViewBindings.findChildViewById(rootView, id);
      if (returnContainer == null) {
        break missingId;
      }

      id = R.id.return_date_tv;
      TextView returnDateTv = ViewBindings.findChildViewById(rootView, id);
      if (returnDateTv == null) {
        break missingId;
      }

      id = R.id.return_header_tv;
      TextView returnHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (returnHeaderTv == null) {
        break missingId;
      }

      id = R.id.return_month_tv;
      TextView returnMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (returnMonthTv == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // Reached only once all eleven lookups succeed; the cast requires the root itself to be a
      // ConstraintLayout, or a ClassCastException is thrown.
      return new AbsenceOverviewItemBinding((ConstraintLayout) rootView, absentConstraintLayout,
          card, checkIcon, endDate, image, name, returnContainer, returnDateTv, returnHeaderTv,
          returnMonthTv, startDate);
    }
    // getResourceName expands the int ID into its full resource name, so a missing return_month_tv
    // gives a message ending in id/return_month_tv rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
