/*
 * Binds the user_nin_fragment layout to typed view references. inflate loads the layout and passes
 * its top view to bind, which resolves eleven required children by id and fails at the first
 * missing one before calling the private constructor. The top view is a ConstraintLayout, exposed
 * both by getRoot and by the public root field. All fields are final, so each binding belongs to
 * one inflated tree.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class UserNinFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ImageButton clearTextButton;

  /**
   * A ConstraintLayout Group is a helper view found by id like the others. Changing its visibility
   * changes the views it references in the layout.
   */
  @NonNull
  public final Group consentGroup;

  @NonNull
  public final TextView consentLabel;

  @NonNull
  public final Switch consentSwitch;

  @NonNull
  public final TextView formatLabel;

  @NonNull
  public final TextView ninInfoText;

  /**
   * ninInput is the edit field and ninInputLayout is its wrapper. Each is looked up separately, so
   * a missing id for either one aborts bind.
   */
  @NonNull
  public final TextInputEditText ninInput;

  @NonNull
  public final TextInputLayout ninInputLayout;

  /**
   * Not a child lookup: bind assigns the top view itself here, so root and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final ProgressBar savingBar;

  /**
   * Only bind calls this, after every argument has been null-checked.
   */
  private UserNinFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull ImageButton clearTextButton,
      @NonNull Group consentGroup, @NonNull TextView consentLabel, @NonNull Switch consentSwitch,
      @NonNull TextView formatLabel, @NonNull TextView ninInfoText,
      @NonNull TextInputEditText ninInput, @NonNull TextInputLayout ninInputLayout,
      @NonNull ConstraintLayout root, @NonNull MaterialButton saveButton,
      @NonNull ProgressBar savingBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearTextButton = clearTextButton;
    this.consentGroup = consentGroup;
    this.consentLabel = consentLabel;
    this.consentSwitch = consentSwitch;
    this.formatLabel = formatLabel;
    this.ninInfoText = ninInfoText;
    this.ninInput = ninInput;
    this.ninInputLayout = ninInputLayout;
    this.root = root;
    this.saveButton = saveButton;
    this.savingBar = savingBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserNinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserNinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's own top view rather than
    // the parent. Attachment, when requested, is done on the next lines.
    View root = inflater.inflate(R.layout.user_nin_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserNinFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clearTextButton;
      ImageButton clearTextButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTextButton == null) {
        break missingId;
      }

      id = R.id.consentGroup;
      Group consentGroup = ViewBindings.findChildViewById(rootView, id);
      if (consentGroup == null) {
        break missingId;
      }

      id = R.id.consentLabel;
      TextView consentLabel = ViewBindings.findChildViewById(rootView, id);
      if (consentLabel == null) {
        break missingId;
      }

      id = R.id.consentSwitch;
      Switch consentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (consentSwitch == null) {
        break missingId;
      }

      id = R.id.formatLabel;
      TextView formatLabel = ViewBindings.findChildViewById(rootView, id);
      if (formatLabel == null) {
        break missingId;
      }

      id = R.id.nin_info_text;
      TextView ninInfoText = ViewBindings.findChildViewById(rootView, id);
      if (ninInfoText == null) {
        break missingId;
      }

      id = R.id.ninInput;
      TextInputEditText ninInput = ViewBindings.findChildViewById(rootView, id);
      if (ninInput == null) {
        break missingId;
      }

      id = R.id.ninInputLayout;
      TextInputLayout ninInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninInputLayout == null) {
        break missingId;
      }

      // The cast sits between lookups. A top view that is not a ConstraintLayout throws
      // ClassCastException only after the first nine children were found, and a missing child
      // among those nine is reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.savingBar;
      ProgressBar savingBar = ViewBindings.findChildViewById(rootView, id);
      if (savingBar == null) {
        break missingId;
      }

      // Both rootView and root receive the same cast view, keeping getRoot and the public field
      // identical.
      return new UserNinFragmentBinding((ConstraintLayout) rootView, cancelButton, clearTextButton,
          consentGroup, consentLabel, consentSwitch, formatLabel, ninInfoText, ninInput,
          ninInputLayout, root, saveButton, savingBar);
    }
    // The message carries the full resource name, such as "se.weltalor.android.tyra:id/saveButton".
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is named per failure, so fixing it may reveal the next missing view on the
    // following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
