/*
 * Holds typed references to the views of the dialog_publish_as layout, so callers can reach each
 * child without their own findViewById calls. A caller either inflates the layout through one of
 * the inflate methods, both of which end in bind, or hands an existing root straight to bind. bind
 * resolves every required child id in a fixed order and builds an instance through the private
 * constructor only when all of them are found. Otherwise it throws, naming the first missing id.
 * The fields are final and never reassigned, so a binding keeps pointing at the tree it was built
 * from.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * Only bind can create instances, because the constructor is private; each public field is a view
 * found by id inside the bound root.
 */
public final class DialogPublishAsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final RecyclerView departmentPickerList;

  @NonNull
  public final MaterialCardView draftCard;

  /**
   * A ConstraintLayout Group draws nothing itself; changing its visibility applies to every view
   * it references.
   */
  @NonNull
  public final Group draftGroup;

  @NonNull
  public final TextView draftShareAll;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final ProgressBar loadingUsers;

  @NonNull
  public final RadioGroup publishAsRadioGroup;

  /**
   * A ConstraintLayout Barrier is a layout helper that aligns to the outermost edge of the views
   * it references; it has no content of its own.
   */
  @NonNull
  public final Barrier publishBarrier;

  @NonNull
  public final AppCompatRadioButton selectionDepartment;

  @NonNull
  public final AppCompatRadioButton selectionSchool;

  @NonNull
  public final AppCompatRadioButton selectionUser;

  @NonNull
  public final RecyclerView shareDraft;

  @NonNull
  public final TextView shareDraftLabel;

  @NonNull
  public final SwitchCompat shareDraftSwitch;

  @NonNull
  public final TextView sharedWithCounter;

  /**
   * Stores the views exactly as bind found them; no null checks run here, because bind has already
   * rejected every missing view.
   */
  private DialogPublishAsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull RecyclerView departmentPickerList,
      @NonNull MaterialCardView draftCard, @NonNull Group draftGroup,
      @NonNull TextView draftShareAll, @NonNull TextView header, @NonNull TextView headerLabel,
      @NonNull ProgressBar loadingUsers, @NonNull RadioGroup publishAsRadioGroup,
      @NonNull Barrier publishBarrier, @NonNull AppCompatRadioButton selectionDepartment,
      @NonNull AppCompatRadioButton selectionSchool, @NonNull AppCompatRadioButton selectionUser,
      @NonNull RecyclerView shareDraft, @NonNull TextView shareDraftLabel,
      @NonNull SwitchCompat shareDraftSwitch, @NonNull TextView sharedWithCounter) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.departmentPickerList = departmentPickerList;
    this.draftCard = draftCard;
    this.draftGroup = draftGroup;
    this.draftShareAll = draftShareAll;
    this.header = header;
    this.headerLabel = headerLabel;
    this.loadingUsers = loadingUsers;
    this.publishAsRadioGroup = publishAsRadioGroup;
    this.publishBarrier = publishBarrier;
    this.selectionDepartment = selectionDepartment;
    this.selectionSchool = selectionSchool;
    this.selectionUser = selectionUser;
    this.shareDraft = shareDraft;
    this.shareDraftLabel = shareDraftLabel;
    this.shareDraftSwitch = shareDraftSwitch;
    this.sharedWithCounter = sharedWithCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams, and nothing is
   * attached.
   */
  @NonNull
  public static DialogPublishAsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds; passing attachToParent as true requires a non-null
   * parent, since parent.addView is called on it.
   */
  @NonNull
  public static DialogPublishAsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, yet parent still supplies LayoutParams for
    // the root; with true the inflater would return the parent, and bind would then receive the
    // wrong root.
    View root = inflater.inflate(R.layout.dialog_publish_as, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up all 17 child views by id within rootView, in the order the fields are declared, and
   * returns a binding only if every one is found.
   */
  @NonNull
  public static DialogPublishAsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so it names the missing one on failure.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and falling
    // through to the throw. If several views are absent, only the first in this order is reported;
    // for example, header is named before share_draft.
    missingId: {
      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.department_picker_list;
      RecyclerView departmentPickerList = ViewBindings.findChildViewById(rootView, id);
      if (departmentPickerList == null) {
        break missingId;
      }

      id = R.id.draft_card;
      MaterialCardView draftCard = ViewBindings.findChildViewById(rootView, id);
      if (draftCard == null) {
        break missingId;
      }

      id = R.id.draft_group;
      Group draftGroup = ViewBindings.findChildViewById(rootView, id);
      if (draftGroup == null) {
        break missingId;
      }

      id = R.id.draft_share_all;
      TextView draftShareAll = ViewBindings.findChildViewById(rootView, id);
      if (draftShareAll == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.loading_users;
      ProgressBar loadingUsers = ViewBindings.findChildViewById(rootView, id);
      if (loadingUsers == null) {
        break missingId;
      }

      id = R.id.publish_as_radio_group;
      RadioGroup publishAsRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (publishAsRadioGroup == null) {
        break missingId;
      }

      id = R.id.publish_barrier;
      Barrier publishBarrier = ViewBindings.findChildViewById(rootView, id);
      if (publishBarrier == null) {
        break missingId;
      }

      id = R.id.selection_department;
      AppCompatRadioButton selectionDepartment = ViewBindings.findChildViewById(rootView, id);
      if (selectionDepartment == null) {
        break missingId;
      }

      id = R.id.selection_school;
      AppCompatRadioButton selectionSchool = ViewBindings.findChildViewById(rootView, id);
      if (selectionSchool == null) {
        break missingId;
      }

      id = R.id.selection_user;
      AppCompatRadioButton selectionUser = ViewBindings.findChildViewById(rootView, id);
      if (selectionUser == null) {
        break missingId;
      }

      id = R.id.share_draft;
      RecyclerView shareDraft = ViewBindings.findChildViewById(rootView, id);
      if (shareDraft == null) {
        break missingId;
      }

      id = R.id.share_draft_label;
      TextView shareDraftLabel = ViewBindings.findChildViewById(rootView, id);
      if (shareDraftLabel == null) {
        break missingId;
      }

      id = R.id.share_draft_switch;
      SwitchCompat shareDraftSwitch = ViewBindings.findChildViewById(rootView, id);
      if (shareDraftSwitch == null) {
        break missingId;
      }

      id = R.id.shared_with_counter;
      TextView sharedWithCounter = ViewBindings.findChildViewById(rootView, id);
      if (sharedWithCounter == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a ConstraintLayout, even if
      // every child was found.
      return new DialogPublishAsBinding((ConstraintLayout) rootView, actionButton,
          departmentPickerList, draftCard, draftGroup, draftShareAll, header, headerLabel,
          loadingUsers, publishAsRadioGroup, publishBarrier, selectionDepartment, selectionSchool,
          selectionUser, shareDraft, shareDraftLabel, shareDraftSwitch, sharedWithCounter);
    }
    // getResourceName turns the int id into its full resource name, in the form
    // package:type/entry, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise of bind and of both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
