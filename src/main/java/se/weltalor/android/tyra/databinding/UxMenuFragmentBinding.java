/*
 * Binds the views of the ux_menu_fragment layout to typed final fields, so callers reach them
 * without repeated lookups. Callers either use one of the two inflate methods, both of which end
 * in bind, or call bind on a view inflated elsewhere. bind looks up each id among the root's
 * descendants in a fixed order. The first required id it cannot find aborts the whole binding with
 * a NullPointerException naming that id. The nested scroll view is the exception: it is stored as
 * null when absent, so no other field of a returned binding is null.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

/**
 * Every field is final and set once in the constructor, so a binding always refers to the one view
 * tree it was built from. Inflating the layout again needs a new binding.
 */
public final class UxMenuFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final ImageButton menuCheckInImageView;

  @NonNull
  public final ImageButton menuCheckOutImageView;

  @NonNull
  public final ImageButton menuCheckingStaff;

  @NonNull
  public final TextView menuHowManyChildInSchoolBottomLabel;

  @NonNull
  public final LinearLayout menuHowManyChildInSchoolHeaderLinLay;

  @NonNull
  public final TextView menuHowManyChildInSchoolLabel;

  @NonNull
  public final TextView menuHowManyInSchoolBottomLabel;

  @NonNull
  public final TextView menuHowManyInSchoolLabel;

  @NonNull
  public final LinearLayout menuHowManyInSchoolLinLay;

  @NonNull
  public final RecyclerView menuIconsRecyclerView;

  /**
   * The only field here that may be null, because bind stores whatever the lookup returns for this
   * id without checking it. Callers must test it before use.
   */
  @Nullable
  public final NestedScrollView menuKidIconScrollview;

  @NonNull
  public final LinearProgressIndicator menuPushProgWheel;

  @NonNull
  public final ProgressWheel menuSwitchProgWheel;

  @NonNull
  public final ConstraintLayout uxLatestNewsConsLayout;

  @NonNull
  public final ConstraintLayout uxMenuCheckInoutConsLay;

  @NonNull
  public final RecyclerView uxMenuKidsRecyclerView;

  @NonNull
  public final TextView uxMenuLatestEventsHeaderLabel;

  @NonNull
  public final View uxMenuNewsRvBorderBottom;

  @NonNull
  public final ConstraintLayout uxMenuParchmentRelLay;

  @NonNull
  public final RelativeLayout uxMenuSwitchRelLay;

  @NonNull
  public final RelativeLayout uxMenuTopParchmentRelLay;

  /**
   * Typed as plain View, so callers must cast it before using anything beyond View methods.
   */
  @NonNull
  public final View uxRecyclerView;

  private UxMenuFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier2,
      @NonNull ImageButton menuCheckInImageView, @NonNull ImageButton menuCheckOutImageView,
      @NonNull ImageButton menuCheckingStaff,
      @NonNull TextView menuHowManyChildInSchoolBottomLabel,
      @NonNull LinearLayout menuHowManyChildInSchoolHeaderLinLay,
      @NonNull TextView menuHowManyChildInSchoolLabel,
      @NonNull TextView menuHowManyInSchoolBottomLabel,
      @NonNull TextView menuHowManyInSchoolLabel, @NonNull LinearLayout menuHowManyInSchoolLinLay,
      @NonNull RecyclerView menuIconsRecyclerView,
      @Nullable NestedScrollView menuKidIconScrollview,
      @NonNull LinearProgressIndicator menuPushProgWheel,
      @NonNull ProgressWheel menuSwitchProgWheel,
      @NonNull ConstraintLayout uxLatestNewsConsLayout,
      @NonNull ConstraintLayout uxMenuCheckInoutConsLay,
      @NonNull RecyclerView uxMenuKidsRecyclerView,
      @NonNull TextView uxMenuLatestEventsHeaderLabel, @NonNull View uxMenuNewsRvBorderBottom,
      @NonNull ConstraintLayout uxMenuParchmentRelLay, @NonNull RelativeLayout uxMenuSwitchRelLay,
      @NonNull RelativeLayout uxMenuTopParchmentRelLay, @NonNull View uxRecyclerView) {
    // Only stores references; the views stay in the tree under rootView, and the binding neither
    // copies nor detaches them.
    this.rootView = rootView;
    this.barrier2 = barrier2;
    this.menuCheckInImageView = menuCheckInImageView;
    this.menuCheckOutImageView = menuCheckOutImageView;
    this.menuCheckingStaff = menuCheckingStaff;
    this.menuHowManyChildInSchoolBottomLabel = menuHowManyChildInSchoolBottomLabel;
    this.menuHowManyChildInSchoolHeaderLinLay = menuHowManyChildInSchoolHeaderLinLay;
    this.menuHowManyChildInSchoolLabel = menuHowManyChildInSchoolLabel;
    this.menuHowManyInSchoolBottomLabel = menuHowManyInSchoolBottomLabel;
    this.menuHowManyInSchoolLabel = menuHowManyInSchoolLabel;
    this.menuHowManyInSchoolLinLay = menuHowManyInSchoolLinLay;
    this.menuIconsRecyclerView = menuIconsRecyclerView;
    this.menuKidIconScrollview = menuKidIconScrollview;
    this.menuPushProgWheel = menuPushProgWheel;
    this.menuSwitchProgWheel = menuSwitchProgWheel;
    this.uxLatestNewsConsLayout = uxLatestNewsConsLayout;
    this.uxMenuCheckInoutConsLay = uxMenuCheckInoutConsLay;
    this.uxMenuKidsRecyclerView = uxMenuKidsRecyclerView;
    this.uxMenuLatestEventsHeaderLabel = uxMenuLatestEventsHeaderLabel;
    this.uxMenuNewsRvBorderBottom = uxMenuNewsRvBorderBottom;
    this.uxMenuParchmentRelLay = uxMenuParchmentRelLay;
    this.uxMenuSwitchRelLay = uxMenuSwitchRelLay;
    this.uxMenuTopParchmentRelLay = uxMenuTopParchmentRelLay;
    this.uxRecyclerView = uxRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view bind was given, cast to ConstraintLayout: the top of the tree whose
    // descendants the public fields point into.
    return rootView;
  }

  @NonNull
  public static UxMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout parameters on the layout's root element have nothing
    // to resolve against, and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UxMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so the call returns the layout's own root rather than the
    // parent, and that root is the view bind needs. parent is still passed so that it generates
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.ux_menu_fragment, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, parent must be non-null
    // or addView cannot be called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a required view is absent, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static UxMenuFragmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Each required lookup breaks out of this labelled block on null, which skips the constructor
    // and falls through to the error path below. The checks run in field order, so only the first
    // absent id is reported. For example, if both barrier2 and menu_check_in_image_view are
    // absent, the message names barrier2.
    missingId: {
      id = R.id.barrier2;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the declared local type, so an id that belongs to a view of another
      // class fails with ClassCastException instead of null.
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.menu_check_in_image_view;
      ImageButton menuCheckInImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckInImageView == null) {
        break missingId;
      }

      id = R.id.menu_check_out_image_view;
      ImageButton menuCheckOutImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckOutImageView == null) {
        break missingId;
      }

      id = R.id.menu_checking_staff;
      ImageButton menuCheckingStaff = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckingStaff == null) {
        break missingId;
      }

      id = R.id.menu_how_many_child_in_school_bottom_label;
      TextView menuHowManyChildInSchoolBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuHowManyChildInSchoolBottomLabel == null) {
        break missingId;
      }

      id = R.id.menu_how_many_child_in_school_header_lin_lay;
      LinearLayout menuHowManyChildInSchoolHeaderLinLay = ViewBindings.findChildViewById(rootView, id);
      if (menuHowManyChildInSchoolHeaderLinLay == null) {
        break missingId;
      }

      id = R.id.menu_how_many_child_in_school_label;
      TextView menuHowManyChildInSchoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuHowManyChildInSchoolLabel == null) {
        break missingId;
      }

      id = R.id.menu_how_many_in_school_bottom_label;
      TextView menuHowManyInSchoolBottomLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuHowManyInSchoolBottomLabel == null) {
        break missingId;
      }

      id = R.id.menu_how_many_in_school_label;
      TextView menuHowManyInSchoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuHowManyInSchoolLabel == null) {
        break missingId;
      }

      id = R.id.menu_how_many_in_school_lin_lay;
      LinearLayout menuHowManyInSchoolLinLay = ViewBindings.findChildViewById(rootView, id);
      if (menuHowManyInSchoolLinLay == null) {
        break missingId;
      }

      id = R.id.menu_icons_recycler_view;
      RecyclerView menuIconsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuIconsRecyclerView == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      NestedScrollView menuKidIconScrollview = ViewBindings.findChildViewById(rootView,
          R.id.menu_kid_icon_scrollview);

      // The scroll view lookup above leaves id unchanged and never breaks, so a failure in any
      // later lookup is reported with that later id, never the scroll view's.
      id = R.id.menu_push_prog_wheel;
      LinearProgressIndicator menuPushProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (menuPushProgWheel == null) {
        break missingId;
      }

      id = R.id.menu_switch_prog_wheel;
      ProgressWheel menuSwitchProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitchProgWheel == null) {
        break missingId;
      }

      id = R.id.ux_latest_news_cons_layout;
      ConstraintLayout uxLatestNewsConsLayout = ViewBindings.findChildViewById(rootView, id);
      if (uxLatestNewsConsLayout == null) {
        break missingId;
      }

      id = R.id.ux_menu_check_inout_cons_lay;
      ConstraintLayout uxMenuCheckInoutConsLay = ViewBindings.findChildViewById(rootView, id);
      if (uxMenuCheckInoutConsLay == null) {
        break missingId;
      }

      id = R.id.ux_menu_kids_recycler_view;
      RecyclerView uxMenuKidsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (uxMenuKidsRecyclerView == null) {
        break missingId;
      }

      id = R.id.ux_menu_latest_events_header_label;
      TextView uxMenuLatestEventsHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (uxMenuLatestEventsHeaderLabel == null) {
        break missingId;
      }

      id = R.id.ux_menu_news_rv_border_bottom;
      View uxMenuNewsRvBorderBottom = ViewBindings.findChildViewById(rootView, id);
      if (uxMenuNewsRvBorderBottom == null) {
        break missingId;
      }

      id = R.id.ux_menu_parchment_rel_lay;
      ConstraintLayout uxMenuParchmentRelLay = ViewBindings.findChildViewById(rootView, id);
      if (uxMenuParchmentRelLay == null) {
        break missingId;
      }

      id = R.id.ux_menu_switch_rel_lay;
      RelativeLayout uxMenuSwitchRelLay = ViewBindings.findChildViewById(rootView, id);
      if (uxMenuSwitchRelLay == null) {
        break missingId;
      }

      id = R.id.ux_menu_top_parchment_rel_lay;
      RelativeLayout uxMenuTopParchmentRelLay = ViewBindings.findChildViewById(rootView, id);
      if (uxMenuTopParchmentRelLay == null) {
        break missingId;
      }

      // Last required lookup; passing it means all twenty-two required views were found.
      id = R.id.ux_recycler_view;
      View uxRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (uxRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Binding any other
      // view throws ClassCastException here, after every lookup has succeeded.
      return new UxMenuFragmentBinding((ConstraintLayout) rootView, barrier2, menuCheckInImageView,
          menuCheckOutImageView, menuCheckingStaff, menuHowManyChildInSchoolBottomLabel,
          menuHowManyChildInSchoolHeaderLinLay, menuHowManyChildInSchoolLabel,
          menuHowManyInSchoolBottomLabel, menuHowManyInSchoolLabel, menuHowManyInSchoolLinLay,
          menuIconsRecyclerView, menuKidIconScrollview, menuPushProgWheel, menuSwitchProgWheel,
          uxLatestNewsConsLayout, uxMenuCheckInoutConsLay, uxMenuKidsRecyclerView,
          uxMenuLatestEventsHeaderLabel, uxMenuNewsRvBorderBottom, uxMenuParchmentRelLay,
          uxMenuSwitchRelLay, uxMenuTopParchmentRelLay, uxRecyclerView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message identifies the view in readable form.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate methods either return a
    // complete binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
