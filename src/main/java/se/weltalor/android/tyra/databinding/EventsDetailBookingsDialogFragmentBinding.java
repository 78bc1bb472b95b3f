/*
 * Holds typed references to the views of the events_detail_bookings_dialog_fragment layout, so
 * callers can reach them without repeated lookups. Every path to an instance goes through bind.
 * Both inflate overloads create the view tree and hand its root to bind, which looks up each
 * required child by id. bind then either builds an instance through the private constructor or
 * throws. A binding therefore never holds a missing view, and because the fields are final, each
 * one points at the same view for the instance's whole life. The layout root must be a
 * ConstraintLayout, since bind casts it to one.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * @noinspection ALL
 */
public final class EventsDetailBookingsDialogFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addedMediaCountTv;

  @NonNull
  public final RecyclerView addedMediaRecyclerView;

  @NonNull
  public final MaterialButton bookButton;

  /**
   * Barrier and Group are ConstraintLayout helpers rather than drawn content, yet they are
   * required like every other field, so the layout must still declare them with these ids or bind
   * throws.
   */
  @NonNull
  public final Barrier bookingHeaderBarrier;

  @NonNull
  public final TextView bookingsHeaderLabel;

  @NonNull
  public final RecyclerView bookingsList;

  @NonNull
  public final TextView bookingsTabHeader;

  @NonNull
  public final TabLayout bookingsTabLayout;

  @NonNull
  public final TextView commaTv;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final Barrier headerBarrier;

  @NonNull
  public final TextView headerTv;

  @NonNull
  public final ImageButton locationButton;

  @NonNull
  public final ConstraintLayout locationCardView;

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
  public final ProgressBar progressBar;

  @NonNull
  public final TextView responsiblesLabel;

  @NonNull
  public final ConstraintLayout responsiblesLayout;

  @NonNull
  public final TextView responsiblesText;

  @NonNull
  public final ImageView scrollDown;

  @NonNull
  public final ConstraintLayout scrollLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final ConstraintLayout topHeaderContainer;

  @NonNull
  public final MaterialButton translateButton;

  @NonNull
  public final ImageView translationIcon;

  /**
   * In ConstraintLayout, changing a Group's visibility applies to every view it references, so
   * callers can show or hide those views as one unit through this field.
   */
  @NonNull
  public final Group zipCommaCityWidgetGroup;

  /**
   * Private so that instances come only from bind, after every view has been found. The argument
   * order must match the call in bind exactly, because many arguments share a type such as
   * TextView and a swap would still compile.
   */
  private EventsDetailBookingsDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addedMediaCountTv, @NonNull RecyclerView addedMediaRecyclerView,
      @NonNull MaterialButton bookButton, @NonNull Barrier bookingHeaderBarrier,
      @NonNull TextView bookingsHeaderLabel, @NonNull RecyclerView bookingsList,
      @NonNull TextView bookingsTabHeader, @NonNull TabLayout bookingsTabLayout,
      @NonNull TextView commaTv, @NonNull TextView contentTv, @NonNull EmptyResultView emptyView,
      @NonNull Barrier headerBarrier, @NonNull TextView headerTv,
      @NonNull ImageButton locationButton, @NonNull ConstraintLayout locationCardView,
      @NonNull TextView locationCity, @NonNull TextView locationName,
      @NonNull TextView locationStreet, @NonNull TextView locationZip, @NonNull ImageView menuButton,
      @NonNull TextView monthTv, @NonNull ProgressBar progressBar,
      @NonNull TextView responsiblesLabel, @NonNull ConstraintLayout responsiblesLayout,
      @NonNull TextView responsiblesText, @NonNull ImageView scrollDown,
      @NonNull ConstraintLayout scrollLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView tagView, @NonNull ConstraintLayout topHeaderContainer,
      @NonNull MaterialButton translateButton, @NonNull ImageView translationIcon,
      @NonNull Group zipCommaCityWidgetGroup) {
    this.rootView = rootView;
    this.addedMediaCountTv = addedMediaCountTv;
    this.addedMediaRecyclerView = addedMediaRecyclerView;
    this.bookButton = bookButton;
    this.bookingHeaderBarrier = bookingHeaderBarrier;
    this.bookingsHeaderLabel = bookingsHeaderLabel;
    this.bookingsList = bookingsList;
    this.bookingsTabHeader = bookingsTabHeader;
    this.bookingsTabLayout = bookingsTabLayout;
    this.commaTv = commaTv;
    this.contentTv = contentTv;
    this.emptyView = emptyView;
    this.headerBarrier = headerBarrier;
    this.headerTv = headerTv;
    this.locationButton = locationButton;
    this.locationCardView = locationCardView;
    this.locationCity = locationCity;
    this.locationName = locationName;
    this.locationStreet = locationStreet;
    this.locationZip = locationZip;
    this.menuButton = menuButton;
    this.monthTv = monthTv;
    this.progressBar = progressBar;
    this.responsiblesLabel = responsiblesLabel;
    this.responsiblesLayout = responsiblesLayout;
    this.responsiblesText = responsiblesText;
    this.scrollDown = scrollDown;
    this.scrollLayout = scrollLayout;
    this.scrollView = scrollView;
    this.tagView = tagView;
    this.topHeaderContainer = topHeaderContainer;
    this.translateButton = translateButton;
    this.translationIcon = translationIcon;
    this.zipCommaCityWidgetGroup = zipCommaCityWidgetGroup;
  }

  /**
   * Satisfies ViewBinding while narrowing the return type, so callers need no cast to use
   * ConstraintLayout methods on the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached; the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static EventsDetailBookingsDialogFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsDetailBookingsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done separately below, because inflating with attach set to true returns the parent rather
    // than the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.events_detail_bookings_dialog_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; if the parent is null, this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source, such as a view already inflated elsewhere, not only one
   * produced by inflate.
   */
  @NonNull
  public static EventsDetailBookingsDialogFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so that on a break, id still names the view that was
    // not found. For example, if bookings_list is absent, the first five lookups succeed and id
    // holds R.id.bookings_list when the block is left. The remaining lookups never run, and the
    // message below names that id. Only the first missing view in this order is reported.
    missingId: {
      id = R.id.added_media_count_tv;
      // findChildViewById returns null rather than throwing when nothing matches, which is what
      // lets each check below redirect to the error path after the labeled block.
      TextView addedMediaCountTv = ViewBindings.findChildViewById(rootView, id);
      if (addedMediaCountTv == null) {
        break missingId;
      }

      id = R.id.added_media_recycler_view;
      RecyclerView addedMediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addedMediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.book_button;
      MaterialButton bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.booking_header_barrier;
      Barrier bookingHeaderBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bookingHeaderBarrier == null) {
        break missingId;
      }

      id = R.id.bookings_header_label;
      TextView bookingsHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookingsHeaderLabel == null) {
        break missingId;
      }

      id = R.id.bookings_list;
      RecyclerView bookingsList = ViewBindings.findChildViewById(rootView, id);
      if (bookingsList == null) {
        break missingId;
      }

      id = R.id.bookings_tab_header;
      TextView bookingsTabHeader = ViewBindings.findChildViewById(rootView, id);
      if (bookingsTabHeader == null) {
        break missingId;
      }

      id = R.id.bookings_tab_layout;
      TabLayout bookingsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bookingsTabLayout == null) {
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

      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.location_card_view;
      ConstraintLayout locationCardView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.responsibles_label;
      TextView responsiblesLabel = ViewBindings.findChildViewById(rootView, id);
      if (responsiblesLabel == null) {
        break missingId;
      }

      id = R.id.responsibles_layout;
      ConstraintLayout responsiblesLayout = ViewBindings.findChildViewById(rootView, id);
      if (responsiblesLayout == null) {
        break missingId;
      }

      id = R.id.responsibles_text;
      TextView responsiblesText = ViewBindings.findChildViewById(rootView, id);
      if (responsiblesText == null) {
        break missingId;
      }

      id = R.id.scroll_down;
      ImageView scrollDown = ViewBindings.findChildViewById(rootView, id);
      if (scrollDown == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      ConstraintLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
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

      id = R.id.zip_comma_city_widget_group;
      Group zipCommaCityWidgetGroup = ViewBindings.findChildViewById(rootView, id);
      if (zipCommaCityWidgetGroup == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded. The cast throws ClassCastException if the root
      // is not a ConstraintLayout, for example when bind is handed the wrong view.
      return new EventsDetailBookingsDialogFragmentBinding((ConstraintLayout) rootView,
          addedMediaCountTv, addedMediaRecyclerView, bookButton, bookingHeaderBarrier,
          bookingsHeaderLabel, bookingsList, bookingsTabHeader, bookingsTabLayout, commaTv,
          contentTv, emptyView, headerBarrier, headerTv, locationButton, locationCardView,
          locationCity, locationName, locationStreet, locationZip, menuButton, monthTv, progressBar,
          responsiblesLabel, responsiblesLayout, responsiblesText, scrollDown, scrollLayout,
          scrollView, tagView, topHeaderContainer, translateButton, translationIcon,
          zipCommaCityWidgetGroup);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable; it throws Resources.NotFoundException instead if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // There is no partial binding to fall back on, so callers either get every view or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
