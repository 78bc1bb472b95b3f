/*
 * Binds the item_edit_image_event_options_dialog layout: a LinearLayout root holding three
 * required TextViews, deleteButton, setImageButton and setPdfButton. Both inflate overloads create
 * the view and pass it to bind. bind checks the three ids in alphabetical order and builds the
 * binding only if all are present; otherwise it throws naming the first one absent.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ItemEditImageEventOptionsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so only TextView methods are available on these three fields without a
   * cast.
   */
  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView setImageButton;

  @NonNull
  public final TextView setPdfButton;

  private ItemEditImageEventOptionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteButton, @NonNull TextView setImageButton,
      @NonNull TextView setPdfButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.setImageButton = setImageButton;
    this.setPdfButton = setPdfButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditImageEventOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditImageEventOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_edit_image_event_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditImageEventOptionsDialogBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // If delete_button is absent, the message names it even when the other two ids are also
      // missing, because the search stops at the first one absent.
      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.set_image_button;
      TextView setImageButton = ViewBindings.findChildViewById(rootView, id);
      if (setImageButton == null) {
        break missingId;
      }

      id = R.id.set_pdf_button;
      TextView setPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (setPdfButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, matching getRoot's return type.
      return new ItemEditImageEventOptionsDialogBinding((LinearLayout) rootView, deleteButton,
          setImageButton, setPdfButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
