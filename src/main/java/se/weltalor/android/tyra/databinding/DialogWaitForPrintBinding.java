/*
 * Binds a small dialog layout with a header, a header image, a progress bar, a text view and a
 * button to typed fields. Either inflate overload inflates the layout, may attach it to a parent,
 * and passes the root to bind. bind checks the five child ids in order and either builds the
 * holder or throws naming the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogWaitForPrintBinding implements ViewBinding {
  /**
   * getRoot returns this; bind sets it by casting, so the root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TextView, so the layout may use any TextView subclass here; taps are handled by a
   * click listener set on it.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView text;

  /**
   * Only bind calls this, after all five children were found.
   */
  private DialogWaitForPrintBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button,
      @NonNull TextView header, @NonNull ImageView headerBackground,
      @NonNull ProgressBar progressBar, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.header = header;
    this.headerBackground = headerBackground;
    this.progressBar = progressBar;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaitForPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root whose layout parameters from the layout are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaitForPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attaching, so the call returns the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.dialog_wait_for_print, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaitForPrintBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Exits by return on success or by break with id set to the missing view, so the lines after
    // it run only for a failure.
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // ClassCastException if the root is not a ConstraintLayout.
      return new DialogWaitForPrintBinding((ConstraintLayout) rootView, button, header,
          headerBackground, progressBar, text);
    }
    // If button and text are both missing, only button is named, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
