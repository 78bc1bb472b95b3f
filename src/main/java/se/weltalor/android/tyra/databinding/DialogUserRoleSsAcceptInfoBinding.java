/*
 * Gives typed access to a dialog layout with approve and cancel buttons, an image and four text
 * views. Either inflate overload inflates the layout, may add it to a parent, and hands the root
 * to bind. bind resolves each child id in a fixed order and either returns a holder whose fields
 * are all non-null or throws naming the first id it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogUserRoleSsAcceptInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind gets it by casting, so the layout's root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView infoChangeLabel;

  @NonNull
  public final TextView infoHeader;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidName;

  /**
   * Reached only from bind, after each of the seven children has been found.
   */
  private DialogUserRoleSsAcceptInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton approveButton, @NonNull MaterialButton cancelButton,
      @NonNull TextView infoChangeLabel, @NonNull TextView infoHeader, @NonNull TextView infoText,
      @NonNull ImageView kidImage, @NonNull TextView kidName) {
    this.rootView = rootView;
    this.approveButton = approveButton;
    this.cancelButton = cancelButton;
    this.infoChangeLabel = infoChangeLabel;
    this.infoHeader = infoHeader;
    this.infoText = infoText;
    this.kidImage = kidImage;
    this.kidName = kidName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserRoleSsAcceptInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so the layout parameters on its root element are not
    // turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserRoleSsAcceptInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attach false even when attaching, so the inflate call returns the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.dialog_user_role_ss_accept_info, parent, false);
    if (attachToParent) {
      // Adding by hand needs a non-null parent; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById returns null when rootView is not a ViewGroup, so a bare view fails on the
   * first lookup, approve_button.
   */
  @NonNull
  public static DialogUserRoleSsAcceptInfoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Reaching the end of the block is impossible; it exits by return on success or by break with
    // id set to the missing view.
    missingId: {
      id = R.id.approve_button;
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.info_change_label;
      TextView infoChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoChangeLabel == null) {
        break missingId;
      }

      id = R.id.info_header;
      TextView infoHeader = ViewBindings.findChildViewById(rootView, id);
      if (infoHeader == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kid_name;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      // ClassCastException results here if the root is not a ConstraintLayout.
      return new DialogUserRoleSsAcceptInfoBinding((ConstraintLayout) rootView, approveButton,
          cancelButton, infoChangeLabel, infoHeader, infoText, kidImage, kidName);
    }
    // For example, with approve_button and kid_name both absent, only approve_button is named
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
