/*
 * Maps the dialog_document_select_folder layout to typed final fields: a ConstraintLayout holding
 * back, exit and save controls, file name and path text, a RecyclerView and an EmptyResultView.
 * Both inflate methods build the layout and end in bind, which resolves the seven children by id
 * in order. Bind returns only when every child exists; otherwise it throws with the resource name
 * of the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class DialogDocumentSelectFolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * An ImageView rather than a button type; this class sets no click listener on it, nor on any
   * other view.
   */
  @NonNull
  public final ImageView exitButton;

  @NonNull
  public final TextView fileName;

  /**
   * An empty results view
   */
  @NonNull
  public final EmptyResultView inFolder;

  /**
   * Bound without an adapter or layout manager; the caller must set both before the list can show
   * items.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView path;

  @NonNull
  public final MaterialButton saveButton;

  private DialogDocumentSelectFolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton backButton, @NonNull ImageView exitButton,
      @NonNull TextView fileName, @NonNull EmptyResultView inFolder, @NonNull RecyclerView list,
      @NonNull TextView path, @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.exitButton = exitButton;
    this.fileName = fileName;
    this.inFolder = inFolder;
    this.list = list;
    this.path = path;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDocumentSelectFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDocumentSelectFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attachToParent true adds the root
    // afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_document_select_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDocumentSelectFolderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run backButton, exit_button, file_name, in_folder, list, path, save_button; with list
    // and path both absent, list is reported.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.exit_button;
      ImageView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.in_folder;
      EmptyResultView inFolder = ViewBindings.findChildViewById(rootView, id);
      if (inFolder == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all seven lookups succeed and throws
      // ClassCastException for any other root type.
      return new DialogDocumentSelectFolderBinding((ConstraintLayout) rootView, backButton,
          exitButton, fileName, inFolder, list, path, saveButton);
    }
    // Turns the failing id into its resource name for the exception message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
