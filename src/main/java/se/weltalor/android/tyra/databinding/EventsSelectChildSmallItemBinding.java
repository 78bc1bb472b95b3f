/*
 * Gives typed access to the events_select_child_small_item layout, whose fields and lookup order
 * match the other child item binding: a root ConstraintLayout, image and kid_confirmed_icon
 * ImageViews and a name TextView. inflate creates the views and passes the root to bind. bind
 * finds each child beneath the root and fails fast with the first absent ID.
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

import se.weltalor.android.tyra.R;

public final class EventsSelectChildSmallItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView kidConfirmedIcon;

  @NonNull
  public final TextView name;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private EventsSelectChildSmallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull ImageView kidConfirmedIcon, @NonNull TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.kidConfirmedIcon = kidConfirmedIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSelectChildSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so attachment is impossible and the root receives no container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSelectChildSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.events_select_child_small_item, parent, false);
    // Requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSelectChildSmallItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The lookup order only decides which ID is reported when several are absent: with image and
    // name both missing, the message names image.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.kid_confirmed_icon;
      ImageView kidConfirmedIcon = ViewBindings.findChildViewById(rootView, id);
      if (kidConfirmedIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new EventsSelectChildSmallItemBinding((ConstraintLayout) rootView, image,
          kidConfirmedIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
