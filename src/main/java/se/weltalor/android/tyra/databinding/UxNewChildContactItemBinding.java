/*
 * Binds the six child views of the ux_new_child_contact_item layout to final fields under a
 * ConstraintLayout root: a plain border view, a content LinearLayout, two image views and two
 * labels. inflate builds the view and always finishes through bind. bind looks up every id in
 * field order and throws a NullPointerException naming the first one it cannot find. A returned
 * binding therefore has no null field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class UxNewChildContactItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers must cast it before using anything beyond View methods.
   */
  @NonNull
  public final View menuNewsRvBorderBottom;

  /**
   * bind casts the found view to LinearLayout, so the layout element with this id must be a
   * LinearLayout or a subclass, or binding throws ClassCastException.
   */
  @NonNull
  public final LinearLayout newChildContactContentRelLay;

  @NonNull
  public final ImageView newChildContactItemImage;

  @NonNull
  public final ImageView newChildContactItemMailImageView;

  @NonNull
  public final TextView newChildContactItemParentContactLabel;

  @NonNull
  public final TextView newChildContactItemRoleLabel;

  /**
   * Private, so only bind creates instances, after checking every view for null.
   */
  private UxNewChildContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View menuNewsRvBorderBottom, @NonNull LinearLayout newChildContactContentRelLay,
      @NonNull ImageView newChildContactItemImage,
      @NonNull ImageView newChildContactItemMailImageView,
      @NonNull TextView newChildContactItemParentContactLabel,
      @NonNull TextView newChildContactItemRoleLabel) {
    this.rootView = rootView;
    this.menuNewsRvBorderBottom = menuNewsRvBorderBottom;
    this.newChildContactContentRelLay = newChildContactContentRelLay;
    this.newChildContactItemImage = newChildContactItemImage;
    this.newChildContactItemMailImageView = newChildContactItemMailImageView;
    this.newChildContactItemParentContactLabel = newChildContactItemParentContactLabel;
    this.newChildContactItemRoleLabel = newChildContactItemRoleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxNewChildContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved and the caller must add
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxNewChildContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's root, not parent, is returned. parent is still
    // used to generate the root's layout parameters.
    View root = inflater.inflate(R.layout.ux_new_child_contact_item, parent, false);
    // With attachToParent true, parent must be non-null; the view is added before bind runs its
    // checks.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxNewChildContactItemBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks here with id holding that view's id, skipping the constructor. When
    // several views are absent, only the first in field order is reported.
    missingId: {
      id = R.id.menu_news_rv_border_bottom;
      View menuNewsRvBorderBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuNewsRvBorderBottom == null) {
        break missingId;
      }

      id = R.id.new_child_contact_content_rel_lay;
      LinearLayout newChildContactContentRelLay = ViewBindings.findChildViewById(rootView, id);
      if (newChildContactContentRelLay == null) {
        break missingId;
      }

      id = R.id.new_child_contact_item_image;
      ImageView newChildContactItemImage = ViewBindings.findChildViewById(rootView, id);
      if (newChildContactItemImage == null) {
        break missingId;
      }

      id = R.id.new_child_contact_item_mail_image_view;
      ImageView newChildContactItemMailImageView = ViewBindings.findChildViewById(rootView, id);
      if (newChildContactItemMailImageView == null) {
        break missingId;
      }

      id = R.id.new_child_contact_item_parent_contact_label;
      TextView newChildContactItemParentContactLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildContactItemParentContactLabel == null) {
        break missingId;
      }

      id = R.id.new_child_contact_item_role_label;
      TextView newChildContactItemRoleLabel = ViewBindings.findChildViewById(rootView, id);
      if (newChildContactItemRoleLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root element is a
      // ConstraintLayout.
      return new UxNewChildContactItemBinding((ConstraintLayout) rootView, menuNewsRvBorderBottom,
          newChildContactContentRelLay, newChildContactItemImage, newChildContactItemMailImageView,
          newChildContactItemParentContactLabel, newChildContactItemRoleLabel);
    }
    // Turns the numeric id into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a caller either gets a full binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
