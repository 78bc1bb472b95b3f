/*
 * Binds the viewholder_audio_item_small layout in the same way as the big variant: a FrameLayout
 * root, a label and a play icon. inflate passes the new root to bind, which needs both children
 * present and otherwise throws, naming the missing one.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderAudioItemSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView playIcon;

  private ViewholderAudioItemSmallBinding(@NonNull FrameLayout rootView, @NonNull TextView label,
      @NonNull ImageView playIcon) {
    this.rootView = rootView;
    this.label = label;
    this.playIcon = playIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderAudioItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the returned FrameLayout has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderAudioItemSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attaching, the addView call below is the only thing that attaches the root; the
    // inflater itself never does.
    View root = inflater.inflate(R.layout.viewholder_audio_item_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderAudioItemSmallBinding bind(@NonNull View rootView) {
    int id;
    // If label is missing, play_icon is not looked up at all, and id then names label in the
    // message.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws.
      return new ViewholderAudioItemSmallBinding((FrameLayout) rootView, label, playIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
