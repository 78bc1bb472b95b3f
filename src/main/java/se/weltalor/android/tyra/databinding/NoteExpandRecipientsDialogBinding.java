/*
 * Wraps the views of the note_expand_recipients_dialog layout: a card holding a button, a progress
 * bar, two text headers and a RecyclerView. Both inflate overloads create the layout and pass it
 * to bind. bind can also be called on a view inflated elsewhere. It resolves each child once and
 * returns a binding only when all five are present.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class NoteExpandRecipientsDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView readHeader;

  @NonNull
  public final TextView recipientHeader;

  @NonNull
  public final RecyclerView recipientsRecyclerView;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each field of a binding refers
   * to a real view.
   */
  private NoteExpandRecipientsDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton closeButton, @NonNull ProgressBar progressBar,
      @NonNull TextView readHeader, @NonNull TextView recipientHeader,
      @NonNull RecyclerView recipientsRecyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressBar = progressBar;
    this.readHeader = readHeader;
    this.recipientHeader = recipientHeader;
    this.recipientsRecyclerView = recipientsRecyclerView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the card gets no layout parameters from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static NoteExpandRecipientsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteExpandRecipientsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent shape the root's layout parameters, and the flag alone decides
    // attaching below. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.note_expand_recipients_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteExpandRecipientsDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks past the constructor call, and id still holds the view that failed.
    // Example: if read_header is absent, the first two lookups succeed, id equals
    // R.id.read_header, and recipient_header is never searched.
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.read_header;
      TextView readHeader = ViewBindings.findChildViewById(rootView, id);
      if (readHeader == null) {
        break missingId;
      }

      id = R.id.recipient_header;
      TextView recipientHeader = ViewBindings.findChildViewById(rootView, id);
      if (recipientHeader == null) {
        break missingId;
      }

      id = R.id.recipients_recycler_view;
      RecyclerView recipientsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recipientsRecyclerView == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView fails here with ClassCastException, not the
      // missing-view error.
      return new NoteExpandRecipientsDialogBinding((MaterialCardView) rootView, closeButton,
          progressBar, readHeader, recipientHeader, recipientsRecyclerView);
    }
    // Turns the integer id into a name such as package:id/read_header for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
