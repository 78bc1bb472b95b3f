/*
 * Binds the views of an inflated card layout to typed fields so callers can reach each child
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up eighteen child views by id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. Only when all of them are found does it construct the
 * binding, which then holds nothing but the final view references.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsOverviewRequiresResponseUserDataItemBinding implements ViewBinding {
  /**
   * The root is private and reached only through getRoot; bind casts it to MaterialCardView, so a
   * root of any other type fails there with a ClassCastException rather than being stored.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView child1Name;

  @NonNull
  public final TextView child2Name;

  @NonNull
  public final TextView childExtraCount;

  @NonNull
  public final ImageView childIcon;

  @NonNull
  public final ConstraintLayout iconsContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final MaterialButton messageButton;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView presenceTimeLabel;

  @NonNull
  public final MaterialButton remindButton;

  @NonNull
  public final ConstraintLayout responseStatusContainer;

  @NonNull
  public final TextView responseStatusHeader;

  @NonNull
  public final TextView responseStatusTime;

  /**
   * The barrier is a ConstraintLayout helper rather than visible content, but it is still
   * required: bind fails if no child carries its id.
   */
  @NonNull
  public final Barrier timeLabelBarrier;

  @NonNull
  public final TextView usersPlusCounter;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after every
   * lookup returned non-null; each public field therefore refers to a real view for the binding's
   * whole lifetime.
   */
  private EventsOverviewRequiresResponseUserDataItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView checkIcon, @NonNull TextView child1Name, @NonNull TextView child2Name,
      @NonNull TextView childExtraCount, @NonNull ImageView childIcon,
      @NonNull ConstraintLayout iconsContainer, @NonNull ImageView image,
      @NonNull MaterialButton messageButton, @NonNull ImageView messageIcon,
      @NonNull TextView messageTv, @NonNull TextView nameTv, @NonNull TextView presenceTimeLabel,
      @NonNull MaterialButton remindButton, @NonNull ConstraintLayout responseStatusContainer,
      @NonNull TextView responseStatusHeader, @NonNull TextView responseStatusTime,
      @NonNull Barrier timeLabelBarrier, @NonNull TextView usersPlusCounter) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.child1Name = child1Name;
    this.child2Name = child2Name;
    this.childExtraCount = childExtraCount;
    this.childIcon = childIcon;
    this.iconsContainer = iconsContainer;
    this.image = image;
    this.messageButton = messageButton;
    this.messageIcon = messageIcon;
    this.messageTv = messageTv;
    this.nameTv = nameTv;
    this.presenceTimeLabel = presenceTimeLabel;
    this.remindButton = remindButton;
    this.responseStatusContainer = responseStatusContainer;
    this.responseStatusHeader = responseStatusHeader;
    this.responseStatusTime = responseStatusTime;
    this.timeLabelBarrier = timeLabelBarrier;
    this.usersPlusCounter = usersPlusCounter;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsOverviewRequiresResponseUserDataItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing no parent leaves the inflated root detached and without layout parameters derived
    // from a parent; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewRequiresResponseUserDataItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // passed only so the root's layout parameters are generated from it. Attaching is done
    // separately by addView below, so bind always receives the inflated card itself rather than
    // the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.events_overview_requires_response_user_data_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsOverviewRequiresResponseUserDataItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a failed lookup breaks out of the block, id
    // still holds the identifier of the first missing view.
    int id;
    // The labeled block is a single failure exit: any null lookup breaks to the code after it,
    // while finding every view returns from inside it. Lookups run in alphabetical order of id, so
    // if check_icon is present but child_1_name is absent, the break happens at the second lookup
    // and the later views are never searched.
    missingId: {
      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.child_1_name;
      TextView child1Name = ViewBindings.findChildViewById(rootView, id);
      if (child1Name == null) {
        break missingId;
      }

      id = R.id.child_2_name;
      TextView child2Name = ViewBindings.findChildViewById(rootView, id);
      if (child2Name == null) {
        break missingId;
      }

      id = R.id.child_extra_count;
      TextView childExtraCount = ViewBindings.findChildViewById(rootView, id);
      if (childExtraCount == null) {
        break missingId;
      }

      id = R.id.child_icon;
      ImageView childIcon = ViewBindings.findChildViewById(rootView, id);
      if (childIcon == null) {
        break missingId;
      }

      id = R.id.icons_container;
      ConstraintLayout iconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconsContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message_button;
      MaterialButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.message_icon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.presence_time_label;
      TextView presenceTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (presenceTimeLabel == null) {
        break missingId;
      }

      id = R.id.remind_button;
      MaterialButton remindButton = ViewBindings.findChildViewById(rootView, id);
      if (remindButton == null) {
        break missingId;
      }

      id = R.id.response_status_container;
      ConstraintLayout responseStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusContainer == null) {
        break missingId;
      }

      id = R.id.response_status_header;
      TextView responseStatusHeader = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusHeader == null) {
        break missingId;
      }

      id = R.id.response_status_time;
      TextView responseStatusTime = ViewBindings.findChildViewById(rootView, id);
      if (responseStatusTime == null) {
        break missingId;
      }

      id = R.id.time_label_barrier;
      Barrier timeLabelBarrier = ViewBindings.findChildViewById(rootView, id);
      if (timeLabelBarrier == null) {
        break missingId;
      }

      id = R.id.users_plus_counter;
      TextView usersPlusCounter = ViewBindings.findChildViewById(rootView, id);
      if (usersPlusCounter == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a MaterialCardView; it runs only after
      // every child was found, so a missing child is reported before a wrong root type.
      return new EventsOverviewRequiresResponseUserDataItemBinding((MaterialCardView) rootView,
          checkIcon, child1Name, child2Name, childExtraCount, childIcon, iconsContainer, image,
          messageButton, messageIcon, messageTv, nameTv, presenceTimeLabel, remindButton,
          responseStatusContainer, responseStatusHeader, responseStatusTime, timeLabelBarrier,
          usersPlusCounter);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry,
    // ending in id/child_1_name for the case above, so the message names the view rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
