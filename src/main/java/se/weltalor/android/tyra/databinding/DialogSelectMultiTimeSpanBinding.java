/*
 * Collects the views of a card dialog for choosing a time together with a number: header and sub
 * header text, a TimePicker, a NumberPicker and close, back and done controls. Getting an instance
 * always runs bind, either directly on a given view or through an inflate overload that inflates
 * the layout first. bind looks up seven children in a fixed order and returns a binding only if
 * every one is present, throwing otherwise; all fields are final and non-null after that. The
 * picker widgets are handed over untouched, so their ranges, current values and listeners are left
 * for the caller to set.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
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
 * View binding for dialog_select_multi_time_span: a header and sub header over a time picker and
 * a number picker, with close, back and done buttons.
 */
public final class DialogSelectMultiTimeSpanBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton backButton;

  /**
   * An ImageView rather than a button, unlike backButton and doneButton; it is clickable only if
   * the layout or caller makes it so.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView headerText;

  /**
   * Exposed as is; its minimum, maximum and value are not set by this binding.
   */
  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final TextView subHeader;

  @NonNull
  public final TimePicker timePicker;

  /**
   * Only bind calls this, with seven views it has checked for null.
   */
  private DialogSelectMultiTimeSpanBinding(@NonNull MaterialCardView rootView, @NonNull MaterialButton backButton, @NonNull ImageView closeButton, @NonNull MaterialButton doneButton, @NonNull TextView headerText, @NonNull NumberPicker numberPicker, @NonNull TextView subHeader, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.headerText = headerText;
    this.numberPicker = numberPicker;
    this.subHeader = subHeader;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectMultiTimeSpanBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectMultiTimeSpanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes layout params only; attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_multi_time_span, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectMultiTimeSpanBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Order is back_button, close_button, done_button, header_text, number_picker, sub_header,
    // time_picker; e.g. if both sub_header and time_picker are missing, the break happens at
    // sub_header and only that id is reported.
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

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.sub_header;
      TextView subHeader = ViewBindings.findChildViewById(rootView, id);
      if (subHeader == null) {
        break missingId;
      }

      id = R.id.time_picker;
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a MaterialCardView.
      return new DialogSelectMultiTimeSpanBinding((MaterialCardView) rootView, backButton, closeButton, doneButton, headerText, numberPicker, subHeader, timePicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
