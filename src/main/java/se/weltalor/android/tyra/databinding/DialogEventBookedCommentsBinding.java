/*
 * Holds the views of the dialog_event_booked_comments layout under a MaterialCardView root. These
 * are a close control, a comment frame and its inner material button, a comments container with
 * two header texts and a list, a kid name label, a loading indicator and a time slot label. Either
 * inflate overload builds the tree and passes it to bind, and bind can also wrap a tree inflated
 * elsewhere. bind resolves ten children in a fixed sequence and builds the holder only when all
 * are found; otherwise it throws, naming the first missing id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class DialogEventBookedCommentsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as an ImageView rather than a button, so any click handling has to be set on it by the
   * caller.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Typed as a FrameLayout, while commentButtonInternal is the MaterialButton. Both are bound, so
   * callers can target either view separately.
   */
  @NonNull
  public final FrameLayout commentButton;

  @NonNull
  public final MaterialButton commentButtonInternal;

  @NonNull
  public final ConstraintLayout commentsContainer;

  @NonNull
  public final TextView commentsCountHeaderTv;

  @NonNull
  public final TextView commentsHeaderTv;

  @NonNull
  public final RecyclerView commentsRecyclerView;

  @NonNull
  public final TextView kidNameLabel;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView timeSlotLabel;

  private DialogEventBookedCommentsBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView closeButton, @NonNull FrameLayout commentButton,
      @NonNull MaterialButton commentButtonInternal,
      @NonNull ConstraintLayout commentsContainer, @NonNull TextView commentsCountHeaderTv,
      @NonNull TextView commentsHeaderTv, @NonNull RecyclerView commentsRecyclerView,
      @NonNull TextView kidNameLabel, @NonNull ProgressBar loading,
      @NonNull TextView timeSlotLabel) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.commentButton = commentButton;
    this.commentButtonInternal = commentButtonInternal;
    this.commentsContainer = commentsContainer;
    this.commentsCountHeaderTv = commentsCountHeaderTv;
    this.commentsHeaderTv = commentsHeaderTv;
    this.commentsRecyclerView = commentsRecyclerView;
    this.kidNameLabel = kidNameLabel;
    this.loading = loading;
    this.timeSlotLabel = timeSlotLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventBookedCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventBookedCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params because attachToRoot is false; the next step attaches
    // only when requested.
    View root = inflater.inflate(R.layout.dialog_event_booked_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventBookedCommentsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id on the failed view. If
    // close_button, comment_button and comment_button_internal resolve but comments_container does
    // not, the message names comments_container and the remaining six lookups never run.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.comment_button;
      FrameLayout commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.comment_button_internal;
      MaterialButton commentButtonInternal = ViewBindings.findChildViewById(rootView, id);
      if (commentButtonInternal == null) {
        break missingId;
      }

      id = R.id.comments_container;
      ConstraintLayout commentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsContainer == null) {
        break missingId;
      }

      id = R.id.comments_count_header_tv;
      TextView commentsCountHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (commentsCountHeaderTv == null) {
        break missingId;
      }

      id = R.id.comments_header_tv;
      TextView commentsHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (commentsHeaderTv == null) {
        break missingId;
      }

      id = R.id.comments_recycler_view;
      RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.kid_name_label;
      TextView kidNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (kidNameLabel == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.time_slot_label;
      TextView timeSlotLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeSlotLabel == null) {
        break missingId;
      }

      // The argument order here must match the private constructor's parameter order. Several
      // arguments share the TextView type, so a swap would still compile but bind the wrong
      // labels.
      return new DialogEventBookedCommentsBinding((MaterialCardView) rootView, closeButton,
          commentButton, commentButtonInternal, commentsContainer, commentsCountHeaderTv,
          commentsHeaderTv, commentsRecyclerView, kidNameLabel, loading, timeSlotLabel);
    }
    // Converts the failing id to its resource name, so the exception text identifies the view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
