/*
 * Binds the views of the events_detail_dialog_fragment layout to typed, final fields so callers
 * reach them without repeated id lookups. Control enters through one of the two inflate methods or
 * directly through bind. The three-argument inflate builds the view tree from the layout resource,
 * optionally attaches it to a parent, and always hands the resulting root to bind. bind resolves
 * 66 child views by id, one after another, and only when every one is found does it call the
 * private constructor, which stores them together with the root. If any id is absent, no binding
 * object is created and a NullPointerException naming the first absent id is thrown.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * A view binding class for the layout file R.layout.events_detail_dialog_fragment.
 *
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */
@SuppressWarnings("unused")
public final class EventsDetailDialogFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the view it receives to this type, so the layout's
   * top-level element must be a ConstraintLayout or construction fails with a ClassCastException.
   * It is private and exposed only through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds one view that bind found under rootView, and each is assigned
   * exactly once in the constructor. Because bind rejects every null lookup before constructing,
   * none of these fields is null on a returned binding.
   */
  public final MaterialButton acceptedIcon;

  public final TextView addedMediaCountTv;

  public final RecyclerView addedMediaRecyclerView;

  public final MaterialButton attendingButton;

  public final TextView attendingMessageTv;

  public final TextView attendingStatusTv;

  public final ConstraintLayout bookingChildContainer;

  public final ImageView bookingChildImage;

  public final TextView bookingChildName;

  public final TextView bookingEventTime;

  /**
   * A ConstraintLayout Barrier, a helper whose position follows the outermost edge of the views it
   * references, so it draws nothing itself. The same holds for the other Barrier fields.
   */
  public final Barrier buttonGroup;

  public final MaterialButton changeButton;

  public final ConstraintLayout changeButtonsContainer;

  public final ImageView clockIcon;

  public final MaterialButton closeButton;

  public final TextView commaTv;

  /**
   * This is a FrameLayout container, while commentButtonInternal below is a separate
   * MaterialButton found under its own id. A listener set on one of them is not set on the other.
   */
  public final FrameLayout commentButton;

  public final MaterialButton commentButtonInternal;

  public final ConstraintLayout commentsContainer;

  public final TextView commentsCountHeaderTv;

  public final TextView commentsHeaderTv;

  public final RecyclerView commentsRecyclerView;

  public final TextView contentTv;

  public final TextView dateTv;

  public final TextView dayTv;

  public final MaterialButton declinedIcon;

  public final MaterialButton editAttendeesButton;

  public final MaterialButton editAttendingAnswerButton;

  public final ConstraintLayout eventTimeContainer;

  public final TextView eventTimeTv;

  public final MaterialButton hasCommentIcon;

  public final Barrier headerBarrier;

  public final TextView headerTv;

  public final ImageButton locationButton;

  public final MaterialCardView locationCard;

  public final TextView locationCity;

  public final TextView locationName;

  public final TextView locationStreet;

  public final TextView locationZip;

  public final Barrier mainContentBarrier;

  public final ImageView menuButton;

  public final TextView monthTv;

  public final TextView noTagTv;

  public final MaterialButton notAttendingButton;

  public final MaterialButton notRepliedIcon;

  public final MaterialButton overviewButton;

  public final Barrier overviewButtonTopBarrier;

  public final TextView postedAtTimeTv;

  public final Barrier postedByBarrier;

  public final ConstraintLayout postedByContainer;

  public final ImageView postedByImage;

  public final TextView postedByNameTv;

  public final TextView presentHeaderTv;

  public final TextView presentLabelTv;

  public final ProgressBar progressBar;

  public final MaterialButton rebookButton;

  public final TextView responsibleHeaderTv;

  public final TextView responsibleLabelTv;

  public final NestedScrollView scrollView;

  public final ConstraintLayout statusRequiredIconsContainer;

  public final TextView tagView;

  public final ConstraintLayout topHeaderContainer;

  public final MaterialButton translateButton;

  public final ImageView translationIcon;

  public final MaterialButton unbookButton;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references. A visibility
   * set directly on one of those views can be overridden by the group on the next layout pass.
   */
  public final Group zipCommaCityWidgetGroup;

  /**
   * Private, so bind is the only way to build an instance. It takes the root plus one argument per
   * public field, in the same alphabetical order as the field declarations. bind's return
   * statement must keep that order, because many neighbouring parameters share a type and a
   * swapped pair would still compile.
   */
  private EventsDetailDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton acceptedIcon, @NonNull TextView addedMediaCountTv,
      @NonNull RecyclerView addedMediaRecyclerView, @NonNull MaterialButton attendingButton,
      @NonNull TextView attendingMessageTv, @NonNull TextView attendingStatusTv,
      @NonNull ConstraintLayout bookingChildContainer, @NonNull ImageView bookingChildImage,
      @NonNull TextView bookingChildName, @NonNull TextView bookingEventTime,
      @NonNull Barrier buttonGroup, @NonNull MaterialButton changeButton,
      @NonNull ConstraintLayout changeButtonsContainer, @NonNull ImageView clockIcon,
      @NonNull MaterialButton closeButton, @NonNull TextView commaTv,
      @NonNull FrameLayout commentButton, @NonNull MaterialButton commentButtonInternal,
      @NonNull ConstraintLayout commentsContainer, @NonNull TextView commentsCountHeaderTv,
      @NonNull TextView commentsHeaderTv, @NonNull RecyclerView commentsRecyclerView,
      @NonNull TextView contentTv, @NonNull TextView dateTv, @NonNull TextView dayTv,
      @NonNull MaterialButton declinedIcon, @NonNull MaterialButton editAttendeesButton,
      @NonNull MaterialButton editAttendingAnswerButton,
      @NonNull ConstraintLayout eventTimeContainer, @NonNull TextView eventTimeTv,
      @NonNull MaterialButton hasCommentIcon, @NonNull Barrier headerBarrier,
      @NonNull TextView headerTv, @NonNull ImageButton locationButton,
      @NonNull MaterialCardView locationCard, @NonNull TextView locationCity,
      @NonNull TextView locationName, @NonNull TextView locationStreet,
      @NonNull TextView locationZip, @NonNull Barrier mainContentBarrier,
      @NonNull ImageView menuButton, @NonNull TextView monthTv, @NonNull TextView noTagTv,
      @NonNull MaterialButton notAttendingButton, @NonNull MaterialButton notRepliedIcon,
      @NonNull MaterialButton overviewButton, @NonNull Barrier overviewButtonTopBarrier,
      @NonNull TextView postedAtTimeTv, @NonNull Barrier postedByBarrier,
      @NonNull ConstraintLayout postedByContainer, @NonNull ImageView postedByImage,
      @NonNull TextView postedByNameTv, @NonNull TextView presentHeaderTv,
      @NonNull TextView presentLabelTv, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton rebookButton, @NonNull TextView responsibleHeaderTv,
      @NonNull TextView responsibleLabelTv, @NonNull NestedScrollView scrollView,
      @NonNull ConstraintLayout statusRequiredIconsContainer, @NonNull TextView tagView,
      @NonNull ConstraintLayout topHeaderContainer, @NonNull MaterialButton translateButton,
      @NonNull ImageView translationIcon, @NonNull MaterialButton unbookButton,
      @NonNull Group zipCommaCityWidgetGroup) {
    // These are plain one-to-one assignments with no checks. The @NonNull annotations are only
    // hints; the values are non-null here only because bind tests each lookup before calling.
    this.rootView = rootView;
    this.acceptedIcon = acceptedIcon;
    this.addedMediaCountTv = addedMediaCountTv;
    this.addedMediaRecyclerView = addedMediaRecyclerView;
    this.attendingButton = attendingButton;
    this.attendingMessageTv = attendingMessageTv;
    this.attendingStatusTv = attendingStatusTv;
    this.bookingChildContainer = bookingChildContainer;
    this.bookingChildImage = bookingChildImage;
    this.bookingChildName = bookingChildName;
    this.bookingEventTime = bookingEventTime;
    this.buttonGroup = buttonGroup;
    this.changeButton = changeButton;
    this.changeButtonsContainer = changeButtonsContainer;
    this.clockIcon = clockIcon;
    this.closeButton = closeButton;
    this.commaTv = commaTv;
    this.commentButton = commentButton;
    this.commentButtonInternal = commentButtonInternal;
    this.commentsContainer = commentsContainer;
    this.commentsCountHeaderTv = commentsCountHeaderTv;
    this.commentsHeaderTv = commentsHeaderTv;
    this.commentsRecyclerView = commentsRecyclerView;
    this.contentTv = contentTv;
    this.dateTv = dateTv;
    this.dayTv = dayTv;
    this.declinedIcon = declinedIcon;
    this.editAttendeesButton = editAttendeesButton;
    this.editAttendingAnswerButton = editAttendingAnswerButton;
    this.eventTimeContainer = eventTimeContainer;
    this.eventTimeTv = eventTimeTv;
    this.hasCommentIcon = hasCommentIcon;
    this.headerBarrier = headerBarrier;
    this.headerTv = headerTv;
    this.locationButton = locationButton;
    this.locationCard = locationCard;
    this.locationCity = locationCity;
    this.locationName = locationName;
    this.locationStreet = locationStreet;
    this.locationZip = locationZip;
    this.mainContentBarrier = mainContentBarrier;
    this.menuButton = menuButton;
    this.monthTv = monthTv;
    this.noTagTv = noTagTv;
    this.notAttendingButton = notAttendingButton;
    this.notRepliedIcon = notRepliedIcon;
    this.overviewButton = overviewButton;
    this.overviewButtonTopBarrier = overviewButtonTopBarrier;
    this.postedAtTimeTv = postedAtTimeTv;
    this.postedByBarrier = postedByBarrier;
    this.postedByContainer = postedByContainer;
    this.postedByImage = postedByImage;
    this.postedByNameTv = postedByNameTv;
    this.presentHeaderTv = presentHeaderTv;
    this.presentLabelTv = presentLabelTv;
    this.progressBar = progressBar;
    this.rebookButton = rebookButton;
    this.responsibleHeaderTv = responsibleHeaderTv;
    this.responsibleLabelTv = responsibleLabelTv;
    this.scrollView = scrollView;
    this.statusRequiredIconsContainer = statusRequiredIconsContainer;
    this.tagView = tagView;
    this.topHeaderContainer = topHeaderContainer;
    this.translateButton = translateButton;
    this.translationIcon = translationIcon;
    this.unbookButton = unbookButton;
    this.zipCommaCityWidgetGroup = zipCommaCityWidgetGroup;
  }

  /**
   * Returns the same ConstraintLayout that was given to bind. It narrows the View return type of
   * ViewBinding.getRoot so typed callers need no cast, while a caller holding only a ViewBinding
   * still gets it as a View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsDetailDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the returned root is detached. With a
    // null parent the inflater has no container to build LayoutParams from, so the root's
    // layout_width and layout_height attributes are not turned into LayoutParams at inflation
    // time.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it. When attachToParent is true, parent is dereferenced to add
   * the root, so it must not be null, and the root is appended as parent's last child.
   */
  @NonNull
  public static EventsDetailDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. Inflating with true would make the
    // inflater return parent itself, and bind would then search and cast the wrong view. Passing
    // parent still lets the inflater build LayoutParams for the root that match parent's type.
    View root = inflater.inflate(R.layout.events_detail_dialog_fragment, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's own top view, so the
    // add step and the bind step work on the same object.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw if the layout lacks one of the required ids. When attachToParent was
    // true, the root has already been added to parent by the time that happens.
    return bind(root);
  }

  /**
   * Works on any view whose tree contains the required ids, including one inflated elsewhere.
   * rootView must itself be a ConstraintLayout for the final cast. Each lookup searches by id
   * below rootView, so a duplicate id in the tree resolves to whichever match the search reaches
   * first.
   */
  @NonNull
  public static EventsDetailDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A labeled block used as a structured jump: each failed lookup breaks straight to the error
    // path after the block, and the only normal exit is the return at its end. Reaching the code
    // after the block therefore always means a view was missing. The label shares its name with
    // the String declared later, which Java allows because labels and variables are in separate
    // namespaces.
    missingId: {
      // id is assigned before every lookup, so at the moment of a break it holds exactly the id
      // that failed. Moving a lookup without its assignment would report the wrong name.
      id = R.id.accepted_icon;
      // findChildViewById returns null when no view below rootView has this id. The result reaches
      // the declared type through a generic cast, so a view of another class under this id fails
      // here with a ClassCastException, not with a null.
      MaterialButton acceptedIcon = ViewBindings.findChildViewById(rootView, id);
      // Checks run in alphabetical order of the fields, so only the first missing view is
      // reported. Example: if both clock_icon and tag_view are absent, the break happens at
      // clock_icon, tag_view is never searched, and the exception names clock_icon.
      if (acceptedIcon == null) {
        break missingId;
      }

      id = R.id.added_media_count_tv;
      TextView addedMediaCountTv = ViewBindings.findChildViewById(rootView, id);
      if (addedMediaCountTv == null) {
        break missingId;
      }

      id = R.id.added_media_recycler_view;
      RecyclerView addedMediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addedMediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.attending_button;
      MaterialButton attendingButton = ViewBindings.findChildViewById(rootView, id);
      if (attendingButton == null) {
        break missingId;
      }

      id = R.id.attending_message_tv;
      TextView attendingMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (attendingMessageTv == null) {
        break missingId;
      }

      id = R.id.attending_status_tv;
      TextView attendingStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (attendingStatusTv == null) {
        break missingId;
      }

      id = R.id.booking_child_container;
      ConstraintLayout bookingChildContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookingChildContainer == null) {
        break missingId;
      }

      id = R.id.booking_child_image;
      ImageView bookingChildImage = ViewBindings.findChildViewById(rootView, id);
      if (bookingChildImage == null) {
        break missingId;
      }

      id = R.id.booking_child_name;
      TextView bookingChildName = ViewBindings.findChildViewById(rootView, id);
      if (bookingChildName == null) {
        break missingId;
      }

      id = R.id.booking_event_time;
      TextView bookingEventTime = ViewBindings.findChildViewById(rootView, id);
      if (bookingEventTime == null) {
        break missingId;
      }

      // Barriers and Groups are views in the hierarchy, so they are looked up and required just
      // like visible widgets. A layout that drops one of them fails to bind.
      id = R.id.button_group;
      Barrier buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.change_button;
      MaterialButton changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.change_buttons_container;
      ConstraintLayout changeButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (changeButtonsContainer == null) {
        break missingId;
      }

      id = R.id.clock_icon;
      ImageView clockIcon = ViewBindings.findChildViewById(rootView, id);
      if (clockIcon == null) {
        break missingId;
      }

      id = R.id.close_button;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.comma_tv;
      TextView commaTv = ViewBindings.findChildViewById(rootView, id);
      if (commaTv == null) {
        break missingId;
      }

      id = R.id.comment_button;
      FrameLayout commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      // Looked up separately from comment_button above. The search covers the whole tree below
      // rootView, so this view is found whether or not it sits inside that FrameLayout.
      id = R.id.comment_button_internal;
      MaterialButton commentButtonInternal = ViewBindings.findChildViewById(rootView, id);
      if (commentButtonInternal == null) {
        break missingId;
      }

      id = R.id.comments_container;
      ConstraintLayout commentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsContainer == null) {
        break missingId;
      }

      id = R.id.comments_count_header_tv;
      TextView commentsCountHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (commentsCountHeaderTv == null) {
        break missingId;
      }

      id = R.id.comments_header_tv;
      TextView commentsHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (commentsHeaderTv == null) {
        break missingId;
      }

      id = R.id.comments_recycler_view;
      RecyclerView commentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commentsRecyclerView == null) {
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

      id = R.id.declined_icon;
      MaterialButton declinedIcon = ViewBindings.findChildViewById(rootView, id);
      if (declinedIcon == null) {
        break missingId;
      }

      id = R.id.edit_attendees_button;
      MaterialButton editAttendeesButton = ViewBindings.findChildViewById(rootView, id);
      if (editAttendeesButton == null) {
        break missingId;
      }

      id = R.id.edit_attending_answer_button;
      MaterialButton editAttendingAnswerButton = ViewBindings.findChildViewById(rootView, id);
      if (editAttendingAnswerButton == null) {
        break missingId;
      }

      id = R.id.event_time_container;
      ConstraintLayout eventTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeContainer == null) {
        break missingId;
      }

      id = R.id.event_time_tv;
      TextView eventTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeTv == null) {
        break missingId;
      }

      id = R.id.has_comment_icon;
      MaterialButton hasCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (hasCommentIcon == null) {
        break missingId;
      }

      id = R.id.header_barrier;
      Barrier headerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (headerBarrier == null) {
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

      id = R.id.location_card;
      MaterialCardView locationCard = ViewBindings.findChildViewById(rootView, id);
      if (locationCard == null) {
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

      id = R.id.main_content_barrier;
      Barrier mainContentBarrier = ViewBindings.findChildViewById(rootView, id);
      if (mainContentBarrier == null) {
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

      id = R.id.no_tag_tv;
      TextView noTagTv = ViewBindings.findChildViewById(rootView, id);
      if (noTagTv == null) {
        break missingId;
      }

      id = R.id.not_attending_button;
      MaterialButton notAttendingButton = ViewBindings.findChildViewById(rootView, id);
      if (notAttendingButton == null) {
        break missingId;
      }

      id = R.id.not_replied_icon;
      MaterialButton notRepliedIcon = ViewBindings.findChildViewById(rootView, id);
      if (notRepliedIcon == null) {
        break missingId;
      }

      id = R.id.overview_button;
      MaterialButton overviewButton = ViewBindings.findChildViewById(rootView, id);
      if (overviewButton == null) {
        break missingId;
      }

      id = R.id.overview_button_top_barrier;
      Barrier overviewButtonTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (overviewButtonTopBarrier == null) {
        break missingId;
      }

      id = R.id.posted_at_time_tv;
      TextView postedAtTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (postedAtTimeTv == null) {
        break missingId;
      }

      id = R.id.posted_by_barrier;
      Barrier postedByBarrier = ViewBindings.findChildViewById(rootView, id);
      if (postedByBarrier == null) {
        break missingId;
      }

      id = R.id.posted_by_container;
      ConstraintLayout postedByContainer = ViewBindings.findChildViewById(rootView, id);
      if (postedByContainer == null) {
        break missingId;
      }

      id = R.id.posted_by_image;
      ImageView postedByImage = ViewBindings.findChildViewById(rootView, id);
      if (postedByImage == null) {
        break missingId;
      }

      id = R.id.posted_by_name_tv;
      TextView postedByNameTv = ViewBindings.findChildViewById(rootView, id);
      if (postedByNameTv == null) {
        break missingId;
      }

      id = R.id.present_header_tv;
      TextView presentHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (presentHeaderTv == null) {
        break missingId;
      }

      id = R.id.present_label_tv;
      TextView presentLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (presentLabelTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rebook_button;
      MaterialButton rebookButton = ViewBindings.findChildViewById(rootView, id);
      if (rebookButton == null) {
        break missingId;
      }

      id = R.id.responsible_header_tv;
      TextView responsibleHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (responsibleHeaderTv == null) {
        break missingId;
      }

      id = R.id.responsible_label_tv;
      TextView responsibleLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (responsibleLabelTv == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.status_required_icons_container;
      ConstraintLayout statusRequiredIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusRequiredIconsContainer == null) {
        break missingId;
      }

      id = R.id.tag_view;
      TextView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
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

      id = R.id.translation_icon;
      ImageView translationIcon = ViewBindings.findChildViewById(rootView, id);
      if (translationIcon == null) {
        break missingId;
      }

      id = R.id.unbook_button;
      MaterialButton unbookButton = ViewBindings.findChildViewById(rootView, id);
      if (unbookButton == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, every local declared in the block is known to
      // be non-null.
      id = R.id.zip_comma_city_widget_group;
      Group zipCommaCityWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (zipCommaCityWidgetGroup == null) {
        break missingId;
      }

      // Reached only when all 66 lookups succeeded. The cast requires rootView to be a
      // ConstraintLayout; otherwise a ClassCastException is thrown after all the lookups, instead
      // of the missing-id exception.
      return new EventsDetailDialogFragmentBinding((ConstraintLayout) rootView, acceptedIcon,
          addedMediaCountTv, addedMediaRecyclerView, attendingButton, attendingMessageTv,
          attendingStatusTv, bookingChildContainer, bookingChildImage, bookingChildName,
          bookingEventTime, buttonGroup, changeButton, changeButtonsContainer, clockIcon,
          closeButton, commaTv, commentButton, commentButtonInternal, commentsContainer,
          commentsCountHeaderTv, commentsHeaderTv, commentsRecyclerView, contentTv, dateTv, dayTv,
          declinedIcon, editAttendeesButton, editAttendingAnswerButton, eventTimeContainer,
          eventTimeTv, hasCommentIcon, headerBarrier, headerTv, locationButton, locationCard,
          locationCity, locationName, locationStreet, locationZip, mainContentBarrier, menuButton,
          monthTv, noTagTv, notAttendingButton, notRepliedIcon, overviewButton,
          overviewButtonTopBarrier, postedAtTimeTv, postedByBarrier, postedByContainer,
          postedByImage, postedByNameTv, presentHeaderTv, presentLabelTv, progressBar,
          rebookButton, responsibleHeaderTv, responsibleLabelTv, scrollView,
          statusRequiredIconsContainer, tagView, topHeaderContainer, translateButton,
          translationIcon, unbookButton, zipCommaCityWidgetGroup);
    }
    // Reached only by a break, with id still holding the constant that failed. getResourceName
    // turns it into the full resource name, of the form package:type/entry, so the message names
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means nothing is returned, so callers of bind and of both inflate methods get
    // either a fully populated binding or none at all. Example: if accepted_icon is the first id
    // not found, the message is "Missing required view with ID: " followed by a name ending in
    // :id/accepted_icon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
