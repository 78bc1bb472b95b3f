/*
 * Binds the views of the fragment_schedule_choose_which layout to typed final fields: three sets
 * of card, icon and text, plus the root. Either inflate overload parses the layout without
 * attaching, optionally adds it to a parent, and passes it to bind. Bind looks up the nine child
 * ids in order and throws if any is missing. The top element is a ConstraintLayout, exposed both
 * by getRoot and by the root field.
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

public final class FragmentScheduleChooseWhichBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView mainChooseScheduleChildrenCard;

  @NonNull
  public final ImageView mainChooseScheduleChildrenIcon;

  @NonNull
  public final TextView mainChooseScheduleChildrenText;

  @NonNull
  public final MaterialCardView mainChooseScheduleMineCard;

  @NonNull
  public final ImageView mainChooseScheduleMineIcon;

  @NonNull
  public final TextView mainChooseScheduleMineText;

  @NonNull
  public final MaterialCardView mainChooseScheduleTeacherCard;

  @NonNull
  public final ImageView mainChooseScheduleTeacherIcon;

  @NonNull
  public final TextView mainChooseScheduleTeacherText;

  /**
   * Same object as rootView: bind casts the passed view instead of searching for it. Unlike the
   * root field of FragmentRegisterUserBinding, which is an inner layout, this is the layout's top
   * element.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so instances come only from bind after all nine lookups succeed; arguments are stored
   * unchecked.
   */
  private FragmentScheduleChooseWhichBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView mainChooseScheduleChildrenCard,
      @NonNull ImageView mainChooseScheduleChildrenIcon,
      @NonNull TextView mainChooseScheduleChildrenText,
      @NonNull MaterialCardView mainChooseScheduleMineCard,
      @NonNull ImageView mainChooseScheduleMineIcon, @NonNull TextView mainChooseScheduleMineText,
      @NonNull MaterialCardView mainChooseScheduleTeacherCard,
      @NonNull ImageView mainChooseScheduleTeacherIcon,
      @NonNull TextView mainChooseScheduleTeacherText, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.mainChooseScheduleChildrenCard = mainChooseScheduleChildrenCard;
    this.mainChooseScheduleChildrenIcon = mainChooseScheduleChildrenIcon;
    this.mainChooseScheduleChildrenText = mainChooseScheduleChildrenText;
    this.mainChooseScheduleMineCard = mainChooseScheduleMineCard;
    this.mainChooseScheduleMineIcon = mainChooseScheduleMineIcon;
    this.mainChooseScheduleMineText = mainChooseScheduleMineText;
    this.mainChooseScheduleTeacherCard = mainChooseScheduleTeacherCard;
    this.mainChooseScheduleTeacherIcon = mainChooseScheduleTeacherIcon;
    this.mainChooseScheduleTeacherText = mainChooseScheduleTeacherText;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleChooseWhichBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the view by hand, so bind receives the layout's own
   * top element rather than parent. Parent must be non-null when attachToParent is true, and the
   * view is already attached if bind then throws.
   */
  @NonNull
  public static FragmentScheduleChooseWhichBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_schedule_choose_which, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleChooseWhichBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; leaves the block with the id of the first missing one.
    int id;
    // Each id is written before its lookup, so a break carries the missing one. For example, if
    // main_choose_schedule_mine_icon is absent, id equals R.id.main_choose_schedule_mine_icon at
    // the throw and the later lookups are skipped.
    missingId: {
      id = R.id.main_choose_schedule_children_card;
      MaterialCardView mainChooseScheduleChildrenCard = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleChildrenCard == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_children_icon;
      ImageView mainChooseScheduleChildrenIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleChildrenIcon == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_children_text;
      TextView mainChooseScheduleChildrenText = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleChildrenText == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_mine_card;
      MaterialCardView mainChooseScheduleMineCard = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleMineCard == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_mine_icon;
      ImageView mainChooseScheduleMineIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleMineIcon == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_mine_text;
      TextView mainChooseScheduleMineText = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleMineText == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_teacher_card;
      MaterialCardView mainChooseScheduleTeacherCard = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleTeacherCard == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_teacher_icon;
      ImageView mainChooseScheduleTeacherIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleTeacherIcon == null) {
        break missingId;
      }

      id = R.id.main_choose_schedule_teacher_text;
      TextView mainChooseScheduleTeacherText = ViewBindings.findChildViewById(rootView, id);
      if (mainChooseScheduleTeacherText == null) {
        break missingId;
      }

      // A top element that is not a ConstraintLayout fails here with ClassCastException, but only
      // after all nine child lookups have succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // rootView is passed twice, once as the private root and once as the public root field, so
      // both name one view.
      return new FragmentScheduleChooseWhichBinding((ConstraintLayout) rootView,
          mainChooseScheduleChildrenCard, mainChooseScheduleChildrenIcon,
          mainChooseScheduleChildrenText, mainChooseScheduleMineCard, mainChooseScheduleMineIcon,
          mainChooseScheduleMineText, mainChooseScheduleTeacherCard, mainChooseScheduleTeacherIcon,
          mainChooseScheduleTeacherText, root);
    }
    // getResourceName returns the package:type/entry form, so the message ends in the entry name
    // of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
