/*
 * Binds a MaterialCardView list item showing a name, a relation, a details button and an image.
 * Inflation always goes through bind, which uses the root itself as the card, then looks up the
 * four children in a fixed order and stops at the first one absent. The binding keeps each view as
 * a final field, so callers reach them without their own findViewById calls.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

@SuppressWarnings("all")
public final class KidCheckingRelativeItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView kidCheckingRelativeItemCard;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView relationTv;

  @NonNull
  public final MaterialButton showDetailsButton;

  @NonNull
  public final ImageView userImage;

  private KidCheckingRelativeItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView kidCheckingRelativeItemCard, @NonNull TextView nameTv,
      @NonNull TextView relationTv, @NonNull MaterialButton showDetailsButton,
      @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.kidCheckingRelativeItemCard = kidCheckingRelativeItemCard;
    this.nameTv = nameTv;
    this.relationTv = relationTv;
    this.showDetailsButton = showDetailsButton;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static KidCheckingRelativeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KidCheckingRelativeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the card receives layout params from it, but attaching waits for the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.kid_checking_relative_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidCheckingRelativeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root card doubles as the item card
      MaterialCardView kidCheckingRelativeItemCard = (MaterialCardView) rootView;

      // The card is taken by casting the root, not by lookup, so it can never break out here. A
      // root of another type throws ClassCastException before any child is searched.
      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.relation_tv;
      TextView relationTv = ViewBindings.findChildViewById(rootView, id);
      if (relationTv == null) {
        break missingId;
      }

      id = R.id.show_details_button;
      MaterialButton showDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (showDetailsButton == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView for getRoot and once as the card field, so both
      // refer to the same view.
      return new KidCheckingRelativeItemBinding((MaterialCardView) rootView,
          kidCheckingRelativeItemCard, nameTv, relationTv, showDetailsButton, userImage);
    }
    // Reached only via break. At that point id holds the first missing ID in the order name,
    // relation, button, image, and getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
