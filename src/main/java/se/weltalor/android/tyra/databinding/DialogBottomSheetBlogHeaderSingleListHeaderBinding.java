/*
 * Binds the four child views of the dialog_bottom_sheet_blog_header_single_list_header layout to
 * typed fields. The inflate overloads build the tree and pass its root to bind. bind finds each
 * view by ID in field order; the first missing one stops it with a NullPointerException that names
 * that view's resource. Otherwise it casts the root to ConstraintLayout and builds the binding
 * with every field non-null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.BlogHeaderView;

import se.weltalor.android.tyra.R;

public final class DialogBottomSheetBlogHeaderSingleListHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BlogHeaderView blogHeader;

  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final TextView header;

  @NonNull
  public final RecyclerView list;

  private DialogBottomSheetBlogHeaderSingleListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlogHeaderView blogHeader, @NonNull ImageView copyButton, @NonNull TextView header,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.blogHeader = blogHeader;
    this.copyButton = copyButton;
    this.header = header;
    this.list = list;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomSheetBlogHeaderSingleListHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true; otherwise parent only supplies
   * layout params and the view is attached by the separate addView call.
   */
  @NonNull
  public static DialogBottomSheetBlogHeaderSingleListHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bottom_sheet_blog_header_single_list_header,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomSheetBlogHeaderSingleListHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A break leaves id holding the failed lookup; for example, if copy_button is absent, the
    // message names copy_button, and header and list are never searched.
    missingId: {
      id = R.id.blog_header;
      BlogHeaderView blogHeader = ViewBindings.findChildViewById(rootView, id);
      if (blogHeader == null) {
        break missingId;
      }

      id = R.id.copy_button;
      ImageView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout or this cast throws ClassCastException after all four
      // lookups succeed.
      return new DialogBottomSheetBlogHeaderSingleListHeaderBinding((ConstraintLayout) rootView,
          blogHeader, copyButton, header, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
