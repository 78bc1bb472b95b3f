/*
 * Wraps the dialog_obs_mass_set layout, whose top view is a ScrollView, in typed references to its
 * thirty-eight required child views. These are four groups of views prefixed bottle, food, poop
 * and sleep, plus department, settings, list, root and third-card views. inflate builds the tree
 * and passes its top view to bind, which looks up each child by ID in a fixed order. bind
 * constructs the binding only when all are found and otherwise throws NullPointerException naming
 * the first missing ID. Callers then read the public final fields directly, and getRoot returns
 * the ScrollView itself.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogObsMassSetBinding implements ViewBinding {
  /**
   * The ScrollView passed to bind. It is not the same object as the field named root, which is a
   * ConstraintLayout found among its descendants.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each of the bottle, food, poop and sleep groups has a ConstraintLayout holder, a RadioGroup,
   * an On and an Off RadioButton, a label and a sub-label. The On and Off buttons are fields of
   * their own, so callers can reach them without going through the group.
   */
  @NonNull
  public final ConstraintLayout bottleCardHolder;

  @NonNull
  public final RadioGroup bottleGroup;

  @NonNull
  public final ImageView bottleIcon;

  @NonNull
  public final TextView bottleLabel;

  /**
   * Typed as plain View because only the base class is needed. Bottle, food and sleep each have
   * such a divider, but there is no poop divider field.
   */
  @NonNull
  public final View bottleMassSetDivider;

  @NonNull
  public final RadioButton bottleOff;

  @NonNull
  public final RadioButton bottleOn;

  @NonNull
  public final TextView bottleSubLabel;

  /**
   * An androidx CardView, unlike the four group holders, which are ConstraintLayouts.
   */
  @NonNull
  public final CardView departmentCardHolder;

  @NonNull
  public final TextView departmentsLabel;

  @NonNull
  public final ConstraintLayout foodCardHolder;

  @NonNull
  public final RadioGroup foodGroup;

  @NonNull
  public final TextView foodLabel;

  @NonNull
  public final View foodMassSetDivider;

  @NonNull
  public final RadioButton foodOff;

  @NonNull
  public final RadioButton foodOn;

  @NonNull
  public final TextView foodSubLabel;

  @NonNull
  public final ImageView mealIcon;

  @NonNull
  public final ConstraintLayout poopCardHolder;

  @NonNull
  public final RadioGroup poopGroup;

  @NonNull
  public final TextView poopLabel;

  @NonNull
  public final RadioButton poopOff;

  @NonNull
  public final RadioButton poopOn;

  @NonNull
  public final TextView poopSubLabel;

  @NonNull
  public final ImageView pottyIcon;

  /**
   * The only RecyclerView in this binding. Like every other field it is required, so a layout
   * without it cannot be bound at all.
   */
  @NonNull
  public final RecyclerView recyclerList;

  /**
   * A ConstraintLayout whose ID is R.id.root. It is a descendant of the ScrollView and never the
   * view that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView settingsLabel;

  @NonNull
  public final ConstraintLayout sleepCardHolder;

  @NonNull
  public final RadioGroup sleepGroup;

  @NonNull
  public final ImageView sleepIcon;

  @NonNull
  public final TextView sleepLabel;

  @NonNull
  public final View sleepMassSetDivider;

  @NonNull
  public final RadioButton sleepOff;

  @NonNull
  public final RadioButton sleepOn;

  @NonNull
  public final TextView sleepSubLabel;

  /**
   * Its ID is third_card_base, with underscores, while most IDs in this layout match their
   * camelCase field names. Renaming either side needs the other to be checked.
   */
  @NonNull
  public final ConstraintLayout thirdCardBase;

  @NonNull
  public final CardView thirdCardView;

  /**
   * Only bind calls this, after all thirty-eight lookups have succeeded. Arguments must line up
   * with the parameter list one to one: many parameters share a type, so swapping two TextViews or
   * two RadioButtons would still compile and bind the wrong views.
   */
  private DialogObsMassSetBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout bottleCardHolder, @NonNull RadioGroup bottleGroup,
      @NonNull ImageView bottleIcon, @NonNull TextView bottleLabel,
      @NonNull View bottleMassSetDivider, @NonNull RadioButton bottleOff,
      @NonNull RadioButton bottleOn, @NonNull TextView bottleSubLabel,
      @NonNull CardView departmentCardHolder, @NonNull TextView departmentsLabel,
      @NonNull ConstraintLayout foodCardHolder, @NonNull RadioGroup foodGroup,
      @NonNull TextView foodLabel, @NonNull View foodMassSetDivider, @NonNull RadioButton foodOff,
      @NonNull RadioButton foodOn, @NonNull TextView foodSubLabel, @NonNull ImageView mealIcon,
      @NonNull ConstraintLayout poopCardHolder, @NonNull RadioGroup poopGroup,
      @NonNull TextView poopLabel, @NonNull RadioButton poopOff, @NonNull RadioButton poopOn,
      @NonNull TextView poopSubLabel, @NonNull ImageView pottyIcon,
      @NonNull RecyclerView recyclerList, @NonNull ConstraintLayout root,
      @NonNull TextView settingsLabel, @NonNull ConstraintLayout sleepCardHolder,
      @NonNull RadioGroup sleepGroup, @NonNull ImageView sleepIcon, @NonNull TextView sleepLabel,
      @NonNull View sleepMassSetDivider, @NonNull RadioButton sleepOff,
      @NonNull RadioButton sleepOn, @NonNull TextView sleepSubLabel,
      @NonNull ConstraintLayout thirdCardBase, @NonNull CardView thirdCardView) {
    this.rootView = rootView;
    this.bottleCardHolder = bottleCardHolder;
    this.bottleGroup = bottleGroup;
    this.bottleIcon = bottleIcon;
    this.bottleLabel = bottleLabel;
    this.bottleMassSetDivider = bottleMassSetDivider;
    this.bottleOff = bottleOff;
    this.bottleOn = bottleOn;
    this.bottleSubLabel = bottleSubLabel;
    this.departmentCardHolder = departmentCardHolder;
    this.departmentsLabel = departmentsLabel;
    this.foodCardHolder = foodCardHolder;
    this.foodGroup = foodGroup;
    this.foodLabel = foodLabel;
    this.foodMassSetDivider = foodMassSetDivider;
    this.foodOff = foodOff;
    this.foodOn = foodOn;
    this.foodSubLabel = foodSubLabel;
    this.mealIcon = mealIcon;
    this.poopCardHolder = poopCardHolder;
    this.poopGroup = poopGroup;
    this.poopLabel = poopLabel;
    this.poopOff = poopOff;
    this.poopOn = poopOn;
    this.poopSubLabel = poopSubLabel;
    this.pottyIcon = pottyIcon;
    this.recyclerList = recyclerList;
    this.root = root;
    this.settingsLabel = settingsLabel;
    this.sleepCardHolder = sleepCardHolder;
    this.sleepGroup = sleepGroup;
    this.sleepIcon = sleepIcon;
    this.sleepLabel = sleepLabel;
    this.sleepMassSetDivider = sleepMassSetDivider;
    this.sleepOff = sleepOff;
    this.sleepOn = sleepOn;
    this.sleepSubLabel = sleepSubLabel;
    this.thirdCardBase = thirdCardBase;
    this.thirdCardView = thirdCardView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogObsMassSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogObsMassSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so root is the ScrollView itself and bind's cast holds.
    // Passing parent still lets the inflater build matching layout parameters.
    View root = inflater.inflate(R.layout.dialog_obs_mass_set, parent, false);
    if (attachToParent) {
      // With attachToParent true and parent null this throws NullPointerException, so a parent is
      // required whenever attaching is asked for.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogObsMassSetBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its ID into id before searching. A break out of this labelled block
    // therefore leaves id pointing at the first view not found.
    missingId: {
      // Lookups follow the field order. With several views missing, only the first in this
      // sequence appears in the error.
      id = R.id.bottleCardHolder;
      ConstraintLayout bottleCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (bottleCardHolder == null) {
        break missingId;
      }

      id = R.id.bottleGroup;
      RadioGroup bottleGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottleGroup == null) {
        break missingId;
      }

      id = R.id.bottleIcon;
      ImageView bottleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottleIcon == null) {
        break missingId;
      }

      id = R.id.bottleLabel;
      TextView bottleLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottleLabel == null) {
        break missingId;
      }

      // The divider IDs are snake_case, such as bottle_mass_set_divider, while their fields are
      // camelCase. The R.id name and the field name are not interchangeable.
      id = R.id.bottle_mass_set_divider;
      View bottleMassSetDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottleMassSetDivider == null) {
        break missingId;
      }

      id = R.id.bottleOff;
      RadioButton bottleOff = ViewBindings.findChildViewById(rootView, id);
      if (bottleOff == null) {
        break missingId;
      }

      id = R.id.bottleOn;
      RadioButton bottleOn = ViewBindings.findChildViewById(rootView, id);
      if (bottleOn == null) {
        break missingId;
      }

      id = R.id.bottleSubLabel;
      TextView bottleSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottleSubLabel == null) {
        break missingId;
      }

      // findChildViewById has a generic return type. If the view with this ID is not a CardView,
      // this assignment fails with ClassCastException rather than returning null.
      id = R.id.departmentCardHolder;
      CardView departmentCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (departmentCardHolder == null) {
        break missingId;
      }

      id = R.id.departmentsLabel;
      TextView departmentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentsLabel == null) {
        break missingId;
      }

      id = R.id.foodCardHolder;
      ConstraintLayout foodCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (foodCardHolder == null) {
        break missingId;
      }

      id = R.id.foodGroup;
      RadioGroup foodGroup = ViewBindings.findChildViewById(rootView, id);
      if (foodGroup == null) {
        break missingId;
      }

      id = R.id.foodLabel;
      TextView foodLabel = ViewBindings.findChildViewById(rootView, id);
      if (foodLabel == null) {
        break missingId;
      }

      id = R.id.food_mass_set_divider;
      View foodMassSetDivider = ViewBindings.findChildViewById(rootView, id);
      if (foodMassSetDivider == null) {
        break missingId;
      }

      id = R.id.foodOff;
      RadioButton foodOff = ViewBindings.findChildViewById(rootView, id);
      if (foodOff == null) {
        break missingId;
      }

      id = R.id.foodOn;
      RadioButton foodOn = ViewBindings.findChildViewById(rootView, id);
      if (foodOn == null) {
        break missingId;
      }

      id = R.id.foodSubLabel;
      TextView foodSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (foodSubLabel == null) {
        break missingId;
      }

      id = R.id.mealIcon;
      ImageView mealIcon = ViewBindings.findChildViewById(rootView, id);
      if (mealIcon == null) {
        break missingId;
      }

      id = R.id.poopCardHolder;
      ConstraintLayout poopCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (poopCardHolder == null) {
        break missingId;
      }

      id = R.id.poopGroup;
      RadioGroup poopGroup = ViewBindings.findChildViewById(rootView, id);
      if (poopGroup == null) {
        break missingId;
      }

      id = R.id.poopLabel;
      TextView poopLabel = ViewBindings.findChildViewById(rootView, id);
      if (poopLabel == null) {
        break missingId;
      }

      id = R.id.poopOff;
      RadioButton poopOff = ViewBindings.findChildViewById(rootView, id);
      if (poopOff == null) {
        break missingId;
      }

      id = R.id.poopOn;
      RadioButton poopOn = ViewBindings.findChildViewById(rootView, id);
      if (poopOn == null) {
        break missingId;
      }

      id = R.id.poopSubLabel;
      TextView poopSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (poopSubLabel == null) {
        break missingId;
      }

      id = R.id.pottyIcon;
      ImageView pottyIcon = ViewBindings.findChildViewById(rootView, id);
      if (pottyIcon == null) {
        break missingId;
      }

      id = R.id.recyclerList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      // Because only descendants are searched, this matches a child carrying R.id.root. The ID on
      // the ScrollView itself would not count and bind would throw.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.settingsLabel;
      TextView settingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (settingsLabel == null) {
        break missingId;
      }

      id = R.id.sleepCardHolder;
      ConstraintLayout sleepCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (sleepCardHolder == null) {
        break missingId;
      }

      id = R.id.sleepGroup;
      RadioGroup sleepGroup = ViewBindings.findChildViewById(rootView, id);
      if (sleepGroup == null) {
        break missingId;
      }

      id = R.id.sleepIcon;
      ImageView sleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepIcon == null) {
        break missingId;
      }

      id = R.id.sleepLabel;
      TextView sleepLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepLabel == null) {
        break missingId;
      }

      id = R.id.sleep_mass_set_divider;
      View sleepMassSetDivider = ViewBindings.findChildViewById(rootView, id);
      if (sleepMassSetDivider == null) {
        break missingId;
      }

      id = R.id.sleepOff;
      RadioButton sleepOff = ViewBindings.findChildViewById(rootView, id);
      if (sleepOff == null) {
        break missingId;
      }

      id = R.id.sleepOn;
      RadioButton sleepOn = ViewBindings.findChildViewById(rootView, id);
      if (sleepOn == null) {
        break missingId;
      }

      id = R.id.sleepSubLabel;
      TextView sleepSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepSubLabel == null) {
        break missingId;
      }

      // Like the dividers, the third card IDs are snake_case and map to camelCase fields.
      id = R.id.third_card_base;
      ConstraintLayout thirdCardBase = ViewBindings.findChildViewById(rootView, id);
      if (thirdCardBase == null) {
        break missingId;
      }

      id = R.id.third_card_view;
      CardView thirdCardView = ViewBindings.findChildViewById(rootView, id);
      if (thirdCardView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The cast to ScrollView is where a
      // layout with another top element fails.
      return new DialogObsMassSetBinding((ScrollView) rootView, bottleCardHolder, bottleGroup,
          bottleIcon, bottleLabel, bottleMassSetDivider, bottleOff, bottleOn, bottleSubLabel,
          departmentCardHolder, departmentsLabel, foodCardHolder, foodGroup, foodLabel,
          foodMassSetDivider, foodOff, foodOn, foodSubLabel, mealIcon, poopCardHolder, poopGroup,
          poopLabel, poopOff, poopOn, poopSubLabel, pottyIcon, recyclerList, root, settingsLabel,
          sleepCardHolder, sleepGroup, sleepIcon, sleepLabel, sleepMassSetDivider, sleepOff, sleepOn,
          sleepSubLabel, thirdCardBase, thirdCardView);
    }
    // On a break, id still holds the value set just before the failed lookup. getResourceName
    // turns it into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
