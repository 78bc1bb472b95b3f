/*
 * Gives typed access to the views of the fragment_login_bankid layout, whose root is a
 * MotionLayout. bind resolves ten child views by id and reuses the root itself for the motion
 * field, so getRoot and motion return the same object. inflate builds the layout and passes the
 * root to bind. When an id has no view, bind throws with that id's resource name instead of
 * returning a partly filled binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class FragmentLoginBankidBinding implements ViewBinding {
  /**
   * Same object as motion; both come from the single view passed to bind.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ProgressBar actionLoading;

  @NonNull
  public final CheckBox freeInputCheck;

  /**
   * Not looked up by id but taken from the root by cast, so bind never reports it as the missing
   * view.
   */
  @NonNull
  public final MotionLayout motion;

  @NonNull
  public final MaterialButton otherDeviceButton;

  @NonNull
  public final ProgressBar otherDeviceLoading;

  /**
   * Typed as ImageView in this binding, unlike freeInputCheck, which is a CheckBox.
   */
  @NonNull
  public final ImageView personalNumberCheckBox;

  @NonNull
  public final EditText personalNumberInput;

  @NonNull
  public final ConstraintLayout personalNumberLayout;

  @NonNull
  public final MaterialButton thisDeviceButton;

  @NonNull
  public final ProgressBar thisDeviceLoading;

  /**
   * Private and called only from bind, with rootView and motion receiving the same view.
   */
  private FragmentLoginBankidBinding(@NonNull MotionLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ProgressBar actionLoading,
      @NonNull CheckBox freeInputCheck, @NonNull MotionLayout motion,
      @NonNull MaterialButton otherDeviceButton, @NonNull ProgressBar otherDeviceLoading,
      @NonNull ImageView personalNumberCheckBox, @NonNull EditText personalNumberInput,
      @NonNull ConstraintLayout personalNumberLayout, @NonNull MaterialButton thisDeviceButton,
      @NonNull ProgressBar thisDeviceLoading) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionLoading = actionLoading;
    this.freeInputCheck = freeInputCheck;
    this.motion = motion;
    this.otherDeviceButton = otherDeviceButton;
    this.otherDeviceLoading = otherDeviceLoading;
    this.personalNumberCheckBox = personalNumberCheckBox;
    this.personalNumberInput = personalNumberInput;
    this.personalNumberLayout = personalNumberLayout;
    this.thisDeviceButton = thisDeviceButton;
    this.thisDeviceLoading = thisDeviceLoading;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBankidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the returned view is the layout root; a true
   * attachToParent then needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static FragmentLoginBankidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_bankid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the root cast for motion sits between free_input_check and
   * other_device_button, so that order decides which failure is reported first.
   */
  @NonNull
  public static FragmentLoginBankidBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.action_loading;
      ProgressBar actionLoading = ViewBindings.findChildViewById(rootView, id);
      if (actionLoading == null) {
        break missingId;
      }

      id = R.id.free_input_check;
      CheckBox freeInputCheck = ViewBindings.findChildViewById(rootView, id);
      if (freeInputCheck == null) {
        break missingId;
      }

      // The root is cast instead of searched for, because the child lookups only search below the
      // root; a root that is not a MotionLayout throws ClassCastException here, before the
      // remaining ids are checked, and id is left unchanged because the next lookup reassigns it.
      MotionLayout motion = (MotionLayout) rootView;

      id = R.id.other_device_button;
      MaterialButton otherDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (otherDeviceButton == null) {
        break missingId;
      }

      id = R.id.other_device_loading;
      ProgressBar otherDeviceLoading = ViewBindings.findChildViewById(rootView, id);
      if (otherDeviceLoading == null) {
        break missingId;
      }

      id = R.id.personal_number_check_box;
      ImageView personalNumberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (personalNumberCheckBox == null) {
        break missingId;
      }

      id = R.id.personal_number_input;
      EditText personalNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (personalNumberInput == null) {
        break missingId;
      }

      id = R.id.personal_number_layout;
      ConstraintLayout personalNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalNumberLayout == null) {
        break missingId;
      }

      id = R.id.this_device_button;
      MaterialButton thisDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (thisDeviceButton == null) {
        break missingId;
      }

      id = R.id.this_device_loading;
      ProgressBar thisDeviceLoading = ViewBindings.findChildViewById(rootView, id);
      if (thisDeviceLoading == null) {
        break missingId;
      }

      // This cast repeats the one made for motion and cannot fail at this point, since that one
      // already succeeded.
      return new FragmentLoginBankidBinding((MotionLayout) rootView, actionButton, actionLoading,
          freeInputCheck, motion, otherDeviceButton, otherDeviceLoading, personalNumberCheckBox,
          personalNumberInput, personalNumberLayout, thisDeviceButton, thisDeviceLoading);
    }
    // For example, if action_button and action_loading exist but free_input_check does not, id is
    // R.id.free_input_check and the motion cast is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
