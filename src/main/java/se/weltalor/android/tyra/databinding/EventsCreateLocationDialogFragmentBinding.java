/*
 * Binds the views of the events_create_location_dialog_fragment layout, twenty-two children plus
 * its ConstraintLayout root, to typed final fields. Each inflate method inflates that layout and
 * passes the root to bind. bind looks up every child by id in a fixed order and builds the binding
 * only after all of them are found. The first id that cannot be found ends the lookups and is
 * named in a thrown NullPointerException, so any instance holds every view. The radio buttons, the
 * location text views and views such as progressBar and emptyResult are bound independently; bind
 * sets no relation between them.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Only bind calls the private constructor, so the public final fields are non-null whenever an
 * instance exists.
 */
public final class EventsCreateLocationDialogFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout, so a layout with another
   * root type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four AppCompatRadioButton fields and addLocationRadioGroup are looked up separately by id;
   * bind does not check that the buttons sit inside that group.
   */
  @NonNull
  public final AppCompatRadioButton addAddressRadioButton;

  @NonNull
  public final RadioGroup addLocationRadioGroup;

  /**
   * Typed ConstraintLayout here, while the same address_container id is a LinearLayoutCompat in
   * the location dialog binding; each field type must match its own layout, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout addressContainer;

  @NonNull
  public final ImageButton archiveButton;

  @NonNull
  public final TextView commaTv;

  @NonNull
  public final AppCompatRadioButton coordinatesRadioButton;

  /**
   * findChildViewById returns this through an unchecked generic cast, so a view of another class
   * under empty_result fails with ClassCastException only when it is assigned in bind.
   */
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

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noLocationSelectedTv;

  @NonNull
  public final AppCompatRadioButton optionalRadioButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveLocationButton;

  @NonNull
  public final SwitchCompat shareSwitch;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  /**
   * Takes views that bind has already checked non-null. Several parameters share a type, so the
   * argument order in the call from bind must match this list exactly.
   */
  private EventsCreateLocationDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton addAddressRadioButton,
      @NonNull RadioGroup addLocationRadioGroup, @NonNull ConstraintLayout addressContainer,
      @NonNull ImageButton archiveButton, @NonNull TextView commaTv,
      @NonNull AppCompatRadioButton coordinatesRadioButton, @NonNull EmptyResultView emptyResult,
      @NonNull AppCompatRadioButton freetextRadioButton, @NonNull TextView headerTv,
      @NonNull ImageButton locationButton, @NonNull MaterialCardView locationCardView,
      @NonNull TextView locationCity, @NonNull TextView locationName,
      @NonNull TextView locationStreet, @NonNull TextView locationZip,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView noLocationSelectedTv,
      @NonNull AppCompatRadioButton optionalRadioButton, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveLocationButton, @NonNull SwitchCompat shareSwitch,
      @NonNull ConstraintLayout topHeaderContainer) {
    this.rootView = rootView;
    this.addAddressRadioButton = addAddressRadioButton;
    this.addLocationRadioGroup = addLocationRadioGroup;
    this.addressContainer = addressContainer;
    this.archiveButton = archiveButton;
    this.commaTv = commaTv;
    this.coordinatesRadioButton = coordinatesRadioButton;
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
    this.noLocationSelectedTv = noLocationSelectedTv;
    this.optionalRadioButton = optionalRadioButton;
    this.progressBar = progressBar;
    this.saveLocationButton = saveLocationButton;
    this.shareSwitch = shareSwitch;
    this.topHeaderContainer = topHeaderContainer;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params are not derived from any
   * container.
   */
  @NonNull
  public static EventsCreateLocationDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCreateLocationDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes layout params here and attaching is done by hand below;
    // attachToParent true requires a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.events_create_location_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflation path goes through bind, so the missing-view check is the same for fresh and
    // existing view trees.
    return bind(root);
  }

  /**
   * Use this when the view tree already exists; each findChildViewById call searches the
   * descendants of rootView and gives null when nothing carries the id.
   */
  @NonNull
  public static EventsCreateLocationDialogFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break out of this labeled block skips the return and lands on the throw, with id left at
    // the lookup that failed.
    missingId: {
      // The order of lookups decides what is reported: if add_location_radio_group and
      // share_switch were both absent, the break would happen at add_location_radio_group and
      // share_switch would never be checked.
      id = R.id.add_address_radio_button;
      AppCompatRadioButton addAddressRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (addAddressRadioButton == null) {
        break missingId;
      }

      id = R.id.add_location_radio_group;
      RadioGroup addLocationRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (addLocationRadioGroup == null) {
        break missingId;
      }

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

      id = R.id.coordinates_radio_button;
      AppCompatRadioButton coordinatesRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesRadioButton == null) {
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
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.no_location_selected_tv;
      TextView noLocationSelectedTv = ViewBindings.findChildViewById(rootView, id);
      if (noLocationSelectedTv == null) {
        break missingId;
      }

      id = R.id.optional_radio_button;
      AppCompatRadioButton optionalRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (optionalRadioButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_location_button;
      MaterialButton saveLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (saveLocationButton == null) {
        break missingId;
      }

      id = R.id.share_switch;
      SwitchCompat shareSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareSwitch == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the arguments follow the constructor's
      // parameter order field by field.
      return new EventsCreateLocationDialogFragmentBinding((ConstraintLayout) rootView,
          addAddressRadioButton, addLocationRadioGroup, addressContainer, archiveButton, commaTv,
          coordinatesRadioButton, emptyResult, freetextRadioButton, headerTv, locationButton,
          locationCardView, locationCity, locationName, locationStreet, locationZip,
          nestedScrollView, noLocationSelectedTv, optionalRadioButton, progressBar,
          saveLocationButton, shareSwitch, topHeaderContainer);
    }
    // Converts the failing integer id into its package:type/name resource string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception surfaces a mismatch between layout and binding at bind time, instead of
    // leaving a null field to fail at its first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
