/*
 * Binds the five child views of the events_created_activity_what_now_dialog layout, whose root is
 * a MaterialCardView, to typed final fields. inflate builds the layout and passes the root to
 * bind. bind looks up each child by id in order and, if one is missing, throws an exception naming
 * the first missing id before any binding is created.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsCreatedActivityWhatNowDialogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton againButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Called only from bind, after all five views were found; againButton and doneButton share a
   * type, so their argument order must match this list.
   */
  private EventsCreatedActivityWhatNowDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton againButton, @NonNull MaterialButton doneButton,
      @NonNull TextView header, @NonNull TextView messageTv, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.againButton = againButton;
    this.doneButton = doneButton;
    this.header = header;
    this.messageTv = messageTv;
    this.progressBar = progressBar;
  }

  /**
   * Narrows the return type to MaterialCardView, the type bind casts the root to; a root of
   * another type fails at that cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCreatedActivityWhatNowDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCreatedActivityWhatNowDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params and attaching is done below; that step requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.events_created_activity_what_now_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCreatedActivityWhatNowDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A break leaves this block with id holding the failed lookup and skips the return: if only
    // progress_bar were absent, the message would name progress_bar after the four earlier lookups
    // had succeeded.
    missingId: {
      id = R.id.again_button;
      MaterialButton againButton = ViewBindings.findChildViewById(rootView, id);
      if (againButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new EventsCreatedActivityWhatNowDialogBinding((MaterialCardView) rootView, againButton,
          doneButton, header, messageTv, progressBar);
    }
    // getResourceName gives the id's package:type/name string, so the exception names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
