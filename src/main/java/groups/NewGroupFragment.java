/*
 * Runs the screen for creating a group, where the user enters a name and description, picks
 * members and people to share with, and can set a picture. When attached it registers a receiver
 * for kid and teacher lists and asks Helper to fetch them. Ids that the picker screens send back
 * are matched against those lists. Each chosen person becomes a view tagged "id;className", and
 * the save button in the action bar validates the form, collects those tags and passes everything
 * to Helper.newGroup. The save result reaches saveCallback, which broadcasts the new name and sets
 * a view model flag whose observer leaves the screen.
 */
package groups;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.parse.ParseImageView;
import com.parse.SaveCallback;
import com.squareup.picasso.Picasso;

import dialogs.ChangeDelPicDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import modules.com.dd.CircularProgressButton.CircularProgressButton;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class NewGroupFragment extends Fragment {

	/**
	 * Fragment tag and request code for the change/delete picture dialog, which is shown with this
	 * fragment as its target.
	 */
	private static final String NEW_GROUP_ADD_EDIT_PIC = "new_group_edit_pic";
	private static final int NEW_GROUP_EDIT_PIC_CODE = 12433;
	/**
	 * Set in onAttach and cleared in onDetach. Asynchronous callbacks check it before they touch
	 * the UI or getActivity().
	 */
	private boolean mInFragment = true;
	private Context mActivity;
	private GoToModule goToModule;
	private LinearLayout shared;
	private GridLayout members;
	private Button share;
	private ImageButton add;
	private EditText name, description;
	private TextView membersRemoveAllBtn, sharedRemoveAllBtn;
	/**
	 * deletePic sets mCheckDeleted and mDeletePicBool together, and confirmPicDialog uses them up.
	 * mInitAnim picks the spring scale formula. mOpen records whether the spring coming to rest
	 * should open the picture dialog.
	 */
	private boolean mCheckDeleted = false, mInitAnim = true, mDeletePicBool = false, mOpen = false;

	/* MEMBER */
	private ArrayList<Kid> children = new ArrayList<>();
	/**
	 * The callback receiver fills these with the full kid and teacher lists. Picker results are
	 * resolved against them, so a result that arrives while they are still empty adds no views.
	 */
	private ArrayList<Teacher> teachers = new ArrayList<>();
	private Typeface mTf;
	private CircularProgressButton mProgActionButton;
	private ChangeDelPicDialog mDialogFrag;
	private NewGroupViewModel mViewModel;

	/* PICTURE VARS */
	private ParseImageView mMyImageView;
	private RelativeLayout mUserPicRel, mHalfMoonRelLay;
	/**
	 * JPEG bytes of the chosen picture, sent with the save; null means the group has no picture.
	 */
	private byte[] mImgBytes;

	/* AnimationVars */
	private final BaseSpringSystem mSpringSystem = SpringSystem.create();
	/**
	 * A single listener that scales the picture container from the spring's current value.
	 */
	private final PUserImageSpringListener mEditButtonSpringListener = new PUserImageSpringListener();
	private Spring mUserImageSpring;

	/**
	 * True from the moment a save starts until it fails or the back navigation runs, so repeated
	 * taps do not start a second save.
	 */
	private boolean mInSave = false;
	private Bitmap mRoundedBmp;

	/**
	 * The argument bundle is empty; the fragment takes no parameters.
	 */
	public static NewGroupFragment newInstance() {
		NewGroupFragment fragment = new NewGroupFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The font is loaded before setCustomActionBar runs, because the action bar title and
		// button use mTf.
		String asset = "fonts/" + getString(R.string.tyra_font);
		mTf = Typeface.createFromAsset(getActivity().getAssets(), asset);

		//Make sure we always have an actionbar.
		setCustomActionBar();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = context;
		mInFragment = true;
		try {
			// The host activity must implement GoToModule; navigation to the camera, the picture
			// library and the picker screens all goes through it.
			goToModule = (GoToModule) context;
		} catch (ClassCastException e) {
			// The exception is rethrown with a message naming the interface the host is missing.
			throw new ClassCastException(context.toString() + " must implement NewGroupFragment.GoToModule");
		}

		// The receiver is registered before the fetches below are requested, so the list
		// broadcasts they lead to can be received.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(callback,
						Helper.getFilter("konsult.tyra.bayou.se.tyrakonsult.kids_list",
								"konsult.tyra.bayou.se.tyrakonsult.teachers_list"));
		//Fetch real data for kids and teachers
		Helper.allChildren(getActivity(), null, false);
		Helper.allTeachers(getActivity(), false, true);
	}

	@Override
	public void onDetach() {
		// Unregisters with the stored context, the same one captured in onAttach, which pairs with
		// the registration there.
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(callback);
		super.onDetach();
		mInFragment = false;
	}

	/**
	 * Puts a custom view with a title and a progress button into the support action bar. It is
	 * called from onCreate and again whenever the fragment is shown, because the action bar
	 * belongs to the activity. If there is no support action bar, nothing is set up.
	 */
	private void setCustomActionBar(){
		AppCompatActivity act = (AppCompatActivity) getActivity();
		ActionBar ab = act.getSupportActionBar();
		if (ab != null){
			ab.setCustomView(R.layout.prog_button_action_view);

			String title = getActivity().getString(R.string.firstpage_new_list);
			TextView titleView = (TextView) ab.getCustomView().findViewById(R.id.action_bar_title_label);
			titleView.setText(title);
			titleView.setTypeface(mTf);

			mProgActionButton = (CircularProgressButton) ab.getCustomView().findViewById(R.id.prog_button_but);
			// In this code, progress 1 shows the spinner while saving, 0 returns to idle, and 100
			// marks completion.
			mProgActionButton.setIndeterminateProgressMode(true);
			mProgActionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores taps while a save is still pending.
					if (!mInSave){
						performSave();
					}
				}
			});
			mProgActionButton.setTypeface(mTf, Typeface.BOLD);
			//Do this last, title first x)
			ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
		}
	}

	/**
	 * Order matters: the flag and spinner are set first, then validation may throw before any ids
	 * are collected. On success the member and shared tags are read in view order and handed to
	 * Helper.newGroup with saveCallback, which later resets or finishes the screen.
	 */
	private void performSave(){
		mInSave = true;
		mProgActionButton.setProgress(1);
		hideKeyboard(getActivity());
		try {
			performFormValidation();
			ArrayList<String> sharedIds = new ArrayList<>();
			for (int i = 0; i < shared.getChildCount(); i++) {
				// Each tag is the full "id;className" string; it is sent without splitting.
				sharedIds.add((String) shared.getChildAt(i).getTag());
			}
			ArrayList<String> memberIds = new ArrayList<>();
			for (int i = 0; i < members.getChildCount(); i++) {
				memberIds.add((String) members.getChildAt(i).getTag());
			}

			Helper.newGroup(getActivity(),
					name.getText().toString(),
					description.getText().toString(),
					mImgBytes,
					sharedIds.toArray(new String[sharedIds.size()]),
					memberIds.toArray(new String[memberIds.size()]), saveCallback);
		} catch (NameIsEmptyException | DescriptionIsEmptyException e) {
			// A validation failure has already shown its snackbar, so this only restores the
			// button and allows another save.
			mProgActionButton.setProgress(0);
			mInSave = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_new_group, container, false);
		// Attaches keyboard-hiding touch listeners to every non-text view under the base view.
		setupUI(rootView.findViewById(R.id.new_group_base_view));
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The view model is scoped to this fragment. Its LiveData flags connect the save result
		// and the spring animation to UI actions.
		mViewModel = ViewModelProviders.of(this).get(NewGroupViewModel.class);
		// saveCallback sets mGoBack to true after a successful save.
		mViewModel.getMGoBack().observe(getViewLifecycleOwner(), aBool -> {
			if (aBool != null) {
				if (aBool) {
					// The back navigation is posted to run on a later turn of the main loop, so
					// mInFragment is checked again at that point.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if (mInFragment){
								mInSave = false;
								mProgActionButton.setProgress(100);
								getActivity().onBackPressed();
							}
						}
					});
				}
			}
		});

		// True shows the change/delete picture dialog, and false dismisses it. The spring listener
		// sets it to true when a press on the picture is released.
		mViewModel.getMChangeImageDialog().observe(getViewLifecycleOwner(), aBool -> {
			if (aBool != null) {
				setMenuVisibilityOnChangeImageDialog(aBool);
			}
		});

		shared = (LinearLayout) view.findViewById(R.id.shared);
		members = (GridLayout) view.findViewById(R.id.members);

		TextView sharedTitle = (TextView) view.findViewById(R.id.shared_title);
		TextView membersTitle = (TextView) view.findViewById(R.id.members_title);

		sharedTitle.setTypeface(mTf);
		membersTitle.setTypeface(mTf);

		mMyImageView = (ParseImageView) view.findViewById(R.id.user_settings_user_pic);
		// Touches on the picture drive the press-and-release spring animation rather than a plain
		// click.
		mMyImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onSpringTouch(event);
			}
		});

		mUserPicRel = (RelativeLayout) view.findViewById(R.id.user_settings_pic_rel_lay);
		mHalfMoonRelLay = (RelativeLayout) view.findViewById(R.id.user_settings_half_moon_rel_lay);

		name = (EditText) view.findViewById(R.id.name);
		name.setTypeface(mTf);

		description = (EditText) view.findViewById(R.id.description);
		description.setTypeface(mTf);

		add = (ImageButton) view.findViewById(com.hbb20.R.id.add);
		add.setOnClickListener(buttonListener);
		share = (Button) view.findViewById(R.id.share);
		share.setTypeface(mTf);
		share.setOnClickListener(buttonListener);

		// Must run after mHalfMoonRelLay is looked up, because it makes that layout visible.
		createSprings();

		sharedRemoveAllBtn = (TextView) view.findViewById(R.id.shared_remove_all);
		// Removes each selected shared view by its tag, then clears the selection and hides the
		// button.
		sharedRemoveAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedShared != null && selectedShared.size() > 0){
					for (String sid:selectedShared) {
						View viewWithTag = shared.findViewWithTag(sid);
						if (viewWithTag != null){
							shared.removeView(viewWithTag);
						}
					}
					selectedShared.clear();
					sharedRemoveAllBtn.setVisibility(View.GONE);
				}
			}
		});

		membersRemoveAllBtn = (TextView) view.findViewById(R.id.members_remove_all);
		// After removing the selected members, rebuilds the grid so the remaining members fill
		// consecutive cells. Item n goes to column n % 4 and row n / 4; for example, the sixth
		// item (n = 5) lands at column 1, row 1.
		membersRemoveAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedMembers != null && selectedMembers.size() > 0){
					for (String sid : selectedMembers) {
						View viewWithTag = members.findViewWithTag(sid);
						if (viewWithTag != null){
							members.removeView(viewWithTag);
						}
					}
					selectedMembers.clear();
					membersRemoveAllBtn.setVisibility(View.GONE);
					//Remove all and naturally add it again
					int formerLength = members.getChildCount();
					String[] sids = new String[formerLength];
					for (int i = 0; i < members.getChildCount(); i++) {
						sids[i] = (String) members.getChildAt(i).getTag();
					}
					members.removeAllViews();
					int count = 0;
					for (int i = 0; i < formerLength; i++) {
						String id = sids[i].split(";")[0];
						String clasName = sids[i].split(";")[1];

						// Each id is looked up among kids first, then teachers, then the parents
						// of kids, and the cell counter advances once per added item.
						// addItemToMembers skips any tag already present.
						for (int j = 0; j < children.size(); j++) {
							if (children.get(j).getId().equals(id)) {
								addItemToMembers(children.get(j), count % 4, count / 4);
								count++;
								break;
							}
						}
						for (int j = 0; j < teachers.size(); j++) {
							if (teachers.get(j).getId().equals(id)) {
								addItemToMembers(teachers.get(j), count % 4, count / 4);
								count++;
								break;
							}
						}
						for (int ind=0;ind < children.size();ind++) {
							Kid c = children.get(ind);
							if (c.getParents() != null && c.getParents().size() > 0) {
								for (int j2 = 0; j2 < c.getParents().size(); j2++) {
									// A parent is added only while no view carries the original
									// tag.
									View viewWithTag = members.findViewWithTag(sids[i]);
									if (c.getParents().get(j2).getId().equals(id) && viewWithTag == null) {
										//Add the matching parent
										addItemToMembers(c.getParents().get(j2), count % 4, count / 4);
										count++;
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * When true, creates the dialog with the current picture bytes and sets this fragment as its
	 * target with the request code, so the dialog can report back. When false, it dismisses the
	 * dialog only if it is visible.
	 */
	private void setMenuVisibilityOnChangeImageDialog(Boolean aBool) {
		if (aBool) {
			mDialogFrag = ChangeDelPicDialog.newInstance(null, mImgBytes);
			mDialogFrag.setTargetFragment(this, NEW_GROUP_EDIT_PIC_CODE);
			mDialogFrag.show(getFragmentManager().beginTransaction(), NEW_GROUP_ADD_EDIT_PIC);
		} else if (mDialogFrag != null && mDialogFrag.isVisible()) {
			mDialogFrag.dismiss();
		}
	}

	/**
	 * The tags of the current shared views, passed to the share picker.
	 */
	private String[] getSharedTags(){
		String[] tags = new String[shared.getChildCount()];
		for (int i = 0; i < shared.getChildCount(); i++) {
			tags[i] = (String) shared.getChildAt(i).getTag();
		}
		return tags;
	}

	/**
	 * The tags of the current member views, passed to the member picker.
	 */
	private String[] getMembersTags(){
		String[] tags = new String[members.getChildCount()];
		for (int i = 0; i < members.getChildCount(); i++) {
			tags[i] = (String) members.getChildAt(i).getTag();
		}
		return tags;
	}

	/**
	 * Checks the name first, so only one error is reported per attempt. For example, an empty name
	 * with description "x" shows the name snackbar and throws NameIsEmptyException. Text that is
	 * only spaces counts as non-empty.
	 */
	private void performFormValidation() throws NameIsEmptyException, DescriptionIsEmptyException {
		boolean nameEmpty =  false, descriptionEmpty = false;
		//"Name"
		if(name.getText().toString() == null || name.getText().toString().length() <= 0){
			nameEmpty = true;
		}
		if(description.getText().toString() == null || description.getText().toString().length() <= 0){
			descriptionEmpty = true;
		}
		if (nameEmpty){
			String message = getString(R.string.groups_name_is_empty);
			showSnackBar(message, R.color.red_check_out_picker_color);
			throw new NameIsEmptyException();
		}else if (descriptionEmpty && !nameEmpty){
			String message = getString(R.string.groups_no_desc);
			showSnackBar(message, R.color.red_check_out_picker_color);
			throw new DescriptionIsEmptyException();
		}
	}

	/**
	 * Adds one member view to the grid at the given cell. Its width is a quarter of the grid's
	 * current width, so a 400 px grid gives 100 px cells. Nothing is added, and only a log line is
	 * written, when a view with the same tag exists or the fragment has no activity.
	 */
	private void addItemToMembers(MemberInterface memberInterface, int column, int row){
		final LayoutInflater inflater;

		// Tags join the id and class name with ';'; an id k1 with class name Kid gives "k1;Kid".
		// The pickers and the save use this same format.
		String tag = memberInterface.getId() + ";" + memberInterface.getClassName();

		if (members.findViewWithTag(tag) == null) {
			if (getActivity() != null) {
				inflater = LayoutInflater.from(mActivity);
				View v = inflater.inflate(R.layout.member_item, null, false);
				v.setTag(tag);
				TextView nameTv = (TextView) v.findViewById(R.id.name);
				ImageView profileImage = (ImageView) v.findViewById(com.hbb20.R.id.image);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams();
				params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				params.width = members.getWidth() / 4;
				params.rightMargin = 0;
				params.topMargin = 5;
				params.columnSpec = GridLayout.spec(column);
				params.rowSpec = GridLayout.spec(row);

				v.setLayoutParams(params);

				// Uses the member's image URL when it is non-empty and a blank-user drawable
				// otherwise; Picasso shows the placeholder until loading finishes.
				if (memberInterface.getImage() != null && memberInterface.getImage().length() > 0) {
					Picasso.get()
							.load(Uri.parse(memberInterface.getImage()))
							.placeholder(R.drawable.temp_placeholder)
							.into(profileImage);
				} else {
					Picasso.get()
							.load(R.drawable.blank_user_small)
							.placeholder(R.drawable.temp_placeholder)
							.into(profileImage);
				}

				nameTv.setText(memberInterface.getFirstName());
				nameTv.setTypeface(mTf);
				v.setOnClickListener(onSelectMemberListener);
				members.addView(v, params);
			} else {
				Timber.v("DEBUG CONTEXT IS NULL");
			}
		}else{
			Timber.v("DEBUG ID IS NOT NULL YEPP");
		}
	}

	/**
	 * Builds the tag from getUrId instead of getId and lays views out in a row. Its width is also
	 * a quarter of the members grid's width. When there is no image URL, the view keeps the
	 * layout's default image.
	 */
	private void addItemToShared(MemberInterface memberInterface){
		String tag = memberInterface.getUrId() + ";" + memberInterface.getClassName();
		if (shared.findViewWithTag(tag) == null) {
			final LayoutInflater inflater = LayoutInflater.from(getActivity());
			View v = inflater.inflate(R.layout.member_item, null, false);
			v.setTag(tag);
			TextView nameTv = (TextView) v.findViewById(R.id.name);
			ImageView profileImage = (ImageView) v.findViewById(com.hbb20.R.id.image);
			if (mTf != null) {
				nameTv.setTypeface(mTf);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.width = members.getWidth() / 4;
			params.rightMargin = 0;
			params.topMargin = 5;
			v.setLayoutParams(params);
			if (memberInterface.getImage() != null && memberInterface.getImage().length() > 0) {
				Picasso.get()
						.load(Uri.parse(memberInterface.getImage()))
						.placeholder(R.drawable.temp_placeholder)
						.into(profileImage);
			}else{
				Timber.v("DO NOTHING");
			}
			nameTv.setText(memberInterface.getFirstName());
			v.setOnClickListener(onSelectSharedListener);
			shared.addView(v, params);
		}
	}

	/**
	 * Before opening a picker, registers selectedMembersCallback, which unregisters itself after
	 * one broadcast, so every trip needs this new registration. The current tags go to the picker,
	 * and the matching selection is cleared because the views will be rebuilt.
	 */
	View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == com.hbb20.R.id.add) {
				LocalBroadcastManager.getInstance(getActivity())
						.registerReceiver(selectedMembersCallback,
								Helper.getFilter("new_members"));
				String[] tags = getMembersTags();
				selectedMembers.clear();
				goToModule.AddMemberFragment(tags);
			} else if (id == R.id.share) {
				LocalBroadcastManager.getInstance(getActivity())
						.registerReceiver(selectedMembersCallback,
								Helper.getFilter("new_members", "new_teachers"));
				String[] tags = getSharedTags();
				selectedShared.clear();
				goToModule.ShareFragment(tags, false);
			}
		}
	};

	/**
	 * On error, clears mInSave and, if still attached, restores the button and shows a snackbar on
	 * the UI thread. On success it broadcasts the group name and sets mGoBack. mInSave stays true
	 * until that observer resets it.
	 */
	private SaveCallback saveCallback = new SaveCallback() {
		@Override
		public void done(ParseException e) {
			if (e != null){
				mInSave = false;
				if (mInFragment){
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mProgActionButton.setProgress(0);
							String message = getString(R.string.groups_something_went_wrong_in_save);
							showSnackBar(message, R.color.red_check_out_picker_color);
						}
					});
				}
			}else{
				if (mInFragment){
					Intent i = new Intent();
					i.setAction("konsult.tyra.bayou.se.tyrakonsult.groups.NEW_GROUP_SAVED");
					i.putExtra("konsult.tyra.bayou.se.tyrakonsult.groups.NEW_GROUP",
							name.getText().toString());
					LocalBroadcastManager.getInstance(
							getActivity()).sendBroadcast(i);
					mViewModel.getMGoBack().setValue(true);
				}
			}
		}
	};

	/**
	 * Handles one reply from a picker. The "ids" extra holds tags, and only the part before ';' is
	 * matched. new_teachers rebuilds the shared row from teachers by getUrId. new_members rebuilds
	 * the grid by matching kids, teachers and kids' parents, in that order.
	 */
	private BroadcastReceiver selectedMembersCallback = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			ArrayList<String> ids = intent.getStringArrayListExtra("ids");

			if (action.equals("new_teachers")) {
				shared.removeAllViews();
				for (String id : ids) {
					String tid = id.split(";")[0];
					for (int j = 0; j < teachers.size(); j++) {
						if (teachers.get(j).getUrId().equals(tid)) {
							addItemToShared(teachers.get(j));
							break;
						}
					}
				}
			} else if (action.equals("new_members")) {
				members.removeAllViews();
				int count = 0;
				for (String id : ids) {
					String cid = id.split(";")[0];
					for (int j = 0; j < children.size(); j++) {
						if (children.get(j).getId().equals(cid)) {
							addItemToMembers(children.get(j), count % 4, count / 4);
							count++;
							break;
						}
					}
					for (int j = 0; j < teachers.size(); j++) {
						if (teachers.get(j).getId().equals(cid)) {
							addItemToMembers(teachers.get(j), count % 4, count / 4);
							count++;
							break;
						}
					}
					for(int ind = 0; ind < children.size(); ind++){
						Kid child = children.get(ind);
						if (child.getParents() != null && child.getParents().size() > 0) {
							for (int j = 0; j < child.getParents().size(); j++) {
								// The lookup uses the full tag, so a parent is added only while no
								// view carries that tag.
								View viewWithTag = members.findViewWithTag(id);
								if (child.getParents().get(j).getId().equals(cid) && viewWithTag == null) {
									//Add the matching parent
									addItemToMembers(child.getParents().get(j), count % 4, count / 4);
									count++;
								}
							}
						}
					}
				}
			}

			// One-shot receiver: it removes itself after handling any action.
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this);
		}
	};

	/**
	 * Replaces the kid or teacher list with the full list carried in the broadcast's parcelable
	 * extra. The lists are kept for as long as the fragment is attached.
	 */
	private BroadcastReceiver callback = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			switch (action) {
				case "konsult.tyra.bayou.se.tyrakonsult.kids_list": {
					ArrayList<Kid> childrenL = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
					children.clear();
					children.addAll(childrenL);
					break;
				}
				case "konsult.tyra.bayou.se.tyrakonsult.teachers_list":
					ArrayList<Teacher> teachersList = intent.getParcelableArrayListExtra("konsult.tyra.bayou.se.tyrakonsult.schedule.data");
					teachers.clear();
					teachers.addAll(teachersList);
					break;
			}
		}
	};

	/**
	 * Tags of the member views the user has tapped. A tap toggles the tag and the view's border,
	 * and the remove-all button stays visible while any tag is selected.
	 */
	private ArrayList<String> selectedMembers = new ArrayList<>();
	private View.OnClickListener onSelectMemberListener =  new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			if (!selectedMembers.contains(tag)) {
				selectedMembers.add(tag);
				v.findViewById(R.id.border).setVisibility(View.VISIBLE);
			}else{
				selectedMembers.remove(tag);
				v.findViewById(R.id.border).setVisibility(View.INVISIBLE);
			}
			membersRemoveAllBtn.setVisibility(selectedMembers.size() > 0 ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * The same toggle selection as for members, applied to the shared row.
	 */
	private ArrayList<String> selectedShared = new ArrayList<>();
	private View.OnClickListener onSelectSharedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			if (!selectedShared.contains(tag)) {
				selectedShared.add(tag);
				v.findViewById(R.id.border).setVisibility(View.VISIBLE);
			}else{
				selectedShared.remove(tag);
				v.findViewById(R.id.border).setVisibility(View.INVISIBLE);
			}
			sharedRemoveAllBtn.setVisibility(selectedShared.size() > 0 ? View.VISIBLE : View.GONE);
		}
	};

	/**
	 * Creates the one spring that the touch handler drives and attaches the scaling listener to
	 * it.
	 */
	private void createSprings() {
		mUserImageSpring = mSpringSystem.createSpring();
		mUserImageSpring.addListener(mEditButtonSpringListener);
		mHalfMoonRelLay.setVisibility(View.VISIBLE);
	}

	/**
	 * The spring value moves between 0 and 1. In initial mode the scale is 0.1 + 0.225 × value, so
	 * 1 gives 0.325. Otherwise it is 1 − 0.5 × value: 1 at rest, shrinking to 0.5 while pressed.
	 * When the spring comes to rest after a release (mOpen), the initial flag is set again and the
	 * view model is told to open the picture dialog.
	 */
	private class PUserImageSpringListener extends SimpleSpringListener {
		@Override
		public void onSpringUpdate(Spring spring) {
			float value = (float) spring.getCurrentValue();
			float scale;

			if (mInitAnim) {
				scale = 0.1f + (0.225f * value);
			} else {
				scale = 1f - 0.5f * value;
			}

			mUserPicRel.setScaleX(scale);
			mUserPicRel.setScaleY(scale);
		}

		@Override
		public void onSpringAtRest(Spring spring) {
			super.onSpringAtRest(spring);
			if (mInitAnim) {
				mInitAnim = false;
			}
			if (mOpen){
				mInitAnim = true;
				mViewModel.getMChangeImageDialog().setValue(true);
			}
		}

		@Override
		public void onSpringEndStateChange(Spring spring) {
			super.onSpringEndStateChange(spring);
			Timber.v("ON SPRING END!");
		}
	}

	/**
	 * Press drives the spring from 0 toward 1, shrinking the picture. Release sends it back to 0
	 * and sets mOpen, so the dialog opens once it rests. Cancel, outside and any other action also
	 * return to 0 without opening. Every action returns true, so this handler consumes the whole
	 * gesture.
	 */
	private boolean onSpringTouch(MotionEvent ev) {
		Timber.v("GET ACTION!");
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitAnim = false;
				mUserImageSpring.setCurrentValue(0);
				Timber.v("ACTION DOWN");
				mUserImageSpring.setEndValue(1);
				mOpen = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				Timber.v("ACTION MOVE");
				return true;
			case MotionEvent.ACTION_UP:
				Timber.v("ACTION UP!!!!!!!!!!!!!!!");
				mUserImageSpring.setEndValue(0);
				mOpen = true;
				return true;
			case MotionEvent.ACTION_CANCEL:
				Timber.v("ACTION CANCEL");
				mUserImageSpring.setEndValue(0);
				mOpen = false;
				return true;
			case MotionEvent.ACTION_OUTSIDE:
				Timber.v("ACTION OUTSIDE");
				mUserImageSpring.setEndValue(0);
				mOpen = false;
				return true;
			default:
				Timber.v("ACTION DEFAULT");

				mUserImageSpring.setEndValue(0);
				mOpen = false;
				return true;
		}
	}

	/**
	 * Asks the host to open the camera, passing "new_group" as the caller.
	 */
	public void goToCam(){
		if (goToModule != null){
			goToModule.OpenCameraFrNewGroup("new_group");
		}
	}

	/**
	 * Asks the host to open the picture library, passing "new_group" as the caller.
	 */
	public void goToFetchPic(){
		if (goToModule != null){
			goToModule.OpenLibFrNewGroup("new_group");
		}
	}

	/**
	 * Applies a pending delete only if deletePic was called and no new picture arrived since then;
	 * the check flag is cleared in either case.
	 */
	public void confirmPicDialog(){
		mInitAnim = false;
		if (mCheckDeleted){
			mCheckDeleted = false;
			if (mDeletePicBool){
				setPhotoNull();
			}
		}
	}

	/**
	 * Rounds the picture with a radius of half its width, which makes a square image circular. The
	 * view is updated on the UI thread. The image is stored as quality-100 JPEG bytes for the
	 * save, and any pending delete is cancelled.
	 */
	public void updateWithNewPic(Bitmap newImage){
		mRoundedBmp = getRoundedCornerBitmap(newImage, (newImage.getWidth()/2));
		mDeletePicBool = false;
		mCheckDeleted = false;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mMyImageView.setImageBitmap(mRoundedBmp);
			}
		});
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		newImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		mImgBytes = stream.toByteArray();
	}

	/**
	 * Clearing the bytes means the save sends no picture; the rounded blank drawable is shown in
	 * its place.
	 */
	private void setPhotoNull(){
		mImgBytes = null;
		//Serve the default blank instead!
		Bitmap nullImage = BitmapFactory.decodeResource(getResources(), R.drawable.blank_user_small);
		Bitmap roundedCornerBitmap = getRoundedCornerBitmap(nullImage, (nullImage.getWidth()/2));
		mMyImageView.setImageBitmap(roundedCornerBitmap);
	}

	//Returns a copy of the bitmap with its corners rounded by the given radius in pixels.
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		int MINUS_COLOR = 0xFF424242;

		final int color = MINUS_COLOR;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// Starts from a fully transparent canvas, so the corners outside the mask stay
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Only the alpha of this rounded mask matters; its colour is replaced in the next step.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source bitmap's pixels only where the mask was drawn, which cuts off
		// the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Walks the view tree recursively. Every view that is not an EditText gets a listener that
	 * clears focus and hides the keyboard, so tapping outside a text field closes the keyboard.
	 */
	public void setupUI(View view) {
		// Set up touch listener for non-text box views to hide keyboard.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					v.clearFocus();
					hideKeyboard(getActivity());
					// Returning false lets the touch continue to the view's own handling.
					return false;
				}
			});
		}

		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

				View innerView = ((ViewGroup) view).getChildAt(i);

				setupUI(innerView);
			}
		}
	}

	/**
	 * Takes the window token from the focused view; if no view has focus, nothing is hidden.
	 */
	private void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Shows nothing once the fragment is detached, since it needs getActivity().
	 */
	private void showSnackBar(String message, int color){
		if (mInFragment){
			SnackbarManager.show(Snackbar.with(getActivity())
					.text(message).textColor(0xffffffff)
					.color(getResources().getColor(color))
					.type(SnackbarType.MULTI_LINE));
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// If we are shown, then go ahead and update the actionbar
		if (!hidden) {
			setCustomActionBar();
		}
	}

	/**
	 * Navigation the host activity provides; onAttach requires the host to implement it.
	 */
	public interface GoToModule {
		void OpenCameraFrNewGroup(String calledBy);

		void OpenLibFrNewGroup(String calledBy);

		/**
		 * This screen always passes false for modify.
		 */
		void ShareFragment(String[] tags, boolean modify);

		void AddMemberFragment(String[] tags);
	}

	/**
	 * Only marks the picture for deletion; confirmPicDialog removes it later.
	 */
	public void deletePic() {
		mCheckDeleted = true;
		mDeletePicBool = true;
	}
}
