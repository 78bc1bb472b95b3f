/*
 * Builds the About settings screen: it inflates the layout, applies two asset fonts to its labels,
 * shows a version line and wires three tap targets that dial support, compose a support email or
 * open a Facebook page. The territory is read once in onCreateView and stored in mTerritory, and
 * every switch helper below (phone number, email wording, page id) reads it from there. Composing
 * the email first fetches the user role asynchronously, so openTheMail and showSnack check
 * mInFragment, which is true only between onAttach and onDetach. The email body carries a
 * localized footer, school, user id, OS, device and app version.
 */
package settings.screens.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.List;

import custom.TerritoryValidator;

import enums.Territory;

import model.UserRole;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.FragmentUtilKt;
import util.ParseUtilKt;
import util.Seconds;
import util.UIUtilsKotlinKt;

public class AboutSettingsFragment extends Fragment
{
    /**
     * Facebook page ids per territory; getOpenFacebookIntent also uses the Swedish id for any
     * territory other than these three.
     */
    private static final String SE_FB_PAGE_ID = "SE_FB_PAGE_ID_PLACEHOLDER";
    private static final String NO_FB_PAGE_ID = "NO_FB_PAGE_ID_PLACEHOLDER";
    private static final String ES_FB_PAGE_ID = "ES_FB_PAGE_ID_PLACEHOLDER";
    private static final String SUPPORT_CONTACT_MAIL = "support@mail.example";
    /**
     * Dial numbers picked by getPhoneNumber; the Swedish one has no leading plus, unlike the
     * Spanish and default numbers.
     */
    private static final String DEFAULT_CONTACT_NUMBER = "+460000001";
    private static final String SE_CONTACT_NUMBER = "00000001";
    private static final String ES_CONTACT_NUMBER = "+34000000001";
    private TerritoryValidator mTerritoryValidator;
    private TextView mVersion;

    private ImageView mPhone;

    /**
     * Set by initTerritory during onCreateView, before any click listener exists, so the click
     * handlers always see a value.
     */
    private Territory mTerritory;
    /**
     * Guards UI work done from asynchronous callbacks that may return after the fragment has left
     * its activity.
     */
    private boolean mInFragment = true;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Reset here because onDetach clears it and the same instance can be attached again.
        mInFragment = true;
    }

    @Override
    public void onDetach()
    {
        // Cleared before super so a callback arriving after this point skips its UI work.
        mInFragment = false;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.about_settings_fragment,
                container, false);

        // The font file name comes from a string resource and is resolved under assets/fonts;
        // createFromAsset throws if the asset is missing, which fails view creation.
        String tyraFontFileName = getString(R.string.tyra_font);
        String tyraFontAsset = "fonts/" + tyraFontFileName;
        Typeface tyraFont = Typeface.createFromAsset(getActivity().getAssets(), tyraFontAsset);

        Typeface ponFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/pone.ttf");
        TextView labelOne = (TextView) view.findViewById(R.id.about_frag_tyra_label);
        TextView labelTwo = (TextView) view.findViewById(R.id.about_frag_tyra_label_two);
        TextView fb = (TextView) view.findViewById(R.id.about_fb_label);

        // Only the first label uses the pone font; the other labels use the tyra font.
        labelOne.setTypeface(ponFont);
        labelTwo.setTypeface(tyraFont);
        fb.setTypeface(tyraFont);

        TextView about = (TextView) view.findViewById(R.id.about_settings_about_text);
        about.setTypeface(tyraFont);

        mPhone = (ImageView) view.findViewById(R.id.about_settings_phone_image_view);
        mVersion = (TextView) view.findViewById(R.id.version_label);
        ImageView mail = (ImageView) view.findViewById(R.id.about_settings_mail_image_view);
        RelativeLayout fb_image = (RelativeLayout) view.findViewById(R.id.about_settings_fb_image);

        // Must run before the listeners below can fire, since each click path switches on
        // mTerritory.
        initTerritory();

        mPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openPhone();
            }
        });

        mail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openMail();
            }
        });

        fb_image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Despite its name this call returns nothing; it starts the page activity itself.
                getOpenFacebookIntent(getActivity());
            }
        });

        return view;

    }

    private void initTerritory()
    {
        mTerritoryValidator = new TerritoryValidator();
        mTerritory = mTerritoryValidator.getTerritoryOrNone(requireContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView so mVersion is already bound.
        setUpVersion();
    }

    private void setUpVersion()
    {
        String name = getResources().getString(R.string.app_name);
        String major = getResources().getString(R.string.about_version).toLowerCase();
        String minor = "1.5.5.6";

        String version = name + " " + major + " " + minor;

        mVersion.setText(version);
    }

    private void openPhone()
    {
        try
        {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call, so no call permission is needed.
            final Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + getPhoneNumber()));
            startActivity(intent);

        }
        catch (ActivityNotFoundException e)
        {
            // With no dialer app installed, the user gets a red snackbar instead of a crash.
            e.printStackTrace();
            showSnack(getString(R.string.tyra_couldnt_find_app_to_call_with),
                    ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
        }
    }

    private String getPhoneNumber()
    {
        // Sweden and Spain have their own numbers; Norway and any other territory use the default
        // number.
        switch (mTerritory)
        {
            case SWEDEN:
                return SE_CONTACT_NUMBER;
            case SPAIN:
                return ES_CONTACT_NUMBER;
            default:
                return DEFAULT_CONTACT_NUMBER;
        }
    }

    private void openMail()
    {
        // Both a lookup error and a null role lead to openTheMail(null), so the email is still
        // offered, just without the school line.
        RealmController.INSTANCE.getCurrent(getContext(), null, null, new UserRoleCallback()
        {
            @Override
            public void done(@Nullable UserRole userRole, ParseException e)
            {
                if (e == null)
                {
                    if (userRole != null)
                    {
                        openTheMail(userRole);
                    } else openTheMail(null);
                } else openTheMail(null);
            }
        });

    }

    private void openTheMail(@Nullable UserRole userRole)
    {
        // The role lookup is asynchronous; if the fragment detached meanwhile, getActivity would
        // be null, so nothing is done.
        if (mInFragment)
        {
            final Intent email = new Intent(Intent.ACTION_SENDTO);
            // SENDTO with a bare mailto: URI matches only email apps, which the query below relies
            // on.
            email.setData(Uri.parse("mailto:"));
            PackageManager pm = getActivity().getPackageManager();
            List<ResolveInfo> emailResolveInfo = pm.queryIntentActivities(email, 0);
            // With no email app installed the method returns silently, without any message to the
            // user.
            if (emailResolveInfo.isEmpty()) return;

            final String androidVersion = getAndroidVersion();
            final String deviceInfo = getDeviceInfo();
            final String tyraVersion = getTyraVersion();
            String school = "";
            String userId = "";

            // With a role, the school line is added if set, and the user id comes from the role's
            // user in multi-user mode or from the current ParseUser otherwise; without a role only
            // the ParseUser id is used. Each non-empty part ends in a newline.
            if (userRole != null)
            {
                if (userRole.getSchool() != null)
                    school = UIUtilsKotlinKt.getSchoolName(getContext(), userRole.getSchool(), false) + "\n";
                if (ParseUtilKt.getCurrentUser().isMultiUser())
                {
                    if (userRole.getUser().getObjectId() != null)
                        userId = userRole.getUser().getObjectId() + "\n";
                } else userId = ParseUser.getCurrentUser().getObjectId() + "\n";

            } else userId = ParseUser.getCurrentUser().getObjectId() + "\n";

            // Example for Spain on SDK 34: blank lines, a separator, the Spanish footer, school,
            // user id, then "Sistema: Android SDK: 34 (14)", "Dispositivo: <maker model>" and
            // "Versión: 1556".
            String emailBody =
                    "\n\n\n\n\n______________________" + getBaseEmailFooterMsg() + school + userId +
                            getSystem() + ": " + androidVersion +
                            "\n" + getDevice() + ": " + deviceInfo +
                            "\n" + getVersion() + ": " + tyraVersion;
            // EXTRA_EMAIL expects an array of addresses, even for a single recipient.
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{SUPPORT_CONTACT_MAIL});
            email.putExtra(Intent.EXTRA_SUBJECT, getFeedback());
            email.putExtra(Intent.EXTRA_TEXT, emailBody);
            FragmentUtilKt.startActivity(this, Intent.createChooser(email, getString(R.string.about_share_send_text)), Seconds.TenSeconds);

        }
    }

    /**
     * Only Spain gets a translated subject; every other territory gets the English one.
     */
    private String getFeedback()
    {
        switch (mTerritory)
        {
            case SPAIN:
                return "Retroalimentación";
            default:
                return "Feedback";
        }
    }

    /**
     * The footer asks the reader to keep the diagnostic lines; it starts and ends with a newline
     * so it sits on its own line below the separator.
     */
    private String getBaseEmailFooterMsg()
    {

        switch (mTerritory)
        {
            case SWEDEN:
                return "\nLåt detta stå kvar i mailet\n";
            case NORWAY:
                return "\nTa ikke bort info fra e-posten\n";
            case SPAIN:
                return "\nDejar esto permanecer en el correo\n";
            default:
                return "\nLet this remain in the email\n";

        }
    }

    private String getSystem()
    {
        switch (mTerritory)
        {
            case SPAIN:
                return "Sistema";
            default:
                return "System";

        }
    }

    /**
     * Sweden and Norway share the same word; any territory not listed gets English.
     */
    private String getDevice()
    {

        switch (mTerritory)
        {
            case SWEDEN:
            case NORWAY:
                return "Enhet";
            case SPAIN:
                return "Dispositivo";
            default:
                return "Device";

        }
    }

    /**
     * Sweden is not listed, so it falls through to the English label.
     */
    private String getVersion()
    {

        switch (mTerritory)
        {
            case NORWAY:
                return "Versjon";
            case SPAIN:
                return "Versión";
            default:
                return "Version";

        }
    }


    private String getDeviceInfo()
    {
        final String model = Build.MODEL;
        final String manufacturer = Build.MANUFACTURER;
        // If either field is null the whole value becomes "N/A".
        if (model == null || manufacturer == null) return "N/A";
        return manufacturer + " " + model;
    }

    public String getAndroidVersion()
    {
        final String versionRelease = Build.VERSION.RELEASE;
        // A null release string gives "N/A" and drops the SDK number too; otherwise SDK 34 with
        // release "14" gives "Android SDK: 34 (14)".
        if (versionRelease == null) return "N/A";
        final String rel = versionRelease;
        int sdkNumber = Build.VERSION.SDK_INT;
        return "Android SDK: " + sdkNumber + " (" + rel + ")";
    }

    private String getTyraVersion()
    {
        return String.valueOf(1556);
    }

    /**
     * Chooses the page id from mTerritory, then prefers the Facebook app and falls back to the
     * website.
     */
    public void getOpenFacebookIntent(Context context)
    {
        Timber.v("CLICK ON FB!!");
        String pageId;

        switch (mTerritory)
        {
            case SWEDEN:
                pageId = SE_FB_PAGE_ID;
                break;
            case NORWAY:
                pageId = NO_FB_PAGE_ID;
                break;
            case SPAIN:
                pageId = ES_FB_PAGE_ID;
                break;
            default:
                pageId = SE_FB_PAGE_ID;
                break;
        }
        try
        {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId)));
        } catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageId)));
        }

    }

    private void showSnack(String msg, int textColor)
    {
        // Skipped when detached, because getActivity would then be null.
        if (mInFragment)
        {
            // The textColor argument sets the snackbar background; the text itself is always
            // white.
            Snackbar snackbar = Snackbar.with(getActivity())
                    .text(msg)
                    .textColor(Color.WHITE)
                    .color(textColor)
                    .type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snackbar);
        }
    }
}
