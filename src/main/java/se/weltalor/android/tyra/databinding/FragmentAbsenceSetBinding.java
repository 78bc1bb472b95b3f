/*
 * Wraps the absence set layout; the binding holds only its ConstraintLayout root and no child
 * views, and follows the same inflate-then-bind path as the other bindings.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.weltalor.android.tyra.R;

public final class FragmentAbsenceSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentAbsenceSetBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsenceSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsenceSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; attaching is left to
    // addView when asked.
    View root = inflater.inflate(R.layout.fragment_absence_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsenceSetBinding bind(@NonNull View rootView) {
    // The annotation is not checked at run time, so this explicit check makes a null root fail
    // here, instead of slipping through the cast, which accepts null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentAbsenceSetBinding((ConstraintLayout) rootView);
  }
}
