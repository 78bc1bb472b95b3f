/*
 * Wraps a color-columns screen whose root is a FrameLayout holding two LinearLayout columns, and
 * gives callers typed, final references to them. Both inflate overloads end in bind, which looks
 * up each column under the root and then either builds the holder or throws, naming the id it
 * could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class SketchColorsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout colorColumn1;

  @NonNull
  public final LinearLayout colorColumn2;

  private SketchColorsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout colorColumn1, @NonNull LinearLayout colorColumn2) {
    this.rootView = rootView;
    this.colorColumn1 = colorColumn1;
    this.colorColumn2 = colorColumn2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SketchColorsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root is inflated without layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SketchColorsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches here. The parent only shapes the root's layout params, and
    // attaching is done below. With attachToParent true, a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.sketch_colors_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SketchColorsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block and skips the constructor. Because id still holds
    // the id just tried, the exception below names that exact view.
    missingId: {
      id = R.id.color_column_1;
      LinearLayout colorColumn1 = ViewBindings.findChildViewById(rootView, id);
      if (colorColumn1 == null) {
        break missingId;
      }

      id = R.id.color_column_2;
      LinearLayout colorColumn2 = ViewBindings.findChildViewById(rootView, id);
      if (colorColumn2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new SketchColorsFragmentBinding((FrameLayout) rootView, colorColumn1, colorColumn2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only color_column_2 is absent, the first check passes, the second breaks
    // out, and the message ends with id/color_column_2.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
