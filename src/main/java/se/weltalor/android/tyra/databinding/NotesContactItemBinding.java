/*
 * Binds one notes_contact_item row: a ConstraintLayout containing one image view and three text
 * views. inflate builds the layout and passes it to bind. bind finds the four children in a fixed
 * order and either returns a binding holding all of them or throws naming the first one that is
 * absent. Callers then set content through the public fields.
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

import se.weltalor.android.tyra.R;

public final class NotesContactItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactImageView;

  @NonNull
  public final TextView contactNameTv;

  @NonNull
  public final TextView contactReadNoteAtTv;

  @NonNull
  public final TextView contactWorkTitleTv;

  /**
   * Reachable only through bind, so a constructed binding always has all four views. The fields
   * are final and never change afterwards.
   */
  private NotesContactItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contactImageView, @NonNull TextView contactNameTv,
      @NonNull TextView contactReadNoteAtTv, @NonNull TextView contactWorkTitleTv) {
    this.rootView = rootView;
    this.contactImageView = contactImageView;
    this.contactNameTv = contactNameTv;
    this.contactReadNoteAtTv = contactReadNoteAtTv;
    this.contactWorkTitleTv = contactWorkTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotesContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotesContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater uses parent only to build the root's layout parameters. The addView
    // below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.notes_contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotesContactItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Example: if contact_name_tv is absent, the image lookup succeeds and id becomes
    // R.id.contact_name_tv. The break then skips both remaining lookups and the constructor, and
    // the error path reports that name.
    missingId: {
      id = R.id.contact_image_view;
      // Each assignment to a typed local casts the found view. A child with the right id but a
      // different class throws ClassCastException instead of breaking out.
      ImageView contactImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactImageView == null) {
        break missingId;
      }

      id = R.id.contact_name_tv;
      TextView contactNameTv = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTv == null) {
        break missingId;
      }

      id = R.id.contact_read_note_at_tv;
      TextView contactReadNoteAtTv = ViewBindings.findChildViewById(rootView, id);
      if (contactReadNoteAtTv == null) {
        break missingId;
      }

      id = R.id.contact_work_title_tv;
      TextView contactWorkTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (contactWorkTitleTv == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails here with ClassCastException.
      return new NotesContactItemBinding((ConstraintLayout) rootView, contactImageView,
          contactNameTv, contactReadNoteAtTv, contactWorkTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
