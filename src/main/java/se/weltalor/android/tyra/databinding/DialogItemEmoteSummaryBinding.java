/*
 * Wraps one inflated row layout so callers reach its picture and name views through fields instead
 * of repeated lookups. Both inflate overloads end in bind, and bind can also take a view inflated
 * elsewhere. bind looks up each required child in a fixed order and builds the object only when
 * all of them are found, so an instance never holds a null field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

/**
 * View binding for dialog_item_emote_summary: one person who reacted, with picture and name.
 */
public final class DialogItemEmoteSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView emoteDialogUserImage;

  @NonNull
  public final TextView name;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * checked for null.
   */
  private DialogItemEmoteSummaryBinding(@NonNull LinearLayout rootView, @NonNull ImageView emoteDialogUserImage, @NonNull TextView name) {
    this.rootView = rootView;
    this.emoteDialogUserImage = emoteDialogUserImage;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemEmoteSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemEmoteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches by hand below, so a given parent still supplies layout params
    // while attaching follows attachToParent alone; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.dialog_item_emote_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemEmoteSummaryBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.emote_dialog_user_image;
      ImageView emoteDialogUserImage = ViewBindings.findChildViewById(rootView, id);
      if (emoteDialogUserImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new DialogItemEmoteSummaryBinding((LinearLayout) rootView, emoteDialogUserImage, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
