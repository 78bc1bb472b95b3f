/*
 * Holds typed references to the views of the manage_parent_user_role_fragment layout, so callers
 * reach them as fields instead of repeating id lookups. Either inflate overload builds the view
 * tree and passes it to bind. bind finds every required view by id and only then calls the private
 * constructor; a missing view aborts with a NullPointerException naming its resource. The root is
 * exposed through getRoot as a ConstraintLayout. Four child entries are kept as parallel fields
 * with the suffixes 1 to 4, beside the buttons, a document switch, a progress bar and the user
 * header views.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, so every public field refers to a view that was present when
 * binding succeeded; the fields are final and never reassigned afterwards.
 */
public final class ManageParentUserRoleFragmentBinding implements ViewBinding {
  /**
   * Holds the root handed to bind, already cast to ConstraintLayout; callers reach it through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activateButton;

  @NonNull
  public final MaterialButton approveButton;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The card slots child1 to child4 line up by number with childImageN, childNameN and
   * relationToChildN; the binding holds exactly four such slots, so showing more entries needs new
   * views and fields.
   */
  @NonNull
  public final MaterialCardView child1;

  @NonNull
  public final MaterialCardView child2;

  @NonNull
  public final MaterialCardView child3;

  @NonNull
  public final MaterialCardView child4;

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
  public final SwitchCompat documentSwitch;

  @NonNull
  public final MaterialButton pauseButton;

  @NonNull
  public final ProgressBar progressBar;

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

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView uploadDocumentsText;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing this
   * one view shows or hides those referenced views together.
   */
  @NonNull
  public final Group uploadGroup;

  @NonNull
  public final TextView userHeader;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userSubHeader;

  /**
   * Private so that only bind, after every lookup has succeeded, can create a binding; it stores
   * the views it is given without any further checks.
   */
  private ManageParentUserRoleFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activateButton, @NonNull MaterialButton approveButton,
      @NonNull MaterialButton cancelButton, @NonNull MaterialCardView child1,
      @NonNull MaterialCardView child2, @NonNull MaterialCardView child3,
      @NonNull MaterialCardView child4, @NonNull ImageView childImage1,
      @NonNull ImageView childImage2, @NonNull ImageView childImage3,
      @NonNull ImageView childImage4, @NonNull TextView childName1, @NonNull TextView childName2,
      @NonNull TextView childName3, @NonNull TextView childName4,
      @NonNull SwitchCompat documentSwitch, @NonNull MaterialButton pauseButton,
      @NonNull ProgressBar progressBar, @NonNull TextView relationToChild1,
      @NonNull TextView relationToChild2, @NonNull TextView relationToChild3,
      @NonNull TextView relationToChild4, @NonNull MaterialButton removeButton,
      @NonNull ScrollView scrollView, @NonNull TextView uploadDocumentsText,
      @NonNull Group uploadGroup, @NonNull TextView userHeader, @NonNull ImageView userImage,
      @NonNull TextView userSubHeader) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.approveButton = approveButton;
    this.cancelButton = cancelButton;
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
    this.documentSwitch = documentSwitch;
    this.pauseButton = pauseButton;
    this.progressBar = progressBar;
    this.relationToChild1 = relationToChild1;
    this.relationToChild2 = relationToChild2;
    this.relationToChild3 = relationToChild3;
    this.relationToChild4 = relationToChild4;
    this.removeButton = removeButton;
    this.scrollView = scrollView;
    this.uploadDocumentsText = uploadDocumentsText;
    this.uploadGroup = uploadGroup;
    this.userHeader = userHeader;
    this.userImage = userImage;
    this.userSubHeader = userSubHeader;
  }

  /**
   * Returns the same view that bind received, typed as ConstraintLayout; this is the view to hand
   * to setContentView or to return from a fragment's onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with no parent, the root's layout params from the XML are not resolved
   * against any container, and nothing is attached.
   */
  @NonNull
  public static ManageParentUserRoleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root gets layout params from that container, but always passes
   * false to the inflater and adds the view itself when attachToParent is true.
   */
  @NonNull
  public static ManageParentUserRoleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_parent_user_role_fragment, parent, false);
    // If attachToParent is true while parent is null, the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can still throw here if a required id is absent; when attachToParent was true, the root
    // has already been added to parent by then.
    return bind(root);
  }

  /**
   * Works on any existing view, not only on one made by inflate; rootView must be a
   * ConstraintLayout or the final cast throws a ClassCastException.
   */
  @NonNull
  public static ManageParentUserRoleFragmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // id is assigned before each lookup, so after a break it holds the id that failed. For
    // example, if pause_button is absent, the sixteen earlier lookups have passed and the
    // exception names pause_button's resource.
    missingId: {
      id = R.id.activate_button;
      MaterialButton activateButton = ViewBindings.findChildViewById(rootView, id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.approve_button;
      MaterialButton approveButton = ViewBindings.findChildViewById(rootView, id);
      if (approveButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.child_1;
      MaterialCardView child1 = ViewBindings.findChildViewById(rootView, id);
      if (child1 == null) {
        break missingId;
      }

      id = R.id.child_2;
      MaterialCardView child2 = ViewBindings.findChildViewById(rootView, id);
      if (child2 == null) {
        break missingId;
      }

      id = R.id.child_3;
      MaterialCardView child3 = ViewBindings.findChildViewById(rootView, id);
      if (child3 == null) {
        break missingId;
      }

      id = R.id.child_4;
      MaterialCardView child4 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.document_switch;
      SwitchCompat documentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (documentSwitch == null) {
        break missingId;
      }

      id = R.id.pause_button;
      MaterialButton pauseButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.upload_documents_text;
      TextView uploadDocumentsText = ViewBindings.findChildViewById(rootView, id);
      if (uploadDocumentsText == null) {
        break missingId;
      }

      id = R.id.upload_group;
      Group uploadGroup = ViewBindings.findChildViewById(rootView, id);
      if (uploadGroup == null) {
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

      // Reached only when all twenty-nine lookups found a view; the arguments must stay in the
      // constructor's parameter order, since several share a type and a swap would still compile.
      return new ManageParentUserRoleFragmentBinding((ConstraintLayout) rootView, activateButton,
          approveButton, cancelButton, child1, child2, child3, child4, childImage1, childImage2,
          childImage3, childImage4, childName1, childName2, childName3, childName4, documentSwitch,
          pauseButton, progressBar, relationToChild1, relationToChild2, relationToChild3,
          relationToChild4, removeButton, scrollView, uploadDocumentsText, uploadGroup, userHeader,
          userImage, userSubHeader);
    }
    // Reached only through a break; converts the failing numeric id into its full resource name,
    // in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
