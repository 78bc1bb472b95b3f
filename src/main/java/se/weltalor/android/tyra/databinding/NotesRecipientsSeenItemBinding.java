/*
 * Binds one notes_recipients_seen_item: a ConstraintLayout root with an image, an initials text
 * and a second image, white_alpha_view. inflate creates the layout and bind finds the three
 * children. bind returns a binding only when all are present, and otherwise throws with the
 * missing view's resource name.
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

public final class NotesRecipientsSeenItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView initials;

  @NonNull
  public final ImageView whiteAlphaView;

  /**
   * Private, with bind as the sole caller, so every instance holds three non-null views.
   */
  private NotesRecipientsSeenItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView initials, @NonNull ImageView whiteAlphaView) {
    this.rootView = rootView;
    this.image = image;
    this.initials = initials;
    this.whiteAlphaView = whiteAlphaView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesRecipientsSeenItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesRecipientsSeenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout parameters here. The addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notes_recipients_seen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesRecipientsSeenItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // R.id.image and R.id.initials are shared with other row layouts, but lookup is confined to
    // this root, so only views inside this row match. If only white_alpha_view is absent, two
    // lookups succeed and the message names white_alpha_view.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.initials;
      TextView initials = ViewBindings.findChildViewById(rootView, id);
      if (initials == null) {
        break missingId;
      }

      id = R.id.white_alpha_view;
      ImageView whiteAlphaView = ViewBindings.findChildViewById(rootView, id);
      if (whiteAlphaView == null) {
        break missingId;
      }

      // If the root passed to bind is not a ConstraintLayout, this cast throws ClassCastException.
      return new NotesRecipientsSeenItemBinding((ConstraintLayout) rootView, image, initials,
          whiteAlphaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
