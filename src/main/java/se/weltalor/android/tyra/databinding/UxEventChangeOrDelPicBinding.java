/*
 * Gives typed references to six child views of the ux_event_change_or_del_pic layout. Either
 * inflate method builds the view tree and hands its root to bind, which looks the children up by
 * id in a fixed order. Only when every lookup succeeds does bind pass them, with the root, to the
 * private constructor. A missing child ends bind with a NullPointerException naming that id, so a
 * binding object never holds a null view.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parse.ParseImageView;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private, so bind is the only path that creates an instance; getRoot hands
 * back the root stored by that call.
 */
public final class UxEventChangeOrDelPicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ParseImageView eventCODParseImageView;

  @NonNull
  public final ImageView eventCODPicCam;

  @NonNull
  public final Button eventCODPicConfirm;

  @NonNull
  public final ImageView eventCODPicDelete;

  @NonNull
  public final ImageView eventCODPicFetchPic;

  @NonNull
  public final ProgressBar eventCODProgWheel;

  private UxEventChangeOrDelPicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParseImageView eventCODParseImageView, @NonNull ImageView eventCODPicCam,
      @NonNull Button eventCODPicConfirm, @NonNull ImageView eventCODPicDelete,
      @NonNull ImageView eventCODPicFetchPic, @NonNull ProgressBar eventCODProgWheel) {
    this.rootView = rootView;
    this.eventCODParseImageView = eventCODParseImageView;
    this.eventCODPicCam = eventCODPicCam;
    this.eventCODPicConfirm = eventCODPicConfirm;
    this.eventCODPicDelete = eventCODPicDelete;
    this.eventCODPicFetchPic = eventCODPicFetchPic;
    this.eventCODProgWheel = eventCODProgWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static UxEventChangeOrDelPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxEventChangeOrDelPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false whatever attachToParent says: the parent only supplies layout
    // params, and the returned root stays this layout's own view rather than the parent.
    View root = inflater.inflate(R.layout.ux_event_change_or_del_pic, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UxEventChangeOrDelPicBinding bind(@NonNull View rootView) {
    // Any lookup that finds nothing breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.event_c_o_d_parse_image_view;
      ParseImageView eventCODParseImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventCODParseImageView == null) {
        break missingId;
      }

      id = R.id.event_c_o_d_pic_cam;
      ImageView eventCODPicCam = ViewBindings.findChildViewById(rootView, id);
      if (eventCODPicCam == null) {
        break missingId;
      }

      id = R.id.event_c_o_d_pic_confirm;
      Button eventCODPicConfirm = ViewBindings.findChildViewById(rootView, id);
      if (eventCODPicConfirm == null) {
        break missingId;
      }

      id = R.id.event_c_o_d_pic_delete;
      ImageView eventCODPicDelete = ViewBindings.findChildViewById(rootView, id);
      if (eventCODPicDelete == null) {
        break missingId;
      }

      id = R.id.event_c_o_d_pic_fetch_pic;
      ImageView eventCODPicFetchPic = ViewBindings.findChildViewById(rootView, id);
      if (eventCODPicFetchPic == null) {
        break missingId;
      }

      id = R.id.event_c_o_d_prog_wheel;
      ProgressBar eventCODProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (eventCODProgWheel == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new UxEventChangeOrDelPicBinding((ConstraintLayout) rootView,
          eventCODParseImageView, eventCODPicCam, eventCODPicConfirm, eventCODPicDelete,
          eventCODPicFetchPic, eventCODProgWheel);
    }
    // Reached only through a break, so id holds the first missing view in lookup order;
    // getResourceName yields a full name such as se.weltalor.android.tyra:id/event_c_o_d_pic_cam.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
