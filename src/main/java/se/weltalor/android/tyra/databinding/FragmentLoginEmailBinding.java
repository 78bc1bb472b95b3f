/*
 * Provides typed references to the fourteen views of the fragment_login_email layout, rooted at a
 * MotionLayout that also appears as the motion field. inflate creates the layout and passes its
 * root to bind. bind looks up thirteen children by id in a fixed order, takes motion from the root
 * by cast, and only then calls the private constructor, so every field of a returned binding is
 * non-null. The first missing id aborts binding with a NullPointerException that names it.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class FragmentLoginEmailBinding implements ViewBinding {
  /**
   * Shared with motion: both refer to the view bind was given.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ProgressBar actionLoading;

  /**
   * Typed as a plain EditText, while passwordInput and verifyInput are TextInputEditText, each
   * paired with its own TextInputLayout field.
   */
  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ConstraintLayout emailLayout;

  @NonNull
  public final ImageView fingerPrintButton;

  /**
   * Required like any other view: a layout without input_barrier makes bind throw even though a
   * Barrier only positions other views.
   */
  @NonNull
  public final Barrier inputBarrier;

  /**
   * Set from the root by cast, never by id lookup, so it cannot be the view bind reports as
   * missing.
   */
  @NonNull
  public final MotionLayout motion;

  @NonNull
  public final Button passwordForgottenButton;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final ConstraintLayout passwordLayout;

  @NonNull
  public final TextInputEditText verifyInput;

  @NonNull
  public final TextInputLayout verifyInputLayout;

  @NonNull
  public final ConstraintLayout verifyLayout;

  /**
   * Argument order matches field declaration order, with motion receiving the same object as
   * rootView; bind is the only caller.
   */
  private FragmentLoginEmailBinding(@NonNull MotionLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ProgressBar actionLoading,
      @NonNull EditText emailInput, @NonNull ConstraintLayout emailLayout,
      @NonNull ImageView fingerPrintButton, @NonNull Barrier inputBarrier,
      @NonNull MotionLayout motion, @NonNull Button passwordForgottenButton,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordInputLayout,
      @NonNull ConstraintLayout passwordLayout, @NonNull TextInputEditText verifyInput,
      @NonNull TextInputLayout verifyInputLayout, @NonNull ConstraintLayout verifyLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionLoading = actionLoading;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.fingerPrintButton = fingerPrintButton;
    this.inputBarrier = inputBarrier;
    this.motion = motion;
    this.passwordForgottenButton = passwordForgottenButton;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLayout = passwordLayout;
    this.verifyInput = verifyInput;
    this.verifyInputLayout = verifyInputLayout;
    this.verifyLayout = verifyLayout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; the view is attached afterwards by
   * addView, so attachToParent true with a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentLoginEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order; the root cast for motion runs after input_barrier, so a root of
   * the wrong type surfaces as ClassCastException only once the first six lookups have passed.
   */
  @NonNull
  public static FragmentLoginEmailBinding bind(@NonNull View rootView) {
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

      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_layout;
      ConstraintLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.finger_print_button;
      ImageView fingerPrintButton = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintButton == null) {
        break missingId;
      }

      id = R.id.input_barrier;
      Barrier inputBarrier = ViewBindings.findChildViewById(rootView, id);
      if (inputBarrier == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast rather than looked up;
      // id is left at R.id.input_barrier, which does no harm because the next step reassigns it
      // before any break.
      MotionLayout motion = (MotionLayout) rootView;

      id = R.id.password_forgotten_button;
      Button passwordForgottenButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordForgottenButton == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      ConstraintLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.verify_input;
      TextInputEditText verifyInput = ViewBindings.findChildViewById(rootView, id);
      if (verifyInput == null) {
        break missingId;
      }

      id = R.id.verify_input_layout;
      TextInputLayout verifyInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyInputLayout == null) {
        break missingId;
      }

      id = R.id.verify_layout;
      ConstraintLayout verifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayout == null) {
        break missingId;
      }

      // The root is cast a second time here; this cannot fail, because the cast for motion already
      // succeeded on the same view.
      return new FragmentLoginEmailBinding((MotionLayout) rootView, actionButton, actionLoading,
          emailInput, emailLayout, fingerPrintButton, inputBarrier, motion,
          passwordForgottenButton, passwordInput, passwordInputLayout, passwordLayout, verifyInput,
          verifyInputLayout, verifyLayout);
    }
    // id names the lookup that broke out: if every view through password_layout resolves but
    // verify_input is absent, id is R.id.verify_input and the message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
