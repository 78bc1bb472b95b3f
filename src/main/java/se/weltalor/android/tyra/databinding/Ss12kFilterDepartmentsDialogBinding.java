/*
 * Binds the filter-departments dialog layout to typed references, so callers can reach its header,
 * done button, filter image, tag text views and Flow helper without looking each one up. Both
 * inflate overloads inflate the layout and pass its root to bind. bind can also be called on a
 * view that is already inflated. It resolves all twelve child views and builds the instance
 * through the private constructor. Every reference is final and set once, so a binding always
 * points at the views that existed when bind ran.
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
 * Holds no state beyond the root and its children, and instances come only from bind because the
 * constructor is private.
 */
public final class Ss12kFilterDepartmentsDialogBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout, so the layout's root must be one: bind casts to
   * this type and throws ClassCastException for any other root.
   */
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
   * Flow is a ConstraintLayout helper, but bind treats it like any other required child, so a
   * layout without it makes bind throw.
   */
  @NonNull
  public final Flow tagsFlowLayout;

  private Ss12kFilterDepartmentsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView adminTag, @NonNull TextView allowEditTag,
      @NonNull TextView documentUploadTag, @NonNull MaterialButton doneButton,
      @NonNull ImageView filterImage, @NonNull TextView header, @NonNull LinearLayout headerLayout,
      @NonNull TextView modulesTag, @NonNull TextView scheduleTag, @NonNull TextView sensitiveTag,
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

  /**
   * Returns ConstraintLayout rather than plain View, which Java's covariant return types allow, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent nothing is attached, and no parent turns the root's XML layout attributes
   * into LayoutParams.
   */
  @NonNull
  public static Ss12kFilterDepartmentsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ss12kFilterDepartmentsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so inflate returns the layout's own root rather than the parent,
    // and bind receives the view it expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.ss12k_filter_departments_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ss12kFilterDepartmentsDialogBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing ends the block
    // and is reported by its resource name.
    int id;
    // Each findChildViewById searches the views beneath rootView, not rootView itself, and its
    // generic result is cast to the declared type, so a view with the right ID but an unrelated
    // class throws ClassCastException.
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

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_layout;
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

      return new Ss12kFilterDepartmentsDialogBinding((ConstraintLayout) rootView, adminTag,
          allowEditTag, documentUploadTag, doneButton, filterImage, header, headerLayout, modulesTag,
          scheduleTag, sensitiveTag, statisticsTag, tagsFlowLayout);
    }
    // id still holds the last ID tried: if admin_tag is found but allow_edit_tag is not, the
    // message ends with id/allow_edit_tag in getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
