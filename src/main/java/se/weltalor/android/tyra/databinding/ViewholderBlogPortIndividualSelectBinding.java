/*
 * Binds the viewholder_blog_port_individual_select layout to typed fields: a card, several text
 * views, an image, a radio button and a nested binding for an included date layout. Both inflate
 * overloads end in bind. bind checks each id in a fixed order and throws a NullPointerException
 * naming the first one that is missing, so a returned object never holds a null field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ViewholderBlogPortIndividualSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView blogPortCard;

  @NonNull
  public final TextView content;

  /**
   * Holds the binding of the included date layout, not a plain view. The date's child views are
   * reached through this object.
   */
  @NonNull
  public final ViewDateSmallBinding date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageMore;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView year;

  /**
   * Private, so bind is the only place instances are built, and only after every lookup has
   * succeeded.
   */
  private ViewholderBlogPortIndividualSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView blogPortCard, @NonNull TextView content,
      @NonNull ViewDateSmallBinding date, @NonNull ImageView image, @NonNull TextView imageMore,
      @NonNull RadioButton radioButton, @NonNull TextView title, @NonNull TextView year) {
    this.rootView = rootView;
    this.blogPortCard = blogPortCard;
    this.content = content;
    this.date = date;
    this.image = image;
    this.imageMore = imageMore;
    this.radioButton = radioButton;
    this.title = title;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderBlogPortIndividualSelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderBlogPortIndividualSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind always receives the new root. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.viewholder_blog_port_individual_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderBlogPortIndividualSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blog_port_card;
      MaterialCardView blogPortCard = ViewBindings.findChildViewById(rootView, id);
      if (blogPortCard == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The included layout is located as a plain View and then bound by
      // ViewDateSmallBinding.bind, which applies its own required-view checks. Any exception
      // thrown there leaves this method directly and skips the error lines at the end.
      id = R.id.date;
      View date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }
      ViewDateSmallBinding binding_date = ViewDateSmallBinding.bind(date);

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_more;
      TextView imageMore = ViewBindings.findChildViewById(rootView, id);
      if (imageMore == null) {
        break missingId;
      }

      id = R.id.radioButton;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after all
      // the lookups have succeeded.
      return new ViewholderBlogPortIndividualSelectBinding((ConstraintLayout) rootView,
          blogPortCard, content, binding_date, image, imageMore, radioButton, title, year);
    }
    // Converts the id that failed into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
