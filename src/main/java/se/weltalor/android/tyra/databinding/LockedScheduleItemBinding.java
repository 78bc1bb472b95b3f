/*
 * Holds typed references to the views of the locked_schedule_item layout. Its root is a
 * ConstraintLayout. Each weekday from Monday to Friday has a currentDay view, a dynamic image, a
 * background, a date and a month, and five further views serve the whole week. Callers get an
 * instance from inflate, which creates the layout and hands its root to bind, or they call bind
 * directly on a view already inflated. bind looks up all thirty children by id in a fixed order
 * and either builds the binding or throws, naming the first id it did not find. The fields are
 * final and set once, so a binding never changes which views it points at.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class LockedScheduleItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts it from the View it was given, so it is the same object the
   * caller passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five currentDay fields are plain Views, so bind requires no text or image type of them.
   */
  @NonNull
  public final View currentDayFri;

  @NonNull
  public final View currentDayMon;

  @NonNull
  public final View currentDayThu;

  @NonNull
  public final View currentDayTue;

  @NonNull
  public final View currentDayWed;

  /**
   * The dynamic fields must resolve to ImageView instances. Any other view type under these ids
   * fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final ImageView dynamicFri;

  @NonNull
  public final ImageView dynamicMon;

  @NonNull
  public final ImageView dynamicThu;

  @NonNull
  public final ImageView dynamicTue;

  @NonNull
  public final ImageView dynamicWed;

  /**
   * Each weekday has a background View and a date and month TextView. The fields are grouped by
   * day in alphabetical order, not Monday first.
   */
  @NonNull
  public final View friBackground;

  @NonNull
  public final TextView friDate;

  @NonNull
  public final TextView friMonth;

  @NonNull
  public final View monBackground;

  @NonNull
  public final TextView monDate;

  @NonNull
  public final TextView monMonth;

  @NonNull
  public final View thuBackground;

  @NonNull
  public final TextView thuDate;

  @NonNull
  public final TextView thuMonth;

  @NonNull
  public final View tueBackground;

  @NonNull
  public final TextView tueDate;

  @NonNull
  public final TextView tueMonth;

  @NonNull
  public final View wedBackground;

  @NonNull
  public final TextView wedDate;

  @NonNull
  public final TextView wedMonth;

  /**
   * These week-level views apply to the whole row rather than to one day. weekSpace is a Space,
   * which takes up room but draws nothing.
   */
  @NonNull
  public final View weekBackground;

  @NonNull
  public final TextView weekNr;

  @NonNull
  public final ImageView weekNrCircle;

  @NonNull
  public final Space weekSpace;

  @NonNull
  public final TextView weekTitle;

  /**
   * Private, so every instance passes through bind's checks. The argument order must match the
   * call in bind, since many parameters share a type and a swap would still compile.
   */
  private LockedScheduleItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View currentDayFri, @NonNull View currentDayMon, @NonNull View currentDayThu,
      @NonNull View currentDayTue, @NonNull View currentDayWed, @NonNull ImageView dynamicFri,
      @NonNull ImageView dynamicMon, @NonNull ImageView dynamicThu, @NonNull ImageView dynamicTue,
      @NonNull ImageView dynamicWed, @NonNull View friBackground, @NonNull TextView friDate,
      @NonNull TextView friMonth, @NonNull View monBackground, @NonNull TextView monDate,
      @NonNull TextView monMonth, @NonNull View thuBackground, @NonNull TextView thuDate,
      @NonNull TextView thuMonth, @NonNull View tueBackground, @NonNull TextView tueDate,
      @NonNull TextView tueMonth, @NonNull View wedBackground, @NonNull TextView wedDate,
      @NonNull TextView wedMonth, @NonNull View weekBackground, @NonNull TextView weekNr,
      @NonNull ImageView weekNrCircle, @NonNull Space weekSpace, @NonNull TextView weekTitle) {
    this.rootView = rootView;
    this.currentDayFri = currentDayFri;
    this.currentDayMon = currentDayMon;
    this.currentDayThu = currentDayThu;
    this.currentDayTue = currentDayTue;
    this.currentDayWed = currentDayWed;
    this.dynamicFri = dynamicFri;
    this.dynamicMon = dynamicMon;
    this.dynamicThu = dynamicThu;
    this.dynamicTue = dynamicTue;
    this.dynamicWed = dynamicWed;
    this.friBackground = friBackground;
    this.friDate = friDate;
    this.friMonth = friMonth;
    this.monBackground = monBackground;
    this.monDate = monDate;
    this.monMonth = monMonth;
    this.thuBackground = thuBackground;
    this.thuDate = thuDate;
    this.thuMonth = thuMonth;
    this.tueBackground = tueBackground;
    this.tueDate = tueDate;
    this.tueMonth = tueMonth;
    this.wedBackground = wedBackground;
    this.wedDate = wedDate;
    this.wedMonth = wedMonth;
    this.weekBackground = weekBackground;
    this.weekNr = weekNr;
    this.weekNrCircle = weekNrCircle;
    this.weekSpace = weekSpace;
    this.weekTitle = weekTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockedScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockedScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params for the root. The false keeps the inflater
    // from attaching it, and attachment happens below instead. With attachToParent true and parent
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.locked_schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same lookups as any external view, so a layout
    // missing an id fails here too.
    return bind(root);
  }

  @NonNull
  public static LockedScheduleItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then names that view.
    int id;
    // Lookups run in field order, so when several views are missing the error names the earliest.
    // With friDate and weekNr both absent, control breaks at friDate and the message ends with its
    // resource name.
    missingId: {
      id = R.id.currentDayFri;
      // findChildViewById searches beneath rootView by id. It also returns null when rootView is
      // not a ViewGroup and so has no children.
      View currentDayFri = ViewBindings.findChildViewById(rootView, id);
      if (currentDayFri == null) {
        break missingId;
      }

      id = R.id.currentDayMon;
      View currentDayMon = ViewBindings.findChildViewById(rootView, id);
      if (currentDayMon == null) {
        break missingId;
      }

      id = R.id.currentDayThu;
      View currentDayThu = ViewBindings.findChildViewById(rootView, id);
      if (currentDayThu == null) {
        break missingId;
      }

      id = R.id.currentDayTue;
      View currentDayTue = ViewBindings.findChildViewById(rootView, id);
      if (currentDayTue == null) {
        break missingId;
      }

      id = R.id.currentDayWed;
      View currentDayWed = ViewBindings.findChildViewById(rootView, id);
      if (currentDayWed == null) {
        break missingId;
      }

      id = R.id.dynamicFri;
      ImageView dynamicFri = ViewBindings.findChildViewById(rootView, id);
      if (dynamicFri == null) {
        break missingId;
      }

      id = R.id.dynamicMon;
      ImageView dynamicMon = ViewBindings.findChildViewById(rootView, id);
      if (dynamicMon == null) {
        break missingId;
      }

      id = R.id.dynamicThu;
      ImageView dynamicThu = ViewBindings.findChildViewById(rootView, id);
      if (dynamicThu == null) {
        break missingId;
      }

      id = R.id.dynamicTue;
      ImageView dynamicTue = ViewBindings.findChildViewById(rootView, id);
      if (dynamicTue == null) {
        break missingId;
      }

      id = R.id.dynamicWed;
      ImageView dynamicWed = ViewBindings.findChildViewById(rootView, id);
      if (dynamicWed == null) {
        break missingId;
      }

      id = R.id.friBackground;
      View friBackground = ViewBindings.findChildViewById(rootView, id);
      if (friBackground == null) {
        break missingId;
      }

      id = R.id.friDate;
      TextView friDate = ViewBindings.findChildViewById(rootView, id);
      if (friDate == null) {
        break missingId;
      }

      id = R.id.friMonth;
      TextView friMonth = ViewBindings.findChildViewById(rootView, id);
      if (friMonth == null) {
        break missingId;
      }

      id = R.id.monBackground;
      View monBackground = ViewBindings.findChildViewById(rootView, id);
      if (monBackground == null) {
        break missingId;
      }

      id = R.id.monDate;
      TextView monDate = ViewBindings.findChildViewById(rootView, id);
      if (monDate == null) {
        break missingId;
      }

      id = R.id.monMonth;
      TextView monMonth = ViewBindings.findChildViewById(rootView, id);
      if (monMonth == null) {
        break missingId;
      }

      id = R.id.thuBackground;
      View thuBackground = ViewBindings.findChildViewById(rootView, id);
      if (thuBackground == null) {
        break missingId;
      }

      id = R.id.thuDate;
      TextView thuDate = ViewBindings.findChildViewById(rootView, id);
      if (thuDate == null) {
        break missingId;
      }

      id = R.id.thuMonth;
      TextView thuMonth = ViewBindings.findChildViewById(rootView, id);
      if (thuMonth == null) {
        break missingId;
      }

      id = R.id.tueBackground;
      View tueBackground = ViewBindings.findChildViewById(rootView, id);
      if (tueBackground == null) {
        break missingId;
      }

      id = R.id.tueDate;
      TextView tueDate = ViewBindings.findChildViewById(rootView, id);
      if (tueDate == null) {
        break missingId;
      }

      id = R.id.tueMonth;
      TextView tueMonth = ViewBindings.findChildViewById(rootView, id);
      if (tueMonth == null) {
        break missingId;
      }

      id = R.id.wedBackground;
      View wedBackground = ViewBindings.findChildViewById(rootView, id);
      if (wedBackground == null) {
        break missingId;
      }

      id = R.id.wedDate;
      TextView wedDate = ViewBindings.findChildViewById(rootView, id);
      if (wedDate == null) {
        break missingId;
      }

      id = R.id.wedMonth;
      TextView wedMonth = ViewBindings.findChildViewById(rootView, id);
      if (wedMonth == null) {
        break missingId;
      }

      id = R.id.weekBackground;
      View weekBackground = ViewBindings.findChildViewById(rootView, id);
      if (weekBackground == null) {
        break missingId;
      }

      id = R.id.weekNr;
      TextView weekNr = ViewBindings.findChildViewById(rootView, id);
      if (weekNr == null) {
        break missingId;
      }

      id = R.id.weekNrCircle;
      ImageView weekNrCircle = ViewBindings.findChildViewById(rootView, id);
      if (weekNrCircle == null) {
        break missingId;
      }

      id = R.id.weekSpace;
      // The assignment checks the type, so a widget under this id that is not a Space fails here.
      Space weekSpace = ViewBindings.findChildViewById(rootView, id);
      if (weekSpace == null) {
        break missingId;
      }

      id = R.id.weekTitle;
      TextView weekTitle = ViewBindings.findChildViewById(rootView, id);
      if (weekTitle == null) {
        break missingId;
      }

      // Reached only after all thirty lookups succeed. The root cast throws ClassCastException if
      // the view passed to bind is not a ConstraintLayout.
      return new LockedScheduleItemBinding((ConstraintLayout) rootView, currentDayFri,
          currentDayMon, currentDayThu, currentDayTue, currentDayWed, dynamicFri, dynamicMon,
          dynamicThu, dynamicTue, dynamicWed, friBackground, friDate, friMonth, monBackground,
          monDate, monMonth, thuBackground, thuDate, thuMonth, tueBackground, tueDate, tueMonth,
          wedBackground, wedDate, wedMonth, weekBackground, weekNr, weekNrCircle, weekSpace,
          weekTitle);
    }
    // Runs only after a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, ending in id/weekTitle when that last lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
