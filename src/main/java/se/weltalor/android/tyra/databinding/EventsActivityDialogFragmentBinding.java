/*
 * Holds typed references to the views of the events_activity_dialog_fragment layout, so callers
 * reach them without looking each one up. Either inflate method builds the layout from a
 * LayoutInflater and hands the root to bind, which finds every required child by id and passes
 * them all to the private constructor. A view that is already inflated can go to bind directly. An
 * instance keeps nothing beyond these final references and the private root returned by getRoot.
 * If any required view is absent, bind throws instead of returning a partial binding, so every
 * public field is non-null once an instance exists.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, because the constructor is private. Each field refers to a view
 * inside the tree returned by getRoot, and the references cannot be changed after construction
 * since all of them are final.
 */
public final class EventsActivityDialogFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed through getRoot; bind casts the view it
   * receives to ConstraintLayout, so a root of any other type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton acceptButton;

  @NonNull
  public final RecyclerView addedMediaRecyclerView;

  @NonNull
  public final ImageView attendingCommentsIcon;

  @NonNull
  public final TextView attendingCommentsNumber;

  @NonNull
  public final ImageView attendingMaybeIcon;

  @NonNull
  public final TextView attendingMaybeNumber;

  @NonNull
  public final ImageView attendingNoIcon;

  @NonNull
  public final TextView attendingNoNumber;

  @NonNull
  public final ConstraintLayout attendingReportContainer;

  @NonNull
  public final ImageView attendingYesIcon;

  @NonNull
  public final TextView attendingYesNumber;

  @NonNull
  public final TextView commaTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final MaterialButton declineButton;

  @NonNull
  public final ImageButton editButton;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view whose id it references,
   * so a whole set of views can be shown or hidden with one call.
   */
  @NonNull
  public final Group guardiansLayoutGroup;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final ImageButton locationButton;

  @NonNull
  public final MaterialCardView locationCardView;

  @NonNull
  public final TextView locationCity;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView locationStreet;

  @NonNull
  public final TextView locationZip;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView noTimesLeftTv;

  @NonNull
  public final MaterialButton overviewButton;

  @NonNull
  public final TextView postedAtTimeTv;

  @NonNull
  public final ConstraintLayout postedByContainer;

  @NonNull
  public final TextView postedByLabelTv;

  @NonNull
  public final TextView postedByNameTv;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Like guardiansLayoutGroup, a Group whose visibility carries over to all the views it
   * references; the two groups are separate fields and can be toggled independently.
   */
  @NonNull
  public final Group staffLayoutGroup;

  @NonNull
  public final ImageView titleIconIv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final MaterialButton translateButton;

  /**
   * Another Group, letting the views it references be hidden or shown together rather than one by
   * one.
   */
  @NonNull
  public final Group zipCommaCityWidgetGroup;

  /**
   * Only stores references and checks nothing, relying on bind to have rejected missing views
   * first. The argument order must match the call in bind: many parameters share a type, such as
   * the TextViews, so a swapped pair would still compile but would bind the wrong view to a field.
   */
  private EventsActivityDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton acceptButton, @NonNull RecyclerView addedMediaRecyclerView,
      @NonNull ImageView attendingCommentsIcon, @NonNull TextView attendingCommentsNumber,
      @NonNull ImageView attendingMaybeIcon, @NonNull TextView attendingMaybeNumber,
      @NonNull ImageView attendingNoIcon, @NonNull TextView attendingNoNumber,
      @NonNull ConstraintLayout attendingReportContainer, @NonNull ImageView attendingYesIcon,
      @NonNull TextView attendingYesNumber, @NonNull TextView commaTv, @NonNull TextView contentTv,
      @NonNull TextView dateTv, @NonNull TextView dayTv, @NonNull MaterialButton declineButton,
      @NonNull ImageButton editButton, @NonNull Group guardiansLayoutGroup,
      @NonNull TextView headerTv, @NonNull ImageButton locationButton,
      @NonNull MaterialCardView locationCardView, @NonNull TextView locationCity,
      @NonNull TextView locationName, @NonNull TextView locationStreet,
      @NonNull TextView locationZip, @NonNull ImageView menuButton, @NonNull TextView monthTv,
      @NonNull TextView noTimesLeftTv, @NonNull MaterialButton overviewButton,
      @NonNull TextView postedAtTimeTv, @NonNull ConstraintLayout postedByContainer,
      @NonNull TextView postedByLabelTv, @NonNull TextView postedByNameTv,
      @NonNull ProgressBar progressBar, @NonNull Group staffLayoutGroup,
      @NonNull ImageView titleIconIv, @NonNull TextView titleTv,
      @NonNull ConstraintLayout topHeaderContainer, @NonNull MaterialButton translateButton,
      @NonNull Group zipCommaCityWidgetGroup) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.addedMediaRecyclerView = addedMediaRecyclerView;
    this.attendingCommentsIcon = attendingCommentsIcon;
    this.attendingCommentsNumber = attendingCommentsNumber;
    this.attendingMaybeIcon = attendingMaybeIcon;
    this.attendingMaybeNumber = attendingMaybeNumber;
    this.attendingNoIcon = attendingNoIcon;
    this.attendingNoNumber = attendingNoNumber;
    this.attendingReportContainer = attendingReportContainer;
    this.attendingYesIcon = attendingYesIcon;
    this.attendingYesNumber = attendingYesNumber;
    this.commaTv = commaTv;
    this.contentTv = contentTv;
    this.dateTv = dateTv;
    this.dayTv = dayTv;
    this.declineButton = declineButton;
    this.editButton = editButton;
    this.guardiansLayoutGroup = guardiansLayoutGroup;
    this.headerTv = headerTv;
    this.locationButton = locationButton;
    this.locationCardView = locationCardView;
    this.locationCity = locationCity;
    this.locationName = locationName;
    this.locationStreet = locationStreet;
    this.locationZip = locationZip;
    this.menuButton = menuButton;
    this.monthTv = monthTv;
    this.noTimesLeftTv = noTimesLeftTv;
    this.overviewButton = overviewButton;
    this.postedAtTimeTv = postedAtTimeTv;
    this.postedByContainer = postedByContainer;
    this.postedByLabelTv = postedByLabelTv;
    this.postedByNameTv = postedByNameTv;
    this.progressBar = progressBar;
    this.staffLayoutGroup = staffLayoutGroup;
    this.titleIconIv = titleIconIv;
    this.titleTv = titleTv;
    this.topHeaderContainer = topHeaderContainer;
    this.translateButton = translateButton;
    this.zipCommaCityWidgetGroup = zipCommaCityWidgetGroup;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With no parent, LayoutInflater has nothing to build
   * LayoutParams from, so layout_ attributes on the root element are not applied until the caller
   * adds the view to a container.
   */
  @NonNull
  public static EventsActivityDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because it is dereferenced
   * to add the view.
   */
  @NonNull
  public static EventsActivityDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching. With true, LayoutInflater would return
    // parent instead of the new root, and bind needs the root itself. Passing parent still lets
    // the inflater build layout parameters that suit that container.
    View root = inflater.inflate(R.layout.events_activity_dialog_fragment, parent, false);
    // Attaching after inflation gives the same tree as letting the inflater attach, but root keeps
    // pointing at the inflated view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if it throws here while attachToParent is true, the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each required view by id below rootView, in the alphabetical order of the field
   * names, and stops at the first one not found. Example: if date_tv were absent but every earlier
   * id were present, id would hold R.id.date_tv at the break, and the exception message would name
   * that resource even if later views were missing too.
   */
  @NonNull
  public static EventsActivityDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so whichever check breaks, the code after the block can
    // report it without tracking which step failed; a normal pass leaves through the return and
    // never reaches the throw.
    missingId: {
      id = R.id.accept_button;
      // findChildViewById searches the descendants of rootView. Its result type is inferred from
      // the variable, so a view found under this id whose class does not match fails with a
      // ClassCastException at the assignment rather than coming back as null.
      MaterialButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.added_media_recycler_view;
      RecyclerView addedMediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addedMediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.attending_comments_icon;
      ImageView attendingCommentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (attendingCommentsIcon == null) {
        break missingId;
      }

      id = R.id.attending_comments_number;
      TextView attendingCommentsNumber = ViewBindings.findChildViewById(rootView, id);
      if (attendingCommentsNumber == null) {
        break missingId;
      }

      id = R.id.attending_maybe_icon;
      ImageView attendingMaybeIcon = ViewBindings.findChildViewById(rootView, id);
      if (attendingMaybeIcon == null) {
        break missingId;
      }

      id = R.id.attending_maybe_number;
      TextView attendingMaybeNumber = ViewBindings.findChildViewById(rootView, id);
      if (attendingMaybeNumber == null) {
        break missingId;
      }

      id = R.id.attending_no_icon;
      ImageView attendingNoIcon = ViewBindings.findChildViewById(rootView, id);
      if (attendingNoIcon == null) {
        break missingId;
      }

      id = R.id.attending_no_number;
      TextView attendingNoNumber = ViewBindings.findChildViewById(rootView, id);
      if (attendingNoNumber == null) {
        break missingId;
      }

      id = R.id.attending_report_container;
      ConstraintLayout attendingReportContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendingReportContainer == null) {
        break missingId;
      }

      id = R.id.attending_yes_icon;
      ImageView attendingYesIcon = ViewBindings.findChildViewById(rootView, id);
      if (attendingYesIcon == null) {
        break missingId;
      }

      id = R.id.attending_yes_number;
      TextView attendingYesNumber = ViewBindings.findChildViewById(rootView, id);
      if (attendingYesNumber == null) {
        break missingId;
      }

      id = R.id.comma_tv;
      TextView commaTv = ViewBindings.findChildViewById(rootView, id);
      if (commaTv == null) {
        break missingId;
      }

      id = R.id.content_tv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.day_tv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.decline_button;
      MaterialButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.guardians_layout_group;
      // Group views are looked up like any other child and are just as required, even though a
      // Group draws nothing itself.
      Group guardiansLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (guardiansLayoutGroup == null) {
        break missingId;
      }

      id = R.id.header_tv;
      TextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.location_button;
      ImageButton locationButton = ViewBindings.findChildViewById(rootView, id);
      if (locationButton == null) {
        break missingId;
      }

      id = R.id.location_card_view;
      MaterialCardView locationCardView = ViewBindings.findChildViewById(rootView, id);
      if (locationCardView == null) {
        break missingId;
      }

      id = R.id.location_city;
      TextView locationCity = ViewBindings.findChildViewById(rootView, id);
      if (locationCity == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.location_street;
      TextView locationStreet = ViewBindings.findChildViewById(rootView, id);
      if (locationStreet == null) {
        break missingId;
      }

      id = R.id.location_zip;
      TextView locationZip = ViewBindings.findChildViewById(rootView, id);
      if (locationZip == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.no_times_left_tv;
      TextView noTimesLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (noTimesLeftTv == null) {
        break missingId;
      }

      id = R.id.overview_button;
      MaterialButton overviewButton = ViewBindings.findChildViewById(rootView, id);
      if (overviewButton == null) {
        break missingId;
      }

      id = R.id.posted_at_time_tv;
      TextView postedAtTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (postedAtTimeTv == null) {
        break missingId;
      }

      id = R.id.posted_by_container;
      ConstraintLayout postedByContainer = ViewBindings.findChildViewById(rootView, id);
      if (postedByContainer == null) {
        break missingId;
      }

      id = R.id.posted_by_label_tv;
      TextView postedByLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (postedByLabelTv == null) {
        break missingId;
      }

      id = R.id.posted_by_name_tv;
      TextView postedByNameTv = ViewBindings.findChildViewById(rootView, id);
      if (postedByNameTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.staff_layout_group;
      Group staffLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (staffLayoutGroup == null) {
        break missingId;
      }

      id = R.id.title_icon_iv;
      ImageView titleIconIv = ViewBindings.findChildViewById(rootView, id);
      if (titleIconIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.translate_button;
      MaterialButton translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      id = R.id.zip_comma_city_widget_group;
      Group zipCommaCityWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (zipCommaCityWidgetGroup == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so no argument is null here; the cast of
      // rootView is the one step that can still fail.
      return new EventsActivityDialogFragmentBinding((ConstraintLayout) rootView, acceptButton,
          addedMediaRecyclerView, attendingCommentsIcon, attendingCommentsNumber,
          attendingMaybeIcon, attendingMaybeNumber, attendingNoIcon, attendingNoNumber,
          attendingReportContainer, attendingYesIcon, attendingYesNumber, commaTv, contentTv,
          dateTv, dayTv, declineButton, editButton, guardiansLayoutGroup, headerTv, locationButton,
          locationCardView, locationCity, locationName, locationStreet, locationZip, menuButton,
          monthTv, noTimesLeftTv, overviewButton, postedAtTimeTv, postedByContainer,
          postedByLabelTv, postedByNameTv, progressBar, staffLayoutGroup, titleIconIv, titleTv,
          topHeaderContainer, translateButton, zipCommaCityWidgetGroup);
    }
    // getResources().getResourceName turns the numeric id into its package:type/entry form, so the
    // message names the view. A missing accept_button would appear as the app package followed by
    // :id/accept_button.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a missing view always ends in this exception, carrying
    // the resource name of the first id that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
