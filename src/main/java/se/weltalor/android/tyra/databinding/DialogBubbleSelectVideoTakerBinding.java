/*
 * Binds a layout rooted in a BubbleLayout that has a camera set and a library set, each made of a
 * barrier, an icon and a text, plus two plain click views with video ids. The inflate overloads
 * and bind form one path. inflate creates the view tree, and bind checks that all eight children
 * exist before it builds the instance. As a result each public field is non-null once a binding is
 * returned. getRoot returns the BubbleLayout root that bind cast and stored.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daasuu.bl.BubbleLayout;

import se.weltalor.android.tyra.R;

public final class DialogBubbleSelectVideoTakerBinding implements ViewBinding {
  @NonNull
  private final BubbleLayout rootView;

  @NonNull
  public final Barrier cameraBarrier;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final TextView cameraText;

  @NonNull
  public final Barrier libraryBarrier;

  @NonNull
  public final ImageView libraryIcon;

  @NonNull
  public final TextView libraryText;

  /**
   * Plain View type: bind accepts whatever view carries R.id.video_camera_click, and callers get
   * only View methods on it.
   */
  @NonNull
  public final View videoCameraClick;

  @NonNull
  public final View videoLibraryClick;

  private DialogBubbleSelectVideoTakerBinding(@NonNull BubbleLayout rootView,
      @NonNull Barrier cameraBarrier, @NonNull ImageView cameraIcon,
      @NonNull TextView cameraText, @NonNull Barrier libraryBarrier,
      @NonNull ImageView libraryIcon, @NonNull TextView libraryText,
      @NonNull View videoCameraClick, @NonNull View videoLibraryClick) {
    this.rootView = rootView;
    this.cameraBarrier = cameraBarrier;
    this.cameraIcon = cameraIcon;
    this.cameraText = cameraText;
    this.libraryBarrier = libraryBarrier;
    this.libraryIcon = libraryIcon;
    this.libraryText = libraryText;
    this.videoCameraClick = videoCameraClick;
    this.videoLibraryClick = videoLibraryClick;
  }

  @Override
  @NonNull
  public BubbleLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with no parent: the root gets no layout params from a parent and is not
   * attached to anything.
   */
  @NonNull
  public static DialogBubbleSelectVideoTakerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBubbleSelectVideoTakerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bubble_select_video_taker, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBubbleSelectVideoTakerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first and breaks on null. For example, with only R.id.libraryText
    // missing, the first five lookups pass, id is left at R.id.libraryText, and the exception
    // names that resource.
    missingId: {
      id = R.id.cameraBarrier;
      Barrier cameraBarrier = ViewBindings.findChildViewById(rootView, id);
      if (cameraBarrier == null) {
        break missingId;
      }

      id = R.id.cameraIcon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.cameraText;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.libraryBarrier;
      Barrier libraryBarrier = ViewBindings.findChildViewById(rootView, id);
      if (libraryBarrier == null) {
        break missingId;
      }

      id = R.id.libraryIcon;
      ImageView libraryIcon = ViewBindings.findChildViewById(rootView, id);
      if (libraryIcon == null) {
        break missingId;
      }

      id = R.id.libraryText;
      TextView libraryText = ViewBindings.findChildViewById(rootView, id);
      if (libraryText == null) {
        break missingId;
      }

      // The ids switch here from camelCase to snake_case names; the field names stay camelCase
      // regardless.
      id = R.id.video_camera_click;
      View videoCameraClick = ViewBindings.findChildViewById(rootView, id);
      if (videoCameraClick == null) {
        break missingId;
      }

      id = R.id.video_library_click;
      View videoLibraryClick = ViewBindings.findChildViewById(rootView, id);
      if (videoLibraryClick == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a BubbleLayout, after every
      // child lookup has already passed.
      return new DialogBubbleSelectVideoTakerBinding((BubbleLayout) rootView, cameraBarrier,
          cameraIcon, cameraText, libraryBarrier, libraryIcon, libraryText, videoCameraClick,
          videoLibraryClick);
    }
    // Reached only through a break; the NullPointerException carries the resource name of the
    // missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
