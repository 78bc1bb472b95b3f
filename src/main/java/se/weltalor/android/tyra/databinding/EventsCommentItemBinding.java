/*
 * Gives typed access to the five child views of a comment item whose root is a MaterialCardView,
 * built either by inflating its layout or by binding an existing root. bind looks up each view by
 * id in a fixed order and returns a binding only when all are present. Otherwise it throws, naming
 * the first missing id.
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

public final class EventsCommentItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView commentContentTv;

  @NonNull
  public final TextView commentTimeTv;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView nameTv;

  private EventsCommentItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView commentContentTv, @NonNull TextView commentTimeTv, @NonNull ImageView image,
      @NonNull ImageView menuButton, @NonNull TextView nameTv) {
    this.rootView = rootView;
    this.commentContentTv = commentContentTv;
    this.commentTimeTv = commentTimeTv;
    this.image = image;
    this.menuButton = menuButton;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent supplies only the layout params; attachment, if
    // requested, is the explicit addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.events_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsCommentItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up. Example: if menu_button is absent, the first three
    // lookups succeed and the break leaves id equal to R.id.menu_button, which the exception then
    // names.
    missingId: {
      id = R.id.comment_content_tv;
      TextView commentContentTv = ViewBindings.findChildViewById(rootView, id);
      if (commentContentTv == null) {
        break missingId;
      }

      id = R.id.comment_time_tv;
      TextView commentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (commentTimeTv == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only after every child lookup succeeds; a root of
      // another type throws ClassCastException here.
      return new EventsCommentItemBinding((MaterialCardView) rootView, commentContentTv,
          commentTimeTv, image, menuButton, nameTv);
    }
    // Converts the id still held after the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
