/*
 * Binds the events_geo_location_list_item layout, whose root is a MaterialCardView, to typed
 * references for two icons, a name TextView and an AppCompatRadioButton. The inflate overloads
 * create the view and hand it to bind. bind locates the four children in a fixed order and builds
 * the instance only when all are present; otherwise it throws with the missing view's resource
 * name. getRoot returns the card itself, not a child.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsGeoLocationListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView locationMoveIcon;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final AppCompatRadioButton locationRadioButton;

  private EventsGeoLocationListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView icon, @NonNull ImageView locationMoveIcon,
      @NonNull TextView locationName, @NonNull AppCompatRadioButton locationRadioButton) {
    this.rootView = rootView;
    this.icon = icon;
    this.locationMoveIcon = locationMoveIcon;
    this.locationName = locationName;
    this.locationRadioButton = locationRadioButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsGeoLocationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the card is neither attached nor given layout
    // parameters derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsGeoLocationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.events_geo_location_list_item, parent, false);
    // The card is added here rather than by inflate, so the method returns a binding for the
    // inflated card in both cases; attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsGeoLocationListItemBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, the break skips the return and control reaches the throw below with id
    // set to that lookup's ID. For example, a missing location_radio_button is reported by that
    // name after the other three were found.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.location_move_icon;
      ImageView locationMoveIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationMoveIcon == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.location_radio_button;
      AppCompatRadioButton locationRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (locationRadioButton == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView; any other root type throws
      // ClassCastException even when all four children exist.
      return new EventsGeoLocationListItemBinding((MaterialCardView) rootView, icon,
          locationMoveIcon, locationName, locationRadioButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
