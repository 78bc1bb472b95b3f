/*
 * Binds the event_big_redo_item layout: a ConstraintLayout root plus seven views found by id, with
 * the root also exposed under a second field name. Both inflate overloads end in bind, which is
 * the only caller of the private constructor. bind either sets all eight public fields to non-null
 * views or throws, naming the first id it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class EventBigRedoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ballImage;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final TextView dateOfMonthLabel;

  @NonNull
  public final TextView dayOfWeekLabel;

  /**
   * Same object as rootView; bind takes it from the root itself, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout eventRedoItemParentRelLay;

  /**
   * Declared as an ImageView, so code using it gets image setters, not text ones.
   */
  @NonNull
  public final ImageView readLabel;

  @NonNull
  public final TextView schoolLabel;

  @NonNull
  public final TextView topicLabel;

  /**
   * Private, so only bind builds instances; the TextView parameters sit next to each other, so
   * swapping two in the call would compile and bind the wrong views.
   */
  private EventBigRedoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ballImage,
      @NonNull TextView contentLabel, @NonNull TextView dateOfMonthLabel,
      @NonNull TextView dayOfWeekLabel, @NonNull ConstraintLayout eventRedoItemParentRelLay,
      @NonNull ImageView readLabel, @NonNull TextView schoolLabel, @NonNull TextView topicLabel) {
    this.rootView = rootView;
    this.ballImage = ballImage;
    this.contentLabel = contentLabel;
    this.dateOfMonthLabel = dateOfMonthLabel;
    this.dayOfWeekLabel = dayOfWeekLabel;
    this.eventRedoItemParentRelLay = eventRedoItemParentRelLay;
    this.readLabel = readLabel;
    this.schoolLabel = schoolLabel;
    this.topicLabel = topicLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventBigRedoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventBigRedoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the layout's own view, and passes parent only so
    // layout params can be built.
    View root = inflater.inflate(R.layout.event_big_redo_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventBigRedoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; the error below names its id.
    int id;
    // Lookups follow this order and id tracks the current one, so if both read_label and
    // topic_label are missing, the error names read_label.
    missingId: {
      id = R.id.ball_image;
      ImageView ballImage = ViewBindings.findChildViewById(rootView, id);
      if (ballImage == null) {
        break missingId;
      }

      id = R.id.content_label;
      TextView contentLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentLabel == null) {
        break missingId;
      }

      id = R.id.date_of_month_label;
      TextView dateOfMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateOfMonthLabel == null) {
        break missingId;
      }

      id = R.id.day_of_week_label;
      TextView dayOfWeekLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekLabel == null) {
        break missingId;
      }

      // A child search never matches the root itself, so the root is cast and used directly. The
      // cast throws a ClassCastException if the root is not a ConstraintLayout. That failure comes
      // before the read_label check, so it takes precedence over any later missing view.
      ConstraintLayout eventRedoItemParentRelLay = (ConstraintLayout) rootView;

      id = R.id.read_label;
      ImageView readLabel = ViewBindings.findChildViewById(rootView, id);
      if (readLabel == null) {
        break missingId;
      }

      id = R.id.school_label;
      TextView schoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (schoolLabel == null) {
        break missingId;
      }

      id = R.id.topic_label;
      TextView topicLabel = ViewBindings.findChildViewById(rootView, id);
      if (topicLabel == null) {
        break missingId;
      }

      return new EventBigRedoItemBinding((ConstraintLayout) rootView, ballImage, contentLabel,
          dateOfMonthLabel, dayOfWeekLabel, eventRedoItemParentRelLay, readLabel, schoolLabel,
          topicLabel);
    }
    // Turns the numeric id into its full resource name for the message; an id these resources do
    // not know raises Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
