/*
 * Binds the talvirix_statistics_fragment layout to typed fields. Both inflate overloads inflate
 * the layout and hand its root to bind, which looks up each view by id and builds the instance
 * through the private constructor. A required lookup stops at the first null and throws. center
 * and seperator are looked up without a check, so if either is absent the field is left null and
 * nothing fails.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Holds the views of the talvirix_statistics_fragment layout. Unlike the other fields, center
 * and seperator may be null.
 */
public final class StaffLogsStatisticsFragmentBinding implements ViewBinding {
  /**
   * This is the same object passed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView calenderIcon;

  /**
   * This is null when the inflated layout has no view with R.id.center, so callers must test it
   * before use.
   */
  @Nullable
  public final Guideline center;

  @NonNull
  public final TextView dateSeperator;

  @NonNull
  public final EmptyResultView emptyView;

  @NonNull
  public final TextView endDateText;

  @NonNull
  public final MaterialCardView filterHolder;

  @NonNull
  public final ImageView filterIcon;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView selectedUserImage;

  @NonNull
  public final TextView selectedUserNameText;

  @Nullable
  public final ImageView seperator;

  @NonNull
  public final TextView startDateText;

  @NonNull
  public final RecyclerView statRecycler;

  /**
   * The constructor only stores references and does not check for nulls; it relies on bind for
   * that and accepts null for center and seperator.
   */
  private StaffLogsStatisticsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView calenderIcon, @Nullable Guideline center, @NonNull TextView dateSeperator,
      @NonNull EmptyResultView emptyView, @NonNull TextView endDateText,
      @NonNull MaterialCardView filterHolder, @NonNull ImageView filterIcon,
      @NonNull ProgressBar progress, @NonNull ImageView selectedUserImage,
      @NonNull TextView selectedUserNameText, @Nullable ImageView seperator,
      @NonNull TextView startDateText, @NonNull RecyclerView statRecycler) {
    this.rootView = rootView;
    this.calenderIcon = calenderIcon;
    this.center = center;
    this.dateSeperator = dateSeperator;
    this.emptyView = emptyView;
    this.endDateText = endDateText;
    this.filterHolder = filterHolder;
    this.filterIcon = filterIcon;
    this.progress = progress;
    this.selectedUserImage = selectedUserImage;
    this.selectedUserNameText = selectedUserNameText;
    this.seperator = seperator;
    this.startDateText = startDateText;
    this.statRecycler = statRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StaffLogsStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static StaffLogsStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root bind needs, while parent still
    // supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.talvirix_statistics_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StaffLogsStatisticsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failing required lookup breaks out of this block to the exception code, with id naming
    // that view.
    missingId: {
      id = R.id.calenderIcon;
      ImageView calenderIcon = ViewBindings.findChildViewById(rootView, id);
      if (calenderIcon == null) {
        break missingId;
      }

      // There is no id assignment and no null check here, so a missing center neither stops the
      // lookups nor changes id, and it can never be the view named in the exception.
      Guideline center = ViewBindings.findChildViewById(rootView, R.id.center);

      id = R.id.dateSeperator;
      TextView dateSeperator = ViewBindings.findChildViewById(rootView, id);
      if (dateSeperator == null) {
        break missingId;
      }

      // The layout id is empty_view while the field is emptyView; the lookup goes by the R.id
      // constant, not the field name.
      id = R.id.empty_view;
      EmptyResultView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.endDateText;
      TextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.filterHolder;
      MaterialCardView filterHolder = ViewBindings.findChildViewById(rootView, id);
      if (filterHolder == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.selectedUserImage;
      ImageView selectedUserImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedUserImage == null) {
        break missingId;
      }

      id = R.id.selectedUserNameText;
      TextView selectedUserNameText = ViewBindings.findChildViewById(rootView, id);
      if (selectedUserNameText == null) {
        break missingId;
      }

      // This is optional like center: R.id.seperator is passed directly, and a null result is
      // stored as it is.
      ImageView seperator = ViewBindings.findChildViewById(rootView, R.id.seperator);

      id = R.id.startDateText;
      TextView startDateText = ViewBindings.findChildViewById(rootView, id);
      if (startDateText == null) {
        break missingId;
      }

      id = R.id.statRecycler;
      RecyclerView statRecycler = ViewBindings.findChildViewById(rootView, id);
      if (statRecycler == null) {
        break missingId;
      }

      // The argument order must match the constructor. center and seperator go in as found,
      // possibly null, while every other argument has passed its null check.
      return new StaffLogsStatisticsFragmentBinding((ConstraintLayout) rootView, calenderIcon,
          center, dateSeperator, emptyView, endDateText, filterHolder, filterIcon, progress,
          selectedUserImage, selectedUserNameText, seperator, startDateText, statRecycler);
    }
    // This is reached only through a break, when id holds the last required id assigned, for
    // example R.id.progress if that lookup failed; getResourceName turns it into the full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
