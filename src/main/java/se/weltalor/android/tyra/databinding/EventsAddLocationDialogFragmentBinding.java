/*
 * Gives typed references to every view that the add-location dialog layout needs, so callers can
 * use them without repeated lookups. An instance comes from one of the inflate overloads, which
 * inflate R.layout.events_add_location_dialog_fragment and hand the new tree to bind, or from
 * calling bind directly on a tree the caller already has. bind finds each required descendant by
 * id in a fixed order. If any one is absent it throws a NullPointerException naming the first
 * missing id; otherwise it passes all 26 references and the root to the private constructor. Every
 * field is final, so an instance stays tied to the one view tree it was built from.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/** A binding for events_add_location_dialog_fragment.xml **/
public final class EventsAddLocationDialogFragmentBinding implements ViewBinding {
  /**
   * The root must be a ConstraintLayout, because bind casts the passed view to that type without a
   * lookup; a tree with any other root type makes bind throw ClassCastException after all child
   * lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton addAddressRadioButton;

  @NonNull
  public final RadioGroup addLocationRadioGroup;

  /**
   * A ConstraintLayout Group sets the visibility of the views it references, so holding it here
   * lets callers show or hide that whole set with one call rather than view by view.
   */
  @NonNull
  public final Group addressWidgetGroup;

  @NonNull
  public final TextView commaTv;

  @NonNull
  public final AppCompatRadioButton coordinatesRadioButton;

  @NonNull
  public final Group coordinatesWidgetGroup;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final ImageView editLocationIcon;

  @NonNull
  public final EmptyResultView emptyResult;

  @NonNull
  public final AppCompatRadioButton freetextRadioButton;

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

  /**
   * Typed as CoordinatorLayout; code using this field gets CoordinatorLayout methods, whatever the
   * id name suggests.
   */
  @NonNull
  public final CoordinatorLayout nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final MaterialButton saveLocationButton;

  @NonNull
  public final AppCompatRadioButton savedLocationRadioButton;

  @NonNull
  public final ConstraintLayout savedLocationsContainer;

  @NonNull
  public final RecyclerView savedLocationsRecyclerView;

  @NonNull
  public final TabLayout savedLocationsTabLayout;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores each reference as given, with no checks of its own.
   */
  private EventsAddLocationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton addAddressRadioButton,
      @NonNull RadioGroup addLocationRadioGroup, @NonNull Group addressWidgetGroup,
      @NonNull TextView commaTv, @NonNull AppCompatRadioButton coordinatesRadioButton,
      @NonNull Group coordinatesWidgetGroup, @NonNull MaterialButton doneButton,
      @NonNull ImageView editLocationIcon, @NonNull EmptyResultView emptyResult,
      @NonNull AppCompatRadioButton freetextRadioButton, @NonNull TextView headerTv,
      @NonNull ImageButton locationButton, @NonNull MaterialCardView locationCardView,
      @NonNull TextView locationCity, @NonNull TextView locationName,
      @NonNull TextView locationStreet, @NonNull TextView locationZip,
      @NonNull CoordinatorLayout nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull ImageButton removeButton, @NonNull MaterialButton saveLocationButton,
      @NonNull AppCompatRadioButton savedLocationRadioButton,
      @NonNull ConstraintLayout savedLocationsContainer,
      @NonNull RecyclerView savedLocationsRecyclerView, @NonNull TabLayout savedLocationsTabLayout,
      @NonNull ConstraintLayout topHeaderContainer) {
    this.rootView = rootView;
    this.addAddressRadioButton = addAddressRadioButton;
    this.addLocationRadioGroup = addLocationRadioGroup;
    this.addressWidgetGroup = addressWidgetGroup;
    this.commaTv = commaTv;
    this.coordinatesRadioButton = coordinatesRadioButton;
    this.coordinatesWidgetGroup = coordinatesWidgetGroup;
    this.doneButton = doneButton;
    this.editLocationIcon = editLocationIcon;
    this.emptyResult = emptyResult;
    this.freetextRadioButton = freetextRadioButton;
    this.headerTv = headerTv;
    this.locationButton = locationButton;
    this.locationCardView = locationCardView;
    this.locationCity = locationCity;
    this.locationName = locationName;
    this.locationStreet = locationStreet;
    this.locationZip = locationZip;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.removeButton = removeButton;
    this.saveLocationButton = saveLocationButton;
    this.savedLocationRadioButton = savedLocationRadioButton;
    this.savedLocationsContainer = savedLocationsContainer;
    this.savedLocationsRecyclerView = savedLocationsRecyclerView;
    this.savedLocationsTabLayout = savedLocationsTabLayout;
    this.topHeaderContainer = topHeaderContainer;
  }

  /**
   * Returns the same object passed to bind, already typed as ConstraintLayout; this is the view a
   * host attaches or returns as its content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the root's XML layout params have no parent to be resolved
   * against, and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static EventsAddLocationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsAddLocationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so that inflate returns
    // the layout's own root rather than the parent; passing parent still lets that root receive
    // layout params suited to the parent.
    View root = inflater.inflate(R.layout.events_add_location_dialog_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view under rootView and builds the binding, or throws if any is missing.
   * For example, if every view up to location_street exists but location_city does not, id still
   * holds R.id.location_city when the block is left. The thrown message then ends with that
   * resource's full name, and later lookups never run. Because lookups go in this fixed order,
   * only the first missing id is ever reported.
   */
  @NonNull
  public static EventsAddLocationDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed check breaks out of this labeled block with id already set to the failed lookup.
    // Success returns from inside the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.add_address_radio_button;
      // findChildViewById returns a generic type, so the cast to the declared class happens at
      // this assignment; a view with this id but of another class throws ClassCastException here
      // instead of reaching the null check.
      AppCompatRadioButton addAddressRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressRadioButton == null) {
        break missingId;
      }

      id = R.id.add_location_radio_group;
      RadioGroup addLocationRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (addLocationRadioGroup == null) {
        break missingId;
      }

      id = R.id.address_widget_group;
      Group addressWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (addressWidgetGroup == null) {
        break missingId;
      }

      id = R.id.comma_tv;
      TextView commaTv = ViewBindings.findChildViewById(rootView, id);
      if (commaTv == null) {
        break missingId;
      }

      id = R.id.coordinates_radio_button;
      AppCompatRadioButton coordinatesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesRadioButton == null) {
        break missingId;
      }

      id = R.id.coordinates_widget_group;
      Group coordinatesWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesWidgetGroup == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.edit_location_icon;
      ImageView editLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (editLocationIcon == null) {
        break missingId;
      }

      id = R.id.empty_result;
      EmptyResultView emptyResult = ViewBindings.findChildViewById(rootView, id);
      if (emptyResult == null) {
        break missingId;
      }

      id = R.id.freetext_radio_button;
      AppCompatRadioButton freetextRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (freetextRadioButton == null) {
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

      id = R.id.remove_button;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.save_location_button;
      MaterialButton saveLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationButton == null) {
        break missingId;
      }

      id = R.id.saved_location_radio_button;
      AppCompatRadioButton savedLocationRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationRadioButton == null) {
        break missingId;
      }

      id = R.id.saved_locations_container;
      ConstraintLayout savedLocationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationsContainer == null) {
        break missingId;
      }

      id = R.id.saved_locations_recycler_view;
      RecyclerView savedLocationsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationsRecyclerView == null) {
        break missingId;
      }

      id = R.id.saved_locations_tab_layout;
      TabLayout savedLocationsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (savedLocationsTabLayout == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view; the root is cast directly, since it is
      // never looked up by id.
      return new EventsAddLocationDialogFragmentBinding((ConstraintLayout) rootView,
          addAddressRadioButton, addLocationRadioGroup, addressWidgetGroup, commaTv,
          coordinatesRadioButton, coordinatesWidgetGroup, doneButton, editLocationIcon, emptyResult,
          freetextRadioButton, headerTv, locationButton, locationCardView, locationCity,
          locationName, locationStreet, locationZip, nestedScrollView, progressBar, removeButton,
          saveLocationButton, savedLocationRadioButton, savedLocationsContainer,
          savedLocationsRecyclerView, savedLocationsTabLayout, topHeaderContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message; it throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces to callers as a plain NullPointerException carrying the resource
    // name, not as a dedicated exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
