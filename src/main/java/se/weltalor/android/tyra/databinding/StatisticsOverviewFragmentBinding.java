/*
 * Binds the sixteen child views of statistics_overview_fragment under its ConstraintLayout root.
 * They come in four groups named activity, curriculum, presence and tags, and each group has a
 * MaterialCardView, a header TextView, a label TextView and an ImageView. inflate creates the view
 * tree from the layout and delegates to bind, and bind can also be called on a tree inflated
 * elsewhere. Lookups run in alphabetical order of id name, and construction happens only when all
 * sixteen succeed, so every public field refers to a view in the same tree that getRoot returns.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import se.weltalor.android.tyra.R;

/**
 * All views are exposed as public final fields that callers read directly; the class keeps no
 * listeners or state beyond these references.
 */
public final class StatisticsOverviewFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView activityCard;

  @NonNull
  public final TextView activityHeader;

  @NonNull
  public final ImageView activityIcon;

  @NonNull
  public final TextView activityLabel;

  /**
   * bind looks this view up through R.id.curriculim_image, so renaming that id in the layout means
   * changing bind and this field together.
   */
  @NonNull
  public final ImageView curriculimImage;

  @NonNull
  public final MaterialCardView curriculumCard;

  @NonNull
  public final TextView curriculumHeader;

  @NonNull
  public final TextView curriculumLabel;

  @NonNull
  public final MaterialCardView presenceCard;

  @NonNull
  public final TextView presenceHeader;

  @NonNull
  public final ImageView presenceIcon;

  @NonNull
  public final TextView presenceLabel;

  @NonNull
  public final MaterialCardView tagsCard;

  @NonNull
  public final TextView tagsHeader;

  @NonNull
  public final ImageView tagsIcon;

  @NonNull
  public final TextView tagsLabel;

  /**
   * Reached only from bind, after all sixteen lookups have returned non-null views.
   */
  private StatisticsOverviewFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView activityCard, @NonNull TextView activityHeader,
      @NonNull ImageView activityIcon, @NonNull TextView activityLabel,
      @NonNull ImageView curriculimImage, @NonNull MaterialCardView curriculumCard,
      @NonNull TextView curriculumHeader, @NonNull TextView curriculumLabel,
      @NonNull MaterialCardView presenceCard, @NonNull TextView presenceHeader,
      @NonNull ImageView presenceIcon, @NonNull TextView presenceLabel,
      @NonNull MaterialCardView tagsCard, @NonNull TextView tagsHeader,
      @NonNull ImageView tagsIcon, @NonNull TextView tagsLabel) {
    this.rootView = rootView;
    this.activityCard = activityCard;
    this.activityHeader = activityHeader;
    this.activityIcon = activityIcon;
    this.activityLabel = activityLabel;
    this.curriculimImage = curriculimImage;
    this.curriculumCard = curriculumCard;
    this.curriculumHeader = curriculumHeader;
    this.curriculumLabel = curriculumLabel;
    this.presenceCard = presenceCard;
    this.presenceHeader = presenceHeader;
    this.presenceIcon = presenceIcon;
    this.presenceLabel = presenceLabel;
    this.tagsCard = tagsCard;
    this.tagsHeader = tagsHeader;
    this.tagsIcon = tagsIcon;
    this.tagsLabel = tagsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the caller must add getRoot to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attachment is done separately below so that root
    // stays the inflated layout and bind searches it rather than the parent's whole tree.
    View root = inflater.inflate(R.layout.statistics_overview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsOverviewFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so the throw after the block reports the first id in
    // this sequence that was not found. For example, if tags_icon and tags_label are both absent,
    // the message names tags_icon.
    missingId: {
      id = R.id.activity_card;
      MaterialCardView activityCard = ViewBindings.findChildViewById(rootView, id);
      if (activityCard == null) {
        break missingId;
      }

      id = R.id.activity_header;
      TextView activityHeader = ViewBindings.findChildViewById(rootView, id);
      if (activityHeader == null) {
        break missingId;
      }

      id = R.id.activity_icon;
      ImageView activityIcon = ViewBindings.findChildViewById(rootView, id);
      if (activityIcon == null) {
        break missingId;
      }

      id = R.id.activity_label;
      TextView activityLabel = ViewBindings.findChildViewById(rootView, id);
      if (activityLabel == null) {
        break missingId;
      }

      id = R.id.curriculim_image;
      ImageView curriculimImage = ViewBindings.findChildViewById(rootView, id);
      if (curriculimImage == null) {
        break missingId;
      }

      id = R.id.curriculum_card;
      MaterialCardView curriculumCard = ViewBindings.findChildViewById(rootView, id);
      if (curriculumCard == null) {
        break missingId;
      }

      id = R.id.curriculum_header;
      TextView curriculumHeader = ViewBindings.findChildViewById(rootView, id);
      if (curriculumHeader == null) {
        break missingId;
      }

      id = R.id.curriculum_label;
      TextView curriculumLabel = ViewBindings.findChildViewById(rootView, id);
      if (curriculumLabel == null) {
        break missingId;
      }

      id = R.id.presence_card;
      MaterialCardView presenceCard = ViewBindings.findChildViewById(rootView, id);
      if (presenceCard == null) {
        break missingId;
      }

      id = R.id.presence_header;
      TextView presenceHeader = ViewBindings.findChildViewById(rootView, id);
      if (presenceHeader == null) {
        break missingId;
      }

      id = R.id.presence_icon;
      ImageView presenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (presenceIcon == null) {
        break missingId;
      }

      id = R.id.presence_label;
      TextView presenceLabel = ViewBindings.findChildViewById(rootView, id);
      if (presenceLabel == null) {
        break missingId;
      }

      id = R.id.tags_card;
      MaterialCardView tagsCard = ViewBindings.findChildViewById(rootView, id);
      if (tagsCard == null) {
        break missingId;
      }

      id = R.id.tags_header;
      TextView tagsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tagsHeader == null) {
        break missingId;
      }

      id = R.id.tags_icon;
      ImageView tagsIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagsIcon == null) {
        break missingId;
      }

      id = R.id.tags_label;
      TextView tagsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagsLabel == null) {
        break missingId;
      }

      // Casting rootView assumes the root element is a ConstraintLayout; calling bind on another
      // view type fails here even when every child was found.
      return new StatisticsOverviewFragmentBinding((ConstraintLayout) rootView, activityCard,
          activityHeader, activityIcon, activityLabel, curriculimImage, curriculumCard,
          curriculumHeader, curriculumLabel, presenceCard, presenceHeader, presenceIcon,
          presenceLabel, tagsCard, tagsHeader, tagsIcon, tagsLabel);
    }
    // Reached only through a break; getResourceName turns the int id into its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
