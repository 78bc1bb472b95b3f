/*
 * Wraps the staff log edit dialog layout and exposes its cancel and done buttons, buttons named
 * start and end with a startDelete ImageButton, and hour and minute NumberPickers. It also exposes
 * schedule and time icons and labels, the user's name and image, a Group, and a Space and a
 * placeholder view. inflate creates the tree from R.layout.staff_log_edit_dialog and hands it to
 * bind. bind resolves every child by id in a fixed order and only then builds the binding, so any
 * instance it returns has all nineteen public fields non-null. The root ConstraintLayout is
 * exposed both through getRoot and through the root field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class StaffLogEditDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final MaterialButton end;

  /**
   * A Space only takes layout room and draws nothing, but bind still fails if it is absent.
   */
  @NonNull
  public final Space endSpace;

  /**
   * A NumberPicker's range and value are set with setMinValue, setMaxValue and setValue; this
   * class calls none of them, so callers must.
   */
  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minPicker;

  /**
   * Same object as rootView; bind takes it by cast, not by id.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A ConstraintLayout Group, so the views it references share its visibility whenever it is
   * changed.
   */
  @NonNull
  public final Group scheduleGroup;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final TextView scheduleLabel;

  @NonNull
  public final TextView staffLogEditDateLabel;

  @NonNull
  public final MaterialButton start;

  @NonNull
  public final ImageButton startDelete;

  /**
   * Typed as plain View, so any widget class under the tempPlaceholder id satisfies bind.
   */
  @NonNull
  public final View tempPlaceholder;

  @NonNull
  public final TextView timeButtonSeperator;

  @NonNull
  public final TextView timeCol;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * Private; bind passes views it has checked for null, with root and rootView the same
   * ConstraintLayout.
   */
  private StaffLogEditDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton doneButton,
      @NonNull MaterialButton end, @NonNull Space endSpace, @NonNull NumberPicker hourPicker,
      @NonNull NumberPicker minPicker, @NonNull ConstraintLayout root, @NonNull Group scheduleGroup,
      @NonNull ImageView scheduleIcon, @NonNull TextView scheduleLabel,
      @NonNull TextView staffLogEditDateLabel, @NonNull MaterialButton start,
      @NonNull ImageButton startDelete, @NonNull View tempPlaceholder,
      @NonNull TextView timeButtonSeperator, @NonNull TextView timeCol, @NonNull ImageView timeIcon,
      @NonNull ImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.doneButton = doneButton;
    this.end = end;
    this.endSpace = endSpace;
    this.hourPicker = hourPicker;
    this.minPicker = minPicker;
    this.root = root;
    this.scheduleGroup = scheduleGroup;
    this.scheduleIcon = scheduleIcon;
    this.scheduleLabel = scheduleLabel;
    this.staffLogEditDateLabel = staffLogEditDateLabel;
    this.start = start;
    this.startDelete = startDelete;
    this.tempPlaceholder = tempPlaceholder;
    this.timeButtonSeperator = timeButtonSeperator;
    this.timeCol = timeCol;
    this.timeIcon = timeIcon;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffLogEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StaffLogEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below.
    View root = inflater.inflate(R.layout.staff_log_edit_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffLogEditDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the declared order from cancelButton to userName. If both hourPicker and
    // userName are missing, the message names only hourPicker, because the block exits at the
    // first null.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.end;
      MaterialButton end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.endSpace;
      Space endSpace = ViewBindings.findChildViewById(rootView, id);
      if (endSpace == null) {
        break missingId;
      }

      id = R.id.hourPicker;
      NumberPicker hourPicker = ViewBindings.findChildViewById(rootView, id);
      if (hourPicker == null) {
        break missingId;
      }

      id = R.id.minPicker;
      NumberPicker minPicker = ViewBindings.findChildViewById(rootView, id);
      if (minPicker == null) {
        break missingId;
      }

      // This cast runs before scheduleGroup is searched and does not update id. A root that is not
      // a ConstraintLayout therefore throws ClassCastException here rather than a missing-view
      // error.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scheduleGroup;
      Group scheduleGroup = ViewBindings.findChildViewById(rootView, id);
      if (scheduleGroup == null) {
        break missingId;
      }

      id = R.id.scheduleIcon;
      ImageView scheduleIcon = ViewBindings.findChildViewById(rootView, id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.scheduleLabel;
      TextView scheduleLabel = ViewBindings.findChildViewById(rootView, id);
      if (scheduleLabel == null) {
        break missingId;
      }

      id = R.id.staff_log_edit_date_label;
      TextView staffLogEditDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (staffLogEditDateLabel == null) {
        break missingId;
      }

      id = R.id.start;
      MaterialButton start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.startDelete;
      ImageButton startDelete = ViewBindings.findChildViewById(rootView, id);
      if (startDelete == null) {
        break missingId;
      }

      id = R.id.tempPlaceholder;
      View tempPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tempPlaceholder == null) {
        break missingId;
      }

      id = R.id.timeButtonSeperator;
      TextView timeButtonSeperator = ViewBindings.findChildViewById(rootView, id);
      if (timeButtonSeperator == null) {
        break missingId;
      }

      id = R.id.timeCol;
      TextView timeCol = ViewBindings.findChildViewById(rootView, id);
      if (timeCol == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the binding's root and once as the root field.
      return new StaffLogEditDialogBinding((ConstraintLayout) rootView, cancelButton, doneButton,
          end, endSpace, hourPicker, minPicker, root, scheduleGroup, scheduleIcon, scheduleLabel,
          staffLogEditDateLabel, start, startDelete, tempPlaceholder, timeButtonSeperator, timeCol,
          timeIcon, userImage, userName);
    }
    // getResourceName turns the failing id into its package-qualified name, which ends in
    // ":id/hourPicker" for the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
