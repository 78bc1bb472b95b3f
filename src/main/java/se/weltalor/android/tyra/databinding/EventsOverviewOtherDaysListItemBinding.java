/*
 * Binds the ConstraintLayout root of events_overview_other_days_list_item and five of its children
 * to typed fields. bind resolves each child by id in a fixed order and calls the private
 * constructor only when all five exist. Both inflate overloads end in bind.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

import se.weltalor.android.tyra.R;

public final class EventsOverviewOtherDaysListItemBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows ViewBinding's View return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each field holds the view that bind found under the matching id, for example chip4 from
   * R.id.chip4 and showContactInfoTv from R.id.show_contact_info_tv.
   */
  @NonNull
  public final Chip chip4;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ImageView imageView28;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final MaterialButton showContactInfoTv;

  private EventsOverviewOtherDaysListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Chip chip4, @NonNull TextView dateTv, @NonNull ImageView imageView28,
      @NonNull TextView nameTv, @NonNull MaterialButton showContactInfoTv) {
    this.rootView = rootView;
    this.chip4 = chip4;
    this.dateTv = dateTv;
    this.imageView28 = imageView28;
    this.nameTv = nameTv;
    this.showContactInfoTv = showContactInfoTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsOverviewOtherDaysListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsOverviewOtherDaysListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the item's own top view; parent, if given, only supplies
    // its layout parameters.
    View root = inflater.inflate(R.layout.events_overview_other_days_list_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first missing view in the order chip4, date_tv, imageView28, name_tv,
   * show_contact_info_tv is reported. For example, with imageView28 absent, chip4 and dateTv are
   * found, id stays R.id.imageView28, and the message names that id.
   */
  @NonNull
  public static EventsOverviewOtherDaysListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.chip4;
      Chip chip4 = ViewBindings.findChildViewById(rootView, id);
      if (chip4 == null) {
        break missingId;
      }

      id = R.id.date_tv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.imageView28;
      ImageView imageView28 = ViewBindings.findChildViewById(rootView, id);
      if (imageView28 == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.show_contact_info_tv;
      MaterialButton showContactInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (showContactInfoTv == null) {
        break missingId;
      }

      return new EventsOverviewOtherDaysListItemBinding((ConstraintLayout) rootView, chip4, dateTv,
          imageView28, nameTv, showContactInfoTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
