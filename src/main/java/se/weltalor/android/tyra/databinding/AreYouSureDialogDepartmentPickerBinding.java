/*
 * Gives typed access to the children of the are_you_sure_dialog_department_picker layout. These
 * are action and cancel buttons, title, content, counter and department label texts, a card view
 * and a RecyclerView. inflate always finishes in bind, which finds eight children by id in a fixed
 * order and throws a NullPointerException naming the first one that is absent. Only when every
 * lookup succeeds does the private constructor run, filling final fields that callers read
 * directly.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class AreYouSureDialogDepartmentPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionBtn;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView counter;

  @NonNull
  public final MaterialCardView deparmtentHolder;

  @NonNull
  public final TextView departmentLabel;

  /**
   * Only the RecyclerView itself is handed over; no adapter or layout manager is set in this
   * binding.
   */
  @NonNull
  public final RecyclerView departmentSelector;

  /**
   * Same object as rootView, since bind passes the one cast root for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleLabel;

  private AreYouSureDialogDepartmentPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionBtn, @NonNull MaterialButton cancelBtn,
      @NonNull TextView content, @NonNull TextView counter,
      @NonNull MaterialCardView deparmtentHolder, @NonNull TextView departmentLabel,
      @NonNull RecyclerView departmentSelector, @NonNull ConstraintLayout root,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cancelBtn = cancelBtn;
    this.content = content;
    this.counter = counter;
    this.deparmtentHolder = deparmtentHolder;
    this.departmentLabel = departmentLabel;
    this.departmentSelector = departmentSelector;
    this.root = root;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreYouSureDialogDepartmentPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only provides layout params during inflation. The explicit addView runs when
   * attachToParent is true and then needs a non-null parent.
   */
  @NonNull
  public static AreYouSureDialogDepartmentPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.are_you_sure_dialog_department_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported: with counter and department_selector both missing,
   * only counter appears in the message.
   */
  @NonNull
  public static AreYouSureDialogDepartmentPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_btn;
      MaterialButton actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.cancel_btn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.deparmtent_holder;
      MaterialCardView deparmtentHolder = ViewBindings.findChildViewById(rootView, id);
      if (deparmtentHolder == null) {
        break missingId;
      }

      id = R.id.department_label;
      TextView departmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (departmentLabel == null) {
        break missingId;
      }

      id = R.id.department_selector;
      RecyclerView departmentSelector = ViewBindings.findChildViewById(rootView, id);
      if (departmentSelector == null) {
        break missingId;
      }

      // The cast happens before title_label is looked up, so a wrong root type surfaces as
      // ClassCastException before that child's absence can be reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // content, counter and departmentLabel are adjacent TextView arguments, so an ordering slip
      // would compile yet wire the wrong views.
      return new AreYouSureDialogDepartmentPickerBinding((ConstraintLayout) rootView, actionBtn,
          cancelBtn, content, counter, deparmtentHolder, departmentLabel, departmentSelector, root,
          titleLabel);
    }
    // Builds the message from the id left over at the break, for example one ending in
    // ':id/department_label' when that label is the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
