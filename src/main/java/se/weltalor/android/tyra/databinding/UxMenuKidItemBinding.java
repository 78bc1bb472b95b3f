/*
 * Binds the eight child views of the ux_menu_kid_item layout to final fields: two image views, two
 * labels, three plain views and an inner RelativeLayout. inflate creates the view from the layout
 * and passes it to bind. bind can also be called directly on a view that already holds this
 * layout. bind checks every id in field order and throws a NullPointerException naming the first
 * one it cannot find. Every field of a returned binding is therefore non-null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * Fields are final and point into one view tree; a new view tree, such as each newly inflated
 * item, needs its own binding.
 */
public final class UxMenuKidItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuKidItemCircleAnimImageView;

  /**
   * Typed as plain View, like the half-moon view and the transparent circle view, so callers must
   * cast it for anything beyond View methods.
   */
  @NonNull
  public final View menuKidItemCircleView;

  @NonNull
  public final TextView menuKidItemHalfMoonTimeLabel;

  @NonNull
  public final View menuKidItemHalfMoonView;

  @NonNull
  public final View menuKidItemImageTransCircleView;

  @NonNull
  public final RelativeLayout menuKidItemInnerRelLay;

  @NonNull
  public final ImageView menuKidItemKidImageView;

  @NonNull
  public final TextView menuKidItemKidNameLabel;

  /**
   * Private, so bind is the only way to build an instance, and it does so only after every lookup
   * succeeded.
   */
  private UxMenuKidItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView menuKidItemCircleAnimImageView, @NonNull View menuKidItemCircleView,
      @NonNull TextView menuKidItemHalfMoonTimeLabel, @NonNull View menuKidItemHalfMoonView,
      @NonNull View menuKidItemImageTransCircleView, @NonNull RelativeLayout menuKidItemInnerRelLay,
      @NonNull ImageView menuKidItemKidImageView, @NonNull TextView menuKidItemKidNameLabel) {
    this.rootView = rootView;
    this.menuKidItemCircleAnimImageView = menuKidItemCircleAnimImageView;
    this.menuKidItemCircleView = menuKidItemCircleView;
    this.menuKidItemHalfMoonTimeLabel = menuKidItemHalfMoonTimeLabel;
    this.menuKidItemHalfMoonView = menuKidItemHalfMoonView;
    this.menuKidItemImageTransCircleView = menuKidItemImageTransCircleView;
    this.menuKidItemInnerRelLay = menuKidItemInnerRelLay;
    this.menuKidItemKidImageView = menuKidItemKidImageView;
    this.menuKidItemKidNameLabel = menuKidItemKidNameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxMenuKidItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are dropped and the caller must
    // attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxMenuKidItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's root, the view bind expects,
    // instead of the parent.
    View root = inflater.inflate(R.layout.ux_menu_kid_item, parent, false);
    // Requires a non-null parent when attachToParent is true; the root is added before bind checks
    // its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxMenuKidItemBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup the break leaves this block with id naming that view, and control
    // skips to the exception below.
    missingId: {
      id = R.id.menu_kid_item_circle_anim_image_view;
      // The lookup searches the descendants of rootView, and its result is cast to ImageView on
      // assignment, so a view of another class under this id throws ClassCastException.
      ImageView menuKidItemCircleAnimImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemCircleAnimImageView == null) {
        break missingId;
      }

      id = R.id.menu_kid_item_circle_view;
      View menuKidItemCircleView = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemCircleView == null) {
        break missingId;
      }

      id = R.id.menu_kid_item_half_moon_time_label;
      TextView menuKidItemHalfMoonTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemHalfMoonTimeLabel == null) {
        break missingId;
      }

      id = R.id.menu_kid_item_half_moon_view;
      View menuKidItemHalfMoonView = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemHalfMoonView == null) {
        break missingId;
      }

      id = R.id.menu_kid_item_image_trans_circle_view;
      View menuKidItemImageTransCircleView = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemImageTransCircleView == null) {
        break missingId;
      }

      id = R.id.menu_kid_item_inner_rel_lay;
      RelativeLayout menuKidItemInnerRelLay = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemInnerRelLay == null) {
        break missingId;
      }

      id = R.id.menu_kid_item_kid_image_view;
      ImageView menuKidItemKidImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemKidImageView == null) {
        break missingId;
      }

      id = R.id.menu_kid_item_kid_name_label;
      TextView menuKidItemKidNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuKidItemKidNameLabel == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root
      // throws ClassCastException here.
      return new UxMenuKidItemBinding((ConstraintLayout) rootView, menuKidItemCircleAnimImageView,
          menuKidItemCircleView, menuKidItemHalfMoonTimeLabel, menuKidItemHalfMoonView,
          menuKidItemImageTransCircleView, menuKidItemInnerRelLay, menuKidItemKidImageView,
          menuKidItemKidNameLabel);
    }
    // Reached only by a break; the resource name makes the message readable instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
