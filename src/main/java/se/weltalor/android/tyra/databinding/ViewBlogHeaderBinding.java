/*
 * Binds the view_blog_header layout, whose root is a ConstraintLayout, to nine typed child view
 * fields. inflate builds the tree and hands its root to bind. bind finds each child by ID, from
 * event_date_icon through type_icon, and throws as soon as one is absent, so a returned binding
 * never holds a null field. Callers read the public fields and getRoot; nothing here changes the
 * views.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewBlogHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eventDateIcon;

  @NonNull
  public final TextView eventDateLabel;

  @NonNull
  public final ImageView posterImage;

  @NonNull
  public final TextView posterName;

  @NonNull
  public final TextView publishDate;

  /**
   * A ConstraintLayout Flow helper; it arranges the views it references and is looked up by ID
   * like any other child.
   */
  @NonNull
  public final Flow publishFlow;

  @NonNull
  public final ImageView seperator;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView typeIcon;

  private ViewBlogHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView eventDateIcon, @NonNull TextView eventDateLabel,
      @NonNull ImageView posterImage, @NonNull TextView posterName, @NonNull TextView publishDate,
      @NonNull Flow publishFlow, @NonNull ImageView seperator, @NonNull TextView title,
      @NonNull ImageView typeIcon) {
    this.rootView = rootView;
    this.eventDateIcon = eventDateIcon;
    this.eventDateLabel = eventDateLabel;
    this.posterImage = posterImage;
    this.posterName = posterName;
    this.publishDate = publishDate;
    this.publishFlow = publishFlow;
    this.seperator = seperator;
    this.title = title;
    this.typeIcon = typeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBlogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout params from any container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBlogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build matching layout params. Attaching is done
    // separately below, so root is always the layout's own root view.
    View root = inflater.inflate(R.layout.view_blog_header, parent, false);
    // Requires a non-null parent when true; a null parent here ends in NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBlogHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this block with id still set to the ID that
    // failed, which skips the return.
    missingId: {
      id = R.id.event_date_icon;
      ImageView eventDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventDateIcon == null) {
        break missingId;
      }

      id = R.id.event_date_label;
      TextView eventDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventDateLabel == null) {
        break missingId;
      }

      id = R.id.poster_image;
      ImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.poster_name;
      TextView posterName = ViewBindings.findChildViewById(rootView, id);
      if (posterName == null) {
        break missingId;
      }

      id = R.id.publish_date;
      TextView publishDate = ViewBindings.findChildViewById(rootView, id);
      if (publishDate == null) {
        break missingId;
      }

      id = R.id.publish_flow;
      // The Flow is found like the other children, so the layout must give it the publish_flow ID.
      Flow publishFlow = ViewBindings.findChildViewById(rootView, id);
      if (publishFlow == null) {
        break missingId;
      }

      id = R.id.seperator;
      ImageView seperator = ViewBindings.findChildViewById(rootView, id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type_icon;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ViewBlogHeaderBinding((ConstraintLayout) rootView, eventDateIcon, eventDateLabel,
          posterImage, posterName, publishDate, publishFlow, seperator, title, typeIcon);
    }
    // getResourceName maps the ID back to its package:type/name form, for example
    // se.weltalor.android.tyra:id/title if the title lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
