/*
 * Binds the view_date_small card layout: three children found by ID, plus the root card itself,
 * which is exposed both through getRoot and as returnContainer. inflate creates the tree, and bind
 * resolves the children, throwing on the first one that is absent.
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

public final class ViewDateSmallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView headerBackground;

  @NonNull
  public final TextView main;

  /**
   * The same object as the root; it is not a separate child view.
   */
  @NonNull
  public final MaterialCardView returnContainer;

  private ViewDateSmallBinding(@NonNull MaterialCardView rootView, @NonNull TextView header,
      @NonNull ImageView headerBackground, @NonNull TextView main,
      @NonNull MaterialCardView returnContainer) {
    this.rootView = rootView;
    this.header = header;
    this.headerBackground = headerBackground;
    this.main = main;
    this.returnContainer = returnContainer;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDateSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDateSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the card itself. When attachToParent is
    // true, the card is added afterwards to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.view_date_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDateSmallBinding bind(@NonNull View rootView) {
    int id;
    // A missing header, header_background or main, checked in that order, exits this block with id
    // naming the one that failed.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_background;
      ImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.main;
      TextView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Filled from rootView instead of a lookup, because findChildViewById only searches below
      // the root and would not find the root's own view.
      MaterialCardView returnContainer = (MaterialCardView) rootView;

      return new ViewDateSmallBinding((MaterialCardView) rootView, header, headerBackground, main,
          returnContainer);
    }
    // Only reached after a break, so id is the ID of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
