/*
 * Binds the dialog_tree_folder_layout views, which are two buttons, two text views, a RecyclerView
 * of folders and a ProgressBar, under a ConstraintLayout root. The short inflate overload
 * delegates to the long one, which inflates without attaching, optionally adds the root to the
 * parent, and hands it to bind. bind resolves the six children in declaration order and constructs
 * the binding only after all are non-null. Otherwise it converts the first missing id to its
 * resource name and throws.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogTreeFolderLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextView documentMoveHeaderTextView;

  @NonNull
  public final TextView documentMoveItemNameTextView;

  @NonNull
  public final MaterialButton doneButton;

  /**
   * A RecyclerView, so nothing appears until the caller assigns an adapter and a layout manager.
   */
  @NonNull
  public final RecyclerView folderList;

  /**
   * A plain ProgressBar; it is bound like the other views, and nothing here changes its
   * visibility.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private: instances come only from bind, which guarantees every argument is non-null.
   */
  private DialogTreeFolderLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextView documentMoveHeaderTextView,
      @NonNull TextView documentMoveItemNameTextView, @NonNull MaterialButton doneButton,
      @NonNull RecyclerView folderList, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.documentMoveHeaderTextView = documentMoveHeaderTextView;
    this.documentMoveItemNameTextView = documentMoveItemNameTextView;
    this.doneButton = doneButton;
    this.folderList = folderList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTreeFolderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, the only combination that needs no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTreeFolderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is hard-coded to false so the returned view is the layout root, not
    // parent; attaching is done separately so both paths hand bind the same view.
    View root = inflater.inflate(R.layout.dialog_tree_folder_layout, parent, false);
    if (attachToParent) {
      // This dereferences parent directly, so calling with attachToParent true and a null parent
      // fails here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTreeFolderLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its resource id left in `id`.
    int id;
    missingId: {
      // Each id is stored in id before its lookup so that, on a break, the error below names
      // exactly the view that failed.
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.document_move_header_text_view;
      TextView documentMoveHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (documentMoveHeaderTextView == null) {
        break missingId;
      }

      id = R.id.document_move_item_name_text_view;
      TextView documentMoveItemNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (documentMoveItemNameTextView == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.folderList;
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a ConstraintLayout; a different root fails
      // with ClassCastException, not with the missing-view message.
      return new DialogTreeFolderLayoutBinding((ConstraintLayout) rootView, cancelButton,
          documentMoveHeaderTextView, documentMoveItemNameTextView, doneButton, folderList,
          progressBar);
    }
    // Example: if folderList is missing, four lookups succeed and the fifth breaks with id =
    // R.id.folderList, whose full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
