/*
 * Gives typed, non-null access to the root ConstraintLayout of the admin_events_fragment layout
 * and to the children the class exposes: three CardViews, several ImageViews and TextViews, a
 * RadioGroup, two AppCompatRadioButtons, a ProgressBar and an EmptyResultView. inflate builds the
 * tree and passes it to bind, and bind checks each id in turn and throws at the first one that is
 * absent. A constructed binding therefore never holds a null field.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Holds references only; it keeps no other state and adds no listeners, so the caller decides what
 * each view shows.
 */
public final class AdminEventsFragmentBinding implements ViewBinding {
  /**
   * This is the same View that bind received, cast to ConstraintLayout, and it is the value that
   * getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmptyResultView emptyResult;

  @NonNull
  public final ImageView locationsArrowFwd;

  @NonNull
  public final CardView locationsCard;

  @NonNull
  public final ImageView locationsIcon;

  @NonNull
  public final TextView locationsLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatRadioButton selectionFiveDayWeek;

  @NonNull
  public final AppCompatRadioButton selectionSevenDayWeek;

  @NonNull
  public final TextView tagAmountLabel;

  @NonNull
  public final ImageView tagArrowFwd;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final CardView tagsCard;

  @NonNull
  public final CardView weekdaysCard;

  @NonNull
  public final ImageView weekdaysIcon;

  @NonNull
  public final TextView weekdaysLabel;

  @NonNull
  public final RadioGroup weekdaysRadioGroup;

  /**
   * The constructor is private, so bind is the only way to get an instance; parameters follow the
   * lookup order, and swapping two arguments of the same type would still compile.
   */
  private AdminEventsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmptyResultView emptyResult, @NonNull ImageView locationsArrowFwd,
      @NonNull CardView locationsCard, @NonNull ImageView locationsIcon,
      @NonNull TextView locationsLabel, @NonNull ProgressBar progressBar,
      @NonNull AppCompatRadioButton selectionFiveDayWeek,
      @NonNull AppCompatRadioButton selectionSevenDayWeek, @NonNull TextView tagAmountLabel,
      @NonNull ImageView tagArrowFwd, @NonNull ImageView tagIcon, @NonNull TextView tagLabel,
      @NonNull CardView tagsCard, @NonNull CardView weekdaysCard, @NonNull ImageView weekdaysIcon,
      @NonNull TextView weekdaysLabel, @NonNull RadioGroup weekdaysRadioGroup) {
    this.rootView = rootView;
    this.emptyResult = emptyResult;
    this.locationsArrowFwd = locationsArrowFwd;
    this.locationsCard = locationsCard;
    this.locationsIcon = locationsIcon;
    this.locationsLabel = locationsLabel;
    this.progressBar = progressBar;
    this.selectionFiveDayWeek = selectionFiveDayWeek;
    this.selectionSevenDayWeek = selectionSevenDayWeek;
    this.tagAmountLabel = tagAmountLabel;
    this.tagArrowFwd = tagArrowFwd;
    this.tagIcon = tagIcon;
    this.tagLabel = tagLabel;
    this.tagsCard = tagsCard;
    this.weekdaysCard = weekdaysCard;
    this.weekdaysIcon = weekdaysIcon;
    this.weekdaysLabel = weekdaysLabel;
    this.weekdaysRadioGroup = weekdaysRadioGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminEventsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminEventsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, because the inflater
    // would otherwise return parent rather than the new root that bind needs.
    View root = inflater.inflate(R.layout.admin_events_fragment, parent, false);
    // parent must be non-null when attachToParent is true; a null parent here throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the whole admin_events_fragment tree, because ids are searched below rootView; passing
   * a view from inside the tree fails at the first id outside it. R.id.tag_icon is also looked up
   * by AdminEventsCreateEditTagDialogBinding, but each bind searches only the tree it is given.
   */
  @NonNull
  public static AdminEventsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break is the only way to reach the throw below; a complete set of lookups returns from
    // inside this block.
    missingId: {
      // id is updated before every lookup so that the error path knows which identifier was
      // absent.
      id = R.id.empty_result;
      EmptyResultView emptyResult = ViewBindings.findChildViewById(rootView, id);
      if (emptyResult == null) {
        break missingId;
      }

      id = R.id.locations_arrow_fwd;
      ImageView locationsArrowFwd = ViewBindings.findChildViewById(rootView, id);
      if (locationsArrowFwd == null) {
        break missingId;
      }

      id = R.id.locations_card;
      CardView locationsCard = ViewBindings.findChildViewById(rootView, id);
      if (locationsCard == null) {
        break missingId;
      }

      id = R.id.locations_icon;
      ImageView locationsIcon = ViewBindings.findChildViewById(rootView, id);
      if (locationsIcon == null) {
        break missingId;
      }

      id = R.id.locations_label;
      TextView locationsLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationsLabel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selection_five_day_week;
      AppCompatRadioButton selectionFiveDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (selectionFiveDayWeek == null) {
        break missingId;
      }

      id = R.id.selection_seven_day_week;
      AppCompatRadioButton selectionSevenDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (selectionSevenDayWeek == null) {
        break missingId;
      }

      id = R.id.tag_amount_label;
      TextView tagAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagAmountLabel == null) {
        break missingId;
      }

      id = R.id.tag_arrow_fwd;
      ImageView tagArrowFwd = ViewBindings.findChildViewById(rootView, id);
      if (tagArrowFwd == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = R.id.tag_label;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.tags_card;
      CardView tagsCard = ViewBindings.findChildViewById(rootView, id);
      if (tagsCard == null) {
        break missingId;
      }

      id = R.id.weekdays_card;
      CardView weekdaysCard = ViewBindings.findChildViewById(rootView, id);
      if (weekdaysCard == null) {
        break missingId;
      }

      id = R.id.weekdays_icon;
      ImageView weekdaysIcon = ViewBindings.findChildViewById(rootView, id);
      if (weekdaysIcon == null) {
        break missingId;
      }

      id = R.id.weekdays_label;
      TextView weekdaysLabel = ViewBindings.findChildViewById(rootView, id);
      if (weekdaysLabel == null) {
        break missingId;
      }

      id = R.id.weekdays_radio_group;
      RadioGroup weekdaysRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (weekdaysRadioGroup == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view; the root cast can still throw a
      // ClassCastException if rootView is not a ConstraintLayout.
      return new AdminEventsFragmentBinding((ConstraintLayout) rootView, emptyResult,
          locationsArrowFwd, locationsCard, locationsIcon, locationsLabel, progressBar,
          selectionFiveDayWeek, selectionSevenDayWeek, tagAmountLabel, tagArrowFwd, tagIcon,
          tagLabel, tagsCard, weekdaysCard, weekdaysIcon, weekdaysLabel, weekdaysRadioGroup);
    }
    // Turns the numeric id into its full resource name, such as
    // "se.weltalor.android.tyra:id/weekdays_radio_group" when that view is absent, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name, and callers receive it as a
    // NullPointerException rather than as a resource error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
