/*
 * Holds typed references to the views of the staff user role layout, so a screen can reach each
 * switch, button, text, group and list without looking it up again. Callers get an instance from
 * one of the two inflate methods, which build the view tree from the layout resource, or from bind
 * when the tree already exists; every path ends in bind. bind looks up thirty-one child views by
 * id and gives up at the first one it cannot find. Otherwise it passes them all, with the root, to
 * the private constructor. Every field is final, so an instance never swaps a view after it is
 * built.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * Implementing ViewBinding obliges the class to expose the layout's top view through getRoot,
 * which is what a fragment or activity hands to the framework as its content view.
 */
public final class ManageStaffUserRoleFragmentBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, kept private and exposed only through getRoot; its type
   * is fixed as ConstraintLayout because bind casts the root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final SwitchCompat adminSwitch;

  @NonNull
  public final SwitchCompat allowEditSwitch;

  @NonNull
  public final TextView allowEditText;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Although named as a button, this view is typed as a TextView, so only TextView methods are
   * available on it without a cast.
   */
  @NonNull
  public final TextView detailedReadOnlyButton;

  @NonNull
  public final TextView manageStaffAdminText;

  @NonNull
  public final RecyclerView manageStaffDepRecyclerview;

  @NonNull
  public final TextView manageStaffDepText;

  /**
   * A ConstraintLayout Group changes the visibility of all the views it references at once, so
   * hiding this one hides the views listed for it in the layout rather than just itself; the same
   * holds for the other Group fields.
   */
  @NonNull
  public final Group manageStaffMultiGroup;

  @NonNull
  public final TextView manageStaffMultiUserText;

  @NonNull
  public final TextView manageStaffScheduleText;

  @NonNull
  public final TextView manageStaffSensitiveText;

  @NonNull
  public final SwitchCompat multiUserSwitch;

  @NonNull
  public final MaterialButton pauseButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton removeButton;

  @NonNull
  public final SwitchCompat schedSwitch;

  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final SwitchCompat sensitiveSwitch;

  @NonNull
  public final SwitchCompat statSwitch;

  @NonNull
  public final TextView statText;

  /**
   * Like the other Group fields, this is looked up by id, so it must appear in the layout even
   * when the views it references are all hidden.
   */
  @NonNull
  public final Group statisticsGroup;

  @NonNull
  public final Group superTadminGroup;

  @NonNull
  public final SwitchCompat superTadminSwitch;

  @NonNull
  public final TextView superTadminText;

  @NonNull
  public final TextView userHeader;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userSubHeader;

  /**
   * Private so that the only way to get an instance is through bind, which guarantees that every
   * argument is a non-null view found under the root.
   */
  private ManageStaffUserRoleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activateButton, @NonNull SwitchCompat adminSwitch,
      @NonNull SwitchCompat allowEditSwitch, @NonNull TextView allowEditText,
      @NonNull MaterialButton approveButton, @NonNull MaterialButton cancelButton,
      @NonNull TextView detailedReadOnlyButton, @NonNull TextView manageStaffAdminText,
      @NonNull RecyclerView manageStaffDepRecyclerview, @NonNull TextView manageStaffDepText,
      @NonNull Group manageStaffMultiGroup, @NonNull TextView manageStaffMultiUserText,
      @NonNull TextView manageStaffScheduleText, @NonNull TextView manageStaffSensitiveText,
      @NonNull SwitchCompat multiUserSwitch, @NonNull MaterialButton pauseButton,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton removeButton,
      @NonNull SwitchCompat schedSwitch, @NonNull Group scheduleGroup,
      @NonNull ScrollView scrollView, @NonNull SwitchCompat sensitiveSwitch,
      @NonNull SwitchCompat statSwitch, @NonNull TextView statText,
      @NonNull Group statisticsGroup, @NonNull Group superTadminGroup,
      @NonNull SwitchCompat superTadminSwitch, @NonNull TextView superTadminText,
      @NonNull TextView userHeader, @NonNull ImageView userImage,
      @NonNull TextView userSubHeader) {
    // Plain assignments with no checks; the non-null guarantee comes entirely from bind having
    // rejected any missing view before calling here.
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.adminSwitch = adminSwitch;
    this.allowEditSwitch = allowEditSwitch;
    this.allowEditText = allowEditText;
    this.approveButton = approveButton;
    this.cancelButton = cancelButton;
    this.detailedReadOnlyButton = detailedReadOnlyButton;
    this.manageStaffAdminText = manageStaffAdminText;
    this.manageStaffDepRecyclerview = manageStaffDepRecyclerview;
    this.manageStaffDepText = manageStaffDepText;
    this.manageStaffMultiGroup = manageStaffMultiGroup;
    this.manageStaffMultiUserText = manageStaffMultiUserText;
    this.manageStaffScheduleText = manageStaffScheduleText;
    this.manageStaffSensitiveText = manageStaffSensitiveText;
    this.multiUserSwitch = multiUserSwitch;
    this.pauseButton = pauseButton;
    this.progressBar = progressBar;
    this.removeButton = removeButton;
    this.schedSwitch = schedSwitch;
    this.scheduleGroup = scheduleGroup;
    this.scrollView = scrollView;
    this.sensitiveSwitch = sensitiveSwitch;
    this.statSwitch = statSwitch;
    this.statText = statText;
    this.statisticsGroup = statisticsGroup;
    this.superTadminGroup = superTadminGroup;
    this.superTadminSwitch = superTadminSwitch;
    this.superTadminText = superTadminText;
    this.userHeader = userHeader;
    this.userImage = userImage;
    this.userSubHeader = userSubHeader;
  }

  /**
   * Returns the same root object on every call; it is the view the binding was created from, not a
   * copy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters from the XML are
   * not resolved against any container.
   */
  @NonNull
  public static ManageStaffUserRoleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is dereferenced directly to add
   * the new root.
   */
  @NonNull
  public static ManageStaffUserRoleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attachment even when the caller asked to attach, so that
    // the returned root is the layout's own top view rather than the parent. The parent is still
    // passed so that the root's layout parameters are generated for it.
    View root = inflater.inflate(R.layout.manage_staff_user_role_fragment, parent, false);
    // Attachment is done by hand after inflation, which still puts the new root inside the parent
    // while keeping root pointing at the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths finish here, so a freshly inflated tree goes through the same
    // missing-view check as one supplied to bind directly.
    return bind(root);
  }

  /**
   * Fails if rootView is not a ConstraintLayout, because of the cast at the end, or if any
   * required child id is absent. For example, if the layout lacked the progress bar, the first
   * sixteen lookups would succeed and the seventeenth would break out with id set to
   * R.id.progress_bar.
   */
  @NonNull
  public static ManageStaffUserRoleFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // The labelled block lets any failed lookup jump straight past the constructor call with id
    // still holding the id that was not found; only the success path returns from inside the
    // block.
    missingId: {
      // id is reassigned before each lookup so that, whichever check breaks out, it names exactly
      // the view that was missing.
      id = R.id.activate_button;
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.admin_switch;
      SwitchCompat adminSwitch = ViewBindings.findChildViewById(rootView, id);
      if (adminSwitch == null) {
        break missingId;
      }

      id = R.id.allow_edit_switch;
      SwitchCompat allowEditSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowEditSwitch == null) {
        break missingId;
      }

      id = R.id.allow_edit_text;
      TextView allowEditText = ViewBindings.findChildViewById(rootView, id);
      if (allowEditText == null) {
        break missingId;
      }

      id = R.id.approve_button;
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.detailed_read_only_button;
      TextView detailedReadOnlyButton = ViewBindings.findChildViewById(rootView, id);
      if (detailedReadOnlyButton == null) {
        break missingId;
      }

      id = R.id.manage_staff_admin_text;
      TextView manageStaffAdminText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffAdminText == null) {
        break missingId;
      }

      id = R.id.manage_staff_dep_recyclerview;
      RecyclerView manageStaffDepRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffDepRecyclerview == null) {
        break missingId;
      }

      id = R.id.manage_staff_dep_text;
      TextView manageStaffDepText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffDepText == null) {
        break missingId;
      }

      id = R.id.manage_staff_multi_group;
      Group manageStaffMultiGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffMultiGroup == null) {
        break missingId;
      }

      id = R.id.manage_staff_multi_user_text;
      TextView manageStaffMultiUserText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffMultiUserText == null) {
        break missingId;
      }

      id = R.id.manage_staff_schedule_text;
      TextView manageStaffScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffScheduleText == null) {
        break missingId;
      }

      // This id is spelled with a capital S in the layout, unlike the field it fills; the lookup
      // has to use the id exactly as declared.
      id = R.id.manage_Staff_sensitive_text;
      TextView manageStaffSensitiveText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffSensitiveText == null) {
        break missingId;
      }

      id = R.id.multi_user_switch;
      SwitchCompat multiUserSwitch = ViewBindings.findChildViewById(rootView, id);
      if (multiUserSwitch == null) {
        break missingId;
      }

      id = R.id.pause_button;
      MaterialButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.remove_button;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.sched_switch;
      SwitchCompat schedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (schedSwitch == null) {
        break missingId;
      }

      id = R.id.schedule_group;
      Group scheduleGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGroup == null) {
        break missingId;
      }

      // The scroll view is looked up as a child of the root like every other view, so it must be a
      // descendant of the root, not the root itself.
      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sensitive_switch;
      SwitchCompat sensitiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveSwitch == null) {
        break missingId;
      }

      id = R.id.stat_switch;
      SwitchCompat statSwitch = ViewBindings.findChildViewById(rootView, id);
      if (statSwitch == null) {
        break missingId;
      }

      id = R.id.stat_text;
      TextView statText = ViewBindings.findChildViewById(rootView, id);
      if (statText == null) {
        break missingId;
      }

      id = R.id.statistics_group;
      Group statisticsGroup = ViewBindings.findChildViewById(rootView, id);
      if (statisticsGroup == null) {
        break missingId;
      }

      id = R.id.super_tadmin_group;
      Group superTadminGroup = ViewBindings.findChildViewById(rootView, id);
      if (superTadminGroup == null) {
        break missingId;
      }

      id = R.id.super_tadmin_switch;
      SwitchCompat superTadminSwitch = ViewBindings.findChildViewById(rootView, id);
      if (superTadminSwitch == null) {
        break missingId;
      }

      id = R.id.super_tadmin_text;
      TextView superTadminText = ViewBindings.findChildViewById(rootView, id);
      if (superTadminText == null) {
        break missingId;
      }

      id = R.id.user_header;
      TextView userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_sub_header;
      TextView userSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (userSubHeader == null) {
        break missingId;
      }

      // The cast relies on the layout's top-level element being a ConstraintLayout; a root of
      // another type passed to bind throws ClassCastException here rather than the missing-view
      // error.
      return new ManageStaffUserRoleFragmentBinding((ConstraintLayout) rootView, activateButton,
          adminSwitch, allowEditSwitch, allowEditText, approveButton, cancelButton,
          detailedReadOnlyButton, manageStaffAdminText, manageStaffDepRecyclerview,
          manageStaffDepText, manageStaffMultiGroup, manageStaffMultiUserText,
          manageStaffScheduleText, manageStaffSensitiveText, multiUserSwitch, pauseButton,
          progressBar, removeButton, schedSwitch, scheduleGroup, scrollView, sensitiveSwitch,
          statSwitch, statText, statisticsGroup, superTadminGroup, superTadminSwitch,
          superTadminText, userHeader, userImage, userSubHeader);
    }
    // Turns the numeric id into its resource name so the error message shows which view is missing
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so a layout that lacks a required
    // view fails at bind time instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
