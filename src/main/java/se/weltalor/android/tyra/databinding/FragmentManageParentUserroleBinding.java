/*
 * Holds typed references to the views of the fragment_manage_parent_userrole layout, so callers
 * can reach them without repeated id lookups. Callers get an instance through inflate, which
 * builds the view tree and hands its root to bind, or by calling bind on a tree that is already
 * inflated. bind looks up thirteen descendant views by id in a fixed order. It either builds the
 * binding from all of them or throws on the first one it cannot find. Every field is final and set
 * once in the private constructor, so a binding always points at the same views.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;

import se.weltalor.android.tyra.R;

public final class FragmentManageParentUserroleBinding implements ViewBinding {
  /**
   * Top of the inflated tree, kept private and exposed only through getRoot, which returns it as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton pauseButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View seperatorDocumentUpload;

  @NonNull
  public final View seperatorTop;

  @NonNull
  public final TextView settingsUploadParentText;

  /**
   * A ConstraintLayout Group is a helper, not a container: setting its visibility applies to every
   * view it references, so one call shows or hides them together.
   */
  @NonNull
  public final Group uploadGroup;

  @NonNull
  public final MaterialRadioButton uploadNoButton;

  @NonNull
  public final RadioGroup uploadRadioGroup;

  @NonNull
  public final MaterialRadioButton uploadYesButton;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final TextView userMobile;

  @NonNull
  public final TextView userName;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null before calling this.
   */
  private FragmentManageParentUserroleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton deleteButton, @NonNull MaterialButton pauseButton,
      @NonNull ProgressBar progressBar, @NonNull View seperatorDocumentUpload,
      @NonNull View seperatorTop, @NonNull TextView settingsUploadParentText,
      @NonNull Group uploadGroup, @NonNull MaterialRadioButton uploadNoButton,
      @NonNull RadioGroup uploadRadioGroup, @NonNull MaterialRadioButton uploadYesButton,
      @NonNull ImageView userImage, @NonNull TextView userMobile, @NonNull TextView userName) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.pauseButton = pauseButton;
    this.progressBar = progressBar;
    this.seperatorDocumentUpload = seperatorDocumentUpload;
    this.seperatorTop = seperatorTop;
    this.settingsUploadParentText = settingsUploadParentText;
    this.uploadGroup = uploadGroup;
    this.uploadNoButton = uploadNoButton;
    this.uploadRadioGroup = uploadRadioGroup;
    this.uploadYesButton = uploadYesButton;
    this.userImage = userImage;
    this.userMobile = userMobile;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageParentUserroleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageParentUserroleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent's type without attaching it, so the returned view is always the layout's own
    // root and not the parent.
    View root = inflater.inflate(R.layout.fragment_manage_parent_userrole, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly. The one-argument overload never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so if it throws, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Can also be given a tree inflated elsewhere, provided its root is a ConstraintLayout with all
   * thirteen ids among its descendants.
   */
  @NonNull
  public static FragmentManageParentUserroleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before searching, so a failed check leaves id naming the missing view.
      // For example, if deleteButton and pauseButton are found but progress_bar is absent, the
      // block exits with id = R.id.progress_bar, and the later views are never looked up.
      id = R.id.delete_button;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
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

      id = R.id.seperator_document_upload;
      View seperatorDocumentUpload = ViewBindings.findChildViewById(rootView, id);
      if (seperatorDocumentUpload == null) {
        break missingId;
      }

      id = R.id.seperator_top;
      View seperatorTop = ViewBindings.findChildViewById(rootView, id);
      if (seperatorTop == null) {
        break missingId;
      }

      id = R.id.settings_upload_parent_text;
      TextView settingsUploadParentText = ViewBindings.findChildViewById(rootView, id);
      if (settingsUploadParentText == null) {
        break missingId;
      }

      id = R.id.upload_group;
      Group uploadGroup = ViewBindings.findChildViewById(rootView, id);
      if (uploadGroup == null) {
        break missingId;
      }

      id = R.id.upload_no_button;
      MaterialRadioButton uploadNoButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadNoButton == null) {
        break missingId;
      }

      id = R.id.upload_radio_group;
      RadioGroup uploadRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (uploadRadioGroup == null) {
        break missingId;
      }

      id = R.id.upload_yes_button;
      MaterialRadioButton uploadYesButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadYesButton == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_mobile;
      TextView userMobile = ViewBindings.findChildViewById(rootView, id);
      if (userMobile == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException if
      // the tree's root is not a ConstraintLayout.
      return new FragmentManageParentUserroleBinding((ConstraintLayout) rootView, deleteButton,
          pauseButton, progressBar, seperatorDocumentUpload, seperatorTop, settingsUploadParentText,
          uploadGroup, uploadNoButton, uploadRadioGroup, uploadYesButton, userImage, userMobile,
          userName);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the progress_bar
    // case gives "Missing required view with ID: <package>:id/progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
