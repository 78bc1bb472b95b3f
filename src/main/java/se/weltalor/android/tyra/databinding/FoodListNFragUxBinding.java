/*
 * Binds a food-menu list row to typed non-null fields: a ConstraintLayout root holding a content
 * label, a date label, a weekday label, and an image inside a RelativeLayout. inflate creates the
 * tree from R.layout.food_list_n_frag_ux and passes it to bind. bind resolves the five children in
 * a fixed order and builds the instance only when none is missing. The first absent id ends the
 * lookups and is reported by name in a NullPointerException.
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

public final class FoodListNFragUxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView foodMenuContentNLabel;

  /**
   * The image and the RelativeLayout around it are bound separately, so each can be changed
   * without looking the other up.
   */
  @NonNull
  public final ImageView foodMenuNCircleImg;

  @NonNull
  public final RelativeLayout foodMenuNCircleRelLay;

  @NonNull
  public final TextView menuFoodDateNLabel;

  @NonNull
  public final TextView menuFoodWeekDayNLabel;

  /**
   * Only bind calls this. Three parameters are TextViews in a row, so their order must match the
   * call in bind exactly.
   */
  private FoodListNFragUxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView foodMenuContentNLabel, @NonNull ImageView foodMenuNCircleImg,
      @NonNull RelativeLayout foodMenuNCircleRelLay, @NonNull TextView menuFoodDateNLabel,
      @NonNull TextView menuFoodWeekDayNLabel) {
    this.rootView = rootView;
    this.foodMenuContentNLabel = foodMenuContentNLabel;
    this.foodMenuNCircleImg = foodMenuNCircleImg;
    this.foodMenuNCircleRelLay = foodMenuNCircleRelLay;
    this.menuFoodDateNLabel = menuFoodDateNLabel;
    this.menuFoodWeekDayNLabel = menuFoodWeekDayNLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodListNFragUxBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the row root gets no LayoutParams from its XML until a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FoodListNFragUxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the method gets the row root back; attaching, when asked, is
    // done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.food_list_n_frag_ux, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodListNFragUxBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break it names the child that was not found.
    int id;
    missingId: {
      id = R.id.food_menu_content_n_label;
      TextView foodMenuContentNLabel = ViewBindings.findChildViewById(rootView, id);
      if (foodMenuContentNLabel == null) {
        break missingId;
      }

      id = R.id.food_menu_n_circle_img;
      ImageView foodMenuNCircleImg = ViewBindings.findChildViewById(rootView, id);
      if (foodMenuNCircleImg == null) {
        break missingId;
      }

      // Example: when the first two lookups succeed but this one fails, id is
      // R.id.food_menu_n_circle_rel_lay and the last two labels are never looked up.
      id = R.id.food_menu_n_circle_rel_lay;
      RelativeLayout foodMenuNCircleRelLay = ViewBindings.findChildViewById(rootView, id);
      if (foodMenuNCircleRelLay == null) {
        break missingId;
      }

      id = R.id.menu_food_date_n_label;
      TextView menuFoodDateNLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuFoodDateNLabel == null) {
        break missingId;
      }

      // Final required child; after this check, all five locals are non-null.
      id = R.id.menu_food_week_day_n_label;
      TextView menuFoodWeekDayNLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuFoodWeekDayNLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and only after all five
      // children were found.
      return new FoodListNFragUxBinding((ConstraintLayout) rootView, foodMenuContentNLabel,
          foodMenuNCircleImg, foodMenuNCircleRelLay, menuFoodDateNLabel, menuFoodWeekDayNLabel);
    }
    // Resolves the failed id to its "package:id/entry" name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
