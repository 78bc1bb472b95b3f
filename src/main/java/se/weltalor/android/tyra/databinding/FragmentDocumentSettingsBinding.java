/*
 * Holds typed references to the seventeen views of the fragment_document_settings layout: two
 * extended add buttons, a constraint Barrier and Group, two lists each in a card holder, a
 * folder-creation checkbox in its own card, several header texts and a progress bar, all under a
 * ConstraintLayout root. inflate creates the tree and passes it to bind. bind checks every child
 * by id in alphabetical order and builds the holder only when all are present. Otherwise it throws
 * a NullPointerException that names the first missing id, so a layout change that drops or renames
 * any of these ids fails at bind time rather than when a field is later used.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import se.weltalor.android.tyra.R;

public final class FragmentDocumentSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot. There is no separate public root field in this layout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton addExternalLinkButton;

  @NonNull
  public final ExtendedFloatingActionButton addKidFolderButton;

  /**
   * A ConstraintLayout Barrier is a layout helper that positions itself against the views it
   * references. It is stored here like any other child and must be present in the layout.
   */
  @NonNull
  public final Barrier buttonBarrier;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references. Setting
   * visibility on childGroup can therefore show or hide several views at once without touching
   * each field.
   */
  @NonNull
  public final Group childGroup;

  @NonNull
  public final RecyclerView externalLinkList;

  @NonNull
  public final MaterialCardView externalLinkListHolder;

  @NonNull
  public final TextView externalLinksHeader;

  @NonNull
  public final TextView externalLinksSubHeader;

  /**
   * The checkbox sits inside folderCreationCheckHolder. Both are looked up separately from the
   * root, so each id must exist.
   */
  @NonNull
  public final MaterialCheckBox folderCreationCheck;

  @NonNull
  public final MaterialCardView folderCreationCheckHolder;

  @NonNull
  public final TextView kidFolderHeader;

  @NonNull
  public final RecyclerView kidFolderList;

  @NonNull
  public final MaterialCardView kidFolderListHolder;

  @NonNull
  public final TextView kidFolderSubHeader;

  @NonNull
  public final TextView permissionHeader;

  @NonNull
  public final ProgressBar progress;

  /**
   * The parameters come in the same order as the lookups in bind. Reordering one without the other
   * would put views into the wrong fields whenever two parameters share a type, such as the two
   * buttons or the three card holders.
   */
  private FragmentDocumentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton addExternalLinkButton,
      @NonNull ExtendedFloatingActionButton addKidFolderButton, @NonNull Barrier buttonBarrier,
      @NonNull Group childGroup, @NonNull RecyclerView externalLinkList,
      @NonNull MaterialCardView externalLinkListHolder, @NonNull TextView externalLinksHeader,
      @NonNull TextView externalLinksSubHeader, @NonNull MaterialCheckBox folderCreationCheck,
      @NonNull MaterialCardView folderCreationCheckHolder, @NonNull TextView kidFolderHeader,
      @NonNull RecyclerView kidFolderList, @NonNull MaterialCardView kidFolderListHolder,
      @NonNull TextView kidFolderSubHeader, @NonNull TextView permissionHeader,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.addExternalLinkButton = addExternalLinkButton;
    this.addKidFolderButton = addKidFolderButton;
    this.buttonBarrier = buttonBarrier;
    this.childGroup = childGroup;
    this.externalLinkList = externalLinkList;
    this.externalLinkListHolder = externalLinkListHolder;
    this.externalLinksHeader = externalLinksHeader;
    this.externalLinksSubHeader = externalLinksSubHeader;
    this.folderCreationCheck = folderCreationCheck;
    this.folderCreationCheckHolder = folderCreationCheckHolder;
    this.kidFolderHeader = kidFolderHeader;
    this.kidFolderList = kidFolderList;
    this.kidFolderListHolder = kidFolderListHolder;
    this.kidFolderSubHeader = kidFolderSubHeader;
    this.permissionHeader = permissionHeader;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, and only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_document_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Seventeen lookups share one id variable. Each assignment comes before its search, so any
    // break leaves id on the failed child. For example, if every view through
    // folder_creation_check is found but folder_creation_check_holder is not, the message names
    // folder_creation_check_holder.
    missingId: {
      id = R.id.add_external_link_button;
      ExtendedFloatingActionButton addExternalLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (addExternalLinkButton == null) {
        break missingId;
      }

      id = R.id.add_kid_folder_button;
      ExtendedFloatingActionButton addKidFolderButton = ViewBindings.findChildViewById(rootView, id);
      if (addKidFolderButton == null) {
        break missingId;
      }

      // Helper views such as Barrier and Group are children of the ConstraintLayout with their own
      // ids. They are found and checked the same way as ordinary views.
      id = R.id.button_barrier;
      Barrier buttonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.child_group;
      Group childGroup = ViewBindings.findChildViewById(rootView, id);
      if (childGroup == null) {
        break missingId;
      }

      id = R.id.external_link_list;
      RecyclerView externalLinkList = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkList == null) {
        break missingId;
      }

      id = R.id.external_link_list_holder;
      MaterialCardView externalLinkListHolder = ViewBindings.findChildViewById(rootView, id);
      if (externalLinkListHolder == null) {
        break missingId;
      }

      id = R.id.external_links_header;
      TextView externalLinksHeader = ViewBindings.findChildViewById(rootView, id);
      if (externalLinksHeader == null) {
        break missingId;
      }

      id = R.id.external_links_sub_header;
      TextView externalLinksSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (externalLinksSubHeader == null) {
        break missingId;
      }

      id = R.id.folder_creation_check;
      MaterialCheckBox folderCreationCheck = ViewBindings.findChildViewById(rootView, id);
      if (folderCreationCheck == null) {
        break missingId;
      }

      id = R.id.folder_creation_check_holder;
      MaterialCardView folderCreationCheckHolder = ViewBindings.findChildViewById(rootView, id);
      if (folderCreationCheckHolder == null) {
        break missingId;
      }

      id = R.id.kid_folder_header;
      TextView kidFolderHeader = ViewBindings.findChildViewById(rootView, id);
      if (kidFolderHeader == null) {
        break missingId;
      }

      id = R.id.kid_folder_list;
      RecyclerView kidFolderList = ViewBindings.findChildViewById(rootView, id);
      if (kidFolderList == null) {
        break missingId;
      }

      id = R.id.kid_folder_list_holder;
      MaterialCardView kidFolderListHolder = ViewBindings.findChildViewById(rootView, id);
      if (kidFolderListHolder == null) {
        break missingId;
      }

      id = R.id.kid_folder_sub_header;
      TextView kidFolderSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (kidFolderSubHeader == null) {
        break missingId;
      }

      id = R.id.permission_header;
      TextView permissionHeader = ViewBindings.findChildViewById(rootView, id);
      if (permissionHeader == null) {
        break missingId;
      }

      // The progress id is also used by other layouts in this package. That causes no clash,
      // because the search is limited to this root's view tree.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast without a check. A layout whose top element is not a ConstraintLayout
      // fails here with ClassCastException after all seventeen children were found.
      return new FragmentDocumentSettingsBinding((ConstraintLayout) rootView, addExternalLinkButton,
          addKidFolderButton, buttonBarrier, childGroup, externalLinkList, externalLinkListHolder,
          externalLinksHeader, externalLinksSubHeader, folderCreationCheck,
          folderCreationCheckHolder, kidFolderHeader, kidFolderList, kidFolderListHolder,
          kidFolderSubHeader, permissionHeader, progress);
    }
    // Reached only by a break. The stored id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
