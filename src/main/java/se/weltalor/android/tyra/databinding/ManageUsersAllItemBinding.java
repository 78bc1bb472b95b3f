/*
 * Holds typed references to the views of the manage_users_all_item layout. Its root is a
 * MaterialCardView that holds user header texts, a user image, a forward arrow, a row of staff tag
 * labels and four numbered child slots. Callers either inflate the layout through one of the
 * inflate overloads or pass an already inflated view to bind. Both routes end in bind, which looks
 * up every required id beneath the root and hands the results to the private constructor. The
 * binding keeps no state beyond these final references, so each instance stays tied to the one
 * view tree it was built from.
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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind or the inflate overloads, because the constructor is private; once
 * one exists, every public view field is non-null.
 */
public final class ManageUsersAllItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a MaterialCardView rather than a
   * plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView arrowForwardImageView;

  /**
   * The numbered fields child1 to child4, childImage1 to childImage4, childName1 to childName4 and
   * relationToChild1 to relationToChild4 line up by their number: each is bound from the id with
   * the matching suffix, for example child_2, child_image_2, child_name_2 and relation_to_child_2.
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
   * A ConstraintLayout Group does not contain its views; it applies its visibility to the views it
   * references, so toggling this one shows or hides those views together.
   */
  @NonNull
  public final Group manageUsersChildrenGroup;

  /**
   * A ConstraintLayout Flow helper positions the views it references in sequence without being
   * their parent, so those tag views are still found as separate ids below.
   */
  @NonNull
  public final Flow manageUsersTagGroup;

  @NonNull
  public final TextView relationToChild1;

  @NonNull
  public final TextView relationToChild2;

  @NonNull
  public final TextView relationToChild3;

  @NonNull
  public final TextView relationToChild4;

  @NonNull
  public final TextView staffAdminTag;

  @NonNull
  public final TextView staffAllowEditTag;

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

  private ManageUsersAllItemBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView arrowForwardImageView, @NonNull ConstraintLayout child1,
      @NonNull ConstraintLayout child2, @NonNull ConstraintLayout child3,
      @NonNull ConstraintLayout child4, @NonNull ImageView childImage1,
      @NonNull ImageView childImage2, @NonNull ImageView childImage3,
      @NonNull ImageView childImage4, @NonNull TextView childName1, @NonNull TextView childName2,
      @NonNull TextView childName3, @NonNull TextView childName4, @NonNull TextView documentUploadTag,
      @NonNull LinearLayout manageUsersChildrenExpandableLinearLayout,
      @NonNull Group manageUsersChildrenGroup, @NonNull Flow manageUsersTagGroup,
      @NonNull TextView relationToChild1, @NonNull TextView relationToChild2,
      @NonNull TextView relationToChild3, @NonNull TextView relationToChild4,
      @NonNull TextView staffAdminTag, @NonNull TextView staffAllowEditTag,
      @NonNull TextView staffModulesTag, @NonNull TextView staffScheduleTag,
      @NonNull TextView staffSensitiveTag, @NonNull TextView staffStatisticsTag,
      @NonNull TextView userHeader, @NonNull ImageView userImage, @NonNull TextView userSubHeader) {
    this.rootView = rootView;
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
    this.staffAdminTag = staffAdminTag;
    this.staffAllowEditTag = staffAllowEditTag;
    this.staffModulesTag = staffModulesTag;
    this.staffScheduleTag = staffScheduleTag;
    this.staffSensitiveTag = staffSensitiveTag;
    this.staffStatisticsTag = staffStatisticsTag;
    this.userHeader = userHeader;
    this.userImage = userImage;
    this.userSubHeader = userSubHeader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is neither attached anywhere nor given layout params from a
   * parent container.
   */
  @NonNull
  public static ManageUsersAllItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false but still passes parent, so LayoutInflater can build the
   * root's layout params from it; attaching is then done by hand. When attachToParent is true,
   * parent must be non-null, otherwise the addView call throws a NullPointerException.
   */
  @NonNull
  public static ManageUsersAllItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_users_all_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required id beneath rootView, builds the binding if all of them exist, and
   * otherwise throws a NullPointerException that names the missing id.
   */
  @NonNull
  public static ManageUsersAllItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id of the
    // missing view, so the code after the block can report it. The lookups run in the order
    // listed, so only the first missing view is named: if both child_3 and user_image were absent,
    // the message would name child_3.
    missingId: {
      id = R.id.arrow_forward_image_view;
      ImageView arrowForwardImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowForwardImageView == null) {
        break missingId;
      }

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

      id = R.id.manage_users_children_group;
      Group manageUsersChildrenGroup = ViewBindings.findChildViewById(rootView, id);
      if (manageUsersChildrenGroup == null) {
        break missingId;
      }

      id = R.id.manage_users_tag_group;
      Flow manageUsersTagGroup = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.staff_admin_tag;
      TextView staffAdminTag = ViewBindings.findChildViewById(rootView, id);
      if (staffAdminTag == null) {
        break missingId;
      }

      id = R.id.staff_allow_edit_tag;
      TextView staffAllowEditTag = ViewBindings.findChildViewById(rootView, id);
      if (staffAllowEditTag == null) {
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

      // The cast runs only after all lookups have passed; a root that is not a MaterialCardView
      // throws a ClassCastException here instead of the missing-id error.
      return new ManageUsersAllItemBinding((MaterialCardView) rootView, arrowForwardImageView,
          child1, child2, child3, child4, childImage1, childImage2, childImage3, childImage4,
          childName1, childName2, childName3, childName4, documentUploadTag,
          manageUsersChildrenExpandableLinearLayout, manageUsersChildrenGroup, manageUsersTagGroup,
          relationToChild1, relationToChild2, relationToChild3, relationToChild4, staffAdminTag,
          staffAllowEditTag, staffModulesTag, staffScheduleTag, staffSensitiveTag,
          staffStatisticsTag, userHeader, userImage, userSubHeader);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/entry name, so the message shows which layout id is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
