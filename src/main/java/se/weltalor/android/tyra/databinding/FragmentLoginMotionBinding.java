/*
 * Gives typed, non-null access to the views of the fragment_login_motion layout, so callers can
 * use them without repeated ID lookups. The inflate methods build the layout and pass its root to
 * bind. bind looks up sixteen child views by ID in a fixed order and builds the binding only if
 * each one is found. Otherwise it throws a NullPointerException naming the first ID that was
 * absent. The root itself must be a MotionLayout, and it is returned by getRoot.
 */
package se.weltalor.android.tyra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import se.weltalor.android.tyra.R;

public final class FragmentLoginMotionBinding implements ViewBinding {
    /**
     * Kept private and reached only through getRoot; unlike the child fields it is never looked up
     * by ID but comes from casting the view given to bind.
     */
    @NonNull
    private final MotionLayout rootView;

    @NonNull
    public final ImageView betaLabel;

    @NonNull
    public final MaterialButton countryNorway;

    @NonNull
    public final ImageView countrySelectFlag;

    @NonNull
    public final MaterialButton countrySpain;

    @NonNull
    public final MaterialButton countrySweden;

    @NonNull
    public final ImageView flagNorway;

    @NonNull
    public final ImageView flagSpain;

    @NonNull
    public final ImageView flagSweden;

    @NonNull
    public final TextView headerSubTitle;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final TabLayout loginMethodTablayout;

    @NonNull
    public final ViewPager2 loginViewPager;

    @NonNull
    public final Guideline regionGuideline;

    @NonNull
    public final LinearLayout selectCountry;

    @NonNull
    public final ImageView tyraLogo;

    @NonNull
    public final TextView versionLabel;

    /**
     * Private so that instances come only from bind, which has already checked that none of these
     * arguments is null.
     */
    private FragmentLoginMotionBinding(@NonNull MotionLayout rootView, @NonNull ImageView betaLabel,
            @NonNull MaterialButton countryNorway, @NonNull ImageView countrySelectFlag,
            @NonNull MaterialButton countrySpain, @NonNull MaterialButton countrySweden, @NonNull ImageView flagNorway,
            @NonNull ImageView flagSpain, @NonNull ImageView flagSweden, @NonNull TextView headerSubTitle,
            @NonNull TextView headerTitle, @NonNull TabLayout loginMethodTablayout,
            @NonNull ViewPager2 loginViewPager, @NonNull Guideline regionGuideline,
            @NonNull LinearLayout selectCountry, @NonNull ImageView tyraLogo, @NonNull TextView versionLabel) {
        this.rootView = rootView;
        this.betaLabel = betaLabel;
        this.countryNorway = countryNorway;
        this.countrySelectFlag = countrySelectFlag;
        this.countrySpain = countrySpain;
        this.countrySweden = countrySweden;
        this.flagNorway = flagNorway;
        this.flagSpain = flagSpain;
        this.flagSweden = flagSweden;
        this.headerSubTitle = headerSubTitle;
        this.headerTitle = headerTitle;
        this.loginMethodTablayout = loginMethodTablayout;
        this.loginViewPager = loginViewPager;
        this.regionGuideline = regionGuideline;
        this.selectCountry = selectCountry;
        this.tyraLogo = tyraLogo;
        this.versionLabel = versionLabel;
    }

    @Override
    @NonNull
    public MotionLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching, so the returned root is
     * detached until the caller adds getRoot() somewhere.
     */
    @NonNull
    public static FragmentLoginMotionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginMotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only so that layout parameters for the root can be built from it;
        // attaching is always left false here and done by addView below, so the root is added at
        // most once.
        View root = inflater.inflate(R.layout.fragment_login_motion, parent, false);
        // When attachToParent is true the parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required view is absent the exception is thrown
        // with the root already added to the parent.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds these IDs, not only one made by inflate. Each lookup
     * result is assigned to a typed local, so a view of the wrong class under a right ID fails
     * with ClassCastException rather than being reported as missing.
     */
    @NonNull
    public static FragmentLoginMotionBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Breaking out of this labelled block skips the constructor and falls through to the
        // exception below, with id still holding the ID of the lookup that failed.
        missingId: {
            id = R.id.beta_label;
            ImageView betaLabel = ViewBindings.findChildViewById(rootView, id);
            if (betaLabel == null) {
                break missingId;
            }

            id = R.id.country_norway;
            MaterialButton countryNorway = ViewBindings.findChildViewById(rootView, id);
            if (countryNorway == null) {
                break missingId;
            }

            id = R.id.country_select_flag;
            ImageView countrySelectFlag = ViewBindings.findChildViewById(rootView, id);
            if (countrySelectFlag == null) {
                break missingId;
            }

            id = R.id.country_spain;
            MaterialButton countrySpain = ViewBindings.findChildViewById(rootView, id);
            if (countrySpain == null) {
                break missingId;
            }

            id = R.id.country_sweden;
            MaterialButton countrySweden = ViewBindings.findChildViewById(rootView, id);
            if (countrySweden == null) {
                break missingId;
            }

            id = R.id.flag_norway;
            ImageView flagNorway = ViewBindings.findChildViewById(rootView, id);
            if (flagNorway == null) {
                break missingId;
            }

            id = R.id.flag_spain;
            ImageView flagSpain = ViewBindings.findChildViewById(rootView, id);
            if (flagSpain == null) {
                break missingId;
            }

            id = R.id.flag_sweden;
            ImageView flagSweden = ViewBindings.findChildViewById(rootView, id);
            if (flagSweden == null) {
                break missingId;
            }

            id = R.id.header_sub_title;
            TextView headerSubTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerSubTitle == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = R.id.login_method_tablayout;
            TabLayout loginMethodTablayout = ViewBindings.findChildViewById(rootView, id);
            if (loginMethodTablayout == null) {
                break missingId;
            }

            id = R.id.login_view_pager;
            ViewPager2 loginViewPager = ViewBindings.findChildViewById(rootView, id);
            if (loginViewPager == null) {
                break missingId;
            }

            id = R.id.region_guideline;
            Guideline regionGuideline = ViewBindings.findChildViewById(rootView, id);
            if (regionGuideline == null) {
                break missingId;
            }

            id = R.id.select_country;
            LinearLayout selectCountry = ViewBindings.findChildViewById(rootView, id);
            if (selectCountry == null) {
                break missingId;
            }

            id = R.id.tyra_logo;
            ImageView tyraLogo = ViewBindings.findChildViewById(rootView, id);
            if (tyraLogo == null) {
                break missingId;
            }

            id = R.id.version_label;
            TextView versionLabel = ViewBindings.findChildViewById(rootView, id);
            if (versionLabel == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned non-null. The root is cast only at
            // this point, so a root that is not a MotionLayout fails with ClassCastException only
            // after every child has been found.
            return new FragmentLoginMotionBinding((MotionLayout) rootView, betaLabel, countryNorway, countrySelectFlag,
                    countrySpain, countrySweden, flagNorway, flagSpain, flagSweden, headerSubTitle, headerTitle,
                    loginMethodTablayout, loginViewPager, regionGuideline, selectCountry, tyraLogo, versionLabel);
        }
        // getResourceName turns the numeric ID into its full name. For example, if beta_label is
        // found but country_norway is not, id is R.id.country_norway and the message ends with a
        // name of the form package:id/country_norway.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
