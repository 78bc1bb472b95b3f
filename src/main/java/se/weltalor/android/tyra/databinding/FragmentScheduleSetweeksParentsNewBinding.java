/*
 * Binds the views of the fragment_schedule_setweeks_parents_new layout to typed final fields, so
 * callers reach them without repeated id lookups. Both inflate methods build the view tree from
 * that layout and pass its root to bind. bind finds each required child by id and wraps the five
 * rows with ids mon, tue, wed, thu and fri in their own TimeSelectorRowsNewBinding. Only after
 * that does it call the private constructor. If any view is absent, bind throws a
 * NullPointerException naming the first id it could not find, so an instance either holds all 39
 * child views or is never created.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * Implementing ViewBinding lets code that accepts any binding reach this layout's root through
 * getRoot.
 */
public final class FragmentScheduleSetweeksParentsNewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same view object that was passed to bind,
   * cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView Repeating;

  @NonNull
  public final TextView divider;

  @NonNull
  public final ImageView endTimeLabel;

  @NonNull
  public final MaterialButton endweek;

  @NonNull
  public final TextView endyear;

  @NonNull
  public final MaterialButton frequency;

  /**
   * Held as a nested binding built from the view with id fri, not as a raw View, so the row's own
   * children are reached through its fields; mon, tue, wed and thu follow the same pattern.
   */
  @NonNull
  public final TimeSelectorRowsNewBinding fri;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TimeSelectorRowsNewBinding mon;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility changes the visibility
   * of every view it references.
   */
  @NonNull
  public final Group multipleWeekTop;

  /**
   * One of two scroll containers in this layout; the other is scroller, a plain ScrollView looked
   * up separately.
   */
  @NonNull
  public final NestedScrollView nestedScroller;

  @NonNull
  public final FrameLayout pickerWrapper;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ScrollView scroller;

  @NonNull
  public final TextView setWeekFridayLabelDate;

  @NonNull
  public final TextView setWeekMondayLabelDate;

  @NonNull
  public final TextView setWeekThursdayLabelDate;

  @NonNull
  public final TextView setWeekTuesdayLabelDate;

  @NonNull
  public final TextView setWeekWednesdayLabelDate;

  @NonNull
  public final ImageView setWeeksLabel;

  @NonNull
  public final ImageView startTimeLabel;

  @NonNull
  public final MaterialButton startweek;

  @NonNull
  public final TextView startyear;

  @NonNull
  public final TimeSelectorRowsNewBinding thu;

  @NonNull
  public final TextView title;

  @NonNull
  public final TimeSelectorRowsNewBinding tue;

  @NonNull
  public final TimeSelectorRowsNewBinding wed;

  @NonNull
  public final TextView weekSeperator;

  /**
   * Typed as plain View, so only View methods are available without a cast; weeksMonBall,
   * weeksTueBall, weeksWedBall and weeksThuBall are typed the same way.
   */
  @NonNull
  public final View weeksFridayBall;

  @NonNull
  public final TextView weeksFridayLabel;

  @NonNull
  public final View weeksMonBall;

  @NonNull
  public final TextView weeksMondayLabel;

  @NonNull
  public final View weeksThuBall;

  @NonNull
  public final TextView weeksThursdayLabel;

  @NonNull
  public final View weeksTueBall;

  @NonNull
  public final TextView weeksTuesdayLabel;

  @NonNull
  public final View weeksWedBall;

  @NonNull
  public final TextView weeksWedLabel;

  @NonNull
  public final ConstraintLayout wrapper;

  /**
   * Private, so bind is the only way to get an instance, and bind reaches this call only after
   * every lookup returned a non-null view; each argument is stored once in a final field and never
   * reassigned.
   */
  private FragmentScheduleSetweeksParentsNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView Repeating, @NonNull TextView divider, @NonNull ImageView endTimeLabel,
      @NonNull MaterialButton endweek, @NonNull TextView endyear,
      @NonNull MaterialButton frequency, @NonNull TimeSelectorRowsNewBinding fri,
      @NonNull Guideline guideline, @NonNull TimeSelectorRowsNewBinding mon,
      @NonNull Group multipleWeekTop, @NonNull NestedScrollView nestedScroller,
      @NonNull FrameLayout pickerWrapper, @NonNull ProgressBar progress, @NonNull ScrollView scroller,
      @NonNull TextView setWeekFridayLabelDate, @NonNull TextView setWeekMondayLabelDate,
      @NonNull TextView setWeekThursdayLabelDate, @NonNull TextView setWeekTuesdayLabelDate,
      @NonNull TextView setWeekWednesdayLabelDate, @NonNull ImageView setWeeksLabel,
      @NonNull ImageView startTimeLabel, @NonNull MaterialButton startweek,
      @NonNull TextView startyear, @NonNull TimeSelectorRowsNewBinding thu, @NonNull TextView title,
      @NonNull TimeSelectorRowsNewBinding tue, @NonNull TimeSelectorRowsNewBinding wed,
      @NonNull TextView weekSeperator, @NonNull View weeksFridayBall,
      @NonNull TextView weeksFridayLabel, @NonNull View weeksMonBall,
      @NonNull TextView weeksMondayLabel, @NonNull View weeksThuBall,
      @NonNull TextView weeksThursdayLabel, @NonNull View weeksTueBall,
      @NonNull TextView weeksTuesdayLabel, @NonNull View weeksWedBall,
      @NonNull TextView weeksWedLabel, @NonNull ConstraintLayout wrapper) {
    this.rootView = rootView;
    this.Repeating = Repeating;
    this.divider = divider;
    this.endTimeLabel = endTimeLabel;
    this.endweek = endweek;
    this.endyear = endyear;
    this.frequency = frequency;
    this.fri = fri;
    this.guideline = guideline;
    this.mon = mon;
    this.multipleWeekTop = multipleWeekTop;
    this.nestedScroller = nestedScroller;
    this.pickerWrapper = pickerWrapper;
    this.progress = progress;
    this.scroller = scroller;
    this.setWeekFridayLabelDate = setWeekFridayLabelDate;
    this.setWeekMondayLabelDate = setWeekMondayLabelDate;
    this.setWeekThursdayLabelDate = setWeekThursdayLabelDate;
    this.setWeekTuesdayLabelDate = setWeekTuesdayLabelDate;
    this.setWeekWednesdayLabelDate = setWeekWednesdayLabelDate;
    this.setWeeksLabel = setWeeksLabel;
    this.startTimeLabel = startTimeLabel;
    this.startweek = startweek;
    this.startyear = startyear;
    this.thu = thu;
    this.title = title;
    this.tue = tue;
    this.wed = wed;
    this.weekSeperator = weekSeperator;
    this.weeksFridayBall = weeksFridayBall;
    this.weeksFridayLabel = weeksFridayLabel;
    this.weeksMonBall = weeksMonBall;
    this.weeksMondayLabel = weeksMondayLabel;
    this.weeksThuBall = weeksThuBall;
    this.weeksThursdayLabel = weeksThursdayLabel;
    this.weeksTueBall = weeksTueBall;
    this.weeksTuesdayLabel = weeksTuesdayLabel;
    this.weeksWedBall = weeksWedBall;
    this.weeksWedLabel = weeksWedLabel;
    this.wrapper = wrapper;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can use RelativeLayout
   * methods on the root without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the root gets no layout params from a
   * container and is not attached anywhere.
   */
  @NonNull
  public static FragmentScheduleSetweeksParentsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called without
   * a null check.
   */
  @NonNull
  public static FragmentScheduleSetweeksParentsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root, while a non-null parent still
    // supplies matching layout params; attaching by hand below means bind always receives the
    // layout's own root rather than the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.fragment_schedule_setweeks_parents_new, parent, false);
    if (attachToParent) {
      // The view is added as the parent's last child before any lookup runs, so if bind then
      // throws, the root stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on a view inflated elsewhere, but it must be this layout's root: the final
   * constructor call casts it to RelativeLayout and throws ClassCastException for any other type.
   */
  @NonNull
  public static FragmentScheduleSetweeksParentsNewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out and is reported.
    int id;
    // id is set before every lookup, so after a break it still holds the id of the view that was
    // not found, and the code after the block uses it to build the message.
    missingId: {
      // The order of these lookups decides which id gets reported: if both endweek and title are
      // absent, endweek is checked first and is the id named in the exception.
      id = R.id.Repeating;
      ImageView Repeating = ViewBindings.findChildViewById(rootView, id);
      if (Repeating == null) {
        break missingId;
      }

      id = R.id.divider;
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.endTimeLabel;
      ImageView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = R.id.endweek;
      MaterialButton endweek = ViewBindings.findChildViewById(rootView, id);
      if (endweek == null) {
        break missingId;
      }

      id = R.id.endyear;
      TextView endyear = ViewBindings.findChildViewById(rootView, id);
      if (endyear == null) {
        break missingId;
      }

      id = R.id.frequency;
      MaterialButton frequency = ViewBindings.findChildViewById(rootView, id);
      if (frequency == null) {
        break missingId;
      }

      id = R.id.fri;
      // Fetched as a plain View because only its presence matters here; typed access to its
      // children comes from the nested binding created on the next line.
      View fri = ViewBindings.findChildViewById(rootView, id);
      if (fri == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, and the labeled block does not catch
      // anything it throws, so such an exception leaves bind directly and skips the missing-id
      // message below.
      TimeSelectorRowsNewBinding binding_fri = TimeSelectorRowsNewBinding.bind(fri);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mon;
      View mon = ViewBindings.findChildViewById(rootView, id);
      if (mon == null) {
        break missingId;
      }
      TimeSelectorRowsNewBinding binding_mon = TimeSelectorRowsNewBinding.bind(mon);

      id = R.id.multipleWeekTop;
      Group multipleWeekTop = ViewBindings.findChildViewById(rootView, id);
      if (multipleWeekTop == null) {
        break missingId;
      }

      // The id here is nested_scroller while the field is nestedScroller; searching the layout for
      // the field name will not find the matching view, and the same split applies to
      // picker_wrapper and the set_week and weeks ids below.
      id = R.id.nested_scroller;
      NestedScrollView nestedScroller = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroller == null) {
        break missingId;
      }

      id = R.id.picker_wrapper;
      FrameLayout pickerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pickerWrapper == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroller;
      ScrollView scroller = ViewBindings.findChildViewById(rootView, id);
      if (scroller == null) {
        break missingId;
      }

      id = R.id.set_week_friday_label_date;
      TextView setWeekFridayLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (setWeekFridayLabelDate == null) {
        break missingId;
      }

      id = R.id.set_week_monday_label_date;
      TextView setWeekMondayLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (setWeekMondayLabelDate == null) {
        break missingId;
      }

      id = R.id.set_week_thursday_label_date;
      TextView setWeekThursdayLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (setWeekThursdayLabelDate == null) {
        break missingId;
      }

      id = R.id.set_week_tuesday_label_date;
      TextView setWeekTuesdayLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (setWeekTuesdayLabelDate == null) {
        break missingId;
      }

      id = R.id.set_week_wednesday_label_date;
      TextView setWeekWednesdayLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (setWeekWednesdayLabelDate == null) {
        break missingId;
      }

      id = R.id.set_weeks_label;
      ImageView setWeeksLabel = ViewBindings.findChildViewById(rootView, id);
      if (setWeeksLabel == null) {
        break missingId;
      }

      id = R.id.startTimeLabel;
      ImageView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = R.id.startweek;
      MaterialButton startweek = ViewBindings.findChildViewById(rootView, id);
      if (startweek == null) {
        break missingId;
      }

      id = R.id.startyear;
      TextView startyear = ViewBindings.findChildViewById(rootView, id);
      if (startyear == null) {
        break missingId;
      }

      // Same pattern as fri and mon: the found view is wrapped in a TimeSelectorRowsNewBinding
      // straight away, and later lookups only continue if that call returns.
      id = R.id.thu;
      View thu = ViewBindings.findChildViewById(rootView, id);
      if (thu == null) {
        break missingId;
      }
      TimeSelectorRowsNewBinding binding_thu = TimeSelectorRowsNewBinding.bind(thu);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tue;
      View tue = ViewBindings.findChildViewById(rootView, id);
      if (tue == null) {
        break missingId;
      }
      TimeSelectorRowsNewBinding binding_tue = TimeSelectorRowsNewBinding.bind(tue);

      id = R.id.wed;
      View wed = ViewBindings.findChildViewById(rootView, id);
      if (wed == null) {
        break missingId;
      }
      TimeSelectorRowsNewBinding binding_wed = TimeSelectorRowsNewBinding.bind(wed);

      id = R.id.weekSeperator;
      TextView weekSeperator = ViewBindings.findChildViewById(rootView, id);
      if (weekSeperator == null) {
        break missingId;
      }

      id = R.id.weeks_friday_ball;
      View weeksFridayBall = ViewBindings.findChildViewById(rootView, id);
      if (weeksFridayBall == null) {
        break missingId;
      }

      id = R.id.weeks_friday_label;
      TextView weeksFridayLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeksFridayLabel == null) {
        break missingId;
      }

      id = R.id.weeks_mon_ball;
      View weeksMonBall = ViewBindings.findChildViewById(rootView, id);
      if (weeksMonBall == null) {
        break missingId;
      }

      id = R.id.weeks_monday_label;
      TextView weeksMondayLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeksMondayLabel == null) {
        break missingId;
      }

      id = R.id.weeks_thu_ball;
      View weeksThuBall = ViewBindings.findChildViewById(rootView, id);
      if (weeksThuBall == null) {
        break missingId;
      }

      id = R.id.weeks_thursday_label;
      TextView weeksThursdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeksThursdayLabel == null) {
        break missingId;
      }

      id = R.id.weeks_tue_ball;
      View weeksTueBall = ViewBindings.findChildViewById(rootView, id);
      if (weeksTueBall == null) {
        break missingId;
      }

      id = R.id.weeks_tuesday_label;
      TextView weeksTuesdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeksTuesdayLabel == null) {
        break missingId;
      }

      id = R.id.weeks_wed_ball;
      View weeksWedBall = ViewBindings.findChildViewById(rootView, id);
      if (weeksWedBall == null) {
        break missingId;
      }

      id = R.id.weeks_wed_label;
      TextView weeksWedLabel = ViewBindings.findChildViewById(rootView, id);
      if (weeksWedLabel == null) {
        break missingId;
      }

      // Last lookup; reaching past it means all 39 child views were found.
      id = R.id.wrapper;
      ConstraintLayout wrapper = ViewBindings.findChildViewById(rootView, id);
      if (wrapper == null) {
        break missingId;
      }

      // The nested row bindings, not the raw fri, mon, thu, tue and wed views, are passed in, so
      // those five fields never expose the row views directly.
      return new FragmentScheduleSetweeksParentsNewBinding((RelativeLayout) rootView, Repeating,
          divider, endTimeLabel, endweek, endyear, frequency, binding_fri, guideline, binding_mon,
          multipleWeekTop, nestedScroller, pickerWrapper, progress, scroller,
          setWeekFridayLabelDate, setWeekMondayLabelDate, setWeekThursdayLabelDate,
          setWeekTuesdayLabelDate, setWeekWednesdayLabelDate, setWeeksLabel, startTimeLabel,
          startweek, startyear, binding_thu, title, binding_tue, binding_wed, weekSeperator,
          weeksFridayBall, weeksFridayLabel, weeksMonBall, weeksMondayLabel, weeksThuBall,
          weeksThursdayLabel, weeksTueBall, weeksTuesdayLabel, weeksWedBall, weeksWedLabel, wrapper);
    }
    // getResourceName turns the numeric id into its full resource name for the message; if no such
    // resource exists it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing in this class catches the exception, so it also propagates out of both inflate
    // methods, which call bind last.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
