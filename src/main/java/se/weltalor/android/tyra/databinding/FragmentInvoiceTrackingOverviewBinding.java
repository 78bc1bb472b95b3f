/*
 * Binds the views of fragment_invoice_tracking_overview to typed fields, where eighteen child
 * views are required and two image views are optional. The inflate overloads build the tree and
 * hand its root to bind. bind finds each required view by ID in a fixed order and throws, naming
 * the first one missing. It looks up the optional views with no check and passes everything to the
 * private constructor. Code that reads filterHorizontalSeperator or seperator must handle null,
 * while every other field is non-null once a binding exists.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentInvoiceTrackingOverviewBinding implements ViewBinding {
  /**
   * Top view of the tree returned by getRoot; bind also stores the same object in the root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calenderIcon;

  /**
   * A ConstraintLayout Guideline; bind finds it by ID like the other views, so the layout must
   * give it this ID or binding fails.
   */
  @NonNull
  public final Guideline center;

  @NonNull
  public final TextView dateSeperator;

  @NonNull
  public final TextView endDateText;

  /**
   * Typed as plain View, so any view class at this ID satisfies bind, and callers get only View
   * methods such as click listeners without casting.
   */
  @NonNull
  public final View filterDateButton;

  @NonNull
  public final MaterialCardView filterHolder;

  /**
   * Nullable: bind looks it up without a check, so it is null when the inflated layout has no view
   * with this ID.
   */
  @Nullable
  public final ImageView filterHorizontalSeperator;

  @NonNull
  public final ImageView filterIcon;

  /**
   * Like filterDateButton, kept as plain View, so the layout may use any view class here.
   */
  @NonNull
  public final View filterRecipientButton;

  @NonNull
  public final MaterialCardView invoiceStateFilterHolder;

  @NonNull
  public final TabLayout invoiceStateFilterTabs;

  @NonNull
  public final FloatingActionButton invoiceTrackingOverViewAddBtnFab;

  @NonNull
  public final EmptyResultView invoiceTrackingOverViewEmptyView;

  @NonNull
  public final ProgressBar invoiceTrackingOverViewProgWheel;

  @NonNull
  public final RecyclerView invoiceTrackingOverViewRecyclerView;

  /**
   * Set by casting rootView rather than by ID lookup, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final ImageView selectedUserImage;

  @NonNull
  public final TextView selectedUserNameText;

  /**
   * Nullable for the same reason as filterHorizontalSeperator; it is null whenever the inflated
   * layout lacks this ID.
   */
  @Nullable
  public final ImageView seperator;

  @NonNull
  public final TextView startDateText;

  /**
   * Accepts null only for the two optional image views; bind has already checked every other
   * argument.
   */
  private FragmentInvoiceTrackingOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calenderIcon, @NonNull Guideline center, @NonNull TextView dateSeperator,
      @NonNull TextView endDateText, @NonNull View filterDateButton,
      @NonNull MaterialCardView filterHolder, @Nullable ImageView filterHorizontalSeperator,
      @NonNull ImageView filterIcon, @NonNull View filterRecipientButton,
      @NonNull MaterialCardView invoiceStateFilterHolder,
      @NonNull TabLayout invoiceStateFilterTabs,
      @NonNull FloatingActionButton invoiceTrackingOverViewAddBtnFab,
      @NonNull EmptyResultView invoiceTrackingOverViewEmptyView,
      @NonNull ProgressBar invoiceTrackingOverViewProgWheel,
      @NonNull RecyclerView invoiceTrackingOverViewRecyclerView, @NonNull ConstraintLayout root,
      @NonNull FrameLayout searchContainer, @NonNull ImageView selectedUserImage,
      @NonNull TextView selectedUserNameText, @Nullable ImageView seperator,
      @NonNull TextView startDateText) {
    this.rootView = rootView;
    this.calenderIcon = calenderIcon;
    this.center = center;
    this.dateSeperator = dateSeperator;
    this.endDateText = endDateText;
    this.filterDateButton = filterDateButton;
    this.filterHolder = filterHolder;
    this.filterHorizontalSeperator = filterHorizontalSeperator;
    this.filterIcon = filterIcon;
    this.filterRecipientButton = filterRecipientButton;
    this.invoiceStateFilterHolder = invoiceStateFilterHolder;
    this.invoiceStateFilterTabs = invoiceStateFilterTabs;
    this.invoiceTrackingOverViewAddBtnFab = invoiceTrackingOverViewAddBtnFab;
    this.invoiceTrackingOverViewEmptyView = invoiceTrackingOverViewEmptyView;
    this.invoiceTrackingOverViewProgWheel = invoiceTrackingOverViewProgWheel;
    this.invoiceTrackingOverViewRecyclerView = invoiceTrackingOverViewRecyclerView;
    this.root = root;
    this.searchContainer = searchContainer;
    this.selectedUserImage = selectedUserImage;
    this.selectedUserNameText = selectedUserNameText;
    this.seperator = seperator;
    this.startDateText = startDateText;
  }

  /**
   * Returns the ConstraintLayout that bind was given, identical to the root field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root has no container layout parameters until
   * the caller adds it somewhere.
   */
  @NonNull
  public static FragmentInvoiceTrackingOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceTrackingOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout parameters here; attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_invoice_tracking_overview, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException;
    // attaching happens before bind, so a later bind failure leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs eighteen required lookups and two unchecked optional ones; it either returns a
   * complete binding or throws, and never returns a partial one.
   */
  @NonNull
  public static FragmentInvoiceTrackingOverviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before each required lookup, so a break leaves it on the failing ID. For
    // example, if filterIcon is missing, the six required checks before it pass, the optional
    // lookup leaves id untouched, and the message names filterIcon.
    missingId: {
      id = R.id.calenderIcon;
      ImageView calenderIcon = ViewBindings.findChildViewById(rootView, id);
      if (calenderIcon == null) {
        break missingId;
      }

      id = R.id.center;
      Guideline center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.dateSeperator;
      TextView dateSeperator = ViewBindings.findChildViewById(rootView, id);
      if (dateSeperator == null) {
        break missingId;
      }

      id = R.id.endDateText;
      TextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.filterDateButton;
      View filterDateButton = ViewBindings.findChildViewById(rootView, id);
      if (filterDateButton == null) {
        break missingId;
      }

      id = R.id.filterHolder;
      MaterialCardView filterHolder = ViewBindings.findChildViewById(rootView, id);
      if (filterHolder == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ImageView filterHorizontalSeperator = ViewBindings.findChildViewById(rootView, R.id.filter_horizontal_seperator);

      // The optional lookup above passes its ID directly and never writes id, so a missing
      // optional view can never be reported as the failure.
      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.filterRecipientButton;
      View filterRecipientButton = ViewBindings.findChildViewById(rootView, id);
      if (filterRecipientButton == null) {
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

      id = R.id.invoice_tracking_over_view_add_btn_fab;
      FloatingActionButton invoiceTrackingOverViewAddBtnFab = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewAddBtnFab == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_empty_view;
      EmptyResultView invoiceTrackingOverViewEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewEmptyView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_prog_wheel;
      ProgressBar invoiceTrackingOverViewProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewProgWheel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_over_view_recycler_view;
      RecyclerView invoiceTrackingOverViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingOverViewRecyclerView == null) {
        break missingId;
      }

      // The root cast happens here, between lookups: a root that is not a ConstraintLayout throws
      // ClassCastException before searchContainer and later views are checked, while a missing
      // earlier view is reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.searchContainer;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.selectedUserImage;
      ImageView selectedUserImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedUserImage == null) {
        break missingId;
      }

      id = R.id.selectedUserNameText;
      TextView selectedUserNameText = ViewBindings.findChildViewById(rootView, id);
      if (selectedUserNameText == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      ImageView seperator = ViewBindings.findChildViewById(rootView, R.id.seperator);

      // Last required check; the optional seperator lookup just above also skips id, so a break
      // here reports startDateText.
      id = R.id.startDateText;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      // rootView is cast again for the constructor; it is the same object already stored in root.
      return new FragmentInvoiceTrackingOverviewBinding((ConstraintLayout) rootView, calenderIcon,
          center, dateSeperator, endDateText, filterDateButton, filterHolder,
          filterHorizontalSeperator, filterIcon, filterRecipientButton, invoiceStateFilterHolder,
          invoiceStateFilterTabs, invoiceTrackingOverViewAddBtnFab, invoiceTrackingOverViewEmptyView,
          invoiceTrackingOverViewProgWheel, invoiceTrackingOverViewRecyclerView, root,
          searchContainer, selectedUserImage, selectedUserNameText, seperator, startDateText);
    }
    // Only reached through a break; getResourceName turns the last id written into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
