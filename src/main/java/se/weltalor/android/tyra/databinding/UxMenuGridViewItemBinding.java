/*
 * Binds the six child views of the ux_menu_grid_view_item layout to final fields under a
 * ConstraintLayout root: a badge count, a label, an image and their containers. The inflate
 * methods create the view and hand it to bind. bind looks up every id and throws a
 * NullPointerException naming the first one it cannot find, so a returned binding never has a null
 * field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Unlike the menu fragment binding, every view here is required; there is no nullable field.
 */
public final class UxMenuGridViewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView menuGridBadgeCount;

  @NonNull
  public final RelativeLayout menuGridBadgeRelLay;

  @NonNull
  public final ImageView menuGridItemImage;

  @NonNull
  public final MaterialCardView menuGridItemImageHolder;

  @NonNull
  public final TextView menuGridItemLabel;

  /**
   * Private, so instances come only from bind after all six lookups have succeeded.
   */
  private UxMenuGridViewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout5, @NonNull TextView menuGridBadgeCount,
      @NonNull RelativeLayout menuGridBadgeRelLay, @NonNull ImageView menuGridItemImage,
      @NonNull MaterialCardView menuGridItemImageHolder, @NonNull TextView menuGridItemLabel) {
    this.rootView = rootView;
    this.linearLayout5 = linearLayout5;
    this.menuGridBadgeCount = menuGridBadgeCount;
    this.menuGridBadgeRelLay = menuGridBadgeRelLay;
    this.menuGridItemImage = menuGridItemImage;
    this.menuGridItemImageHolder = menuGridItemImageHolder;
    this.menuGridItemLabel = menuGridItemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxMenuGridViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters are not resolved, and the caller must add the
    // view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxMenuGridViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root is returned rather than parent. Passing
    // parent still gives that root layout parameters generated by the parent.
    View root = inflater.inflate(R.layout.ux_menu_grid_view_item, parent, false);
    // With attachToParent true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxMenuGridViewItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the absent view's id, skipping
    // the constructor. Only the first absent id, in field order, is reported.
    missingId: {
      id = R.id.linearLayout5;
      // The found view is cast to the declared type on assignment, so an id on a view of another
      // class throws ClassCastException rather than breaking.
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.menu_grid_badge_count;
      TextView menuGridBadgeCount = ViewBindings.findChildViewById(rootView, id);
      if (menuGridBadgeCount == null) {
        break missingId;
      }

      id = R.id.menu_grid_badge_rel_lay;
      RelativeLayout menuGridBadgeRelLay = ViewBindings.findChildViewById(rootView, id);
      if (menuGridBadgeRelLay == null) {
        break missingId;
      }

      id = R.id.menu_grid_item_image;
      ImageView menuGridItemImage = ViewBindings.findChildViewById(rootView, id);
      if (menuGridItemImage == null) {
        break missingId;
      }

      id = R.id.menu_grid_item_image_holder;
      MaterialCardView menuGridItemImageHolder = ViewBindings.findChildViewById(rootView, id);
      if (menuGridItemImageHolder == null) {
        break missingId;
      }

      id = R.id.menu_grid_item_label;
      TextView menuGridItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuGridItemLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new UxMenuGridViewItemBinding((ConstraintLayout) rootView, linearLayout5,
          menuGridBadgeCount, menuGridBadgeRelLay, menuGridItemImage, menuGridItemImageHolder,
          menuGridItemLabel);
    }
    // Converts the numeric id into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
