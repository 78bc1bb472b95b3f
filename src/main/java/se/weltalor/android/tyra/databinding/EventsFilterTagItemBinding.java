/*
 * Holds typed references to the views of the events_filter_tag_item layout: a ConstraintLayout
 * root with two TextViews, an inner ConstraintLayout and a Flow helper. Both inflate overloads
 * create the view and hand it to bind, and callers with an existing view can call bind directly.
 * bind looks up every required child by ID and only then calls the private constructor, so a
 * binding either has all five references set or is never created.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsFilterTagItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryHeader;

  @NonNull
  public final TextView categoryParenthesesValue;

  @NonNull
  public final ConstraintLayout tagsConstraintLayout;

  @NonNull
  public final Flow tagsFlow;

  private EventsFilterTagItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryHeader, @NonNull TextView categoryParenthesesValue,
      @NonNull ConstraintLayout tagsConstraintLayout, @NonNull Flow tagsFlow) {
    this.rootView = rootView;
    this.categoryHeader = categoryHeader;
    this.categoryParenthesesValue = categoryParenthesesValue;
    this.tagsConstraintLayout = tagsConstraintLayout;
    this.tagsFlow = tagsFlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsFilterTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsFilterTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards lets parent supply layout
    // parameters while the returned root stays the inflated view rather than parent; passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.events_filter_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsFilterTagItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it still holds the
    // first ID that was not found; e.g. if category_header is found but category_parentheses_value
    // is not, the message names category_parentheses_value and the last two IDs are never
    // searched.
    missingId: {
      id = R.id.category_header;
      TextView categoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (categoryHeader == null) {
        break missingId;
      }

      id = R.id.category_parentheses_value;
      TextView categoryParenthesesValue = ViewBindings.findChildViewById(rootView, id);
      if (categoryParenthesesValue == null) {
        break missingId;
      }

      id = R.id.tags_constraint_layout;
      ConstraintLayout tagsConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tags_flow;
      Flow tagsFlow = ViewBindings.findChildViewById(rootView, id);
      if (tagsFlow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of another type throws
      // ClassCastException here.
      return new EventsFilterTagItemBinding((ConstraintLayout) rootView, categoryHeader,
          categoryParenthesesValue, tagsConstraintLayout, tagsFlow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
