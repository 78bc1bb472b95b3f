/*
 * Binds a text-styles screen through its FrameLayout root alone, with no child references. Both
 * inflate overloads inflate the layout and hand the root to bind, which only checks it for null
 * and casts it.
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

public final class SketchTextStylesFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SketchTextStylesFragmentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchTextStylesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchTextStylesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false keeps attaching under the caller's control. A true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.sketch_text_styles_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchTextStylesFragmentBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView. Without this check, the null would pass
    // the cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookups are made, so the only requirement on a non-null root is that it is a FrameLayout,
    // or ClassCastException follows.
    return new SketchTextStylesFragmentBinding((FrameLayout) rootView);
  }
}
