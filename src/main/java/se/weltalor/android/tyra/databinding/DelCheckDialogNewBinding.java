/*
 * Binds del_check_dialog_new, whose top view is a ConstraintLayout, to three TextView fields. Both
 * inflate overloads end in bind. bind resolves the dismiss, ok-del and topic views in that order
 * and throws a NullPointerException carrying the resource name of the first one absent. The root
 * is cast to ConstraintLayout only after all three are found.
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

public final class DelCheckDialogNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delCheckDialogDismiss;

  @NonNull
  public final TextView delCheckDialogOkDel;

  @NonNull
  public final TextView delCheckDialogTopic;

  private DelCheckDialogNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView delCheckDialogDismiss, @NonNull TextView delCheckDialogOkDel,
      @NonNull TextView delCheckDialogTopic) {
    this.rootView = rootView;
    this.delCheckDialogDismiss = delCheckDialogDismiss;
    this.delCheckDialogOkDel = delCheckDialogOkDel;
    this.delCheckDialogTopic = delCheckDialogTopic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DelCheckDialogNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. A true attachToParent adds the
   * view to parent afterwards and so needs a non-null parent.
   */
  @NonNull
  public static DelCheckDialogNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.del_check_dialog_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DelCheckDialogNewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so breaking out leaves id set to the missing view. If all
    // three are absent, the dismiss view is the one reported.
    missingId: {
      id = R.id.del_check_dialog_dismiss;
      TextView delCheckDialogDismiss = ViewBindings.findChildViewById(rootView, id);
      if (delCheckDialogDismiss == null) {
        break missingId;
      }

      id = R.id.del_check_dialog_ok_del;
      TextView delCheckDialogOkDel = ViewBindings.findChildViewById(rootView, id);
      if (delCheckDialogOkDel == null) {
        break missingId;
      }

      id = R.id.del_check_dialog_topic;
      TextView delCheckDialogTopic = ViewBindings.findChildViewById(rootView, id);
      if (delCheckDialogTopic == null) {
        break missingId;
      }

      return new DelCheckDialogNewBinding((ConstraintLayout) rootView, delCheckDialogDismiss,
          delCheckDialogOkDel, delCheckDialogTopic);
    }
    // Converts the int id into its full resource name, so the exception names the view rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
