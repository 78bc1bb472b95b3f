/*
 * Gives typed access to every required view of one inflated dialog layout, so callers read fields
 * instead of repeating ID lookups. Callers get an instance from one of the inflate methods, which
 * inflate the layout and pass its root to bind, or by calling bind on a root they already hold.
 * bind looks up each required child in a fixed order. It then either passes all of them to the
 * private constructor or throws, naming the first ID it could not find. An instance holds only
 * these references and never reassigns them after construction.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.parse.ParseImageView;

import se.weltalor.android.tyra.R;

/**
 * The constructor is private, so bind is the only way to create an instance. bind calls it only
 * after every lookup has returned a non-null view, so a caller can read any public field without a
 * null check.
 */
public final class UxInfoKidDialogBinding implements ViewBinding {
    /**
     * The same object as infoKidDialogRedoneBaseRelLay, since bind gets both by casting the one
     * view it was given.
     */
    private final ConstraintLayout rootView;

    public final ImageView asdasd;

    public final LinearLayout asdasdasd;

    /**
     * Typed as plain View, so a view of any class carrying this ID satisfies bind; the same holds
     * for menuNewsRvBorderBottom.
     */
    public final View bbdfg;

    public final LinearLayout infoKidDialogLabelsRelLay;

    /**
     * Not found by ID: bind fills it with the root view itself, so it is never reported missing,
     * but the layout's root must be a ConstraintLayout.
     */
    public final ConstraintLayout infoKidDialogRedoneBaseRelLay;

    /**
     * Declared as ParseImageView rather than ImageView, so the view with this ID in the layout
     * must be that class or a subclass, or bind fails with a ClassCastException. The same applies
     * to infoKidDialogRedonePickupPic.
     */
    public final ParseImageView infoKidDialogRedoneCheckInOutPic;

    public final RelativeLayout infoKidDialogRedoneCheckInOutPicRelLay;

    public final ConstraintLayout infoKidDialogRedoneCheckInOutRelLay;

    public final TextView infoKidDialogRedoneInDateLabel;

    public final ConstraintLayout infoKidDialogRedoneInflaterRelLay;

    public final TextView infoKidDialogRedoneOtherInfoHeaderLabel;

    public final TextView infoKidDialogRedoneOtherInfoLabel;

    public final LinearLayout infoKidDialogRedoneOtherInfoRelLay;

    public final TextView infoKidDialogRedoneOutDateLabel;

    public final ParseImageView infoKidDialogRedonePickupPic;

    public final RelativeLayout infoKidDialogRedonePickupPicRelLay;

    public final ConstraintLayout infoKidDialogRedonePickupRelLay;

    public final EditText infoKidDialogRedoneSetCheckOutOtherInfo;

    public final TextView infoKidDialogRedoneWhoHeaderLabel;

    public final TextView infoKidDialogRedoneWhoHeaderPickLabel;

    public final TextView infoKidDialogRedoneWhoLabel;

    public final TextView infoKidDialogRedoneWhoPickLabel;

    public final TextView infoKidRedoneDateLabel;

    public final ImageView menuEventNewsItemUnreadImageView;

    public final View menuNewsRvBorderBottom;

    public final Button uxInfoKidDialogRedoneChangeInfoButtonLabel;

    /**
     * Arguments must come in exactly this parameter order. Many neighbours share a type, for
     * example the nine TextView parameters, so two swapped arguments would still compile and
     * silently bind the wrong views.
     */
    private UxInfoKidDialogBinding(ConstraintLayout rootView, ImageView asdasd,
            LinearLayout asdasdasd, View bbdfg, LinearLayout infoKidDialogLabelsRelLay,
            ConstraintLayout infoKidDialogRedoneBaseRelLay,
            ParseImageView infoKidDialogRedoneCheckInOutPic,
            RelativeLayout infoKidDialogRedoneCheckInOutPicRelLay,
            ConstraintLayout infoKidDialogRedoneCheckInOutRelLay,
            TextView infoKidDialogRedoneInDateLabel,
            ConstraintLayout infoKidDialogRedoneInflaterRelLay,
            TextView infoKidDialogRedoneOtherInfoHeaderLabel,
            TextView infoKidDialogRedoneOtherInfoLabel,
            LinearLayout infoKidDialogRedoneOtherInfoRelLay,
            TextView infoKidDialogRedoneOutDateLabel,
            ParseImageView infoKidDialogRedonePickupPic,
            RelativeLayout infoKidDialogRedonePickupPicRelLay,
            ConstraintLayout infoKidDialogRedonePickupRelLay,
            EditText infoKidDialogRedoneSetCheckOutOtherInfo,
            TextView infoKidDialogRedoneWhoHeaderLabel,
            TextView infoKidDialogRedoneWhoHeaderPickLabel,
            TextView infoKidDialogRedoneWhoLabel, TextView infoKidDialogRedoneWhoPickLabel,
            TextView infoKidRedoneDateLabel, ImageView menuEventNewsItemUnreadImageView,
            View menuNewsRvBorderBottom, Button uxInfoKidDialogRedoneChangeInfoButtonLabel) {
        // Plain reference assignments with no checks of their own; all validation has already
        // happened in bind before this runs.
        this.rootView = rootView;
        this.asdasd = asdasd;
        this.asdasdasd = asdasdasd;
        this.bbdfg = bbdfg;
        this.infoKidDialogLabelsRelLay = infoKidDialogLabelsRelLay;
        this.infoKidDialogRedoneBaseRelLay = infoKidDialogRedoneBaseRelLay;
        this.infoKidDialogRedoneCheckInOutPic = infoKidDialogRedoneCheckInOutPic;
        this.infoKidDialogRedoneCheckInOutPicRelLay = infoKidDialogRedoneCheckInOutPicRelLay;
        this.infoKidDialogRedoneCheckInOutRelLay = infoKidDialogRedoneCheckInOutRelLay;
        this.infoKidDialogRedoneInDateLabel = infoKidDialogRedoneInDateLabel;
        this.infoKidDialogRedoneInflaterRelLay = infoKidDialogRedoneInflaterRelLay;
        this.infoKidDialogRedoneOtherInfoHeaderLabel = infoKidDialogRedoneOtherInfoHeaderLabel;
        this.infoKidDialogRedoneOtherInfoLabel = infoKidDialogRedoneOtherInfoLabel;
        this.infoKidDialogRedoneOtherInfoRelLay = infoKidDialogRedoneOtherInfoRelLay;
        this.infoKidDialogRedoneOutDateLabel = infoKidDialogRedoneOutDateLabel;
        this.infoKidDialogRedonePickupPic = infoKidDialogRedonePickupPic;
        this.infoKidDialogRedonePickupPicRelLay = infoKidDialogRedonePickupPicRelLay;
        this.infoKidDialogRedonePickupRelLay = infoKidDialogRedonePickupRelLay;
        this.infoKidDialogRedoneSetCheckOutOtherInfo = infoKidDialogRedoneSetCheckOutOtherInfo;
        this.infoKidDialogRedoneWhoHeaderLabel = infoKidDialogRedoneWhoHeaderLabel;
        this.infoKidDialogRedoneWhoHeaderPickLabel = infoKidDialogRedoneWhoHeaderPickLabel;
        this.infoKidDialogRedoneWhoLabel = infoKidDialogRedoneWhoLabel;
        this.infoKidDialogRedoneWhoPickLabel = infoKidDialogRedoneWhoPickLabel;
        this.infoKidRedoneDateLabel = infoKidRedoneDateLabel;
        this.menuEventNewsItemUnreadImageView = menuEventNewsItemUnreadImageView;
        this.menuNewsRvBorderBottom = menuNewsRvBorderBottom;
        this.uxInfoKidDialogRedoneChangeInfoButtonLabel = uxInfoKidDialogRedoneChangeInfoButtonLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the view that was passed to bind. After inflate(inflater) this root is not
        // attached to any parent, and the caller must add it somewhere itself.
        return rootView;
    }

    public static UxInfoKidDialogBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and no attach, so the inflater has no parent to build the root's
        // layout parameters from; the root comes back detached.
        return inflate(inflater, null, false);
    }

    public static UxInfoKidDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachToParent is true. The inflater
        // then returns the layout's own root rather than parent, and bind needs that root;
        // attaching happens on the next lines instead.
        View root = inflater.inflate(R.layout.ux_info_kid_dialog, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly. When it is false, parent is only used during inflation and may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been added, so if a required view is missing the exception
        // is thrown with the root already attached to parent.
        return bind(root);
    }

    /**
     * Accepts any view, not only one produced by inflate. The view must be a ConstraintLayout with
     * every required ID present in the hierarchy below it.
     */
    public static UxInfoKidDialogBinding bind(View rootView) {
        // Each lookup records its ID so the first missing view can be named in the exception.
        int id;
        // The labeled block lets each failed lookup jump past the constructor call straight to the
        // throw below. The return is the block's only normal exit.
        missingId: {
            // Lookups run in the alphabetical order of the field names, and that order decides
            // which ID is reported. For example, if both bbdfg and menu_news_rv_border_bottom are
            // absent, bbdfg is checked first and named in the exception.
            id = R.id.asdasd;
            // findChildViewById is generic, so the cast to ImageView happens at this assignment. A
            // view with this ID but an unrelated class throws ClassCastException here instead of
            // being reported as missing.
            ImageView asdasd = ViewBindings.findChildViewById(rootView, id);
            if (asdasd == null) {
                break missingId;
            }

            id = R.id.asdasdasd;
            LinearLayout asdasdasd = ViewBindings.findChildViewById(rootView, id);
            if (asdasdasd == null) {
                break missingId;
            }

            id = R.id.bbdfg;
            View bbdfg = ViewBindings.findChildViewById(rootView, id);
            if (bbdfg == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_labels_rel_lay;
            LinearLayout infoKidDialogLabelsRelLay = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogLabelsRelLay == null) {
                break missingId;
            }

            // The root is taken by cast, not by ID, so this step neither changes id nor breaks out
            // of the block. A root that is not a ConstraintLayout throws ClassCastException here,
            // after the first four lookups have passed.
            ConstraintLayout infoKidDialogRedoneBaseRelLay = (ConstraintLayout) rootView;

            id = R.id.info_kid_dialog_redone_check_in_out_pic;
            ParseImageView infoKidDialogRedoneCheckInOutPic = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneCheckInOutPic == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_check_in_out_pic_rel_lay;
            RelativeLayout infoKidDialogRedoneCheckInOutPicRelLay = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneCheckInOutPicRelLay == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_check_in_out_rel_lay;
            ConstraintLayout infoKidDialogRedoneCheckInOutRelLay = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneCheckInOutRelLay == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_in_date_label;
            TextView infoKidDialogRedoneInDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneInDateLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_inflater_rel_lay;
            ConstraintLayout infoKidDialogRedoneInflaterRelLay = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneInflaterRelLay == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_other_info_header_label;
            TextView infoKidDialogRedoneOtherInfoHeaderLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneOtherInfoHeaderLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_other_info_label;
            TextView infoKidDialogRedoneOtherInfoLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneOtherInfoLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_other_info_rel_lay;
            LinearLayout infoKidDialogRedoneOtherInfoRelLay = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneOtherInfoRelLay == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_out_date_label;
            TextView infoKidDialogRedoneOutDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneOutDateLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_pickup_pic;
            ParseImageView infoKidDialogRedonePickupPic = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedonePickupPic == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_pickup_pic_rel_lay;
            RelativeLayout infoKidDialogRedonePickupPicRelLay = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedonePickupPicRelLay == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_pickup_rel_lay;
            ConstraintLayout infoKidDialogRedonePickupRelLay = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedonePickupRelLay == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_set_check_out_other_info;
            EditText infoKidDialogRedoneSetCheckOutOtherInfo = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneSetCheckOutOtherInfo == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_who_header_label;
            TextView infoKidDialogRedoneWhoHeaderLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneWhoHeaderLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_who_header_pick_label;
            TextView infoKidDialogRedoneWhoHeaderPickLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneWhoHeaderPickLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_who_label;
            TextView infoKidDialogRedoneWhoLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneWhoLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_dialog_redone_who_pick_label;
            TextView infoKidDialogRedoneWhoPickLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidDialogRedoneWhoPickLabel == null) {
                break missingId;
            }

            id = R.id.info_kid_redone_date_label;
            TextView infoKidRedoneDateLabel = ViewBindings.findChildViewById(rootView, id);
            if (infoKidRedoneDateLabel == null) {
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

            id = R.id.ux_info_kid_dialog_redone_change_info_button_label;
            Button uxInfoKidDialogRedoneChangeInfoButtonLabel = ViewBindings.findChildViewById(rootView, id);
            if (uxInfoKidDialogRedoneChangeInfoButtonLabel == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The second cast of rootView cannot
            // fail at this point, because the same cast already succeeded above.
            return new UxInfoKidDialogBinding((ConstraintLayout) rootView, asdasd, asdasdasd, bbdfg,
                    infoKidDialogLabelsRelLay, infoKidDialogRedoneBaseRelLay,
                    infoKidDialogRedoneCheckInOutPic, infoKidDialogRedoneCheckInOutPicRelLay,
                    infoKidDialogRedoneCheckInOutRelLay, infoKidDialogRedoneInDateLabel,
                    infoKidDialogRedoneInflaterRelLay, infoKidDialogRedoneOtherInfoHeaderLabel,
                    infoKidDialogRedoneOtherInfoLabel, infoKidDialogRedoneOtherInfoRelLay,
                    infoKidDialogRedoneOutDateLabel, infoKidDialogRedonePickupPic,
                    infoKidDialogRedonePickupPicRelLay, infoKidDialogRedonePickupRelLay,
                    infoKidDialogRedoneSetCheckOutOtherInfo, infoKidDialogRedoneWhoHeaderLabel,
                    infoKidDialogRedoneWhoHeaderPickLabel, infoKidDialogRedoneWhoLabel,
                    infoKidDialogRedoneWhoPickLabel, infoKidRedoneDateLabel,
                    menuEventNewsItemUnreadImageView, menuNewsRvBorderBottom,
                    uxInfoKidDialogRedoneChangeInfoButtonLabel);
        }
        // Only reached through a break, so id is the first ID that was not found. getResourceName
        // returns the full "package:type/entry" form, for example
        // "se.weltalor.android.tyra:id/bbdfg".
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view always ends here as a NullPointerException, while a view of the wrong
        // class fails earlier with ClassCastException. Callers telling the two apart must catch
        // different exception types.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
