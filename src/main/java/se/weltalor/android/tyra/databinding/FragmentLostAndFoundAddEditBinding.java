/*
 * Binds the views of the fragment_lost_and_found_add_edit layout to typed, final fields, so
 * callers reach them without repeated id searches or casts. A caller either inflates the layout
 * through one of the inflate overloads, which pass the new root on to bind, or hands an already
 * inflated root straight to bind. bind looks up each required child id in a fixed order, stops at
 * the first one that is absent and throws with that id's resource name. Only when all lookups
 * succeed does it build the object through the private constructor, which stores the views for the
 * object's lifetime and exposes the root through getRoot.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.ProgressWheel;

import se.weltalor.android.tyra.R;

public final class FragmentLostAndFoundAddEditBinding implements ViewBinding {
  /**
   * Root of the hierarchy, kept private so callers reach it only through getRoot; bind casts the
   * root to ConstraintLayout before it arrives here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Taken from R.id.camera_image_view; like each public view field here it is final and set once
   * in the constructor, so it never points at another view after bind returns.
   */
  @NonNull
  public final ImageView cameraImageView;

  /**
   * Typed only as View, so the three divider fields offer no widget-specific methods without a
   * cast by the caller.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * The eight lostAndFoundAddDep fields from here to lostAndFoundAddDepSubLabel mirror the eight
   * lostAndFoundAddTag fields below, with the same view type in the same position.
   */
  @NonNull
  public final ImageView lostAndFoundAddDepArrow;

  @NonNull
  public final ImageView lostAndFoundAddDepArrowBg;

  @NonNull
  public final ImageView lostAndFoundAddDepImageView;

  @NonNull
  public final TextView lostAndFoundAddDepLabel;

  @NonNull
  public final ConstraintLayout lostAndFoundAddDepLayout;

  /**
   * ProgressWheel is the class from the imported custom package, not the framework ProgressBar
   * used by the sibling list binding.
   */
  @NonNull
  public final ProgressWheel lostAndFoundAddDepProgWheel;

  @NonNull
  public final RecyclerView lostAndFoundAddDepRecyclerView;

  @NonNull
  public final TextView lostAndFoundAddDepSubLabel;

  @NonNull
  public final ScrollView lostAndFoundAddScroll;

  @NonNull
  public final ImageView lostAndFoundAddTagArrow;

  @NonNull
  public final ImageView lostAndFoundAddTagArrowBg;

  @NonNull
  public final ImageView lostAndFoundAddTagImageView;

  @NonNull
  public final TextView lostAndFoundAddTagLabel;

  @NonNull
  public final ConstraintLayout lostAndFoundAddTagLayout;

  @NonNull
  public final ProgressWheel lostAndFoundAddTagProgWheel;

  @NonNull
  public final RecyclerView lostAndFoundAddTagRecyclerView;

  @NonNull
  public final TextView lostAndFoundAddTagSubLabel;

  /**
   * A Material TextInputEditText bound from R.id.lost_and_found_add_title, separate from the
   * TextInputLayout field, which is bound from its own id.
   */
  @NonNull
  public final TextInputEditText lostAndFoundAddTitle;

  @NonNull
  public final ConstraintLayout lostAndFoundDepsArrowCLay;

  @NonNull
  public final ConstraintLayout lostAndFoundTagsArrowCLay;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null; parameter order must match the argument order in bind's final call.
   */
  private FragmentLostAndFoundAddEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraImageView, @NonNull View divider, @NonNull View divider2,
      @NonNull View divider3, @NonNull ImageView lostAndFoundAddDepArrow,
      @NonNull ImageView lostAndFoundAddDepArrowBg, @NonNull ImageView lostAndFoundAddDepImageView,
      @NonNull TextView lostAndFoundAddDepLabel,
      @NonNull ConstraintLayout lostAndFoundAddDepLayout,
      @NonNull ProgressWheel lostAndFoundAddDepProgWheel,
      @NonNull RecyclerView lostAndFoundAddDepRecyclerView,
      @NonNull TextView lostAndFoundAddDepSubLabel, @NonNull ScrollView lostAndFoundAddScroll,
      @NonNull ImageView lostAndFoundAddTagArrow, @NonNull ImageView lostAndFoundAddTagArrowBg,
      @NonNull ImageView lostAndFoundAddTagImageView, @NonNull TextView lostAndFoundAddTagLabel,
      @NonNull ConstraintLayout lostAndFoundAddTagLayout,
      @NonNull ProgressWheel lostAndFoundAddTagProgWheel,
      @NonNull RecyclerView lostAndFoundAddTagRecyclerView,
      @NonNull TextView lostAndFoundAddTagSubLabel,
      @NonNull TextInputEditText lostAndFoundAddTitle,
      @NonNull ConstraintLayout lostAndFoundDepsArrowCLay,
      @NonNull ConstraintLayout lostAndFoundTagsArrowCLay,
      @NonNull TextInputLayout textInputLayout) {
    // Plain assignments with no checks; the non-null promise of the annotations rests entirely on
    // the lookups in bind.
    this.rootView = rootView;
    this.cameraImageView = cameraImageView;
    this.divider = divider;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.lostAndFoundAddDepArrow = lostAndFoundAddDepArrow;
    this.lostAndFoundAddDepArrowBg = lostAndFoundAddDepArrowBg;
    this.lostAndFoundAddDepImageView = lostAndFoundAddDepImageView;
    this.lostAndFoundAddDepLabel = lostAndFoundAddDepLabel;
    this.lostAndFoundAddDepLayout = lostAndFoundAddDepLayout;
    this.lostAndFoundAddDepProgWheel = lostAndFoundAddDepProgWheel;
    this.lostAndFoundAddDepRecyclerView = lostAndFoundAddDepRecyclerView;
    this.lostAndFoundAddDepSubLabel = lostAndFoundAddDepSubLabel;
    this.lostAndFoundAddScroll = lostAndFoundAddScroll;
    this.lostAndFoundAddTagArrow = lostAndFoundAddTagArrow;
    this.lostAndFoundAddTagArrowBg = lostAndFoundAddTagArrowBg;
    this.lostAndFoundAddTagImageView = lostAndFoundAddTagImageView;
    this.lostAndFoundAddTagLabel = lostAndFoundAddTagLabel;
    this.lostAndFoundAddTagLayout = lostAndFoundAddTagLayout;
    this.lostAndFoundAddTagProgWheel = lostAndFoundAddTagProgWheel;
    this.lostAndFoundAddTagRecyclerView = lostAndFoundAddTagRecyclerView;
    this.lostAndFoundAddTagSubLabel = lostAndFoundAddTagSubLabel;
    this.lostAndFoundAddTitle = lostAndFoundAddTitle;
    this.lostAndFoundDepsArrowCLay = lostAndFoundDepsArrowCLay;
    this.lostAndFoundTagsArrowCLay = lostAndFoundTagsArrowCLay;
    this.textInputLayout = textInputLayout;
  }

  /**
   * Returns the same object bind received, already narrowed to ConstraintLayout, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLostAndFoundAddEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout attributes are not
    // resolved against any container and the caller must add the view somewhere itself.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true it is dereferenced at
   * parent.addView and a null parent fails there.
   */
  @NonNull
  public static FragmentLostAndFoundAddEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing over parent while passing false lets the inflater build layout parameters that suit
    // parent without attaching, and keeps the return value the inflated root rather than parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_lost_and_found_add_edit, parent, false);
    if (attachToParent) {
      // Attaches explicitly after inflation; addView with one argument appends root as the
      // parent's last child.
      parent.addView(root);
    }
    // bind runs after attaching, so when a view is missing with attachToParent true, root is
    // already in parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Accepts any inflated root, for example one inflated elsewhere; the root must itself be a
   * ConstraintLayout, or the cast in the final constructor call throws ClassCastException after
   * every lookup has passed.
   */
  @NonNull
  public static FragmentLostAndFoundAddEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the failing resource,
    // skipping the return, so only failures reach the code after the block. Example: if
    // camera_image_view and divider are found but divider2 is not, id holds R.id.divider2 on exit.
    missingId: {
      id = R.id.camera_image_view;
      // ViewBindings.findChildViewById searches below rootView and returns null when no descendant
      // carries the id; its generic return lets the result go straight into an ImageView variable.
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // The id resources here mix camelCase and snake_case names; each R.id reference must match
      // its resource name exactly, whatever the field is called.
      id = R.id.lostAndFoundAddDepArrow;
      ImageView lostAndFoundAddDepArrow = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepArrow == null) {
        break missingId;
      }

      id = R.id.lostAndFoundAddDepArrowBg;
      ImageView lostAndFoundAddDepArrowBg = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepArrowBg == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_dep_image_view;
      ImageView lostAndFoundAddDepImageView = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepImageView == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_dep_label;
      TextView lostAndFoundAddDepLabel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepLabel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_dep_layout;
      ConstraintLayout lostAndFoundAddDepLayout = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepLayout == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_dep_prog_wheel;
      // The generic result is cast implicitly on assignment, so a view with this id that is not a
      // ProgressWheel raises ClassCastException here rather than a null.
      ProgressWheel lostAndFoundAddDepProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepProgWheel == null) {
        break missingId;
      }

      id = R.id.lostAndFoundAddDepRecyclerView;
      RecyclerView lostAndFoundAddDepRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepRecyclerView == null) {
        break missingId;
      }

      id = R.id.lostAndFoundAddDepSubLabel;
      TextView lostAndFoundAddDepSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddDepSubLabel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_scroll;
      ScrollView lostAndFoundAddScroll = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddScroll == null) {
        break missingId;
      }

      id = R.id.lostAndFoundAddTagArrow;
      ImageView lostAndFoundAddTagArrow = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagArrow == null) {
        break missingId;
      }

      id = R.id.lostAndFoundAddTagArrowBg;
      ImageView lostAndFoundAddTagArrowBg = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagArrowBg == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_tag_image_view;
      ImageView lostAndFoundAddTagImageView = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagImageView == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_tag_label;
      TextView lostAndFoundAddTagLabel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagLabel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_tag_layout;
      ConstraintLayout lostAndFoundAddTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagLayout == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_tag_prog_wheel;
      ProgressWheel lostAndFoundAddTagProgWheel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagProgWheel == null) {
        break missingId;
      }

      id = R.id.lostAndFoundAddTagRecyclerView;
      RecyclerView lostAndFoundAddTagRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagRecyclerView == null) {
        break missingId;
      }

      id = R.id.lostAndFoundAddTagSubLabel;
      TextView lostAndFoundAddTagSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTagSubLabel == null) {
        break missingId;
      }

      id = R.id.lost_and_found_add_title;
      TextInputEditText lostAndFoundAddTitle = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundAddTitle == null) {
        break missingId;
      }

      id = R.id.lost_and_found_deps_arrow_c_lay;
      ConstraintLayout lostAndFoundDepsArrowCLay = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundDepsArrowCLay == null) {
        break missingId;
      }

      id = R.id.lost_and_found_tags_arrow_c_lay;
      ConstraintLayout lostAndFoundTagsArrowCLay = ViewBindings.findChildViewById(rootView, id);
      if (lostAndFoundTagsArrowCLay == null) {
        break missingId;
      }

      // Last lookup; once it passes, control goes to the return, so a hierarchy with all views
      // present never falls through to the exception.
      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Arguments are positional, so adding a view means adding it here, in the constructor
      // parameters and in the assignments, each in the same place.
      return new FragmentLostAndFoundAddEditBinding((ConstraintLayout) rootView, cameraImageView,
          divider, divider2, divider3, lostAndFoundAddDepArrow, lostAndFoundAddDepArrowBg,
          lostAndFoundAddDepImageView, lostAndFoundAddDepLabel, lostAndFoundAddDepLayout,
          lostAndFoundAddDepProgWheel, lostAndFoundAddDepRecyclerView, lostAndFoundAddDepSubLabel,
          lostAndFoundAddScroll, lostAndFoundAddTagArrow, lostAndFoundAddTagArrowBg,
          lostAndFoundAddTagImageView, lostAndFoundAddTagLabel, lostAndFoundAddTagLayout,
          lostAndFoundAddTagProgWheel, lostAndFoundAddTagRecyclerView, lostAndFoundAddTagSubLabel,
          lostAndFoundAddTitle, lostAndFoundDepsArrowCLay, lostAndFoundTagsArrowCLay, textInputLayout);
    }
    // Reached only through a break; getResourceName turns the failing id into a name of the form
    // package:type/entry, such as one ending in :id/divider2, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never gets a partly bound object; only the
    // first missing id is named, even if later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
