/*
 * Gives typed access to the twenty-six named child views of the user-data layout, whose root is a
 * card: buttons, text views, images, several ConstraintLayout containers and a scrollable roles
 * area. Each inflate overload loads the layout and passes it to bind. bind resolves every id in a
 * fixed order and either builds an immutable holder or throws, naming the first missing view.
 * Callers then work through the public final fields and show the card returned by getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * All fields are assigned once, in the private constructor, and none can be null, because bind
 * builds no instance while a lookup has failed.
 */
public final class EventsRequiresResponseUserDataDialogBinding implements ViewBinding {
  /**
   * Private and typed as the card, so getRoot can return MaterialCardView directly.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton attendingButton;

  /**
   * The containers are typed as ConstraintLayout, so callers can toggle a whole area's visibility
   * or use ConstraintLayout methods without casting.
   */
  @NonNull
  public final ConstraintLayout attendingContainer;

  @NonNull
  public final TextView attendingInformationTv;

  /**
   * Found by R.id.cancel_button, the same constant the confirmation binding uses. Ids are shared
   * by name across layouts, so bind tells the layouts apart only by which rootView it searches.
   */
  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton changeParticipationButton;

  @NonNull
  public final MaterialButton contactInfoButton;

  @NonNull
  public final MaterialButton declineButton;

  @NonNull
  public final ConstraintLayout headerContainer;

  /**
   * Both this and image are exposed as ImageView, so drawables or tints can be set on them
   * directly.
   */
  @NonNull
  public final ImageView headerLine;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton leavingButton;

  @NonNull
  public final ConstraintLayout leavingContainer;

  @NonNull
  public final TextView leavingInformationTv;

  @NonNull
  public final ConstraintLayout messageContainer;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialButton participateButton;

  @NonNull
  public final TextView participateTv;

  @NonNull
  public final ConstraintLayout participationButtonsContainer;

  @NonNull
  public final TextView responseStatusBy;

  @NonNull
  public final ConstraintLayout responseStatusContainer;

  @NonNull
  public final TextView responseStatusDate;

  /**
   * Typed as LinearLayout, so ViewGroup methods such as addView and removeAllViews are available
   * on it without a cast.
   */
  @NonNull
  public final LinearLayout rolesLinearLayout;

  /**
   * Exposed as NestedScrollView so callers can scroll it or read its scroll position directly.
   */
  @NonNull
  public final NestedScrollView rolesScrollView;

  /**
   * Takes twenty-seven views in a fixed order, and the call in bind must match it exactly. Several
   * parameters share a type, so swapping two MaterialButton or TextView arguments would still
   * compile but wire the fields to the wrong views.
   */
  private EventsRequiresResponseUserDataDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton attendingButton, @NonNull ConstraintLayout attendingContainer,
      @NonNull TextView attendingInformationTv, @NonNull MaterialButton cancelButton,
      @NonNull MaterialButton changeParticipationButton, @NonNull MaterialButton contactInfoButton,
      @NonNull MaterialButton declineButton, @NonNull ConstraintLayout headerContainer,
      @NonNull ImageView headerLine, @NonNull ImageView image, @NonNull MaterialButton leavingButton,
      @NonNull ConstraintLayout leavingContainer, @NonNull TextView leavingInformationTv,
      @NonNull ConstraintLayout messageContainer, @NonNull TextView messageContent,
      @NonNull ImageView messageIcon, @NonNull TextView messageLabel, @NonNull TextView name,
      @NonNull MaterialButton participateButton, @NonNull TextView participateTv,
      @NonNull ConstraintLayout participationButtonsContainer,
      @NonNull TextView responseStatusBy, @NonNull ConstraintLayout responseStatusContainer,
      @NonNull TextView responseStatusDate, @NonNull LinearLayout rolesLinearLayout,
      @NonNull NestedScrollView rolesScrollView) {
    this.rootView = rootView;
    this.attendingButton = attendingButton;
    this.attendingContainer = attendingContainer;
    this.attendingInformationTv = attendingInformationTv;
    this.cancelButton = cancelButton;
    this.changeParticipationButton = changeParticipationButton;
    this.contactInfoButton = contactInfoButton;
    this.declineButton = declineButton;
    this.headerContainer = headerContainer;
    this.headerLine = headerLine;
    this.image = image;
    this.leavingButton = leavingButton;
    this.leavingContainer = leavingContainer;
    this.leavingInformationTv = leavingInformationTv;
    this.messageContainer = messageContainer;
    this.messageContent = messageContent;
    this.messageIcon = messageIcon;
    this.messageLabel = messageLabel;
    this.name = name;
    this.participateButton = participateButton;
    this.participateTv = participateTv;
    this.participationButtonsContainer = participationButtonsContainer;
    this.responseStatusBy = responseStatusBy;
    this.responseStatusContainer = responseStatusContainer;
    this.responseStatusDate = responseStatusDate;
    this.rolesLinearLayout = rolesLinearLayout;
    this.rolesScrollView = rolesScrollView;
  }

  /**
   * Returns the card with its narrowed type, so no cast is needed for card-specific calls.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent: the root gets no parent layout params and stays unattached, so the caller must
   * attach getRoot() itself.
   */
  @NonNull
  public static EventsRequiresResponseUserDataDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called
   * unconditionally in that branch. A null parent with true ends in a NullPointerException.
   */
  @NonNull
  public static EventsRequiresResponseUserDataDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the layout root rather than the parent.
    // This is needed because bind searches from, and casts, the view it receives.
    View root = inflater.inflate(R.layout.events_requires_response_user_data_dialog, parent, false);
    // The caller's attach request is honoured here, after root already refers to the inflated
    // layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from this layout. A missing id leads to a
   * NullPointerException, and a root that isn't a MaterialCardView to a ClassCastException.
   */
  @NonNull
  public static EventsRequiresResponseUserDataDialogBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing id is reported.
    int id;
    // The labeled block is left early by break on the first failed lookup, which skips the return
    // and reaches the throw below. A complete pass returns from inside the block, so the throw
    // never runs on success.
    missingId: {
      // id is reassigned just before each lookup, so on a break it names the view that failed.
      // Because the checks run top to bottom, if both attending_button and roles_scroll_view are
      // absent, attending_button is reported.
      id = R.id.attending_button;
      MaterialButton attendingButton = ViewBindings.findChildViewById(rootView, id);
      if (attendingButton == null) {
        break missingId;
      }

      id = R.id.attending_container;
      ConstraintLayout attendingContainer = ViewBindings.findChildViewById(rootView, id);
      if (attendingContainer == null) {
        break missingId;
      }

      id = R.id.attending_information_tv;
      TextView attendingInformationTv = ViewBindings.findChildViewById(rootView, id);
      if (attendingInformationTv == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.change_participation_button;
      MaterialButton changeParticipationButton = ViewBindings.findChildViewById(rootView, id);
      if (changeParticipationButton == null) {
        break missingId;
      }

      id = R.id.contact_info_button;
      MaterialButton contactInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoButton == null) {
        break missingId;
      }

      id = R.id.decline_button;
      MaterialButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.header_container;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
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

      id = R.id.leaving_button;
      MaterialButton leavingButton = ViewBindings.findChildViewById(rootView, id);
      if (leavingButton == null) {
        break missingId;
      }

      id = R.id.leaving_container;
      ConstraintLayout leavingContainer = ViewBindings.findChildViewById(rootView, id);
      if (leavingContainer == null) {
        break missingId;
      }

      id = R.id.leaving_information_tv;
      TextView leavingInformationTv = ViewBindings.findChildViewById(rootView, id);
      if (leavingInformationTv == null) {
        break missingId;
      }

      id = R.id.message_container;
      ConstraintLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      // R.id.name and R.id.image are looked up as they stand. Like every lookup here, the search
      // runs among rootView's children and finds the first view with that id.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.participate_button;
      MaterialButton participateButton = ViewBindings.findChildViewById(rootView, id);
      if (participateButton == null) {
        break missingId;
      }

      id = R.id.participate_tv;
      TextView participateTv = ViewBindings.findChildViewById(rootView, id);
      if (participateTv == null) {
        break missingId;
      }

      id = R.id.participation_buttons_container;
      ConstraintLayout participationButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (participationButtonsContainer == null) {
        break missingId;
      }

      id = R.id.response_status_by;
      TextView responseStatusBy = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusBy == null) {
        break missingId;
      }

      id = R.id.response_status_container;
      ConstraintLayout responseStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusContainer == null) {
        break missingId;
      }

      id = R.id.response_status_date;
      TextView responseStatusDate = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusDate == null) {
        break missingId;
      }

      id = R.id.roles_linear_layout;
      LinearLayout rolesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rolesLinearLayout == null) {
        break missingId;
      }

      id = R.id.roles_scroll_view;
      NestedScrollView rolesScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rolesScrollView == null) {
        break missingId;
      }

      // The argument order mirrors the constructor's parameter list one for one, and the cast
      // assumes the layout's root element is a MaterialCardView.
      return new EventsRequiresResponseUserDataDialogBinding((MaterialCardView) rootView,
          attendingButton, attendingContainer, attendingInformationTv, cancelButton,
          changeParticipationButton, contactInfoButton, declineButton, headerContainer, headerLine,
          image, leavingButton, leavingContainer, leavingInformationTv, messageContainer,
          messageContent, messageIcon, messageLabel, name, participateButton, participateTv,
          participationButtonsContainer, responseStatusBy, responseStatusContainer,
          responseStatusDate, rolesLinearLayout, rolesScrollView);
    }
    // getResourceName maps the failing int to a package:id/entry string, which makes the exception
    // message point at the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
