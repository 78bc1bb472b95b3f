/*
 * Binds the views of the fragment_obs_parent_settings layout, whose top view is a
 * ConstraintLayout, into typed final fields. inflate creates the layout and passes its top view to
 * bind. bind finds each required child by ID and then builds the binding through the private
 * constructor. It can also be called alone on a view already inflated from this layout. If any
 * listed view is missing, bind throws rather than returning a partly filled binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class FragmentObsParentSettingsBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind passes the same object in as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView obsParentSettingInfoEmoji;

  @NonNull
  public final TextView obsParentSettingInfoLabel;

  @NonNull
  public final ImageView obsParentSettingSleepDropdown;

  @NonNull
  public final TextView obsParentSettingSleepHintLabel;

  @NonNull
  public final ImageView obsParentSettingSleepIcon;

  @NonNull
  public final TextView obsParentSettingSleepLabel;

  /**
   * A ConstraintLayout Group, which is itself a view with an ID, so bind finds it like any other
   * child.
   */
  @NonNull
  public final Group obsParentSettingSleepSpinnerGroup;

  @NonNull
  public final SwitchCompat obsParentSettingSleepSwitch;

  @NonNull
  public final Spinner obsParentSettingSpinner;

  @NonNull
  public final MaterialCardView obsParentSettingsLowerCard;

  @NonNull
  public final ProgressBar obsParentSettingsProgress;

  @NonNull
  public final TextView obsParentSettingsSleepLabel;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so bind is the only caller; all fields are final and assigned once here.
   */
  private FragmentObsParentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView obsParentSettingInfoEmoji, @NonNull TextView obsParentSettingInfoLabel,
      @NonNull ImageView obsParentSettingSleepDropdown,
      @NonNull TextView obsParentSettingSleepHintLabel, @NonNull ImageView obsParentSettingSleepIcon,
      @NonNull TextView obsParentSettingSleepLabel,
      @NonNull Group obsParentSettingSleepSpinnerGroup,
      @NonNull SwitchCompat obsParentSettingSleepSwitch, @NonNull Spinner obsParentSettingSpinner,
      @NonNull MaterialCardView obsParentSettingsLowerCard,
      @NonNull ProgressBar obsParentSettingsProgress,
      @NonNull TextView obsParentSettingsSleepLabel, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.obsParentSettingInfoEmoji = obsParentSettingInfoEmoji;
    this.obsParentSettingInfoLabel = obsParentSettingInfoLabel;
    this.obsParentSettingSleepDropdown = obsParentSettingSleepDropdown;
    this.obsParentSettingSleepHintLabel = obsParentSettingSleepHintLabel;
    this.obsParentSettingSleepIcon = obsParentSettingSleepIcon;
    this.obsParentSettingSleepLabel = obsParentSettingSleepLabel;
    this.obsParentSettingSleepSpinnerGroup = obsParentSettingSleepSpinnerGroup;
    this.obsParentSettingSleepSwitch = obsParentSettingSleepSwitch;
    this.obsParentSettingSpinner = obsParentSettingSpinner;
    this.obsParentSettingsLowerCard = obsParentSettingsLowerCard;
    this.obsParentSettingsProgress = obsParentSettingsProgress;
    this.obsParentSettingsSleepLabel = obsParentSettingsSleepLabel;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObsParentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so no parent layout params apply and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObsParentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with false so the call returns the layout's top view, which bind expects,
    // instead of the parent.
    View root = inflater.inflate(R.layout.fragment_obs_parent_settings, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObsParentSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception naming its ID.
    int id;
    // Every lookup writes its ID to id before searching; on break, control skips the return and
    // reaches the throw with the ID of the first view not found.
    missingId: {
      id = R.id.obs_parent_setting_info_emoji;
      TextView obsParentSettingInfoEmoji = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingInfoEmoji == null) {
        break missingId;
      }

      id = R.id.obs_parent_setting_info_label;
      TextView obsParentSettingInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingInfoLabel == null) {
        break missingId;
      }

      id = R.id.obs_parent_setting_sleep_dropdown;
      ImageView obsParentSettingSleepDropdown = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingSleepDropdown == null) {
        break missingId;
      }

      id = R.id.obs_parent_setting_sleep_hint_label;
      TextView obsParentSettingSleepHintLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingSleepHintLabel == null) {
        break missingId;
      }

      id = R.id.obs_parent_setting_sleep_icon;
      ImageView obsParentSettingSleepIcon = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingSleepIcon == null) {
        break missingId;
      }

      id = R.id.obs_parent_setting_sleep_label;
      TextView obsParentSettingSleepLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingSleepLabel == null) {
        break missingId;
      }

      // Required like the others: a layout lacking this Group makes bind throw, even though the
      // spinner views it may gather are looked up separately.
      id = R.id.obs_parent_setting_sleep_spinner_group;
      Group obsParentSettingSleepSpinnerGroup = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingSleepSpinnerGroup == null) {
        break missingId;
      }

      id = R.id.obs_parent_setting_sleep_switch;
      SwitchCompat obsParentSettingSleepSwitch = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingSleepSwitch == null) {
        break missingId;
      }

      id = R.id.obs_parent_setting_spinner;
      Spinner obsParentSettingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingSpinner == null) {
        break missingId;
      }

      id = R.id.obs_parent_settings_lower_card;
      MaterialCardView obsParentSettingsLowerCard = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingsLowerCard == null) {
        break missingId;
      }

      // Typed as ProgressBar, so a view with this ID of another class would not match this field's
      // type.
      id = R.id.obs_parent_settings_progress;
      ProgressBar obsParentSettingsProgress = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingsProgress == null) {
        break missingId;
      }

      id = R.id.obs_parent_settings_sleep_label;
      TextView obsParentSettingsSleepLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsParentSettingsSleepLabel == null) {
        break missingId;
      }

      // root is the top view itself, cast rather than searched; a top view that isn't a
      // ConstraintLayout fails here with ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Reached only when all twelve lookups succeeded, so every field of the new binding is
      // non-null.
      return new FragmentObsParentSettingsBinding((ConstraintLayout) rootView,
          obsParentSettingInfoEmoji, obsParentSettingInfoLabel, obsParentSettingSleepDropdown,
          obsParentSettingSleepHintLabel, obsParentSettingSleepIcon, obsParentSettingSleepLabel,
          obsParentSettingSleepSpinnerGroup, obsParentSettingSleepSwitch, obsParentSettingSpinner,
          obsParentSettingsLowerCard, obsParentSettingsProgress, obsParentSettingsSleepLabel, root);
    }
    // getResourceName turns the int ID into a readable name; for example, a missing
    // obs_parent_settings_progress gives a message ending in id/obs_parent_settings_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
