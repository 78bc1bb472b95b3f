/*
 * Binds the tags_details_list_item layout, one card holding an icon, a name and two text views, to
 * typed fields. inflate loads the layout and delegates to bind. bind checks five child ids in turn
 * and builds an instance only when all five resolve, so a returned binding never holds a null
 * view.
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

public final class TagsDetailsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The card is looked up by id below the root rather than being the root itself; the root is
   * always the ConstraintLayout given to bind.
   */
  @NonNull
  public final MaterialCardView tagCardView;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final TextView tagStaffOnlyHeader;

  @NonNull
  public final TextView tagStaffOnlyParenthesesValue;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private TagsDetailsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView tagCardView, @NonNull ImageView tagIcon, @NonNull TextView tagName,
      @NonNull TextView tagStaffOnlyHeader, @NonNull TextView tagStaffOnlyParenthesesValue) {
    this.rootView = rootView;
    this.tagCardView = tagCardView;
    this.tagIcon = tagIcon;
    this.tagName = tagName;
    this.tagStaffOnlyHeader = tagStaffOnlyHeader;
    this.tagStaffOnlyParenthesesValue = tagStaffOnlyParenthesesValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the item's own root and never the parent;
    // that root is what bind casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.tags_details_list_item, parent, false);
    // Adding by hand keeps the return value the item root; attachToParent true with a null parent
    // throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsDetailsListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by name.
    int id;
    // A break from any check skips the return below and leaves id on the view that was not found.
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

      id = R.id.tag_staff_only_header;
      TextView tagStaffOnlyHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagStaffOnlyHeader == null) {
        break missingId;
      }

      id = R.id.tag_staff_only_parentheses_value;
      TextView tagStaffOnlyParenthesesValue = ViewBindings.findChildViewById(rootView, id);
      if (tagStaffOnlyParenthesesValue == null) {
        break missingId;
      }

      return new TagsDetailsListItemBinding((ConstraintLayout) rootView, tagCardView, tagIcon,
          tagName, tagStaffOnlyHeader, tagStaffOnlyParenthesesValue);
    }
    // Example: if only tag_staff_only_parentheses_value is absent, the first four lookups succeed
    // and the name reported here ends in "id/tag_staff_only_parentheses_value".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
