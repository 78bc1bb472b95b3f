/*
 * Gives typed, non-null references to the 22 child views of the events_in_event layout, whose root
 * is a ScrollView. Callers get an instance either from inflate, which creates the view tree and
 * then delegates, or from bind on a view they already have. bind is the single place where
 * children are found and the constructor is reached. The children include text labels, images, a
 * MaterialCardView, a Barrier, a ProgressBar, a plain Button and a MaterialButton, all kept in
 * final public fields. A missing child aborts with a NullPointerException naming it, so a
 * half-filled binding is never returned.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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

public final class EventsInEventBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView; getRoot is the only accessor, so callers receive the
   * scroll container with its concrete type rather than a generic View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView autherRelationLabel;

  @NonNull
  public final ImageView authorImage;

  @NonNull
  public final TextView authorNameLabel;

  @NonNull
  public final ImageView ballImage;

  @NonNull
  public final TextView classroomLabel;

  @NonNull
  public final TextView contentLabel;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView dateOfMonthLabel;

  @NonNull
  public final TextView dayOfWeekLabel;

  @NonNull
  public final ImageView divider;

  /**
   * Typed as a plain ConstraintLayout, so callers work with it through ordinary ViewGroup and View
   * methods.
   */
  @NonNull
  public final ConstraintLayout emptyResult;

  /**
   * A ConstraintLayout Barrier is a helper view that takes part in the layout's constraints rather
   * than drawing content; bind still requires it like any other child.
   */
  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialCardView imageHolder;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton reportButton;

  @NonNull
  public final TextView schoolName;

  @NonNull
  public final TextView subDateLabel;

  @NonNull
  public final TextView titleLabel;

  /**
   * translateButton is a framework Button while reportButton is a MaterialButton. Field types must
   * match the view classes in the layout; a mismatch surfaces as a ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final Button translateButton;

  @NonNull
  public final ImageView translatedByLogo;

  @NonNull
  public final TextView typeLabel;

  private EventsInEventBinding(@NonNull ScrollView rootView,
      @NonNull TextView autherRelationLabel, @NonNull ImageView authorImage,
      @NonNull TextView authorNameLabel, @NonNull ImageView ballImage,
      @NonNull TextView classroomLabel, @NonNull TextView contentLabel,
      @NonNull TextView dateLabel, @NonNull TextView dateOfMonthLabel,
      @NonNull TextView dayOfWeekLabel, @NonNull ImageView divider,
      @NonNull ConstraintLayout emptyResult, @NonNull Barrier headerBarrier,
      @NonNull ImageView image, @NonNull MaterialCardView imageHolder,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton reportButton,
      @NonNull TextView schoolName, @NonNull TextView subDateLabel, @NonNull TextView titleLabel,
      @NonNull Button translateButton, @NonNull ImageView translatedByLogo,
      @NonNull TextView typeLabel) {
    this.rootView = rootView;
    this.autherRelationLabel = autherRelationLabel;
    this.authorImage = authorImage;
    this.authorNameLabel = authorNameLabel;
    this.ballImage = ballImage;
    this.classroomLabel = classroomLabel;
    this.contentLabel = contentLabel;
    this.dateLabel = dateLabel;
    this.dateOfMonthLabel = dateOfMonthLabel;
    this.dayOfWeekLabel = dayOfWeekLabel;
    this.divider = divider;
    this.emptyResult = emptyResult;
    this.headerBarrier = headerBarrier;
    this.image = image;
    this.imageHolder = imageHolder;
    this.progressBar = progressBar;
    this.reportButton = reportButton;
    this.schoolName = schoolName;
    this.subDateLabel = subDateLabel;
    this.titleLabel = titleLabel;
    this.translateButton = translateButton;
    this.translatedByLogo = translatedByLogo;
    this.typeLabel = typeLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsInEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root's layout attributes are not resolved against a container,
    // and the ScrollView is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsInEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to inflate, so the returned view is the ScrollView itself. Attaching,
    // when asked for, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.events_in_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsInEventBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields and stop at the first null, with id already set to
    // that view's ID. For example, if only translated_by_logo is absent, the first 20 views,
    // including translate_button, are found, the message names translated_by_logo, and type_label
    // is never searched.
    missingId: {
      id = R.id.auther_relation_label;
      TextView autherRelationLabel = ViewBindings.findChildViewById(rootView, id);
      if (autherRelationLabel == null) {
        break missingId;
      }

      id = R.id.author_image;
      ImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.author_name_label;
      TextView authorNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (authorNameLabel == null) {
        break missingId;
      }

      id = R.id.ball_image;
      ImageView ballImage = ViewBindings.findChildViewById(rootView, id);
      if (ballImage == null) {
        break missingId;
      }

      id = R.id.classroom_label;
      TextView classroomLabel = ViewBindings.findChildViewById(rootView, id);
      if (classroomLabel == null) {
        break missingId;
      }

      id = R.id.content_label;
      TextView contentLabel = ViewBindings.findChildViewById(rootView, id);
      if (contentLabel == null) {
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

      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_result;
      ConstraintLayout emptyResult = ViewBindings.findChildViewById(rootView, id);
      if (emptyResult == null) {
        break missingId;
      }

      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
        break missingId;
      }

      // R.id.image is shared with other layouts; because the search covers only this ScrollView's
      // descendants, it matches the image on this screen.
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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.report_button;
      MaterialButton reportButton = ViewBindings.findChildViewById(rootView, id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.schoolName;
      TextView schoolName = ViewBindings.findChildViewById(rootView, id);
      if (schoolName == null) {
        break missingId;
      }

      id = R.id.sub_date_label;
      TextView subDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (subDateLabel == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.translate_button;
      Button translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      id = R.id.translated_by_logo;
      ImageView translatedByLogo = ViewBindings.findChildViewById(rootView, id);
      if (translatedByLogo == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = ViewBindings.findChildViewById(rootView, id);
      if (typeLabel == null) {
        break missingId;
      }

      // The cast requires the supplied or inflated root to be a ScrollView; a view of another type
      // throws ClassCastException here even when all 22 children were found.
      return new EventsInEventBinding((ScrollView) rootView, autherRelationLabel, authorImage,
          authorNameLabel, ballImage, classroomLabel, contentLabel, dateLabel, dateOfMonthLabel,
          dayOfWeekLabel, divider, emptyResult, headerBarrier, image, imageHolder, progressBar,
          reportButton, schoolName, subDateLabel, titleLabel, translateButton, translatedByLogo,
          typeLabel);
    }
    // Reached only via break. getResourceName turns the numeric id into the resource's full name,
    // so the exception identifies which child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
