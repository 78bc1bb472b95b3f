/*
 * Holds typed references to the views of the fragment_invoice_tracking_admin layout, so callers
 * can reach them without their own findViewById calls. Both inflate overloads build the view tree
 * and hand its root to bind. bind looks up each view by id, throws a NullPointerException naming
 * the first required view it cannot find, and otherwise passes every reference to the private
 * constructor. The binding keeps no state beyond these final fields, and getRoot returns the
 * tree's top-level ConstraintLayout, which a fragment or activity then shows.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import custom.EmptyResultView;

import se.weltalor.android.tyra.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so a
 * binding always points at one view tree for its whole life. Inflating the layout again means
 * building a new binding, because the old one keeps referencing the old views.
 */
public final class FragmentInvoiceTrackingAdminBinding implements ViewBinding {
  /**
   * Private handle on the layout's top-level view, exposed only through getRoot. bind passes the
   * same cast object here and to the public root field, so rootView and root always refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView articleDetails;

  @NonNull
  public final TextInputLayout bicLayout;

  @NonNull
  public final ConstraintLayout childRecipients;

  @NonNull
  public final ConstraintLayout constraintLayout8;

  @NonNull
  public final ConstraintLayout constraintLayout9;

  @NonNull
  public final MaterialButton create233Rapport;

  @NonNull
  public final MaterialButton createRemesasButton;

  @NonNull
  public final ImageView deleteSchoolLogoIcon;

  /**
   * The only field that may be null: bind looks it up without a break, so a layout that lacks
   * iban_bic_cif_barrier still binds. Any caller using it must check for null first, unlike every
   * other field here.
   */
  @Nullable
  public final Barrier ibanBicCifBarrier;

  @NonNull
  public final TextInputLayout ibanLayout;

  @NonNull
  public final TextInputLayout invoiceBottomText;

  @NonNull
  public final TextInputEditText invoiceBottomTextInput;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminBic;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminCif;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminCity;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminCountry;

  /**
   * As a ConstraintLayout Group, setting visibility on this object applies it to each view the
   * Group references in the layout. That makes it a single switch for those views, rather than one
   * call per view.
   */
  @NonNull
  public final Group invoiceTrackingAdminEmptyArticlesGroup;

  @NonNull
  public final ImageView invoiceTrackingAdminEmptyArticlesImageView;

  @NonNull
  public final TextView invoiceTrackingAdminEmptyArticlesLabel;

  @NonNull
  public final Button invoiceTrackingAdminOrgAddArticles;

  @NonNull
  public final RecyclerView invoiceTrackingAdminOrgArticleRecyclerView;

  @NonNull
  public final Button invoiceTrackingAdminOrgEditButton;

  @NonNull
  public final FloatingActionButton invoiceTrackingAdminOrgFabButton;

  /**
   * Another ConstraintLayout Group, so changing its visibility shows or hides its referenced views
   * together. Which views it references is set in the layout, not in this class.
   */
  @NonNull
  public final Group invoiceTrackingAdminOrgGroup;

  @NonNull
  public final ProgressBar invoiceTrackingAdminOrgInfoWheel;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminOrgName;

  @NonNull
  public final TextView invoiceTrackingAdminOrgSubTitle;

  @NonNull
  public final TextView invoiceTrackingAdminOrgSubTitle2;

  @NonNull
  public final TextView invoiceTrackingAdminOrgSubTitle3;

  @NonNull
  public final TabLayout invoiceTrackingAdminOrgTabLayout;

  @NonNull
  public final TextView invoiceTrackingAdminOrgTitle;

  @NonNull
  public final ProgressBar invoiceTrackingAdminOrgWheel;

  @NonNull
  public final EmptyResultView invoiceTrackingAdminRecipientEmptyView;

  @NonNull
  public final RecyclerView invoiceTrackingAdminRecipientsRecyclerView;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminSchoolIban;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminSchoolId;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminStreet;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminStreetNr;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminTax;

  @NonNull
  public final TextInputEditText invoiceTrackingAdminZipCode;

  @NonNull
  public final TextView logoLabel;

  @NonNull
  public final MaterialCardView paymentDetails;

  /**
   * A ConstraintLayout Flow helper: it lays out the views it references in the layout but draws
   * nothing itself. Its position comes from the layout constraints.
   */
  @NonNull
  public final Flow rapportButtonFlow;

  @NonNull
  public final ConstraintLayout reportHeader;

  @NonNull
  public final MaterialCardView reportsHolder;

  /**
   * Public alias of the top-level view. bind casts rootView to ConstraintLayout and passes it as
   * both the first and the root constructor argument, so this equals getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Button saveSchoolInfoButton;

  @NonNull
  public final NestedScrollView schoolDetailHolder;

  @NonNull
  public final ImageView schoolLogo;

  @NonNull
  public final MaterialCardView schoolLogoHolder;

  @NonNull
  public final ProgressBar schoolLogoProgress;

  @NonNull
  public final TextInputLayout textInputLayout11;

  @NonNull
  public final TextInputLayout textInputLayout12;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputLayout textInputLayout5;

  @NonNull
  public final TextInputLayout textInputLayout6;

  @NonNull
  public final TextInputLayout textInputLayout7;

  @NonNull
  public final TextInputLayout textInputLayout8;

  /**
   * Stores the references exactly as given and checks none of them. The NonNull annotations are
   * not enforced at runtime, so the no-null guarantee of every field except ibanBicCifBarrier
   * comes from bind, which is the only caller in this class.
   */
  private FragmentInvoiceTrackingAdminBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView articleDetails, @NonNull TextInputLayout bicLayout,
      @NonNull ConstraintLayout childRecipients, @NonNull ConstraintLayout constraintLayout8,
      @NonNull ConstraintLayout constraintLayout9, @NonNull MaterialButton create233Rapport,
      @NonNull MaterialButton createRemesasButton, @NonNull ImageView deleteSchoolLogoIcon,
      @Nullable Barrier ibanBicCifBarrier, @NonNull TextInputLayout ibanLayout,
      @NonNull TextInputLayout invoiceBottomText,
      @NonNull TextInputEditText invoiceBottomTextInput,
      @NonNull TextInputEditText invoiceTrackingAdminBic,
      @NonNull TextInputEditText invoiceTrackingAdminCif,
      @NonNull TextInputEditText invoiceTrackingAdminCity,
      @NonNull TextInputEditText invoiceTrackingAdminCountry,
      @NonNull Group invoiceTrackingAdminEmptyArticlesGroup,
      @NonNull ImageView invoiceTrackingAdminEmptyArticlesImageView,
      @NonNull TextView invoiceTrackingAdminEmptyArticlesLabel,
      @NonNull Button invoiceTrackingAdminOrgAddArticles,
      @NonNull RecyclerView invoiceTrackingAdminOrgArticleRecyclerView,
      @NonNull Button invoiceTrackingAdminOrgEditButton,
      @NonNull FloatingActionButton invoiceTrackingAdminOrgFabButton,
      @NonNull Group invoiceTrackingAdminOrgGroup,
      @NonNull ProgressBar invoiceTrackingAdminOrgInfoWheel,
      @NonNull TextInputEditText invoiceTrackingAdminOrgName,
      @NonNull TextView invoiceTrackingAdminOrgSubTitle,
      @NonNull TextView invoiceTrackingAdminOrgSubTitle2,
      @NonNull TextView invoiceTrackingAdminOrgSubTitle3,
      @NonNull TabLayout invoiceTrackingAdminOrgTabLayout,
      @NonNull TextView invoiceTrackingAdminOrgTitle,
      @NonNull ProgressBar invoiceTrackingAdminOrgWheel,
      @NonNull EmptyResultView invoiceTrackingAdminRecipientEmptyView,
      @NonNull RecyclerView invoiceTrackingAdminRecipientsRecyclerView,
      @NonNull TextInputEditText invoiceTrackingAdminSchoolIban,
      @NonNull TextInputEditText invoiceTrackingAdminSchoolId,
      @NonNull TextInputEditText invoiceTrackingAdminStreet,
      @NonNull TextInputEditText invoiceTrackingAdminStreetNr,
      @NonNull TextInputEditText invoiceTrackingAdminTax,
      @NonNull TextInputEditText invoiceTrackingAdminZipCode, @NonNull TextView logoLabel,
      @NonNull MaterialCardView paymentDetails, @NonNull Flow rapportButtonFlow,
      @NonNull ConstraintLayout reportHeader, @NonNull MaterialCardView reportsHolder,
      @NonNull ConstraintLayout root, @NonNull Button saveSchoolInfoButton,
      @NonNull NestedScrollView schoolDetailHolder, @NonNull ImageView schoolLogo,
      @NonNull MaterialCardView schoolLogoHolder, @NonNull ProgressBar schoolLogoProgress,
      @NonNull TextInputLayout textInputLayout11, @NonNull TextInputLayout textInputLayout12,
      @NonNull TextInputLayout textInputLayout2, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4, @NonNull TextInputLayout textInputLayout5,
      @NonNull TextInputLayout textInputLayout6, @NonNull TextInputLayout textInputLayout7,
      @NonNull TextInputLayout textInputLayout8) {
    // Order of these assignments does not matter. What matters is that each parameter lands in its
    // field of the same name, since many share a type and a swap would still compile.
    this.rootView = rootView;
    this.articleDetails = articleDetails;
    this.bicLayout = bicLayout;
    this.childRecipients = childRecipients;
    this.constraintLayout8 = constraintLayout8;
    this.constraintLayout9 = constraintLayout9;
    this.create233Rapport = create233Rapport;
    this.createRemesasButton = createRemesasButton;
    this.deleteSchoolLogoIcon = deleteSchoolLogoIcon;
    // May store null, matching the Nullable parameter and field; it is the one assignment where
    // null is an expected value.
    this.ibanBicCifBarrier = ibanBicCifBarrier;
    this.ibanLayout = ibanLayout;
    this.invoiceBottomText = invoiceBottomText;
    this.invoiceBottomTextInput = invoiceBottomTextInput;
    this.invoiceTrackingAdminBic = invoiceTrackingAdminBic;
    this.invoiceTrackingAdminCif = invoiceTrackingAdminCif;
    this.invoiceTrackingAdminCity = invoiceTrackingAdminCity;
    this.invoiceTrackingAdminCountry = invoiceTrackingAdminCountry;
    this.invoiceTrackingAdminEmptyArticlesGroup = invoiceTrackingAdminEmptyArticlesGroup;
    this.invoiceTrackingAdminEmptyArticlesImageView = invoiceTrackingAdminEmptyArticlesImageView;
    this.invoiceTrackingAdminEmptyArticlesLabel = invoiceTrackingAdminEmptyArticlesLabel;
    this.invoiceTrackingAdminOrgAddArticles = invoiceTrackingAdminOrgAddArticles;
    this.invoiceTrackingAdminOrgArticleRecyclerView = invoiceTrackingAdminOrgArticleRecyclerView;
    this.invoiceTrackingAdminOrgEditButton = invoiceTrackingAdminOrgEditButton;
    this.invoiceTrackingAdminOrgFabButton = invoiceTrackingAdminOrgFabButton;
    this.invoiceTrackingAdminOrgGroup = invoiceTrackingAdminOrgGroup;
    this.invoiceTrackingAdminOrgInfoWheel = invoiceTrackingAdminOrgInfoWheel;
    this.invoiceTrackingAdminOrgName = invoiceTrackingAdminOrgName;
    this.invoiceTrackingAdminOrgSubTitle = invoiceTrackingAdminOrgSubTitle;
    this.invoiceTrackingAdminOrgSubTitle2 = invoiceTrackingAdminOrgSubTitle2;
    this.invoiceTrackingAdminOrgSubTitle3 = invoiceTrackingAdminOrgSubTitle3;
    this.invoiceTrackingAdminOrgTabLayout = invoiceTrackingAdminOrgTabLayout;
    this.invoiceTrackingAdminOrgTitle = invoiceTrackingAdminOrgTitle;
    this.invoiceTrackingAdminOrgWheel = invoiceTrackingAdminOrgWheel;
    this.invoiceTrackingAdminRecipientEmptyView = invoiceTrackingAdminRecipientEmptyView;
    this.invoiceTrackingAdminRecipientsRecyclerView = invoiceTrackingAdminRecipientsRecyclerView;
    this.invoiceTrackingAdminSchoolIban = invoiceTrackingAdminSchoolIban;
    this.invoiceTrackingAdminSchoolId = invoiceTrackingAdminSchoolId;
    this.invoiceTrackingAdminStreet = invoiceTrackingAdminStreet;
    this.invoiceTrackingAdminStreetNr = invoiceTrackingAdminStreetNr;
    this.invoiceTrackingAdminTax = invoiceTrackingAdminTax;
    this.invoiceTrackingAdminZipCode = invoiceTrackingAdminZipCode;
    this.logoLabel = logoLabel;
    this.paymentDetails = paymentDetails;
    this.rapportButtonFlow = rapportButtonFlow;
    this.reportHeader = reportHeader;
    this.reportsHolder = reportsHolder;
    this.root = root;
    this.saveSchoolInfoButton = saveSchoolInfoButton;
    this.schoolDetailHolder = schoolDetailHolder;
    this.schoolLogo = schoolLogo;
    this.schoolLogoHolder = schoolLogoHolder;
    this.schoolLogoProgress = schoolLogoProgress;
    this.textInputLayout11 = textInputLayout11;
    this.textInputLayout12 = textInputLayout12;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.textInputLayout5 = textInputLayout5;
    this.textInputLayout6 = textInputLayout6;
    this.textInputLayout7 = textInputLayout7;
    this.textInputLayout8 = textInputLayout8;
  }

  /**
   * Returns the same ConstraintLayout bind received, narrowed from the ViewBinding interface's
   * View return type. A fragment typically returns this object as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for building the tree with no parent: it delegates with a null parent and
   * attachToParent false. The caller then adds or sets the returned root wherever it is needed.
   */
  @NonNull
  public static FragmentInvoiceTrackingAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to build layout params from. The layout_
    // attributes on the layout's top element are then not turned into params until the root is
    // added to some parent.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called directly and a null parent would throw. With attachToParent false, parent may be
   * null or may be given only so the inflater can build fitting layout params.
   */
  @NonNull
  public static FragmentInvoiceTrackingAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. With
    // attachToRoot true and a non-null parent, LayoutInflater returns the parent instead of the
    // layout's root, and bind needs the root.
    View root = inflater.inflate(R.layout.fragment_invoice_tracking_admin, parent, false);
    // Attaching is done by hand after inflation, so the inflate call above still returns the
    // layout's own root view. Layout params built from parent are kept when it is added here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any lookup failure inside bind surfaces here as a NullPointerException, after the tree was
    // inflated and possibly already added to parent. The caller does not get back a partly filled
    // binding.
    return bind(root);
  }

  /**
   * Precondition: rootView must be the top-level view of this layout and a ConstraintLayout.
   * Otherwise the casts further down throw ClassCastException, or the id lookups fail and the
   * method throws a NullPointerException naming the missing view.
   */
  @NonNull
  public static FragmentInvoiceTrackingAdminBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Labeled block: every break jumps past the return to the code after the block, where id still
    // holds the id of the view that was not found. Reaching the end of the block without a break
    // means every required view exists.
    missingId: {
      // id is assigned before each lookup, not after, so that when the null check breaks out, id
      // names the failed view. The lookups run in a fixed order, so the first missing view in that
      // order is the one reported.
      id = R.id.article_details;
      MaterialCardView articleDetails = ViewBindings.findChildViewById(rootView, id);
      if (articleDetails == null) {
        // Leaves the block at once; no later views are looked up, so only one missing id is ever
        // reported per call.
        break missingId;
      }

      id = R.id.bic_layout;
      TextInputLayout bicLayout = ViewBindings.findChildViewById(rootView, id);
      if (bicLayout == null) {
        break missingId;
      }

      // Field names follow the ids: underscores are dropped and the next letter is upper-cased.
      // article_details becomes articleDetails, while an id already in camelCase, such as
      // childRecipients, stays as written.
      id = R.id.childRecipients;
      ConstraintLayout childRecipients = ViewBindings.findChildViewById(rootView, id);
      if (childRecipients == null) {
        break missingId;
      }

      id = R.id.constraintLayout8;
      ConstraintLayout constraintLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout8 == null) {
        break missingId;
      }

      id = R.id.constraintLayout9;
      ConstraintLayout constraintLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout9 == null) {
        break missingId;
      }

      // Worked example of the same naming rule with digits: create_233_rapport loses its
      // underscores and the letter after them is upper-cased, giving create233Rapport. The digits
      // keep their place.
      id = R.id.create_233_rapport;
      MaterialButton create233Rapport = ViewBindings.findChildViewById(rootView, id);
      if (create233Rapport == null) {
        break missingId;
      }

      id = R.id.create_remesas_button;
      MaterialButton createRemesasButton = ViewBindings.findChildViewById(rootView, id);
      if (createRemesasButton == null) {
        break missingId;
      }

      id = R.id.delete_school_logo_icon;
      ImageView deleteSchoolLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteSchoolLogoIcon == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      Barrier ibanBicCifBarrier = ViewBindings.findChildViewById(rootView, R.id.iban_bic_cif_barrier);

      // id is reassigned here because the optional barrier lookup above never sets it. If
      // ibanLayout is missing, the error therefore names iban_layout and not an earlier id.
      id = R.id.iban_layout;
      TextInputLayout ibanLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibanLayout == null) {
        break missingId;
      }

      id = R.id.invoice_bottom_text;
      TextInputLayout invoiceBottomText = ViewBindings.findChildViewById(rootView, id);
      if (invoiceBottomText == null) {
        break missingId;
      }

      id = R.id.invoice_bottom_text_input;
      TextInputEditText invoiceBottomTextInput = ViewBindings.findChildViewById(rootView, id);
      if (invoiceBottomTextInput == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_bic;
      TextInputEditText invoiceTrackingAdminBic = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminBic == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_cif;
      TextInputEditText invoiceTrackingAdminCif = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminCif == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_city;
      TextInputEditText invoiceTrackingAdminCity = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminCity == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_country;
      TextInputEditText invoiceTrackingAdminCountry = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminCountry == null) {
        break missingId;
      }

      // Group views are looked up like ordinary children. If this helper is missing from the
      // layout, bind fails just as for a visible widget.
      id = R.id.invoice_tracking_admin_empty_articles_group;
      Group invoiceTrackingAdminEmptyArticlesGroup = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEmptyArticlesGroup == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_empty_articles_image_view;
      ImageView invoiceTrackingAdminEmptyArticlesImageView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEmptyArticlesImageView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_empty_articles_label;
      TextView invoiceTrackingAdminEmptyArticlesLabel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminEmptyArticlesLabel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_add_articles;
      Button invoiceTrackingAdminOrgAddArticles = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgAddArticles == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_article_recycler_view;
      RecyclerView invoiceTrackingAdminOrgArticleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgArticleRecyclerView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_edit_button;
      Button invoiceTrackingAdminOrgEditButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgEditButton == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_fab_button;
      FloatingActionButton invoiceTrackingAdminOrgFabButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgFabButton == null) {
        break missingId;
      }

      // Second required Group; as with the other Group, a missing one aborts the whole binding.
      id = R.id.invoice_tracking_admin_org_group;
      Group invoiceTrackingAdminOrgGroup = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgGroup == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_info_wheel;
      ProgressBar invoiceTrackingAdminOrgInfoWheel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgInfoWheel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_name;
      TextInputEditText invoiceTrackingAdminOrgName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgName == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_sub_title;
      TextView invoiceTrackingAdminOrgSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgSubTitle == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_sub_title_2;
      TextView invoiceTrackingAdminOrgSubTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgSubTitle2 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_sub_title_3;
      TextView invoiceTrackingAdminOrgSubTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgSubTitle3 == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_tab_layout;
      TabLayout invoiceTrackingAdminOrgTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgTabLayout == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_title;
      TextView invoiceTrackingAdminOrgTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgTitle == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_org_wheel;
      ProgressBar invoiceTrackingAdminOrgWheel = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminOrgWheel == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_recipient_empty_view;
      EmptyResultView invoiceTrackingAdminRecipientEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminRecipientEmptyView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_recipients_recycler_view;
      RecyclerView invoiceTrackingAdminRecipientsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminRecipientsRecyclerView == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_school_iban;
      TextInputEditText invoiceTrackingAdminSchoolIban = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminSchoolIban == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_school_id;
      TextInputEditText invoiceTrackingAdminSchoolId = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminSchoolId == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_street;
      TextInputEditText invoiceTrackingAdminStreet = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminStreet == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_street_nr;
      TextInputEditText invoiceTrackingAdminStreetNr = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminStreetNr == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_tax;
      TextInputEditText invoiceTrackingAdminTax = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminTax == null) {
        break missingId;
      }

      id = R.id.invoice_tracking_admin_zip_code;
      TextInputEditText invoiceTrackingAdminZipCode = ViewBindings.findChildViewById(rootView, id);
      if (invoiceTrackingAdminZipCode == null) {
        break missingId;
      }

      id = R.id.logo_label;
      TextView logoLabel = ViewBindings.findChildViewById(rootView, id);
      if (logoLabel == null) {
        break missingId;
      }

      id = R.id.paymentDetails;
      MaterialCardView paymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (paymentDetails == null) {
        break missingId;
      }

      // The Flow helper is required too, so a layout that drops it fails binding with
      // rapport_button_flow in the message.
      id = R.id.rapport_button_flow;
      Flow rapportButtonFlow = ViewBindings.findChildViewById(rootView, id);
      if (rapportButtonFlow == null) {
        break missingId;
      }

      id = R.id.report_header;
      ConstraintLayout reportHeader = ViewBindings.findChildViewById(rootView, id);
      if (reportHeader == null) {
        break missingId;
      }

      id = R.id.reports_holder;
      MaterialCardView reportsHolder = ViewBindings.findChildViewById(rootView, id);
      if (reportsHolder == null) {
        break missingId;
      }

      // This cast uses rootView itself rather than an id lookup, so it cannot trigger the
      // missing-id path. A non-ConstraintLayout root throws ClassCastException here, and only
      // after every lookup above has succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Lookups resume after the cast in the same fixed order; the cast sits here only to fill the
      // root argument.
      id = R.id.save_school_info_button;
      Button saveSchoolInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (saveSchoolInfoButton == null) {
        break missingId;
      }

      id = R.id.school_detail_holder;
      NestedScrollView schoolDetailHolder = ViewBindings.findChildViewById(rootView, id);
      if (schoolDetailHolder == null) {
        break missingId;
      }

      id = R.id.school_logo;
      ImageView schoolLogo = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogo == null) {
        break missingId;
      }

      id = R.id.school_logo_holder;
      MaterialCardView schoolLogoHolder = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogoHolder == null) {
        break missingId;
      }

      id = R.id.school_logo_progress;
      ProgressBar schoolLogoProgress = ViewBindings.findChildViewById(rootView, id);
      if (schoolLogoProgress == null) {
        break missingId;
      }

      // Order follows the id names as text, so textInputLayout11 and textInputLayout12 are checked
      // before textInputLayout2. If both textInputLayout2 and textInputLayout11 are missing, the
      // message names textInputLayout11.
      id = R.id.textInputLayout11;
      TextInputLayout textInputLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout11 == null) {
        break missingId;
      }

      id = R.id.textInputLayout12;
      TextInputLayout textInputLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout12 == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textInputLayout5;
      TextInputLayout textInputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout5 == null) {
        break missingId;
      }

      id = R.id.textInputLayout6;
      TextInputLayout textInputLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout6 == null) {
        break missingId;
      }

      id = R.id.textInputLayout7;
      TextInputLayout textInputLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout7 == null) {
        break missingId;
      }

      id = R.id.textInputLayout8;
      TextInputLayout textInputLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout8 == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded, so all arguments except
      // ibanBicCifBarrier are non-null. Arguments must follow the constructor's parameter order
      // exactly: many share a type, such as the nine TextInputLayouts, so a swapped pair would
      // still compile and silently bind the wrong views.
      return new FragmentInvoiceTrackingAdminBinding((ConstraintLayout) rootView, articleDetails,
          bicLayout, childRecipients, constraintLayout8, constraintLayout9, create233Rapport,
          createRemesasButton, deleteSchoolLogoIcon, ibanBicCifBarrier, ibanLayout,
          invoiceBottomText, invoiceBottomTextInput, invoiceTrackingAdminBic,
          invoiceTrackingAdminCif, invoiceTrackingAdminCity, invoiceTrackingAdminCountry,
          invoiceTrackingAdminEmptyArticlesGroup, invoiceTrackingAdminEmptyArticlesImageView,
          invoiceTrackingAdminEmptyArticlesLabel, invoiceTrackingAdminOrgAddArticles,
          invoiceTrackingAdminOrgArticleRecyclerView, invoiceTrackingAdminOrgEditButton,
          invoiceTrackingAdminOrgFabButton, invoiceTrackingAdminOrgGroup,
          invoiceTrackingAdminOrgInfoWheel, invoiceTrackingAdminOrgName,
          invoiceTrackingAdminOrgSubTitle, invoiceTrackingAdminOrgSubTitle2,
          invoiceTrackingAdminOrgSubTitle3, invoiceTrackingAdminOrgTabLayout,
          invoiceTrackingAdminOrgTitle, invoiceTrackingAdminOrgWheel,
          invoiceTrackingAdminRecipientEmptyView, invoiceTrackingAdminRecipientsRecyclerView,
          invoiceTrackingAdminSchoolIban, invoiceTrackingAdminSchoolId, invoiceTrackingAdminStreet,
          invoiceTrackingAdminStreetNr, invoiceTrackingAdminTax, invoiceTrackingAdminZipCode,
          logoLabel, paymentDetails, rapportButtonFlow, reportHeader, reportsHolder, root,
          saveSchoolInfoButton, schoolDetailHolder, schoolLogo, schoolLogoHolder,
          schoolLogoProgress, textInputLayout11, textInputLayout12, textInputLayout2,
          textInputLayout3, textInputLayout4, textInputLayout5, textInputLayout6, textInputLayout7,
          textInputLayout8);
    }
    // Turns the numeric id left by the failed lookup into its resource name, in the form
    // package:id/entry. For example, a missing bic_layout yields "<package>:id/bic_layout", which
    // points straight at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than returning null, so callers never hold a binding
    // whose required fields are null. It propagates through both inflate overloads to whoever
    // asked for the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
