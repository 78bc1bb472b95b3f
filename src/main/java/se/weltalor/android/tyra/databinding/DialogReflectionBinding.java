/*
 * Gives typed access to the six required child views of the dialog_reflection layout: cancel and
 * save buttons, a text input, an EmptyResultView, a header container and a title. Both inflate
 * methods end in bind. bind checks each id in order and throws with the name of the first one it
 * cannot find, so callers never receive a partly filled binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class DialogReflectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final EmptyResultView empty;

  /**
   * Here header is a ConstraintLayout, whereas in the publish dialog binding a view with the same
   * id is a TextView; each binding checks its own layout.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView title;

  /**
   * Assigns views that bind has already verified as present.
   */
  private DialogReflectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull TextInputEditText editText,
      @NonNull EmptyResultView empty, @NonNull ConstraintLayout header,
      @NonNull Button saveButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editText = editText;
    this.empty = empty;
    this.header = header;
    this.saveButton = saveButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so no LayoutParams come from a parent.
   */
  @NonNull
  public static DialogReflectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required whenever attachToParent is true.
   */
  @NonNull
  public static DialogReflectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that the inflater returns the layout root, not the parent,
    // to bind.
    View root = inflater.inflate(R.layout.dialog_reflection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the six ids in order; if both empty and title are absent, for example, the error
   * names empty.
   */
  @NonNull
  public static DialogReflectionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so it names the missing one on failure.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyResultView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DialogReflectionBinding((ConstraintLayout) rootView, cancelButton, editText, empty,
          header, saveButton, title);
    }
    // Converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
