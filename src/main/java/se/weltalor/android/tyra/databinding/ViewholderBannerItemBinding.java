/*
 * Binds the viewholder_banner_item layout, whose ConstraintLayout root also serves as the
 * background field. inflate creates the tree and passes its root to bind. bind assigns background
 * from the root and finds the other eleven fields by ID, including the Flow and Barrier helpers.
 * It breaks on the first absent view, so a returned binding has no null field. getRoot and
 * background return the same object.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderBannerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View accentView;

  /**
   * The same object as rootView; it is set in bind without a lookup.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView bottomLine;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final Flow dateFlow;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final ImageButton dismissButton;

  @NonNull
  public final TextView monthLabel;

  /**
   * A ConstraintLayout Barrier helper; it takes its position from the views it references and is
   * found by ID like the others.
   */
  @NonNull
  public final Barrier textBarrier;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final ImageView unreadIcon;

  private ViewholderBannerItemBinding(@NonNull ConstraintLayout rootView, @NonNull View accentView,
      @NonNull ConstraintLayout background, @NonNull ImageView bottomLine,
      @NonNull TextView contentLabel, @NonNull Flow dateFlow, @NonNull TextView dateLabel,
      @NonNull TextView dayLabel, @NonNull ImageButton dismissButton, @NonNull TextView monthLabel,
      @NonNull Barrier textBarrier, @NonNull TextView titleLabel, @NonNull ImageView unreadIcon) {
    this.rootView = rootView;
    this.accentView = accentView;
    this.background = background;
    this.bottomLine = bottomLine;
    this.contentLabel = contentLabel;
    this.dateFlow = dateFlow;
    this.dateLabel = dateLabel;
    this.dayLabel = dayLabel;
    this.dismissButton = dismissButton;
    this.monthLabel = monthLabel;
    this.textBarrier = textBarrier;
    this.titleLabel = titleLabel;
    this.unreadIcon = unreadIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root fitting layout params while still
    // returning the root. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.viewholder_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderBannerItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below; on the first null, the break leaves id naming that view.
    missingId: {
      id = R.id.accent_view;
      View accentView = ViewBindings.findChildViewById(rootView, id);
      if (accentView == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, since findChildViewById only searches below the
      // root. This cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.bottom_line;
      ImageView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.content_label;
      TextView contentLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.date_flow;
      Flow dateFlow = ViewBindings.findChildViewById(rootView, id);
      if (dateFlow == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.day_label;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      ImageButton dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.text_barrier;
      // The Barrier must carry the text_barrier ID in the layout, or binding fails here.
      Barrier textBarrier = ViewBindings.findChildViewById(rootView, id);
      if (textBarrier == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.unread_icon;
      ImageView unreadIcon = ViewBindings.findChildViewById(rootView, id);
      if (unreadIcon == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; rootView and background are passed as the
      // same object.
      return new ViewholderBannerItemBinding((ConstraintLayout) rootView, accentView, background,
          bottomLine, contentLabel, dateFlow, dateLabel, dayLabel, dismissButton, monthLabel,
          textBarrier, titleLabel, unreadIcon);
    }
    // For example, a missing dismiss_button gives the name
    // se.weltalor.android.tyra:id/dismiss_button in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
