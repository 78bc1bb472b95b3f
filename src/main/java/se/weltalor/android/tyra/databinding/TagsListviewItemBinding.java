/*
 * Binds the tags_listview_item layout to typed fields: an arrow icon, three text views, a card,
 * two nested ConstraintLayouts and a Flow helper. inflate loads the layout and calls bind. bind
 * looks up all eight children by id in a fixed order, and the first absent one stops it with an
 * exception naming that id. A binding is built only when all eight are found, so none of its views
 * is ever null.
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

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class TagsListviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowFwd;

  @NonNull
  public final TextView categoryHeader;

  @NonNull
  public final TextView categoryParenthesesValue;

  /**
   * A ConstraintLayout found by id below the root; it is a different view from rootView, which
   * bind takes as given rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout eventCardConstraintLayout;

  @NonNull
  public final MaterialCardView tagsCardView;

  @NonNull
  public final ConstraintLayout tagsConstraintLayout;

  /**
   * Flow is a ConstraintLayout virtual layout: it draws nothing and positions the views it
   * references in a chain or wrapping rows.
   */
  @NonNull
  public final Flow tagsFlow;

  @NonNull
  public final TextView typeStringHeader;

  /**
   * Private; bind supplies every argument after its null check.
   */
  private TagsListviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowFwd,
      @NonNull TextView categoryHeader, @NonNull TextView categoryParenthesesValue,
      @NonNull ConstraintLayout eventCardConstraintLayout,
      @NonNull MaterialCardView tagsCardView, @NonNull ConstraintLayout tagsConstraintLayout,
      @NonNull Flow tagsFlow, @NonNull TextView typeStringHeader) {
    this.rootView = rootView;
    this.arrowFwd = arrowFwd;
    this.categoryHeader = categoryHeader;
    this.categoryParenthesesValue = categoryParenthesesValue;
    this.eventCardConstraintLayout = eventCardConstraintLayout;
    this.tagsCardView = tagsCardView;
    this.tagsConstraintLayout = tagsConstraintLayout;
    this.tagsFlow = tagsFlow;
    this.typeStringHeader = typeStringHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagsListviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutParams for the root are not built at inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagsListviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the result is the item's own root and not the parent; the
    // parent, if any, is used only to build LayoutParams.
    View root = inflater.inflate(R.layout.tags_listview_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagsListviewItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in order; the first missing one is reported by name.
    int id;
    // Lookups run in the order listed; a break leaves id on the failing one and skips the return.
    missingId: {
      id = R.id.arrow_fwd;
      ImageView arrowFwd = ViewBindings.findChildViewById(rootView, id);
      if (arrowFwd == null) {
        break missingId;
      }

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

      id = R.id.event_card_constraint_layout;
      ConstraintLayout eventCardConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventCardConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tags_card_view;
      MaterialCardView tagsCardView = ViewBindings.findChildViewById(rootView, id);
      if (tagsCardView == null) {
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

      id = R.id.type_string_header;
      TextView typeStringHeader = ViewBindings.findChildViewById(rootView, id);
      if (typeStringHeader == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout, or ClassCastException is thrown even
      // though all eight children were found.
      return new TagsListviewItemBinding((ConstraintLayout) rootView, arrowFwd, categoryHeader,
          categoryParenthesesValue, eventCardConstraintLayout, tagsCardView, tagsConstraintLayout,
          tagsFlow, typeStringHeader);
    }
    // Example: with arrow_fwd and category_header present but category_parentheses_value absent,
    // id is R.id.category_parentheses_value and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
