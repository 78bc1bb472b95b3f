/*
 * Gives typed references to the views of the admin save-location dialog layout, whose root is a
 * MaterialCardView. inflate loads R.layout.events_admin_save_location_dialog, optionally adds it
 * to a parent, and hands it to bind. bind looks up 15 required descendants by id in order,
 * stopping at the first missing one with a NullPointerException that names it. When all are found,
 * it hands them to the private constructor. The fields are final and are set once from that single
 * tree.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/** A binding for events_admin_save_location_dialog.xml **/
public final class EventsAdminSaveLocationDialogBinding implements ViewBinding {
  /**
   * bind casts the passed view to MaterialCardView without looking it up, so any other root type
   * throws ClassCastException there.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Group addressWidgetGroup;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView commaTv;

  @NonNull
  public final Group coordinatesWidgetGroup;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageButton locationButton;

  /**
   * A separate card inside the root, found by id; it is never the same object as the root card,
   * because lookups search below rootView.
   */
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
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final SwitchCompat shareSwitch;

  /**
   * Only bind calls this, after checking every argument for null, so it stores each one unchanged.
   */
  private EventsAdminSaveLocationDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull Group addressWidgetGroup, @NonNull MaterialButton cancelButton,
      @NonNull TextView commaTv, @NonNull Group coordinatesWidgetGroup,
      @NonNull ImageButton editButton, @NonNull TextView header, @NonNull ImageButton locationButton,
      @NonNull MaterialCardView locationCardView, @NonNull TextView locationCity,
      @NonNull TextView locationName, @NonNull TextView locationStreet,
      @NonNull TextView locationZip, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton saveButton, @NonNull SwitchCompat shareSwitch) {
    this.rootView = rootView;
    this.addressWidgetGroup = addressWidgetGroup;
    this.cancelButton = cancelButton;
    this.commaTv = commaTv;
    this.coordinatesWidgetGroup = coordinatesWidgetGroup;
    this.editButton = editButton;
    this.header = header;
    this.locationButton = locationButton;
    this.locationCardView = locationCardView;
    this.locationCity = locationCity;
    this.locationName = locationName;
    this.locationStreet = locationStreet;
    this.locationZip = locationZip;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.shareSwitch = shareSwitch;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsAdminSaveLocationDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsAdminSaveLocationDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the card itself; the attach step
    // below is done by hand.
    View root = inflater.inflate(R.layout.events_admin_save_location_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required view in declaration order, from address_widget_group to share_switch, and
   * builds the binding from them. If, say, save_button is missing, id holds R.id.save_button when
   * the block is left, so the message names save_button and share_switch is never checked.
   */
  @NonNull
  public static EventsAdminSaveLocationDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every null check breaks out of this block with id set to the failed lookup; the normal path
    // returns from inside it.
    missingId: {
      id = R.id.address_widget_group;
      Group addressWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (addressWidgetGroup == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.comma_tv;
      TextView commaTv = ViewBindings.findChildViewById(rootView, id);
      if (commaTv == null) {
        break missingId;
      }

      id = R.id.coordinates_widget_group;
      Group coordinatesWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (coordinatesWidgetGroup == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.share_switch;
      SwitchCompat shareSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareSwitch == null) {
        break missingId;
      }

      // Reached only when all 15 views exist; the root card is cast directly rather than found by
      // id.
      return new EventsAdminSaveLocationDialogBinding((MaterialCardView) rootView,
          addressWidgetGroup, cancelButton, commaTv, coordinatesWidgetGroup, editButton, header,
          locationButton, locationCardView, locationCity, locationName, locationStreet,
          locationZip, progressBar, saveButton, shareSwitch);
    }
    // Converts the id to its full resource name for the message; an id unknown to the resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
