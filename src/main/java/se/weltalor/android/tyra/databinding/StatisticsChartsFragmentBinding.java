/*
 * Binds the statistics_charts_fragment layout to twenty-eight typed view fields: layout
 * containers, two Flow helpers and a Group, header and result text views, a pie chart, two
 * SameSelectSpinner selectors, a RecyclerView, buttons, card views and a progress bar. inflate
 * inflates the layout unattached, optionally adds it to the given parent and hands the root to
 * bind. bind resolves every child by id, in alphabetical order of id, and builds the object only
 * when all of them are found. Otherwise it throws a NullPointerException naming the first missing
 * id, so the field set and the layout file must stay in step.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import custom.SameSelectSpinner;

import se.weltalor.android.tyra.R;

public final class StatisticsChartsFragmentBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; its ConstraintLayout type means bind requires the layout root
   * to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout areasConstraintLayout;

  /**
   * A ConstraintLayout Flow helper, which positions the views it references rather than drawing
   * anything itself; it is looked up by id like any other child.
   */
  @NonNull
  public final Flow areasFlowView;

  @NonNull
  public final ConstraintLayout areasSingleDepartmentConstraintLayout;

  @NonNull
  public final Flow areasSingleDepartmentFlowView;

  /**
   * A ConstraintLayout Group: visibility or elevation set on it is applied to every view it
   * references, so the single-department area views can be shown or hidden together.
   */
  @NonNull
  public final Group areasSingleDepartmentGroup;

  @NonNull
  public final TextView blogTv;

  @NonNull
  public final MaterialButton chooseChildrenButton;

  @NonNull
  public final MaterialCardView dataCardView;

  @NonNull
  public final ConstraintLayout dataConstraintLayout;

  @NonNull
  public final TextView goalsCompletedTv;

  @NonNull
  public final PieChart goalsPieChart;

  @NonNull
  public final TextView goalsTaggedMonthTv;

  @NonNull
  public final TextView goalsTaggedTiimeintervalTv;

  @NonNull
  public final TextView headerAreasSingleDepartmentTv;

  @NonNull
  public final TextView headerAreasTv;

  @NonNull
  public final MaterialCardView headerCardView;

  @NonNull
  public final TextView headerSpecificGoalsTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resultGoalsCompletedTv;

  @NonNull
  public final TextView resultGoalsMonthTv;

  @NonNull
  public final TextView resultGoalsThisIntervalTv;

  @NonNull
  public final TextView schoolTv;

  @NonNull
  public final SameSelectSpinner selectCurriculumSpinner;

  @NonNull
  public final RecyclerView specificGoalsRecyclerview;

  @NonNull
  public final MaterialCardView summaryCardView;

  @NonNull
  public final SameSelectSpinner timeIntervalSpinner;

  @NonNull
  public final MaterialButton toggleDepGoalsButton;

  @NonNull
  public final TextView totalGoalsTaggedTv;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking that
   * its lookup was not null.
   */
  private StatisticsChartsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout areasConstraintLayout, @NonNull Flow areasFlowView,
      @NonNull ConstraintLayout areasSingleDepartmentConstraintLayout,
      @NonNull Flow areasSingleDepartmentFlowView, @NonNull Group areasSingleDepartmentGroup,
      @NonNull TextView blogTv, @NonNull MaterialButton chooseChildrenButton,
      @NonNull MaterialCardView dataCardView, @NonNull ConstraintLayout dataConstraintLayout,
      @NonNull TextView goalsCompletedTv, @NonNull PieChart goalsPieChart,
      @NonNull TextView goalsTaggedMonthTv, @NonNull TextView goalsTaggedTiimeintervalTv,
      @NonNull TextView headerAreasSingleDepartmentTv, @NonNull TextView headerAreasTv,
      @NonNull MaterialCardView headerCardView, @NonNull TextView headerSpecificGoalsTv,
      @NonNull ProgressBar progressBar, @NonNull TextView resultGoalsCompletedTv,
      @NonNull TextView resultGoalsMonthTv, @NonNull TextView resultGoalsThisIntervalTv,
      @NonNull TextView schoolTv, @NonNull SameSelectSpinner selectCurriculumSpinner,
      @NonNull RecyclerView specificGoalsRecyclerview, @NonNull MaterialCardView summaryCardView,
      @NonNull SameSelectSpinner timeIntervalSpinner, @NonNull MaterialButton toggleDepGoalsButton,
      @NonNull TextView totalGoalsTaggedTv) {
    this.rootView = rootView;
    this.areasConstraintLayout = areasConstraintLayout;
    this.areasFlowView = areasFlowView;
    this.areasSingleDepartmentConstraintLayout = areasSingleDepartmentConstraintLayout;
    this.areasSingleDepartmentFlowView = areasSingleDepartmentFlowView;
    this.areasSingleDepartmentGroup = areasSingleDepartmentGroup;
    this.blogTv = blogTv;
    this.chooseChildrenButton = chooseChildrenButton;
    this.dataCardView = dataCardView;
    this.dataConstraintLayout = dataConstraintLayout;
    this.goalsCompletedTv = goalsCompletedTv;
    this.goalsPieChart = goalsPieChart;
    this.goalsTaggedMonthTv = goalsTaggedMonthTv;
    this.goalsTaggedTiimeintervalTv = goalsTaggedTiimeintervalTv;
    this.headerAreasSingleDepartmentTv = headerAreasSingleDepartmentTv;
    this.headerAreasTv = headerAreasTv;
    this.headerCardView = headerCardView;
    this.headerSpecificGoalsTv = headerSpecificGoalsTv;
    this.progressBar = progressBar;
    this.resultGoalsCompletedTv = resultGoalsCompletedTv;
    this.resultGoalsMonthTv = resultGoalsMonthTv;
    this.resultGoalsThisIntervalTv = resultGoalsThisIntervalTv;
    this.schoolTv = schoolTv;
    this.selectCurriculumSpinner = selectCurriculumSpinner;
    this.specificGoalsRecyclerview = specificGoalsRecyclerview;
    this.summaryCardView = summaryCardView;
    this.timeIntervalSpinner = timeIntervalSpinner;
    this.toggleDepGoalsButton = toggleDepGoalsButton;
    this.totalGoalsTaggedTv = totalGoalsTaggedTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsChartsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsChartsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root, not the parent;
    // attaching, when asked, is done by the addView just below.
    View root = inflater.inflate(R.layout.statistics_charts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsChartsFragmentBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id and throws.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // shared error path, with id still holding the id that failed.
    missingId: {
      // id is assigned before each lookup so that a break reports exactly that view; if only
      // progress_bar is missing, for example, the first seventeen lookups succeed and the
      // eighteenth breaks with id set to progress_bar.
      id = R.id.areas_constraint_layout;
      // findChildViewById searches the views under rootView and returns null when no view carries
      // the id; the target type is inferred from the variable.
      ConstraintLayout areasConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (areasConstraintLayout == null) {
        break missingId;
      }

      id = R.id.areas_flow_view;
      Flow areasFlowView = ViewBindings.findChildViewById(rootView, id);
      if (areasFlowView == null) {
        break missingId;
      }

      id = R.id.areas_single_department_constraint_layout;
      ConstraintLayout areasSingleDepartmentConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (areasSingleDepartmentConstraintLayout == null) {
        break missingId;
      }

      id = R.id.areas_single_department_flow_view;
      Flow areasSingleDepartmentFlowView = ViewBindings.findChildViewById(rootView, id);
      if (areasSingleDepartmentFlowView == null) {
        break missingId;
      }

      // A Group is a view in the hierarchy with its own id, so it is found the same way as visible
      // widgets.
      id = R.id.areas_single_department_group;
      Group areasSingleDepartmentGroup = ViewBindings.findChildViewById(rootView, id);
      if (areasSingleDepartmentGroup == null) {
        break missingId;
      }

      id = R.id.blog_tv;
      TextView blogTv = ViewBindings.findChildViewById(rootView, id);
      if (blogTv == null) {
        break missingId;
      }

      id = R.id.choose_children_button;
      MaterialButton chooseChildrenButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseChildrenButton == null) {
        break missingId;
      }

      id = R.id.data_card_view;
      MaterialCardView dataCardView = ViewBindings.findChildViewById(rootView, id);
      if (dataCardView == null) {
        break missingId;
      }

      id = R.id.data_constraint_layout;
      ConstraintLayout dataConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataConstraintLayout == null) {
        break missingId;
      }

      id = R.id.goals_completed_tv;
      TextView goalsCompletedTv = ViewBindings.findChildViewById(rootView, id);
      if (goalsCompletedTv == null) {
        break missingId;
      }

      // The chart class comes from the MPAndroidChart library; it is found here like any other
      // view, and its data is left for callers to set.
      id = R.id.goals_pie_chart;
      PieChart goalsPieChart = ViewBindings.findChildViewById(rootView, id);
      if (goalsPieChart == null) {
        break missingId;
      }

      id = R.id.goals_tagged_month_tv;
      TextView goalsTaggedMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (goalsTaggedMonthTv == null) {
        break missingId;
      }

      id = R.id.goals_tagged_tiimeinterval_tv;
      TextView goalsTaggedTiimeintervalTv = ViewBindings.findChildViewById(rootView, id);
      if (goalsTaggedTiimeintervalTv == null) {
        break missingId;
      }

      id = R.id.header_areas_single_department_tv;
      TextView headerAreasSingleDepartmentTv = ViewBindings.findChildViewById(rootView, id);
      if (headerAreasSingleDepartmentTv == null) {
        break missingId;
      }

      id = R.id.header_areas_tv;
      TextView headerAreasTv = ViewBindings.findChildViewById(rootView, id);
      if (headerAreasTv == null) {
        break missingId;
      }

      id = R.id.header_card_view;
      MaterialCardView headerCardView = ViewBindings.findChildViewById(rootView, id);
      if (headerCardView == null) {
        break missingId;
      }

      id = R.id.header_specific_goals_tv;
      TextView headerSpecificGoalsTv = ViewBindings.findChildViewById(rootView, id);
      if (headerSpecificGoalsTv == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id, which decides the reported id when several views
      // are missing at once.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.result_goals_completed_tv;
      TextView resultGoalsCompletedTv = ViewBindings.findChildViewById(rootView, id);
      if (resultGoalsCompletedTv == null) {
        break missingId;
      }

      id = R.id.result_goals_month_tv;
      TextView resultGoalsMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (resultGoalsMonthTv == null) {
        break missingId;
      }

      id = R.id.result_goals_this_interval_tv;
      TextView resultGoalsThisIntervalTv = ViewBindings.findChildViewById(rootView, id);
      if (resultGoalsThisIntervalTv == null) {
        break missingId;
      }

      id = R.id.school_tv;
      TextView schoolTv = ViewBindings.findChildViewById(rootView, id);
      if (schoolTv == null) {
        break missingId;
      }

      // Both spinners use the project's SameSelectSpinner class, so the layout must declare that
      // exact class for this assignment to hold.
      id = R.id.select_curriculum_spinner;
      SameSelectSpinner selectCurriculumSpinner = ViewBindings.findChildViewById(rootView, id);
      if (selectCurriculumSpinner == null) {
        break missingId;
      }

      // The RecyclerView is only located here; an adapter and layout manager are not set by this
      // class.
      id = R.id.specific_goals_recyclerview;
      RecyclerView specificGoalsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (specificGoalsRecyclerview == null) {
        break missingId;
      }

      id = R.id.summary_card_view;
      MaterialCardView summaryCardView = ViewBindings.findChildViewById(rootView, id);
      if (summaryCardView == null) {
        break missingId;
      }

      id = R.id.time_interval_spinner;
      SameSelectSpinner timeIntervalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeIntervalSpinner == null) {
        break missingId;
      }

      id = R.id.toggle_dep_goals_button;
      MaterialButton toggleDepGoalsButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleDepGoalsButton == null) {
        break missingId;
      }

      // This is the last of the twenty-eight lookups; passing its check means every field is
      // non-null.
      id = R.id.total_goals_tagged_tv;
      TextView totalGoalsTaggedTv = ViewBindings.findChildViewById(rootView, id);
      if (totalGoalsTaggedTv == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has passed, so a root of the wrong type
      // fails with ClassCastException, not the missing-view error.
      return new StatisticsChartsFragmentBinding((ConstraintLayout) rootView, areasConstraintLayout,
          areasFlowView, areasSingleDepartmentConstraintLayout, areasSingleDepartmentFlowView,
          areasSingleDepartmentGroup, blogTv, chooseChildrenButton, dataCardView,
          dataConstraintLayout, goalsCompletedTv, goalsPieChart, goalsTaggedMonthTv,
          goalsTaggedTiimeintervalTv, headerAreasSingleDepartmentTv, headerAreasTv, headerCardView,
          headerSpecificGoalsTv, progressBar, resultGoalsCompletedTv, resultGoalsMonthTv,
          resultGoalsThisIntervalTv, schoolTv, selectCurriculumSpinner, specificGoalsRecyclerview,
          summaryCardView, timeIntervalSpinner, toggleDepGoalsButton, totalGoalsTaggedTv);
    }
    // Reached only through a break, so id holds the first failed id; getResourceName gives its
    // "package:id/entry" name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced, so callers see a failed
    // bind as that exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
