/*
 * Gives typed access to the views of the fragment_super_schedule_chooser layout, whose root must
 * be a NestedScrollView. Either inflate overload builds the tree and passes its root to bind,
 * which can also wrap a tree inflated elsewhere. bind looks up thirty-five child views by id in a
 * fixed order and stops at the first one that is missing. It reports that view by its resource
 * name in a NullPointerException. When all are found, bind passes them, in the same order, to the
 * private constructor, which stores each one in a public final field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class FragmentSuperScheduleChooserBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; it is a NestedScrollView, so any nested scrolling
   * of the content goes through it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The checkInOutPermission, editTime, massCheckInOut and push rows each expose the same five
   * parts: a ConstraintLayout row, an ImageView icon, a TextView label, a SwitchCompat and a
   * TextView text. Adding a similar row means adding a field, a constructor parameter, an
   * assignment and a lookup in bind, each in a matching position.
   */
  @NonNull
  public final ConstraintLayout checkInOutPermissionButton;

  @NonNull
  public final ImageView checkInOutPermissionIcon;

  @NonNull
  public final TextView checkInOutPermissionLabel;

  /**
   * The binding only exposes this switch. Reading or changing its checked state, and attaching
   * listeners, is left to whoever holds the binding.
   */
  @NonNull
  public final SwitchCompat checkInOutPermissionSwitch;

  @NonNull
  public final TextView checkInOutPermissionText;

  @NonNull
  public final ConstraintLayout editTimeButton;

  @NonNull
  public final ImageView editTimeIcon;

  @NonNull
  public final TextView editTimeLabel;

  @NonNull
  public final SwitchCompat editTimeSwitch;

  @NonNull
  public final TextView editTimeText;

  /**
   * The kid and staff rows have an arrow ImageView and no switch or text. Where the other rows
   * have an icon, kid has kidImage.
   */
  @NonNull
  public final ImageView kidArrow;

  @NonNull
  public final ConstraintLayout kidButton;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidLabel;

  @NonNull
  public final ConstraintLayout massCheckInOutButton;

  @NonNull
  public final ImageView massCheckInOutIcon;

  @NonNull
  public final TextView massCheckInOutLabel;

  @NonNull
  public final SwitchCompat massCheckInOutSwitch;

  @NonNull
  public final TextView massCheckInOutText;

  @NonNull
  public final ImageView openTimeArrow;

  @NonNull
  public final ConstraintLayout openTimeButton;

  /**
   * A fifth TextView in the open time row next to its label; this row has an arrow instead of a
   * switch, and the binding never sets its text.
   */
  @NonNull
  public final TextView openTimeChosen;

  @NonNull
  public final ImageView openTimeIcon;

  @NonNull
  public final TextView openTimeLabel;

  @NonNull
  public final TextView otherSettingsHeader;

  /**
   * The only ProgressBar in this layout, bound under the plain id progress_bar.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout pushButton;

  @NonNull
  public final ImageView pushIcon;

  @NonNull
  public final TextView pushLabel;

  @NonNull
  public final SwitchCompat pushSwitch;

  @NonNull
  public final TextView pushText;

  @NonNull
  public final ImageView staffArrow;

  @NonNull
  public final ConstraintLayout staffButton;

  @NonNull
  public final ImageView staffIcon;

  @NonNull
  public final TextView staffLabel;

  /**
   * Thirteen of these parameters are TextViews and several other types repeat too. A swapped pair
   * here or at the call in bind would still compile and silently bind the wrong views, so the
   * order must match the call exactly.
   */
  private FragmentSuperScheduleChooserBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout checkInOutPermissionButton,
      @NonNull ImageView checkInOutPermissionIcon, @NonNull TextView checkInOutPermissionLabel,
      @NonNull SwitchCompat checkInOutPermissionSwitch, @NonNull TextView checkInOutPermissionText,
      @NonNull ConstraintLayout editTimeButton, @NonNull ImageView editTimeIcon,
      @NonNull TextView editTimeLabel, @NonNull SwitchCompat editTimeSwitch,
      @NonNull TextView editTimeText, @NonNull ImageView kidArrow,
      @NonNull ConstraintLayout kidButton, @NonNull ImageView kidImage, @NonNull TextView kidLabel,
      @NonNull ConstraintLayout massCheckInOutButton, @NonNull ImageView massCheckInOutIcon,
      @NonNull TextView massCheckInOutLabel, @NonNull SwitchCompat massCheckInOutSwitch,
      @NonNull TextView massCheckInOutText, @NonNull ImageView openTimeArrow,
      @NonNull ConstraintLayout openTimeButton, @NonNull TextView openTimeChosen,
      @NonNull ImageView openTimeIcon, @NonNull TextView openTimeLabel,
      @NonNull TextView otherSettingsHeader, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout pushButton, @NonNull ImageView pushIcon,
      @NonNull TextView pushLabel, @NonNull SwitchCompat pushSwitch, @NonNull TextView pushText,
      @NonNull ImageView staffArrow, @NonNull ConstraintLayout staffButton,
      @NonNull ImageView staffIcon, @NonNull TextView staffLabel) {
    this.rootView = rootView;
    this.checkInOutPermissionButton = checkInOutPermissionButton;
    this.checkInOutPermissionIcon = checkInOutPermissionIcon;
    this.checkInOutPermissionLabel = checkInOutPermissionLabel;
    this.checkInOutPermissionSwitch = checkInOutPermissionSwitch;
    this.checkInOutPermissionText = checkInOutPermissionText;
    this.editTimeButton = editTimeButton;
    this.editTimeIcon = editTimeIcon;
    this.editTimeLabel = editTimeLabel;
    this.editTimeSwitch = editTimeSwitch;
    this.editTimeText = editTimeText;
    this.kidArrow = kidArrow;
    this.kidButton = kidButton;
    this.kidImage = kidImage;
    this.kidLabel = kidLabel;
    this.massCheckInOutButton = massCheckInOutButton;
    this.massCheckInOutIcon = massCheckInOutIcon;
    this.massCheckInOutLabel = massCheckInOutLabel;
    this.massCheckInOutSwitch = massCheckInOutSwitch;
    this.massCheckInOutText = massCheckInOutText;
    this.openTimeArrow = openTimeArrow;
    this.openTimeButton = openTimeButton;
    this.openTimeChosen = openTimeChosen;
    this.openTimeIcon = openTimeIcon;
    this.openTimeLabel = openTimeLabel;
    this.otherSettingsHeader = otherSettingsHeader;
    this.progressBar = progressBar;
    this.pushButton = pushButton;
    this.pushIcon = pushIcon;
    this.pushLabel = pushLabel;
    this.pushSwitch = pushSwitch;
    this.pushText = pushText;
    this.staffArrow = staffArrow;
    this.staffButton = staffButton;
    this.staffIcon = staffIcon;
    this.staffLabel = staffLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Gives the root with its NestedScrollView type, so callers need no cast to use scrolling
    // methods.
    return rootView;
  }

  @NonNull
  public static FragmentSuperScheduleChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against a
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSuperScheduleChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given parent only so it can build layout params for the root. attachToRoot
    // stays false so the call returns the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_super_schedule_chooser, parent, false);
    if (attachToParent) {
      // Attaching is done by hand and only on request; with attachToParent true, parent must not
      // be null.
      parent.addView(root);
    }
    // The tree reaches bind whether or not it was attached, so both paths check the same
    // thirty-five ids.
    return bind(root);
  }

  @NonNull
  public static FragmentSuperScheduleChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup, so when a break leaves the block it still holds the id
      // that failed. The order matters for the message: if both edit_time_switch and staff_label
      // are absent, only edit_time_switch is reported, since it is checked first.
      id = R.id.check_in_out_permission_button;
      ConstraintLayout checkInOutPermissionButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutPermissionButton == null) {
        break missingId;
      }

      id = R.id.check_in_out_permission_icon;
      ImageView checkInOutPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutPermissionIcon == null) {
        break missingId;
      }

      id = R.id.check_in_out_permission_label;
      TextView checkInOutPermissionLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutPermissionLabel == null) {
        break missingId;
      }

      id = R.id.check_in_out_permission_switch;
      SwitchCompat checkInOutPermissionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutPermissionSwitch == null) {
        break missingId;
      }

      id = R.id.check_in_out_permission_text;
      TextView checkInOutPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (checkInOutPermissionText == null) {
        break missingId;
      }

      id = R.id.edit_time_button;
      ConstraintLayout editTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (editTimeButton == null) {
        break missingId;
      }

      id = R.id.edit_time_icon;
      ImageView editTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (editTimeIcon == null) {
        break missingId;
      }

      id = R.id.edit_time_label;
      TextView editTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (editTimeLabel == null) {
        break missingId;
      }

      id = R.id.edit_time_switch;
      SwitchCompat editTimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (editTimeSwitch == null) {
        break missingId;
      }

      id = R.id.edit_time_text;
      TextView editTimeText = ViewBindings.findChildViewById(rootView, id);
      if (editTimeText == null) {
        break missingId;
      }

      id = R.id.kid_arrow;
      ImageView kidArrow = ViewBindings.findChildViewById(rootView, id);
      if (kidArrow == null) {
        break missingId;
      }

      id = R.id.kid_button;
      ConstraintLayout kidButton = ViewBindings.findChildViewById(rootView, id);
      if (kidButton == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kid_label;
      TextView kidLabel = ViewBindings.findChildViewById(rootView, id);
      if (kidLabel == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_button;
      ConstraintLayout massCheckInOutButton = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutButton == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_icon;
      ImageView massCheckInOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutIcon == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_label;
      TextView massCheckInOutLabel = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutLabel == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_switch;
      SwitchCompat massCheckInOutSwitch = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutSwitch == null) {
        break missingId;
      }

      id = R.id.mass_check_in_out_text;
      TextView massCheckInOutText = ViewBindings.findChildViewById(rootView, id);
      if (massCheckInOutText == null) {
        break missingId;
      }

      id = R.id.open_time_arrow;
      ImageView openTimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (openTimeArrow == null) {
        break missingId;
      }

      id = R.id.open_time_button;
      ConstraintLayout openTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (openTimeButton == null) {
        break missingId;
      }

      id = R.id.open_time_chosen;
      TextView openTimeChosen = ViewBindings.findChildViewById(rootView, id);
      if (openTimeChosen == null) {
        break missingId;
      }

      id = R.id.open_time_icon;
      ImageView openTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (openTimeIcon == null) {
        break missingId;
      }

      id = R.id.open_time_label;
      TextView openTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (openTimeLabel == null) {
        break missingId;
      }

      id = R.id.other_settings_header;
      TextView otherSettingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (otherSettingsHeader == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.push_button;
      ConstraintLayout pushButton = ViewBindings.findChildViewById(rootView, id);
      if (pushButton == null) {
        break missingId;
      }

      id = R.id.push_icon;
      ImageView pushIcon = ViewBindings.findChildViewById(rootView, id);
      if (pushIcon == null) {
        break missingId;
      }

      id = R.id.push_label;
      TextView pushLabel = ViewBindings.findChildViewById(rootView, id);
      if (pushLabel == null) {
        break missingId;
      }

      id = R.id.push_switch;
      SwitchCompat pushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pushSwitch == null) {
        break missingId;
      }

      id = R.id.push_text;
      TextView pushText = ViewBindings.findChildViewById(rootView, id);
      if (pushText == null) {
        break missingId;
      }

      id = R.id.staff_arrow;
      ImageView staffArrow = ViewBindings.findChildViewById(rootView, id);
      if (staffArrow == null) {
        break missingId;
      }

      id = R.id.staff_button;
      ConstraintLayout staffButton = ViewBindings.findChildViewById(rootView, id);
      if (staffButton == null) {
        break missingId;
      }

      id = R.id.staff_icon;
      ImageView staffIcon = ViewBindings.findChildViewById(rootView, id);
      if (staffIcon == null) {
        break missingId;
      }

      id = R.id.staff_label;
      TextView staffLabel = ViewBindings.findChildViewById(rootView, id);
      if (staffLabel == null) {
        break missingId;
      }

      // Reached only when all thirty-five lookups returned a view. The cast throws
      // ClassCastException if the root passed in is not a NestedScrollView.
      return new FragmentSuperScheduleChooserBinding((NestedScrollView) rootView,
          checkInOutPermissionButton, checkInOutPermissionIcon, checkInOutPermissionLabel,
          checkInOutPermissionSwitch, checkInOutPermissionText, editTimeButton, editTimeIcon,
          editTimeLabel, editTimeSwitch, editTimeText, kidArrow, kidButton, kidImage, kidLabel,
          massCheckInOutButton, massCheckInOutIcon, massCheckInOutLabel, massCheckInOutSwitch,
          massCheckInOutText, openTimeArrow, openTimeButton, openTimeChosen, openTimeIcon,
          openTimeLabel, otherSettingsHeader, progressBar, pushButton, pushIcon, pushLabel,
          pushSwitch, pushText, staffArrow, staffButton, staffIcon, staffLabel);
    }
    // Resolves the failing id to its full package:type/entry resource name for the message; an
    // unknown id makes this call throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning a partial binding, keeps every public field of a
    // returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
