/*
 * Binds the MaterialCardView root of events_overview_no_response_user_data_item and seven of its
 * child views to typed fields. inflate creates the view and hands it to bind. bind resolves each
 * child by id and constructs the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class EventsOverviewNoResponseUserDataItemBinding implements ViewBinding {
  /**
   * Held as MaterialCardView, and getRoot returns that type, so bind requires the layout's top
   * element to be a card.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView child1Name;

  @NonNull
  public final TextView child2Name;

  @NonNull
  public final TextView childExtraCount;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView readIcon;

  @NonNull
  public final MaterialButton remindButton;

  /**
   * Private, so bind is the only way in, which is what guarantees that all seven fields are
   * non-null.
   */
  private EventsOverviewNoResponseUserDataItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView child1Name, @NonNull TextView child2Name,
      @NonNull TextView childExtraCount, @NonNull ImageView image, @NonNull TextView nameTv,
      @NonNull ImageView readIcon, @NonNull MaterialButton remindButton) {
    this.rootView = rootView;
    this.child1Name = child1Name;
    this.child2Name = child2Name;
    this.childExtraCount = childExtraCount;
    this.image = image;
    this.nameTv = nameTv;
    this.readIcon = readIcon;
    this.remindButton = remindButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the view is created detached and without a container's layout parameters. Use
   * the three-argument overload when a parent is known.
   */
  @NonNull
  public static EventsOverviewNoResponseUserDataItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewNoResponseUserDataItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the card itself. Attaching is then done separately
    // below, so bind still receives the card and not parent.
    View root = inflater.inflate(R.layout.events_overview_no_response_user_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are searched under rootView in the order child_1_name through remind_button. A root that
   * is not a MaterialCardView passes every lookup and then fails the cast with ClassCastException.
   */
  @NonNull
  public static EventsOverviewNoResponseUserDataItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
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

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.read_icon;
      ImageView readIcon = ViewBindings.findChildViewById(rootView, id);
      if (readIcon == null) {
        break missingId;
      }

      id = R.id.remind_button;
      MaterialButton remindButton = ViewBindings.findChildViewById(rootView, id);
      if (remindButton == null) {
        break missingId;
      }

      return new EventsOverviewNoResponseUserDataItemBinding((MaterialCardView) rootView, child1Name,
          child2Name, childExtraCount, image, nameTv, readIcon, remindButton);
    }
    // For example, if child_2_name is missing, child1Name is found and then discarded, and id
    // stays R.id.child_2_name. The message then reads "Missing required view with ID: " followed
    // by its package:id/child_2_name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
