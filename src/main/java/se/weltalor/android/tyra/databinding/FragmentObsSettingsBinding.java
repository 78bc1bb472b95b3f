/*
 * Holds direct references to the views of the fragment_obs_settings layout, whose root is a
 * ScrollView. Callers reach the mode radio buttons, progress bars, switches, labels, dividers and
 * setting boxes through these references instead of doing their own lookups. Both inflate
 * overloads end in bind. bind finds every required view under the root by id and only then calls
 * the private constructor, so a binding exists only when all views were found. The fields are
 * final and set once, so an instance describes one inflated tree and must be replaced by a new
 * binding whenever the layout is inflated again.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding, so getRoot supplies the top view to return from a fragment or to set as
 * content. Every public field can be marked non-null because bind throws instead of building an
 * instance with a view missing.
 */
public final class FragmentObsSettingsBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot. It is the same object bind received, narrowed
   * to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton advanceModeButton;

  /**
   * A ConstraintLayout Group draws nothing itself. Setting its visibility applies to every view it
   * references in the layout, so one call shows or hides those views together.
   */
  @NonNull
  public final Group advancedGroup;

  @NonNull
  public final ConstraintLayout advancedModeBox;

  @NonNull
  public final TextView advancedModeLabel;

  @NonNull
  public final ProgressBar advancedProgressBar;

  @NonNull
  public final TextView advancedSettingsLabel;

  /**
   * Typed as plain View, like foodDivider, modeDivider and pottyDivider. Only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View bottleDivider;

  @NonNull
  public final ImageView bottleIcon;

  @NonNull
  public final TextView bottleLabel;

  @NonNull
  public final TextView bottleSublabel;

  /**
   * SwitchCompat extends CompoundButton, so its on or off state is read and set with isChecked and
   * setChecked, the same as pottySwitch and sleepSwitch.
   */
  @NonNull
  public final SwitchCompat bottleSwitch;

  @NonNull
  public final ImageView childArrowIcon;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final TextView childLabel;

  @NonNull
  public final TextView childSectionLabel;

  @NonNull
  public final TextView childSublabel;

  @NonNull
  public final ConstraintLayout firstCardBase;

  @NonNull
  public final ImageView fodArrowIcon;

  @NonNull
  public final View foodDivider;

  @NonNull
  public final ImageView foodIcon;

  @NonNull
  public final TextView foodLabel;

  @NonNull
  public final TextView foodSublabel;

  @NonNull
  public final CardView modeCardView;

  @NonNull
  public final View modeDivider;

  @NonNull
  public final TextView modeLabel;

  @NonNull
  public final View pottyDivider;

  @NonNull
  public final ImageView pottyIcon;

  @NonNull
  public final TextView pottyLabel;

  @NonNull
  public final TextView pottySublabel;

  @NonNull
  public final SwitchCompat pottySwitch;

  @NonNull
  public final ConstraintLayout settingsBottleBox;

  /**
   * A CardView, while the other settings*Box fields are ConstraintLayouts. Code that handles all
   * the boxes alike has to use their common View type.
   */
  @NonNull
  public final CardView settingsChildBox;

  @NonNull
  public final ConstraintLayout settingsFoodBox;

  @NonNull
  public final ConstraintLayout settingsPottyBox;

  @NonNull
  public final ConstraintLayout settingsSleepBox;

  @NonNull
  public final ConstraintLayout simpleModeBox;

  @NonNull
  public final RadioButton simpleModeButton;

  @NonNull
  public final TextView simpleModeLabel;

  @NonNull
  public final ProgressBar simpleProgressBar;

  @NonNull
  public final ImageView sleepIcon;

  @NonNull
  public final TextView sleepLabel;

  @NonNull
  public final TextView sleepSublabel;

  @NonNull
  public final SwitchCompat sleepSwitch;

  @NonNull
  public final ConstraintLayout thirdCardBase;

  @NonNull
  public final CardView thirdCardView;

  /**
   * Private so that only bind can create an instance, which guarantees each argument was found.
   * The parameter order must match the call at the end of bind. Many neighbouring parameters share
   * a type, such as runs of TextViews, so a swapped argument would still compile and silently bind
   * the wrong view.
   */
  private FragmentObsSettingsBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton advanceModeButton, @NonNull Group advancedGroup,
      @NonNull ConstraintLayout advancedModeBox, @NonNull TextView advancedModeLabel,
      @NonNull ProgressBar advancedProgressBar, @NonNull TextView advancedSettingsLabel,
      @NonNull View bottleDivider, @NonNull ImageView bottleIcon, @NonNull TextView bottleLabel,
      @NonNull TextView bottleSublabel, @NonNull SwitchCompat bottleSwitch,
      @NonNull ImageView childArrowIcon, @NonNull ImageView childIcon, @NonNull TextView childLabel,
      @NonNull TextView childSectionLabel, @NonNull TextView childSublabel,
      @NonNull ConstraintLayout firstCardBase, @NonNull ImageView fodArrowIcon,
      @NonNull View foodDivider, @NonNull ImageView foodIcon, @NonNull TextView foodLabel,
      @NonNull TextView foodSublabel, @NonNull CardView modeCardView, @NonNull View modeDivider,
      @NonNull TextView modeLabel, @NonNull View pottyDivider, @NonNull ImageView pottyIcon,
      @NonNull TextView pottyLabel, @NonNull TextView pottySublabel,
      @NonNull SwitchCompat pottySwitch, @NonNull ConstraintLayout settingsBottleBox,
      @NonNull CardView settingsChildBox, @NonNull ConstraintLayout settingsFoodBox,
      @NonNull ConstraintLayout settingsPottyBox, @NonNull ConstraintLayout settingsSleepBox,
      @NonNull ConstraintLayout simpleModeBox, @NonNull RadioButton simpleModeButton,
      @NonNull TextView simpleModeLabel, @NonNull ProgressBar simpleProgressBar,
      @NonNull ImageView sleepIcon, @NonNull TextView sleepLabel, @NonNull TextView sleepSublabel,
      @NonNull SwitchCompat sleepSwitch, @NonNull ConstraintLayout thirdCardBase,
      @NonNull CardView thirdCardView) {
    // Plain assignments with no checks. The non-null guarantee comes entirely from the lookups in
    // bind.
    this.rootView = rootView;
    this.advanceModeButton = advanceModeButton;
    this.advancedGroup = advancedGroup;
    this.advancedModeBox = advancedModeBox;
    this.advancedModeLabel = advancedModeLabel;
    this.advancedProgressBar = advancedProgressBar;
    this.advancedSettingsLabel = advancedSettingsLabel;
    this.bottleDivider = bottleDivider;
    this.bottleIcon = bottleIcon;
    this.bottleLabel = bottleLabel;
    this.bottleSublabel = bottleSublabel;
    this.bottleSwitch = bottleSwitch;
    this.childArrowIcon = childArrowIcon;
    this.childIcon = childIcon;
    this.childLabel = childLabel;
    this.childSectionLabel = childSectionLabel;
    this.childSublabel = childSublabel;
    this.firstCardBase = firstCardBase;
    this.fodArrowIcon = fodArrowIcon;
    this.foodDivider = foodDivider;
    this.foodIcon = foodIcon;
    this.foodLabel = foodLabel;
    this.foodSublabel = foodSublabel;
    this.modeCardView = modeCardView;
    this.modeDivider = modeDivider;
    this.modeLabel = modeLabel;
    this.pottyDivider = pottyDivider;
    this.pottyIcon = pottyIcon;
    this.pottyLabel = pottyLabel;
    this.pottySublabel = pottySublabel;
    this.pottySwitch = pottySwitch;
    this.settingsBottleBox = settingsBottleBox;
    this.settingsChildBox = settingsChildBox;
    this.settingsFoodBox = settingsFoodBox;
    this.settingsPottyBox = settingsPottyBox;
    this.settingsSleepBox = settingsSleepBox;
    this.simpleModeBox = simpleModeBox;
    this.simpleModeButton = simpleModeButton;
    this.simpleModeLabel = simpleModeLabel;
    this.simpleProgressBar = simpleProgressBar;
    this.sleepIcon = sleepIcon;
    this.sleepLabel = sleepLabel;
    this.sleepSublabel = sleepSublabel;
    this.sleepSwitch = sleepSwitch;
    this.thirdCardBase = thirdCardBase;
    this.thirdCardView = thirdCardView;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use scrolling methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. LayoutInflater then has no container to resolve the root's layout
   * attributes against, so prefer the three-argument form when a parent is known.
   */
  @NonNull
  public static FragmentObsSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are generated for it. attachToRoot is
    // false, so the inflated view itself is returned rather than the parent, and attaching is left
    // to the next lines.
    View root = inflater.inflate(R.layout.fragment_obs_settings, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    // The view is added before bind runs, so if bind then throws, the view stays attached to the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflated tree goes through the same checks, so a layout lacking any required id fails
    // here with the exception from bind.
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated, not only one produced by inflate. It returns
   * a binding only if every required id is found beneath rootView and rootView is a ScrollView;
   * otherwise it throws.
   */
  @NonNull
  public static FragmentObsSettingsBinding bind(@NonNull View rootView) {
    // Each lookup that finds nothing leaves the block with its id for the error below.
    int id;
    // Breaking out of this labeled block skips the remaining lookups and the constructor call. The
    // code after the block is reached only through a failed lookup.
    missingId: {
      // Lookups run in field order and stop at the first failure, so only that id is reported. For
      // example, if bottle_icon and sleep_icon both lack views, the message names bottle_icon.
      id = R.id.advance_mode_button;
      // findChildViewById searches the descendants of rootView by id and yields null when nothing
      // matches. The result is assigned to the declared type unchecked, so a view of an unrelated
      // class under this id throws ClassCastException here rather than producing null.
      RadioButton advanceModeButton = ViewBindings.findChildViewById(rootView, id);
      if (advanceModeButton == null) {
        break missingId;
      }

      id = R.id.advancedGroup;
      Group advancedGroup = ViewBindings.findChildViewById(rootView, id);
      if (advancedGroup == null) {
        break missingId;
      }

      id = R.id.advanced_mode_box;
      ConstraintLayout advancedModeBox = ViewBindings.findChildViewById(rootView, id);
      if (advancedModeBox == null) {
        break missingId;
      }

      id = R.id.advanced_mode_label;
      TextView advancedModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedModeLabel == null) {
        break missingId;
      }

      id = R.id.advancedProgressBar;
      ProgressBar advancedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (advancedProgressBar == null) {
        break missingId;
      }

      id = R.id.advanced_settings_label;
      TextView advancedSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (advancedSettingsLabel == null) {
        break missingId;
      }

      id = R.id.bottle_divider;
      View bottleDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottleDivider == null) {
        break missingId;
      }

      id = R.id.bottle_icon;
      ImageView bottleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottleIcon == null) {
        break missingId;
      }

      id = R.id.bottle_label;
      TextView bottleLabel = ViewBindings.findChildViewById(rootView, id);
      if (bottleLabel == null) {
        break missingId;
      }

      id = R.id.bottle_sublabel;
      TextView bottleSublabel = ViewBindings.findChildViewById(rootView, id);
      if (bottleSublabel == null) {
        break missingId;
      }

      // Ids mix underscore and camel-case forms (bottleSwitch beside bottle_sublabel). The R.id
      // name used here must match the layout's id exactly, or the lookup fails.
      id = R.id.bottleSwitch;
      SwitchCompat bottleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (bottleSwitch == null) {
        break missingId;
      }

      id = R.id.child_arrow_icon;
      ImageView childArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (childArrowIcon == null) {
        break missingId;
      }

      id = R.id.child_icon;
      ImageView childIcon = ViewBindings.findChildViewById(rootView, id);
      if (childIcon == null) {
        break missingId;
      }

      id = R.id.child_label;
      TextView childLabel = ViewBindings.findChildViewById(rootView, id);
      if (childLabel == null) {
        break missingId;
      }

      id = R.id.child_section_label;
      TextView childSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (childSectionLabel == null) {
        break missingId;
      }

      id = R.id.child_sublabel;
      TextView childSublabel = ViewBindings.findChildViewById(rootView, id);
      if (childSublabel == null) {
        break missingId;
      }

      id = R.id.first_card_base;
      ConstraintLayout firstCardBase = ViewBindings.findChildViewById(rootView, id);
      if (firstCardBase == null) {
        break missingId;
      }

      id = R.id.fod_arrow_icon;
      ImageView fodArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (fodArrowIcon == null) {
        break missingId;
      }

      id = R.id.food_divider;
      View foodDivider = ViewBindings.findChildViewById(rootView, id);
      if (foodDivider == null) {
        break missingId;
      }

      id = R.id.food_icon;
      ImageView foodIcon = ViewBindings.findChildViewById(rootView, id);
      if (foodIcon == null) {
        break missingId;
      }

      id = R.id.food_label;
      TextView foodLabel = ViewBindings.findChildViewById(rootView, id);
      if (foodLabel == null) {
        break missingId;
      }

      id = R.id.food_sublabel;
      TextView foodSublabel = ViewBindings.findChildViewById(rootView, id);
      if (foodSublabel == null) {
        break missingId;
      }

      id = R.id.mode_card_view;
      CardView modeCardView = ViewBindings.findChildViewById(rootView, id);
      if (modeCardView == null) {
        break missingId;
      }

      id = R.id.mode_divider;
      View modeDivider = ViewBindings.findChildViewById(rootView, id);
      if (modeDivider == null) {
        break missingId;
      }

      id = R.id.mode_label;
      TextView modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.potty_divider;
      View pottyDivider = ViewBindings.findChildViewById(rootView, id);
      if (pottyDivider == null) {
        break missingId;
      }

      id = R.id.potty_icon;
      ImageView pottyIcon = ViewBindings.findChildViewById(rootView, id);
      if (pottyIcon == null) {
        break missingId;
      }

      id = R.id.potty_label;
      TextView pottyLabel = ViewBindings.findChildViewById(rootView, id);
      if (pottyLabel == null) {
        break missingId;
      }

      id = R.id.potty_sublabel;
      TextView pottySublabel = ViewBindings.findChildViewById(rootView, id);
      if (pottySublabel == null) {
        break missingId;
      }

      id = R.id.pottySwitch;
      SwitchCompat pottySwitch = ViewBindings.findChildViewById(rootView, id);
      if (pottySwitch == null) {
        break missingId;
      }

      id = R.id.settings_bottle_box;
      ConstraintLayout settingsBottleBox = ViewBindings.findChildViewById(rootView, id);
      if (settingsBottleBox == null) {
        break missingId;
      }

      // Looked up as a CardView, so the view with this id in the layout must be a CardView or a
      // subclass of it.
      id = R.id.settings_child_box;
      CardView settingsChildBox = ViewBindings.findChildViewById(rootView, id);
      if (settingsChildBox == null) {
        break missingId;
      }

      id = R.id.settings_food_box;
      ConstraintLayout settingsFoodBox = ViewBindings.findChildViewById(rootView, id);
      if (settingsFoodBox == null) {
        break missingId;
      }

      id = R.id.settings_potty_box;
      ConstraintLayout settingsPottyBox = ViewBindings.findChildViewById(rootView, id);
      if (settingsPottyBox == null) {
        break missingId;
      }

      id = R.id.settings_sleep_box;
      ConstraintLayout settingsSleepBox = ViewBindings.findChildViewById(rootView, id);
      if (settingsSleepBox == null) {
        break missingId;
      }

      id = R.id.simple_mode_box;
      ConstraintLayout simpleModeBox = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeBox == null) {
        break missingId;
      }

      id = R.id.simple_mode_button;
      RadioButton simpleModeButton = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeButton == null) {
        break missingId;
      }

      id = R.id.simple_mode_label;
      TextView simpleModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (simpleModeLabel == null) {
        break missingId;
      }

      id = R.id.simpleProgressBar;
      ProgressBar simpleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleProgressBar == null) {
        break missingId;
      }

      id = R.id.sleep_icon;
      ImageView sleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (sleepIcon == null) {
        break missingId;
      }

      id = R.id.sleep_label;
      TextView sleepLabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepLabel == null) {
        break missingId;
      }

      id = R.id.sleep_sublabel;
      TextView sleepSublabel = ViewBindings.findChildViewById(rootView, id);
      if (sleepSublabel == null) {
        break missingId;
      }

      id = R.id.sleepSwitch;
      SwitchCompat sleepSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sleepSwitch == null) {
        break missingId;
      }

      id = R.id.third_card_base;
      ConstraintLayout thirdCardBase = ViewBindings.findChildViewById(rootView, id);
      if (thirdCardBase == null) {
        break missingId;
      }

      // Passing this last check means all required views were found and the binding can be built.
      id = R.id.third_card_view;
      CardView thirdCardView = ViewBindings.findChildViewById(rootView, id);
      if (thirdCardView == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every lookup succeeds. A layout whose root is
      // another type therefore fails with ClassCastException, not with the missing-view message
      // below.
      return new FragmentObsSettingsBinding((ScrollView) rootView, advanceModeButton, advancedGroup,
          advancedModeBox, advancedModeLabel, advancedProgressBar, advancedSettingsLabel,
          bottleDivider, bottleIcon, bottleLabel, bottleSublabel, bottleSwitch, childArrowIcon,
          childIcon, childLabel, childSectionLabel, childSublabel, firstCardBase, fodArrowIcon,
          foodDivider, foodIcon, foodLabel, foodSublabel, modeCardView, modeDivider, modeLabel,
          pottyDivider, pottyIcon, pottyLabel, pottySublabel, pottySwitch, settingsBottleBox,
          settingsChildBox, settingsFoodBox, settingsPottyBox, settingsSleepBox, simpleModeBox,
          simpleModeButton, simpleModeLabel, simpleProgressBar, sleepIcon, sleepLabel, sleepSublabel,
          sleepSwitch, thirdCardBase, thirdCardView);
    }
    // getResourceName returns the full name in package:type/entry form, so the message shows
    // something like package:id/bottle_icon instead of a raw integer. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it and callers get
    // no compile-time prompt to handle a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
