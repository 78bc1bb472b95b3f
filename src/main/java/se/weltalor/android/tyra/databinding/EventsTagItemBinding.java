/*
 * Binds the tag item layout, a FrameLayout root with a card, an icon and a name label, to typed
 * non-null fields. inflate builds the tree from R.layout.events_tag_item and hands it to bind.
 * bind resolves the three children in order and throws on the first one that is missing.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * All three view fields are final and non-null for the life of the instance.
 */
public final class EventsTagItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView tagCardView;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagName;

  /**
   * Reached only from bind after all three lookups succeed.
   */
  private EventsTagItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView tagCardView, @NonNull ImageView tagIcon, @NonNull TextView tagName) {
    this.rootView = rootView;
    this.tagCardView = tagCardView;
    this.tagIcon = tagIcon;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without LayoutParams from its layout_ attributes
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the returned view is the tag item root itself;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.events_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsTagItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the lookup that failed, e.g. R.id.tag_icon when the card is found
    // but the icon is not.
    missingId: {
      id = R.id.tag_card_view;
      MaterialCardView tagCardView = ViewBindings.findChildViewById(rootView, id);
      if (tagCardView == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_name;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when all three children
      // exist.
      return new EventsTagItemBinding((FrameLayout) rootView, tagCardView, tagIcon, tagName);
    }
    // Builds the message from the "package:id/entry" name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
