/*
 * Binds the views of the dialog_date_interval_picker layout to typed final fields: a date picker,
 * from and to rows with a title, date and image each, a header, and save and cancel buttons, all
 * inside a ConstraintLayout. Callers either use an inflate method, which builds the layout and
 * then calls bind, or call bind on a view they inflated themselves, so every path ends in bind.
 * Bind looks up each required child by id in a fixed order. It either returns a fully populated
 * instance or throws, naming the first id it could not find. The fields never change after
 * construction, so they describe the views present at bind time.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class DialogDateIntervalPickerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout dateIntervalLayout;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final ImageView fromImage;

  @NonNull
  public final ConstraintLayout fromLayout;

  @NonNull
  public final TextView fromTitle;

  @NonNull
  public final Guideline guideMiddle;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView headerTitle;

  /**
   * Not looked up by id: bind fills it by casting the root view itself, so it is the same object
   * as rootView and getRoot, and it can never be the cause of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final ImageView toImage;

  @NonNull
  public final ConstraintLayout toLayout;

  @NonNull
  public final TextView toTitle;

  /**
   * Private, so the only way to get an instance is bind, which has already checked every view for
   * null before calling this.
   */
  private DialogDateIntervalPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull ConstraintLayout dateIntervalLayout,
      @NonNull DatePicker datePicker, @NonNull TextView fromDate, @NonNull ImageView fromImage,
      @NonNull ConstraintLayout fromLayout, @NonNull TextView fromTitle,
      @NonNull Guideline guideMiddle, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView headerTitle, @NonNull ConstraintLayout root, @NonNull Button saveButton,
      @NonNull TextView toDate, @NonNull ImageView toImage, @NonNull ConstraintLayout toLayout,
      @NonNull TextView toTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dateIntervalLayout = dateIntervalLayout;
    this.datePicker = datePicker;
    this.fromDate = fromDate;
    this.fromImage = fromImage;
    this.fromLayout = fromLayout;
    this.fromTitle = fromTitle;
    this.guideMiddle = guideMiddle;
    this.headerLayout = headerLayout;
    this.headerTitle = headerTitle;
    this.root = root;
    this.saveButton = saveButton;
    this.toDate = toDate;
    this.toImage = toImage;
    this.toLayout = toLayout;
    this.toTitle = toTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so the root is not attached and its layout_
   * attributes from the XML are not resolved against any parent; the caller must place getRoot
   * into a dialog or container.
   */
  @NonNull
  public static DialogDateIntervalPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateIntervalPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // always false here and is done separately below.
    View root = inflater.inflate(R.layout.dialog_date_interval_picker, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateIntervalPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the absent view; with
    // several absent, the first in this order wins, e.g. with from_date and to_title both missing
    // the error names from_date.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.date_interval_layout;
      ConstraintLayout dateIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateIntervalLayout == null) {
        break missingId;
      }

      id = R.id.date_picker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.from_date;
      TextView fromDate = ViewBindings.findChildViewById(rootView, id);
      if (fromDate == null) {
        break missingId;
      }

      id = R.id.from_image;
      ImageView fromImage = ViewBindings.findChildViewById(rootView, id);
      if (fromImage == null) {
        break missingId;
      }

      id = R.id.from_layout;
      ConstraintLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.from_title;
      TextView fromTitle = ViewBindings.findChildViewById(rootView, id);
      if (fromTitle == null) {
        break missingId;
      }

      id = R.id.guide_middle;
      Guideline guideMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guideMiddle == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // The root is cast rather than found; if it is not a ConstraintLayout this throws
      // ClassCastException, but only after the ten lookups above have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.to_date;
      TextView toDate = ViewBindings.findChildViewById(rootView, id);
      if (toDate == null) {
        break missingId;
      }

      id = R.id.to_image;
      ImageView toImage = ViewBindings.findChildViewById(rootView, id);
      if (toImage == null) {
        break missingId;
      }

      id = R.id.to_layout;
      ConstraintLayout toLayout = ViewBindings.findChildViewById(rootView, id);
      if (toLayout == null) {
        break missingId;
      }

      id = R.id.to_title;
      TextView toTitle = ViewBindings.findChildViewById(rootView, id);
      if (toTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view; the same root object fills both the
      // private rootView and the public root field.
      return new DialogDateIntervalPickerBinding((ConstraintLayout) rootView, cancelButton,
          dateIntervalLayout, datePicker, fromDate, fromImage, fromLayout, fromTitle, guideMiddle,
          headerLayout, headerTitle, root, saveButton, toDate, toImage, toLayout, toTitle);
    }
    // Converts the numeric id to its full resource name, in package:id/entry form, so the message
    // shows which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
