/*
 * Shows a pulsing logo while the current user's role loads, then hands off to the host activity to
 * open the menu. onViewCreated starts the animation and observes the role from
 * SplashFragmentViewModel. Each non-null role sets the activity title to the school name and
 * triggers goToMenu, at once for multi-user accounts and after one second otherwise. goToMenu
 * calls the host through GoToModule, which onAttach takes from the context and onDetach clears. It
 * uses the push variant when the fragment was built with push details.
 */
package menu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.parse.ParseUser;

import java.util.ArrayList;

import model.DestType;
import model.User;
import model.UserRole;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import util.UIUtilsKotlinKt;

public class SplashFragment extends Fragment {


    /**
     * Argument keys. SPLASH_PUSH marks which factory built the fragment, and the other keys carry
     * the push details that goToMenu forwards.
     */
    private static final String SPLASH_PUSH = "splash_push";
    private static final String SPLASH_PUSH_OBJECT_ID = "splash_push_obj_id";
    private static final String SPLASH_PUSH_FROM = "splash_push_from";
    private static final String SPLASH_PUSH_TITLE = "splash_push_title";
    private static final String SPLASH_PUSH_KIDS_IDS_ARR = "splash_push_kids_ids_arr";
    private static final String SPLASH_PUSH_DEST_OBJECT = "splash_push_dest_object";


    private UserRole mMyCurrentUserRole;
    private GoToModule mGoToModule;
    private String mPushGoToPObjectId;
    private String mPushFrom;
    private String mPushTitle;
    private ArrayList<String> mKidObjsIds;
    private DestType mPushDestObject;
    private ImageView mPulseLoadingImage;

    private Handler mHandler;

    private static final long ONE_SEC = 1000;

    /**
     * Posted with a delay from the role observer. Because goToMenu checks mGoToModule, a run after
     * detach does nothing.
     */
    Runnable goToMenu = new Runnable() {
        @Override
        public void run() {
            goToMenu();
        }
    };

    public SplashFragment(){
        mPushGoToPObjectId = null;
    }

    /**
     * Plain start: sets only SPLASH_PUSH to false, so mPushFrom stays null and goToMenu makes the
     * non-push call.
     */
    public static SplashFragment newInstance() {
        SplashFragment splashFragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putBoolean(SPLASH_PUSH, false);
        splashFragment.setArguments(args);
        return splashFragment;
    }

    /**
     * Push start: stores the push details. goToMenu tests mPushFrom, so it makes the push call
     * only when objType is non-null.
     */
    public static SplashFragment newInstance(String pushObjectId, String objType, String pushTitle, ArrayList<String> kidObjsIds, DestType pushDestObject) {
        SplashFragment splashFragment = new SplashFragment();
        Bundle args = new Bundle();
        args.putString(SPLASH_PUSH_OBJECT_ID, pushObjectId);
        args.putString(SPLASH_PUSH_FROM, objType);
        args.putString(SPLASH_PUSH_TITLE, pushTitle);
        args.putStringArrayList(SPLASH_PUSH_KIDS_IDS_ARR, kidObjsIds);
        args.putBoolean(SPLASH_PUSH, true);
        args.putParcelable(SPLASH_PUSH_DEST_OBJECT, pushDestObject);
        Timber.v("PUSH1, ON SPLASH CONST");
        splashFragment.setArguments(args);
        return splashFragment;
    }

    /**
     * Cleared in onDetach; while it is false, setTitle leaves the activity alone.
     */
    private boolean mInFragment = true;
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try{
            // A host that does not implement GoToModule is only logged here, leaving mGoToModule
            // null so that navigation never happens.
            mGoToModule = (GoToModule) context;
        }
        catch(ClassCastException e){
            e.printStackTrace();
            Timber.v("Error no splash 25");
        }
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        // Stops the pulse and drops the host reference, so a pending goToMenu callback does
        // nothing.
        mPulseLoadingImage.clearAnimation();
        mGoToModule = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            if(getArguments().containsKey(SPLASH_PUSH_OBJECT_ID)) {
                mPushGoToPObjectId = getArguments().getString(SPLASH_PUSH_OBJECT_ID);
            }
            if(getArguments().containsKey(SPLASH_PUSH_FROM)) {
                mPushFrom = getArguments().getString(SPLASH_PUSH_FROM);
            }
            if(getArguments().containsKey(SPLASH_PUSH_TITLE)) {
                mPushTitle = getArguments().getString(SPLASH_PUSH_TITLE);
            }
            if(getArguments().containsKey(SPLASH_PUSH_KIDS_IDS_ARR)) {
                mKidObjsIds = getArguments().getStringArrayList(SPLASH_PUSH_KIDS_IDS_ARR);
            }
            if(getArguments().containsKey(SPLASH_PUSH_DEST_OBJECT)) {
                mPushDestObject = getArguments().getParcelable(SPLASH_PUSH_DEST_OBJECT);
            }
            // Arguments without the SPLASH_PUSH key clear the object id again.
            if(getArguments().containsKey(SPLASH_PUSH)){
                Timber.v("DO NOTHING");
            }
            else{
                mPushGoToPObjectId = null;
            }

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.splash_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Handler bound to the looper of the calling thread, here the main thread; it runs the
        // delayed goToMenu.
        mHandler =  new Handler();
        mPulseLoadingImage = view.findViewById(R.id.splash_frag_tyra_image);
        startPulseAnimation();
        SplashFragmentViewModel viewModel = ViewModelProviders.of(this).get(SplashFragmentViewModel.class);
        // The observer follows the view lifecycle and ignores null roles. Every non-null role it
        // receives triggers navigation again.
        viewModel.getMCurrentUserRole().observe(getViewLifecycleOwner(), new Observer<UserRole>() {
            @Override
            public void onChanged(final UserRole userRole) {
                if(userRole != null){
                    mMyCurrentUserRole = userRole;
                    String mySchoolStr = UIUtilsKotlinKt.getSchoolName(getContext(), mMyCurrentUserRole.getSchool(), false);
                    setTitle(mySchoolStr);
                    // Multi-user accounts skip the one-second delay. The cast expects
                    // ParseUser.getCurrentUser to return the app's User subclass.
                    if(((User)ParseUser.getCurrentUser()).isMultiUser()){
                        goToMenu();
                    }
                    else {
                        //Add delay for loading screen.
                        mHandler.postDelayed(goToMenu, ONE_SEC);
                    }
                    Timber.v("Error no splash 99 no error");
                }
            }
        });
    }

    private void setTitle(final String school) {

        // The title change is posted to the UI thread only while the fragment is attached, because
        // getActivity returns null after detach.
        if(mInFragment) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().setTitle(school);
                }
            });
        }
        else{
            Timber.v("Error no splash 24");
        }
    }

    private void startPulseAnimation(){
        Animation pulseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
        // The pulse from R.anim.pulse starts 80 ms after it is applied.
        pulseAnimation.setStartOffset(80);
        mPulseLoadingImage.startAnimation(pulseAnimation);

    }


    public interface GoToModule{
        void OnGoToMenuFrSplash(String userName, String school, boolean isStaff);
        void OnGoToMenuFrSplashPush(String puObjectId, String objType, String pushTitle, ArrayList<String> kidObjsIds, String userName, String school, boolean isStaff, DestType pushDestObject);
    }

    /**
     * Needs mMyCurrentUserRole, which the observer sets before calling or posting this method.
     * Without a host it does nothing.
     */
    private void goToMenu(){
        if(mGoToModule != null) {
            if(mPushFrom == null){
                mGoToModule.OnGoToMenuFrSplash(mMyCurrentUserRole.getUser().getFullName(), mMyCurrentUserRole.getSchool(), mMyCurrentUserRole.getIsStaff());
            }
            else{
                mGoToModule.OnGoToMenuFrSplashPush(mPushGoToPObjectId, mPushFrom, mPushTitle, mKidObjsIds, mMyCurrentUserRole.getUser().getFullName(), mMyCurrentUserRole.getSchool(), mMyCurrentUserRole.getIsStaff(), mPushDestObject);
            }
        }
    }

}
