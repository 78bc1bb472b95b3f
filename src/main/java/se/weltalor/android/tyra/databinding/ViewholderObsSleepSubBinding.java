/*
 * Gives typed access to the six child views of the viewholder_obs_sleep_sub layout. The inflate
 * overloads create the root and forward it to bind, and bind checks every id in field order,
 * returning an instance only when all six are present and otherwise throwing with the first
 * missing id's name.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ViewholderObsSleepSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clockIcon;

  @NonNull
  public final ImageView commentButton;

  /**
   * Declared as plain View, so any view class with this id satisfies bind.
   */
  @NonNull
  public final View dataButton;

  @NonNull
  public final RadioButton endTime;

  @NonNull
  public final RadioButton startTime;

  @NonNull
  public final TextView textSeperator;

  /**
   * Called only from bind once every lookup has succeeded, so none of the stored views is null.
   */
  private ViewholderObsSleepSubBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clockIcon, @NonNull ImageView commentButton, @NonNull View dataButton,
      @NonNull RadioButton endTime, @NonNull RadioButton startTime,
      @NonNull TextView textSeperator) {
    this.rootView = rootView;
    this.clockIcon = clockIcon;
    this.commentButton = commentButton;
    this.dataButton = dataButton;
    this.endTime = endTime;
    this.startTime = startTime;
    this.textSeperator = textSeperator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderObsSleepSubBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderObsSleepSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the sleep row's own root; an attached inflate
    // would return the parent instead.
    View root = inflater.inflate(R.layout.viewholder_obs_sleep_sub, parent, false);
    // Requires a non-null parent when true; null makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderObsSleepSubBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On the first null lookup the break exits with id still holding that view's id, which the
    // code below reports.
    missingId: {
      id = R.id.clockIcon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.commentButton;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.dataButton;
      View dataButton = ViewBindings.findChildViewById(rootView, id);
      if (dataButton == null) {
        break missingId;
      }

      id = R.id.endTime;
      // endTime and startTime must be RadioButtons; a view of another class under either id throws
      // ClassCastException at assignment.
      RadioButton endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.startTime;
      RadioButton startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.textSeperator;
      TextView textSeperator = ViewBindings.findChildViewById(rootView, id);
      if (textSeperator == null) {
        break missingId;
      }

      return new ViewholderObsSleepSubBinding((ConstraintLayout) rootView, clockIcon,
          commentButton, dataButton, endTime, startTime, textSeperator);
    }
    // For a missing startTime the message would read Missing required view with ID:
    // se.weltalor.android.tyra:id/startTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
