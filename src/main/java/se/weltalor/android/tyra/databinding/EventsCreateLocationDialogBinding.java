/*
 * Binds the views of the events_create_location_dialog layout to typed final fields, so calling
 * code reaches each input, container and button without doing its own lookups. Both inflate
 * methods inflate that layout and pass its root to bind. bind looks up all twenty-one child views
 * by id in a fixed order, and only then calls the private constructor. The first child that cannot
 * be found stops the lookups and raises an exception naming its id, so an instance either holds
 * every view or is never created. getRoot returns the ConstraintLayout that bind was given.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private, so bind is the only way to get an instance, and every field is final
 * and set once.
 */
public final class EventsCreateLocationDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the view it receives to ConstraintLayout, so a root
   * of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * addressContainer, coordinatesContainer and freetextContainer are bound the same way as the
   * inputs; bind does not check which of them contains which input.
   */
  @NonNull
  public final LinearLayoutCompat addressContainer;

  /**
   * Each TextInputEditText field has a TextInputLayout field with the same prefix; bind looks up
   * both by separate ids, so a layout missing either one fails to bind.
   */
  @NonNull
  public final TextInputEditText addressNameInput;

  @NonNull
  public final TextInputLayout addressNameInputLayout;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputLayout cityInputLayout;

  @NonNull
  public final LinearLayoutCompat coordinatesContainer;

  @NonNull
  public final TextInputEditText coordinatesInput;

  @NonNull
  public final TextInputLayout coordinatesInputLayout;

  @NonNull
  public final TextInputEditText coordinatesNameInput;

  @NonNull
  public final TextInputLayout coordinatesNameInputLayout;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final LinearLayoutCompat freetextContainer;

  @NonNull
  public final TextInputEditText freetextNameInput;

  @NonNull
  public final TextInputLayout freetextNameInputLayout;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextInputEditText streetAddressInput;

  @NonNull
  public final TextInputLayout streetAddressInputLayout;

  /**
   * Typed as ImageButton, unlike doneButton and cancelButton, which are MaterialButton; the
   * declared type must match the view in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageButton testLocationButton;

  @NonNull
  public final TextInputEditText zipCodeInput;

  @NonNull
  public final TextInputLayout zipCodeInputLayout;

  /**
   * Stores views that bind has already found non-null. Many parameters share a type, so a swapped
   * argument in the call from bind would still compile and put the wrong view in a field.
   */
  private EventsCreateLocationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat addressContainer, @NonNull TextInputEditText addressNameInput,
      @NonNull TextInputLayout addressNameInputLayout, @NonNull MaterialButton cancelButton,
      @NonNull TextInputEditText cityInput, @NonNull TextInputLayout cityInputLayout,
      @NonNull LinearLayoutCompat coordinatesContainer,
      @NonNull TextInputEditText coordinatesInput,
      @NonNull TextInputLayout coordinatesInputLayout,
      @NonNull TextInputEditText coordinatesNameInput,
      @NonNull TextInputLayout coordinatesNameInputLayout, @NonNull MaterialButton doneButton,
      @NonNull LinearLayoutCompat freetextContainer, @NonNull TextInputEditText freetextNameInput,
      @NonNull TextInputLayout freetextNameInputLayout, @NonNull TextView header,
      @NonNull TextInputEditText streetAddressInput,
      @NonNull TextInputLayout streetAddressInputLayout, @NonNull ImageButton testLocationButton,
      @NonNull TextInputEditText zipCodeInput, @NonNull TextInputLayout zipCodeInputLayout) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.addressNameInput = addressNameInput;
    this.addressNameInputLayout = addressNameInputLayout;
    this.cancelButton = cancelButton;
    this.cityInput = cityInput;
    this.cityInputLayout = cityInputLayout;
    this.coordinatesContainer = coordinatesContainer;
    this.coordinatesInput = coordinatesInput;
    this.coordinatesInputLayout = coordinatesInputLayout;
    this.coordinatesNameInput = coordinatesNameInput;
    this.coordinatesNameInputLayout = coordinatesNameInputLayout;
    this.doneButton = doneButton;
    this.freetextContainer = freetextContainer;
    this.freetextNameInput = freetextNameInput;
    this.freetextNameInputLayout = freetextNameInputLayout;
    this.header = header;
    this.streetAddressInput = streetAddressInput;
    this.streetAddressInputLayout = streetAddressInputLayout;
    this.testLocationButton = testLocationButton;
    this.zipCodeInput = zipCodeInput;
    this.zipCodeInputLayout = zipCodeInputLayout;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, matching the cast done in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching, so the inflated root gets no
   * layout params from a parent.
   */
  @NonNull
  public static EventsCreateLocationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCreateLocationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only supplies layout params, and attaching
    // happens below; attachToParent true needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.events_create_location_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so the same missing-view check covers freshly inflated
    // layouts and views that are bound later.
    return bind(root);
  }

  /**
   * Binds a view tree that is already inflated; ViewBindings.findChildViewById searches the
   * descendants of rootView, not rootView itself, and returns null when the id is absent.
   */
  @NonNull
  public static EventsCreateLocationDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Leaving this block by break skips the return below, so control falls through to the throw
    // with id still set to the lookup that failed.
    missingId: {
      // Lookups run in this order and stop at the first null: if both cancel_button and header
      // were absent, the break would come at cancel_button and only that name would reach the
      // message.
      id = R.id.address_container;
      LinearLayoutCompat addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.address_name_input;
      TextInputEditText addressNameInput = ViewBindings.findChildViewById(rootView, id);
      if (addressNameInput == null) {
        break missingId;
      }

      id = R.id.address_name_input_layout;
      TextInputLayout addressNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressNameInputLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.city_input;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.city_input_layout;
      TextInputLayout cityInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityInputLayout == null) {
        break missingId;
      }

      id = R.id.coordinates_container;
      LinearLayoutCompat coordinatesContainer = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesContainer == null) {
        break missingId;
      }

      id = R.id.coordinates_input;
      TextInputEditText coordinatesInput = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesInput == null) {
        break missingId;
      }

      id = R.id.coordinates_input_layout;
      TextInputLayout coordinatesInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesInputLayout == null) {
        break missingId;
      }

      id = R.id.coordinates_name_input;
      TextInputEditText coordinatesNameInput = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesNameInput == null) {
        break missingId;
      }

      id = R.id.coordinates_name_input_layout;
      TextInputLayout coordinatesNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesNameInputLayout == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.freetext_container;
      LinearLayoutCompat freetextContainer = ViewBindings.findChildViewById(rootView, id);
      if (freetextContainer == null) {
        break missingId;
      }

      id = R.id.freetext_name_input;
      TextInputEditText freetextNameInput = ViewBindings.findChildViewById(rootView, id);
      if (freetextNameInput == null) {
        break missingId;
      }

      id = R.id.freetext_name_input_layout;
      TextInputLayout freetextNameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (freetextNameInputLayout == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.street_address_input;
      TextInputEditText streetAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressInput == null) {
        break missingId;
      }

      id = R.id.street_address_input_layout;
      TextInputLayout streetAddressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressInputLayout == null) {
        break missingId;
      }

      id = R.id.test_location_button;
      ImageButton testLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (testLocationButton == null) {
        break missingId;
      }

      id = R.id.zip_code_input;
      TextInputEditText zipCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeInput == null) {
        break missingId;
      }

      id = R.id.zip_code_input_layout;
      TextInputLayout zipCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipCodeInputLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; rootView must be a ConstraintLayout
      // for this cast to succeed.
      return new EventsCreateLocationDialogBinding((ConstraintLayout) rootView, addressContainer,
          addressNameInput, addressNameInputLayout, cancelButton, cityInput, cityInputLayout,
          coordinatesContainer, coordinatesInput, coordinatesInputLayout, coordinatesNameInput,
          coordinatesNameInputLayout, doneButton, freetextContainer, freetextNameInput,
          freetextNameInputLayout, header, streetAddressInput, streetAddressInputLayout,
          testLocationButton, zipCodeInput, zipCodeInputLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing
    // zip_code_input_layout is reported by name rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind and inflate never return a partly bound object; callers see the
    // failure at binding time instead of later, at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
