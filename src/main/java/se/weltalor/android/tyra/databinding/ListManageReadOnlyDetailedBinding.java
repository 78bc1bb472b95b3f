/*
 * Binds a ConstraintLayout form made of eleven same-shaped groups, each a TextView, a
 * ConstraintLayout Flow helper and a SwitchCompat sharing a prefix, plus a readOnlyFlow and save
 * and cancel MaterialButtons. Inflation ends in bind, which looks up all thirty-six children in
 * alphabetical field order and stops at the first absent one, throwing a NullPointerException that
 * names its ID. On success the private constructor stores each view in a public final field, so
 * callers read and wire the views directly. The binding itself holds no listeners or state beyond
 * these references.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import se.weltalor.android.tyra.R;

@SuppressWarnings("all")
public final class ListManageReadOnlyDetailedBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot, which returns it as a ConstraintLayout
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Edit, Flow and Switch fields of one prefix come from separate lookups, so nothing in this
   * class ties them together beyond the shared name.
   */
  @NonNull
  public final TextView absenceEdit;

  /**
   * Each Flow field is an androidx ConstraintLayout helper and is stored as a plain reference like
   * the other views.
   */
  @NonNull
  public final Flow absenceFlow;

  /**
   * SwitchCompat is the AppCompat switch. Like the other views, it is stored without any listener
   * attached by this class.
   */
  @NonNull
  public final SwitchCompat absenceSwitch;

  @NonNull
  public final TextView activitiesEdit;

  @NonNull
  public final Flow activitiesFlow;

  @NonNull
  public final SwitchCompat activitiesSwitch;

  @NonNull
  public final TextView boxEdit;

  @NonNull
  public final Flow boxFlow;

  @NonNull
  public final SwitchCompat boxSwitch;

  /**
   * cancelReadOnlyButton and saveReadOnlyButton are the only MaterialButtons, and readOnlyFlow is
   * the only Flow outside the eleven groups.
   */
  @NonNull
  public final MaterialButton cancelReadOnlyButton;

  @NonNull
  public final TextView checkingEdit;

  @NonNull
  public final Flow checkingFlow;

  @NonNull
  public final SwitchCompat checkingSwitch;

  @NonNull
  public final TextView childInfoEdit;

  @NonNull
  public final Flow childInfoFlow;

  @NonNull
  public final SwitchCompat childInfoSwitch;

  @NonNull
  public final TextView documentsEdit;

  @NonNull
  public final Flow documentsFlow;

  @NonNull
  public final SwitchCompat documentsSwitch;

  @NonNull
  public final TextView eventEdit;

  @NonNull
  public final Flow eventFlow;

  @NonNull
  public final SwitchCompat eventSwitch;

  @NonNull
  public final TextView lostAndFoundEdit;

  @NonNull
  public final Flow lostAndFoundFlow;

  @NonNull
  public final SwitchCompat lostAndFoundSwitch;

  @NonNull
  public final TextView notesEdit;

  @NonNull
  public final Flow notesFlow;

  @NonNull
  public final SwitchCompat notesSwitch;

  @NonNull
  public final Flow readOnlyFlow;

  @NonNull
  public final MaterialButton saveReadOnlyButton;

  @NonNull
  public final TextView skaEdit;

  @NonNull
  public final Flow skaFlow;

  @NonNull
  public final SwitchCompat skaSwitch;

  @NonNull
  public final TextView uploadEdit;

  @NonNull
  public final Flow uploadFlow;

  @NonNull
  public final SwitchCompat uploadSwitch;

  /**
   * Parameters are positional and many share a type: eleven TextViews, twelve Flows, eleven
   * SwitchCompats and two buttons. Swapping two arguments of the same type still compiles but
   * leaves fields pointing at the wrong views, so the order must match the call at the end of
   * bind.
   */
  private ListManageReadOnlyDetailedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView absenceEdit, @NonNull Flow absenceFlow, @NonNull SwitchCompat absenceSwitch,
      @NonNull TextView activitiesEdit, @NonNull Flow activitiesFlow,
      @NonNull SwitchCompat activitiesSwitch, @NonNull TextView boxEdit, @NonNull Flow boxFlow,
      @NonNull SwitchCompat boxSwitch, @NonNull MaterialButton cancelReadOnlyButton,
      @NonNull TextView checkingEdit, @NonNull Flow checkingFlow,
      @NonNull SwitchCompat checkingSwitch, @NonNull TextView childInfoEdit,
      @NonNull Flow childInfoFlow, @NonNull SwitchCompat childInfoSwitch,
      @NonNull TextView documentsEdit, @NonNull Flow documentsFlow,
      @NonNull SwitchCompat documentsSwitch, @NonNull TextView eventEdit, @NonNull Flow eventFlow,
      @NonNull SwitchCompat eventSwitch, @NonNull TextView lostAndFoundEdit,
      @NonNull Flow lostAndFoundFlow, @NonNull SwitchCompat lostAndFoundSwitch,
      @NonNull TextView notesEdit, @NonNull Flow notesFlow, @NonNull SwitchCompat notesSwitch,
      @NonNull Flow readOnlyFlow, @NonNull MaterialButton saveReadOnlyButton,
      @NonNull TextView skaEdit, @NonNull Flow skaFlow, @NonNull SwitchCompat skaSwitch,
      @NonNull TextView uploadEdit, @NonNull Flow uploadFlow, @NonNull SwitchCompat uploadSwitch) {
    // Each field is final and assigned once, so the binding keeps the exact views found at bind
    // time; a view swapped into the hierarchy later is not seen here.
    this.rootView = rootView;
    this.absenceEdit = absenceEdit;
    this.absenceFlow = absenceFlow;
    this.absenceSwitch = absenceSwitch;
    this.activitiesEdit = activitiesEdit;
    this.activitiesFlow = activitiesFlow;
    this.activitiesSwitch = activitiesSwitch;
    this.boxEdit = boxEdit;
    this.boxFlow = boxFlow;
    this.boxSwitch = boxSwitch;
    this.cancelReadOnlyButton = cancelReadOnlyButton;
    this.checkingEdit = checkingEdit;
    this.checkingFlow = checkingFlow;
    this.checkingSwitch = checkingSwitch;
    this.childInfoEdit = childInfoEdit;
    this.childInfoFlow = childInfoFlow;
    this.childInfoSwitch = childInfoSwitch;
    this.documentsEdit = documentsEdit;
    this.documentsFlow = documentsFlow;
    this.documentsSwitch = documentsSwitch;
    this.eventEdit = eventEdit;
    this.eventFlow = eventFlow;
    this.eventSwitch = eventSwitch;
    this.lostAndFoundEdit = lostAndFoundEdit;
    this.lostAndFoundFlow = lostAndFoundFlow;
    this.lostAndFoundSwitch = lostAndFoundSwitch;
    this.notesEdit = notesEdit;
    this.notesFlow = notesFlow;
    this.notesSwitch = notesSwitch;
    this.readOnlyFlow = readOnlyFlow;
    this.saveReadOnlyButton = saveReadOnlyButton;
    this.skaEdit = skaEdit;
    this.skaFlow = skaFlow;
    this.skaSwitch = skaSwitch;
    this.uploadEdit = uploadEdit;
    this.uploadFlow = uploadFlow;
    this.uploadSwitch = uploadSwitch;
  }

  /**
   * Returns the same root bind received, already typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: no parent layout params are applied and nothing is attached.
   */
  @NonNull
  public static ListManageReadOnlyDetailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListManageReadOnlyDetailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is appended to the parent's
    // children via addView, which throws NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.list_manage_read_only_detailed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every one of the thirty-six IDs is required; there is no optional view, so removing any of
   * them from the layout makes bind throw.
   */
  @NonNull
  public static ListManageReadOnlyDetailedBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so at a break it holds exactly the ID that failed. The
    // labeled block gives all thirty-six checks one shared throw site.
    int id;
    missingId: {
      // Lookups follow alphabetical field order. With several views missing, only the first in
      // this order, starting with absence_edit, is reported.
      id = R.id.absence_edit;
      TextView absenceEdit = ViewBindings.findChildViewById(rootView, id);
      if (absenceEdit == null) {
        break missingId;
      }

      // findChildViewById infers its return type from the variable. A view of another class under
      // this ID therefore fails with ClassCastException at this assignment rather than reaching
      // the missing-ID path.
      id = R.id.absence_flow;
      Flow absenceFlow = ViewBindings.findChildViewById(rootView, id);
      if (absenceFlow == null) {
        break missingId;
      }

      id = R.id.absence_switch;
      SwitchCompat absenceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (absenceSwitch == null) {
        break missingId;
      }

      id = R.id.activities_edit;
      TextView activitiesEdit = ViewBindings.findChildViewById(rootView, id);
      if (activitiesEdit == null) {
        break missingId;
      }

      id = R.id.activities_flow;
      Flow activitiesFlow = ViewBindings.findChildViewById(rootView, id);
      if (activitiesFlow == null) {
        break missingId;
      }

      id = R.id.activities_switch;
      SwitchCompat activitiesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (activitiesSwitch == null) {
        break missingId;
      }

      id = R.id.box_edit;
      TextView boxEdit = ViewBindings.findChildViewById(rootView, id);
      if (boxEdit == null) {
        break missingId;
      }

      id = R.id.box_flow;
      Flow boxFlow = ViewBindings.findChildViewById(rootView, id);
      if (boxFlow == null) {
        break missingId;
      }

      id = R.id.box_switch;
      SwitchCompat boxSwitch = ViewBindings.findChildViewById(rootView, id);
      if (boxSwitch == null) {
        break missingId;
      }

      // The cancel button breaks the group pattern and sits here only because of its alphabetical
      // position between box and checking.
      id = R.id.cancel_read_only_button;
      MaterialButton cancelReadOnlyButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelReadOnlyButton == null) {
        break missingId;
      }

      id = R.id.checking_edit;
      TextView checkingEdit = ViewBindings.findChildViewById(rootView, id);
      if (checkingEdit == null) {
        break missingId;
      }

      id = R.id.checking_flow;
      Flow checkingFlow = ViewBindings.findChildViewById(rootView, id);
      if (checkingFlow == null) {
        break missingId;
      }

      id = R.id.checking_switch;
      SwitchCompat checkingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (checkingSwitch == null) {
        break missingId;
      }

      id = R.id.child_info_edit;
      TextView childInfoEdit = ViewBindings.findChildViewById(rootView, id);
      if (childInfoEdit == null) {
        break missingId;
      }

      id = R.id.child_info_flow;
      Flow childInfoFlow = ViewBindings.findChildViewById(rootView, id);
      if (childInfoFlow == null) {
        break missingId;
      }

      id = R.id.child_info_switch;
      SwitchCompat childInfoSwitch = ViewBindings.findChildViewById(rootView, id);
      if (childInfoSwitch == null) {
        break missingId;
      }

      id = R.id.documents_edit;
      TextView documentsEdit = ViewBindings.findChildViewById(rootView, id);
      if (documentsEdit == null) {
        break missingId;
      }

      id = R.id.documents_flow;
      Flow documentsFlow = ViewBindings.findChildViewById(rootView, id);
      if (documentsFlow == null) {
        break missingId;
      }

      id = R.id.documents_switch;
      SwitchCompat documentsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (documentsSwitch == null) {
        break missingId;
      }

      id = R.id.event_edit;
      TextView eventEdit = ViewBindings.findChildViewById(rootView, id);
      if (eventEdit == null) {
        break missingId;
      }

      id = R.id.event_flow;
      Flow eventFlow = ViewBindings.findChildViewById(rootView, id);
      if (eventFlow == null) {
        break missingId;
      }

      id = R.id.event_switch;
      SwitchCompat eventSwitch = ViewBindings.findChildViewById(rootView, id);
      if (eventSwitch == null) {
        break missingId;
      }

      id = R.id.lost_and_found_edit;
      TextView lostAndFoundEdit = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundEdit == null) {
        break missingId;
      }

      id = R.id.lost_and_found_flow;
      Flow lostAndFoundFlow = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundFlow == null) {
        break missingId;
      }

      id = R.id.lost_and_found_switch;
      SwitchCompat lostAndFoundSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundSwitch == null) {
        break missingId;
      }

      id = R.id.notes_edit;
      TextView notesEdit = ViewBindings.findChildViewById(rootView, id);
      if (notesEdit == null) {
        break missingId;
      }

      id = R.id.notes_flow;
      Flow notesFlow = ViewBindings.findChildViewById(rootView, id);
      if (notesFlow == null) {
        break missingId;
      }

      id = R.id.notes_switch;
      SwitchCompat notesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notesSwitch == null) {
        break missingId;
      }

      // readOnlyFlow is a lone Flow with no matching TextView or SwitchCompat. It is checked after
      // the notes group and before the save button, again by name order.
      id = R.id.read_only_flow;
      Flow readOnlyFlow = ViewBindings.findChildViewById(rootView, id);
      if (readOnlyFlow == null) {
        break missingId;
      }

      id = R.id.save_read_only_button;
      MaterialButton saveReadOnlyButton = ViewBindings.findChildViewById(rootView, id);
      if (saveReadOnlyButton == null) {
        break missingId;
      }

      id = R.id.ska_edit;
      TextView skaEdit = ViewBindings.findChildViewById(rootView, id);
      if (skaEdit == null) {
        break missingId;
      }

      id = R.id.ska_flow;
      Flow skaFlow = ViewBindings.findChildViewById(rootView, id);
      if (skaFlow == null) {
        break missingId;
      }

      id = R.id.ska_switch;
      SwitchCompat skaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (skaSwitch == null) {
        break missingId;
      }

      id = R.id.upload_edit;
      TextView uploadEdit = ViewBindings.findChildViewById(rootView, id);
      if (uploadEdit == null) {
        break missingId;
      }

      id = R.id.upload_flow;
      Flow uploadFlow = ViewBindings.findChildViewById(rootView, id);
      if (uploadFlow == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all thirty-six children exist with the expected
      // types.
      id = R.id.upload_switch;
      SwitchCompat uploadSwitch = ViewBindings.findChildViewById(rootView, id);
      if (uploadSwitch == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above.
      // rootView is cast here, so a root that is not a ConstraintLayout fails only after every
      // child was found.
      return new ListManageReadOnlyDetailedBinding((ConstraintLayout) rootView, absenceEdit,
          absenceFlow, absenceSwitch, activitiesEdit, activitiesFlow, activitiesSwitch, boxEdit,
          boxFlow, boxSwitch, cancelReadOnlyButton, checkingEdit, checkingFlow, checkingSwitch,
          childInfoEdit, childInfoFlow, childInfoSwitch, documentsEdit, documentsFlow,
          documentsSwitch, eventEdit, eventFlow, eventSwitch, lostAndFoundEdit, lostAndFoundFlow,
          lostAndFoundSwitch, notesEdit, notesFlow, notesSwitch, readOnlyFlow, saveReadOnlyButton,
          skaEdit, skaFlow, skaSwitch, uploadEdit, uploadFlow, uploadSwitch);
    }
    // Reached only through a break, with id set to the failed lookup; getResourceName gives its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
