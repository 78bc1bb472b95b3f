/*
 * Binds the blog_port_layout views to typed fields. Both inflate overloads inflate the layout
 * without attaching it, add the root to the parent only on request, and hand the root to bind.
 * bind looks up each child by id in turn and throws NullPointerException naming the first one
 * missing, so a returned binding has every field set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * View binding for blog_port_layout: the blog or portfolio feed list with its empty view.
 */
public final class BlogPortLayoutBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout's root element must be a FrameLayout or a
   * ClassCastException follows.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final RecyclerView list;

  private BlogPortLayoutBinding(@NonNull FrameLayout rootView, @NonNull EmptyResultView emptyView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlogPortLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlogPortLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding by hand returns the inflated root; inflating with
    // attach true would return the parent instead.
    View root = inflater.inflate(R.layout.blog_port_layout, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlogPortLayoutBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new BlogPortLayoutBinding((FrameLayout) rootView, emptyView, list);
    }
    // getResourceName gives the full name, package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
