/*
 * Binds the ux_edit_child_dialog_fragment layout to typed fields: a header label, a text field, a
 * button and a relative layout. inflate inflates the layout and hands it to bind, which can also
 * wrap a tree inflated elsewhere. bind resolves the four ids in order and throws naming the first
 * one absent. Otherwise it passes all views to the private constructor, which stores each once in
 * a final field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class UxEditChildDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editChildDialogHeaderLabel;

  @NonNull
  public final EditText editChildEditText;

  /**
   * Holds a Button. The lookup result is assigned to this type, so a view of another class at this
   * id fails with ClassCastException in bind.
   */
  @NonNull
  public final Button editChildOkImageView;

  @NonNull
  public final RelativeLayout relativeLayout4;

  /**
   * Reached only from bind, once every lookup has produced a view.
   */
  private UxEditChildDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editChildDialogHeaderLabel, @NonNull EditText editChildEditText,
      @NonNull Button editChildOkImageView, @NonNull RelativeLayout relativeLayout4) {
    this.rootView = rootView;
    this.editChildDialogHeaderLabel = editChildDialogHeaderLabel;
    this.editChildEditText = editChildEditText;
    this.editChildOkImageView = editChildOkImageView;
    this.relativeLayout4 = relativeLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UxEditChildDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout parameters only, because the inflater does not attach. Attaching is
   * done afterwards, before bind, and requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static UxEditChildDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ux_edit_child_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxEditChildDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id so a break leaves the missing one behind. For example, with
    // edit_child_edit_text absent, the header label is found, the second lookup breaks, and the
    // message ends with id/edit_child_edit_text.
    missingId: {
      id = R.id.edit_child_dialog_header_label;
      TextView editChildDialogHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (editChildDialogHeaderLabel == null) {
        break missingId;
      }

      id = R.id.edit_child_edit_text;
      EditText editChildEditText = ViewBindings.findChildViewById(rootView, id);
      if (editChildEditText == null) {
        break missingId;
      }

      id = R.id.edit_child_ok_image_view;
      Button editChildOkImageView = ViewBindings.findChildViewById(rootView, id);
      if (editChildOkImageView == null) {
        break missingId;
      }

      id = R.id.relativeLayout4;
      RelativeLayout relativeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      // Runs only when all four views were found. The cast makes a root that is not a
      // ConstraintLayout fail here with ClassCastException.
      return new UxEditChildDialogFragmentBinding((ConstraintLayout) rootView,
          editChildDialogHeaderLabel, editChildEditText, editChildOkImageView, relativeLayout4);
    }
    // Reached only after a break. Converts the failing id to its resource name, and
    // getResourceName throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
