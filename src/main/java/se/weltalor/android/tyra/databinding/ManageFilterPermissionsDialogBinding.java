/*
 * Binds the manage_filter_permissions_dialog layout: a header row with an image and title, seven
 * tag text views, a Flow helper and a done button, all under a ConstraintLayout root. inflate
 * creates the tree and passes it to bind. bind looks up all twelve ids one after another and
 * builds the binding only when every lookup finds its view. A single absent id stops the scan at
 * that point, and the exception names that id. The fields are final and set once by the private
 * constructor, so a binding that is returned always holds all twelve views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

/**
 * Only the static inflate and bind methods can create instances, because the constructor is
 * private.
 */
public final class ManageFilterPermissionsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView adminTag;

  @NonNull
  public final TextView allowEditTag;

  @NonNull
  public final TextView documentUploadTag;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final ImageView filterImage;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView modulesTag;

  @NonNull
  public final TextView scheduleTag;

  @NonNull
  public final TextView sensitiveTag;

  @NonNull
  public final TextView statisticsTag;

  /**
   * Flow is a ConstraintLayout helper and is still a View, so it is found and bound like the other
   * children; only its id has to be present.
   */
  @NonNull
  public final Flow tagsFlowLayout;

  /**
   * The parameter order matches the field order and the order of the lookups in bind, so adding a
   * view means changing all three together.
   */
  private ManageFilterPermissionsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adminTag, @NonNull TextView allowEditTag,
      @NonNull TextView documentUploadTag, @NonNull MaterialButton doneButton,
      @NonNull ImageView filterImage, @NonNull TextView header,
      @NonNull LinearLayout headerLayout, @NonNull TextView modulesTag,
      @NonNull TextView scheduleTag, @NonNull TextView sensitiveTag,
      @NonNull TextView statisticsTag, @NonNull Flow tagsFlowLayout) {
    this.rootView = rootView;
    this.adminTag = adminTag;
    this.allowEditTag = allowEditTag;
    this.documentUploadTag = documentUploadTag;
    this.doneButton = doneButton;
    this.filterImage = filterImage;
    this.header = header;
    this.headerLayout = headerLayout;
    this.modulesTag = modulesTag;
    this.scheduleTag = scheduleTag;
    this.sensitiveTag = sensitiveTag;
    this.statisticsTag = statisticsTag;
    this.tagsFlowLayout = tagsFlowLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManageFilterPermissionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManageFilterPermissionsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, and attach is false so that the root, not
    // the parent, goes to bind.
    View root = inflater.inflate(R.layout.manage_filter_permissions_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it with no
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageFilterPermissionsDialogBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run in the order of their ids, and each failure breaks out with id still
    // set. If both modules_tag and statistics_tag are missing, the message names only modules_tag,
    // so fixing a layout can bring up the next missing id on the following run.
    missingId: {
      id = R.id.admin_tag;
      TextView adminTag = ViewBindings.findChildViewById(rootView, id);
      if (adminTag == null) {
        break missingId;
      }

      id = R.id.allow_edit_tag;
      TextView allowEditTag = ViewBindings.findChildViewById(rootView, id);
      if (allowEditTag == null) {
        break missingId;
      }

      id = R.id.document_upload_tag;
      TextView documentUploadTag = ViewBindings.findChildViewById(rootView, id);
      if (documentUploadTag == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.filter_image;
      ImageView filterImage = ViewBindings.findChildViewById(rootView, id);
      if (filterImage == null) {
        break missingId;
      }

      // header is the same id name used in ManageButtonsPressedDialogBinding; the search is
      // limited to this rootView, so the two layouts do not clash.
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_layout;
      // The cast at this assignment needs the header_layout view to be a LinearLayout; another
      // view class with this id throws ClassCastException rather than reaching the missing-id
      // path.
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.modules_tag;
      TextView modulesTag = ViewBindings.findChildViewById(rootView, id);
      if (modulesTag == null) {
        break missingId;
      }

      id = R.id.schedule_tag;
      TextView scheduleTag = ViewBindings.findChildViewById(rootView, id);
      if (scheduleTag == null) {
        break missingId;
      }

      id = R.id.sensitive_tag;
      TextView sensitiveTag = ViewBindings.findChildViewById(rootView, id);
      if (sensitiveTag == null) {
        break missingId;
      }

      id = R.id.statistics_tag;
      TextView statisticsTag = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTag == null) {
        break missingId;
      }

      id = R.id.tags_flow_layout;
      Flow tagsFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsFlowLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to work; the Flow helper also only works
      // inside a ConstraintLayout parent.
      return new ManageFilterPermissionsDialogBinding((ConstraintLayout) rootView, adminTag,
          allowEditTag, documentUploadTag, doneButton, filterImage, header, headerLayout,
          modulesTag, scheduleTag, sensitiveTag, statisticsTag, tagsFlowLayout);
    }
    // Reached only through a break, so id names a view that was not found; getResourceName turns
    // it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
