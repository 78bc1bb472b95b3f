/*
 * Wraps the dialog_user_delete_account layout in a typed holder for its ConstraintLayout root,
 * three MaterialButtons and two TextViews. Both inflate overloads end in bind, which checks every
 * required ID before building the holder and throws if one is missing.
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

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogUserDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * A separate button from deleteButton; both are required, so a layout with only one of them
   * fails in bind.
   */
  @NonNull
  public final MaterialButton deleteAnonymizeButton;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView info;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private DialogUserDeleteAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton deleteAnonymizeButton,
      @NonNull MaterialButton deleteButton, @NonNull TextView header, @NonNull TextView info) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteAnonymizeButton = deleteAnonymizeButton;
    this.deleteButton = deleteButton;
    this.header = header;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the return value is the layout root, not parent. The addView below
    // then needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserDeleteAccountBinding bind(@NonNull View rootView) {
    // The first missing view breaks out and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Example: if delete_anonymize_button is missing, cancel_button was already found, the break
      // leaves id at R.id.delete_anonymize_button, and that name is reported.
      id = R.id.delete_anonymize_button;
      MaterialButton deleteAnonymizeButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAnonymizeButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // Casts to ConstraintLayout, so a layout with a different root type throws
      // ClassCastException here.
      return new DialogUserDeleteAccountBinding((ConstraintLayout) rootView, cancelButton,
          deleteAnonymizeButton, deleteButton, header, info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
