/*
 * Collects the views of a card dialog for picking a time span: header text, start and end time
 * labels, one TimePicker and close, back and done controls. An instance comes only from bind,
 * reached either directly or through an inflate overload that inflates the layout first. bind
 * resolves the seven children in a fixed order and stops with an exception at the first missing
 * one, so every returned binding has all fields set. One picker serves both ends of the span here;
 * which label it is editing is not tracked by this binding.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * View binding for dialog_select_time_span: start and end time labels over a time picker, with
 * close, back and done buttons.
 */
public final class DialogSelectTimeSpanBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * An ImageView, not a MaterialButton like the other two controls.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView headerText;

  /**
   * Named picker in this layout, where the multi time span layout calls its TimePicker timePicker.
   */
  @NonNull
  public final TimePicker picker;

  @NonNull
  public final TextView startTime;

  /**
   * Private; bind is its only caller and supplies views that are already known to be non-null.
   */
  private DialogSelectTimeSpanBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton backButton, @NonNull ImageView closeButton, @NonNull MaterialButton doneButton, @NonNull TextView endTime, @NonNull TextView headerText, @NonNull TimePicker picker, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.endTime = endTime;
    this.headerText = headerText;
    this.picker = picker;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTimeSpanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectTimeSpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater never attaches; the explicit addView below does, and throws if
    // parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_time_span, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTimeSpanBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Checked alphabetically: back_button, close_button, done_button, end_time, header_text,
    // picker, start_time; with only start_time missing, six lookups succeed before the break and
    // the message names start_time.
    missingId: {
      id = R.id.back_button;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.picker;
      TimePicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; another root type throws
      // ClassCastException.
      return new DialogSelectTimeSpanBinding((MaterialCardView) rootView, backButton, closeButton, doneButton, endTime, headerText, picker, startTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
