/*
 * Binds one notes_overview_item card: a MaterialCardView root with six text views and nine image
 * views. bind looks each one up exactly once, so callers read final fields instead of searching
 * the view tree again. Any absent child stops binding with an exception naming it. inflate is the
 * usual entry point and ends in bind. getRoot returns the card itself, typed as MaterialCardView.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class NotesOverviewItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView archivedLabel;

  @NonNull
  public final ImageView arrowFwdIcon;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView favoriteLabel;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final TextView recipientSeen;

  @NonNull
  public final TextView repliesCount;

  @NonNull
  public final ImageView repliesIcon;

  @NonNull
  public final TextView topic;

  @NonNull
  public final ImageView unreadIcon;

  @NonNull
  public final TextView updated;

  /**
   * Takes all fifteen views by position, with nine sharing the ImageView type. If the constructor
   * call in bind listed two of them in swapped order it would still compile and silently wire the
   * wrong views. That call must keep exactly this order.
   */
  private NotesOverviewItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView archivedLabel, @NonNull ImageView arrowFwdIcon,
      @NonNull ImageView audioIcon, @NonNull TextView content, @NonNull ImageView favoriteLabel,
      @NonNull ImageView imageIcon, @NonNull ImageView lockIcon, @NonNull ImageView menuButton,
      @NonNull TextView moreTv, @NonNull TextView recipientSeen, @NonNull TextView repliesCount,
      @NonNull ImageView repliesIcon, @NonNull TextView topic, @NonNull ImageView unreadIcon,
      @NonNull TextView updated) {
    this.rootView = rootView;
    this.archivedLabel = archivedLabel;
    this.arrowFwdIcon = arrowFwdIcon;
    this.audioIcon = audioIcon;
    this.content = content;
    this.favoriteLabel = favoriteLabel;
    this.imageIcon = imageIcon;
    this.lockIcon = lockIcon;
    this.menuButton = menuButton;
    this.moreTv = moreTv;
    this.recipientSeen = recipientSeen;
    this.repliesCount = repliesCount;
    this.repliesIcon = repliesIcon;
    this.topic = topic;
    this.unreadIcon = unreadIcon;
    this.updated = updated;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the card no layout parameters from a container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the card's layout parameters here. The attaching happens
    // below and requires a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.notes_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesOverviewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Fifteen lookups run in alphabetical id order, and the first absent child breaks out with id
    // still naming it. Example: if only unread_icon is missing, thirteen lookups succeed and the
    // fourteenth sets id to R.id.unread_icon and breaks. The message names unread_icon and updated
    // is never searched.
    missingId: {
      id = R.id.archived_label;
      // Each typed assignment casts the found view. A child with this id but a class other than
      // ImageView throws ClassCastException rather than the missing-view exception.
      ImageView archivedLabel = ViewBindings.findChildViewById(rootView, id);
      if (archivedLabel == null) {
        break missingId;
      }

      id = R.id.arrow_fwd_icon;
      ImageView arrowFwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowFwdIcon == null) {
        break missingId;
      }

      id = R.id.audio_icon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.favorite_label;
      ImageView favoriteLabel = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLabel == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.recipient_seen;
      TextView recipientSeen = ViewBindings.findChildViewById(rootView, id);
      if (recipientSeen == null) {
        break missingId;
      }

      id = R.id.replies_count;
      TextView repliesCount = ViewBindings.findChildViewById(rootView, id);
      if (repliesCount == null) {
        break missingId;
      }

      id = R.id.replies_icon;
      ImageView repliesIcon = ViewBindings.findChildViewById(rootView, id);
      if (repliesIcon == null) {
        break missingId;
      }

      id = R.id.topic;
      TextView topic = ViewBindings.findChildViewById(rootView, id);
      if (topic == null) {
        break missingId;
      }

      id = R.id.unread_icon;
      ImageView unreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadIcon == null) {
        break missingId;
      }

      id = R.id.updated;
      TextView updated = ViewBindings.findChildViewById(rootView, id);
      if (updated == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root cast throws
      // ClassCastException if the card is not a MaterialCardView.
      return new NotesOverviewItemBinding((MaterialCardView) rootView, archivedLabel, arrowFwdIcon,
          audioIcon, content, favoriteLabel, imageIcon, lockIcon, menuButton, moreTv,
          recipientSeen, repliesCount, repliesIcon, topic, unreadIcon, updated);
    }
    // Uses the root's resources to turn the id into a name such as package:id/unread_icon. The
    // exception message then shows the layout problem instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
