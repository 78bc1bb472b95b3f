/*
 * Binds one lost_and_fount_list_item, a MaterialCardView holding ten required children: five
 * labels, an image, a menu image button, two buttons and a text line. The inflate overloads create
 * the card and pass it to bind. bind resolves each id in turn and builds the binding only when all
 * ten are present. Otherwise it throws, and the message names the first missing id. Every field is
 * final, so a returned binding keeps the same view references for as long as it lives.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * The class name keeps the spelling "Fount" of its layout file, lost_and_fount_list_item.
 */
public final class LostAndFountListItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView lnfDepartmentLabel;

  @NonNull
  public final TextView lostAndFoundOtherContentLabel;

  @NonNull
  public final TextView lostAndFoundOtherDepartmentLabel;

  @NonNull
  public final ImageView lostAndFoundOtherImageView;

  @NonNull
  public final ImageButton lostAndFoundOtherMenuButton;

  @NonNull
  public final Button lostAndFoundParentPickupButton;

  @NonNull
  public final TextView pickupByLabel;

  @NonNull
  public final TextView pickupByText;

  /**
   * The same id, tag_item_layout, also names the Button in LostAndFoundTagItemBinding; ids only
   * need to be unique within the tree searched, and each binding searches only its own root.
   */
  @NonNull
  public final Button tagItemLayout;

  private LostAndFountListItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView dateLabel, @NonNull TextView lnfDepartmentLabel,
      @NonNull TextView lostAndFoundOtherContentLabel,
      @NonNull TextView lostAndFoundOtherDepartmentLabel,
      @NonNull ImageView lostAndFoundOtherImageView,
      @NonNull ImageButton lostAndFoundOtherMenuButton,
      @NonNull Button lostAndFoundParentPickupButton, @NonNull TextView pickupByLabel,
      @NonNull TextView pickupByText, @NonNull Button tagItemLayout) {
    this.rootView = rootView;
    this.dateLabel = dateLabel;
    this.lnfDepartmentLabel = lnfDepartmentLabel;
    this.lostAndFoundOtherContentLabel = lostAndFoundOtherContentLabel;
    this.lostAndFoundOtherDepartmentLabel = lostAndFoundOtherDepartmentLabel;
    this.lostAndFoundOtherImageView = lostAndFoundOtherImageView;
    this.lostAndFoundOtherMenuButton = lostAndFoundOtherMenuButton;
    this.lostAndFoundParentPickupButton = lostAndFoundParentPickupButton;
    this.pickupByLabel = pickupByLabel;
    this.pickupByText = pickupByText;
    this.tagItemLayout = tagItemLayout;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    // Returning MaterialCardView instead of plain View narrows the ViewBinding return type, so
    // callers can use card methods without a cast.
    return rootView;
  }

  @NonNull
  public static LostAndFountListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LostAndFountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the card layout params that fit the parent, while the
    // new card, not the parent, stays the value bound below.
    View root = inflater.inflate(R.layout.lost_and_fount_list_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here, so the two arguments must be
      // supplied together.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LostAndFountListItemBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in a fixed order, and each failure breaks out with id set to the view
    // just tried. If pickup_by_text and tag_item_layout are both absent, only pickup_by_text is
    // reported, because it is checked first.
    missingId: {
      id = R.id.date_label;
      // findChildViewById searches below rootView, and the assignment casts the result to
      // TextView, so a view with this id but of another class throws ClassCastException instead of
      // returning null.
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.lnf_department_label;
      TextView lnfDepartmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (lnfDepartmentLabel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_other_content_label;
      TextView lostAndFoundOtherContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundOtherContentLabel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_other_department_label;
      TextView lostAndFoundOtherDepartmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundOtherDepartmentLabel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_other_image_view;
      ImageView lostAndFoundOtherImageView = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundOtherImageView == null) {
        break missingId;
      }

      id = R.id.lost_and_found_other_menu_button;
      ImageButton lostAndFoundOtherMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundOtherMenuButton == null) {
        break missingId;
      }

      id = R.id.lost_and_found_parent_pickup_button;
      Button lostAndFoundParentPickupButton = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundParentPickupButton == null) {
        break missingId;
      }

      id = R.id.pickup_by_label;
      TextView pickupByLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickupByLabel == null) {
        break missingId;
      }

      id = R.id.pickup_by_text;
      TextView pickupByText = ViewBindings.findChildViewById(rootView, id);
      if (pickupByText == null) {
        break missingId;
      }

      id = R.id.tag_item_layout;
      Button tagItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagItemLayout == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed; this and the lookups above
      // are the only checks on the layout's shape.
      return new LostAndFountListItemBinding((MaterialCardView) rootView, dateLabel,
          lnfDepartmentLabel, lostAndFoundOtherContentLabel, lostAndFoundOtherDepartmentLabel,
          lostAndFoundOtherImageView, lostAndFoundOtherMenuButton, lostAndFoundParentPickupButton,
          pickupByLabel, pickupByText, tagItemLayout);
    }
    // Only reached through a break, so id always holds the id of a view that was not found;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
