/*
 * Gives typed access to the events_select_child_item layout: the root ConstraintLayout, two
 * ImageViews and a TextView. Callers inflate through either overload, both of which end in bind,
 * or hand an already inflated root to bind directly. References are final and resolved once, so a
 * holder can be kept alongside its row view and reused without further lookups.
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

public final class EventsSelectChildItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView kidConfirmedIcon;

  @NonNull
  public final TextView name;

  private EventsSelectChildItemBinding(@NonNull ConstraintLayout rootView,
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
  public static EventsSelectChildItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSelectChildItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below so the return value stays this layout's root; a parent
    // passed here only contributes layout params.
    View root = inflater.inflate(R.layout.events_select_child_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSelectChildItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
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

      // The cast assumes the layout root is a ConstraintLayout.
      return new EventsSelectChildItemBinding((ConstraintLayout) rootView, image, kidConfirmedIcon,
          name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields the full resource name, for example package:id/kid_confirmed_icon
    // when only the second lookup fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
