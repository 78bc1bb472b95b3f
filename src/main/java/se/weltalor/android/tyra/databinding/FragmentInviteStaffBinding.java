/*
 * Wraps an inflated invite-staff layout in an object whose final fields hold each named child
 * view, so callers reach them without repeated id lookups. Both inflate overloads inflate the
 * layout resource and hand the resulting view to bind. bind looks up every required child by
 * resource id in a fixed order, then either returns a fully populated binding or throws naming the
 * first id it could not find. The binding keeps no state beyond these view references, set once in
 * the private constructor, and getRoot returns the outer view passed to bind.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.ProgressWheel;
import custom.phone_input.PhoneInputOutlinedBox;

import se.weltalor.android.tyra.R;

/**
 * Instances exist only through inflate or bind, since the constructor is private; every field is
 * final and non-null once construction succeeds.
 */
public final class FragmentInviteStaffBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; it is what getRoot returns and is a
   * different object from the public root field below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat adminSwitch;

  @NonNull
  public final SwitchCompat allowEditSwitch;

  @NonNull
  public final TextView allowEditText;

  @NonNull
  public final TextInputLayout civicLayout;

  /**
   * A ConstraintLayout Group sets the visibility of all the views it references together, so
   * changing one group's visibility shows or hides every view in it at once.
   */
  @NonNull
  public final Group civicNoGroup;

  @NonNull
  public final PhoneInputOutlinedBox customPhoneLayout;

  @NonNull
  public final ProgressWheel depLoaderProgressWheel;

  @NonNull
  public final TextView detailedReadOnlyButton;

  @NonNull
  public final Group editPhoneGroup;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final MaterialButton inviteButton;

  /**
   * A Barrier places itself at the edge of the views it references so other views can be
   * constrained to it; it has no visible content of its own.
   */
  @NonNull
  public final Barrier inviteMethodBarrier;

  @NonNull
  public final TabLayout inviteMethodTablayout;

  @NonNull
  public final TextView inviteStaffAdminText;

  @NonNull
  public final TextInputEditText inviteStaffCivicNoEditText;

  @NonNull
  public final RecyclerView inviteStaffDepRecyclerview;

  @NonNull
  public final TextView inviteStaffDepText;

  @NonNull
  public final Group inviteStaffMultiGroup;

  @NonNull
  public final TextInputEditText inviteStaffNameEditText;

  @NonNull
  public final TextView inviteStaffSchedText;

  @NonNull
  public final SwitchCompat multiUserSwitch;

  @NonNull
  public final TextView multiUserText;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final Barrier optionBarrier;

  /**
   * Found by id among the descendants of rootView, so it is a layout nested inside the outer one
   * rather than the view getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SwitchCompat schedSwitch;

  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final SwitchCompat sensitiveSwitch;

  @NonNull
  public final TextView sensitiveText;

  @NonNull
  public final SwitchCompat statSwitch;

  @NonNull
  public final TextView statText;

  @NonNull
  public final Group statisticsGroup;

  @NonNull
  public final Group superTadminGroup;

  @NonNull
  public final SwitchCompat superTadminSwitch;

  @NonNull
  public final TextView superTadminText;

  @NonNull
  public final TextView warningTextView;

  /**
   * Arguments are matched by position, and many share a type (several SwitchCompat, TextView and
   * Group parameters), so the call in bind must list them in exactly this order; swapping two of
   * the same type still compiles but binds each field to the other's view.
   */
  private FragmentInviteStaffBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat adminSwitch, @NonNull SwitchCompat allowEditSwitch,
      @NonNull TextView allowEditText, @NonNull TextInputLayout civicLayout,
      @NonNull Group civicNoGroup, @NonNull PhoneInputOutlinedBox customPhoneLayout,
      @NonNull ProgressWheel depLoaderProgressWheel, @NonNull TextView detailedReadOnlyButton,
      @NonNull Group editPhoneGroup, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailLayout, @NonNull MaterialButton inviteButton,
      @NonNull Barrier inviteMethodBarrier, @NonNull TabLayout inviteMethodTablayout,
      @NonNull TextView inviteStaffAdminText,
      @NonNull TextInputEditText inviteStaffCivicNoEditText,
      @NonNull RecyclerView inviteStaffDepRecyclerview, @NonNull TextView inviteStaffDepText,
      @NonNull Group inviteStaffMultiGroup, @NonNull TextInputEditText inviteStaffNameEditText,
      @NonNull TextView inviteStaffSchedText, @NonNull SwitchCompat multiUserSwitch,
      @NonNull TextView multiUserText, @NonNull TextInputLayout nameLayout,
      @NonNull Barrier optionBarrier, @NonNull ConstraintLayout root,
      @NonNull SwitchCompat schedSwitch, @NonNull Group scheduleGroup, @NonNull ScrollView scroll,
      @NonNull SwitchCompat sensitiveSwitch, @NonNull TextView sensitiveText,
      @NonNull SwitchCompat statSwitch, @NonNull TextView statText, @NonNull Group statisticsGroup,
      @NonNull Group superTadminGroup, @NonNull SwitchCompat superTadminSwitch,
      @NonNull TextView superTadminText, @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.adminSwitch = adminSwitch;
    this.allowEditSwitch = allowEditSwitch;
    this.allowEditText = allowEditText;
    this.civicLayout = civicLayout;
    this.civicNoGroup = civicNoGroup;
    this.customPhoneLayout = customPhoneLayout;
    this.depLoaderProgressWheel = depLoaderProgressWheel;
    this.detailedReadOnlyButton = detailedReadOnlyButton;
    this.editPhoneGroup = editPhoneGroup;
    this.emailEditText = emailEditText;
    this.emailLayout = emailLayout;
    this.inviteButton = inviteButton;
    this.inviteMethodBarrier = inviteMethodBarrier;
    this.inviteMethodTablayout = inviteMethodTablayout;
    this.inviteStaffAdminText = inviteStaffAdminText;
    this.inviteStaffCivicNoEditText = inviteStaffCivicNoEditText;
    this.inviteStaffDepRecyclerview = inviteStaffDepRecyclerview;
    this.inviteStaffDepText = inviteStaffDepText;
    this.inviteStaffMultiGroup = inviteStaffMultiGroup;
    this.inviteStaffNameEditText = inviteStaffNameEditText;
    this.inviteStaffSchedText = inviteStaffSchedText;
    this.multiUserSwitch = multiUserSwitch;
    this.multiUserText = multiUserText;
    this.nameLayout = nameLayout;
    this.optionBarrier = optionBarrier;
    this.root = root;
    this.schedSwitch = schedSwitch;
    this.scheduleGroup = scheduleGroup;
    this.scroll = scroll;
    this.sensitiveSwitch = sensitiveSwitch;
    this.sensitiveText = sensitiveText;
    this.statSwitch = statSwitch;
    this.statText = statText;
    this.statisticsGroup = statisticsGroup;
    this.superTadminGroup = superTadminGroup;
    this.superTadminSwitch = superTadminSwitch;
    this.superTadminText = superTadminText;
    this.warningTextView = warningTextView;
  }

  /**
   * Returns the outer view passed to bind, which for either inflate overload is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout's root gets no parent-derived layout parameters and
   * is not attached anywhere; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentInviteStaffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added to it directly.
   */
  @NonNull
  public static FragmentInviteStaffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout parameters from
    // parent while leaving the view detached, so attaching can be decided separately below.
    View root = inflater.inflate(R.layout.fragment_invite_staff, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, and bind then runs on the same view whether or not
      // it was attached.
      parent.addView(root);
    }
    // All child lookups happen in bind, so a layout lacking any required id fails here with the
    // exception thrown there.
    return bind(root);
  }

  /**
   * rootView must hold children with every id looked up below and must itself be a
   * ConstraintLayout, because the final step casts it and any other type throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentInviteStaffBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The labeled block lets every failed lookup jump straight past the return to the throw below,
    // with id still holding the resource id of the view that was not found.
    missingId: {
      // Lookups run in alphabetical order of their id names; that order only decides which id is
      // reported when several are missing, e.g. with both email_layout and warning_text_view
      // absent, the message names email_layout because it is checked first.
      id = R.id.admin_switch;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and returns null when nothing matches, which is what triggers the
      // break.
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

      id = R.id.civic_layout;
      TextInputLayout civicLayout = ViewBindings.findChildViewById(rootView, id);
      if (civicLayout == null) {
        break missingId;
      }

      id = R.id.civic_no_group;
      Group civicNoGroup = ViewBindings.findChildViewById(rootView, id);
      if (civicNoGroup == null) {
        break missingId;
      }

      id = R.id.custom_phone_layout;
      PhoneInputOutlinedBox customPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (customPhoneLayout == null) {
        break missingId;
      }

      id = R.id.dep_loader_progress_wheel;
      ProgressWheel depLoaderProgressWheel = ViewBindings.findChildViewById(rootView, id);
      if (depLoaderProgressWheel == null) {
        break missingId;
      }

      id = R.id.detailed_read_only_button;
      TextView detailedReadOnlyButton = ViewBindings.findChildViewById(rootView, id);
      if (detailedReadOnlyButton == null) {
        break missingId;
      }

      id = R.id.edit_phone_group;
      Group editPhoneGroup = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneGroup == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.invite_button;
      MaterialButton inviteButton = ViewBindings.findChildViewById(rootView, id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.invite_method_barrier;
      Barrier inviteMethodBarrier = ViewBindings.findChildViewById(rootView, id);
      if (inviteMethodBarrier == null) {
        break missingId;
      }

      id = R.id.invite_method_tablayout;
      TabLayout inviteMethodTablayout = ViewBindings.findChildViewById(rootView, id);
      if (inviteMethodTablayout == null) {
        break missingId;
      }

      id = R.id.invite_staff_admin_text;
      TextView inviteStaffAdminText = ViewBindings.findChildViewById(rootView, id);
      if (inviteStaffAdminText == null) {
        break missingId;
      }

      id = R.id.invite_staff_civic_no_edit_text;
      TextInputEditText inviteStaffCivicNoEditText = ViewBindings.findChildViewById(rootView, id);
      if (inviteStaffCivicNoEditText == null) {
        break missingId;
      }

      id = R.id.invite_staff_dep_recyclerview;
      RecyclerView inviteStaffDepRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (inviteStaffDepRecyclerview == null) {
        break missingId;
      }

      id = R.id.invite_staff_dep_text;
      TextView inviteStaffDepText = ViewBindings.findChildViewById(rootView, id);
      if (inviteStaffDepText == null) {
        break missingId;
      }

      id = R.id.invite_staff_multi_group;
      Group inviteStaffMultiGroup = ViewBindings.findChildViewById(rootView, id);
      if (inviteStaffMultiGroup == null) {
        break missingId;
      }

      id = R.id.invite_staff_name_edit_text;
      TextInputEditText inviteStaffNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (inviteStaffNameEditText == null) {
        break missingId;
      }

      id = R.id.invite_staff_sched_text;
      TextView inviteStaffSchedText = ViewBindings.findChildViewById(rootView, id);
      if (inviteStaffSchedText == null) {
        break missingId;
      }

      id = R.id.multi_user_switch;
      SwitchCompat multiUserSwitch = ViewBindings.findChildViewById(rootView, id);
      if (multiUserSwitch == null) {
        break missingId;
      }

      id = R.id.multi_user_text;
      TextView multiUserText = ViewBindings.findChildViewById(rootView, id);
      if (multiUserText == null) {
        break missingId;
      }

      id = R.id.name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.option_barrier;
      Barrier optionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (optionBarrier == null) {
        break missingId;
      }

      // Unlike FragmentInvitedBinding, this root is looked up as a child, so the layout needs a
      // nested view with id root; rootView itself does not satisfy this lookup even if it carries
      // that id.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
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

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.sensitive_switch;
      SwitchCompat sensitiveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveSwitch == null) {
        break missingId;
      }

      id = R.id.sensitive_text;
      TextView sensitiveText = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveText == null) {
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

      // The last required view; reaching the return below means every lookup succeeded.
      id = R.id.warning_text_view;
      TextView warningTextView = ViewBindings.findChildViewById(rootView, id);
      if (warningTextView == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a missing child is reported before a
      // root of the wrong type is detected.
      return new FragmentInviteStaffBinding((ConstraintLayout) rootView, adminSwitch,
          allowEditSwitch, allowEditText, civicLayout, civicNoGroup, customPhoneLayout,
          depLoaderProgressWheel, detailedReadOnlyButton, editPhoneGroup, emailEditText,
          emailLayout, inviteButton, inviteMethodBarrier, inviteMethodTablayout,
          inviteStaffAdminText, inviteStaffCivicNoEditText, inviteStaffDepRecyclerview,
          inviteStaffDepText, inviteStaffMultiGroup, inviteStaffNameEditText, inviteStaffSchedText,
          multiUserSwitch, multiUserText, nameLayout, optionBarrier, root, schedSwitch,
          scheduleGroup, scroll, sensitiveSwitch, sensitiveText, statSwitch, statText,
          statisticsGroup, superTadminGroup, superTadminSwitch, superTadminText, warningTextView);
    }
    // Converts the numeric id into its full resource name for the message; id is the value
    // assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException carrying the resource name, in the
    // package:type/entry form getResourceName returns, appended to the fixed message prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
