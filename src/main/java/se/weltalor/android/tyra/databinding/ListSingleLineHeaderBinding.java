/*
 * Binds the list_single_line_header layout, a single TextView that serves both as root and as
 * eventsHeaderLabel. Both inflate overloads go through bind, which checks for null and casts, with
 * no child lookup.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.weltalor.android.tyra.R;

public final class ListSingleLineHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView, so writing text here changes the root itself.
   */
  @NonNull
  public final TextView eventsHeaderLabel;

  private ListSingleLineHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView eventsHeaderLabel) {
    this.rootView = rootView;
    this.eventsHeaderLabel = eventsHeaderLabel;
  }

  @NonNull
  @Override
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSingleLineHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSingleLineHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater. The root is added by hand below, so a null
    // parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.list_single_line_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSingleLineHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView eventsHeaderLabel = (TextView) rootView;

    return new ListSingleLineHeaderBinding((TextView) rootView, eventsHeaderLabel);
  }
}
