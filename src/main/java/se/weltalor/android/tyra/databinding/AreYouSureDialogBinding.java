/*
 * Gives typed access to the children of the are_you_sure_dialog layout, which match those of the
 * content-dialog binding above except that there is no content text view. Both inflate overloads
 * end in bind. bind resolves eight children by id and stops at the first missing one with a
 * NullPointerException that names it. Otherwise it builds the binding through the private
 * constructor, whose fields are all final.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;

import se.weltalor.android.tyra.R;

public final class AreYouSureDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionBtn;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final MaterialRadioButton everyone;

  @NonNull
  public final MaterialRadioButton onlyMe;

  @NonNull
  public final Barrier optionBarrier;

  @NonNull
  public final MaterialCheckBox optionCheckbox;

  /**
   * Looked up as a separate child; bind does not check whether everyone and onlyMe sit inside it.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleLabel;

  private AreYouSureDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionBtn, @NonNull MaterialButton cancelBtn,
      @NonNull MaterialRadioButton everyone, @NonNull MaterialRadioButton onlyMe,
      @NonNull Barrier optionBarrier, @NonNull MaterialCheckBox optionCheckbox,
      @NonNull RadioGroup radioGroup, @NonNull ConstraintLayout root,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cancelBtn = cancelBtn;
    this.everyone = everyone;
    this.onlyMe = onlyMe;
    this.optionBarrier = optionBarrier;
    this.optionCheckbox = optionCheckbox;
    this.radioGroup = radioGroup;
    this.root = root;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreYouSureDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches by itself. When attachToParent is true the root is added to parent
   * here, so parent must then be non-null.
   */
  @NonNull
  public static AreYouSureDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.are_you_sure_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters only for reporting: with action_btn and radioGroup both absent, the exception
   * names action_btn.
   */
  @NonNull
  public static AreYouSureDialogBinding bind(@NonNull View rootView) {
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

      id = R.id.everyone;
      MaterialRadioButton everyone = ViewBindings.findChildViewById(rootView, id);
      if (everyone == null) {
        break missingId;
      }

      id = R.id.only_me;
      MaterialRadioButton onlyMe = ViewBindings.findChildViewById(rootView, id);
      if (onlyMe == null) {
        break missingId;
      }

      id = R.id.option_barrier;
      Barrier optionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (optionBarrier == null) {
        break missingId;
      }

      id = R.id.option_checkbox;
      MaterialCheckBox optionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (optionCheckbox == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Cast before title_label is resolved, so a non-ConstraintLayout root raises
      // ClassCastException ahead of any report about that child.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // Arguments are positional and several share a type, such as the two buttons and the two
      // radio buttons, so swapping them would compile yet bind the wrong views.
      return new AreYouSureDialogBinding((ConstraintLayout) rootView, actionBtn, cancelBtn,
          everyone, onlyMe, optionBarrier, optionCheckbox, radioGroup, root, titleLabel);
    }
    // Turns the stored id into a readable name, such as one ending in ':id/option_barrier', so the
    // message points at the layout element rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
