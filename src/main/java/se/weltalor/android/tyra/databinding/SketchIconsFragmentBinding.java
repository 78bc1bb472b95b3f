/*
 * Binds an icons screen that exposes only its FrameLayout root, with no child views. bind does no
 * lookups, so any FrameLayout root is accepted, and the inflate overloads simply produce that root
 * and wrap it.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.weltalor.android.tyra.R;

public final class SketchIconsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SketchIconsFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchIconsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchIconsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. The root is attached by addView below when
    // requested, and that call fails for a null parent.
    View root = inflater.inflate(R.layout.sketch_icons_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchIconsFragmentBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is rootView, instead of
    // letting the cast or the constructor accept null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-FrameLayout root throws ClassCastException here, since there are no children to
    // check first.
    return new SketchIconsFragmentBinding((FrameLayout) rootView);
  }
}
