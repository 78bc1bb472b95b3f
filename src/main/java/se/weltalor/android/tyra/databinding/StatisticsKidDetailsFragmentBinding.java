/*
 * Holds direct references to the twenty-three child views of the statistics_kid_details_fragment
 * layout, plus its ConstraintLayout root, so callers can reach them without repeated lookups. A
 * caller gets an instance through inflate, which builds the view tree from the layout and hands it
 * to bind, or calls bind directly on a tree it has already inflated. bind resolves each id in a
 * fixed order and constructs the object only once every lookup has succeeded, so no field is ever
 * null. getRoot returns the top view of that same tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import custom.SameSelectSpinner;

import se.weltalor.android.tyra.R;

/**
 * Instances are immutable: the private constructor sets every field once, so a binding stays tied
 * to the one view tree it was built from, and inflating again yields a new binding with new views.
 */
public final class StatisticsKidDetailsFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout areasConstraintLayout;

  @NonNull
  public final Flow areasFlowView;

  @NonNull
  public final TextView childNameTv;

  @NonNull
  public final MaterialCardView dataCardView;

  @NonNull
  public final ConstraintLayout dataConstraintLayout;

  @NonNull
  public final TextView goalsCompletedTv;

  /**
   * bind only locates this chart. It sets no data, styling or listeners on it or on any other
   * view, so all of that is left to the caller.
   */
  @NonNull
  public final PieChart goalsPieChart;

  @NonNull
  public final TextView goalsTaggedMonthTv;

  @NonNull
  public final TextView goalsTaggedTiimeintervalTv;

  @NonNull
  public final TextView headerAreasTv;

  @NonNull
  public final MaterialCardView headerCardView;

  @NonNull
  public final TextView headerCurriculumTv;

  @NonNull
  public final TextView headerSpecificGoalsTv;

  @NonNull
  public final TextView portfolioTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView resultGoalsCompletedTv;

  @NonNull
  public final TextView resultGoalsMonthTv;

  @NonNull
  public final TextView resultGoalsThisIntervalTv;

  @NonNull
  public final MaterialButton schoolOverviewButton;

  @NonNull
  public final RecyclerView specificGoalsRecyclerview;

  @NonNull
  public final MaterialCardView summaryCardView;

  /**
   * The ViewBinding code treats this project view type like any other: bind only checks that its
   * id resolves to a non-null view of this class.
   */
  @NonNull
  public final SameSelectSpinner timeIntervalSpinner;

  @NonNull
  public final TextView totalGoalsTaggedTv;

  private StatisticsKidDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout areasConstraintLayout, @NonNull Flow areasFlowView,
      @NonNull TextView childNameTv, @NonNull MaterialCardView dataCardView,
      @NonNull ConstraintLayout dataConstraintLayout, @NonNull TextView goalsCompletedTv,
      @NonNull PieChart goalsPieChart, @NonNull TextView goalsTaggedMonthTv,
      @NonNull TextView goalsTaggedTiimeintervalTv, @NonNull TextView headerAreasTv,
      @NonNull MaterialCardView headerCardView, @NonNull TextView headerCurriculumTv,
      @NonNull TextView headerSpecificGoalsTv, @NonNull TextView portfolioTv,
      @NonNull ProgressBar progressBar, @NonNull TextView resultGoalsCompletedTv,
      @NonNull TextView resultGoalsMonthTv, @NonNull TextView resultGoalsThisIntervalTv,
      @NonNull MaterialButton schoolOverviewButton,
      @NonNull RecyclerView specificGoalsRecyclerview,
      @NonNull MaterialCardView summaryCardView, @NonNull SameSelectSpinner timeIntervalSpinner,
      @NonNull TextView totalGoalsTaggedTv) {
    this.rootView = rootView;
    this.areasConstraintLayout = areasConstraintLayout;
    this.areasFlowView = areasFlowView;
    this.childNameTv = childNameTv;
    this.dataCardView = dataCardView;
    this.dataConstraintLayout = dataConstraintLayout;
    this.goalsCompletedTv = goalsCompletedTv;
    this.goalsPieChart = goalsPieChart;
    this.goalsTaggedMonthTv = goalsTaggedMonthTv;
    this.goalsTaggedTiimeintervalTv = goalsTaggedTiimeintervalTv;
    this.headerAreasTv = headerAreasTv;
    this.headerCardView = headerCardView;
    this.headerCurriculumTv = headerCurriculumTv;
    this.headerSpecificGoalsTv = headerSpecificGoalsTv;
    this.portfolioTv = portfolioTv;
    this.progressBar = progressBar;
    this.resultGoalsCompletedTv = resultGoalsCompletedTv;
    this.resultGoalsMonthTv = resultGoalsMonthTv;
    this.resultGoalsThisIntervalTv = resultGoalsThisIntervalTv;
    this.schoolOverviewButton = schoolOverviewButton;
    this.specificGoalsRecyclerview = specificGoalsRecyclerview;
    this.summaryCardView = summaryCardView;
    this.timeIntervalSpinner = timeIntervalSpinner;
    this.totalGoalsTaggedTv = totalGoalsTaggedTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsKidDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams against, so the
    // layout_ attributes on the root element give the root no LayoutParams until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsKidDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. With attachment
    // it would return the parent instead of the new root, and bind would then search and cast the
    // wrong view. parent is still passed so the root receives layout params that fit it.
    View root = inflater.inflate(R.layout.statistics_kid_details_fragment, parent, false);
    // Attaching happens here by hand, so calling with attachToParent true and a null parent fails
    // with a NullPointerException at addView before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsKidDetailsFragmentBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names exactly the view that was
    // not found.
    int id;
    // The labeled block acts as a single exit for failures: any failed lookup breaks out to the
    // throw below and skips construction, while success returns from inside the block. Lookups run
    // in the order shown, so if both child_name_tv and portfolio_tv are absent, the error reports
    // child_name_tv.
    missingId: {
      id = R.id.areas_constraint_layout;
      // The result is assigned through a generic return type, so a view that has this id but a
      // different class fails here with ClassCastException instead of the missing-id error.
      ConstraintLayout areasConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (areasConstraintLayout == null) {
        break missingId;
      }

      id = R.id.areas_flow_view;
      Flow areasFlowView = ViewBindings.findChildViewById(rootView, id);
      if (areasFlowView == null) {
        break missingId;
      }

      id = R.id.child_name_tv;
      TextView childNameTv = ViewBindings.findChildViewById(rootView, id);
      if (childNameTv == null) {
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

      id = R.id.header_curriculum_tv;
      TextView headerCurriculumTv = ViewBindings.findChildViewById(rootView, id);
      if (headerCurriculumTv == null) {
        break missingId;
      }

      id = R.id.header_specific_goals_tv;
      TextView headerSpecificGoalsTv = ViewBindings.findChildViewById(rootView, id);
      if (headerSpecificGoalsTv == null) {
        break missingId;
      }

      id = R.id.portfolio_tv;
      TextView portfolioTv = ViewBindings.findChildViewById(rootView, id);
      if (portfolioTv == null) {
        break missingId;
      }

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

      id = R.id.school_overview_button;
      MaterialButton schoolOverviewButton = ViewBindings.findChildViewById(rootView, id);
      if (schoolOverviewButton == null) {
        break missingId;
      }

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

      id = R.id.total_goals_tagged_tv;
      TextView totalGoalsTaggedTv = ViewBindings.findChildViewById(rootView, id);
      if (totalGoalsTaggedTv == null) {
        break missingId;
      }

      // The cast assumes the root element is a ConstraintLayout; a root of another class fails
      // here with ClassCastException even after every child lookup succeeded.
      return new StatisticsKidDetailsFragmentBinding((ConstraintLayout) rootView,
          areasConstraintLayout, areasFlowView, childNameTv, dataCardView, dataConstraintLayout,
          goalsCompletedTv, goalsPieChart, goalsTaggedMonthTv, goalsTaggedTiimeintervalTv,
          headerAreasTv, headerCardView, headerCurriculumTv, headerSpecificGoalsTv, portfolioTv,
          progressBar, resultGoalsCompletedTv, resultGoalsMonthTv, resultGoalsThisIntervalTv,
          schoolOverviewButton, specificGoalsRecyclerview, summaryCardView, timeIntervalSpinner,
          totalGoalsTaggedTv);
    }
    // getResourceName gives the full name in package:type/entry form. For example, a missing
    // progress bar yields a message ending in :id/progress_bar, which is easier to act on than the
    // raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets callers rely on a non-null binding; the exception
    // signals that the layout and this class disagree about which views exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
