/*
 * Gives typed access to the views of the fragment_super_locked_schedule_settings layout, whose
 * root must be a ScrollView. Both inflate overloads build the view tree from that layout and pass
 * its root to bind. bind can also be called on a tree that is already inflated. It looks up
 * fourteen child views by id and hands them to the private constructor. A binding is created only
 * when every one of those views is found, so each public field is set once and is non-null from
 * then on.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.SpacedTickSeekBar;

import se.weltalor.android.tyra.R;

public final class FragmentSuperLockedScheduleSettingsBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed through getRoot with its concrete
   * ScrollView type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView dynamicChoiceLabel;

  @NonNull
  public final ImageView dynamicImage;

  @NonNull
  public final ProgressBar dynamicLockDayProgressBar;

  /**
   * Typed as the app's SpacedTickSeekBar, so the layout must declare that class, or a subclass,
   * under this id; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SpacedTickSeekBar dynamicLockDaysSeekBar;

  /**
   * Declared only as View, so callers get the base View API here without a cast.
   */
  @NonNull
  public final View dynamicLockDaysSeekBarBlocker;

  @NonNull
  public final CardView dynamicLockingCardHolder;

  /**
   * A ConstraintLayout Group is a helper that applies visibility to the views it references as one
   * unit; it is not a container of those views.
   */
  @NonNull
  public final Group dynamicLockingLoadingGroup;

  @NonNull
  public final TextView lockScheduleSectionTitle;

  @NonNull
  public final TextView scheduleDynamicExplanationTextView;

  @NonNull
  public final TextView scheduleDynamicShortText;

  @NonNull
  public final ImageView scheduleLockedButtonEndArrow;

  @NonNull
  public final ImageView scheduleLockedButtonIcon;

  @NonNull
  public final TextView scheduleLockedButtonText;

  @NonNull
  public final CardView scheduleLockingButton;

  /**
   * Reachable only from bind, which calls it only after all fourteen lookups succeed; it just
   * stores the arguments.
   */
  private FragmentSuperLockedScheduleSettingsBinding(@NonNull ScrollView rootView,
      @NonNull TextView dynamicChoiceLabel, @NonNull ImageView dynamicImage,
      @NonNull ProgressBar dynamicLockDayProgressBar,
      @NonNull SpacedTickSeekBar dynamicLockDaysSeekBar,
      @NonNull View dynamicLockDaysSeekBarBlocker, @NonNull CardView dynamicLockingCardHolder,
      @NonNull Group dynamicLockingLoadingGroup, @NonNull TextView lockScheduleSectionTitle,
      @NonNull TextView scheduleDynamicExplanationTextView,
      @NonNull TextView scheduleDynamicShortText,
      @NonNull ImageView scheduleLockedButtonEndArrow, @NonNull ImageView scheduleLockedButtonIcon,
      @NonNull TextView scheduleLockedButtonText, @NonNull CardView scheduleLockingButton) {
    this.rootView = rootView;
    this.dynamicChoiceLabel = dynamicChoiceLabel;
    this.dynamicImage = dynamicImage;
    this.dynamicLockDayProgressBar = dynamicLockDayProgressBar;
    this.dynamicLockDaysSeekBar = dynamicLockDaysSeekBar;
    this.dynamicLockDaysSeekBarBlocker = dynamicLockDaysSeekBarBlocker;
    this.dynamicLockingCardHolder = dynamicLockingCardHolder;
    this.dynamicLockingLoadingGroup = dynamicLockingLoadingGroup;
    this.lockScheduleSectionTitle = lockScheduleSectionTitle;
    this.scheduleDynamicExplanationTextView = scheduleDynamicExplanationTextView;
    this.scheduleDynamicShortText = scheduleDynamicShortText;
    this.scheduleLockedButtonEndArrow = scheduleLockedButtonEndArrow;
    this.scheduleLockedButtonIcon = scheduleLockedButtonIcon;
    this.scheduleLockedButtonText = scheduleLockedButtonText;
    this.scheduleLockingButton = scheduleLockingButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuperLockedScheduleSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperLockedScheduleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params for the root. Attaching is done separately below so that inflate returns the layout's
    // own root rather than the parent, and bind gets that root.
    View root = inflater.inflate(R.layout.fragment_super_locked_schedule_settings, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuperLockedScheduleSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so after a break, id still names the view that
      // was not found. Views are checked in this fixed order, so only the first missing one is
      // reported. For example, if both dynamicImage and scheduleLockingButton are absent, the
      // message names dynamicImage.
      id = R.id.dynamicChoiceLabel;
      TextView dynamicChoiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (dynamicChoiceLabel == null) {
        break missingId;
      }

      id = R.id.dynamicImage;
      ImageView dynamicImage = ViewBindings.findChildViewById(rootView, id);
      if (dynamicImage == null) {
        break missingId;
      }

      id = R.id.dynamicLockDayProgressBar;
      ProgressBar dynamicLockDayProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dynamicLockDayProgressBar == null) {
        break missingId;
      }

      id = R.id.dynamicLockDaysSeekBar;
      SpacedTickSeekBar dynamicLockDaysSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (dynamicLockDaysSeekBar == null) {
        break missingId;
      }

      id = R.id.dynamicLockDaysSeekBarBlocker;
      View dynamicLockDaysSeekBarBlocker = ViewBindings.findChildViewById(rootView, id);
      if (dynamicLockDaysSeekBarBlocker == null) {
        break missingId;
      }

      id = R.id.dynamicLockingCardHolder;
      CardView dynamicLockingCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (dynamicLockingCardHolder == null) {
        break missingId;
      }

      id = R.id.dynamicLockingLoadingGroup;
      Group dynamicLockingLoadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (dynamicLockingLoadingGroup == null) {
        break missingId;
      }

      id = R.id.lock_schedule_section_title;
      TextView lockScheduleSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (lockScheduleSectionTitle == null) {
        break missingId;
      }

      id = R.id.schedule_dynamic_explanation_textView;
      TextView scheduleDynamicExplanationTextView = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDynamicExplanationTextView == null) {
        break missingId;
      }

      id = R.id.schedule_dynamic_short_text;
      TextView scheduleDynamicShortText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleDynamicShortText == null) {
        break missingId;
      }

      id = R.id.schedule_locked_button_end_arrow;
      ImageView scheduleLockedButtonEndArrow = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLockedButtonEndArrow == null) {
        break missingId;
      }

      id = R.id.schedule_locked_button_icon;
      ImageView scheduleLockedButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLockedButtonIcon == null) {
        break missingId;
      }

      id = R.id.schedule_locked_button_text;
      TextView scheduleLockedButtonText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLockedButtonText == null) {
        break missingId;
      }

      id = R.id.scheduleLockingButton;
      CardView scheduleLockingButton = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLockingButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ScrollView, even when every
      // child was found.
      return new FragmentSuperLockedScheduleSettingsBinding((ScrollView) rootView, dynamicChoiceLabel,
          dynamicImage, dynamicLockDayProgressBar, dynamicLockDaysSeekBar,
          dynamicLockDaysSeekBarBlocker, dynamicLockingCardHolder, dynamicLockingLoadingGroup,
          lockScheduleSectionTitle, scheduleDynamicExplanationTextView, scheduleDynamicShortText,
          scheduleLockedButtonEndArrow, scheduleLockedButtonIcon, scheduleLockedButtonText,
          scheduleLockingButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable; it throws Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the rule that every field of a returned binding is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
