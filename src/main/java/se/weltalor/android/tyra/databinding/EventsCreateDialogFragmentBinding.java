/*
 * Builds typed, final references to the child views of the events_create_dialog_fragment layout,
 * so callers reach them through fields instead of repeated lookups. Control runs inflate, then
 * bind, then the private constructor. inflate builds the view tree and optionally attaches it to a
 * parent. bind looks up every required child by its R.id in a fixed order and constructs the
 * binding only when each lookup succeeds; otherwise it throws a NullPointerException that names
 * the first missing ID. The resulting object has no mutable state: every field is set once, and
 * getRoot returns the ConstraintLayout that bind received.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding so generic code can reach the root view through getRoot. The constructor
 * is private and its only call site is bind, which null-checks each view before calling it, so
 * every instance has every field set to a real view.
 */
public final class EventsCreateDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts its argument to ConstraintLayout
   * before storing it, so this field never holds another view type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and assigned only in the constructor, so it keeps pointing at
   * the view bind found for the whole life of the binding. Fields are sorted by ASCII order of
   * their names, with uppercase before lowercase, so addParticipantsArrow comes before
   * addedDepartmentsRecyclerView. The constructor parameters and bind's lookups follow the same
   * order.
   */
  @NonNull
  public final ImageView addLocationArrow;

  @NonNull
  public final MaterialCardView addLocationCardView;

  @NonNull
  public final ImageView addLocationDelete;

  @NonNull
  public final ImageView addLocationIcon;

  @NonNull
  public final TextView addLocationTv;

  @NonNull
  public final ImageView addParticipantsArrow;

  @NonNull
  public final MaterialCardView addParticipantsCardView;

  @NonNull
  public final ConstraintLayout addParticipantsContainer;

  @NonNull
  public final TextView addParticipantsHeader;

  @NonNull
  public final ImageView addParticipantsIcon;

  /**
   * Like every RecyclerView field here, this only stores the reference; nothing in this class sets
   * an adapter or a layout manager on it.
   */
  @NonNull
  public final RecyclerView addedDepartmentsRecyclerView;

  @NonNull
  public final RecyclerView addedMediaRecyclerView;

  @NonNull
  public final ConstraintLayout allowCommentsContainer;

  /**
   * Typed as the appcompat SwitchCompat, so the view under allow_comments_switch must be a
   * SwitchCompat or a subclass; any other class makes the assignment in bind throw
   * ClassCastException instead of reporting a missing ID.
   */
  @NonNull
  public final SwitchCompat allowCommentsSwitch;

  @NonNull
  public final TextView allowCommentsTv;

  @NonNull
  public final TextView bookSeparateChildrenCountTv;

  @NonNull
  public final ConstraintLayout bookSeparateMeetingsContainer;

  @NonNull
  public final TextView bookSeparateMeetingsExplanation;

  @NonNull
  public final TextView bookSeparateMeetingsHeader;

  @NonNull
  public final ImageView bookSeparateMeetingsIcon;

  @NonNull
  public final TextView cannotSelectWhenRepeatingTv;

  /**
   * A ConstraintLayout Barrier draws nothing and takes its position from the views it references.
   * It is still a View with an ID, so bind requires it like any other child.
   */
  @NonNull
  public final Barrier commentInputBarrier;

  @NonNull
  public final MaterialCardView commentInputCardView;

  @NonNull
  public final ConstraintLayout constraintLayout34;

  @NonNull
  public final EditText contentInput;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references when layout
   * runs. Setting the visibility of one referenced view directly can therefore be overridden by
   * the group's setting.
   */
  @NonNull
  public final Group datesGroup;

  @NonNull
  public final RecyclerView daysRecyclerView;

  /**
   * This field and limitInputLayout are found independently by their own IDs in bind; neither is
   * reached through the other.
   */
  @NonNull
  public final TextInputEditText limitInputEditText;

  @NonNull
  public final TextInputLayout limitInputLayout;

  @NonNull
  public final TextView limitOfParticipantsTv;

  @NonNull
  public final ConstraintLayout maxLimitContainer;

  @NonNull
  public final ImageView mediaIconAudio;

  @NonNull
  public final ImageView mediaIconPdf;

  @NonNull
  public final ImageView mediaIconPhoto;

  @NonNull
  public final ConstraintLayout mediaIconsContainer;

  @NonNull
  public final NestedScrollView nestedScrollView2;

  @NonNull
  public final ConstraintLayout newlyPostedContainer;

  @NonNull
  public final TextView newlyPostedLegend;

  @NonNull
  public final RecyclerView newlyPostedRecyclerView;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final RecyclerView participantsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * A ConstraintLayout Flow positions the views it references. The four Flow fields here
   * (repeatDatesFlow, repeatFlow, repeatTimeFlow and repeatWeekFlow) are found and stored the same
   * way as plain views.
   */
  @NonNull
  public final Flow repeatDatesFlow;

  @NonNull
  public final ImageView repeatDatesIcon;

  @NonNull
  public final TextView repeatDatesText;

  @NonNull
  public final Flow repeatFlow;

  /**
   * All seven weekday fields are declared as TextView, so text APIs apply to them and
   * ImageView-only methods do not.
   */
  @NonNull
  public final TextView repeatFridayIcon;

  @NonNull
  public final TextView repeatMondayIcon;

  @NonNull
  public final TextView repeatSaturdayIcon;

  @NonNull
  public final TextView repeatSundayIcon;

  @NonNull
  public final TextView repeatThursdayIcon;

  @NonNull
  public final Flow repeatTimeFlow;

  @NonNull
  public final ImageView repeatTimeIcon;

  @NonNull
  public final TextView repeatTimeText;

  @NonNull
  public final TextView repeatTuesdayIcon;

  @NonNull
  public final TextView repeatWednesdayIcon;

  @NonNull
  public final Flow repeatWeekFlow;

  @NonNull
  public final ImageView repeatWeekIcon;

  @NonNull
  public final TextView repeatWeekText;

  @NonNull
  public final MaterialButton selectAllDepartmentsButton;

  @NonNull
  public final ImageView selectDayArrow;

  @NonNull
  public final MaterialCardView selectDayCardView;

  @NonNull
  public final ImageView selectDayIcon;

  @NonNull
  public final TextView selectDayTv;

  @NonNull
  public final ConstraintLayout selectDepartmentsContainer;

  @NonNull
  public final TextView selectedDaysCountTv;

  @NonNull
  public final TextView selectedDepartmentsCounterTv;

  @NonNull
  public final ImageView specificPersonArrow;

  @NonNull
  public final MaterialCardView specificPersonContainer;

  @NonNull
  public final TextView specificPersonExplanation;

  @NonNull
  public final TextView specificPersonHeader;

  @NonNull
  public final ImageView specificPersonIcon;

  @NonNull
  public final TextView specificPersonSelectedLabel;

  @NonNull
  public final ImageView specificPersonSharedIcon;

  @NonNull
  public final TextView specificPersonSharedTv;

  @NonNull
  public final ImageView tagsArrow;

  @NonNull
  public final ConstraintLayout tagsCollapsedContainer;

  @NonNull
  public final ConstraintLayout tagsContainer;

  @NonNull
  public final ImageView tagsIcon;

  @NonNull
  public final TextView tagsPostInfoTv;

  @NonNull
  public final RecyclerView tagsRecyclerView;

  @NonNull
  public final TextView tagsTitle;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final TextView topHeaderTv;

  @NonNull
  public final EditText topicInput;

  @NonNull
  public final TextView warningImportantTv;

  private EventsCreateDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addLocationArrow, @NonNull MaterialCardView addLocationCardView,
      @NonNull ImageView addLocationDelete, @NonNull ImageView addLocationIcon,
      @NonNull TextView addLocationTv, @NonNull ImageView addParticipantsArrow,
      @NonNull MaterialCardView addParticipantsCardView,
      @NonNull ConstraintLayout addParticipantsContainer, @NonNull TextView addParticipantsHeader,
      @NonNull ImageView addParticipantsIcon, @NonNull RecyclerView addedDepartmentsRecyclerView,
      @NonNull RecyclerView addedMediaRecyclerView,
      @NonNull ConstraintLayout allowCommentsContainer, @NonNull SwitchCompat allowCommentsSwitch,
      @NonNull TextView allowCommentsTv, @NonNull TextView bookSeparateChildrenCountTv,
      @NonNull ConstraintLayout bookSeparateMeetingsContainer,
      @NonNull TextView bookSeparateMeetingsExplanation,
      @NonNull TextView bookSeparateMeetingsHeader, @NonNull ImageView bookSeparateMeetingsIcon,
      @NonNull TextView cannotSelectWhenRepeatingTv, @NonNull Barrier commentInputBarrier,
      @NonNull MaterialCardView commentInputCardView,
      @NonNull ConstraintLayout constraintLayout34, @NonNull EditText contentInput,
      @NonNull Group datesGroup, @NonNull RecyclerView daysRecyclerView,
      @NonNull TextInputEditText limitInputEditText, @NonNull TextInputLayout limitInputLayout,
      @NonNull TextView limitOfParticipantsTv, @NonNull ConstraintLayout maxLimitContainer,
      @NonNull ImageView mediaIconAudio, @NonNull ImageView mediaIconPdf,
      @NonNull ImageView mediaIconPhoto, @NonNull ConstraintLayout mediaIconsContainer,
      @NonNull NestedScrollView nestedScrollView2,
      @NonNull ConstraintLayout newlyPostedContainer, @NonNull TextView newlyPostedLegend,
      @NonNull RecyclerView newlyPostedRecyclerView, @NonNull MaterialButton nextButton,
      @NonNull RecyclerView participantsRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull Flow repeatDatesFlow, @NonNull ImageView repeatDatesIcon,
      @NonNull TextView repeatDatesText, @NonNull Flow repeatFlow,
      @NonNull TextView repeatFridayIcon, @NonNull TextView repeatMondayIcon,
      @NonNull TextView repeatSaturdayIcon, @NonNull TextView repeatSundayIcon,
      @NonNull TextView repeatThursdayIcon, @NonNull Flow repeatTimeFlow,
      @NonNull ImageView repeatTimeIcon, @NonNull TextView repeatTimeText,
      @NonNull TextView repeatTuesdayIcon, @NonNull TextView repeatWednesdayIcon,
      @NonNull Flow repeatWeekFlow, @NonNull ImageView repeatWeekIcon,
      @NonNull TextView repeatWeekText, @NonNull MaterialButton selectAllDepartmentsButton,
      @NonNull ImageView selectDayArrow, @NonNull MaterialCardView selectDayCardView,
      @NonNull ImageView selectDayIcon, @NonNull TextView selectDayTv,
      @NonNull ConstraintLayout selectDepartmentsContainer,
      @NonNull TextView selectedDaysCountTv,
      @NonNull TextView selectedDepartmentsCounterTv, @NonNull ImageView specificPersonArrow,
      @NonNull MaterialCardView specificPersonContainer,
      @NonNull TextView specificPersonExplanation, @NonNull TextView specificPersonHeader,
      @NonNull ImageView specificPersonIcon, @NonNull TextView specificPersonSelectedLabel,
      @NonNull ImageView specificPersonSharedIcon, @NonNull TextView specificPersonSharedTv,
      @NonNull ImageView tagsArrow, @NonNull ConstraintLayout tagsCollapsedContainer,
      @NonNull ConstraintLayout tagsContainer, @NonNull ImageView tagsIcon,
      @NonNull TextView tagsPostInfoTv, @NonNull RecyclerView tagsRecyclerView,
      @NonNull TextView tagsTitle, @NonNull ConstraintLayout topHeaderContainer,
      @NonNull TextView topHeaderTv, @NonNull EditText topicInput,
      @NonNull TextView warningImportantTv) {
    // Plain reference stores in declaration order; the binding holds the views themselves, so
    // keeping the binding reachable keeps the whole inflated tree reachable.
    this.rootView = rootView;
    this.addLocationArrow = addLocationArrow;
    this.addLocationCardView = addLocationCardView;
    this.addLocationDelete = addLocationDelete;
    this.addLocationIcon = addLocationIcon;
    this.addLocationTv = addLocationTv;
    this.addParticipantsArrow = addParticipantsArrow;
    this.addParticipantsCardView = addParticipantsCardView;
    this.addParticipantsContainer = addParticipantsContainer;
    this.addParticipantsHeader = addParticipantsHeader;
    this.addParticipantsIcon = addParticipantsIcon;
    this.addedDepartmentsRecyclerView = addedDepartmentsRecyclerView;
    this.addedMediaRecyclerView = addedMediaRecyclerView;
    this.allowCommentsContainer = allowCommentsContainer;
    this.allowCommentsSwitch = allowCommentsSwitch;
    this.allowCommentsTv = allowCommentsTv;
    this.bookSeparateChildrenCountTv = bookSeparateChildrenCountTv;
    this.bookSeparateMeetingsContainer = bookSeparateMeetingsContainer;
    this.bookSeparateMeetingsExplanation = bookSeparateMeetingsExplanation;
    this.bookSeparateMeetingsHeader = bookSeparateMeetingsHeader;
    this.bookSeparateMeetingsIcon = bookSeparateMeetingsIcon;
    this.cannotSelectWhenRepeatingTv = cannotSelectWhenRepeatingTv;
    this.commentInputBarrier = commentInputBarrier;
    this.commentInputCardView = commentInputCardView;
    this.constraintLayout34 = constraintLayout34;
    this.contentInput = contentInput;
    this.datesGroup = datesGroup;
    this.daysRecyclerView = daysRecyclerView;
    this.limitInputEditText = limitInputEditText;
    this.limitInputLayout = limitInputLayout;
    this.limitOfParticipantsTv = limitOfParticipantsTv;
    this.maxLimitContainer = maxLimitContainer;
    this.mediaIconAudio = mediaIconAudio;
    this.mediaIconPdf = mediaIconPdf;
    this.mediaIconPhoto = mediaIconPhoto;
    this.mediaIconsContainer = mediaIconsContainer;
    this.nestedScrollView2 = nestedScrollView2;
    this.newlyPostedContainer = newlyPostedContainer;
    this.newlyPostedLegend = newlyPostedLegend;
    this.newlyPostedRecyclerView = newlyPostedRecyclerView;
    this.nextButton = nextButton;
    this.participantsRecyclerView = participantsRecyclerView;
    this.progressBar = progressBar;
    this.repeatDatesFlow = repeatDatesFlow;
    this.repeatDatesIcon = repeatDatesIcon;
    this.repeatDatesText = repeatDatesText;
    this.repeatFlow = repeatFlow;
    this.repeatFridayIcon = repeatFridayIcon;
    this.repeatMondayIcon = repeatMondayIcon;
    this.repeatSaturdayIcon = repeatSaturdayIcon;
    this.repeatSundayIcon = repeatSundayIcon;
    this.repeatThursdayIcon = repeatThursdayIcon;
    this.repeatTimeFlow = repeatTimeFlow;
    this.repeatTimeIcon = repeatTimeIcon;
    this.repeatTimeText = repeatTimeText;
    this.repeatTuesdayIcon = repeatTuesdayIcon;
    this.repeatWednesdayIcon = repeatWednesdayIcon;
    this.repeatWeekFlow = repeatWeekFlow;
    this.repeatWeekIcon = repeatWeekIcon;
    this.repeatWeekText = repeatWeekText;
    this.selectAllDepartmentsButton = selectAllDepartmentsButton;
    this.selectDayArrow = selectDayArrow;
    this.selectDayCardView = selectDayCardView;
    this.selectDayIcon = selectDayIcon;
    this.selectDayTv = selectDayTv;
    this.selectDepartmentsContainer = selectDepartmentsContainer;
    this.selectedDaysCountTv = selectedDaysCountTv;
    this.selectedDepartmentsCounterTv = selectedDepartmentsCounterTv;
    this.specificPersonArrow = specificPersonArrow;
    this.specificPersonContainer = specificPersonContainer;
    this.specificPersonExplanation = specificPersonExplanation;
    this.specificPersonHeader = specificPersonHeader;
    this.specificPersonIcon = specificPersonIcon;
    this.specificPersonSelectedLabel = specificPersonSelectedLabel;
    this.specificPersonSharedIcon = specificPersonSharedIcon;
    this.specificPersonSharedTv = specificPersonSharedTv;
    this.tagsArrow = tagsArrow;
    this.tagsCollapsedContainer = tagsCollapsedContainer;
    this.tagsContainer = tagsContainer;
    this.tagsIcon = tagsIcon;
    this.tagsPostInfoTv = tagsPostInfoTv;
    this.tagsRecyclerView = tagsRecyclerView;
    this.tagsTitle = tagsTitle;
    this.topHeaderContainer = topHeaderContainer;
    this.topHeaderTv = topHeaderTv;
    this.topicInput = topicInput;
    this.warningImportantTv = warningImportantTv;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, a covariant return that Java
   * allows, so callers get the layout type without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same object bind received, the outermost view of the inflated tree.
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach. With no parent, LayoutInflater cannot turn the
   * root's layout_ attributes into LayoutParams, so whoever adds the root to a container later
   * supplies or defaults them.
   */
  @NonNull
  public static EventsCreateDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When it is non-null, the inflater uses
   * it to build LayoutParams for the root even if the root is not attached.
   */
  @NonNull
  public static EventsCreateDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. With attachToRoot
    // true, LayoutInflater returns the parent instead of the layout's root, and bind needs the
    // layout's own root ConstraintLayout.
    View root = inflater.inflate(R.layout.events_create_dialog_fragment, parent, false);
    // When attachToParent is true and parent is null, the addView call below throws
    // NullPointerException, so that combination never returns a binding.
    if (attachToParent) {
      // addView keeps the LayoutParams the inflater already set on root from the layout's
      // attributes for this parent type.
      parent.addView(root);
    }
    // bind runs after the attach, so if a required ID is missing, the exception is thrown while
    // root is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout and whose descendants include every ID
   * looked up below, whether or not that tree came from inflate. It returns a fully populated
   * binding or throws; it never returns null.
   */
  @NonNull
  public static EventsCreateDialogFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read which ID the
    // failing lookup used.
    int id;
    // break missingId jumps to the first statement after this block. The return at the end of the
    // block is its only normal exit, so control reaches the resource-name lookup only when some
    // view came back null.
    missingId: {
      // id is reassigned before every lookup so that, at a break, it holds exactly the ID that
      // failed. For example, if add_location_arrow is found but add_location_card_view is not, id
      // is R.id.add_location_card_view at the break, and the exception names that resource.
      id = R.id.add_location_arrow;
      // findChildViewById searches the descendants of rootView and does not match rootView itself.
      // Its generic return type is inferred from the variable, so a view with this ID but an
      // incompatible class fails here with ClassCastException rather than taking the missing-ID
      // path.
      ImageView addLocationArrow = ViewBindings.findChildViewById(rootView, id);
      if (addLocationArrow == null) {
        break missingId;
      }

      id = R.id.add_location_card_view;
      MaterialCardView addLocationCardView = ViewBindings.findChildViewById(rootView, id);
      if (addLocationCardView == null) {
        break missingId;
      }

      id = R.id.add_location_delete;
      ImageView addLocationDelete = ViewBindings.findChildViewById(rootView, id);
      if (addLocationDelete == null) {
        break missingId;
      }

      id = R.id.add_location_icon;
      ImageView addLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (addLocationIcon == null) {
        break missingId;
      }

      id = R.id.add_location_tv;
      TextView addLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (addLocationTv == null) {
        break missingId;
      }

      // Resource names are case-sensitive, so this lookup uses add_Participants_arrow exactly as
      // written, a different entry from the lowercase add_participants_ IDs below.
      id = R.id.add_Participants_arrow;
      ImageView addParticipantsArrow = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsArrow == null) {
        break missingId;
      }

      id = R.id.add_participants_card_view;
      MaterialCardView addParticipantsCardView = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsCardView == null) {
        break missingId;
      }

      id = R.id.add_participants_container;
      ConstraintLayout addParticipantsContainer = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsContainer == null) {
        break missingId;
      }

      id = R.id.add_participants_header;
      TextView addParticipantsHeader = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsHeader == null) {
        break missingId;
      }

      id = R.id.add_participants_icon;
      ImageView addParticipantsIcon = ViewBindings.findChildViewById(rootView, id);
      if (addParticipantsIcon == null) {
        break missingId;
      }

      id = R.id.added_departments_recycler_view;
      RecyclerView addedDepartmentsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addedDepartmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.added_media_recycler_view;
      RecyclerView addedMediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addedMediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.allow_comments_container;
      ConstraintLayout allowCommentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (allowCommentsContainer == null) {
        break missingId;
      }

      id = R.id.allow_comments_switch;
      SwitchCompat allowCommentsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowCommentsSwitch == null) {
        break missingId;
      }

      id = R.id.allow_comments_tv;
      TextView allowCommentsTv = ViewBindings.findChildViewById(rootView, id);
      if (allowCommentsTv == null) {
        break missingId;
      }

      id = R.id.book_separate_children_count_tv;
      TextView bookSeparateChildrenCountTv = ViewBindings.findChildViewById(rootView, id);
      if (bookSeparateChildrenCountTv == null) {
        break missingId;
      }

      id = R.id.book_separate_meetings_container;
      ConstraintLayout bookSeparateMeetingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bookSeparateMeetingsContainer == null) {
        break missingId;
      }

      id = R.id.book_separate_meetings_explanation;
      TextView bookSeparateMeetingsExplanation = ViewBindings.findChildViewById(rootView, id);
      if (bookSeparateMeetingsExplanation == null) {
        break missingId;
      }

      id = R.id.book_separate_meetings_header;
      TextView bookSeparateMeetingsHeader = ViewBindings.findChildViewById(rootView, id);
      if (bookSeparateMeetingsHeader == null) {
        break missingId;
      }

      id = R.id.book_separate_meetings_icon;
      ImageView bookSeparateMeetingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookSeparateMeetingsIcon == null) {
        break missingId;
      }

      id = R.id.cannot_select_when_repeating_tv;
      TextView cannotSelectWhenRepeatingTv = ViewBindings.findChildViewById(rootView, id);
      if (cannotSelectWhenRepeatingTv == null) {
        break missingId;
      }

      // Constraint helpers such as this Barrier are Views with IDs, so the same child search finds
      // them.
      id = R.id.comment_input_barrier;
      Barrier commentInputBarrier = ViewBindings.findChildViewById(rootView, id);
      if (commentInputBarrier == null) {
        break missingId;
      }

      id = R.id.comment_input_card_view;
      MaterialCardView commentInputCardView = ViewBindings.findChildViewById(rootView, id);
      if (commentInputCardView == null) {
        break missingId;
      }

      id = R.id.constraintLayout34;
      ConstraintLayout constraintLayout34 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout34 == null) {
        break missingId;
      }

      id = R.id.content_input;
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.dates_group;
      Group datesGroup = ViewBindings.findChildViewById(rootView, id);
      if (datesGroup == null) {
        break missingId;
      }

      id = R.id.days_recycler_view;
      RecyclerView daysRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (daysRecyclerView == null) {
        break missingId;
      }

      // No lookup depends on an earlier one: each searches from rootView. Their order affects only
      // which ID is reported when several are missing, since the first null wins.
      id = R.id.limit_input_edit_text;
      TextInputEditText limitInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (limitInputEditText == null) {
        break missingId;
      }

      id = R.id.limit_input_layout;
      TextInputLayout limitInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitInputLayout == null) {
        break missingId;
      }

      id = R.id.limit_of_participants_tv;
      TextView limitOfParticipantsTv = ViewBindings.findChildViewById(rootView, id);
      if (limitOfParticipantsTv == null) {
        break missingId;
      }

      id = R.id.max_limit_container;
      ConstraintLayout maxLimitContainer = ViewBindings.findChildViewById(rootView, id);
      if (maxLimitContainer == null) {
        break missingId;
      }

      id = R.id.media_icon_audio;
      ImageView mediaIconAudio = ViewBindings.findChildViewById(rootView, id);
      if (mediaIconAudio == null) {
        break missingId;
      }

      id = R.id.media_icon_pdf;
      ImageView mediaIconPdf = ViewBindings.findChildViewById(rootView, id);
      if (mediaIconPdf == null) {
        break missingId;
      }

      id = R.id.media_icon_photo;
      ImageView mediaIconPhoto = ViewBindings.findChildViewById(rootView, id);
      if (mediaIconPhoto == null) {
        break missingId;
      }

      id = R.id.media_icons_container;
      ConstraintLayout mediaIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaIconsContainer == null) {
        break missingId;
      }

      // Because the child search descends through the whole subtree, views placed inside this
      // scroll view are found from rootView directly, not through this reference.
      id = R.id.nestedScrollView2;
      NestedScrollView nestedScrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView2 == null) {
        break missingId;
      }

      id = R.id.newly_posted_container;
      ConstraintLayout newlyPostedContainer = ViewBindings.findChildViewById(rootView, id);
      if (newlyPostedContainer == null) {
        break missingId;
      }

      id = R.id.newly_posted_legend;
      TextView newlyPostedLegend = ViewBindings.findChildViewById(rootView, id);
      if (newlyPostedLegend == null) {
        break missingId;
      }

      id = R.id.newly_posted_recycler_view;
      RecyclerView newlyPostedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newlyPostedRecyclerView == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.participants_recycler_view;
      RecyclerView participantsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (participantsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.repeat_dates_flow;
      Flow repeatDatesFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatDatesFlow == null) {
        break missingId;
      }

      id = R.id.repeat_dates_icon;
      ImageView repeatDatesIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatDatesIcon == null) {
        break missingId;
      }

      id = R.id.repeat_dates_text;
      TextView repeatDatesText = ViewBindings.findChildViewById(rootView, id);
      if (repeatDatesText == null) {
        break missingId;
      }

      id = R.id.repeat_flow;
      Flow repeatFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatFlow == null) {
        break missingId;
      }

      // The weekday lookups run in alphabetical order (friday, monday, saturday and so on), not
      // calendar order. Reordering them changes only which missing ID is reported first.
      id = R.id.repeat_friday_icon;
      TextView repeatFridayIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatFridayIcon == null) {
        break missingId;
      }

      id = R.id.repeat_monday_icon;
      TextView repeatMondayIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatMondayIcon == null) {
        break missingId;
      }

      id = R.id.repeat_saturday_icon;
      TextView repeatSaturdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatSaturdayIcon == null) {
        break missingId;
      }

      id = R.id.repeat_sunday_icon;
      TextView repeatSundayIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatSundayIcon == null) {
        break missingId;
      }

      id = R.id.repeat_thursday_icon;
      TextView repeatThursdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatThursdayIcon == null) {
        break missingId;
      }

      id = R.id.repeat_time_flow;
      Flow repeatTimeFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeFlow == null) {
        break missingId;
      }

      id = R.id.repeat_time_icon;
      ImageView repeatTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeIcon == null) {
        break missingId;
      }

      id = R.id.repeat_time_text;
      TextView repeatTimeText = ViewBindings.findChildViewById(rootView, id);
      if (repeatTimeText == null) {
        break missingId;
      }

      id = R.id.repeat_tuesday_icon;
      TextView repeatTuesdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatTuesdayIcon == null) {
        break missingId;
      }

      id = R.id.repeat_wednesday_icon;
      TextView repeatWednesdayIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatWednesdayIcon == null) {
        break missingId;
      }

      id = R.id.repeat_week_flow;
      Flow repeatWeekFlow = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekFlow == null) {
        break missingId;
      }

      id = R.id.repeat_week_icon;
      ImageView repeatWeekIcon = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekIcon == null) {
        break missingId;
      }

      id = R.id.repeat_week_text;
      TextView repeatWeekText = ViewBindings.findChildViewById(rootView, id);
      if (repeatWeekText == null) {
        break missingId;
      }

      id = R.id.select_all_departments_button;
      MaterialButton selectAllDepartmentsButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllDepartmentsButton == null) {
        break missingId;
      }

      id = R.id.select_day_arrow;
      ImageView selectDayArrow = ViewBindings.findChildViewById(rootView, id);
      if (selectDayArrow == null) {
        break missingId;
      }

      id = R.id.select_day_card_view;
      MaterialCardView selectDayCardView = ViewBindings.findChildViewById(rootView, id);
      if (selectDayCardView == null) {
        break missingId;
      }

      id = R.id.select_day_icon;
      ImageView selectDayIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectDayIcon == null) {
        break missingId;
      }

      id = R.id.select_day_tv;
      TextView selectDayTv = ViewBindings.findChildViewById(rootView, id);
      if (selectDayTv == null) {
        break missingId;
      }

      id = R.id.select_departments_container;
      ConstraintLayout selectDepartmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectDepartmentsContainer == null) {
        break missingId;
      }

      id = R.id.selected_days_count_tv;
      TextView selectedDaysCountTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedDaysCountTv == null) {
        break missingId;
      }

      id = R.id.selected_departments_counter_tv;
      TextView selectedDepartmentsCounterTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedDepartmentsCounterTv == null) {
        break missingId;
      }

      id = R.id.specific_person_arrow;
      ImageView specificPersonArrow = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonArrow == null) {
        break missingId;
      }

      id = R.id.specific_person_container;
      MaterialCardView specificPersonContainer = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonContainer == null) {
        break missingId;
      }

      id = R.id.specific_person_explanation;
      TextView specificPersonExplanation = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonExplanation == null) {
        break missingId;
      }

      id = R.id.specific_person_header;
      TextView specificPersonHeader = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonHeader == null) {
        break missingId;
      }

      id = R.id.specific_person_icon;
      ImageView specificPersonIcon = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonIcon == null) {
        break missingId;
      }

      id = R.id.specific_person_selected_label;
      TextView specificPersonSelectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonSelectedLabel == null) {
        break missingId;
      }

      id = R.id.specific_person_shared_icon;
      ImageView specificPersonSharedIcon = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonSharedIcon == null) {
        break missingId;
      }

      id = R.id.specific_person_shared_tv;
      TextView specificPersonSharedTv = ViewBindings.findChildViewById(rootView, id);
      if (specificPersonSharedTv == null) {
        break missingId;
      }

      id = R.id.tags_arrow;
      ImageView tagsArrow = ViewBindings.findChildViewById(rootView, id);
      if (tagsArrow == null) {
        break missingId;
      }

      id = R.id.tags_collapsed_container;
      ConstraintLayout tagsCollapsedContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsCollapsedContainer == null) {
        break missingId;
      }

      id = R.id.tags_container;
      ConstraintLayout tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.tags_icon;
      ImageView tagsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagsIcon == null) {
        break missingId;
      }

      id = R.id.tags_post_info_tv;
      TextView tagsPostInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (tagsPostInfoTv == null) {
        break missingId;
      }

      id = R.id.tags_recycler_view;
      RecyclerView tagsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tagsRecyclerView == null) {
        break missingId;
      }

      id = R.id.tags_title;
      TextView tagsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tagsTitle == null) {
        break missingId;
      }

      id = R.id.top_header_container;
      ConstraintLayout topHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderContainer == null) {
        break missingId;
      }

      id = R.id.top_header_tv;
      TextView topHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderTv == null) {
        break missingId;
      }

      id = R.id.topic_input;
      EditText topicInput = ViewBindings.findChildViewById(rootView, id);
      if (topicInput == null) {
        break missingId;
      }

      // The last required lookup; once it passes, every local below is non-null and construction
      // can proceed.
      id = R.id.warning_important_tv;
      TextView warningImportantTv = ViewBindings.findChildViewById(rootView, id);
      if (warningImportantTv == null) {
        break missingId;
      }

      // The ConstraintLayout cast on rootView runs only after all child lookups succeed, so a root
      // of another type throws ClassCastException even when every child exists. The arguments
      // follow the constructor's parameter order one for one.
      return new EventsCreateDialogFragmentBinding((ConstraintLayout) rootView, addLocationArrow,
          addLocationCardView, addLocationDelete, addLocationIcon, addLocationTv,
          addParticipantsArrow, addParticipantsCardView, addParticipantsContainer,
          addParticipantsHeader, addParticipantsIcon, addedDepartmentsRecyclerView,
          addedMediaRecyclerView, allowCommentsContainer, allowCommentsSwitch, allowCommentsTv,
          bookSeparateChildrenCountTv, bookSeparateMeetingsContainer,
          bookSeparateMeetingsExplanation, bookSeparateMeetingsHeader, bookSeparateMeetingsIcon,
          cannotSelectWhenRepeatingTv, commentInputBarrier, commentInputCardView,
          constraintLayout34, contentInput, datesGroup, daysRecyclerView, limitInputEditText,
          limitInputLayout, limitOfParticipantsTv, maxLimitContainer, mediaIconAudio,
          mediaIconPdf, mediaIconPhoto, mediaIconsContainer, nestedScrollView2,
          newlyPostedContainer, newlyPostedLegend, newlyPostedRecyclerView, nextButton,
          participantsRecyclerView, progressBar, repeatDatesFlow, repeatDatesIcon, repeatDatesText,
          repeatFlow, repeatFridayIcon, repeatMondayIcon, repeatSaturdayIcon,
          repeatSundayIcon, repeatThursdayIcon, repeatTimeFlow, repeatTimeIcon, repeatTimeText,
          repeatTuesdayIcon, repeatWednesdayIcon, repeatWeekFlow, repeatWeekIcon, repeatWeekText,
          selectAllDepartmentsButton, selectDayArrow, selectDayCardView, selectDayIcon,
          selectDayTv, selectDepartmentsContainer, selectedDaysCountTv,
          selectedDepartmentsCounterTv, specificPersonArrow,
          specificPersonContainer, specificPersonExplanation, specificPersonHeader,
          specificPersonIcon, specificPersonSelectedLabel, specificPersonSharedIcon,
          specificPersonSharedTv, tagsArrow, tagsCollapsedContainer, tagsContainer, tagsIcon,
          tagsPostInfoTv, tagsRecyclerView, tagsTitle, topHeaderContainer, topHeaderTv, topicInput,
          warningImportantTv);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName returns the
    // full package:type/entry name; a missing tags_title, for example, yields a name ending in
    // id/tags_title.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause. The
    // message is the fixed prefix followed by the resource name from the previous step.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
