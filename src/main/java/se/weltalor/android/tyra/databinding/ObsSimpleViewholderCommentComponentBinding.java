/*
 * Binds the comment part of the log card, a ConstraintLayout holding a comment text, a no-comment
 * label and two images. The log card's bind calls this bind on the view it found for the comment
 * component, and a standalone caller can use either inflate overload. Lookups run in a fixed
 * order, and the first missing id stops the bind with an exception naming it.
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

/**
 * The outer log card binding keeps an instance of this type as a field, so both objects refer to
 * the same views.
 */
public final class ObsSimpleViewholderCommentComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both the comment text and the no-comment label must exist in the layout, since each is a
   * required lookup. Choosing which one is shown is left to the caller.
   */
  @NonNull
  public final TextView obsSimpleLogViewholderComment;

  @NonNull
  public final ImageView obsSimpleLogViewholderCommentComponentImage;

  /**
   * The two images are separate required children, so removing either from the layout makes bind
   * throw.
   */
  @NonNull
  public final ImageView obsSimpleLogViewholderCommentComponentMoreImage;

  @NonNull
  public final TextView obsSimpleLogViewholderNoCommentLabel;

  private ObsSimpleViewholderCommentComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView obsSimpleLogViewholderComment,
      @NonNull ImageView obsSimpleLogViewholderCommentComponentImage,
      @NonNull ImageView obsSimpleLogViewholderCommentComponentMoreImage,
      @NonNull TextView obsSimpleLogViewholderNoCommentLabel) {
    this.rootView = rootView;
    this.obsSimpleLogViewholderComment = obsSimpleLogViewholderComment;
    this.obsSimpleLogViewholderCommentComponentImage = obsSimpleLogViewholderCommentComponentImage;
    this.obsSimpleLogViewholderCommentComponentMoreImage = obsSimpleLogViewholderCommentComponentMoreImage;
    this.obsSimpleLogViewholderNoCommentLabel = obsSimpleLogViewholderNoCommentLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsSimpleViewholderCommentComponentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsSimpleViewholderCommentComponentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because the root is added to it
    // explicitly after inflation rather than by the inflater.
    View root = inflater.inflate(R.layout.obs_simple_viewholder_comment_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsSimpleViewholderCommentComponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    // id is reassigned before each lookup, so on a break it names the failing view. The comment
    // text is checked first, then the two images, then the label.
    missingId: {
      id = R.id.obs_simple_log_viewholder_comment;
      TextView obsSimpleLogViewholderComment = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderComment == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_comment_component_image;
      ImageView obsSimpleLogViewholderCommentComponentImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderCommentComponentImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_comment_component_more_image;
      ImageView obsSimpleLogViewholderCommentComponentMoreImage = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderCommentComponentMoreImage == null) {
        break missingId;
      }

      id = R.id.obs_simple_log_viewholder_no_comment_label;
      TextView obsSimpleLogViewholderNoCommentLabel = ViewBindings.findChildViewById(rootView, id);
      if (obsSimpleLogViewholderNoCommentLabel == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout for this cast to succeed.
      return new ObsSimpleViewholderCommentComponentBinding((ConstraintLayout) rootView,
          obsSimpleLogViewholderComment, obsSimpleLogViewholderCommentComponentImage,
          obsSimpleLogViewholderCommentComponentMoreImage, obsSimpleLogViewholderNoCommentLabel);
    }
    // When this bind is called from the log card's bind, this exception propagates out of that
    // call too, and the message names this component's child rather than the outer card's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
