/*
 * Binds the time_selector_rows_new layout to typed fields: three Material buttons, a plain Button,
 * an image view from the Parse SDK with an initials text and a border image, and a text view named
 * timeSeperator. inflate loads the layout and passes its root to bind. bind checks the eight
 * children by id in a fixed order and stops at the first missing one with an exception naming it.
 * An instance exists only once all eight resolve, so its fields are never null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.parse.ParseImageView;

import se.weltalor.android.tyra.R;

public final class TimeSelectorRowsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView borderPickup;

  @NonNull
  public final MaterialButton end;

  @NonNull
  public final MaterialButton free;

  /**
   * A plain Button, unlike the MaterialButton fields, so only Button methods are available through
   * this field.
   */
  @NonNull
  public final Button lockedWeekWarningButton;

  /**
   * ParseImageView is the Parse Android SDK's ImageView subclass; the field is typed to it, so the
   * view under R.id.pickup must be of that class or bind fails.
   */
  @NonNull
  public final ParseImageView pickup;

  @NonNull
  public final TextView pickupInitials;

  @NonNull
  public final MaterialButton start;

  @NonNull
  public final TextView timeSeperator;

  /**
   * Private, so an instance can come only from bind, after all its null checks.
   */
  private TimeSelectorRowsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView borderPickup, @NonNull MaterialButton end, @NonNull MaterialButton free,
      @NonNull Button lockedWeekWarningButton, @NonNull ParseImageView pickup,
      @NonNull TextView pickupInitials, @NonNull MaterialButton start,
      @NonNull TextView timeSeperator) {
    this.rootView = rootView;
    this.borderPickup = borderPickup;
    this.end = end;
    this.free = free;
    this.lockedWeekWarningButton = lockedWeekWarningButton;
    this.pickup = pickup;
    this.pickupInitials = pickupInitials;
    this.start = start;
    this.timeSeperator = timeSeperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeSelectorRowsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeSelectorRowsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the call returns the row's own root rather than parent;
    // parent only contributes LayoutParams.
    View root = inflater.inflate(R.layout.time_selector_rows_new, parent, false);
    // Attaching is a separate step; a null parent with attachToParent true throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child found under an expected id but of another class throws ClassCastException on its typed
   * assignment, and a root that is not a ConstraintLayout fails the final cast.
   */
  @NonNull
  public static TimeSelectorRowsNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by name.
    int id;
    // Each break leaves id on the child that was not found and skips the constructor call.
    missingId: {
      id = R.id.border_pickup;
      ImageView borderPickup = ViewBindings.findChildViewById(rootView, id);
      if (borderPickup == null) {
        break missingId;
      }

      id = R.id.end;
      MaterialButton end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.free;
      MaterialButton free = ViewBindings.findChildViewById(rootView, id);
      if (free == null) {
        break missingId;
      }

      id = R.id.lockedWeekWarningButton;
      Button lockedWeekWarningButton = ViewBindings.findChildViewById(rootView, id);
      if (lockedWeekWarningButton == null) {
        break missingId;
      }

      id = R.id.pickup;
      ParseImageView pickup = ViewBindings.findChildViewById(rootView, id);
      if (pickup == null) {
        break missingId;
      }

      id = R.id.pickup_initials;
      TextView pickupInitials = ViewBindings.findChildViewById(rootView, id);
      if (pickupInitials == null) {
        break missingId;
      }

      id = R.id.start;
      MaterialButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.timeSeperator;
      TextView timeSeperator = ViewBindings.findChildViewById(rootView, id);
      if (timeSeperator == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new TimeSelectorRowsNewBinding((ConstraintLayout) rootView, borderPickup, end, free,
          lockedWeekWarningButton, pickup, pickupInitials, start, timeSeperator);
    }
    // Example: if border_pickup, end and free are found but lockedWeekWarningButton is not, id is
    // R.id.lockedWeekWarningButton and its full name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
