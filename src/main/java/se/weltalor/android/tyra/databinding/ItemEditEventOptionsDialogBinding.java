/*
 * Binds the item_edit_event_options_dialog layout, whose LinearLayout root holds four required
 * TextViews. Callers get the binding from either inflate overload, which create the view and call
 * bind, or from bind on an existing root. bind looks up the four ids in alphabetical order and
 * stops at the first one absent with a NullPointerException naming it. When all four are found, it
 * builds the binding around them.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import se.weltalor.android.tyra.R;

public final class ItemEditEventOptionsDialogBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, unlike the ConstraintLayout roots of the other bindings, so
   * getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventEditEventChangeCatDepLabel;

  @NonNull
  public final TextView eventEditEventChangeDateLabel;

  @NonNull
  public final TextView eventEditEventChangePicLabel;

  @NonNull
  public final TextView eventEditEventDelLabel;

  /**
   * Private, so only bind, after all four lookups succeed, can create an instance.
   */
  private ItemEditEventOptionsDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView eventEditEventChangeCatDepLabel,
      @NonNull TextView eventEditEventChangeDateLabel,
      @NonNull TextView eventEditEventChangePicLabel,
      @NonNull TextView eventEditEventDelLabel) {
    this.rootView = rootView;
    this.eventEditEventChangeCatDepLabel = eventEditEventChangeCatDepLabel;
    this.eventEditEventChangeDateLabel = eventEditEventChangeDateLabel;
    this.eventEditEventChangePicLabel = eventEditEventChangePicLabel;
    this.eventEditEventDelLabel = eventEditEventDelLabel;
  }

  /**
   * Overrides with the narrower LinearLayout return type, so callers get LinearLayout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditEventOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditEventOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching layout params, but it never attaches; a true
    // attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.item_edit_event_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditEventOptionsDialogBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Example: if the cat_dep and date labels are found but event_edit_event_change_pic_label is
      // not, id holds that pic label id and event_edit_event_del_label is never searched.
      id = R.id.event_edit_event_change_cat_dep_label;
      TextView eventEditEventChangeCatDepLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventEditEventChangeCatDepLabel == null) {
        break missingId;
      }

      id = R.id.event_edit_event_change_date_label;
      TextView eventEditEventChangeDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventEditEventChangeDateLabel == null) {
        break missingId;
      }

      id = R.id.event_edit_event_change_pic_label;
      TextView eventEditEventChangePicLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventEditEventChangePicLabel == null) {
        break missingId;
      }

      id = R.id.event_edit_event_del_label;
      TextView eventEditEventDelLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventEditEventDelLabel == null) {
        break missingId;
      }

      // The cast requires the layout's outer element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new ItemEditEventOptionsDialogBinding((LinearLayout) rootView,
          eventEditEventChangeCatDepLabel, eventEditEventChangeDateLabel,
          eventEditEventChangePicLabel, eventEditEventDelLabel);
    }
    // Only reached by a break, with id set to the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
