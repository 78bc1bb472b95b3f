/*
 * Wraps the views of the events_publish_as_dialog layout, which is rooted in a ConstraintLayout.
 * The views are three publish-as radio buttons with their group, a department list, a
 * pin-to-banner switch with its two texts, and two publish buttons. inflate builds the tree and
 * passes its root to bind. bind checks each id in the order written and only then calls the
 * private constructor. The fields are final, so a binding keeps pointing at the views of the one
 * tree it was bound to.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * Follows the same failure rules as the print dialog binding. A missing id throws
 * NullPointerException with the resource name, and a root that is not a ConstraintLayout throws
 * ClassCastException.
 */
public final class EventsPublishAsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * No adapter or layout manager is set on this RecyclerView. The caller must provide both before
   * the department list shows anything.
   */
  @NonNull
  public final RecyclerView departmentPickerList;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final TextView pinToBannerExplanationTv;

  @NonNull
  public final SwitchCompat pinToBannerSwitch;

  @NonNull
  public final TextView pinToBannerTv;

  @NonNull
  public final RadioGroup publishAsRadioGroup;

  @NonNull
  public final MaterialButton publishWithPushButton;

  @NonNull
  public final MaterialButton publishWithoutPushButton;

  @NonNull
  public final AppCompatRadioButton selectionDepartment;

  @NonNull
  public final AppCompatRadioButton selectionSchool;

  @NonNull
  public final AppCompatRadioButton selectionUser;

  private EventsPublishAsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView departmentPickerList, @NonNull TextView header,
      @NonNull TextView headerLabel, @NonNull TextView pinToBannerExplanationTv,
      @NonNull SwitchCompat pinToBannerSwitch, @NonNull TextView pinToBannerTv,
      @NonNull RadioGroup publishAsRadioGroup, @NonNull MaterialButton publishWithPushButton,
      @NonNull MaterialButton publishWithoutPushButton,
      @NonNull AppCompatRadioButton selectionDepartment,
      @NonNull AppCompatRadioButton selectionSchool, @NonNull AppCompatRadioButton selectionUser) {
    this.rootView = rootView;
    this.departmentPickerList = departmentPickerList;
    this.header = header;
    this.headerLabel = headerLabel;
    this.pinToBannerExplanationTv = pinToBannerExplanationTv;
    this.pinToBannerSwitch = pinToBannerSwitch;
    this.pinToBannerTv = pinToBannerTv;
    this.publishAsRadioGroup = publishAsRadioGroup;
    this.publishWithPushButton = publishWithPushButton;
    this.publishWithoutPushButton = publishWithoutPushButton;
    this.selectionDepartment = selectionDepartment;
    this.selectionSchool = selectionSchool;
    this.selectionUser = selectionUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsPublishAsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsPublishAsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root is the layout's top view. Any parent given only supplies
    // layout params until the addView below.
    View root = inflater.inflate(R.layout.events_publish_as_dialog, parent, false);
    // With attachToParent true and a null parent, the addView call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsPublishAsDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // For example, if pin_to_banner_switch is missing, the five checks before it pass and the
      // sixth breaks with id set to it. The resulting message then ends with
      // id/pin_to_banner_switch.
      id = R.id.department_picker_list;
      RecyclerView departmentPickerList = ViewBindings.findChildViewById(rootView, id);
      if (departmentPickerList == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.pin_to_banner_explanation_tv;
      TextView pinToBannerExplanationTv = ViewBindings.findChildViewById(rootView, id);
      if (pinToBannerExplanationTv == null) {
        break missingId;
      }

      id = R.id.pin_to_banner_switch;
      SwitchCompat pinToBannerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (pinToBannerSwitch == null) {
        break missingId;
      }

      id = R.id.pin_to_banner_tv;
      TextView pinToBannerTv = ViewBindings.findChildViewById(rootView, id);
      if (pinToBannerTv == null) {
        break missingId;
      }

      id = R.id.publish_as_radio_group;
      RadioGroup publishAsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (publishAsRadioGroup == null) {
        break missingId;
      }

      id = R.id.publish_with_push_button;
      MaterialButton publishWithPushButton = ViewBindings.findChildViewById(rootView, id);
      if (publishWithPushButton == null) {
        break missingId;
      }

      id = R.id.publish_without_push_button;
      MaterialButton publishWithoutPushButton = ViewBindings.findChildViewById(rootView, id);
      if (publishWithoutPushButton == null) {
        break missingId;
      }

      id = R.id.selection_department;
      AppCompatRadioButton selectionDepartment = ViewBindings.findChildViewById(rootView, id);
      if (selectionDepartment == null) {
        break missingId;
      }

      id = R.id.selection_school;
      AppCompatRadioButton selectionSchool = ViewBindings.findChildViewById(rootView, id);
      if (selectionSchool == null) {
        break missingId;
      }

      id = R.id.selection_user;
      AppCompatRadioButton selectionUser = ViewBindings.findChildViewById(rootView, id);
      if (selectionUser == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeeded, so the root cast is the last check
      // performed.
      return new EventsPublishAsDialogBinding((ConstraintLayout) rootView, departmentPickerList,
          header, headerLabel, pinToBannerExplanationTv, pinToBannerSwitch, pinToBannerTv,
          publishAsRadioGroup, publishWithPushButton, publishWithoutPushButton, selectionDepartment,
          selectionSchool, selectionUser);
    }
    // getResourceName gives the package:type/entry form of the failing id. It throws
    // Resources.NotFoundException if that id has no name in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
