/*
 * Wraps the root ConstraintLayout of the obs_sleep_dialog layout and exposes nineteen of its child
 * views: start and end buttons with labels and delete buttons, hour and minute number pickers, a
 * comment field, done and cancel buttons, separators, a scroll view and an inner layout. Callers
 * get an instance from either inflate overload, which inflate the layout and pass the root to
 * bind, or by calling bind on a view they already hold. bind resolves the children one by one and
 * either returns an instance with every field set or throws for the first id it cannot find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

public final class ObsSleepDialogBinding implements ViewBinding {
  /**
   * Distinct from the public root field: this is the inflated top view, while root is a descendant
   * found by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; the same holds
   * for timeSeperator.
   */
  @NonNull
  public final View commentDivider;

  @NonNull
  public final TextInputEditText commentEditText;

  @NonNull
  public final TextInputLayout commentLayout;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final MaterialButton end;

  @NonNull
  public final ImageButton endDelete;

  @NonNull
  public final TextView endTimeButtonLabel;

  /**
   * This class sets no range, value or formatter on either picker; hourPicker and minPicker are
   * handed out exactly as inflated.
   */
  @NonNull
  public final NumberPicker hourPicker;

  @NonNull
  public final NumberPicker minPicker;

  /**
   * Found with findChildViewById, which skips rootView itself, so this is a nested
   * ConstraintLayout carrying id root and a different object from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final MaterialButton start;

  @NonNull
  public final ImageButton startDelete;

  @NonNull
  public final TextView startTimeButtonLabel;

  @NonNull
  public final TextView timeButtonSeperator;

  @NonNull
  public final TextView timeCol;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final View timeSeperator;

  /**
   * The argument order in bind must match this parameter order; several neighbours share a type,
   * such as the four MaterialButton parameters cancelButton, doneButton, end and start, and
   * swapping two of them would still compile.
   */
  private ObsSleepDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull View commentDivider,
      @NonNull TextInputEditText commentEditText, @NonNull TextInputLayout commentLayout,
      @NonNull MaterialButton doneButton, @NonNull MaterialButton end,
      @NonNull ImageButton endDelete, @NonNull TextView endTimeButtonLabel,
      @NonNull NumberPicker hourPicker, @NonNull NumberPicker minPicker,
      @NonNull ConstraintLayout root, @NonNull ScrollView scroll, @NonNull MaterialButton start,
      @NonNull ImageButton startDelete, @NonNull TextView startTimeButtonLabel,
      @NonNull TextView timeButtonSeperator, @NonNull TextView timeCol, @NonNull ImageView timeIcon,
      @NonNull View timeSeperator) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.commentDivider = commentDivider;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.doneButton = doneButton;
    this.end = end;
    this.endDelete = endDelete;
    this.endTimeButtonLabel = endTimeButtonLabel;
    this.hourPicker = hourPicker;
    this.minPicker = minPicker;
    this.root = root;
    this.scroll = scroll;
    this.start = start;
    this.startDelete = startDelete;
    this.startTimeButtonLabel = startTimeButtonLabel;
    this.timeButtonSeperator = timeButtonSeperator;
    this.timeCol = timeCol;
    this.timeIcon = timeIcon;
    this.timeSeperator = timeSeperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ObsSleepDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout params are not resolved against any container; the result
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ObsSleepDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here because inflate with true returns the parent rather than the inflated
    // root, which bind needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.obs_sleep_dialog, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ObsSleepDialogBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in alphabetical id order, and that order alone decides which id is reported
      // when several are missing.
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.commentDivider;
      View commentDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentDivider == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      TextInputEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      TextInputLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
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

      id = R.id.endDelete;
      ImageButton endDelete = ViewBindings.findChildViewById(rootView, id);
      if (endDelete == null) {
        break missingId;
      }

      id = R.id.endTimeButtonLabel;
      TextView endTimeButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeButtonLabel == null) {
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

      id = R.id.root;
      // A layout that puts id root only on its top view fails this lookup, because the search does
      // not consider rootView.
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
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

      id = R.id.startTimeButtonLabel;
      TextView startTimeButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeButtonLabel == null) {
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

      id = R.id.timeSeperator;
      View timeSeperator = ViewBindings.findChildViewById(rootView, id);
      if (timeSeperator == null) {
        break missingId;
      }

      // All nineteen locals are non-null at this point; the cast makes a root of any type other
      // than ConstraintLayout throw ClassCastException here.
      return new ObsSleepDialogBinding((ConstraintLayout) rootView, cancelButton, commentDivider,
          commentEditText, commentLayout, doneButton, end, endDelete, endTimeButtonLabel,
          hourPicker, minPicker, root, scroll, start, startDelete, startTimeButtonLabel,
          timeButtonSeperator, timeCol, timeIcon, timeSeperator);
    }
    // The name has the "package:type/entry" form, e.g. "se.weltalor.android.tyra:id/cancelButton". A
    // missing view is reported as a NullPointerException rather than a null return.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if both end and timeIcon were absent, the break after the end lookup fires first
    // with id set to R.id.end, so timeIcon is never looked up and the message names end alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
