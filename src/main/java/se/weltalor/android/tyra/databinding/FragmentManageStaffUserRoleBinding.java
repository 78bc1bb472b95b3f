/*
 * Holds typed references to the views of the fragment_manage_staff_user_role layout, whose root is
 * a ScrollView. inflate builds that tree and passes it to bind, and bind can also be called on a
 * tree inflated elsewhere. bind looks up thirty-seven descendant views by id, one after another.
 * It stops at the first absent view and throws with that view's resource name; otherwise it passes
 * all of them to the private constructor. Each field is final and assigned once there, so a
 * binding keeps the same view references for its whole life.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

/**
 * getRoot returns a ScrollView here, so code that needs the ConstraintLayout holding the widgets
 * has to use the root field instead.
 */
public final class FragmentManageStaffUserRoleBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the tree. It is supplied only by bind, which casts the view it
   * was given.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * adminNo and adminYes are held as separate RadioButton references. Nothing in this class ties
   * them to manageStaffAdminRadioGroup, so any grouping comes from the layout.
   */
  @NonNull
  public final RadioButton adminNo;

  @NonNull
  public final RadioButton adminYes;

  /**
   * The four numbered dividers are held as plain View, so callers get only base View methods on
   * them, such as setVisibility.
   */
  @NonNull
  public final View divider11;

  @NonNull
  public final View divider13;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider7;

  @NonNull
  public final RadioButton invoiceNo;

  @NonNull
  public final RadioButton invoiceYes;

  /**
   * Each of the five RadioGroup fields lets callers read or set the checked choice through the
   * group's checked-id methods, separately from the individual Yes/No button fields.
   */
  @NonNull
  public final RadioGroup manageStaffAdminRadioGroup;

  @NonNull
  public final TextView manageStaffAdminText;

  @NonNull
  public final Button manageStaffDeleteButton;

  @NonNull
  public final ProgressWheel manageStaffDepProgWheel;

  @NonNull
  public final RecyclerView manageStaffDepRecyclerview;

  @NonNull
  public final TextView manageStaffDepText;

  @NonNull
  public final TextView manageStaffFullName;

  @NonNull
  public final TextView manageStaffInvoceText;

  @NonNull
  public final RadioGroup manageStaffInvoiceRadioGroup;

  @NonNull
  public final View manageStaffMultiDivider;

  /**
   * A ConstraintLayout Group is a helper, not a container: changing its visibility changes every
   * view it references at once.
   */
  @NonNull
  public final Group manageStaffMultiGroup;

  @NonNull
  public final RadioGroup manageStaffMultiRadioGroup;

  @NonNull
  public final TextView manageStaffMultiUserText;

  @NonNull
  public final Button manageStaffPauseButton;

  @NonNull
  public final Button manageStaffSaveButton;

  @NonNull
  public final RadioGroup manageStaffScheduleRadioGroup;

  @NonNull
  public final TextView manageStaffScheduleText;

  @NonNull
  public final RadioGroup manageStaffSensitiveRadioGroup;

  @NonNull
  public final TextView manageStaffSensitiveText;

  @NonNull
  public final ImageView manageStaffUserImage;

  @NonNull
  public final TextView manageStaffUserName;

  @NonNull
  public final RadioButton multiNo;

  @NonNull
  public final RadioButton multiYes;

  /**
   * Found by id under the ScrollView, so it is a descendant of rootView and not the object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final View schedDivider;

  @NonNull
  public final RadioButton schedNo;

  @NonNull
  public final RadioButton schedYes;

  @NonNull
  public final RadioButton sensitiveNo;

  @NonNull
  public final RadioButton sensitiveYes;

  /**
   * Takes all thirty-seven views in the same text-sorted order as the fields, in which divider11
   * comes before divider5. bind must pass its arguments in exactly this order. Because many
   * parameters share a type, such as the ten RadioButtons, swapping two of them would still
   * compile and would bind the wrong view.
   */
  private FragmentManageStaffUserRoleBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton adminNo, @NonNull RadioButton adminYes, @NonNull View divider11,
      @NonNull View divider13, @NonNull View divider5, @NonNull View divider7,
      @NonNull RadioButton invoiceNo, @NonNull RadioButton invoiceYes,
      @NonNull RadioGroup manageStaffAdminRadioGroup, @NonNull TextView manageStaffAdminText,
      @NonNull Button manageStaffDeleteButton, @NonNull ProgressWheel manageStaffDepProgWheel,
      @NonNull RecyclerView manageStaffDepRecyclerview, @NonNull TextView manageStaffDepText,
      @NonNull TextView manageStaffFullName, @NonNull TextView manageStaffInvoceText,
      @NonNull RadioGroup manageStaffInvoiceRadioGroup, @NonNull View manageStaffMultiDivider,
      @NonNull Group manageStaffMultiGroup, @NonNull RadioGroup manageStaffMultiRadioGroup,
      @NonNull TextView manageStaffMultiUserText, @NonNull Button manageStaffPauseButton,
      @NonNull Button manageStaffSaveButton, @NonNull RadioGroup manageStaffScheduleRadioGroup,
      @NonNull TextView manageStaffScheduleText, @NonNull RadioGroup manageStaffSensitiveRadioGroup,
      @NonNull TextView manageStaffSensitiveText, @NonNull ImageView manageStaffUserImage,
      @NonNull TextView manageStaffUserName, @NonNull RadioButton multiNo,
      @NonNull RadioButton multiYes, @NonNull ConstraintLayout root, @NonNull View schedDivider,
      @NonNull RadioButton schedNo, @NonNull RadioButton schedYes, @NonNull RadioButton sensitiveNo,
      @NonNull RadioButton sensitiveYes) {
    this.rootView = rootView;
    this.adminNo = adminNo;
    this.adminYes = adminYes;
    this.divider11 = divider11;
    this.divider13 = divider13;
    this.divider5 = divider5;
    this.divider7 = divider7;
    this.invoiceNo = invoiceNo;
    this.invoiceYes = invoiceYes;
    this.manageStaffAdminRadioGroup = manageStaffAdminRadioGroup;
    this.manageStaffAdminText = manageStaffAdminText;
    this.manageStaffDeleteButton = manageStaffDeleteButton;
    this.manageStaffDepProgWheel = manageStaffDepProgWheel;
    this.manageStaffDepRecyclerview = manageStaffDepRecyclerview;
    this.manageStaffDepText = manageStaffDepText;
    this.manageStaffFullName = manageStaffFullName;
    this.manageStaffInvoceText = manageStaffInvoceText;
    this.manageStaffInvoiceRadioGroup = manageStaffInvoiceRadioGroup;
    this.manageStaffMultiDivider = manageStaffMultiDivider;
    this.manageStaffMultiGroup = manageStaffMultiGroup;
    this.manageStaffMultiRadioGroup = manageStaffMultiRadioGroup;
    this.manageStaffMultiUserText = manageStaffMultiUserText;
    this.manageStaffPauseButton = manageStaffPauseButton;
    this.manageStaffSaveButton = manageStaffSaveButton;
    this.manageStaffScheduleRadioGroup = manageStaffScheduleRadioGroup;
    this.manageStaffScheduleText = manageStaffScheduleText;
    this.manageStaffSensitiveRadioGroup = manageStaffSensitiveRadioGroup;
    this.manageStaffSensitiveText = manageStaffSensitiveText;
    this.manageStaffUserImage = manageStaffUserImage;
    this.manageStaffUserName = manageStaffUserName;
    this.multiNo = multiNo;
    this.multiYes = multiYes;
    this.root = root;
    this.schedDivider = schedDivider;
    this.schedNo = schedNo;
    this.schedYes = schedYes;
    this.sensitiveNo = sensitiveNo;
    this.sensitiveYes = sensitiveYes;
  }

  /**
   * Returns the scrolling wrapper, so a container that attaches this binding receives the
   * ScrollView and not the inner root layout.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageStaffUserRoleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so no layout params are derived for the ScrollView until it is added to
    // some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageStaffUserRoleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, so the local root is always the layout's own
    // ScrollView. It is unrelated to the root field that bind looks up later.
    View root = inflater.inflate(R.layout.fragment_manage_staff_user_role, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose top is a ScrollView with all thirty-seven ids among its descendants.
   * ViewBindings.findChildViewById is generic, so each typed assignment below also casts the view
   * it finds.
   */
  @NonNull
  public static FragmentManageStaffUserRoleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks follow the same text order as the fields. For example, if adminNo and adminYes
      // are present but divider11 is absent, the block exits with id holding R.id.divider11, and
      // nothing after it is looked up.
      id = R.id.adminNo;
      RadioButton adminNo = ViewBindings.findChildViewById(rootView, id);
      if (adminNo == null) {
        break missingId;
      }

      id = R.id.adminYes;
      RadioButton adminYes = ViewBindings.findChildViewById(rootView, id);
      if (adminYes == null) {
        break missingId;
      }

      id = R.id.divider11;
      View divider11 = ViewBindings.findChildViewById(rootView, id);
      if (divider11 == null) {
        break missingId;
      }

      id = R.id.divider13;
      View divider13 = ViewBindings.findChildViewById(rootView, id);
      if (divider13 == null) {
        break missingId;
      }

      id = R.id.divider5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider7;
      View divider7 = ViewBindings.findChildViewById(rootView, id);
      if (divider7 == null) {
        break missingId;
      }

      id = R.id.invoiceNo;
      RadioButton invoiceNo = ViewBindings.findChildViewById(rootView, id);
      if (invoiceNo == null) {
        break missingId;
      }

      id = R.id.invoiceYes;
      RadioButton invoiceYes = ViewBindings.findChildViewById(rootView, id);
      if (invoiceYes == null) {
        break missingId;
      }

      // The ids from here on mix manage_Staff_ and manage_staff_ prefixes. Each lookup must match
      // its layout id exactly, letter case included, or the view is reported missing.
      id = R.id.manage_Staff_admin_radio_group;
      RadioGroup manageStaffAdminRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffAdminRadioGroup == null) {
        break missingId;
      }

      id = R.id.manage_Staff_admin_text;
      TextView manageStaffAdminText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffAdminText == null) {
        break missingId;
      }

      id = R.id.manage_Staff_delete_button;
      Button manageStaffDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffDeleteButton == null) {
        break missingId;
      }

      // The generic lookup is cast to ProgressWheel at this assignment, so a view of another class
      // under this id makes bind throw ClassCastException rather than report a missing view.
      id = R.id.manage_staff_dep_prog_wheel;
      ProgressWheel manageStaffDepProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffDepProgWheel == null) {
        break missingId;
      }

      id = R.id.manage_Staff_dep_recyclerview;
      RecyclerView manageStaffDepRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffDepRecyclerview == null) {
        break missingId;
      }

      id = R.id.manage_Staff_dep_text;
      TextView manageStaffDepText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffDepText == null) {
        break missingId;
      }

      id = R.id.manage_Staff_full_name;
      TextView manageStaffFullName = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffFullName == null) {
        break missingId;
      }

      id = R.id.manage_Staff_invoce_text;
      TextView manageStaffInvoceText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffInvoceText == null) {
        break missingId;
      }

      id = R.id.manage_Staff_invoice_radio_group;
      RadioGroup manageStaffInvoiceRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffInvoiceRadioGroup == null) {
        break missingId;
      }

      id = R.id.manage_staff_multiDivider;
      View manageStaffMultiDivider = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffMultiDivider == null) {
        break missingId;
      }

      id = R.id.manage_Staff_multi_group;
      Group manageStaffMultiGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffMultiGroup == null) {
        break missingId;
      }

      id = R.id.manage_staff_multiRadioGroup;
      RadioGroup manageStaffMultiRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffMultiRadioGroup == null) {
        break missingId;
      }

      id = R.id.manage_staff_multi_user_text;
      TextView manageStaffMultiUserText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffMultiUserText == null) {
        break missingId;
      }

      id = R.id.manage_Staff_pause_button;
      Button manageStaffPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffPauseButton == null) {
        break missingId;
      }

      id = R.id.manage_Staff_save_button;
      Button manageStaffSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffSaveButton == null) {
        break missingId;
      }

      id = R.id.manage_Staff_schedule_radio_group;
      RadioGroup manageStaffScheduleRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffScheduleRadioGroup == null) {
        break missingId;
      }

      id = R.id.manage_Staff_schedule_text;
      TextView manageStaffScheduleText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffScheduleText == null) {
        break missingId;
      }

      id = R.id.manage_Staff_sensitive_radio_group;
      RadioGroup manageStaffSensitiveRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffSensitiveRadioGroup == null) {
        break missingId;
      }

      id = R.id.manage_Staff_sensitive_text;
      TextView manageStaffSensitiveText = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffSensitiveText == null) {
        break missingId;
      }

      id = R.id.manage_Staff_user_image;
      ImageView manageStaffUserImage = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffUserImage == null) {
        break missingId;
      }

      id = R.id.manage_Staff_user_name;
      TextView manageStaffUserName = ViewBindings.findChildViewById(rootView, id);
      if (manageStaffUserName == null) {
        break missingId;
      }

      id = R.id.multiNo;
      RadioButton multiNo = ViewBindings.findChildViewById(rootView, id);
      if (multiNo == null) {
        break missingId;
      }

      id = R.id.multiYes;
      RadioButton multiYes = ViewBindings.findChildViewById(rootView, id);
      if (multiYes == null) {
        break missingId;
      }

      // findChildViewById searches only the descendants of rootView, so this lookup finds a
      // ConstraintLayout inside the ScrollView and never the ScrollView itself.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.sched_divider;
      View schedDivider = ViewBindings.findChildViewById(rootView, id);
      if (schedDivider == null) {
        break missingId;
      }

      id = R.id.schedNo;
      RadioButton schedNo = ViewBindings.findChildViewById(rootView, id);
      if (schedNo == null) {
        break missingId;
      }

      id = R.id.schedYes;
      RadioButton schedYes = ViewBindings.findChildViewById(rootView, id);
      if (schedYes == null) {
        break missingId;
      }

      id = R.id.sensitiveNo;
      RadioButton sensitiveNo = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveNo == null) {
        break missingId;
      }

      id = R.id.sensitiveYes;
      RadioButton sensitiveYes = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveYes == null) {
        break missingId;
      }

      // Reached only after every lookup found its view. The cast throws ClassCastException if the
      // tree's root is not a ScrollView, and this happens only after all lookups have run.
      return new FragmentManageStaffUserRoleBinding((ScrollView) rootView, adminNo, adminYes,
          divider11, divider13, divider5, divider7, invoiceNo, invoiceYes, manageStaffAdminRadioGroup,
          manageStaffAdminText, manageStaffDeleteButton, manageStaffDepProgWheel,
          manageStaffDepRecyclerview, manageStaffDepText, manageStaffFullName, manageStaffInvoceText,
          manageStaffInvoiceRadioGroup, manageStaffMultiDivider, manageStaffMultiGroup,
          manageStaffMultiRadioGroup, manageStaffMultiUserText, manageStaffPauseButton,
          manageStaffSaveButton, manageStaffScheduleRadioGroup, manageStaffScheduleText,
          manageStaffSensitiveRadioGroup, manageStaffSensitiveText, manageStaffUserImage,
          manageStaffUserName, multiNo, multiYes, root, schedDivider, schedNo, schedYes, sensitiveNo,
          sensitiveYes);
    }
    // Turns the numeric id back into its package:type/entry name, so the divider11 case above
    // reads "Missing required view with ID: <package>:id/divider11". Callers that want to handle
    // this must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
