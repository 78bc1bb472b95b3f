/*
 * Binds the views of the blogg_filter_fragment layout: a RelativeLayout root holding a header, a
 * ProgressWheel and a RecyclerView. The header comes from an included layout, so instead of a
 * plain view it is exposed as an EventsListViewHeaderBinding, built by that class's own bind.
 * Instances are created by the same inflate-then-bind path as the other bindings, and a missing
 * view ends in an exception naming its id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class BloggFilterFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Wraps the view found under blog_filter_frag_header_view; the header's own child views are
   * reached through this nested binding rather than through fields here.
   */
  @NonNull
  public final EventsListViewHeaderBinding blogFilterFragHeaderView;

  @NonNull
  public final ProgressWheel blogFilterProgWheel;

  @NonNull
  public final RecyclerView blogFilterRecyclerView;

  private BloggFilterFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull EventsListViewHeaderBinding blogFilterFragHeaderView,
      @NonNull ProgressWheel blogFilterProgWheel,
      @NonNull RecyclerView blogFilterRecyclerView) {
    this.rootView = rootView;
    this.blogFilterFragHeaderView = blogFilterFragHeaderView;
    this.blogFilterProgWheel = blogFilterProgWheel;
    this.blogFilterRecyclerView = blogFilterRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BloggFilterFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BloggFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.blogg_filter_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BloggFilterFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.blog_filter_frag_header_view;
      // Found as a plain View because only the nested binding knows the header's inner structure
      // and types.
      View blogFilterFragHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (blogFilterFragHeaderView == null) {
        break missingId;
      }
      // The nested bind runs before the progress wheel and list are looked up, so any exception it
      // throws ends this bind at once and the lookups below never run.
      EventsListViewHeaderBinding binding_blogFilterFragHeaderView = EventsListViewHeaderBinding.bind(blogFilterFragHeaderView);

      id = R.id.blog_filter_prog_wheel;
      ProgressWheel blogFilterProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (blogFilterProgWheel == null) {
        break missingId;
      }

      id = R.id.blog_filter_recycler_view;
      RecyclerView blogFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (blogFilterRecyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed, even when all three lookups
      // have passed.
      return new BloggFilterFragmentBinding((RelativeLayout) rootView,
          binding_blogFilterFragHeaderView, blogFilterProgWheel, blogFilterRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
