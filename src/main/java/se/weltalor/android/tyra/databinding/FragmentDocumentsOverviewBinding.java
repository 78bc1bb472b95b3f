/*
 * Holds typed references to the views of the fragment_documents_overview layout: two floating
 * action buttons, an empty-result view, a list with its FrameLayout holder, a progress bar, a
 * SwipeRefreshLayout, a sorting control made of two images, a Group and a label, and a TabLayout,
 * all under a ConstraintLayout root. inflate creates the tree and forwards it to bind. bind looks
 * up each of the twelve children by id in alphabetical order. It builds the holder only if every
 * lookup succeeds. Otherwise it throws a NullPointerException carrying the resource name of the
 * first child that was not found, so a layout missing any of these ids cannot produce a partly
 * filled holder.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentDocumentsOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton createFolder;

  @NonNull
  public final EmptyResultView emptyListLabel;

  @NonNull
  public final RecyclerView overviewList;

  /**
   * The list and its FrameLayout holder are separate fields, each found by its own id under the
   * root.
   */
  @NonNull
  public final FrameLayout overviewListHolder;

  @NonNull
  public final ProgressBar progress;

  /**
   * Found by id like the other children. Refresh behaviour is set up by the code that uses this
   * holder, not here.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView sortingArrow;

  @NonNull
  public final ImageView sortingBackground;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so the sorting
   * control can be shown or hidden through this one field.
   */
  @NonNull
  public final Group sortingGroup;

  @NonNull
  public final TextView sortingLabel;

  @NonNull
  public final TabLayout staffChildTabLayout;

  @NonNull
  public final FloatingActionButton uploadFile;

  /**
   * The parameter order matches the lookups in bind. Several parameters share a type, such as the
   * two FloatingActionButtons and the two ImageViews, so swapping arguments would compile but fill
   * the wrong fields.
   */
  private FragmentDocumentsOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton createFolder, @NonNull EmptyResultView emptyListLabel,
      @NonNull RecyclerView overviewList, @NonNull FrameLayout overviewListHolder,
      @NonNull ProgressBar progress, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ImageView sortingArrow, @NonNull ImageView sortingBackground,
      @NonNull Group sortingGroup, @NonNull TextView sortingLabel,
      @NonNull TabLayout staffChildTabLayout, @NonNull FloatingActionButton uploadFile) {
    this.rootView = rootView;
    this.createFolder = createFolder;
    this.emptyListLabel = emptyListLabel;
    this.overviewList = overviewList;
    this.overviewListHolder = overviewListHolder;
    this.progress = progress;
    this.refreshLayout = refreshLayout;
    this.sortingArrow = sortingArrow;
    this.sortingBackground = sortingBackground;
    this.sortingGroup = sortingGroup;
    this.sortingLabel = sortingLabel;
    this.staffChildTabLayout = staffChildTabLayout;
    this.uploadFile = uploadFile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentsOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentsOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done below by hand. With
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_documents_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentsOverviewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every search, so a break leaves it on the first missing child. For
    // example, if create_folder and empty_list_label are found but overview_list is not, the
    // message names overview_list, and none of the later lookups run.
    missingId: {
      id = R.id.create_folder;
      FloatingActionButton createFolder = ViewBindings.findChildViewById(rootView, id);
      if (createFolder == null) {
        break missingId;
      }

      id = R.id.empty_list_label;
      EmptyResultView emptyListLabel = ViewBindings.findChildViewById(rootView, id);
      if (emptyListLabel == null) {
        break missingId;
      }

      id = R.id.overview_list;
      RecyclerView overviewList = ViewBindings.findChildViewById(rootView, id);
      if (overviewList == null) {
        break missingId;
      }

      id = R.id.overview_list_holder;
      FrameLayout overviewListHolder = ViewBindings.findChildViewById(rootView, id);
      if (overviewListHolder == null) {
        break missingId;
      }

      // The progress id is shared with other layouts. The search only covers this root's tree, so
      // only this layout's progress bar can match.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.sorting_arrow;
      ImageView sortingArrow = ViewBindings.findChildViewById(rootView, id);
      if (sortingArrow == null) {
        break missingId;
      }

      id = R.id.sorting_background;
      ImageView sortingBackground = ViewBindings.findChildViewById(rootView, id);
      if (sortingBackground == null) {
        break missingId;
      }

      // A Group is a ConstraintLayout helper with its own id, so it is found and null-checked like
      // the ordinary views.
      id = R.id.sorting_group;
      Group sortingGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortingGroup == null) {
        break missingId;
      }

      id = R.id.sorting_label;
      TextView sortingLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortingLabel == null) {
        break missingId;
      }

      id = R.id.staff_child_tab_layout;
      TabLayout staffChildTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (staffChildTabLayout == null) {
        break missingId;
      }

      id = R.id.upload_file;
      FloatingActionButton uploadFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      // The root is cast with no check. A top element that is not a ConstraintLayout throws
      // ClassCastException here, after all twelve children were found.
      return new FragmentDocumentsOverviewBinding((ConstraintLayout) rootView, createFolder,
          emptyListLabel, overviewList, overviewListHolder, progress, refreshLayout, sortingArrow,
          sortingBackground, sortingGroup, sortingLabel, staffChildTabLayout, uploadFile);
    }
    // Reached only by a break. The stored numeric id is turned into its resource name so the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
