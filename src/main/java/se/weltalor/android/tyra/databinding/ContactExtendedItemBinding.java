/*
 * Holds typed references to the views of the contact_extended_item layout, whose top view is a
 * MaterialCardView. Callers either inflate the layout through one of the inflate overloads or pass
 * an already inflated view to bind. Both paths end in bind, which looks up every required child by
 * id and then either builds the binding or throws. The fields are final and set once in the
 * private constructor, so a binding stays tied to one view tree. ContactsModuleFragmentBinding
 * calls bind on two card views inside its own layout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

public final class ContactExtendedItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrowFwdImageView;

  @NonNull
  public final ImageView contactImageView;

  @NonNull
  public final TextView contactIsAdminTag;

  @NonNull
  public final TextView contactIsScheduleTag;

  @NonNull
  public final TextView contactNameTv;

  @NonNull
  public final TextView contactWorkTitleTv;

  /**
   * A ConstraintLayout Group holds no children of its own. Changing its visibility changes the
   * visibility of every view it references.
   */
  @NonNull
  public final Group tagGroup;

  private ContactExtendedItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView arrowFwdImageView, @NonNull ImageView contactImageView,
      @NonNull TextView contactIsAdminTag, @NonNull TextView contactIsScheduleTag,
      @NonNull TextView contactNameTv, @NonNull TextView contactWorkTitleTv,
      @NonNull Group tagGroup) {
    this.rootView = rootView;
    this.arrowFwdImageView = arrowFwdImageView;
    this.contactImageView = contactImageView;
    this.contactIsAdminTag = contactIsAdminTag;
    this.contactIsScheduleTag = contactIsScheduleTag;
    this.contactNameTv = contactNameTv;
    this.contactWorkTitleTv = contactWorkTitleTv;
    this.tagGroup = tagGroup;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container.
   */
  @NonNull
  public static ContactExtendedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so a given parent only supplies layout
   * parameters. The view is then added by hand if asked, which means a true attachToParent needs a
   * non-null parent.
   */
  @NonNull
  public static ContactExtendedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_extended_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all seven ids below the root. The root itself must be a
   * MaterialCardView, or the cast at construction throws ClassCastException.
   */
  @NonNull
  public static ContactExtendedItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id set to the first view that is
    // absent. The checks run from the arrow image down to the tag group, and that order decides
    // which id is reported.
    missingId: {
      id = R.id.arrow_fwd_image_view;
      ImageView arrowFwdImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowFwdImageView == null) {
        break missingId;
      }

      id = R.id.contact_image_view;
      ImageView contactImageView = ViewBindings.findChildViewById(rootView, id);
      if (contactImageView == null) {
        break missingId;
      }

      id = R.id.contact_is_admin_tag;
      TextView contactIsAdminTag = ViewBindings.findChildViewById(rootView, id);
      if (contactIsAdminTag == null) {
        break missingId;
      }

      id = R.id.contact_is_schedule_tag;
      TextView contactIsScheduleTag = ViewBindings.findChildViewById(rootView, id);
      if (contactIsScheduleTag == null) {
        break missingId;
      }

      id = R.id.contact_name_tv;
      TextView contactNameTv = ViewBindings.findChildViewById(rootView, id);
      if (contactNameTv == null) {
        break missingId;
      }

      id = R.id.contact_work_title_tv;
      TextView contactWorkTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (contactWorkTitleTv == null) {
        break missingId;
      }

      id = R.id.tag_group;
      Group tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      return new ContactExtendedItemBinding((MaterialCardView) rootView, arrowFwdImageView,
          contactImageView, contactIsAdminTag, contactIsScheduleTag, contactNameTv,
          contactWorkTitleTv, tagGroup);
    }
    // getResourceName turns the int id back into its full resource name. For a missing name view,
    // that name ends in id/contact_name_tv, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
