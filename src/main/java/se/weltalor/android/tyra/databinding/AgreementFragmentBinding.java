/*
 * Gives typed, final access to the five required children of the agreement_fragment layout plus
 * its ConstraintLayout root. Both inflate overloads end in bind. bind resolves each child by id in
 * a fixed order and aborts with a NullPointerException naming the first one it cannot find.
 * Otherwise it passes all of them to the private constructor. Callers read the public fields
 * directly and use getRoot for the top view.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import modules.materialanimatedswitch.MaterialAnimatedSwitch;

import se.weltalor.android.tyra.R;

public final class AgreementFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the incoming view to ConstraintLayout, so a
   * layout whose top element is another type fails with ClassCastException, but only after all
   * five children were found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialAnimatedSwitch agreeAnimSwitch;

  @NonNull
  public final TextView agreeFormAcceptTextView;

  @NonNull
  public final TextView agreeFormText;

  @NonNull
  public final ProgressBar loadingBar;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references in the
   * layout.
   */
  @NonNull
  public final Group switchGroup;

  private AgreementFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAnimatedSwitch agreeAnimSwitch,
      @NonNull TextView agreeFormAcceptTextView, @NonNull TextView agreeFormText,
      @NonNull ProgressBar loadingBar, @NonNull Group switchGroup) {
    this.rootView = rootView;
    this.agreeAnimSwitch = agreeAnimSwitch;
    this.agreeFormAcceptTextView = agreeFormAcceptTextView;
    this.agreeFormText = agreeFormText;
    this.loadingBar = loadingBar;
    this.switchGroup = switchGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout params for the root.
   * The view is then added by hand when attachToParent is true, so that case needs a non-null
   * parent or addView throws.
   */
  @NonNull
  public static AgreementFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.agreement_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.agree_anim_switch;
      MaterialAnimatedSwitch agreeAnimSwitch = ViewBindings.findChildViewById(rootView, id);
      if (agreeAnimSwitch == null) {
        break missingId;
      }

      id = R.id.agree_form_accept_text_view;
      TextView agreeFormAcceptTextView = ViewBindings.findChildViewById(rootView, id);
      if (agreeFormAcceptTextView == null) {
        break missingId;
      }

      id = R.id.agree_form_text;
      TextView agreeFormText = ViewBindings.findChildViewById(rootView, id);
      if (agreeFormText == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.switchGroup;
      Group switchGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchGroup == null) {
        break missingId;
      }

      return new AgreementFragmentBinding((ConstraintLayout) rootView, agreeAnimSwitch,
          agreeFormAcceptTextView, agreeFormText, loadingBar, switchGroup);
    }
    // The name has the package:type/entry form, so a missing progress bar yields a message ending
    // in ':id/loadingBar'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
