/*
 * Gives typed access to the ska_add_relations_dialog layout: five LinearLayout rows (blog, port,
 * operations planning, project planning, reflections) and three TextView titles. The inflate
 * overloads create the tree and pass its root to bind, which fetches all eight views by id beneath
 * it and builds the binding only after each has been found. The first missing view, in bind's
 * lookup order, ends the call with a NullPointerException that names its id. Once built, the final
 * fields keep pointing at the same views.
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

/**
 * View binding for ska_add_relations_dialog: one clickable row per kind of relation, three of them
 * with a title that names the planning type.
 */
public final class SkaAddRelationsDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout skaAddRelationsBlog;

  @NonNull
  public final LinearLayout skaAddRelationsOperationsPlanning;

  /**
   * Typed as TextView, unlike the LinearLayout rows, so callers can set its text without a cast.
   */
  @NonNull
  public final TextView skaAddRelationsOperationsPlanningTitle;

  @NonNull
  public final LinearLayout skaAddRelationsPort;

  @NonNull
  public final LinearLayout skaAddRelationsProjectPlanning;

  @NonNull
  public final TextView skaAddRelationsProjectPlanningTitle;

  @NonNull
  public final LinearLayout skaAddRelationsReflections;

  @NonNull
  public final TextView skaAddRelationsReflectionsTitle;

  /**
   * Reachable only through bind, which has null-checked every argument.
   */
  private SkaAddRelationsDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout skaAddRelationsBlog, @NonNull LinearLayout skaAddRelationsOperationsPlanning, @NonNull TextView skaAddRelationsOperationsPlanningTitle, @NonNull LinearLayout skaAddRelationsPort, @NonNull LinearLayout skaAddRelationsProjectPlanning, @NonNull TextView skaAddRelationsProjectPlanningTitle, @NonNull LinearLayout skaAddRelationsReflections, @NonNull TextView skaAddRelationsReflectionsTitle) {
    this.rootView = rootView;
    this.skaAddRelationsBlog = skaAddRelationsBlog;
    this.skaAddRelationsOperationsPlanning = skaAddRelationsOperationsPlanning;
    this.skaAddRelationsOperationsPlanningTitle = skaAddRelationsOperationsPlanningTitle;
    this.skaAddRelationsPort = skaAddRelationsPort;
    this.skaAddRelationsProjectPlanning = skaAddRelationsProjectPlanning;
    this.skaAddRelationsProjectPlanningTitle = skaAddRelationsProjectPlanningTitle;
    this.skaAddRelationsReflections = skaAddRelationsReflections;
    this.skaAddRelationsReflectionsTitle = skaAddRelationsReflectionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkaAddRelationsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent, so the root view stays unattached. Any layout_
    // attributes on the layout's root element are not applied, because there is no ViewGroup to
    // create layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkaAddRelationsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand with addView so that bind gets the inflated root; inflate with
    // attachToRoot true would return parent instead. parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ska_add_relations_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkaAddRelationsDialogBinding bind(@NonNull View rootView) {
    // id holds the id being looked up, so after a break it names the missing view.
    int id;
    // Every lookup searches beneath rootView, so the same id used in another layout does not
    // interfere. The order sets which id is reported: with both the port row and the reflections
    // title absent, the message names ska_add_relations_port.
    missingId: {
      id = R.id.ska_add_relations_blog;
      LinearLayout skaAddRelationsBlog = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsBlog == null) {
        break missingId;
      }

      id = R.id.ska_add_relations_operations_planning;
      LinearLayout skaAddRelationsOperationsPlanning = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsOperationsPlanning == null) {
        break missingId;
      }

      // Each title is a required view of its own, checked right after its row, so a layout that
      // keeps the row but drops the title still fails here.
      id = R.id.ska_add_relations_operations_planning_title;
      TextView skaAddRelationsOperationsPlanningTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsOperationsPlanningTitle == null) {
        break missingId;
      }

      id = R.id.ska_add_relations_port;
      LinearLayout skaAddRelationsPort = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsPort == null) {
        break missingId;
      }

      id = R.id.ska_add_relations_project_planning;
      LinearLayout skaAddRelationsProjectPlanning = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsProjectPlanning == null) {
        break missingId;
      }

      id = R.id.ska_add_relations_project_planning_title;
      TextView skaAddRelationsProjectPlanningTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsProjectPlanningTitle == null) {
        break missingId;
      }

      id = R.id.ska_add_relations_reflections;
      LinearLayout skaAddRelationsReflections = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsReflections == null) {
        break missingId;
      }

      id = R.id.ska_add_relations_reflections_title;
      TextView skaAddRelationsReflectionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (skaAddRelationsReflectionsTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout as the layout's root element and throws
      // ClassCastException otherwise.
      return new SkaAddRelationsDialogBinding((LinearLayout) rootView, skaAddRelationsBlog, skaAddRelationsOperationsPlanning, skaAddRelationsOperationsPlanningTitle, skaAddRelationsPort, skaAddRelationsProjectPlanning, skaAddRelationsProjectPlanningTitle, skaAddRelationsReflections, skaAddRelationsReflectionsTitle);
    }
    // The name comes back as package:type/entry, so a missing blog row yields a message ending in
    // id/ska_add_relations_blog.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
