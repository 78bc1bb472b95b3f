/*
 * Gives typed access to seven child views of the viewholder_mediaitem layout, among them a
 * MaterialCardView, a ProgressBar and four ImageViews, under a ConstraintLayout root. inflate
 * builds the tree and passes it to bind, and bind can also wrap a tree inflated elsewhere. bind
 * looks the children up in a fixed order, stops at the first absent one and throws
 * NullPointerException naming it, so every field of a returned instance is non-null.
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

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ViewholderMediaitemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioDuration;

  @NonNull
  public final ImageView audioImage;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar isLoading;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView warningLabel;

  private ViewholderMediaitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioDuration, @NonNull ImageView audioImage, @NonNull MaterialCardView card,
      @NonNull ImageView image, @NonNull ProgressBar isLoading, @NonNull ImageView playIcon,
      @NonNull ImageView warningLabel) {
    this.rootView = rootView;
    this.audioDuration = audioDuration;
    this.audioImage = audioImage;
    this.card = card;
    this.image = image;
    this.isLoading = isLoading;
    this.playIcon = playIcon;
    this.warningLabel = warningLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderMediaitemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderMediaitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root without attaching it;
    // addView below does the attaching, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.viewholder_mediaitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderMediaitemBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before each lookup, leaving the block at any break leaves id equal
    // to the id that returned null; for example a missing play_icon leaves id as R.id.play_icon.
    missingId: {
      id = R.id.audio_duration;
      TextView audioDuration = ViewBindings.findChildViewById(rootView, id);
      if (audioDuration == null) {
        break missingId;
      }

      id = R.id.audio_image;
      ImageView audioImage = ViewBindings.findChildViewById(rootView, id);
      if (audioImage == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.is_loading;
      ProgressBar isLoading = ViewBindings.findChildViewById(rootView, id);
      if (isLoading == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.warning_label;
      ImageView warningLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException for any other root type.
      return new ViewholderMediaitemBinding((ConstraintLayout) rootView, audioDuration, audioImage,
          card, image, isLoading, playIcon, warningLabel);
    }
    // getResourceName expands the int id into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
