/*
 * Binds the manage_buttons_pressed_dialog layout: an extended floating action button and two text
 * views under a ConstraintLayout root. Callers either inflate through this class or pass an
 * existing tree to bind. bind resolves action_button, explanation_text and header in that order
 * and returns a binding only when all three exist. If any is missing, it throws a
 * NullPointerException that names the first absent id, so a layout change that drops or renames
 * one of these views fails on the first bind.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import se.weltalor.android.tyra.R;

public final class ManageButtonsPressedDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field has the material ExtendedFloatingActionButton type, so the view with id
   * action_button must be of that class or a subclass.
   */
  @NonNull
  public final ExtendedFloatingActionButton actionButton;

  @NonNull
  public final TextView explanationText;

  @NonNull
  public final TextView header;

  private ManageButtonsPressedDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton actionButton, @NonNull TextView explanationText,
      @NonNull TextView header) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.explanationText = explanationText;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageButtonsPressedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageButtonsPressedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent so it gets layout params for it, but it is not attached,
    // which keeps the return value of inflate the dialog root itself.
    View root = inflater.inflate(R.layout.manage_buttons_pressed_dialog, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; callers that pass null must also pass false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageButtonsPressedDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out with id left at the id just tried, which is how the message
    // below reports exactly one missing view.
    missingId: {
      id = R.id.action_button;
      ExtendedFloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.explanation_text;
      TextView explanationText = ViewBindings.findChildViewById(rootView, id);
      if (explanationText == null) {
        break missingId;
      }

      id = R.id.header;
      // The id header also appears in ManageFilterPermissionsDialogBinding; that does no harm,
      // because each lookup searches only the root passed to this bind.
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout; a different root fails this cast
      // after all three lookups have succeeded.
      return new ManageButtonsPressedDialogBinding((ConstraintLayout) rootView, actionButton,
          explanationText, header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
