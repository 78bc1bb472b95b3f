/*
 * Binds the fragment_observations_main layout to 22 typed view fields so code can reach them
 * without repeated findViewById calls. The two inflate methods create the view tree and hand its
 * root to bind, and bind can also be called directly on a tree inflated elsewhere. bind looks up
 * each of the 22 ids under the root in a fixed order. Only if all are present does it pass them,
 * with the root, to the private constructor; otherwise it throws, naming the first absent id.
 * Apart from these final references the binding holds no state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * Only the private rootView and getRoot expose the root ScrollView. The 22 public fields are all
 * views found beneath it.
 */
public final class FragmentObservationsMainBinding implements ViewBinding {
  /**
   * getRoot returns this value, and bind supplies it by casting the view it was given.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView obsMainBottleIcon;

  @NonNull
  public final TextView obsMainBottleText;

  @NonNull
  public final ImageView obsMainFoodIcon;

  @NonNull
  public final TextView obsMainFoodText;

  @NonNull
  public final ImageView obsMainHistoryImage;

  @NonNull
  public final TextView obsMainHistoryText;

  @NonNull
  public final ImageView obsMainLogImage;

  @NonNull
  public final TextView obsMainLogText;

  @NonNull
  public final ImageView obsMainPottyIcon;

  @NonNull
  public final TextView obsMainPottyText;

  @NonNull
  public final ImageView obsMainSettingsImage;

  @NonNull
  public final TextView obsMainSettingsText;

  @NonNull
  public final ImageView obsMainSleepIcon;

  @NonNull
  public final TextView obsMainSleepText;

  @NonNull
  public final CardView observationsMainBottleButton;

  @NonNull
  public final CardView observationsMainFoodButton;

  @NonNull
  public final CardView observationsMainPottyButton;

  /**
   * This is the only ProgressBar among the bound views. It is found like the rest, and nothing in
   * this class sets its state.
   */
  @NonNull
  public final ProgressBar observationsMainProgress;

  @NonNull
  public final CardView observationsMainSettingsButton;

  @NonNull
  public final CardView observationsMainSimpleHistoryButton;

  @NonNull
  public final CardView observationsMainSimpleLogButton;

  @NonNull
  public final CardView observationsMainSleepButton;

  /**
   * bind is the single place that creates instances, and it must pass the 22 views in exactly this
   * parameter order. The order matters because the ImageView, TextView and CardView parameters
   * repeat, and a misordered call would still compile.
   */
  private FragmentObservationsMainBinding(@NonNull ScrollView rootView,
      @NonNull ImageView obsMainBottleIcon, @NonNull TextView obsMainBottleText,
      @NonNull ImageView obsMainFoodIcon, @NonNull TextView obsMainFoodText,
      @NonNull ImageView obsMainHistoryImage, @NonNull TextView obsMainHistoryText,
      @NonNull ImageView obsMainLogImage, @NonNull TextView obsMainLogText,
      @NonNull ImageView obsMainPottyIcon, @NonNull TextView obsMainPottyText,
      @NonNull ImageView obsMainSettingsImage, @NonNull TextView obsMainSettingsText,
      @NonNull ImageView obsMainSleepIcon, @NonNull TextView obsMainSleepText,
      @NonNull CardView observationsMainBottleButton, @NonNull CardView observationsMainFoodButton,
      @NonNull CardView observationsMainPottyButton, @NonNull ProgressBar observationsMainProgress,
      @NonNull CardView observationsMainSettingsButton,
      @NonNull CardView observationsMainSimpleHistoryButton,
      @NonNull CardView observationsMainSimpleLogButton,
      @NonNull CardView observationsMainSleepButton) {
    this.rootView = rootView;
    this.obsMainBottleIcon = obsMainBottleIcon;
    this.obsMainBottleText = obsMainBottleText;
    this.obsMainFoodIcon = obsMainFoodIcon;
    this.obsMainFoodText = obsMainFoodText;
    this.obsMainHistoryImage = obsMainHistoryImage;
    this.obsMainHistoryText = obsMainHistoryText;
    this.obsMainLogImage = obsMainLogImage;
    this.obsMainLogText = obsMainLogText;
    this.obsMainPottyIcon = obsMainPottyIcon;
    this.obsMainPottyText = obsMainPottyText;
    this.obsMainSettingsImage = obsMainSettingsImage;
    this.obsMainSettingsText = obsMainSettingsText;
    this.obsMainSleepIcon = obsMainSleepIcon;
    this.obsMainSleepText = obsMainSleepText;
    this.observationsMainBottleButton = observationsMainBottleButton;
    this.observationsMainFoodButton = observationsMainFoodButton;
    this.observationsMainPottyButton = observationsMainPottyButton;
    this.observationsMainProgress = observationsMainProgress;
    this.observationsMainSettingsButton = observationsMainSettingsButton;
    this.observationsMainSimpleHistoryButton = observationsMainSimpleHistoryButton;
    this.observationsMainSimpleLogButton = observationsMainSimpleLogButton;
    this.observationsMainSleepButton = observationsMainSleepButton;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView, so callers get the root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Takes no parent and does no attaching, so the caller decides where the view from getRoot goes.
   */
  @NonNull
  public static FragmentObservationsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObservationsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create fitting LayoutParams. attachToRoot stays
    // false so the call returns the layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_observations_main, parent, false);
    // When attachToParent is true, the root is added by hand, which requires parent to be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, and the lookups start from root, not from parent.
    return bind(root);
  }

  /**
   * rootView must be a ScrollView with all 22 ids among its children. A missing id gives
   * NullPointerException, and a root of another type fails at the cast in the return.
   */
  @NonNull
  public static FragmentObservationsMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // The block has two exits: the return at its end when every view was found, or a break that
    // skips to the exception with id set to the view that was not found.
    missingId: {
      // The order here decides which id is reported, because the lookups stop at the first null.
      // For example, if both the sleep text and the sleep button are missing, only
      // obs_main_sleep_text is named.
      id = R.id.obs_main_bottle_icon;
      ImageView obsMainBottleIcon = ViewBindings.findChildViewById(rootView, id);
      if (obsMainBottleIcon == null) {
        break missingId;
      }

      id = R.id.obs_main_bottle_text;
      TextView obsMainBottleText = ViewBindings.findChildViewById(rootView, id);
      if (obsMainBottleText == null) {
        break missingId;
      }

      id = R.id.obs_main_food_icon;
      ImageView obsMainFoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (obsMainFoodIcon == null) {
        break missingId;
      }

      id = R.id.obs_main_food_text;
      TextView obsMainFoodText = ViewBindings.findChildViewById(rootView, id);
      if (obsMainFoodText == null) {
        break missingId;
      }

      id = R.id.obs_main_history_image;
      ImageView obsMainHistoryImage = ViewBindings.findChildViewById(rootView, id);
      if (obsMainHistoryImage == null) {
        break missingId;
      }

      id = R.id.obs_main_history_text;
      TextView obsMainHistoryText = ViewBindings.findChildViewById(rootView, id);
      if (obsMainHistoryText == null) {
        break missingId;
      }

      id = R.id.obs_main_log_image;
      ImageView obsMainLogImage = ViewBindings.findChildViewById(rootView, id);
      if (obsMainLogImage == null) {
        break missingId;
      }

      id = R.id.obs_main_log_text;
      TextView obsMainLogText = ViewBindings.findChildViewById(rootView, id);
      if (obsMainLogText == null) {
        break missingId;
      }

      id = R.id.obs_main_potty_icon;
      ImageView obsMainPottyIcon = ViewBindings.findChildViewById(rootView, id);
      if (obsMainPottyIcon == null) {
        break missingId;
      }

      id = R.id.obs_main_potty_text;
      TextView obsMainPottyText = ViewBindings.findChildViewById(rootView, id);
      if (obsMainPottyText == null) {
        break missingId;
      }

      id = R.id.obs_main_settings_image;
      ImageView obsMainSettingsImage = ViewBindings.findChildViewById(rootView, id);
      if (obsMainSettingsImage == null) {
        break missingId;
      }

      id = R.id.obs_main_settings_text;
      TextView obsMainSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (obsMainSettingsText == null) {
        break missingId;
      }

      id = R.id.obs_main_sleep_icon;
      ImageView obsMainSleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (obsMainSleepIcon == null) {
        break missingId;
      }

      id = R.id.obs_main_sleep_text;
      TextView obsMainSleepText = ViewBindings.findChildViewById(rootView, id);
      if (obsMainSleepText == null) {
        break missingId;
      }

      // The CardView lookups follow the 14 icon and text lookups. A layout missing only a card
      // passes all of those checks before the failure is found among the cards.
      id = R.id.observations_main_bottle_button;
      CardView observationsMainBottleButton = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainBottleButton == null) {
        break missingId;
      }

      id = R.id.observations_main_food_button;
      CardView observationsMainFoodButton = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainFoodButton == null) {
        break missingId;
      }

      id = R.id.observations_main_potty_button;
      CardView observationsMainPottyButton = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainPottyButton == null) {
        break missingId;
      }

      id = R.id.observations_main_progress;
      ProgressBar observationsMainProgress = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainProgress == null) {
        break missingId;
      }

      id = R.id.observations_main_settings_button;
      CardView observationsMainSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainSettingsButton == null) {
        break missingId;
      }

      id = R.id.observations_main_simple_history_button;
      CardView observationsMainSimpleHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainSimpleHistoryButton == null) {
        break missingId;
      }

      id = R.id.observations_main_simple_log_button;
      CardView observationsMainSimpleLogButton = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainSimpleLogButton == null) {
        break missingId;
      }

      id = R.id.observations_main_sleep_button;
      CardView observationsMainSleepButton = ViewBindings.findChildViewById(rootView, id);
      if (observationsMainSleepButton == null) {
        break missingId;
      }

      // This runs only when all 22 lookups returned a view. The root is cast to ScrollView here,
      // after the lookups, so a non-ScrollView root with every id present fails with
      // ClassCastException at this point.
      return new FragmentObservationsMainBinding((ScrollView) rootView, obsMainBottleIcon,
          obsMainBottleText, obsMainFoodIcon, obsMainFoodText, obsMainHistoryImage,
          obsMainHistoryText, obsMainLogImage, obsMainLogText, obsMainPottyIcon, obsMainPottyText,
          obsMainSettingsImage, obsMainSettingsText, obsMainSleepIcon, obsMainSleepText,
          observationsMainBottleButton, observationsMainFoodButton, observationsMainPottyButton,
          observationsMainProgress, observationsMainSettingsButton,
          observationsMainSimpleHistoryButton, observationsMainSimpleLogButton,
          observationsMainSleepButton);
    }
    // The label missingId and this String share a name, which Java allows because labels have
    // their own namespace. getResourceName turns the int id into a readable package:id/name string
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists on this path, so callers never receive one with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
