/*
 * Holds references to the views of events_handle_participants_list_item, a MaterialCardView root
 * with three ImageViews, two TextViews and a ConstraintLayout. The static inflate overloads
 * produce the view and pass it to bind. bind searches below the card for six IDs in turn and calls
 * the private constructor only when none is missing.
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

public final class EventsHandleParticipantsListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final TextView countedAtLabel;

  @NonNull
  public final ConstraintLayout iconsContainer;

  /**
   * R.id.image is also used by other layouts; the lookup is confined to this card's descendants,
   * so only the image inside this item is matched.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nameTv;

  private EventsHandleParticipantsListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView checkIcon, @NonNull ImageView childIcon,
      @NonNull TextView countedAtLabel, @NonNull ConstraintLayout iconsContainer,
      @NonNull ImageView image, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.childIcon = childIcon;
    this.countedAtLabel = countedAtLabel;
    this.iconsContainer = iconsContainer;
    this.image = image;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsHandleParticipantsListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsHandleParticipantsListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards keeps the return value
    // the card itself; attachToParent must be false when parent is null, since addView is called
    // on parent.
    View root = inflater.inflate(R.layout.events_handle_participants_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsHandleParticipantsListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw with id holding the
    // missing ID. For example, if check_icon and child_icon exist but counted_at_label does not,
    // the exception names counted_at_label and the remaining three IDs are never searched.
    missingId: {
      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.child_icon;
      ImageView childIcon = ViewBindings.findChildViewById(rootView, id);
      if (childIcon == null) {
        break missingId;
      }

      id = R.id.counted_at_label;
      TextView countedAtLabel = ViewBindings.findChildViewById(rootView, id);
      if (countedAtLabel == null) {
        break missingId;
      }

      id = R.id.icons_container;
      ConstraintLayout iconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException before a binding exists.
      return new EventsHandleParticipantsListItemBinding((MaterialCardView) rootView, checkIcon,
          childIcon, countedAtLabel, iconsContainer, image, nameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
