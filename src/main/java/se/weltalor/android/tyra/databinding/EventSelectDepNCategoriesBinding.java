/*
 * Binds the event_select_dep_n_categories layout: a RelativeLayout root and the one RecyclerView
 * inside it. The inflate overloads go through bind. If the RecyclerView is absent, bind throws a
 * NullPointerException naming its id; otherwise it wraps the root and the list.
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

import se.weltalor.android.tyra.R;

public final class EventSelectDepNCategoriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView eventSelectCategoriesRecyclerView;

  /**
   * Private, so a binding exists only once bind has found the RecyclerView.
   */
  private EventSelectDepNCategoriesBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView eventSelectCategoriesRecyclerView) {
    this.rootView = rootView;
    this.eventSelectCategoriesRecyclerView = eventSelectCategoriesRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventSelectDepNCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventSelectDepNCategoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the RelativeLayout itself is returned; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.event_select_dep_n_categories, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventSelectDepNCategoriesBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; the error below names its id.
    int id;
    missingId: {
      id = R.id.event_select_categories_recycler_view;
      // Only descendants of the root are searched, so the root's own id would not match here.
      RecyclerView eventSelectCategoriesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventSelectCategoriesRecyclerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new EventSelectDepNCategoriesBinding((RelativeLayout) rootView,
          eventSelectCategoriesRecyclerView);
    }
    // With a single lookup, the message always names the RecyclerView's resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
