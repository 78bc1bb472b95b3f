/*
 * Shows the admin's list of child-related tasks and routes a tapped row to the matching screen of
 * the host activity. Once the view exists, the current user role is loaded. Its school subclass
 * supplies the labels through Helper.getCheckList and tells whether the school is ss12k, and only
 * then is the adapter attached. goToNext turns the row position into a fixed action number,
 * shifting by one unless the row is the first row of an ss12k school.
 */
package admin.admin.children;

import admin.admin.children.interfaces.SuperCheckChildrenClickedListener;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;

import java.util.ArrayList;

import model.UserRole;

import schedule.DividerItemDecoration;

import se.weltalor.android.tyra.R;

import user_role.RealmController;
import user_role.UserRoleCallback;

public class SuperCheckChildrenToDoFragment extends Fragment implements SuperCheckChildrenClickedListener {

    private Typeface mTf;

    private ArrayList<String> mListItems;

    private RecyclerView mRecyclerView;
    /**
     * Host activity, cast in onAttach; null if the host does not implement GoToModule, and cleared
     * again in onDetach.
     */
    private GoToModule mGoToModule;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mGoToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mGoToModule = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mTyraFont = "fonts/" + getString(R.string.tyra_font);
        // Built once per fragment instance from the asset font named in resources and handed to
        // the adapter for its rows.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), mTyraFont);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.super_check_children_to_do_fragment, container, false);

        mRecyclerView = view.findViewById(R.id.super_check_to_do_fragment_list_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);

	    RealmController.INSTANCE.getCurrent(requireContext(), null, null, new UserRoleCallback() {
		    @Override
		    public void done(UserRole roleData, ParseException e) {
			    // On an error or a missing role nothing is attached, so the list stays empty.
			    if (e == null && roleData != null) {
				    isSs12kSchool = roleData.getSchoolSubClass().isSs12kSchool();
				    mListItems = Helper.getCheckList(requireContext(), roleData.getSchoolSubClass());
				    setAdapter();
			    }
		    }
	    });
    }

    /**
     * Written by the role callback and read by goToNext to choose the position mapping.
     */
    private boolean isSs12kSchool = false;

    private void setAdapter() {

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) linearLayoutManager).setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.addItemDecoration(new DividerItemDecoration(requireContext()));

        SuperCheckChildrenToDoAdapter mAdapter = new SuperCheckChildrenToDoAdapter(getContext());
        mAdapter.setmCheckChildrenList(mListItems);
        mAdapter.setMtf(mTf);
        mAdapter.setOnSuperCheckClickedListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSuperCheckClicked(int position) {
        goToNext(position);
    }

    /**
     * Example: for a non-ss12k school row 0 becomes case 1 (add children) and row 5 becomes case
     * 6; for an ss12k school row 0 stays case 0 (child queue) and row 1 becomes case 2, so case 1
     * is never reached there. Any number past 6 falls to default and does nothing.
     */
    private void goToNext(int position) {
        // only the first row of an ss12k school maps to the child queue list
        switch ((position != 0 || !isSs12kSchool) ? (position + 1) : position) {
            case 0:

                mGoToModule.OnGoTChildQueueList();
                break;
            case 1:

                mGoToModule.OnGoTAddChildrenFragment();
                break;
            case 2:

                mGoToModule.OnGoTSuperChangeChildrenFragment(false);
                break;
            case 3:

                mGoToModule.OnGoTSuperChangeKidsNameFragment();
                break;
            case 4:

                mGoToModule.OnGoTSuperKidMayNotAppearInBlogFragment();
                break;
            case 5:

                mGoToModule.OnGoTSuperKidMayNotAppearInClassListFragment();

                break;
            case 6:

                // Same screen as case 2, opened with the confirm-print flag set.
                mGoToModule.OnGoTSuperChangeChildrenFragment(true);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host activity, with one method per target screen; the change-children
     * screen is reused for its confirm-print mode.
     */
    public interface GoToModule {
        void OnGoTAddChildrenFragment();

        void OnGoTChildQueueList();

        void OnGoTSuperChangeChildrenFragment(boolean isConfirmPrint);

        void OnGoTSuperChangeKidsNameFragment();

        void OnGoTSuperKidMayNotAppearInBlogFragment();

        void OnGoTSuperKidMayNotAppearInClassListFragment();
    }
}
