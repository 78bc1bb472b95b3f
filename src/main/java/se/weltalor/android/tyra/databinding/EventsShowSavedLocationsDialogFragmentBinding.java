/*
 * Gives typed access to the events_show_saved_locations_dialog_fragment layout: a root
 * ConstraintLayout and twenty descendant views. Among them are buttons, text views, a card, a tab
 * layout, a RecyclerView, a progress bar and an EmptyResultView. bind resolves all twenty by ID in
 * a fixed order and throws on the first one that is absent, naming it. When all are found it
 * passes them to the private constructor, whose final fields keep them. Both inflate overloads
 * inflate the layout and end in bind, so every path to an instance runs the same checks.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class EventsShowSavedLocationsDialogFragmentBinding implements ViewBinding {
  /**
   * The layout root itself; getRoot returns it, and it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found beneath the root, distinct from rootView even though both share the
   * type.
   */
  @NonNull
  public final ConstraintLayout addressContainer;

  @NonNull
  public final ImageButton archiveButton;

  @NonNull
  public final TextView commaTv;

  @NonNull
  public final MaterialButton createLocationButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final EmptyResultView emptyResult;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final ImageButton locationButton;

  @NonNull
  public final MaterialCardView locationCardView;

  @NonNull
  public final TextView locationCity;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView locationStreet;

  @NonNull
  public final TextView locationZip;

  @NonNull
  public final TextView myLocationsCount;

  @NonNull
  public final TextView myLocationsTv;

  /**
   * Typed as CoordinatorLayout; the lookup in bind casts to that type, so the element with
   * nested_scroll_view must be a CoordinatorLayout or a subclass.
   */
  @NonNull
  public final CoordinatorLayout nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView savedLocationsRecyclerView;

  @NonNull
  public final TabLayout savedLocationsTabLayout;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  /**
   * Private, and called only from bind with twenty views in declaration order. Several parameters
   * share a type, so the order at the call site decides which field gets which widget.
   */
  private EventsShowSavedLocationsDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addressContainer, @NonNull ImageButton archiveButton,
      @NonNull TextView commaTv, @NonNull MaterialButton createLocationButton,
      @NonNull MaterialButton doneButton, @NonNull EmptyResultView emptyResult,
      @NonNull TextView headerTv, @NonNull ImageButton locationButton,
      @NonNull MaterialCardView locationCardView, @NonNull TextView locationCity,
      @NonNull TextView locationName, @NonNull TextView locationStreet,
      @NonNull TextView locationZip, @NonNull TextView myLocationsCount,
      @NonNull TextView myLocationsTv, @NonNull CoordinatorLayout nestedScrollView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView savedLocationsRecyclerView,
      @NonNull TabLayout savedLocationsTabLayout, @NonNull ConstraintLayout topHeaderContainer) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.archiveButton = archiveButton;
    this.commaTv = commaTv;
    this.createLocationButton = createLocationButton;
    this.doneButton = doneButton;
    this.emptyResult = emptyResult;
    this.headerTv = headerTv;
    this.locationButton = locationButton;
    this.locationCardView = locationCardView;
    this.locationCity = locationCity;
    this.locationName = locationName;
    this.locationStreet = locationStreet;
    this.locationZip = locationZip;
    this.myLocationsCount = myLocationsCount;
    this.myLocationsTv = myLocationsTv;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.savedLocationsRecyclerView = savedLocationsRecyclerView;
    this.savedLocationsTabLayout = savedLocationsTabLayout;
    this.topHeaderContainer = topHeaderContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root bind received; when inflated detached, adding it to a container is up
    // to the caller.
    return rootView;
  }

  @NonNull
  public static EventsShowSavedLocationsDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; getRoot can be added to a container
    // afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsShowSavedLocationsDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's root rather than the parent, which bind
    // needs. A non-null parent still supplies layout params, and attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.events_show_saved_locations_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsShowSavedLocationsDialogFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Every lookup reuses the same id variable, so after a break, id still holds the ID that
    // failed. For example, if both comma_tv and done_button are absent, the message names
    // comma_tv, which is checked third.
    missingId: {
      id = R.id.address_container;
      ConstraintLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.archive_button;
      ImageButton archiveButton = ViewBindings.findChildViewById(rootView, id);
      if (archiveButton == null) {
        break missingId;
      }

      id = R.id.comma_tv;
      TextView commaTv = ViewBindings.findChildViewById(rootView, id);
      if (commaTv == null) {
        break missingId;
      }

      id = R.id.create_location_button;
      // create_location_button and done_button are both cast to MaterialButton, so each must be
      // that type or a subclass.
      MaterialButton createLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (createLocationButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.empty_result;
      // EmptyResultView is cast on assignment; the element with empty_result must be that type or
      // a subclass.
      EmptyResultView emptyResult = ViewBindings.findChildViewById(rootView, id);
      if (emptyResult == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.location_button;
      ImageButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_card_view;
      // MaterialCardView is cast on assignment like the other typed lookups; a plain CardView with
      // this ID would throw ClassCastException.
      MaterialCardView locationCardView = ViewBindings.findChildViewById(rootView, id);
      if (locationCardView == null) {
        break missingId;
      }

      id = R.id.location_city;
      TextView locationCity = ViewBindings.findChildViewById(rootView, id);
      if (locationCity == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.location_street;
      TextView locationStreet = ViewBindings.findChildViewById(rootView, id);
      if (locationStreet == null) {
        break missingId;
      }

      id = R.id.location_zip;
      TextView locationZip = ViewBindings.findChildViewById(rootView, id);
      if (locationZip == null) {
        break missingId;
      }

      id = R.id.my_locations_count;
      TextView myLocationsCount = ViewBindings.findChildViewById(rootView, id);
      if (myLocationsCount == null) {
        break missingId;
      }

      id = R.id.my_locations_tv;
      TextView myLocationsTv = ViewBindings.findChildViewById(rootView, id);
      if (myLocationsTv == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      CoordinatorLayout nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saved_locations_recycler_view;
      // Only presence and type are checked here; this class sets no adapter or layout manager.
      RecyclerView savedLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.saved_locations_tab_layout;
      // TabLayout here is the Material components class imported above, so the layout element must
      // be that TabLayout.
      TabLayout savedLocationsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationsTabLayout == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The root cast requires the layout root to be
      // a ConstraintLayout; otherwise it throws ClassCastException rather than the missing-view
      // error.
      return new EventsShowSavedLocationsDialogFragmentBinding((ConstraintLayout) rootView,
          addressContainer, archiveButton, commaTv, createLocationButton, doneButton, emptyResult,
          headerTv, locationButton, locationCardView, locationCity, locationName, locationStreet,
          locationZip, myLocationsCount, myLocationsTv, nestedScrollView, progressBar,
          savedLocationsRecyclerView, savedLocationsTabLayout, topHeaderContainer);
    }
    // getResourceName turns the failing numeric ID into its full name, such as
    // package:id/top_header_container when the last lookup fails, which makes the
    // NullPointerException message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
