/*
 * Binds the absent child layout, giving callers typed references to 33 child views, among them
 * four floating action buttons, a history RecyclerView with an EmptyResultView, a NestedScrollView
 * and a progress bar. Both inflate overloads build the layout and pass its root to bind. bind
 * resolves every view by id in the same order as the fields and stops at the first one that is
 * absent. The private constructor then stores the views in final fields, so each binding stays
 * tied to one inflated layout.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

public final class FragmentAbsentChildBinding implements ViewBinding {
  /**
   * Returned by getRoot; set from the cast in bind, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton absenceMenuButton;

  @NonNull
  public final MaterialCardView absentCardView;

  @NonNull
  public final TextView absentDaysTv;

  @NonNull
  public final TextView absentExplanationTv;

  @NonNull
  public final TextView absentPeriodTv;

  @NonNull
  public final FloatingActionButton confirmFab;

  @NonNull
  public final TextView confirmRegistrationTv;

  /**
   * Bound as an ImageView, as are createdByLabel and editedByLabel, so it offers no text methods
   * through this reference.
   */
  @NonNull
  public final ImageView confirmedByLabel;

  @NonNull
  public final TextView confirmedByTv;

  /**
   * Typed as ImageView, not a button class; clicks have to be handled through the View listener
   * methods.
   */
  @NonNull
  public final ImageView createHistoryButton;

  @NonNull
  public final ImageView createdByLabel;

  @NonNull
  public final TextView createdByTv;

  @NonNull
  public final FloatingActionButton editFab;

  @NonNull
  public final TextView editRegistrationTv;

  @NonNull
  public final ImageView editedByLabel;

  @NonNull
  public final TextView editedByTv;

  /**
   * Uses the app's own EmptyResultView class, so the layout element with this id must be that
   * class or a subclass, or bind fails on the cast.
   */
  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final TextView historyTv;

  @NonNull
  public final ConstraintLayout kidHeaderContainer;

  @NonNull
  public final ImageView kidImage;

  @NonNull
  public final TextView kidName;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final MaterialButton newRegistrationButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FloatingActionButton reportBackFab;

  @NonNull
  public final TextView reportBackTv;

  @NonNull
  public final MaterialCardView returnContainer;

  @NonNull
  public final TextView returnDateTv;

  @NonNull
  public final TextView returnHeaderTv;

  @NonNull
  public final TextView returnMonthTv;

  @NonNull
  public final FloatingActionButton sendReminderFab;

  @NonNull
  public final TextView sendReminderTv;

  /**
   * Private and called only from bind after all 33 lookups succeeded, so no field of a built
   * binding is null.
   */
  private FragmentAbsentChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton absenceMenuButton, @NonNull MaterialCardView absentCardView,
      @NonNull TextView absentDaysTv, @NonNull TextView absentExplanationTv,
      @NonNull TextView absentPeriodTv, @NonNull FloatingActionButton confirmFab,
      @NonNull TextView confirmRegistrationTv, @NonNull ImageView confirmedByLabel,
      @NonNull TextView confirmedByTv, @NonNull ImageView createHistoryButton,
      @NonNull ImageView createdByLabel, @NonNull TextView createdByTv,
      @NonNull FloatingActionButton editFab, @NonNull TextView editRegistrationTv,
      @NonNull ImageView editedByLabel, @NonNull TextView editedByTv,
      @NonNull EmptyResultView emptyView, @NonNull RecyclerView historyRecyclerView,
      @NonNull TextView historyTv, @NonNull ConstraintLayout kidHeaderContainer,
      @NonNull ImageView kidImage, @NonNull TextView kidName,
      @NonNull NestedScrollView nestedScrollView, @NonNull MaterialButton newRegistrationButton,
      @NonNull ProgressBar progressBar, @NonNull FloatingActionButton reportBackFab,
      @NonNull TextView reportBackTv, @NonNull MaterialCardView returnContainer,
      @NonNull TextView returnDateTv, @NonNull TextView returnHeaderTv,
      @NonNull TextView returnMonthTv, @NonNull FloatingActionButton sendReminderFab,
      @NonNull TextView sendReminderTv) {
    this.rootView = rootView;
    this.absenceMenuButton = absenceMenuButton;
    this.absentCardView = absentCardView;
    this.absentDaysTv = absentDaysTv;
    this.absentExplanationTv = absentExplanationTv;
    this.absentPeriodTv = absentPeriodTv;
    this.confirmFab = confirmFab;
    this.confirmRegistrationTv = confirmRegistrationTv;
    this.confirmedByLabel = confirmedByLabel;
    this.confirmedByTv = confirmedByTv;
    this.createHistoryButton = createHistoryButton;
    this.createdByLabel = createdByLabel;
    this.createdByTv = createdByTv;
    this.editFab = editFab;
    this.editRegistrationTv = editRegistrationTv;
    this.editedByLabel = editedByLabel;
    this.editedByTv = editedByTv;
    this.emptyView = emptyView;
    this.historyRecyclerView = historyRecyclerView;
    this.historyTv = historyTv;
    this.kidHeaderContainer = kidHeaderContainer;
    this.kidImage = kidImage;
    this.kidName = kidName;
    this.nestedScrollView = nestedScrollView;
    this.newRegistrationButton = newRegistrationButton;
    this.progressBar = progressBar;
    this.reportBackFab = reportBackFab;
    this.reportBackTv = reportBackTv;
    this.returnContainer = returnContainer;
    this.returnDateTv = returnDateTv;
    this.returnHeaderTv = returnHeaderTv;
    this.returnMonthTv = returnMonthTv;
    this.sendReminderFab = sendReminderFab;
    this.sendReminderTv = sendReminderTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAbsentChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout attributes have no container to turn them
    // into layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAbsentChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root that bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_absent_child, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAbsentChildBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    // Each check sets id first and then breaks on null, so the code after the block always sees
    // the id of the failed lookup. If absent_card_view and history_tv were both missing, only
    // absent_card_view would be reported, since it is the second check and history_tv the
    // nineteenth.
    missingId: {
      id = R.id.absence_menu_button;
      // The lookup searches the views under rootView, and the assignment to an ImageButton local
      // casts the result, so an element with this id but another class throws ClassCastException
      // instead of being reported as missing.
      ImageButton absenceMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (absenceMenuButton == null) {
        break missingId;
      }

      id = R.id.absent_card_view;
      MaterialCardView absentCardView = ViewBindings.findChildViewById(rootView, id);
      if (absentCardView == null) {
        break missingId;
      }

      id = R.id.absent_days_tv;
      TextView absentDaysTv = ViewBindings.findChildViewById(rootView, id);
      if (absentDaysTv == null) {
        break missingId;
      }

      id = R.id.absent_explanation_tv;
      TextView absentExplanationTv = ViewBindings.findChildViewById(rootView, id);
      if (absentExplanationTv == null) {
        break missingId;
      }

      id = R.id.absent_period_tv;
      TextView absentPeriodTv = ViewBindings.findChildViewById(rootView, id);
      if (absentPeriodTv == null) {
        break missingId;
      }

      id = R.id.confirm_fab;
      FloatingActionButton confirmFab = ViewBindings.findChildViewById(rootView, id);
      if (confirmFab == null) {
        break missingId;
      }

      id = R.id.confirm_registration_tv;
      TextView confirmRegistrationTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmRegistrationTv == null) {
        break missingId;
      }

      id = R.id.confirmed_by_label;
      // The element with id confirmed_by_label must be an ImageView, not a TextView, for this cast
      // to pass.
      ImageView confirmedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmedByLabel == null) {
        break missingId;
      }

      id = R.id.confirmed_by_tv;
      TextView confirmedByTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmedByTv == null) {
        break missingId;
      }

      id = R.id.create_history_button;
      ImageView createHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (createHistoryButton == null) {
        break missingId;
      }

      id = R.id.created_by_label;
      ImageView createdByLabel = ViewBindings.findChildViewById(rootView, id);
      if (createdByLabel == null) {
        break missingId;
      }

      id = R.id.created_by_tv;
      TextView createdByTv = ViewBindings.findChildViewById(rootView, id);
      if (createdByTv == null) {
        break missingId;
      }

      id = R.id.edit_fab;
      FloatingActionButton editFab = ViewBindings.findChildViewById(rootView, id);
      if (editFab == null) {
        break missingId;
      }

      id = R.id.edit_registration_tv;
      TextView editRegistrationTv = ViewBindings.findChildViewById(rootView, id);
      if (editRegistrationTv == null) {
        break missingId;
      }

      id = R.id.edited_by_label;
      ImageView editedByLabel = ViewBindings.findChildViewById(rootView, id);
      if (editedByLabel == null) {
        break missingId;
      }

      id = R.id.edited_by_tv;
      TextView editedByTv = ViewBindings.findChildViewById(rootView, id);
      if (editedByTv == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // The overview layout uses the same id name; the lookup is confined to the views under this
      // rootView, so the shared id resolves to this layout's element.
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.history_recycler_view;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.history_tv;
      TextView historyTv = ViewBindings.findChildViewById(rootView, id);
      if (historyTv == null) {
        break missingId;
      }

      id = R.id.kid_header_container;
      ConstraintLayout kidHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (kidHeaderContainer == null) {
        break missingId;
      }

      id = R.id.kid_image;
      ImageView kidImage = ViewBindings.findChildViewById(rootView, id);
      if (kidImage == null) {
        break missingId;
      }

      id = R.id.kid_name;
      TextView kidName = ViewBindings.findChildViewById(rootView, id);
      if (kidName == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      // Lookups start from rootView rather than from this scroll view, so views nested inside it
      // are still found as long as they are below the root.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.new_registration_button;
      MaterialButton newRegistrationButton = ViewBindings.findChildViewById(rootView, id);
      if (newRegistrationButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.report_back_fab;
      FloatingActionButton reportBackFab = ViewBindings.findChildViewById(rootView, id);
      if (reportBackFab == null) {
        break missingId;
      }

      id = R.id.report_back_tv;
      TextView reportBackTv = ViewBindings.findChildViewById(rootView, id);
      if (reportBackTv == null) {
        break missingId;
      }

      id = R.id.return_container;
      MaterialCardView returnContainer = ViewBindings.findChildViewById(rootView, id);
      if (returnContainer == null) {
        break missingId;
      }

      id = R.id.return_date_tv;
      TextView returnDateTv = ViewBindings.findChildViewById(rootView, id);
      if (returnDateTv == null) {
        break missingId;
      }

      id = R.id.return_header_tv;
      TextView returnHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (returnHeaderTv == null) {
        break missingId;
      }

      id = R.id.return_month_tv;
      TextView returnMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (returnMonthTv == null) {
        break missingId;
      }

      id = R.id.send_reminder_fab;
      FloatingActionButton sendReminderFab = ViewBindings.findChildViewById(rootView, id);
      if (sendReminderFab == null) {
        break missingId;
      }

      id = R.id.send_reminder_tv;
      TextView sendReminderTv = ViewBindings.findChildViewById(rootView, id);
      if (sendReminderTv == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; swapping two of the same type,
      // such as two TextViews, would still compile but wire the wrong views to the fields.
      return new FragmentAbsentChildBinding((ConstraintLayout) rootView, absenceMenuButton,
          absentCardView, absentDaysTv, absentExplanationTv, absentPeriodTv, confirmFab,
          confirmRegistrationTv, confirmedByLabel, confirmedByTv, createHistoryButton, createdByLabel,
          createdByTv, editFab, editRegistrationTv, editedByLabel, editedByTv, emptyView,
          historyRecyclerView, historyTv, kidHeaderContainer, kidImage, kidName, nestedScrollView,
          newRegistrationButton, progressBar, reportBackFab, reportBackTv, returnContainer,
          returnDateTv, returnHeaderTv, returnMonthTv, sendReminderFab, sendReminderTv);
    }
    // Converts the failing id to its resource name for the message; the exception is a
    // NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
