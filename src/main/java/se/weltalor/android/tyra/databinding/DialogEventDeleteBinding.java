/*
 * Wraps the dialog_event_delete layout under a ConstraintLayout root: cancel and delete buttons, a
 * title, a radio group, and two radio buttons whose ids name deleting this event or this and
 * coming events. inflate leads into bind, which finds the six children in order. bind either
 * returns a holder with every field set or throws, naming the first view it could not find.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class DialogEventDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton deleteButton;

  /**
   * The field name mirrors the id delete_this_and_comming_events as spelled. If that id is
   * renamed, bind must change too or its R.id reference no longer compiles.
   */
  @NonNull
  public final AppCompatRadioButton deleteThisAndCommingEvents;

  @NonNull
  public final AppCompatRadioButton deleteThisEvent;

  /**
   * Bound separately from the two radio buttons, so callers can query or change the group as a
   * whole.
   */
  @NonNull
  public final RadioGroup repeatGroup;

  @NonNull
  public final TextView title;

  private DialogEventDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton deleteButton,
      @NonNull AppCompatRadioButton deleteThisAndCommingEvents,
      @NonNull AppCompatRadioButton deleteThisEvent, @NonNull RadioGroup repeatGroup,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.deleteThisAndCommingEvents = deleteThisAndCommingEvents;
    this.deleteThisEvent = deleteThisEvent;
    this.repeatGroup = repeatGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEventDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEventDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the manual addView below is the only attach step.
    View root = inflater.inflate(R.layout.dialog_event_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEventDeleteBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id gets reported. With cancel_button and delete_button
    // present but both radio buttons missing, only delete_this_and_comming_events appears in the
    // message.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.delete_this_and_comming_events;
      AppCompatRadioButton deleteThisAndCommingEvents = ViewBindings.findChildViewById(rootView, id);
      if (deleteThisAndCommingEvents == null) {
        break missingId;
      }

      id = R.id.delete_this_event;
      AppCompatRadioButton deleteThisEvent = ViewBindings.findChildViewById(rootView, id);
      if (deleteThisEvent == null) {
        break missingId;
      }

      id = R.id.repeat_group;
      RadioGroup repeatGroup = ViewBindings.findChildViewById(rootView, id);
      if (repeatGroup == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments must stay in constructor order. The two radio buttons share a type, so swapping
      // them would compile but bind the wrong choice to each field.
      return new DialogEventDeleteBinding((ConstraintLayout) rootView, cancelButton, deleteButton,
          deleteThisAndCommingEvents, deleteThisEvent, repeatGroup, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
