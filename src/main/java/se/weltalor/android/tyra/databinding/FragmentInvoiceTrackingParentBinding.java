/*
 * Holds typed references to the eleven views of the fragment_invoice_tracking_parent layout under
 * its ConstraintLayout root, so callers reach them through fields instead of repeated lookups.
 * Callers get an instance from inflate, which builds the layout and passes its root to bind, or
 * they call bind directly on a view tree that is already inflated. bind resolves every view before
 * the private constructor stores them, so a returned instance never has a null field. A layout
 * that lacks any of the ids fails in bind, and the exception names that id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentInvoiceTrackingParentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; the child views
   * below are public final fields set once in the constructor.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calenderIcon;

  @NonNull
  public final TextView dateSeperator;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final TextView endDateText;

  @NonNull
  public final MaterialCardView filterHolder;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final MaterialCardView invoiceStateFilterHolder;

  @NonNull
  public final TabLayout invoiceStateFilterTabs;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView startDateText;

  private FragmentInvoiceTrackingParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calenderIcon, @NonNull TextView dateSeperator,
      @NonNull EmptyResultView emptyView, @NonNull TextView endDateText,
      @NonNull MaterialCardView filterHolder, @NonNull ImageView filterIcon,
      @NonNull MaterialCardView invoiceStateFilterHolder,
      @NonNull TabLayout invoiceStateFilterTabs, @NonNull ProgressBar loading,
      @NonNull RecyclerView recyclerList, @NonNull TextView startDateText) {
    this.rootView = rootView;
    this.calenderIcon = calenderIcon;
    this.dateSeperator = dateSeperator;
    this.emptyView = emptyView;
    this.endDateText = endDateText;
    this.filterHolder = filterHolder;
    this.filterIcon = filterIcon;
    this.invoiceStateFilterHolder = invoiceStateFilterHolder;
    this.invoiceStateFilterTabs = invoiceStateFilterTabs;
    this.loading = loading;
    this.recyclerList = recyclerList;
    this.startDateText = startDateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container; same as the
   * three-argument form with null and false.
   */
  @NonNull
  public static FragmentInvoiceTrackingParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws a NullPointerException from addView.
   */
  @NonNull
  public static FragmentInvoiceTrackingParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only for layout params; passing false makes inflate return
    // the layout's own root rather than the parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_invoice_tracking_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in a fixed order and stops at the first one with no matching view below
   * rootView; only when all eleven are found does it build the binding.
   */
  @NonNull
  public static FragmentInvoiceTrackingParentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.calenderIcon;
      ImageView calenderIcon = ViewBindings.findChildViewById(rootView, id);
      if (calenderIcon == null) {
        break missingId;
      }

      id = R.id.dateSeperator;
      TextView dateSeperator = ViewBindings.findChildViewById(rootView, id);
      if (dateSeperator == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.endDateText;
      TextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.filterHolder;
      MaterialCardView filterHolder = ViewBindings.findChildViewById(rootView, id);
      if (filterHolder == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.invoiceStateFilterHolder;
      MaterialCardView invoiceStateFilterHolder = ViewBindings.findChildViewById(rootView, id);
      if (invoiceStateFilterHolder == null) {
        break missingId;
      }

      id = R.id.invoiceStateFilterTabs;
      TabLayout invoiceStateFilterTabs = ViewBindings.findChildViewById(rootView, id);
      if (invoiceStateFilterTabs == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.startDateText;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new FragmentInvoiceTrackingParentBinding((ConstraintLayout) rootView, calenderIcon,
          dateSeperator, emptyView, endDateText, filterHolder, filterIcon,
          invoiceStateFilterHolder, invoiceStateFilterTabs, loading, recyclerList, startDateText);
    }
    // Reached only through a break, so id still holds the lookup that failed: if calenderIcon and
    // dateSeperator are found but empty_view is not, id is R.id.empty_view and getResourceName
    // gives its package:id/empty_view form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
