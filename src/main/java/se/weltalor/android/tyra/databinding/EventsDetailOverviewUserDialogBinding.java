/*
 * Gives typed access to the views of the events_detail_overview_user_dialog layout, whose root is
 * a MaterialCardView. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds each of the nine required children by id and either returns a fully populated instance or
 * throws, naming the first id it could not find. Fields are final, so a binding keeps the same
 * views for its lifetime.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * @noinspection ALL
 */
public final class EventsDetailOverviewUserDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot() typed as MaterialCardView, so card methods are reachable without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton contactInfoButton;

  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView readAtTime;

  @NonNull
  public final TextView readLabel;

  @NonNull
  public final LinearLayout rolesLinearLayout;

  @NonNull
  public final MaterialButton sendReminderButton;

  /**
   * Private so that only bind creates instances, after confirming every view exists.
   */
  private EventsDetailOverviewUserDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton contactInfoButton,
      @NonNull ImageView headerLine, @NonNull ImageView image, @NonNull TextView name,
      @NonNull TextView readAtTime, @NonNull TextView readLabel,
      @NonNull LinearLayout rolesLinearLayout, @NonNull MaterialButton sendReminderButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contactInfoButton = contactInfoButton;
    this.headerLine = headerLine;
    this.image = image;
    this.name = name;
    this.readAtTime = readAtTime;
    this.readLabel = readLabel;
    this.rolesLinearLayout = rolesLinearLayout;
    this.sendReminderButton = sendReminderButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDetailOverviewUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailOverviewUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never lets the inflater attach, so the
    // returned value is the card itself. Attaching happens in the next step only when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.events_detail_overview_user_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsDetailOverviewUserDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The same id variable is reused for every lookup, so the error path after the block can
    // report whichever lookup failed. For example, if read_label is missing, id ends as
    // R.id.read_label, and the views already found from cancel_button through read_at_time are
    // discarded.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.contact_info_button;
      MaterialButton contactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoButton == null) {
        break missingId;
      }

      id = R.id.header_line;
      ImageView headerLine = ViewBindings.findChildViewById(rootView, id);
      if (headerLine == null) {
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

      id = R.id.read_at_time;
      TextView readAtTime = ViewBindings.findChildViewById(rootView, id);
      if (readAtTime == null) {
        break missingId;
      }

      id = R.id.read_label;
      TextView readLabel = ViewBindings.findChildViewById(rootView, id);
      if (readLabel == null) {
        break missingId;
      }

      id = R.id.roles_linear_layout;
      LinearLayout rolesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rolesLinearLayout == null) {
        break missingId;
      }

      id = R.id.send_reminder_button;
      MaterialButton sendReminderButton = ViewBindings.findChildViewById(rootView, id);
      if (sendReminderButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a MaterialCardView; any other root type throws
      // ClassCastException here, even though all the children were found.
      return new EventsDetailOverviewUserDialogBinding((MaterialCardView) rootView, cancelButton,
          contactInfoButton, headerLine, image, name, readAtTime, readLabel, rolesLinearLayout,
          sendReminderButton);
    }
    // Resolves the failing numeric id to its resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
