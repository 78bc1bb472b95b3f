/*
 * Wraps an external link item layout, keeping references to its editButton image and its name and
 * url text views. inflate creates the views from the layout resource and passes the root to bind.
 * bind resolves the three children by id, in order, and throws on the first one absent.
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

import se.weltalor.android.tyra.R;

public final class ViewholderDocumentExternalLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView url;

  /**
   * Only bind calls this, after confirming each view was found.
   */
  private ViewholderDocumentExternalLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editButton, @NonNull TextView name, @NonNull TextView url) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.name = name;
    this.url = url;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderDocumentExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and attachToParent false; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderDocumentExternalLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_document_external_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderDocumentExternalLinkBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // A break skips the constructor call and falls through to the throw; with edit_button found
    // but name missing, id equals R.id.name at that point.
    missingId: {
      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      return new ViewholderDocumentExternalLinkBinding((ConstraintLayout) rootView, editButton,
          name, url);
    }
    // rootView's resources resolve the numeric id into the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
