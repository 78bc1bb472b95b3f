/*
 * Gives typed access to the events_selected_day_item layout: a root ConstraintLayout and three
 * TextViews with IDs date_tv, day_tv and month_tv. bind resolves all three once and stores them in
 * final fields. Both inflate overloads create the view tree and then hand its root to bind.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventsSelectedDayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final TextView monthTv;

  private EventsSelectedDayItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateTv,
      @NonNull TextView dayTv, @NonNull TextView monthTv) {
    this.rootView = rootView;
    this.dateTv = dateTv;
    this.dayTv = dayTv;
    this.monthTv = monthTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSelectedDayItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller can add getRoot() to a container later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSelectedDayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this layout's root instead of the parent. Attaching
    // happens separately below, so the same root is handed to bind either way.
    View root = inflater.inflate(R.layout.events_selected_day_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSelectedDayItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches beneath rootView, so a null here means no
      // descendant carries day_tv.
      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a ConstraintLayout for the cast
      // to succeed.
      return new EventsSelectedDayItemBinding((ConstraintLayout) rootView, dateTv, dayTv, monthTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
