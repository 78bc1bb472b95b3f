/*
 * Wraps the dialog_user_civic_se_no layout, whose root is a NestedScrollView, in a typed holder
 * for the root and nineteen child views. These include a MotionLayout, a ProgressBar, a
 * TextInputLayout and several buttons and labels. Inflation happens in the inflate overloads and
 * all view lookup in bind, so both ways of building the holder share the same checks. bind tries
 * the IDs in alphabetical order and throws on the first that is absent; otherwise it passes every
 * view to the private constructor. The holder keeps no other state and has no setters.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class DialogUserCivicSeNoBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot returns that type rather than a plain View, and the cast
   * in bind depends on it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as plain Button whereas backFromSkipButton is a MaterialButton, so only the latter
   * exposes MaterialButton methods.
   */
  @NonNull
  public final Button backFromSaveButton;

  @NonNull
  public final MaterialButton backFromSkipButton;

  /**
   * A MotionLayout found below the root like any other child; it is not the root itself, which is
   * the scroll view.
   */
  @NonNull
  public final MotionLayout motion;

  @NonNull
  public final TextView ninExplanation;

  /**
   * A TextInputLayout wrapper; its text is reached through the inner edit field, for example via
   * getEditText.
   */
  @NonNull
  public final TextInputLayout ninInput;

  @NonNull
  public final TextView ninSkipExplanation;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button quitButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final TextView skipTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton verifyButton;

  @NonNull
  public final TextView verifyNin;

  @NonNull
  public final TextView verifyNinExplanation;

  @NonNull
  public final TextView verifyNinHeader;

  @NonNull
  public final MaterialButton verifyOtherButton;

  @NonNull
  public final MaterialButton verifyThisButton;

  @NonNull
  public final TextView verifyTitle;

  /**
   * Private, so only bind, after its null checks, can create an instance; the root and all
   * nineteen view arguments are therefore non-null.
   */
  private DialogUserCivicSeNoBinding(@NonNull NestedScrollView rootView,
      @NonNull Button backFromSaveButton, @NonNull MaterialButton backFromSkipButton,
      @NonNull MotionLayout motion, @NonNull TextView ninExplanation,
      @NonNull TextInputLayout ninInput, @NonNull TextView ninSkipExplanation,
      @NonNull ProgressBar progressBar, @NonNull Button quitButton,
      @NonNull MaterialButton saveButton, @NonNull Button skipButton, @NonNull TextView skipTitle,
      @NonNull TextView title, @NonNull MaterialButton verifyButton, @NonNull TextView verifyNin,
      @NonNull TextView verifyNinExplanation, @NonNull TextView verifyNinHeader,
      @NonNull MaterialButton verifyOtherButton, @NonNull MaterialButton verifyThisButton,
      @NonNull TextView verifyTitle) {
    this.rootView = rootView;
    this.backFromSaveButton = backFromSaveButton;
    this.backFromSkipButton = backFromSkipButton;
    this.motion = motion;
    this.ninExplanation = ninExplanation;
    this.ninInput = ninInput;
    this.ninSkipExplanation = ninSkipExplanation;
    this.progressBar = progressBar;
    this.quitButton = quitButton;
    this.saveButton = saveButton;
    this.skipButton = skipButton;
    this.skipTitle = skipTitle;
    this.title = title;
    this.verifyButton = verifyButton;
    this.verifyNin = verifyNin;
    this.verifyNinExplanation = verifyNinExplanation;
    this.verifyNinHeader = verifyNinHeader;
    this.verifyOtherButton = verifyOtherButton;
    this.verifyThisButton = verifyThisButton;
    this.verifyTitle = verifyTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserCivicSeNoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds the returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserCivicSeNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the scroll view itself; any parent
    // only supplies layout params. The addView that follows needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_civic_se_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserCivicSeNoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical ID order; if motion and verify_title were both absent, the
      // break occurs at motion and only motion is named.
      id = R.id.back_from_save_button;
      Button backFromSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (backFromSaveButton == null) {
        break missingId;
      }

      id = R.id.back_from_skip_button;
      MaterialButton backFromSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (backFromSkipButton == null) {
        break missingId;
      }

      // Found through the same child search as the buttons, so the MotionLayout may sit at any
      // depth under the scroll view.
      id = R.id.motion;
      MotionLayout motion = ViewBindings.findChildViewById(rootView, id);
      if (motion == null) {
        break missingId;
      }

      id = R.id.nin_explanation;
      TextView ninExplanation = ViewBindings.findChildViewById(rootView, id);
      if (ninExplanation == null) {
        break missingId;
      }

      id = R.id.nin_input;
      TextInputLayout ninInput = ViewBindings.findChildViewById(rootView, id);
      if (ninInput == null) {
        break missingId;
      }

      id = R.id.nin_skip_explanation;
      TextView ninSkipExplanation = ViewBindings.findChildViewById(rootView, id);
      if (ninSkipExplanation == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quit_button;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.skip_title;
      TextView skipTitle = ViewBindings.findChildViewById(rootView, id);
      if (skipTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verify_button;
      MaterialButton verifyButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyButton == null) {
        break missingId;
      }

      id = R.id.verify_nin;
      TextView verifyNin = ViewBindings.findChildViewById(rootView, id);
      if (verifyNin == null) {
        break missingId;
      }

      id = R.id.verify_nin_explanation;
      TextView verifyNinExplanation = ViewBindings.findChildViewById(rootView, id);
      if (verifyNinExplanation == null) {
        break missingId;
      }

      id = R.id.verify_nin_header;
      TextView verifyNinHeader = ViewBindings.findChildViewById(rootView, id);
      if (verifyNinHeader == null) {
        break missingId;
      }

      id = R.id.verify_other_button;
      MaterialButton verifyOtherButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyOtherButton == null) {
        break missingId;
      }

      id = R.id.verify_this_button;
      MaterialButton verifyThisButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyThisButton == null) {
        break missingId;
      }

      id = R.id.verify_title;
      TextView verifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (verifyTitle == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeed; the cast throws ClassCastException unless
      // the layout root is a NestedScrollView.
      return new DialogUserCivicSeNoBinding((NestedScrollView) rootView, backFromSaveButton,
          backFromSkipButton, motion, ninExplanation, ninInput, ninSkipExplanation, progressBar,
          quitButton, saveButton, skipButton, skipTitle, title, verifyButton, verifyNin,
          verifyNinExplanation, verifyNinHeader, verifyOtherButton, verifyThisButton, verifyTitle);
    }
    // Converts the integer ID left in id into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so a missing view fails right at binding rather than later,
    // on first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
