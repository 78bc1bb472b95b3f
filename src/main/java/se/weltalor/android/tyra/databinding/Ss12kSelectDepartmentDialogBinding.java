/*
 * Wraps the select-department dialog layout and exposes its cancel and next buttons, a progress
 * bar, a RadioGroup and a label. inflate builds the tree from
 * R.layout.ss12k_select_department_dialog, optionally attaches it, and hands it to bind. bind
 * looks up the five children by id in a fixed order and constructs the binding only when all are
 * present. Otherwise it throws NullPointerException with the missing id's resource name.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class Ss12kSelectDepartmentDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the RadioGroup is found by id. The radio buttons inside it have no fields here, so
   * callers reach them through this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView selectDepartmentLabel;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private Ss12kSelectDepartmentDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton nextButton,
      @NonNull ProgressBar progressBar, @NonNull RadioGroup radioGroup,
      @NonNull TextView selectDepartmentLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.nextButton = nextButton;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.selectDepartmentLabel = selectDepartmentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with a null parent and attachToParent false.
   */
  @NonNull
  public static Ss12kSelectDepartmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kSelectDepartmentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the explicit addView below performs the attach when
    // requested.
    View root = inflater.inflate(R.layout.ss12k_select_department_dialog, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kSelectDepartmentDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The order is cancel_button, next_button, progress_bar, radio_group, select_department_label.
    // A layout missing both radio_group and the label reports only radio_group.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.select_department_label;
      TextView selectDepartmentLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout root is not a ConstraintLayout.
      return new Ss12kSelectDepartmentDialogBinding((ConstraintLayout) rootView, cancelButton,
          nextButton, progressBar, radioGroup, selectDepartmentLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
