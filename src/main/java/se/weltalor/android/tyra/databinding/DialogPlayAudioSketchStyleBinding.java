/*
 * Binds the dialog_play_audio_sketch_style layout, giving typed, final access to its root
 * ConstraintLayout and seven children: a header image, a card, an icon, a circular progress
 * indicator, a timer label, a Slider and a title. Both inflate overloads inflate the layout
 * without letting the inflater attach it, optionally add it to parent, and pass the root to bind.
 * bind resolves every child by id in one pass and throws on the first one it cannot find, so a
 * returned binding always has all seven views.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.slider.Slider;

import se.weltalor.android.tyra.R;

/**
 * Has the same field names and types as DialogPlayAudioBinding but reads its own layout, so the
 * two bindings are separate classes and a value of one cannot be used where the other is expected.
 */
public final class DialogPlayAudioSketchStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final MaterialCardView playerHolder;

  @NonNull
  public final ImageView playingIcon;

  @NonNull
  public final CircularProgressIndicator playingProgress;

  @NonNull
  public final TextView playingTimerLabel;

  @NonNull
  public final Slider seekBar;

  @NonNull
  public final TextView title;

  private DialogPlayAudioSketchStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headerBackground, @NonNull MaterialCardView playerHolder,
      @NonNull ImageView playingIcon, @NonNull CircularProgressIndicator playingProgress,
      @NonNull TextView playingTimerLabel, @NonNull Slider seekBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.headerBackground = headerBackground;
    this.playerHolder = playerHolder;
    this.playingIcon = playingIcon;
    this.playingProgress = playingProgress;
    this.playingTimerLabel = playingTimerLabel;
    this.seekBar = seekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout given to bind, so the caller gets that exact view.
    return rootView;
  }

  @NonNull
  public static DialogPlayAudioSketchStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlayAudioSketchStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root; passing true would
    // return parent, and bind would then search the wrong tree and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_play_audio_sketch_style, parent, false);
    // Calling this with true and a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlayAudioSketchStyleBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id set.
    int id;
    // Each step assigns id first and breaks on null, so later lookups are skipped. If
    // playing_progress is missing, header_background, player_holder and playing_icon are found,
    // and id holds R.id.playing_progress when the block is left.
    missingId: {
      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.player_holder;
      MaterialCardView playerHolder = ViewBindings.findChildViewById(rootView, id);
      if (playerHolder == null) {
        break missingId;
      }

      id = R.id.playing_icon;
      ImageView playingIcon = ViewBindings.findChildViewById(rootView, id);
      if (playingIcon == null) {
        break missingId;
      }

      id = R.id.playing_progress;
      CircularProgressIndicator playingProgress = ViewBindings.findChildViewById(rootView, id);
      if (playingProgress == null) {
        break missingId;
      }

      id = R.id.playing_timer_label;
      TextView playingTimerLabel = ViewBindings.findChildViewById(rootView, id);
      if (playingTimerLabel == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      Slider seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The root must be a ConstraintLayout, or the cast
      // throws ClassCastException.
      return new DialogPlayAudioSketchStyleBinding((ConstraintLayout) rootView, headerBackground,
          playerHolder, playingIcon, playingProgress, playingTimerLabel, seekBar, title);
    }
    // getResourceName converts the remaining id into a readable name, so the failure reports which
    // view the layout lacks instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
