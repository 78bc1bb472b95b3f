/*
 * Binds the views of the ux_check_out_kid_info_dialog layout to typed, final fields. inflate
 * creates the tree and optionally adds it to a parent, then hands it to bind, which can also be
 * called on its own. bind looks up each of thirteen child ids in a fixed order and throws on the
 * first one missing. Only a complete set reaches the private constructor, which stores each
 * reference once. Unlike some sibling bindings, none of the fields aliases the root; the root is
 * reachable only through getRoot.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parse.ParseImageView;

import se.weltalor.android.tyra.R;

public final class UxCheckOutKidInfoDialogBinding implements ViewBinding {
  /**
   * Set from the root that bind casts to ConstraintLayout, so inflating a layout with a different
   * top-level type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An image view type from the Parse Android SDK. bind only checks that a view of this class
   * exists at the id; it loads no image.
   */
  @NonNull
  public final ParseImageView checkOutKidInfoDialogCheckPic;

  @NonNull
  public final RelativeLayout checkOutKidInfoDialogCheckPicRelLay;

  @NonNull
  public final TextView checkOutKidInfoDialogDateLabel;

  @NonNull
  public final TextView checkOutKidInfoDialogOtherInfoHeaderLabel;

  @NonNull
  public final TextView checkOutKidInfoDialogOtherInfoLabel;

  @NonNull
  public final TextView checkOutKidInfoDialogWhoDateLabel;

  @NonNull
  public final TextView checkOutKidInfoDialogWhoHeaderLabel;

  @NonNull
  public final TextView checkOutKidInfoDialogWhoLabel;

  @NonNull
  public final ConstraintLayout constraintLayout29;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ImageView menuEventNewsItemUnreadImageView;

  /**
   * Typed as plain View, so the lookup accepts any view class at this id, and callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View menuNewsRvBorderBottom;

  @NonNull
  public final LinearLayout sdfsdgh;

  /**
   * Called only from bind, after all thirteen lookups returned non-null views. Each argument is
   * stored unchanged in the field of the same name.
   */
  private UxCheckOutKidInfoDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ParseImageView checkOutKidInfoDialogCheckPic,
      @NonNull RelativeLayout checkOutKidInfoDialogCheckPicRelLay,
      @NonNull TextView checkOutKidInfoDialogDateLabel,
      @NonNull TextView checkOutKidInfoDialogOtherInfoHeaderLabel,
      @NonNull TextView checkOutKidInfoDialogOtherInfoLabel,
      @NonNull TextView checkOutKidInfoDialogWhoDateLabel,
      @NonNull TextView checkOutKidInfoDialogWhoHeaderLabel,
      @NonNull TextView checkOutKidInfoDialogWhoLabel,
      @NonNull ConstraintLayout constraintLayout29, @NonNull LinearLayout linearLayout6,
      @NonNull ImageView menuEventNewsItemUnreadImageView, @NonNull View menuNewsRvBorderBottom,
      @NonNull LinearLayout sdfsdgh) {
    this.rootView = rootView;
    this.checkOutKidInfoDialogCheckPic = checkOutKidInfoDialogCheckPic;
    this.checkOutKidInfoDialogCheckPicRelLay = checkOutKidInfoDialogCheckPicRelLay;
    this.checkOutKidInfoDialogDateLabel = checkOutKidInfoDialogDateLabel;
    this.checkOutKidInfoDialogOtherInfoHeaderLabel = checkOutKidInfoDialogOtherInfoHeaderLabel;
    this.checkOutKidInfoDialogOtherInfoLabel = checkOutKidInfoDialogOtherInfoLabel;
    this.checkOutKidInfoDialogWhoDateLabel = checkOutKidInfoDialogWhoDateLabel;
    this.checkOutKidInfoDialogWhoHeaderLabel = checkOutKidInfoDialogWhoHeaderLabel;
    this.checkOutKidInfoDialogWhoLabel = checkOutKidInfoDialogWhoLabel;
    this.constraintLayout29 = constraintLayout29;
    this.linearLayout6 = linearLayout6;
    this.menuEventNewsItemUnreadImageView = menuEventNewsItemUnreadImageView;
    this.menuNewsRvBorderBottom = menuNewsRvBorderBottom;
    this.sdfsdgh = sdfsdgh;
  }

  /**
   * Returns the stored root; no views are created or searched.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and the root's layout attributes have no
   * parent to turn into layout parameters.
   */
  @NonNull
  public static UxCheckOutKidInfoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation, since the inflater is told not to
   * attach. Passing attachToParent true with a null parent makes parent.addView throw
   * NullPointerException.
   */
  @NonNull
  public static UxCheckOutKidInfoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ux_check_out_kid_info_dialog, parent, false);
    // Attaching happens before bind. A later failure in bind therefore leaves the root already
    // inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every field except the root comes from a descendant lookup by id, checked in declaration
   * order. The first null result breaks out of the labelled block, and the exception names that
   * id. For example, if only linearLayout6 is absent, ten lookups succeed and the message ends
   * with id/linearLayout6.
   */
  @NonNull
  public static UxCheckOutKidInfoDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated just before each lookup so that, on a break, it still identifies the failed
    // view. The success path returns from inside the block, so the code after it runs only for a
    // missing view.
    missingId: {
      id = R.id.check_out_kid_info_dialog_check_pic;
      ParseImageView checkOutKidInfoDialogCheckPic = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogCheckPic == null) {
        break missingId;
      }

      id = R.id.check_out_kid_info_dialog_check_pic_rel_lay;
      RelativeLayout checkOutKidInfoDialogCheckPicRelLay = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogCheckPicRelLay == null) {
        break missingId;
      }

      id = R.id.check_out_kid_info_dialog_date_label;
      TextView checkOutKidInfoDialogDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogDateLabel == null) {
        break missingId;
      }

      id = R.id.check_out_kid_info_dialog_other_info_header_label;
      TextView checkOutKidInfoDialogOtherInfoHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogOtherInfoHeaderLabel == null) {
        break missingId;
      }

      id = R.id.check_out_kid_info_dialog_other_info_label;
      TextView checkOutKidInfoDialogOtherInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogOtherInfoLabel == null) {
        break missingId;
      }

      id = R.id.check_out_kid_info_dialog_who_date_label;
      TextView checkOutKidInfoDialogWhoDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogWhoDateLabel == null) {
        break missingId;
      }

      id = R.id.check_out_kid_info_dialog_who_header_label;
      TextView checkOutKidInfoDialogWhoHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogWhoHeaderLabel == null) {
        break missingId;
      }

      id = R.id.check_out_kid_info_dialog_who_label;
      TextView checkOutKidInfoDialogWhoLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkOutKidInfoDialogWhoLabel == null) {
        break missingId;
      }

      id = R.id.constraintLayout29;
      ConstraintLayout constraintLayout29 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout29 == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.menu_event_news_item_unread_image_view;
      ImageView menuEventNewsItemUnreadImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuEventNewsItemUnreadImageView == null) {
        break missingId;
      }

      id = R.id.menu_news_rv_border_bottom;
      View menuNewsRvBorderBottom = ViewBindings.findChildViewById(rootView, id);
      if (menuNewsRvBorderBottom == null) {
        break missingId;
      }

      id = R.id.sdfsdgh;
      LinearLayout sdfsdgh = ViewBindings.findChildViewById(rootView, id);
      if (sdfsdgh == null) {
        break missingId;
      }

      // Reached only once all thirteen views are found; the cast root becomes the private
      // rootView.
      return new UxCheckOutKidInfoDialogBinding((ConstraintLayout) rootView,
          checkOutKidInfoDialogCheckPic, checkOutKidInfoDialogCheckPicRelLay,
          checkOutKidInfoDialogDateLabel, checkOutKidInfoDialogOtherInfoHeaderLabel,
          checkOutKidInfoDialogOtherInfoLabel, checkOutKidInfoDialogWhoDateLabel,
          checkOutKidInfoDialogWhoHeaderLabel, checkOutKidInfoDialogWhoLabel, constraintLayout29,
          linearLayout6, menuEventNewsItemUnreadImageView, menuNewsRvBorderBottom, sdfsdgh);
    }
    // Converts the held id into its full resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id is not known to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
