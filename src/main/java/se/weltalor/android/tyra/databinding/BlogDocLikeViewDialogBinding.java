/*
 * Binds the blog_doc_like_view_dialog layout to final typed fields. Its MaterialCardView root
 * holds a close button, an EmptyResultView, a header text view, a progress bar, an icon image and
 * a RecyclerView. A caller gets an instance only through inflate or bind. inflate builds the view
 * tree from the layout resource and delegates to bind, which checks that all six children exist
 * before calling the private constructor. The root is reached through getRoot, typed as
 * MaterialCardView.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class BlogDocLikeViewDialogBinding implements ViewBinding {
  /**
   * Private; getRoot is its only accessor.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final EmptyResultView emptyLabel;

  @NonNull
  public final TextView header;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView selfEmoteIcon;

  @NonNull
  public final RecyclerView userList;

  private BlogDocLikeViewDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton closeButton, @NonNull EmptyResultView emptyLabel,
      @NonNull TextView header, @NonNull ProgressBar progressBar,
      @NonNull ImageView selfEmoteIcon, @NonNull RecyclerView userList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.emptyLabel = emptyLabel;
    this.header = header;
    this.progressBar = progressBar;
    this.selfEmoteIcon = selfEmoteIcon;
    this.userList = userList;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogDocLikeViewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogDocLikeViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false so inflate returns the card root itself, which bind casts below.
    View root = inflater.inflate(R.layout.blog_doc_like_view_dialog, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogDocLikeViewDialogBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception.
    int id;
    // Six lookups run in order: close_button, empty_label, header, progress_bar, self_emote_icon,
    // user_list. The first null breaks to the error path, so a layout missing both header and
    // user_list reports only header.
    missingId: {
      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.empty_label;
      EmptyResultView emptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyLabel == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.self_emote_icon;
      ImageView selfEmoteIcon = ViewBindings.findChildViewById(rootView, id);
      if (selfEmoteIcon == null) {
        break missingId;
      }

      id = R.id.user_list;
      RecyclerView userList = ViewBindings.findChildViewById(rootView, id);
      if (userList == null) {
        break missingId;
      }

      // Requires the root to be a MaterialCardView, otherwise the cast throws ClassCastException.
      return new BlogDocLikeViewDialogBinding((MaterialCardView) rootView, closeButton, emptyLabel,
          header, progressBar, selfEmoteIcon, userList);
    }
    // id here is the first missing view's id; getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
