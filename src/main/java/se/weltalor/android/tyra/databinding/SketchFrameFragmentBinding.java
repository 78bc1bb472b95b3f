/*
 * Gives typed access to a frame screen made of a FrameLayout root, a BottomNavigationView and a
 * FragmentContainerView. The inflate overloads produce the root view and pass it to bind, which
 * requires both children to be present under it before building the holder. If either child is
 * missing, bind throws a NullPointerException naming that id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import se.weltalor.android.tyra.R;

public final class SketchFrameFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  private SketchFrameFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull BottomNavigationView bottomNavView,
      @NonNull FragmentContainerView fragmentContainerView) {
    this.rootView = rootView;
    this.bottomNavView = bottomNavView;
    this.fragmentContainerView = fragmentContainerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchFrameFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchFrameFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent only supplies layout params, and the
    // explicit addView below attaches the root, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.sketch_frame_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchFrameFragmentBinding bind(@NonNull View rootView) {
    int id;
    // bottom_nav_view is checked before fragment_container_view. When both are absent, the error
    // names bottom_nav_view.
    missingId: {
      id = R.id.bottom_nav_view;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      // Only reachable once both children were found. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new SketchFrameFragmentBinding((FrameLayout) rootView, bottomNavView,
          fragmentContainerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of id, which at this point is the id of the lookup
    // that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
