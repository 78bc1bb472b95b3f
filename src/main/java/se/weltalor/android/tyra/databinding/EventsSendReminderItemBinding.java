/*
 * Gives typed access to the events_send_reminder_item layout: the root ConstraintLayout, two
 * ImageViews, a Button, a MaterialButton and two TextViews. bind looks up the six children in a
 * fixed order, stops at the first absent one and reports it by resource name. Otherwise it builds
 * a holder whose final fields keep those views for the holder's lifetime. The inflate overloads
 * only create the view tree and delegate to bind.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

public final class EventsSendReminderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomLine;

  /**
   * Declared as a plain Button, while contactInfoButton below is a MaterialButton; each lookup
   * casts to its field's type.
   */
  @NonNull
  public final Button contactButton;

  @NonNull
  public final MaterialButton contactInfoButton;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView subName;

  private EventsSendReminderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomLine, @NonNull Button contactButton,
      @NonNull MaterialButton contactInfoButton, @NonNull ImageView image, @NonNull TextView name,
      @NonNull TextView subName) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.contactButton = contactButton;
    this.contactInfoButton = contactInfoButton;
    this.image = image;
    this.name = name;
    this.subName = subName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsSendReminderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsSendReminderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attaching below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.events_send_reminder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsSendReminderItemBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.bottom_line;
      ImageView bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.contact_button;
      Button contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.contact_info_button;
      // The generic lookup result is cast to MaterialButton on assignment. The element with
      // contact_info_button must therefore be a MaterialButton or a subclass, otherwise
      // ClassCastException is thrown.
      MaterialButton contactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sub_name;
      TextView subName = ViewBindings.findChildViewById(rootView, id);
      if (subName == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Swapping two views of the same type,
      // such as name and subName, would still compile but bind the wrong widgets.
      return new EventsSendReminderItemBinding((ConstraintLayout) rootView, bottomLine,
          contactButton, contactInfoButton, image, name, subName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
