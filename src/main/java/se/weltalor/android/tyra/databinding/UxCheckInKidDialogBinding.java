/*
 * Gives callers direct, typed references to the views of the ux_check_in_kid_dialog layout, so
 * they need no lookups of their own. An instance comes from inflate, which inflates the layout and
 * passes the new tree to bind, or from bind called on a tree inflated elsewhere. bind finds each
 * required child by id and stops at the first id it cannot find, throwing with that id's resource
 * name. Only when every view is found does it call the private constructor. Every view field is
 * final and set once there, so the references do not change for the life of the binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.MyCustomEditText;
import custom.ProgressWheel;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import se.weltalor.android.tyra.R;

public final class UxCheckInKidDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to ConstraintLayout, so a layout whose top
   * element is another type fails with ClassCastException before any field is set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkInKidDialogHeaderText;

  @NonNull
  public final CircularProgressButton checkInKidDialogOkProgButton;

  @NonNull
  public final MyCustomEditText checkInKidDialogOtherInfoEditText;

  @NonNull
  public final TimePicker checkInKidDialogTimePicker;

  @NonNull
  public final CircularProgressButton checkInKidDialogUpdProgButton;

  @NonNull
  public final RecyclerView checkInKidParchmentHorizontalGridView;

  /**
   * Holds the same object as rootView. bind assigns it from the cast root instead of looking it
   * up, so anything done through either field acts on one view.
   */
  @NonNull
  public final ConstraintLayout checkInKidParentRelLay;

  @NonNull
  public final ProgressWheel checkInKidProgWheel;

  @NonNull
  public final ImageView checkInKidSchedImageView;

  @NonNull
  public final TextView checkInKidSchedLabel;

  @NonNull
  public final LinearLayout checkInKidSchedRelLay;

  @NonNull
  public final ConstraintLayout constraintLayout30;

  private UxCheckInKidDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkInKidDialogHeaderText,
      @NonNull CircularProgressButton checkInKidDialogOkProgButton,
      @NonNull MyCustomEditText checkInKidDialogOtherInfoEditText,
      @NonNull TimePicker checkInKidDialogTimePicker,
      @NonNull CircularProgressButton checkInKidDialogUpdProgButton,
      @NonNull RecyclerView checkInKidParchmentHorizontalGridView,
      @NonNull ConstraintLayout checkInKidParentRelLay,
      @NonNull ProgressWheel checkInKidProgWheel, @NonNull ImageView checkInKidSchedImageView,
      @NonNull TextView checkInKidSchedLabel, @NonNull LinearLayout checkInKidSchedRelLay,
      @NonNull ConstraintLayout constraintLayout30) {
    this.rootView = rootView;
    this.checkInKidDialogHeaderText = checkInKidDialogHeaderText;
    this.checkInKidDialogOkProgButton = checkInKidDialogOkProgButton;
    this.checkInKidDialogOtherInfoEditText = checkInKidDialogOtherInfoEditText;
    this.checkInKidDialogTimePicker = checkInKidDialogTimePicker;
    this.checkInKidDialogUpdProgButton = checkInKidDialogUpdProgButton;
    this.checkInKidParchmentHorizontalGridView = checkInKidParchmentHorizontalGridView;
    this.checkInKidParentRelLay = checkInKidParentRelLay;
    this.checkInKidProgWheel = checkInKidProgWheel;
    this.checkInKidSchedImageView = checkInKidSchedImageView;
    this.checkInKidSchedLabel = checkInKidSchedLabel;
    this.checkInKidSchedRelLay = checkInKidSchedRelLay;
    this.constraintLayout30 = constraintLayout30;
  }

  /**
   * Returns the stored root object; nothing is inflated or looked up here, so repeated calls give
   * the same view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment. The root's own layout attributes then have no parent
   * to build layout parameters from, and the caller must add the returned root to a view or window
   * itself.
   */
  @NonNull
  public static UxCheckInKidDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent given here only supplies layout parameters during inflation, because the inflater
   * is called with attachToRoot false and attaching is done separately below. If attachToParent is
   * true, parent must not be null, or parent.addView throws NullPointerException.
   */
  @NonNull
  public static UxCheckInKidDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ux_check_in_kid_dialog, parent, false);
    // The root is added before bind runs. If bind then throws for a missing id, the tree stays
    // attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each required id is searched for among rootView's descendants in the order written, so the
   * first missing one decides the error. For example, if only check_in_kid_sched_label is absent,
   * the first eight lookups succeed, the ninth breaks out, and the message ends with
   * id/check_in_kid_sched_label.
   */
  @NonNull
  public static UxCheckInKidDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. The
    // success path leaves the block only by returning from inside it, so the code after the block
    // runs only on failure.
    missingId: {
      id = R.id.check_in_kid_dialog_header_text;
      TextView checkInKidDialogHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidDialogHeaderText == null) {
        break missingId;
      }

      id = R.id.check_in_kid_dialog_ok_prog_button;
      CircularProgressButton checkInKidDialogOkProgButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidDialogOkProgButton == null) {
        break missingId;
      }

      id = R.id.check_in_kid_dialog_other_info_edit_text;
      MyCustomEditText checkInKidDialogOtherInfoEditText = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidDialogOtherInfoEditText == null) {
        break missingId;
      }

      id = R.id.check_in_kid_dialog_time_picker;
      TimePicker checkInKidDialogTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidDialogTimePicker == null) {
        break missingId;
      }

      id = R.id.check_in_kid_dialog_upd_prog_button;
      CircularProgressButton checkInKidDialogUpdProgButton = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidDialogUpdProgButton == null) {
        break missingId;
      }

      id = R.id.check_in_kid_parchment_horizontal_grid_view;
      RecyclerView checkInKidParchmentHorizontalGridView = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidParchmentHorizontalGridView == null) {
        break missingId;
      }

      // Taken straight from the root, with no lookup or null check. findChildViewById searches
      // only the children of rootView and would not return the root for its own id.
      ConstraintLayout checkInKidParentRelLay = (ConstraintLayout) rootView;

      id = R.id.check_in_kid_prog_wheel;
      ProgressWheel checkInKidProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidProgWheel == null) {
        break missingId;
      }

      id = R.id.check_in_kid_sched_image_view;
      ImageView checkInKidSchedImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidSchedImageView == null) {
        break missingId;
      }

      id = R.id.check_in_kid_sched_label;
      TextView checkInKidSchedLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidSchedLabel == null) {
        break missingId;
      }

      id = R.id.check_in_kid_sched_rel_lay;
      LinearLayout checkInKidSchedRelLay = ViewBindings.findChildViewById(rootView, id);
      if (checkInKidSchedRelLay == null) {
        break missingId;
      }

      id = R.id.constraintLayout30;
      ConstraintLayout constraintLayout30 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout30 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have succeeded. The root is cast again here to fill
      // the private rootView field.
      return new UxCheckInKidDialogBinding((ConstraintLayout) rootView, checkInKidDialogHeaderText,
          checkInKidDialogOkProgButton, checkInKidDialogOtherInfoEditText,
          checkInKidDialogTimePicker, checkInKidDialogUpdProgButton,
          checkInKidParchmentHorizontalGridView, checkInKidParentRelLay, checkInKidProgWheel,
          checkInKidSchedImageView, checkInKidSchedLabel, checkInKidSchedRelLay,
          constraintLayout30);
    }
    // Turns the failing id into its full resource name for the message. getResourceName throws
    // Resources.NotFoundException instead if the id is unknown to the current resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
