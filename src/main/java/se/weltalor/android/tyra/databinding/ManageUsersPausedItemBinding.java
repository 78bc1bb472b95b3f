/*
 * Holds direct references to the views of the manage_users_paused_item layout. That layout is a
 * card with a user header, image and sub-header, four child rows, a set of tag labels, and
 * activate and remove buttons. Callers either inflate the layout with one of the two inflate
 * methods, which both end in bind, or pass an already inflated root straight to bind. bind looks
 * up every id in a fixed order and either builds the object with all views present or throws,
 * naming the first id it could not find. Once built, the object does not change, because every
 * field is final and set only in the constructor.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Every public view field is final and non-null once constructed, so code holding this object can
 * use the views without null checks. The constructor is private, so bind is the only way to get an
 * instance.
 */
public final class ManageUsersPausedItemBinding implements ViewBinding {
  /**
   * The card that bind received, exposed only through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * activateButton and removeButton are plain references; this class sets no listeners, so click
   * handling is left to whoever holds the binding.
   */
  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final ImageView arrowForwardImageView;

  /**
   * child1 to child4 are the containers of four fixed row slots, and each row n pairs with
   * childImageN, childNameN and relationToChildN. The card therefore has exactly four child slots,
   * and any count below four has to be handled by callers hiding rows.
   */
  @NonNull
  public final ConstraintLayout child1;

  @NonNull
  public final ConstraintLayout child2;

  @NonNull
  public final ConstraintLayout child3;

  @NonNull
  public final ConstraintLayout child4;

  @NonNull
  public final ImageView childImage1;

  @NonNull
  public final ImageView childImage2;

  @NonNull
  public final ImageView childImage3;

  @NonNull
  public final ImageView childImage4;

  @NonNull
  public final TextView childName1;

  @NonNull
  public final TextView childName2;

  @NonNull
  public final TextView childName3;

  @NonNull
  public final TextView childName4;

  @NonNull
  public final TextView documentUploadTag;

  @NonNull
  public final LinearLayout manageUsersChildrenExpandableLinearLayout;

  /**
   * A ConstraintLayout Group, which applies its visibility to the views it references. Callers can
   * show or hide that whole set through this one field, and which views it covers is fixed by the
   * layout file, not by this class.
   */
  @NonNull
  public final Group manageUsersChildrenGroup;

  /**
   * A second Group with the same mechanism; its member views are likewise defined in the layout,
   * not here.
   */
  @NonNull
  public final Group manageUsersTagGroup;

  @NonNull
  public final TextView relationToChild1;

  @NonNull
  public final TextView relationToChild2;

  @NonNull
  public final TextView relationToChild3;

  @NonNull
  public final TextView relationToChild4;

  @NonNull
  public final MaterialButton removeButton;

  /**
   * staffAdminTag through staffStatisticsTag are five independent TextViews, each resolved by its
   * own id in bind. Each can be changed separately, apart from any Group that also covers it.
   */
  @NonNull
  public final TextView staffAdminTag;

  @NonNull
  public final TextView staffModulesTag;

  @NonNull
  public final TextView staffScheduleTag;

  @NonNull
  public final TextView staffSensitiveTag;

  @NonNull
  public final TextView staffStatisticsTag;

  @NonNull
  public final TextView userHeader;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userSubHeader;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is ever null.
   * The argument order must match the call in bind exactly. Many parameters share a type, such as
   * the eight TextViews named childName and relationToChild, so a swap would still compile but
   * wire the wrong view to a field.
   */
  private ManageUsersPausedItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton activateButton, @NonNull ImageView arrowForwardImageView,
      @NonNull ConstraintLayout child1, @NonNull ConstraintLayout child2,
      @NonNull ConstraintLayout child3, @NonNull ConstraintLayout child4,
      @NonNull ImageView childImage1, @NonNull ImageView childImage2, @NonNull ImageView childImage3,
      @NonNull ImageView childImage4, @NonNull TextView childName1, @NonNull TextView childName2,
      @NonNull TextView childName3, @NonNull TextView childName4,
      @NonNull TextView documentUploadTag,
      @NonNull LinearLayout manageUsersChildrenExpandableLinearLayout,
      @NonNull Group manageUsersChildrenGroup, @NonNull Group manageUsersTagGroup,
      @NonNull TextView relationToChild1, @NonNull TextView relationToChild2,
      @NonNull TextView relationToChild3, @NonNull TextView relationToChild4,
      @NonNull MaterialButton removeButton, @NonNull TextView staffAdminTag,
      @NonNull TextView staffModulesTag, @NonNull TextView staffScheduleTag,
      @NonNull TextView staffSensitiveTag, @NonNull TextView staffStatisticsTag,
      @NonNull TextView userHeader, @NonNull ImageView userImage, @NonNull TextView userSubHeader) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.arrowForwardImageView = arrowForwardImageView;
    this.child1 = child1;
    this.child2 = child2;
    this.child3 = child3;
    this.child4 = child4;
    this.childImage1 = childImage1;
    this.childImage2 = childImage2;
    this.childImage3 = childImage3;
    this.childImage4 = childImage4;
    this.childName1 = childName1;
    this.childName2 = childName2;
    this.childName3 = childName3;
    this.childName4 = childName4;
    this.documentUploadTag = documentUploadTag;
    this.manageUsersChildrenExpandableLinearLayout = manageUsersChildrenExpandableLinearLayout;
    this.manageUsersChildrenGroup = manageUsersChildrenGroup;
    this.manageUsersTagGroup = manageUsersTagGroup;
    this.relationToChild1 = relationToChild1;
    this.relationToChild2 = relationToChild2;
    this.relationToChild3 = relationToChild3;
    this.relationToChild4 = relationToChild4;
    this.removeButton = removeButton;
    this.staffAdminTag = staffAdminTag;
    this.staffModulesTag = staffModulesTag;
    this.staffScheduleTag = staffScheduleTag;
    this.staffSensitiveTag = staffSensitiveTag;
    this.staffStatisticsTag = staffStatisticsTag;
    this.userHeader = userHeader;
    this.userImage = userImage;
    this.userSubHeader = userSubHeader;
  }

  /**
   * Returns the same object bind received, typed as MaterialCardView, so callers can use card
   * methods without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout attributes on the root produce no layout params and the
   * view is not attached. The caller must add it to a container itself.
   */
  @NonNull
  public static ManageUsersPausedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout attributes become layout params suited to that
   * parent type. Passing attachToParent true then adds the view through parent.addView, which
   * requires parent to be non-null.
   */
  @NonNull
  public static ManageUsersPausedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself rather than the parent.
    // Attaching is done by hand on the next lines instead.
    View root = inflater.inflate(R.layout.manage_users_paused_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same way whether or not the root was just attached, because its lookups only
    // search beneath the root.
    return bind(root);
  }

  /**
   * Resolves each required id under rootView with ViewBindings.findChildViewById, which returns
   * null when nothing matches, and wraps the results. rootView must be the card at the top of this
   * layout. The cast to MaterialCardView happens only after all lookups succeed, so a root of
   * another type with every id present fails with ClassCastException, not with the missing-view
   * error.
   */
  @NonNull
  public static ManageUsersPausedItemBinding bind(@NonNull View rootView) {
    // Returns from inside the block once every view is found; otherwise id holds the first missing one.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with break,
    // skipping the constructor call entirely.
    missingId: {
      // id is overwritten before each lookup, so the exception always names the first missing id
      // in this order. For example, if both remove_button and user_header were missing,
      // remove_button is reported, because it is checked earlier.
      id = R.id.activate_button;
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.arrow_forward_image_view;
      ImageView arrowForwardImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowForwardImageView == null) {
        break missingId;
      }

      // All four row containers are required. A layout without child_4 fails bind even if a caller
      // never shows a fourth row.
      id = R.id.child_1;
      ConstraintLayout child1 = ViewBindings.findChildViewById(rootView, id);
      if (child1 == null) {
        break missingId;
      }

      id = R.id.child_2;
      ConstraintLayout child2 = ViewBindings.findChildViewById(rootView, id);
      if (child2 == null) {
        break missingId;
      }

      id = R.id.child_3;
      ConstraintLayout child3 = ViewBindings.findChildViewById(rootView, id);
      if (child3 == null) {
        break missingId;
      }

      id = R.id.child_4;
      ConstraintLayout child4 = ViewBindings.findChildViewById(rootView, id);
      if (child4 == null) {
        break missingId;
      }

      id = R.id.child_image_1;
      ImageView childImage1 = ViewBindings.findChildViewById(rootView, id);
      if (childImage1 == null) {
        break missingId;
      }

      id = R.id.child_image_2;
      ImageView childImage2 = ViewBindings.findChildViewById(rootView, id);
      if (childImage2 == null) {
        break missingId;
      }

      id = R.id.child_image_3;
      ImageView childImage3 = ViewBindings.findChildViewById(rootView, id);
      if (childImage3 == null) {
        break missingId;
      }

      id = R.id.child_image_4;
      ImageView childImage4 = ViewBindings.findChildViewById(rootView, id);
      if (childImage4 == null) {
        break missingId;
      }

      id = R.id.child_name_1;
      TextView childName1 = ViewBindings.findChildViewById(rootView, id);
      if (childName1 == null) {
        break missingId;
      }

      id = R.id.child_name_2;
      TextView childName2 = ViewBindings.findChildViewById(rootView, id);
      if (childName2 == null) {
        break missingId;
      }

      id = R.id.child_name_3;
      TextView childName3 = ViewBindings.findChildViewById(rootView, id);
      if (childName3 == null) {
        break missingId;
      }

      id = R.id.child_name_4;
      TextView childName4 = ViewBindings.findChildViewById(rootView, id);
      if (childName4 == null) {
        break missingId;
      }

      id = R.id.document_upload_tag;
      TextView documentUploadTag = ViewBindings.findChildViewById(rootView, id);
      if (documentUploadTag == null) {
        break missingId;
      }

      id = R.id.manage_users_children_expandable_linear_layout;
      LinearLayout manageUsersChildrenExpandableLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageUsersChildrenExpandableLinearLayout == null) {
        break missingId;
      }

      // Group objects sit in the view hierarchy, so they are found by id like any other view and
      // can be missing in the same way.
      id = R.id.manage_users_children_group;
      Group manageUsersChildrenGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageUsersChildrenGroup == null) {
        break missingId;
      }

      id = R.id.manage_users_tag_group;
      Group manageUsersTagGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageUsersTagGroup == null) {
        break missingId;
      }

      id = R.id.relation_to_child_1;
      TextView relationToChild1 = ViewBindings.findChildViewById(rootView, id);
      if (relationToChild1 == null) {
        break missingId;
      }

      id = R.id.relation_to_child_2;
      TextView relationToChild2 = ViewBindings.findChildViewById(rootView, id);
      if (relationToChild2 == null) {
        break missingId;
      }

      id = R.id.relation_to_child_3;
      TextView relationToChild3 = ViewBindings.findChildViewById(rootView, id);
      if (relationToChild3 == null) {
        break missingId;
      }

      id = R.id.relation_to_child_4;
      TextView relationToChild4 = ViewBindings.findChildViewById(rootView, id);
      if (relationToChild4 == null) {
        break missingId;
      }

      id = R.id.remove_button;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.staff_admin_tag;
      TextView staffAdminTag = ViewBindings.findChildViewById(rootView, id);
      if (staffAdminTag == null) {
        break missingId;
      }

      id = R.id.staff_modules_tag;
      TextView staffModulesTag = ViewBindings.findChildViewById(rootView, id);
      if (staffModulesTag == null) {
        break missingId;
      }

      id = R.id.staff_schedule_tag;
      TextView staffScheduleTag = ViewBindings.findChildViewById(rootView, id);
      if (staffScheduleTag == null) {
        break missingId;
      }

      id = R.id.staff_sensitive_tag;
      TextView staffSensitiveTag = ViewBindings.findChildViewById(rootView, id);
      if (staffSensitiveTag == null) {
        break missingId;
      }

      id = R.id.staff_statistics_tag;
      TextView staffStatisticsTag = ViewBindings.findChildViewById(rootView, id);
      if (staffStatisticsTag == null) {
        break missingId;
      }

      id = R.id.user_header;
      TextView userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_sub_header;
      TextView userSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (userSubHeader == null) {
        break missingId;
      }

      // Reached only after all 31 lookups have returned non-null, so every field of the new object
      // is set.
      return new ManageUsersPausedItemBinding((MaterialCardView) rootView, activateButton,
          arrowForwardImageView, child1, child2, child3, child4, childImage1, childImage2,
          childImage3, childImage4, childName1, childName2, childName3, childName4,
          documentUploadTag, manageUsersChildrenExpandableLinearLayout, manageUsersChildrenGroup,
          manageUsersTagGroup, relationToChild1, relationToChild2, relationToChild3,
          relationToChild4, removeButton, staffAdminTag, staffModulesTag, staffScheduleTag,
          staffSensitiveTag, staffStatisticsTag, userHeader, userImage, userSubHeader);
    }
    // Converts the numeric id into its full resource name of the form package:type/entry so the
    // message is readable. For example, a missing user_image gives a message ending in
    // id/user_image.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers are not forced to catch it. A mismatch between layout and
    // binding shows up as a failure at bind time rather than later, when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
