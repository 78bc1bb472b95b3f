/*
 * Binds the three child views of the super_children_may_not_appear_in_class_list_fragment layout
 * to final fields. Unlike the sibling bindings, it expects a FrameLayout root. inflate builds the
 * tree without attaching it, optionally adds it to a parent, then calls bind. bind returns a
 * binding only when all three ids resolve under the root; otherwise it throws a
 * NullPointerException naming the first id not found.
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
import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class SuperChildrenMayNotAppearInClassListFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final EmptyResultView superChangeAppearChildrenEmptyView;

  @NonNull
  public final ProgressWheel superChildrenMayNotAppearInClassListProgWheel;

  private SuperChildrenMayNotAppearInClassListFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerview,
      @NonNull EmptyResultView superChangeAppearChildrenEmptyView,
      @NonNull ProgressWheel superChildrenMayNotAppearInClassListProgWheel) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.superChangeAppearChildrenEmptyView = superChangeAppearChildrenEmptyView;
    this.superChildrenMayNotAppearInClassListProgWheel = superChildrenMayNotAppearInClassListProgWheel;
  }

  /**
   * Returns the FrameLayout stored by bind; the layout's root element must therefore be a
   * FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperChildrenMayNotAppearInClassListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false lets the inflater size the root for parent while still
   * returning the root itself for bind. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static SuperChildrenMayNotAppearInClassListFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.super_children_may_not_appear_in_class_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperChildrenMayNotAppearInClassListFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error message.
    int id;
    // Order decides which id is reported. For example, with recyclerview found and both others
    // absent, id is left at the empty view's id, and the wheel is never looked up.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.super_change_appear_children_empty_view;
      EmptyResultView superChangeAppearChildrenEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (superChangeAppearChildrenEmptyView == null) {
        break missingId;
      }

      id = R.id.super_children_may_not_appear_in_class_list_prog_wheel;
      ProgressWheel superChildrenMayNotAppearInClassListProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (superChildrenMayNotAppearInClassListProgWheel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a non-FrameLayout root fails this cast with
      // ClassCastException.
      return new SuperChildrenMayNotAppearInClassListFragmentBinding((FrameLayout) rootView,
          recyclerview, superChangeAppearChildrenEmptyView,
          superChildrenMayNotAppearInClassListProgWheel);
    }
    // Resolves the failing id to its resource name, or throws Resources.NotFoundException if the
    // id is unknown to rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
