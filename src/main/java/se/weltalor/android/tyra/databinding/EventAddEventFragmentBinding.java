/*
 * Holds typed references to the twelve child views of the event_add_event_fragment layout and its
 * ConstraintLayout root, so callers reach them without doing their own id lookups. Both inflate
 * overloads end in bind, and bind can also be called on a view inflated elsewhere. bind is the
 * only path to the private constructor. It resolves every id before constructing, so a finished
 * binding never holds a null view: it either returns with all fields set or throws. The fields are
 * final and are set once, in the constructor.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventAddEventFragmentBinding implements ViewBinding {
  /**
   * Root of the layout, exposed through getRoot; bind casts the passed view to ConstraintLayout,
   * so a root of any other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ballImage;

  @NonNull
  public final TextView classroomLabel;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dateOfMonthLabel;

  @NonNull
  public final TextView dayOfWeekLabel;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageHolder;

  @NonNull
  public final MaterialButton postEventButton;

  @NonNull
  public final EditText titleEdit;

  @NonNull
  public final TextView typeLabel;

  /**
   * Private, so instances come only from bind after every lookup succeeded; several parameters
   * share a type, so a swapped pair in the call from bind would still compile and bind the wrong
   * view.
   */
  private EventAddEventFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ballImage, @NonNull TextView classroomLabel,
      @NonNull EditText contentEdit, @NonNull TextView dateLabel,
      @NonNull TextView dateOfMonthLabel, @NonNull TextView dayOfWeekLabel,
      @NonNull Barrier headerBarrier, @NonNull ImageView image,
      @NonNull MaterialCardView imageHolder, @NonNull MaterialButton postEventButton,
      @NonNull EditText titleEdit, @NonNull TextView typeLabel) {
    this.rootView = rootView;
    this.ballImage = ballImage;
    this.classroomLabel = classroomLabel;
    this.contentEdit = contentEdit;
    this.dateLabel = dateLabel;
    this.dateOfMonthLabel = dateOfMonthLabel;
    this.dayOfWeekLabel = dayOfWeekLabel;
    this.headerBarrier = headerBarrier;
    this.image = image;
    this.imageHolder = imageHolder;
    this.postEventButton = postEventButton;
    this.titleEdit = titleEdit;
    this.typeLabel = typeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventAddEventFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventAddEventFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent passed only so its layout params can
    // be built; attaching by hand below keeps the returned root the layout's own view rather than
    // the parent, which LayoutInflater would return if asked to attach.
    View root = inflater.inflate(R.layout.event_add_event_fragment, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventAddEventFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; the error below names its id.
    int id;
    // Lookups run in a fixed order and id always holds the one being checked, so after a break the
    // error names the first missing view in this order; if both title_edit and type_label are
    // absent, it names title_edit.
    missingId: {
      id = R.id.ball_image;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing matches; a view of the wrong type fails the assignment with a
      // ClassCastException.
      ImageView ballImage = ViewBindings.findChildViewById(rootView, id);
      if (ballImage == null) {
        break missingId;
      }

      id = R.id.classroom_label;
      TextView classroomLabel = ViewBindings.findChildViewById(rootView, id);
      if (classroomLabel == null) {
        break missingId;
      }

      id = R.id.content_edit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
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

      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_holder;
      MaterialCardView imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.post_event_button;
      MaterialButton postEventButton = ViewBindings.findChildViewById(rootView, id);
      if (postEventButton == null) {
        break missingId;
      }

      id = R.id.title_edit;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view; the cast of the root happens here,
      // after those checks.
      return new EventAddEventFragmentBinding((ConstraintLayout) rootView, ballImage,
          classroomLabel, contentEdit, dateLabel, dateOfMonthLabel, dayOfWeekLabel,
          headerBarrier, image, imageHolder, postEventButton, titleEdit, typeLabel);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers can rely on the @NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
