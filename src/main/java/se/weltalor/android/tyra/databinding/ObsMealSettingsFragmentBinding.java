/*
 * Gives typed access to the views of the obs_meal_settings_fragment layout. Inflating goes through
 * bind, which resolves fourteen required children by ID below the top view and builds the binding
 * only if every one is present. Otherwise it throws a NullPointerException naming the first
 * missing ID. The top view must be a ConstraintLayout, and getRoot hands it back for use as the
 * fragment's content.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ObsMealSettingsFragmentBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns the exact view bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar activeChangeProgress;

  @NonNull
  public final ImageView editButtonIcon;

  @NonNull
  public final TextView editButtonLabel;

  @NonNull
  public final CardView editMealsButton;

  @NonNull
  public final TextView foodInfo;

  @NonNull
  public final TextView foodLabel;

  @NonNull
  public final TextView foodLogTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView mealBlocker;

  @NonNull
  public final TextView mealListTitle;

  @NonNull
  public final RecyclerView mealRecyclerList;

  @NonNull
  public final CardView obsMealSettingsTopCardView;

  @NonNull
  public final SwitchCompat settingsSwitch;

  @NonNull
  public final FrameLayout updateProgress;

  /**
   * Reachable only from bind, after all fourteen children have been found, so every public field
   * is non-null once construction finishes.
   */
  private ObsMealSettingsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar activeChangeProgress, @NonNull ImageView editButtonIcon,
      @NonNull TextView editButtonLabel, @NonNull CardView editMealsButton,
      @NonNull TextView foodInfo, @NonNull TextView foodLabel, @NonNull TextView foodLogTitle,
      @NonNull ImageView icon, @NonNull ImageView mealBlocker, @NonNull TextView mealListTitle,
      @NonNull RecyclerView mealRecyclerList, @NonNull CardView obsMealSettingsTopCardView,
      @NonNull SwitchCompat settingsSwitch, @NonNull FrameLayout updateProgress) {
    this.rootView = rootView;
    this.activeChangeProgress = activeChangeProgress;
    this.editButtonIcon = editButtonIcon;
    this.editButtonLabel = editButtonLabel;
    this.editMealsButton = editMealsButton;
    this.foodInfo = foodInfo;
    this.foodLabel = foodLabel;
    this.foodLogTitle = foodLogTitle;
    this.icon = icon;
    this.mealBlocker = mealBlocker;
    this.mealListTitle = mealListTitle;
    this.mealRecyclerList = mealRecyclerList;
    this.obsMealSettingsTopCardView = obsMealSettingsTopCardView;
    this.settingsSwitch = settingsSwitch;
    this.updateProgress = updateProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating without a container: nothing is attached, and the caller must add
   * getRoot() to a parent itself.
   */
  @NonNull
  public static ObsMealSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView
   * directly.
   */
  @NonNull
  public static ObsMealSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below instead of by the inflater, so the view handed to bind is
    // always this layout's top view, never the parent.
    View root = inflater.inflate(R.layout.obs_meal_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search under rootView through ViewBindings.findChildViewById, so an ID carried only by
   * rootView itself is not found. A rootView of any type other than ConstraintLayout fails at the
   * cast after the lookups succeed.
   */
  @NonNull
  public static ObsMealSettingsFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names the failing view when control leaves the labelled
    // block early.
    int id;
    // A break from any failed lookup skips the return and falls through to the exception; lookups
    // stop at the first missing view.
    missingId: {
      id = R.id.activeChangeProgress;
      ProgressBar activeChangeProgress = ViewBindings.findChildViewById(rootView, id);
      if (activeChangeProgress == null) {
        break missingId;
      }

      // Resource IDs written in snake_case map onto camelCase fields here (edit_button_icon onto
      // editButtonIcon). An error message shows the resource name, so it reads edit_button_icon
      // rather than the field name.
      id = R.id.edit_button_icon;
      ImageView editButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (editButtonIcon == null) {
        break missingId;
      }

      id = R.id.edit_button_label;
      TextView editButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (editButtonLabel == null) {
        break missingId;
      }

      id = R.id.editMealsButton;
      CardView editMealsButton = ViewBindings.findChildViewById(rootView, id);
      if (editMealsButton == null) {
        break missingId;
      }

      id = R.id.food_info;
      TextView foodInfo = ViewBindings.findChildViewById(rootView, id);
      if (foodInfo == null) {
        break missingId;
      }

      id = R.id.food_label;
      TextView foodLabel = ViewBindings.findChildViewById(rootView, id);
      if (foodLabel == null) {
        break missingId;
      }

      id = R.id.food_log_title;
      TextView foodLogTitle = ViewBindings.findChildViewById(rootView, id);
      if (foodLogTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.mealBlocker;
      ImageView mealBlocker = ViewBindings.findChildViewById(rootView, id);
      if (mealBlocker == null) {
        break missingId;
      }

      id = R.id.mealListTitle;
      TextView mealListTitle = ViewBindings.findChildViewById(rootView, id);
      if (mealListTitle == null) {
        break missingId;
      }

      id = R.id.mealRecyclerList;
      RecyclerView mealRecyclerList = ViewBindings.findChildViewById(rootView, id);
      if (mealRecyclerList == null) {
        break missingId;
      }

      id = R.id.obs_meal_settings_top_card_view;
      CardView obsMealSettingsTopCardView = ViewBindings.findChildViewById(rootView, id);
      if (obsMealSettingsTopCardView == null) {
        break missingId;
      }

      id = R.id.settingsSwitch;
      SwitchCompat settingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitch == null) {
        break missingId;
      }

      id = R.id.updateProgress;
      FrameLayout updateProgress = ViewBindings.findChildViewById(rootView, id);
      if (updateProgress == null) {
        break missingId;
      }

      // The order must match the constructor, where several TextView, ImageView and CardView
      // parameters sit next to each other; a swap would compile and bind the wrong view.
      return new ObsMealSettingsFragmentBinding((ConstraintLayout) rootView, activeChangeProgress,
          editButtonIcon, editButtonLabel, editMealsButton, foodInfo, foodLabel, foodLogTitle, icon,
          mealBlocker, mealListTitle, mealRecyclerList, obsMealSettingsTopCardView, settingsSwitch,
          updateProgress);
    }
    // getResourceName expands the numeric ID into its full package:type/name string so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
