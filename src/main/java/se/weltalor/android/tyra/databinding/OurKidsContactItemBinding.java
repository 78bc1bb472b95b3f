/*
 * Binds the views of one contact-item card. inflate builds the layout and passes its root to bind,
 * which looks up six child views by id in a fixed order and calls the private constructor only
 * after all six are found. The fields are final references into that one view tree, and the first
 * id that is not found stops bind with a NullPointerException naming it.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Holds the views of R.layout.alvifen_contact_item. The layout root must be a MaterialCardView,
 * and getRoot returns that card.
 */
public final class OurKidsContactItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrowForwardImageView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Found by searching under the card root, so it is a nested layout and a separate view from
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout outerConstraintLayout;

  @NonNull
  public final TextView relationTextView;

  /**
   * Kept typed as MaterialButton, so its Material methods such as setIcon need no cast.
   */
  @NonNull
  public final MaterialButton stateButton;

  @NonNull
  public final ImageView thumbImageView;

  private OurKidsContactItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView arrowForwardImageView, @NonNull TextView nameTextView,
      @NonNull ConstraintLayout outerConstraintLayout, @NonNull TextView relationTextView,
      @NonNull MaterialButton stateButton, @NonNull ImageView thumbImageView) {
    this.rootView = rootView;
    this.arrowForwardImageView = arrowForwardImageView;
    this.nameTextView = nameTextView;
    this.outerConstraintLayout = outerConstraintLayout;
    this.relationTextView = relationTextView;
    this.stateButton = stateButton;
    this.thumbImageView = thumbImageView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OurKidsContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the card's layout_ attributes get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OurKidsContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so inflate returns the card
    // itself rather than the parent, and bind searches the card's own tree.
    View root = inflater.inflate(R.layout.alvifen_contact_item, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OurKidsContactItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the missing view.
    // Example: if arrow_forward_image_view is found but name_text_view is not, the break happens
    // at the second check and the message names name_text_view.
    missingId: {
      id = R.id.arrow_forward_image_view;
      ImageView arrowForwardImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowForwardImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.outer_constraint_layout;
      ConstraintLayout outerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (outerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.relation_text_view;
      TextView relationTextView = ViewBindings.findChildViewById(rootView, id);
      if (relationTextView == null) {
        break missingId;
      }

      id = R.id.state_button;
      MaterialButton stateButton = ViewBindings.findChildViewById(rootView, id);
      if (stateButton == null) {
        break missingId;
      }

      id = R.id.thumb_image_view;
      ImageView thumbImageView = ViewBindings.findChildViewById(rootView, id);
      if (thumbImageView == null) {
        break missingId;
      }

      // The cast comes after all six lookups, so a wrong root type is reported only when every id
      // is present.
      return new OurKidsContactItemBinding((MaterialCardView) rootView, arrowForwardImageView,
          nameTextView, outerConstraintLayout, relationTextView, stateButton, thumbImageView);
    }
    // getResourceName converts the int id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
