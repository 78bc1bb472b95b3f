/*
 * Turns the invoice_tracking_admin_add_edit_recipient_info_dialog_fragment layout into one object
 * that holds a typed reference to each of its required views, so calling code reads fields instead
 * of searching the view tree. Both inflate overloads inflate that layout and pass its top view to
 * bind. bind walks a fixed list of ids below that top view, casts the top view itself, and hands
 * every found view to the private constructor in one call. If any id finds nothing, bind stops
 * there and throws a NullPointerException naming that id, so an instance only exists with every
 * field set. The fields are final and are set once, and the object keeps no other state.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.weltalor.android.tyra.R;

/**
 * Implements ViewBinding, and getRoot returns the card view at the top of the layout. Every public
 * field is final, filled once by the private constructor, and points into the same view tree as
 * that top view. The constructor stores the references it receives, so the binding is tied to the
 * lifetime of that one inflated tree and is never refreshed.
 */
public final class InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding implements ViewBinding {
    /**
     * The top view of the inflated tree, returned by getRoot. It is the same object as the public
     * root field, because bind passes rootView for both.
     */
    @NonNull
    private final MaterialCardView rootView;

    /**
     * Looked up under the autogiro_switch_vh1 id. It is the first lookup in bind, so a layout that
     * lacks every required view reports this id.
     */
    @NonNull
    public final SwitchMaterial autogiroSwitchVh1;

    /**
     * Looked up under autogiro_switch_vh2 on its own, right after autogiroSwitchVh1. Either switch
     * missing makes the whole binding fail.
     */
    @NonNull
    public final SwitchMaterial autogiroSwitchVh2;

    /**
     * A ConstraintLayout helper rather than a visible widget, yet still required: bind throws if
     * the connect_barrier id is absent, just as it does for any visible view.
     */
    @NonNull
    public final Barrier connectBarrier;

    /**
     * Bound from connected_to_barrier, which bind checks right after connect_barrier. If both are
     * missing, the error names connect_barrier.
     */
    @NonNull
    public final Barrier connectedToBarrier;

    /**
     * The three constraintLayout ids keep their camelCase form, unlike the snake_case ids of the
     * named sections, and bind looks them up under exactly those names.
     */
    @NonNull
    public final ConstraintLayout constraintLayout10;

    /**
     * Looked up between constraintLayout10 and constraintLayout13, in the name order that bind and
     * the constructor share.
     */
    @NonNull
    public final ConstraintLayout constraintLayout12;

    /**
     * The last of the camelCase container lookups before dni_button. A layout change to another
     * container class here would fail the cast in bind.
     */
    @NonNull
    public final ConstraintLayout constraintLayout13;

    /**
     * Typed as a plain View rather than a Button, so only View methods such as click listeners and
     * visibility are available without a cast. bind fetches it under dni_button.
     */
    @NonNull
    public final View dniButton;

    /**
     * A plain Button found under the cancel_btn id. The save button uses the edit_dialogs_ prefix,
     * so the two ids do not share a naming pattern.
     */
    @NonNull
    public final Button invoiceTrackingAdminAddEditRecipientCancelBtn;

    /**
     * Each Edit field and its EditLay partner are fetched separately by id in bind, neither one
     * obtained from the other. Both ids must therefore exist in the layout.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientChildBecaEdit;

    /**
     * The TextInputLayout found under child_beca_edit_lay. bind checks it right after its Edit
     * partner, so if both ids are gone the error names the edit id.
     */
    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientChildBecaEditLay;

    /**
     * Container found under child_con_lay and bound as ConstraintLayout. If the layout used
     * another class here, the assignment in bind would throw ClassCastException instead of the
     * missing-view error.
     */
    @NonNull
    public final ConstraintLayout invoiceTrackingAdminAddEditRecipientChildConLay;

    /**
     * Found under child_dni_edit. Its partner, child_dni_edit_lay, is the next lookup in bind.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientChildDniEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientChildDniEditLay;

    /**
     * One of two ImageViews in the child group. The child_header_image id is looked up before
     * child_image.
     */
    @NonNull
    public final ImageView invoiceTrackingAdminAddEditRecipientChildHeaderImage;

    /**
     * Found under child_image, directly after the header image and before the last-name pairs.
     */
    @NonNull
    public final ImageView invoiceTrackingAdminAddEditRecipientChildImage;

    /**
     * The child last-name fields carry the digits 1 and 2 in both field and id, as in
     * child_last_name_1_edit. The guardian last-name pairs use LastName and LastNameSecond
     * instead.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientChildLastName1Edit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientChildLastName1EditLay;

    /**
     * Second child last-name edit, under child_last_name_2_edit. Its lookup follows
     * child_last_name_1_edit_lay.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientChildLastName2Edit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientChildLastName2EditLay;

    /**
     * A plain TextView rather than an input. Unlike ChildNameEdit, which sorts right after it, it
     * has no EditLay partner.
     */
    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientChildName;

    /**
     * The editable partner of ChildNameEditLay. Its text is read through getText, which returns an
     * Editable.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientChildNameEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientChildNameEditLay;

    /**
     * The connected views are five: icon, image, info, name and title, bound in that name order. A
     * missing icon stops bind before the other four are tried.
     */
    @NonNull
    public final ImageView invoiceTrackingAdminAddEditRecipientConnectedIcon;

    /**
     * An ImageView kept apart from ConnectedIcon. Both are required, and bind checks the icon
     * first.
     */
    @NonNull
    public final ImageView invoiceTrackingAdminAddEditRecipientConnectedImage;

    /**
     * One of three TextViews in the connected group, looked up after the two images.
     */
    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientConnectedInfo;

    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientConnectedName;

    /**
     * The last connected view to be looked up. It is reached only when icon, image, info and name
     * all exist.
     */
    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientConnectedTitle;

    /**
     * The only field typed as MaterialButton. The cancel and save fields use the plain Button
     * type, and dniButton is a bare View.
     */
    @NonNull
    public final MaterialButton invoiceTrackingAdminAddEditRecipientCopyButton;

    /**
     * The Guardian1 fields are ten Edit/EditLay pairs: address, Bic, city, country, Dni, Iban,
     * last name, second last name, name and zip code. Six more views make 26 in all: a container,
     * a header image, a payment type label, a radio group and two radio buttons.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1AddressEditLay;

    /**
     * Edit box under guardian1_bic_edit. Like every Edit field here it is a TextInputEditText, so
     * getText returns an Editable that the caller converts to a String.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1BicEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1BicEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1CityEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1CityEditLay;

    /**
     * Its id, guardian_1_con_lay, puts an underscore before the 1, while the edit ids around it
     * use guardian1_. A rename has to follow the id string in bind, not the field name.
     */
    @NonNull
    public final ConstraintLayout invoiceTrackingAdminAddEditRecipientGuardian1ConLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1CountryEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1DniEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1DniEditLay;

    /**
     * Its id is guardian_1_header_image, in the same underscore form as the container and unlike
     * the guardian1_ edit ids.
     */
    @NonNull
    public final ImageView invoiceTrackingAdminAddEditRecipientGuardian1HeaderImage;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay;

    /**
     * The second last-name edit, whose id ends in last_name_second_edit rather than carrying a
     * digit.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1NameEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay;

    /**
     * A TextView label for the payment type. It is as required as the inputs, so removing it alone
     * from the layout still makes bind throw.
     */
    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeLabel;

    /**
     * The RadioGroup for guardian1's payment type; the Periodic and Single buttons are separate
     * fields. bind does not check that those buttons sit inside this group, only that each id
     * exists somewhere below the root.
     */
    @NonNull
    public final RadioGroup invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup;

    @NonNull
    public final RadioButton invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton;

    @NonNull
    public final RadioButton invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEditLay;

    /**
     * The Guardian2 fields mirror the 26 Guardian1 fields one for one. They are looked up in the
     * same relative order, starting right after guardian1_zip_code_edit_lay.
     */
    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2AddressEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2BicEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2BicEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2CityEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2CityEditLay;

    /**
     * Id guardian_2_con_lay uses the same underscore-before-digit form as guardian_1_con_lay.
     */
    @NonNull
    public final ConstraintLayout invoiceTrackingAdminAddEditRecipientGuardian2ConLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2CountryEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2DniEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2DniEditLay;

    /**
     * Id guardian_2_header_image follows the underscore form of its guardian1 twin.
     */
    @NonNull
    public final ImageView invoiceTrackingAdminAddEditRecipientGuardian2HeaderImage;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEditLay;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2NameEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay;

    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeLabel;

    /**
     * The guardian2 payment type group. Like the guardian1 one, it is stored without reading its
     * checked state.
     */
    @NonNull
    public final RadioGroup invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup;

    @NonNull
    public final RadioButton invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton;

    @NonNull
    public final RadioButton invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton;

    @NonNull
    public final TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit;

    @NonNull
    public final TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEditLay;

    /**
     * Field and id both use the spelling guardin, as in guardin_1_label, so every reference to it
     * must use that exact form.
     */
    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientGuardin1Label;

    /**
     * Looked up under guardin_2_label, immediately after guardin_1_label.
     */
    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientGuardin2Label;

    /**
     * Three RadioButtons, radio1 to radio3, each paired with its own text view. No RadioGroup
     * field groups them in this class, and bind stores each one independently.
     */
    @NonNull
    public final RadioButton invoiceTrackingAdminAddEditRecipientRadio1;

    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientRadio1Text;

    @NonNull
    public final RadioButton invoiceTrackingAdminAddEditRecipientRadio2;

    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientRadio2Text;

    /**
     * radio3 is the only radio with a SubText view in addition to its Text view.
     */
    @NonNull
    public final RadioButton invoiceTrackingAdminAddEditRecipientRadio3;

    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientRadio3SubText;

    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientRadio3Text;

    /**
     * Settings container under settings_con_lay. Its label is both the next field and the next
     * lookup.
     */
    @NonNull
    public final ConstraintLayout invoiceTrackingAdminAddEditRecipientSettingsConLay;

    @NonNull
    public final TextView invoiceTrackingAdminAddEditRecipientSettingsLabel;

    /**
     * Bound as ConstraintLayout under edit_dialog_base_constraint_lay, one of the few ids without
     * the add_edit_recipient part.
     */
    @NonNull
    public final ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay;

    /**
     * Bound as ConstraintLayout under edit_dialog_top_lin_lay. If the layout used another class
     * there, the assignment in bind would throw ClassCastException.
     */
    @NonNull
    public final ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay;

    /**
     * Save button under edit_dialogs_save_btn, with dialogs in the plural, while the two container
     * ids just before it use edit_dialog in the singular.
     */
    @NonNull
    public final Button invoiceTrackingAdminEditDialogsSaveBtn;

    @NonNull
    public final TextView invoiceTrackingAdminEditDialogsTitle;

    /**
     * Its id, recipient_explaing_label, drops the add_edit part that most ids here carry. bind
     * looks it up after the dialog title.
     */
    @NonNull
    public final TextView invoiceTrackingAdminRecipientExplaingLabel;

    /**
     * Four card views, 7 to 10, are bound by their camelCase ids in the string order 10, 7, 8, 9,
     * which both bind and the constructor follow.
     */
    @NonNull
    public final MaterialCardView materialCardView10;

    @NonNull
    public final MaterialCardView materialCardView7;

    @NonNull
    public final MaterialCardView materialCardView8;

    @NonNull
    public final MaterialCardView materialCardView9;

    /**
     * The same object as rootView and as the result of getRoot. It is not looked up by id; bind
     * casts it from the root.
     */
    @NonNull
    public final MaterialCardView root;

    /**
     * The last lookup in bind, so a missing scrollView2 is found only after every other view has
     * been fetched.
     */
    @NonNull
    public final NestedScrollView scrollView2;

    private InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding(
            @NonNull MaterialCardView rootView,
            @NonNull SwitchMaterial autogiroSwitchVh1, @NonNull SwitchMaterial autogiroSwitchVh2,
            @NonNull Barrier connectBarrier, @NonNull Barrier connectedToBarrier,
            @NonNull ConstraintLayout constraintLayout10,
            @NonNull ConstraintLayout constraintLayout12,
            @NonNull ConstraintLayout constraintLayout13, @NonNull View dniButton,
            @NonNull Button invoiceTrackingAdminAddEditRecipientCancelBtn,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientChildBecaEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientChildBecaEditLay,
            @NonNull ConstraintLayout invoiceTrackingAdminAddEditRecipientChildConLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientChildDniEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientChildDniEditLay,
            @NonNull ImageView invoiceTrackingAdminAddEditRecipientChildHeaderImage,
            @NonNull ImageView invoiceTrackingAdminAddEditRecipientChildImage,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientChildLastName1Edit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientChildLastName1EditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientChildLastName2Edit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientChildLastName2EditLay,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientChildName,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientChildNameEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientChildNameEditLay,
            @NonNull ImageView invoiceTrackingAdminAddEditRecipientConnectedIcon,
            @NonNull ImageView invoiceTrackingAdminAddEditRecipientConnectedImage,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientConnectedInfo,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientConnectedName,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientConnectedTitle,
            @NonNull MaterialButton invoiceTrackingAdminAddEditRecipientCopyButton,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1AddressEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1BicEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1BicEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1CityEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1CityEditLay,
            @NonNull ConstraintLayout invoiceTrackingAdminAddEditRecipientGuardian1ConLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1CountryEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1DniEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1DniEditLay,
            @NonNull ImageView invoiceTrackingAdminAddEditRecipientGuardian1HeaderImage,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1NameEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeLabel,
            @NonNull RadioGroup invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup,
            @NonNull RadioButton invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton,
            @NonNull RadioButton invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2AddressEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2BicEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2BicEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2CityEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2CityEditLay,
            @NonNull ConstraintLayout invoiceTrackingAdminAddEditRecipientGuardian2ConLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2CountryEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2DniEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2DniEditLay,
            @NonNull ImageView invoiceTrackingAdminAddEditRecipientGuardian2HeaderImage,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEditLay,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2NameEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeLabel,
            @NonNull RadioGroup invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup,
            @NonNull RadioButton invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton,
            @NonNull RadioButton invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton,
            @NonNull TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit,
            @NonNull TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEditLay,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientGuardin1Label,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientGuardin2Label,
            @NonNull RadioButton invoiceTrackingAdminAddEditRecipientRadio1,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientRadio1Text,
            @NonNull RadioButton invoiceTrackingAdminAddEditRecipientRadio2,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientRadio2Text,
            @NonNull RadioButton invoiceTrackingAdminAddEditRecipientRadio3,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientRadio3SubText,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientRadio3Text,
            @NonNull ConstraintLayout invoiceTrackingAdminAddEditRecipientSettingsConLay,
            @NonNull TextView invoiceTrackingAdminAddEditRecipientSettingsLabel,
            @NonNull ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay,
            @NonNull ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay,
            @NonNull Button invoiceTrackingAdminEditDialogsSaveBtn,
            @NonNull TextView invoiceTrackingAdminEditDialogsTitle,
            @NonNull TextView invoiceTrackingAdminRecipientExplaingLabel,
            @NonNull MaterialCardView materialCardView10,
            @NonNull MaterialCardView materialCardView7,
            @NonNull MaterialCardView materialCardView8,
            @NonNull MaterialCardView materialCardView9, @NonNull MaterialCardView root,
            @NonNull NestedScrollView scrollView2) {
        // rootView is stored apart from root, although bind passes the same instance for both.
        this.rootView = rootView;
        this.autogiroSwitchVh1 = autogiroSwitchVh1;
        this.autogiroSwitchVh2 = autogiroSwitchVh2;
        this.connectBarrier = connectBarrier;
        this.connectedToBarrier = connectedToBarrier;
        this.constraintLayout10 = constraintLayout10;
        this.constraintLayout12 = constraintLayout12;
        this.constraintLayout13 = constraintLayout13;
        this.dniButton = dniButton;
        // Each assignment copies the reference only. The binding never replaces these views, so it
        // reflects whatever state the views have when read.
        this.invoiceTrackingAdminAddEditRecipientCancelBtn =
                invoiceTrackingAdminAddEditRecipientCancelBtn;
        this.invoiceTrackingAdminAddEditRecipientChildBecaEdit =
                invoiceTrackingAdminAddEditRecipientChildBecaEdit;
        this.invoiceTrackingAdminAddEditRecipientChildBecaEditLay =
                invoiceTrackingAdminAddEditRecipientChildBecaEditLay;
        this.invoiceTrackingAdminAddEditRecipientChildConLay =
                invoiceTrackingAdminAddEditRecipientChildConLay;
        this.invoiceTrackingAdminAddEditRecipientChildDniEdit =
                invoiceTrackingAdminAddEditRecipientChildDniEdit;
        this.invoiceTrackingAdminAddEditRecipientChildDniEditLay =
                invoiceTrackingAdminAddEditRecipientChildDniEditLay;
        this.invoiceTrackingAdminAddEditRecipientChildHeaderImage =
                invoiceTrackingAdminAddEditRecipientChildHeaderImage;
        this.invoiceTrackingAdminAddEditRecipientChildImage =
                invoiceTrackingAdminAddEditRecipientChildImage;
        this.invoiceTrackingAdminAddEditRecipientChildLastName1Edit =
                invoiceTrackingAdminAddEditRecipientChildLastName1Edit;
        this.invoiceTrackingAdminAddEditRecipientChildLastName1EditLay =
                invoiceTrackingAdminAddEditRecipientChildLastName1EditLay;
        this.invoiceTrackingAdminAddEditRecipientChildLastName2Edit =
                invoiceTrackingAdminAddEditRecipientChildLastName2Edit;
        this.invoiceTrackingAdminAddEditRecipientChildLastName2EditLay =
                invoiceTrackingAdminAddEditRecipientChildLastName2EditLay;
        this.invoiceTrackingAdminAddEditRecipientChildName =
                invoiceTrackingAdminAddEditRecipientChildName;
        this.invoiceTrackingAdminAddEditRecipientChildNameEdit =
                invoiceTrackingAdminAddEditRecipientChildNameEdit;
        this.invoiceTrackingAdminAddEditRecipientChildNameEditLay =
                invoiceTrackingAdminAddEditRecipientChildNameEditLay;
        this.invoiceTrackingAdminAddEditRecipientConnectedIcon =
                invoiceTrackingAdminAddEditRecipientConnectedIcon;
        this.invoiceTrackingAdminAddEditRecipientConnectedImage =
                invoiceTrackingAdminAddEditRecipientConnectedImage;
        this.invoiceTrackingAdminAddEditRecipientConnectedInfo =
                invoiceTrackingAdminAddEditRecipientConnectedInfo;
        this.invoiceTrackingAdminAddEditRecipientConnectedName =
                invoiceTrackingAdminAddEditRecipientConnectedName;
        this.invoiceTrackingAdminAddEditRecipientConnectedTitle =
                invoiceTrackingAdminAddEditRecipientConnectedTitle;
        this.invoiceTrackingAdminAddEditRecipientCopyButton =
                invoiceTrackingAdminAddEditRecipientCopyButton;
        this.invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1AddressEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1AddressEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1BicEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1BicEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1BicEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1BicEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1CityEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1CityEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1CityEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1CityEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1ConLay =
                invoiceTrackingAdminAddEditRecipientGuardian1ConLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1CountryEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1CountryEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1DniEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1DniEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1DniEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1DniEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1HeaderImage =
                invoiceTrackingAdminAddEditRecipientGuardian1HeaderImage;
        this.invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1NameEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1NameEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeLabel =
                invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeLabel;
        this.invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup =
                invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup;
        this.invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton =
                invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton;
        this.invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton =
                invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton;
        this.invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit =
                invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2AddressEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2AddressEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2BicEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2BicEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2BicEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2BicEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2CityEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2CityEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2CityEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2CityEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2ConLay =
                invoiceTrackingAdminAddEditRecipientGuardian2ConLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2CountryEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2CountryEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2DniEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2DniEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2DniEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2DniEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2HeaderImage =
                invoiceTrackingAdminAddEditRecipientGuardian2HeaderImage;
        this.invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2NameEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2NameEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeLabel =
                invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeLabel;
        this.invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup =
                invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup;
        this.invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton =
                invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton;
        this.invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton =
                invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton;
        this.invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit =
                invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit;
        this.invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEditLay =
                invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEditLay;
        this.invoiceTrackingAdminAddEditRecipientGuardin1Label =
                invoiceTrackingAdminAddEditRecipientGuardin1Label;
        this.invoiceTrackingAdminAddEditRecipientGuardin2Label =
                invoiceTrackingAdminAddEditRecipientGuardin2Label;
        this.invoiceTrackingAdminAddEditRecipientRadio1 =
                invoiceTrackingAdminAddEditRecipientRadio1;
        this.invoiceTrackingAdminAddEditRecipientRadio1Text =
                invoiceTrackingAdminAddEditRecipientRadio1Text;
        this.invoiceTrackingAdminAddEditRecipientRadio2 =
                invoiceTrackingAdminAddEditRecipientRadio2;
        this.invoiceTrackingAdminAddEditRecipientRadio2Text =
                invoiceTrackingAdminAddEditRecipientRadio2Text;
        this.invoiceTrackingAdminAddEditRecipientRadio3 =
                invoiceTrackingAdminAddEditRecipientRadio3;
        this.invoiceTrackingAdminAddEditRecipientRadio3SubText =
                invoiceTrackingAdminAddEditRecipientRadio3SubText;
        this.invoiceTrackingAdminAddEditRecipientRadio3Text =
                invoiceTrackingAdminAddEditRecipientRadio3Text;
        this.invoiceTrackingAdminAddEditRecipientSettingsConLay =
                invoiceTrackingAdminAddEditRecipientSettingsConLay;
        this.invoiceTrackingAdminAddEditRecipientSettingsLabel =
                invoiceTrackingAdminAddEditRecipientSettingsLabel;
        this.invoiceTrackingAdminEditDialogBaseConstraintLay =
                invoiceTrackingAdminEditDialogBaseConstraintLay;
        this.invoiceTrackingAdminEditDialogTopLinLay =
                invoiceTrackingAdminEditDialogTopLinLay;
        this.invoiceTrackingAdminEditDialogsSaveBtn =
                invoiceTrackingAdminEditDialogsSaveBtn;
        this.invoiceTrackingAdminEditDialogsTitle =
                invoiceTrackingAdminEditDialogsTitle;
        this.invoiceTrackingAdminRecipientExplaingLabel =
                invoiceTrackingAdminRecipientExplaingLabel;
        this.materialCardView10 = materialCardView10;
        this.materialCardView7 = materialCardView7;
        this.materialCardView8 = materialCardView8;
        this.materialCardView9 = materialCardView9;
        // root and rootView get the same instance from bind, so either field reaches the top card.
        this.root = root;
        this.scrollView2 = scrollView2;
    }

    /**
     * Returns the stored top view without any lookup. The return type narrows the View declared by
     * ViewBinding to MaterialCardView, which the cast in bind makes hold.
     */
    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params taken from a parent and is
     * attached nowhere. The caller must place the returned root itself.
     */
    @NonNull
    public static InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. parent may be null only when attachToParent is false,
     * because the attach branch calls parent.addView without a null check.
     */
    @NonNull
    public static InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachToRoot, so the inflater returns the layout's own top view
        // rather than parent. A non-null parent still supplies the layout params that top view is
        // given.
        View root = inflater.inflate(
                R.layout.invoice_tracking_admin_add_edit_recipient_info_dialog_fragment, parent,
                false);
        // Attaching by hand after inflation keeps root pointing at the inflated view, which bind
        // needs. With attachToParent true and a null parent, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so when an id is missing the view may already have been
        // added to parent by the time bind throws.
        return bind(root);
    }

    /**
     * Resolves every required view below rootView and builds the binding, or throws if any one is
     * missing. rootView must be this layout's top view and a MaterialCardView, because it is cast
     * rather than looked up.
     */
    @NonNull
    public static InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding bind(
            @NonNull View rootView) {
        // Each lookup stores its id first, so the first missing view can be reported by name.
        int id;
        // Any break missingId jumps past the constructor call to the error code after the block,
        // with id still holding the constant that failed. One shared exit serves every check.
        missingId: {
            // id is assigned before each lookup, never after, so on failure it names the view
            // being searched for, not the last view found.
            id = R.id.autogiro_switch_vh1;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, and returns the first match. Its generic return is cast to
            // SwitchMaterial at this assignment, so a view of another class under this id throws
            // ClassCastException rather than the missing-view error.
            SwitchMaterial autogiroSwitchVh1 = ViewBindings.findChildViewById(rootView, id);
            // Null means no view with this id exists below the root. No later lookup runs after
            // the first miss.
            if (autogiroSwitchVh1 == null) {
                break missingId;
            }

            id = R.id.autogiro_switch_vh2;
            SwitchMaterial autogiroSwitchVh2 = ViewBindings.findChildViewById(rootView, id);
            if (autogiroSwitchVh2 == null) {
                break missingId;
            }

            // Worked example: if every view exists except connect_barrier, the two switch lookups
            // succeed, id becomes connect_barrier's constant, and the lookup returns null. The
            // break then leads to a message made of the prefix plus the full resource name of
            // connect_barrier.
            id = R.id.connect_barrier;
            Barrier connectBarrier = ViewBindings.findChildViewById(rootView, id);
            if (connectBarrier == null) {
                break missingId;
            }

            id = R.id.connected_to_barrier;
            Barrier connectedToBarrier = ViewBindings.findChildViewById(rootView, id);
            if (connectedToBarrier == null) {
                break missingId;
            }

            // The camelCase container ids are checked in the order 10, 12, 13. A missing
            // constraintLayout12 is reported even when constraintLayout13 is also gone.
            id = R.id.constraintLayout10;
            ConstraintLayout constraintLayout10 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout10 == null) {
                break missingId;
            }

            id = R.id.constraintLayout12;
            ConstraintLayout constraintLayout12 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout12 == null) {
                break missingId;
            }

            id = R.id.constraintLayout13;
            ConstraintLayout constraintLayout13 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout13 == null) {
                break missingId;
            }

            // Its local is typed View, so a view of any class under dni_button passes the cast.
            // Only its absence can fail here.
            id = R.id.dni_button;
            View dniButton = ViewBindings.findChildViewById(rootView, id);
            if (dniButton == null) {
                break missingId;
            }

            // The next run of ids shares the invoice_tracking_admin_add_edit_recipient_ prefix.
            // Lookups follow field-name order, so the order of checks matches the constructor's
            // argument order.
            id = R.id.invoice_tracking_admin_add_edit_recipient_cancel_btn;
            Button invoiceTrackingAdminAddEditRecipientCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientCancelBtn == null) {
                break missingId;
            }

            // Throughout bind, each Edit id is checked before its _lay partner, so when a whole
            // pair is removed from the layout the error names the edit box.
            id = R.id.invoice_tracking_admin_add_edit_recipient_child_beca_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientChildBecaEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildBecaEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_beca_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientChildBecaEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildBecaEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_con_lay;
            ConstraintLayout invoiceTrackingAdminAddEditRecipientChildConLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildConLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_dni_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientChildDniEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildDniEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_dni_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientChildDniEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildDniEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_header_image;
            ImageView invoiceTrackingAdminAddEditRecipientChildHeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildHeaderImage == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_image;
            ImageView invoiceTrackingAdminAddEditRecipientChildImage = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildImage == null) {
                break missingId;
            }

            // Child last-name ids put an underscore before the digit, as in last_name_1_edit.
            // Guardian ids put the digit straight after guardian, with no underscore.
            id = R.id.invoice_tracking_admin_add_edit_recipient_child_last_name_1_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientChildLastName1Edit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildLastName1Edit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_last_name_1_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientChildLastName1EditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildLastName1EditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_last_name_2_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientChildLastName2Edit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildLastName2Edit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_last_name_2_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientChildLastName2EditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildLastName2EditLay == null) {
                break missingId;
            }

            // A TextView, not an edit box. It sits between child_last_name_2_edit_lay and
            // child_name_edit because the order is by name.
            id = R.id.invoice_tracking_admin_add_edit_recipient_child_name;
            TextView invoiceTrackingAdminAddEditRecipientChildName = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildName == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_name_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientChildNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildNameEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_child_name_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientChildNameEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientChildNameEditLay == null) {
                break missingId;
            }

            // Five connected_ views come in a row. A missing connected_icon stops bind before the
            // image, info, name and title are tried.
            id = R.id.invoice_tracking_admin_add_edit_recipient_connected_icon;
            ImageView invoiceTrackingAdminAddEditRecipientConnectedIcon = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientConnectedIcon == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_connected_image;
            ImageView invoiceTrackingAdminAddEditRecipientConnectedImage = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientConnectedImage == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_connected_info;
            TextView invoiceTrackingAdminAddEditRecipientConnectedInfo = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientConnectedInfo == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_connected_name;
            TextView invoiceTrackingAdminAddEditRecipientConnectedName = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientConnectedName == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_connected_title;
            TextView invoiceTrackingAdminAddEditRecipientConnectedTitle = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientConnectedTitle == null) {
                break missingId;
            }

            // Looked up as MaterialButton. If the view created under this id is not a
            // MaterialButton, this assignment throws ClassCastException instead of the
            // missing-view error.
            id = R.id.invoice_tracking_admin_add_edit_recipient_copy_button;
            MaterialButton invoiceTrackingAdminAddEditRecipientCopyButton = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientCopyButton == null) {
                break missingId;
            }

            // Start of the guardian1 run. It holds ten Edit/EditLay pairs plus the container,
            // header image, payment type label, radio group and two radio buttons, all bound in
            // name order.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_address_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_address_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1AddressEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1AddressEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_bic_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1BicEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1BicEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_bic_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1BicEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1BicEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_city_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1CityEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1CityEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_city_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1CityEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1CityEditLay == null) {
                break missingId;
            }

            // Id guardian_1_con_lay falls between the city and country pairs because bind follows
            // field-name order, not id order.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian_1_con_lay;
            ConstraintLayout invoiceTrackingAdminAddEditRecipientGuardian1ConLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1ConLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_country_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_country_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1CountryEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1CountryEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_dni_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1DniEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1DniEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_dni_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1DniEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1DniEditLay == null) {
                break missingId;
            }

            // guardian_1_header_image is the other guardian1 id in the underscore form. It sits
            // between the Dni and Iban pairs by field name.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian_1_header_image;
            ImageView invoiceTrackingAdminAddEditRecipientGuardian1HeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1HeaderImage == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_iban_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_iban_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_last_name_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_last_name_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay == null) {
                break missingId;
            }

            // The second last-name pair uses last_name_second rather than a digit, unlike the
            // child ids last_name_1 and last_name_2.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_last_name_second_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_last_name_second_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_name_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1NameEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1NameEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_name_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay == null) {
                break missingId;
            }

            // The label, group and two buttons for the payment type are four separate required
            // ids. Each one missing fails bind on its own.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_payment_type_label;
            TextView invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeLabel == null) {
                break missingId;
            }

            // Bound as RadioGroup. bind reads no checked state and only stores the reference.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_payment_type_radio_group;
            RadioGroup invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup == null) {
                break missingId;
            }

            // Periodic is checked before single, following alphabetical field order. Both buttons
            // are found from the root, not from inside the group.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_periodic_radio_button;
            RadioButton invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_single_radio_button;
            RadioButton invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_zip_code_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian1_zip_code_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEditLay == null) {
                break missingId;
            }

            // Start of the guardian2 run, with the same 26 kinds of view as guardian1 in the same
            // order. A failure names a guardian2 id, which shows which half of the form lacks
            // views.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_address_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_address_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2AddressEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2AddressEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_bic_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2BicEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2BicEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_bic_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2BicEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2BicEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_city_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2CityEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2CityEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_city_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2CityEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2CityEditLay == null) {
                break missingId;
            }

            // guardian_2_con_lay has the same underscore form as guardian_1_con_lay and falls
            // between the city and country pairs in the same way.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian_2_con_lay;
            ConstraintLayout invoiceTrackingAdminAddEditRecipientGuardian2ConLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2ConLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_country_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_country_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2CountryEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2CountryEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_dni_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2DniEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2DniEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_dni_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2DniEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2DniEditLay == null) {
                break missingId;
            }

            // guardian_2_header_image is checked between the Dni and Iban pairs, matching its
            // guardian1 twin.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian_2_header_image;
            ImageView invoiceTrackingAdminAddEditRecipientGuardian2HeaderImage = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2HeaderImage == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_iban_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_iban_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_last_name_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_last_name_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay == null) {
                break missingId;
            }

            // The guardian2 second last-name pair, named last_name_second like guardian1's.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_last_name_second_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_last_name_second_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_name_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2NameEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2NameEdit == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_name_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_payment_type_label;
            TextView invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeLabel == null) {
                break missingId;
            }

            // The guardian2 payment type group is stored without its checked state being read, as
            // with guardian1.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_payment_type_radio_group;
            RadioGroup invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_periodic_radio_button;
            RadioButton invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_single_radio_button;
            RadioButton invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_zip_code_edit;
            TextInputEditText invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit == null) {
                break missingId;
            }

            // The last guardian2 lookup. It is reached only when all 26 guardian1 views and the
            // other 25 guardian2 views were found.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardian2_zip_code_edit_lay;
            TextInputLayout invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEditLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEditLay == null) {
                break missingId;
            }

            // Both label ids use the guardin spelling with an underscore before the digit. They
            // are checked after all guardian2 lookups.
            id = R.id.invoice_tracking_admin_add_edit_recipient_guardin_1_label;
            TextView invoiceTrackingAdminAddEditRecipientGuardin1Label = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardin1Label == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_guardin_2_label;
            TextView invoiceTrackingAdminAddEditRecipientGuardin2Label = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientGuardin2Label == null) {
                break missingId;
            }

            // radio1, radio2 and radio3 are looked up as standalone RadioButtons, each followed by
            // its text view. Nothing in bind ties them to a RadioGroup.
            id = R.id.invoice_tracking_admin_add_edit_recipient_radio1;
            RadioButton invoiceTrackingAdminAddEditRecipientRadio1 = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientRadio1 == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_radio1_text;
            TextView invoiceTrackingAdminAddEditRecipientRadio1Text = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientRadio1Text == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_radio2;
            RadioButton invoiceTrackingAdminAddEditRecipientRadio2 = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientRadio2 == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_radio2_text;
            TextView invoiceTrackingAdminAddEditRecipientRadio2Text = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientRadio2Text == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_radio3;
            RadioButton invoiceTrackingAdminAddEditRecipientRadio3 = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientRadio3 == null) {
                break missingId;
            }

            // radio3 has a sub_text id as well as a text id, and the sub_text lookup comes first
            // in name order.
            id = R.id.invoice_tracking_admin_add_edit_recipient_radio3_sub_text;
            TextView invoiceTrackingAdminAddEditRecipientRadio3SubText = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientRadio3SubText == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_radio3_text;
            TextView invoiceTrackingAdminAddEditRecipientRadio3Text = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientRadio3Text == null) {
                break missingId;
            }

            // The settings container, followed by its label.
            id = R.id.invoice_tracking_admin_add_edit_recipient_settings_con_lay;
            ConstraintLayout invoiceTrackingAdminAddEditRecipientSettingsConLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientSettingsConLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_add_edit_recipient_settings_label;
            TextView invoiceTrackingAdminAddEditRecipientSettingsLabel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminAddEditRecipientSettingsLabel == null) {
                break missingId;
            }

            // The next four ids drop add_edit_recipient: edit_dialog_base_constraint_lay,
            // edit_dialog_top_lin_lay, edit_dialogs_save_btn and edit_dialogs_title.
            id = R.id.invoice_tracking_admin_edit_dialog_base_constraint_lay;
            ConstraintLayout invoiceTrackingAdminEditDialogBaseConstraintLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminEditDialogBaseConstraintLay == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_edit_dialog_top_lin_lay;
            ConstraintLayout invoiceTrackingAdminEditDialogTopLinLay = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminEditDialogTopLinLay == null) {
                break missingId;
            }

            // dialogs_save_btn and dialogs_title use the plural dialogs, unlike the two
            // edit_dialog container ids just before them.
            id = R.id.invoice_tracking_admin_edit_dialogs_save_btn;
            Button invoiceTrackingAdminEditDialogsSaveBtn = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminEditDialogsSaveBtn == null) {
                break missingId;
            }

            id = R.id.invoice_tracking_admin_edit_dialogs_title;
            TextView invoiceTrackingAdminEditDialogsTitle = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminEditDialogsTitle == null) {
                break missingId;
            }

            // recipient_explaing_label lacks the add_edit part, and the id must keep this exact
            // spelling to resolve.
            id = R.id.invoice_tracking_admin_recipient_explaing_label;
            TextView invoiceTrackingAdminRecipientExplaingLabel = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTrackingAdminRecipientExplaingLabel == null) {
                break missingId;
            }

            // The four card ids keep camelCase and are checked in the order 10, 7, 8, 9, the
            // string order of their names.
            id = R.id.materialCardView10;
            MaterialCardView materialCardView10 = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView10 == null) {
                break missingId;
            }

            id = R.id.materialCardView7;
            MaterialCardView materialCardView7 = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView7 == null) {
                break missingId;
            }

            id = R.id.materialCardView8;
            MaterialCardView materialCardView8 = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView8 == null) {
                break missingId;
            }

            id = R.id.materialCardView9;
            MaterialCardView materialCardView9 = ViewBindings.findChildViewById(rootView, id);
            if (materialCardView9 == null) {
                break missingId;
            }

            // The root is cast, not looked up, because findChildViewById only searches below
            // rootView. If rootView is not a MaterialCardView this throws ClassCastException
            // rather than the missing-view exception, and only after all earlier lookups passed.
            // id is left unchanged here, since no break follows the cast.
            MaterialCardView root = (MaterialCardView) rootView;

            // scrollView2 comes after the root cast only because root sorts before it by name. It
            // is the last id that can fail.
            id = R.id.scrollView2;
            NestedScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
            if (scrollView2 == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null. rootView is cast again for
            // the first argument, so rootView and root get one instance.
            return new InvoiceTrackingAdminAddEditRecipientInfoDialogFragmentBinding(
                    (MaterialCardView) rootView, autogiroSwitchVh1, autogiroSwitchVh2,
                    connectBarrier, connectedToBarrier, constraintLayout10, constraintLayout12,
                    constraintLayout13, dniButton, invoiceTrackingAdminAddEditRecipientCancelBtn,
                    invoiceTrackingAdminAddEditRecipientChildBecaEdit,
                    invoiceTrackingAdminAddEditRecipientChildBecaEditLay,
                    invoiceTrackingAdminAddEditRecipientChildConLay,
                    invoiceTrackingAdminAddEditRecipientChildDniEdit,
                    invoiceTrackingAdminAddEditRecipientChildDniEditLay,
                    invoiceTrackingAdminAddEditRecipientChildHeaderImage,
                    invoiceTrackingAdminAddEditRecipientChildImage,
                    invoiceTrackingAdminAddEditRecipientChildLastName1Edit,
                    invoiceTrackingAdminAddEditRecipientChildLastName1EditLay,
                    invoiceTrackingAdminAddEditRecipientChildLastName2Edit,
                    invoiceTrackingAdminAddEditRecipientChildLastName2EditLay,
                    invoiceTrackingAdminAddEditRecipientChildName,
                    invoiceTrackingAdminAddEditRecipientChildNameEdit,
                    invoiceTrackingAdminAddEditRecipientChildNameEditLay,
                    invoiceTrackingAdminAddEditRecipientConnectedIcon,
                    invoiceTrackingAdminAddEditRecipientConnectedImage,
                    invoiceTrackingAdminAddEditRecipientConnectedInfo,
                    invoiceTrackingAdminAddEditRecipientConnectedName,
                    invoiceTrackingAdminAddEditRecipientConnectedTitle,
                    invoiceTrackingAdminAddEditRecipientCopyButton,
                    invoiceTrackingAdminAddEditRecipientGuardian1AddressEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1AddressEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1BicEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1BicEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1CityEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1CityEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1ConLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1CountryEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1CountryEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1DniEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1DniEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1HeaderImage,
                    invoiceTrackingAdminAddEditRecipientGuardian1IbanEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1IbanEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1LastNameEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1LastNameEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1LastNameSecondEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1NameEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1NameEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeLabel,
                    invoiceTrackingAdminAddEditRecipientGuardian1PaymentTypeRadioGroup,
                    invoiceTrackingAdminAddEditRecipientGuardian1PeriodicRadioButton,
                    invoiceTrackingAdminAddEditRecipientGuardian1SingleRadioButton,
                    invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian1ZipCodeEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2AddressEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2AddressEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2BicEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2BicEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2CityEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2CityEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2ConLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2CountryEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2CountryEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2DniEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2DniEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2HeaderImage,
                    invoiceTrackingAdminAddEditRecipientGuardian2IbanEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2IbanEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2LastNameEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2LastNameEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2LastNameSecondEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2NameEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2NameEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeLabel,
                    invoiceTrackingAdminAddEditRecipientGuardian2PaymentTypeRadioGroup,
                    invoiceTrackingAdminAddEditRecipientGuardian2PeriodicRadioButton,
                    invoiceTrackingAdminAddEditRecipientGuardian2SingleRadioButton,
                    invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEdit,
                    invoiceTrackingAdminAddEditRecipientGuardian2ZipCodeEditLay,
                    invoiceTrackingAdminAddEditRecipientGuardin1Label,
                    invoiceTrackingAdminAddEditRecipientGuardin2Label,
                    invoiceTrackingAdminAddEditRecipientRadio1,
                    invoiceTrackingAdminAddEditRecipientRadio1Text,
                    invoiceTrackingAdminAddEditRecipientRadio2,
                    invoiceTrackingAdminAddEditRecipientRadio2Text,
                    invoiceTrackingAdminAddEditRecipientRadio3,
                    invoiceTrackingAdminAddEditRecipientRadio3SubText,
                    invoiceTrackingAdminAddEditRecipientRadio3Text,
                    invoiceTrackingAdminAddEditRecipientSettingsConLay,
                    invoiceTrackingAdminAddEditRecipientSettingsLabel,
                    invoiceTrackingAdminEditDialogBaseConstraintLay,
                    invoiceTrackingAdminEditDialogTopLinLay, invoiceTrackingAdminEditDialogsSaveBtn,
                    invoiceTrackingAdminEditDialogsTitle, invoiceTrackingAdminRecipientExplaingLabel,
                    materialCardView10, materialCardView7, materialCardView8, materialCardView9,
                    root, scrollView2);
        }
        // Runs only after a break. getResourceName turns the failing id into its full name in
        // package:type/entry form, and it throws Resources.NotFoundException instead if these
        // resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is a NullPointerException whose message is the fixed prefix joined to the
        // resource name by concat. For example, a missing scroll view gives that prefix followed
        // by a name ending in id/scrollView2.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
