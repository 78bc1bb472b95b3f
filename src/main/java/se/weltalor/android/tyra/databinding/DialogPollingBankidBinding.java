/*
 * Binds the dialog_polling_bankid layout: its root ConstraintLayout plus twelve children, among
 * them a cancel button, header and info texts, a progress bar with its title, and a card holding a
 * QR image with an info text. Besides widgets, it binds a Barrier and two Group helpers, which are
 * views themselves and so are found by id like the rest. inflate loads the layout and passes the
 * root to bind, which checks each id in field order and either returns a binding with all twelve
 * views or throws, naming the first one it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Created only through bind; all twelve view fields are final and set once, so a binding always
 * refers to the same views.
 */
public final class DialogPollingBankidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper view, and binding it requires the layout to give it
   * this id.
   */
  @NonNull
  public final Barrier cancelBarrier;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView handIcon;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView info;

  @NonNull
  public final ProgressBar progress;

  /**
   * Group and qrGroup are ConstraintLayout helpers; a Group applies its own visibility to the
   * views it references, and the shown code only holds references to them.
   */
  @NonNull
  public final Group progressGroup;

  @NonNull
  public final TextView progressTitle;

  @NonNull
  public final Group qrGroup;

  @NonNull
  public final MaterialCardView qrHolder;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView qrInfo;

  /**
   * Each argument is a view bind already found, passed in the same order as this parameter list.
   */
  private DialogPollingBankidBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier cancelBarrier, @NonNull Button cancelButton, @NonNull ImageView handIcon,
      @NonNull TextView header, @NonNull TextView info, @NonNull ProgressBar progress,
      @NonNull Group progressGroup, @NonNull TextView progressTitle, @NonNull Group qrGroup,
      @NonNull MaterialCardView qrHolder, @NonNull ImageView qrImage, @NonNull TextView qrInfo) {
    this.rootView = rootView;
    this.cancelBarrier = cancelBarrier;
    this.cancelButton = cancelButton;
    this.handIcon = handIcon;
    this.header = header;
    this.info = info;
    this.progress = progress;
    this.progressGroup = progressGroup;
    this.progressTitle = progressTitle;
    this.qrGroup = qrGroup;
    this.qrHolder = qrHolder;
    this.qrImage = qrImage;
    this.qrInfo = qrInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, typed as ConstraintLayout rather than View.
    return rootView;
  }

  @NonNull
  public static DialogPollingBankidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPollingBankidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the result as the layout root instead of parent. Attaching happens below
    // only when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_polling_bankid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPollingBankidBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id set.
    int id;
    // Lookups follow field order, from cancel_barrier through qr_info. If qr_image is absent, the
    // first ten succeed, id is R.id.qr_image when the block is left, and only qr_info goes
    // unsearched.
    missingId: {
      id = R.id.cancel_barrier;
      Barrier cancelBarrier = ViewBindings.findChildViewById(rootView, id);
      if (cancelBarrier == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.hand_icon;
      ImageView handIcon = ViewBindings.findChildViewById(rootView, id);
      if (handIcon == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_group;
      Group progressGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressGroup == null) {
        break missingId;
      }

      id = R.id.progress_title;
      TextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = R.id.qr_group;
      Group qrGroup = ViewBindings.findChildViewById(rootView, id);
      if (qrGroup == null) {
        break missingId;
      }

      id = R.id.qr_holder;
      MaterialCardView qrHolder = ViewBindings.findChildViewById(rootView, id);
      if (qrHolder == null) {
        break missingId;
      }

      id = R.id.qr_image;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.qr_info;
      TextView qrInfo = ViewBindings.findChildViewById(rootView, id);
      if (qrInfo == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogPollingBankidBinding((ConstraintLayout) rootView, cancelBarrier, cancelButton,
          handIcon, header, info, progress, progressGroup, progressTitle, qrGroup, qrHolder, qrImage,
          qrInfo);
    }
    // The id of the failed lookup is turned into its resource name so the message identifies the
    // missing view; throwing ensures no partly bound object is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
