/*
 * Binds the views of the events_file_list_item layout to typed fields so callers can reach them
 * without repeated lookups. Callers get an instance in one of two ways: an inflate overload builds
 * the layout and hands its root to bind, or they call bind on a view tree they already hold. bind
 * looks up nine required children in a fixed order. It then either returns a binding that holds
 * all of them and the ConstraintLayout root, or throws naming the first id it could not find.
 * Every field is final and set once in the private constructor, so a binding keeps the references
 * it was built with.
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

/**
 * A view binding class for the events_file_list_item layout file.
 */
public final class EventsFileListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to ConstraintLayout, so a root of any
   * other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioDuration;

  @NonNull
  public final ImageView audioImage;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar isLoading;

  @NonNull
  public final ImageView pdfImage;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView warningLabel;

  /**
   * Private, so instances come only from bind, which has already checked every view argument
   * against null.
   */
  private EventsFileListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioDuration, @NonNull ImageView audioImage,
      @NonNull MaterialCardView card, @NonNull TextView fileName, @NonNull ImageView image,
      @NonNull ProgressBar isLoading, @NonNull ImageView pdfImage, @NonNull ImageView playIcon,
      @NonNull ImageView warningLabel) {
    this.rootView = rootView;
    this.audioDuration = audioDuration;
    this.audioImage = audioImage;
    this.card = card;
    this.fileName = fileName;
    this.image = image;
    this.isLoading = isLoading;
    this.pdfImage = pdfImage;
    this.playIcon = playIcon;
    this.warningLabel = warningLabel;
  }

  /**
   * Declared as ConstraintLayout rather than View, so callers get the root with its concrete type
   * and need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsFileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to build layout
    // parameters from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsFileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout parameters
    // from the parent. The inflater then returns the inflated root rather than the parent, and
    // bind needs the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.events_file_list_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsFileListItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each step assigns id before searching, so after a break id still names the lookup that
    // failed; reaching the return means all nine were found.
    missingId: {
      id = R.id.audio_duration;
      // findChildViewById searches the views below rootView, not rootView itself.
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

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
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

      id = R.id.pdf_image;
      ImageView pdfImage = ViewBindings.findChildViewById(rootView, id);
      if (pdfImage == null) {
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

      return new EventsFileListItemBinding((ConstraintLayout) rootView, audioDuration, audioImage,
          card, fileName, image, isLoading, pdfImage, playIcon, warningLabel);
    }
    // For example, if audio_duration and audio_image are found but card is not, id is R.id.card
    // here and the message ends with that id's full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
