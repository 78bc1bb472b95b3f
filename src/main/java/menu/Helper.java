/*
 * Loads menu data for the signed-in user from a Parse backend and hands it back either as local
 * broadcasts or through small callback interfaces. Most entry points first resolve the current
 * UserRole through RealmController.INSTANCE.getCurrent, then query or save Parse objects in nested
 * background callbacks, so results arrive later on callback threads rather than as return values.
 * getAllChildren and getModules report by LocalBroadcastManager intents whose actions and extras
 * are the constants below, and callers register for them with getFilter. Check-in, check-out and
 * kid-settings saves report through UpdateCallback or UpdateKidSettingsCallback and then trigger a
 * cloud function plus a push notification. School module flags are also copied into the private
 * SharedPreferences file named by PREFS_ID.
 */
package menu;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import check_in_out.Action;
import check_in_out.UserInterface;

import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import bolts.Continuation;
import bolts.Task;

import custom.comparator.SortNameComparator;
import custom.comparator.SortRoleComparator;
import custom.comparator.UserInterfaceComparator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import login.model.UserRoleStatus;

import model.IsReadOnly;
import model.KidsExtra;
import model.Module;
import model.ModuleEnum;
import model.Parent;
import model.Realm;
import model.Relative;
import model.Teacher;
import model.UserRole;

import org.json.JSONArray;
import org.json.JSONException;

import push.PQKey;
import push.PQTable;
import push.PushHelper;
import push.PushType;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;
import user_role.UserRoleHelper;

import util.ImageThumbnailUtilKt;
import util.MiscUtilKt;
import util.UIUtilsKotlinKt;

/**
 * Every member is static and the class keeps no fields that change, so the only state shared
 * between calls is the SharedPreferences file, the RealmController singleton and the Parse objects
 * cached by the SDK.
 */
public class Helper
{
	/**
	 * Broadcast actions and extra keys. getAllChildren sends MENU_ALL_KIDS with the two counter
	 * extras, and getModules sends MENU_GET_MODULES with the list under DATA. MENU_ERROR_MSG is
	 * added with the text "ERROR" only when a query or the role lookup fails, so receivers can
	 * tell a real zero from a failure by checking for that extra.
	 */
	static final String
			MENU_ALL_KIDS = "se.weltalor.android.tyra.menu.all.kids",
			MENU_ALL_KIDS_ALL_KIDS_COUNTER = "se.weltalor.android.tyra.menu.all.kids.all.kids.counter",
			MENU_ALL_KIDS_DEP_KIDS_COUNTER = "se.weltalor.android.tyra.menu.all.kids.dep.kids.counter",
			MENU_GET_MODULES = "se.weltalor.android.tyra.menu.get.modules",
			MENU_SWITCH_LAYOUT = "se.weltalor.android.tyra.menu.switch.layout",
			MENU_GET_EVENTS = "se.weltalor.android.tyra.menu.get.events",
			MENU_ERROR_MSG = "se.weltalor.android.tyra.menu.error.msg",
			MENU_MY_KIDS = "se.weltalor.android.tyra.menu.my.kids",
			MENU_GET_ALL_DEPARTMENTS = "se.weltalor.android.tyra.menu.get.all.departments";
	/**
	 * Extra key for the ArrayList of Module objects carried by MENU_GET_MODULES. It is present on
	 * every MENU_GET_MODULES broadcast, error paths included, where it holds an empty list.
	 */
	public static final String DATA = "se.weltalor.android.tyra.menu.data";
	/**
	 * Boolean extra that getModules puts only when the staff checking flag is on. Because it is
	 * left out otherwise rather than set to false, receivers must read it with a false default.
	 */
	public static final String STAFF_CHECKING_ACTIVE = "se.weltalor.android.tyra.menu.staffChecking";
	/**
	 * Values handed to PushHelper.getPushQuery. FROM is the sender tag, the three TITLE_2 keys are
	 * picked per PushType in getPushQuery, and PUSH_COMMON_FROM_WHO is the body key that every
	 * push built here shares.
	 */
	private static final String
			FROM = "check",
			PUSH_CHECK_IN_TITLE_2 = "PUSH_CHECK_IN_TITLE_2",
			PUSH_CHECK_OUT_TITLE_2 = "PUSH_CHECK_OUT_TITLE_2",
			PUSH_CHECK_UPD_TITLE_2 = "PUSH_CHECK_UPD_TITLE_2",
			PUSH_COMMON_FROM_WHO = "PUSH_COMMON_FROM_WHO";
	/**
	 * Name of the private preferences file that getModules, setCustomAppSettings and
	 * checkTranslate write to. Any screen that reads these flags must open the file under this
	 * same name.
	 */
	private static final String PREFS_ID = "1002";
	private static final String VIDEO_BOOL = "video_bool";
	/**
	 * The two start keys are seeded once from the school's creation date and are not overwritten
	 * later. TERRITORY_CODE is rewritten on every successful module load.
	 */
	private static final String
			SCHOOL_START_MONTH = "school_start_month",
			SCHOOL_START_YEAR = "school_start_year",
			TERRITORY_CODE = "territory_code";
	private static final String GOOGLE_TRANSLATE_ACTIVE = "google_translate_active";
	/**
	 * Preference keys that mirror school module flags. getModules writes most of them on each
	 * successful load, so a flag turned off on the server becomes false locally. Some keys are
	 * written only for one role, as noted where they are set.
	 */
	private static final String
			SCHED_SCHOOL_PARENT_BOOL = "sched_school_parent_bool",
			NOTES_SCHOOL_PARENT_BOOL = "notes_school_parent_bool",
			PORT_SCHOOL_BOOL = "port_school_bool",
			NOTES_SCHOOL_BOOL = "notes_school_bool",
			DOCS_SCHOOL_BOOL = "docs_school_bool",
			SCHED_SCHOOL_BOOL = "sched_school_bool",
			BOX_SCHOOL_BOOL = "box_school_bool",
			DOCS_SCHOOL_PARENT_BOOL = "docs_school_parent_bool",
			OBSERVATIONS_SCHOOL_PARENT_BOOL = "OBSERVATIONS_SCHOOL_PARENT_BOOL",
			HAS_SICK_MODULE_BOOL = "has_sick_module_bool";

	/**
	 * Builds one filter that matches every given action. With no arguments the filter matches
	 * nothing. Typical use is registering a LocalBroadcastManager receiver for MENU_ALL_KIDS or
	 * MENU_GET_MODULES before calling the method that broadcasts it.
	 */
	public static IntentFilter getFilter(String... actions)
	{
		IntentFilter intentFilter = new IntentFilter();
		for (String action : actions)
		{
			intentFilter.addAction(action);
		}
		return intentFilter;
	}

	/**
	 * Counts checked-in kids at the current role's school, and how many of those belong to
	 * selectedDepartment, then broadcasts MENU_ALL_KIDS with both numbers. Every path sends
	 * exactly one broadcast. Query and role errors send zero counts plus MENU_ERROR_MSG. A null
	 * role sends zero counts without the error extra. selectedDepartment must be non-null whenever
	 * a kid with a department is found, because equals is called on it.
	 */
	static void getAllChildren(final Context context, final String selectedDepartment)
	{
		// The counters are one-element arrays so the anonymous callbacks below can change them.
		// Java only lets inner classes capture effectively final locals.
		final int[] kidsCounter = {0};
		final int[] departmentKidsCounter = {0};
		RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback()
		{
			@Override
			public void done(UserRole userRole, ParseException e)
			{
				if (e == null)
				{
					if (userRole != null)
					{
						Timber.v("66777 DEP / SCHOOL FOR CURRENT USER IS %s %s", selectedDepartment, userRole.getSchool());
						// Only kids at the role's school with kidCheckIn true and a
						// departmentPointer set are returned. The pointer is included so klassName
						// can be read without a second fetch. The limit of 1000 caps the total, so
						// a school with more checked-in kids reports at most 1000.
						ParseQuery<ParseObject> listQuery = ParseQuery.getQuery("kids");
						listQuery.whereEqualTo("school", userRole.getSchool());
						listQuery.include("departmentPointer");
						listQuery.whereEqualTo("kidCheckIn", true);
						listQuery.whereExists("departmentPointer");
						listQuery.setLimit(1000);
						listQuery.findInBackground(new FindCallback<ParseObject>()
						{
							@Override
							public void done(List<ParseObject> list, ParseException listError)
							{
								if (listError == null)
								{
									if (list.size() > 0)
									{
										// The total counts every returned kid, including kids
										// whose department name later resolves to null.
										kidsCounter[0] = list.size();
										Timber.v("7272712 BF CHECK DIRRTY ALL CHILDREN");
										for (int i = 0; i < list.size(); i++)
										{
											// The department name prefers the pointer's klassName
											// and falls back to the kid's own department string,
											// giving null when both are absent. Example: kids with
											// klassName "A", klassName "B", and no klassName but
											// department "A", counted for selectedDepartment "A",
											// give a total of 3 and a department count of 2.
											String department = list.get(i).getParseObject("departmentPointer").get("klassName") == null ?
													(list.get(i).get("department") == null ?
															null : list.get(i).getString("department")) :
													list.get(i).getParseObject("departmentPointer").getString("klassName");
											if (department != null)
											{
												if (selectedDepartment.equals(department))
												{
													departmentKidsCounter[0]++;
												}
											}
										}
										// The result is delivered as a local broadcast instead of
										// a return value because the query finishes on a callback.
										Intent intent = new Intent();
										intent.setAction(MENU_ALL_KIDS);
										intent.putExtra(MENU_ALL_KIDS_ALL_KIDS_COUNTER, kidsCounter[0]);
										intent.putExtra(MENU_ALL_KIDS_DEP_KIDS_COUNTER, departmentKidsCounter[0]);
										Timber.v("8989 LOCAL BROADCAST ALL CHILDREN SEND BACK ALL OK");
										LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
									}
									else
									{
										// An empty result still broadcasts, with both counters at
										// their starting value 0, so receivers waiting for
										// MENU_ALL_KIDS are not left hanging.
										Timber.v("8989 LOCAL BROADCAST ALL CHILDREN SEND BACK SIZE 0");
										Intent intent = new Intent();
										intent.setAction(MENU_ALL_KIDS);
										intent.putExtra(MENU_ALL_KIDS_ALL_KIDS_COUNTER, kidsCounter[0]);
										intent.putExtra(MENU_ALL_KIDS_DEP_KIDS_COUNTER, departmentKidsCounter[0]);
										LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
									}
								}
								else
								{
									// Query failure: counters are still 0 here because they are
									// only set on success, and MENU_ERROR_MSG marks the failure.
									Timber.v("8989 LOCAL BROADCAST ALL CHILDREN SEND BACK ERROR");
									Timber.v("987 ERROR: %s : %s : %s", listError.getCode(), listError.toString(), listError.getLocalizedMessage());
									Intent intent = new Intent();
									intent.setAction(MENU_ALL_KIDS);
									intent.putExtra(MENU_ALL_KIDS_ALL_KIDS_COUNTER, kidsCounter[0]);
									intent.putExtra(MENU_ALL_KIDS_DEP_KIDS_COUNTER, departmentKidsCounter[0]);
									intent.putExtra(MENU_ERROR_MSG, "ERROR");
									LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
									Timber.e(listError);
								}
							}
						});
					}
					else
					{
						// With no current role there is no school to query, so zeros are sent
						// without the error extra.
						Timber.v("8989 LOCAL BROADCAST ALL CHILDREN TASK RESULT 0 USER ROLE");
						Intent intent = new Intent();
						intent.setAction(MENU_ALL_KIDS);
						intent.putExtra(MENU_ALL_KIDS_ALL_KIDS_COUNTER, kidsCounter[0]);
						intent.putExtra(MENU_ALL_KIDS_DEP_KIDS_COUNTER, departmentKidsCounter[0]);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					}
				}
				else
				{
					// Role lookup failed, so zero counts are sent with MENU_ERROR_MSG.
					Timber.v("USER ROLE ERROR RESULT FAULTED");
					Timber.v("8989 LOCAL BROADCAST ALL CHILDREN SEND BACK ERROR USER ROLE");
					Intent intent = new Intent();
					intent.setAction(MENU_ALL_KIDS);
					intent.putExtra(MENU_ALL_KIDS_ALL_KIDS_COUNTER, kidsCounter[0]);
					intent.putExtra(MENU_ALL_KIDS_DEP_KIDS_COUNTER, departmentKidsCounter[0]);
					intent.putExtra(MENU_ERROR_MSG, "ERROR");
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * Builds the ordered list of menu modules the current role may open, using boolean flags on
	 * the role's school pointer, and broadcasts it as MENU_GET_MODULES under DATA. Parents and
	 * staff read different flag fields and get modules in a different order. The order of the add
	 * calls below is the menu order. Along the way many flags are written to SharedPreferences,
	 * and setCustomAppSettings and checkTranslate run before the broadcast.
	 */
	static void getModules(final Context activity, final Kid chosenKid)
	{
		RealmController.INSTANCE.getCurrent(activity, null, null, new UserRoleCallback()
		{
			@Override
			public void done(UserRole userRole, ParseException e)
			{
				// The list is created before any check so that the error and no-school broadcasts
				// still carry an empty list under DATA.
				final ArrayList<Module> moduleList = new ArrayList<>();
				if (e == null)
				{
					if (userRole != null)
					{
						Timber.v("PAR HALLA helper e null userole not null");
						if (userRole.getSchoolPointer() != null)
						{
							Timber.v("PAR HALLA helper school pointer not null");
							ParseObject school = userRole.getSchoolPointer();
							Timber.v("6767 SUCCESS QUERY MODULES!");
							//Get settings
							SharedPreferences settings = activity.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
							// Any role that is not staff counts as a parent. isBoss only matters
							// for the invoice module further down.
							boolean isParent = !userRole.getIsStaff();
							boolean isBoss = userRole.hasInvoiceRights();
							activity.getResources().getBoolean(R.bool.isTablet);
							// Role-dependent flags are held as 0/1 ints. Each one stays 0 unless
							// its field for the current role is present and true, so the parent
							// branch never sets upload, admin or staff checking.
							int scheduleModule = 0, classListParent = 0, classListTeacherList = 0, classUploadModule = 0, admin = 0, skaModule = 0, lostAndFoudModule = 0,
									invoiceModule = 0, observationsModule = 0, staffCheckingModule = 0;
							if (isParent)
							{
								// Every flag read checks get(...) != null before getBoolean, so a
								// field missing on the school object counts as off.
								scheduleModule = school.get("scheduleModAndroid") != null && school.getBoolean("scheduleModAndroid") ? 1 : 0;
								classListParent = school.get("classListModAndroidParents") != null && school.getBoolean("classListModAndroidParents") ? 1 : 0;
								observationsModule = school.get("obsModAndroidParent") != null && school.getBoolean("obsModAndroidParent") ? 1 : 0;
								skaModule = school.get("skaModAndroidParent") != null && school.getBoolean("skaModAndroidParent") ? 1 : 0;
								lostAndFoudModule = school.get("lostAndFoundModAndroidParent") != null && school.getBoolean("lostAndFoundModAndroidParent") ? 1 : 0;
								invoiceModule = school.get("itModAndroidParent") != null && school.getBoolean("itModAndroidParent") ? 1 : 0;
							}
							else
							{
								scheduleModule = school.get("scheduleModAndroidTeacher") != null && school.getBoolean("scheduleModAndroidTeacher") ? 1 : 0;
								classListTeacherList = school.get("classListModAndroid") != null && school.getBoolean("classListModAndroid") ? 1 : 0;
								classUploadModule = school.get("uploadModAndroid") != null && school.getBoolean("uploadModAndroid") ? 1 : 0;
								// For staff, upload stays on only for a super user or for a user
								// who is not read-only for IsReadOnly.UPLOAD. Example: a non-super
								// user with UPLOAD read-only ends with classUploadModule 0.
								if (classUploadModule == 1)
								{
									//Vi har modulen!
									//men har vi rättigheterna att använda den?
									if (!userRole.getIsSuperUser())
									{
										if (userRole.isReadOnly(IsReadOnly.UPLOAD))
										{
											//Ta bort modulen om användaren är read only och inte superuser
											classUploadModule = 0;
										}
									}
								}
								observationsModule = school.get("obsModAndroidTeacher") != null && school.getBoolean("obsModAndroidTeacher") ? 1 : 0;
								admin = school.get("superModAndroid") != null && school.getBoolean("superModAndroid") ? 1 : 0;
								skaModule = school.get("skaModAndroidTeacher") != null && school.getBoolean("skaModAndroidTeacher") ? 1 : 0;
								lostAndFoudModule = school.get("lostAndFoundModAndroidTeacher") != null && school.getBoolean("lostAndFoundModAndroidTeacher") ? 1 : 0;
								staffCheckingModule = school.get("staffCheckingModAndroid") != null && school.getBoolean("staffCheckingModAndroid") ? 1 : 0;
								invoiceModule = school.get("itModAndroidTeacher") != null && school.getBoolean("itModAndroidTeacher") ? 1 : 0;
							}
							// These flags are read the same way for both roles. Which role sees
							// each one is decided below.
							boolean boxModule = school.get("boxModAndroid") != null && school.getBoolean("boxModAndroid");
							boolean portfolioModule = school.get("portModAndroid") != null && school.getBoolean("portModAndroid");
							boolean notesModule = school.get("notesModAndroid") != null && school.getBoolean("notesModAndroid");
							boolean eventsModuleOld = school.get("eventsModAndroid") != null && school.getBoolean("eventsModAndroid");
							boolean eventsModule = school.get("event3ModAndroid") != null && school.getBoolean("event3ModAndroid");
							boolean contactModule = school.get("contactModAndroid") != null && school.getBoolean("contactModAndroid");
							boolean blogModule = school.get("bloggModAndroid") != null && school.getBoolean("bloggModAndroid");
							boolean foodModule = school.get("foodModAndroid") != null && school.getBoolean("foodModAndroid");
							boolean groupModule = school.get("groupsModAndroid") != null && school.getBoolean("groupsModAndroid");
							boolean sickModule = school.get("sickModAndroid") != null && school.getBoolean("sickModAndroid");
							boolean docModule = school.get("docsModAndroid") != null && school.getBoolean("docsModAndroid");
							boolean notesModuleParents = school.get("notesModAndroidParents") != null && school.getBoolean("notesModAndroidParents");
							boolean statistics = school.get("statModAndroid") != null && school.getBoolean("statModAndroid");

							//Add school settings
							if (isParent)
							{
								// Parent order: box, portfolio, notes, schedule, events, blog,
								// class list. Box, portfolio, parent notes and schedule also store
								// true or false under their parent keys, so the stored value
								// always matches the current school flag.
								if (boxModule)
								{
									settings.edit().putBoolean(BOX_SCHOOL_BOOL, true).apply();
									moduleList.add(new Module(activity.getString(R.string.tyra_box_module), R.drawable.icon_ux_box_square, ModuleEnum.BOX));
								}
								else
								{
									settings.edit().putBoolean(BOX_SCHOOL_BOOL, false).apply();
								}
								if (portfolioModule)
								{
									settings.edit().putBoolean(PORT_SCHOOL_BOOL, true).apply();
									moduleList.add(new Module(activity.getString(R.string.tyra_port_module), R.drawable.icon_ux_portfolio_square, ModuleEnum.PORTFOLIO));
								}
								else
								{
									settings.edit().putBoolean(PORT_SCHOOL_BOOL, false).apply();
								}
								if (notesModuleParents)
								{
									settings.edit().putBoolean(NOTES_SCHOOL_PARENT_BOOL, true).apply();
									moduleList.add(new Module(activity.getString(R.string.tyra_notes_module), R.drawable.icon_ux_notes_square, ModuleEnum.NOTES));
								}
								else
								{
									settings.edit().putBoolean(NOTES_SCHOOL_PARENT_BOOL, false).apply();
								}
								if (scheduleModule == 1)
								{
									settings.edit().putBoolean(SCHED_SCHOOL_PARENT_BOOL, true).apply();
									moduleList.add(new Module(activity.getString(R.string.tyra_schedule_module), R.drawable.icon_ux_schedule_square, ModuleEnum.SCHEDULE));
								}
								else
								{
									settings.edit().putBoolean(SCHED_SCHOOL_PARENT_BOOL, false).apply();
								}
								// Events appear if either the old or the new events flag is on,
								// and they appear only once.
								if (eventsModuleOld || eventsModule)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_events_module), R.drawable.icon_ux_events_square, ModuleEnum.EVENTS));
								}
								if (blogModule)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_blogg_module), R.drawable.icon_ux_blog_square, ModuleEnum.BLOG));
								}
								if (classListParent != 0)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_class_list), R.drawable.icon_ux_classlist_square, ModuleEnum.CLASS_LIST));
								}
							}
							else
							{
								// Staff see events first. Box, portfolio and both notes flags are
								// only stored as preferences for staff, and no menu entries are
								// added for them in this branch.
								if (eventsModuleOld || eventsModule)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_events_module), R.drawable.icon_ux_events_square, ModuleEnum.EVENTS));
								}
								if (boxModule)
								{
									settings.edit().putBoolean(BOX_SCHOOL_BOOL, true).apply();
								}
								else
								{
									settings.edit().putBoolean(BOX_SCHOOL_BOOL, false).apply();
								}
								if (portfolioModule)
								{
									settings.edit().putBoolean(PORT_SCHOOL_BOOL, true).apply();
								}
								else
								{
									settings.edit().putBoolean(PORT_SCHOOL_BOOL, false).apply();
								}
								if (notesModule)
								{
									settings.edit().putBoolean(NOTES_SCHOOL_BOOL, true).apply();
								}
								else
								{
									settings.edit().putBoolean(NOTES_SCHOOL_BOOL, false).apply();
								}
								if (notesModuleParents)
								{
									settings.edit().putBoolean(NOTES_SCHOOL_PARENT_BOOL, true).apply();
								}
								else
								{
									settings.edit().putBoolean(NOTES_SCHOOL_PARENT_BOOL, false).apply();
								}
								// The staff class list uses the tyra_alvifen string, while parents
								// get tyra_class_list for the same ModuleEnum.CLASS_LIST.
								if (classListTeacherList != 0)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_alvifen), R.drawable.icon_ux_classlist_square, ModuleEnum.CLASS_LIST));
								}
							}
							// Contacts sit at this position for both roles, after the
							// role-specific entries above.
							if (contactModule)
							{
								moduleList.add(new Module(activity.getString(R.string.tyra_contact_module), R.drawable.icon_ux_contacts_square, ModuleEnum.CONTACTS));
							}
							// Parents get lunch next. Staff get blog, schedule, upload and lunch
							// in that order.
							if (isParent)
							{
								if (foodModule)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_food_module), R.drawable.icon_ux_lunch_square, ModuleEnum.LUNCH));
								}
							}
							else
							{
								if (blogModule)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_blogg_module), R.drawable.icon_ux_blog_square, ModuleEnum.BLOG));
								}
								if (scheduleModule == 1)
								{
									// Staff schedule state goes to SCHED_SCHOOL_BOOL, while
									// parents use SCHED_SCHOOL_PARENT_BOOL. The two keys are
									// independent.
									settings.edit().putBoolean(SCHED_SCHOOL_BOOL, true).apply();
									moduleList.add(new Module(activity.getString(R.string.tyra_schedule_module), R.drawable.icon_ux_schedule_square, ModuleEnum.SCHEDULE));
								}
								else
								{
									settings.edit().putBoolean(SCHED_SCHOOL_BOOL, false).apply();
								}
								if (classUploadModule == 1)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_upload_module), R.drawable.icon_ux_upload_square, ModuleEnum.UPLOAD));
								}
								if (foodModule)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_food_module), R.drawable.icon_ux_lunch_square, ModuleEnum.LUNCH));
								}
							}
							//Sjukanmälan
							if (sickModule)
							{
								// The absence module is offered to both roles, and
								// HAS_SICK_MODULE_BOOL is rewritten on every load.
								settings.edit().putBoolean(HAS_SICK_MODULE_BOOL, true).apply();
								String moduleText = isParent ? activity.getString(R.string.tyra_parent_sick_module) : activity.getString(R.string.tyra_parent_sick_module);
								moduleList.add(new Module(moduleText, R.drawable.icon_ux_absense_square, ModuleEnum.ABSENCE));
							}
							else
							{
								settings.edit().putBoolean(HAS_SICK_MODULE_BOOL, false).apply();
							}
							if (!isParent)
							{
								// Groups are offered to staff only.
								if (groupModule)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_groups_module), R.drawable.icon_ux_groups_square, ModuleEnum.MY_GROUPS));
								}
							}
							// Documents store their flag under DOCS_SCHOOL_BOOL for staff or
							// DOCS_SCHOOL_PARENT_BOOL for parents. Only the key for the current
							// role is written.
							if (docModule)
							{
								if (!isParent)
								{
									settings.edit().putBoolean(DOCS_SCHOOL_BOOL, true).apply();
								}
								else
								{
									settings.edit().putBoolean(DOCS_SCHOOL_PARENT_BOOL, true).apply();
								}
								moduleList.add(new Module(activity.getString(R.string.tyra_doc_module), R.drawable.icon_ux_documents_square, ModuleEnum.DOCUMENTS));
							}
							//Gratis tillgång (vi kan sätta gratis slut datum
							//kolla om datumet har passerats
							//annars måste modulen sättas i systemet
							else
							{
								// With the module off, a document_free_until date that is still in
								// the future turns it on with the icon_re_docs_test icon. A past
								// date or a missing field stores false.
								if (school.get("document_free_until") != null)
								{
									//Vi har ett gratis slut datum
									Date date = school.getDate("document_free_until");
									//If date is in the future, we still have free access
									if (date.after(Calendar.getInstance().getTime()))
									{
										if (!isParent)
										{
											settings.edit().putBoolean(DOCS_SCHOOL_BOOL, true).apply();
										}
										else
										{
											settings.edit().putBoolean(DOCS_SCHOOL_PARENT_BOOL, true).apply();
										}
										moduleList.add(new Module(activity.getString(R.string.tyra_doc_module), R.drawable.icon_re_docs_test, ModuleEnum.DOCUMENTS));
									}
									else
									{
										if (!isParent)
										{
											settings.edit().putBoolean(DOCS_SCHOOL_BOOL, false).apply();
										}
										else
										{
											settings.edit().putBoolean(DOCS_SCHOOL_PARENT_BOOL, false).apply();
										}
									}
								}
								else
								{
									if (!isParent)
									{
										settings.edit().putBoolean(DOCS_SCHOOL_BOOL, false).apply();
									}
									else
									{
										settings.edit().putBoolean(DOCS_SCHOOL_PARENT_BOOL, false).apply();
									}
								}
							}
							// Observations store isParent rather than true when shown, so a staff
							// role stores false even with the module on. When the flag is off and
							// obs_free_until is missing, the key is not written at all.
							if (observationsModule == 1)
							{
								settings.edit().putBoolean(OBSERVATIONS_SCHOOL_PARENT_BOOL, isParent).apply();
								moduleList.add(new Module(activity.getString(R.string.tyra_obs_module), R.drawable.icon_ux_activities_square, ModuleEnum.ACTIVITIES));
							}
							else
							{
								if (school.get("obs_free_until") != null)
								{
									Date date = Calendar.getInstance().getTime();
									Date obsDate = school.getDate("obs_free_until");
									// The free-until check compares against the device's current
									// time. A date equal to now counts as expired, because before
									// is strict.
									if (date.before(obsDate))
									{
										moduleList.add(new Module(activity.getString(R.string.tyra_obs_module), R.drawable.icon_re_activities_test, ModuleEnum.ACTIVITIES));
										settings.edit().putBoolean(OBSERVATIONS_SCHOOL_PARENT_BOOL, isParent).apply();
									}
									else
									{
										settings.edit().putBoolean(OBSERVATIONS_SCHOOL_PARENT_BOOL, false).apply();
									}
								}
							}
							// Lost and found writes no preference. The free-until date is the same
							// fallback as for observations but uses a different icon.
							if (lostAndFoudModule == 1)
							{
								moduleList.add(new Module(activity.getString(R.string.tyra_lost_and_found_module), R.drawable.icon_ux_lnf_square, ModuleEnum.LOST_AND_FOUND));
							}
							else
							{
								if (school.get("lost_free_until") != null)
								{
									Date date = Calendar.getInstance().getTime();
									Date lostDate = school.getDate("lost_free_until");
									if (date.before(lostDate))
									{
										moduleList.add(new Module(activity.getString(R.string.tyra_lost_and_found_module), R.drawable.icon_re_lost_and_found_test, ModuleEnum.LOST_AND_FOUND));
									}
								}
							}
							// The documentation module follows the same pattern: shown when the
							// role flag is on, or while ska_free_until is still ahead of the
							// current time.
							if (skaModule == 1)
							{
								moduleList.add(new Module(activity.getString(R.string.tyra_ska_module), R.drawable.icon_ux_documentation_square, ModuleEnum.DOCUMENTATION));
							}
							else
							{
								//kolla om datumet har passerats
								if (school.get("ska_free_until") != null)
								{
									Date date = Calendar.getInstance().getTime();
									Date skaDate = school.getDate("ska_free_until");
									if (date.before(skaDate))
									{
										moduleList.add(new Module(activity.getString(R.string.tyra_ska_module), R.drawable.icon_re_ska_test, ModuleEnum.DOCUMENTATION));
									}
								}
							}
							// Invoices need the school flag and, in addition, either parent status
							// or invoice rights on the role.
							if (invoiceModule == 1)
							{
								if (isBoss || isParent)
								{
									moduleList.add(new Module(activity.getString(R.string.main_invoice_spain), R.drawable.icon_ux_invoice_square, ModuleEnum.INVOICES));
								}
							}
							if (statistics)
							{
								// Statistics need the school flag and either super-user status or
								// statistics access on the role.
								if (userRole.getIsSuperUser() || userRole.hasStatisticsAccess())
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_stats_module), R.drawable.icon_ux_statistics_square, ModuleEnum.STATISTICS));
								}
							}
							if (!isParent)
							{
								// Admin is staff-only and needs the school flag plus a role type
								// of at least 500.
								if (admin == 1 && userRole.getRoleType() >= 500)
								{
									moduleList.add(new Module(activity.getString(R.string.tyra_admin_module), R.drawable.icon_ux_admin_square, ModuleEnum.ADMIN));
								}
							}
							// The preference side effects run only on this success path, after the
							// list is built. The isTeacher argument is passed as the opposite of
							// isParent.
							setCustomAppSettings(activity, !isParent, school);
							checkTranslate(school, settings);
							Intent intent = new Intent();
							intent.setAction(MENU_GET_MODULES);
							intent.putParcelableArrayListExtra(DATA, moduleList);
							// staffCheckingModule can only be 1 on the staff path, so parents
							// never receive STAFF_CHECKING_ACTIVE.
							if (staffCheckingModule != 0)
							{
								intent.putExtra(STAFF_CHECKING_ACTIVE, true);
							}
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
						else
						{
							// A role without a school pointer gets an empty list and no error
							// extra, the same as a null role below.
							Timber.v("6767 MODULES SIZE OF USER ROLE IS 0");
							Intent intent = new Intent();
							intent.setAction(MENU_GET_MODULES);
							intent.putParcelableArrayListExtra(DATA, moduleList);
							LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
						}
					}
					else
					{
						Timber.v("6767 MODULES SIZE OF USER ROLE IS 0");
						Intent intent = new Intent();
						intent.setAction(MENU_GET_MODULES);
						intent.putParcelableArrayListExtra(DATA, moduleList);
						LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
					}
				}
				else
				{
					// Role lookup error: empty list plus MENU_ERROR_MSG, so receivers can show an
					// error instead of an empty menu.
					Timber.v("6767 MODULES USER ROLE ERROR");
					Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());
					Intent intent = new Intent();
					intent.setAction(MENU_GET_MODULES);
					intent.putParcelableArrayListExtra(DATA, moduleList);
					intent.putExtra(MENU_ERROR_MSG, "ERROR");
					LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
				}
			}
		});
	}

	/**
	 * Returns the module names in list order. An empty list gives an empty list, and a null list
	 * throws.
	 */
	static ArrayList<String> getModuleNames(ArrayList<Module> moduleArrayList)
	{
		ArrayList<String> moduleListNames = new ArrayList<>();
		for (Module module : moduleArrayList)
		{
			moduleListNames.add(module.getName());
		}
		return moduleListNames;
	}

	/**
	 * Writes school-level settings to the shared preferences: the video flags, the school start
	 * year and month, and the territory code. Called from getModules after the module list is
	 * built.
	 */
	private static void setCustomAppSettings(Context context, boolean isTeacher, ParseObject school)
	{
		Timber.v("2828282 SET TERRITORY");
		boolean videoModule = school.get("videoModAndroid") != null && school.getBoolean("videoModAndroid");
		boolean mp4Allowed = false;
		// mp4Allowed is true only when video_trim_android is present and its integer value is 1556
		// or more. A missing field leaves it false.
		if(school.get("video_trim_android") != null && school.getInt("video_trim_android") >= 1556)
		{
			mp4Allowed = true;
		}
		SharedPreferences settings = context.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
		/**
		 * Allow videos
		 */
		settings.edit().putBoolean(VIDEO_BOOL, videoModule).apply();
		settings.edit().putBoolean("video_trim", mp4Allowed).apply();
		// Start year and month are seeded from the school's createdAt only when either key is
		// missing. Once both exist, later calls leave them unchanged even if a different school is
		// loaded.
		if (!settings.contains(SCHOOL_START_YEAR) || !settings.contains(SCHOOL_START_MONTH))
		{
			// The locale pairs the device language with country SE. "yyyy" and "MM" output is
			// parsed to ints, so a school created in March is stored with month 3.
			final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", new Locale(Locale.getDefault().getLanguage(), "SE"));
			final SimpleDateFormat monthFormat = new SimpleDateFormat("MM", new Locale(Locale.getDefault().getLanguage(), "SE"));
			settings.edit().putInt(SCHOOL_START_YEAR, Integer.parseInt(yearFormat.format(school.getCreatedAt()))).apply();
			settings.edit().putInt(SCHOOL_START_MONTH, Integer.parseInt(monthFormat.format(school.getCreatedAt()))).apply();
		}
		/**
		 * Check what territory we are in
		 */
		if (school.get("territory") != null)
		{
			// The territory integer is stored as-is, and 0 is written when the field is absent, so
			// readers cannot tell territory 0 from a missing field.
			int territory = school.getInt("territory");
			settings.edit().putInt(TERRITORY_CODE, territory).apply();
		}
		else
		{
			settings.edit().putInt(TERRITORY_CODE, 0).apply();
		}
	}

	/**
	 * Stores true under GOOGLE_TRANSLATE_ACTIVE only when the school field is present and true.
	 * Every other case writes false, so the key is always refreshed.
	 */
	private static void checkTranslate(ParseObject school, SharedPreferences settings)
	{
		if (school.get("googleTranslateAndroid") != null)
		{
			if (school.getBoolean("googleTranslateAndroid"))
			{
				settings.edit().putBoolean(GOOGLE_TRANSLATE_ACTIVE, true).apply();
			}
			else
			{
				settings.edit().putBoolean(GOOGLE_TRANSLATE_ACTIVE, false).apply();
			}
		}
		else
		{
			settings.edit().putBoolean(GOOGLE_TRANSLATE_ACTIVE, false).apply();
		}
	}

	/**
	 * Checks a kid out. It fetches the kid's server object, marks it checked out, clears the
	 * pickup details, records who did it, saves, rebuilds a Kid from the saved fields and passes
	 * it to the callback, then sends a CHECK_OUT push. On failure the callback gets (null, false,
	 * e), where e is null when the role or the fetched object was missing.
	 */
	public static void logOutChild(final Context context, final Kid kid, final boolean isTabActive, final String kidName, final UpdateCallback callback)
	{
		RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback()
		{
			@Override
			public void done(UserRole userRole, ParseException e)
			{
				if (e == null)
				{
					if (userRole != null)
					{
						// The lock state is taken from the caller's Kid before the fetch and
						// copied onto the rebuilt Kid at the end, because the rebuilt object is
						// made from server fields that do not carry it.
						final boolean isKidsLocked = kid.getCheckInOutLocked() == 1;
						// The object is created by id and fetched first so the save writes onto
						// current server state rather than onto a stale cached copy.
						final ParseObject kidsObject = ParseObject.createWithoutData("kids", kid.getId());
						kidsObject.fetchInBackground(new GetCallback<ParseObject>()
						{
							@Override
							public void done(final ParseObject object, ParseException e)
							{
								if (e == null)
								{
									if (object != null)
									{
										// Action 2 marks a check-out. logInChild uses 1 for
										// check-in and 3 for an update. The Calendar locale does
										// not change the stored instant, because a Date is
										// zone-independent.
										object.put("checkInOutDate", Calendar.getInstance(new Locale("sv", "SE")).getTime());
										object.put("kidCheckIn", false);
										object.put("action", 2);
										object.put("setLog", true);
										// pickupInfo is removed unconditionally, while the other
										// pickup fields are removed only when present.
										object.remove("pickupInfo");
										if (object.get("timeToPickUp") != null)
										{
											object.remove("timeToPickUp");
										}
										if (object.get("pickupWho") != null)
										{
											object.remove("pickupWho");
										}
										if (object.get("who_will_pick_up") != null)
										{
											object.remove("who_will_pick_up");
										}
										if (object.get("alternative_pickupWho") != null)
										{
											object.remove("alternative_pickupWho");
										}
										// Both the ParseUser and the UserRole who acted are
										// stored. The role pointer is read back after the save to
										// build the person list handed to the callback.
										object.put("whoCheckInOut", ParseUser.getCurrentUser());
										object.put("who_check_in_out", userRole);
										object.put("setNotice", true);
										object.saveInBackground(new SaveCallback()
										{
											@Override
											public void done(ParseException e)
											{
												if (e == null)
												{
													List<UserInterface> checkInOutPersonList = new ArrayList<>();
													// The person list holds one Teacher when the acting
													// role is staff, otherwise one Parent, each with
													// urId set to the role's objectId. The cast assumes
													// the stored pointer is a UserRole instance. A
													// missing pointer makes the list null rather than
													// empty.
													if (object.get("who_check_in_out") != null &&
															object.get("who_check_in_out") instanceof ParseObject)
													{
														UserRole checkInOut = (UserRole) object.getParseObject("who_check_in_out");
														if (checkInOut.getIsStaff())
														{
															Timber.v("USER ROLE IS STAFF LOG OUT");
															Teacher teacher = new Teacher(checkInOut.getUser().getObjectId(),
																	checkInOut.getUser().getFirstName(),
																	checkInOut.getUser().getLastName(),
																	checkInOut.getUser().getImage(),
																	checkInOut.getUser().getThumbImage(), checkInOut.getRelation());
															teacher.setUrId(checkInOut.getObjectId());
															checkInOutPersonList.add(teacher);
														}
														else
														{
															Parent parent = new Parent(checkInOut.getUser().getObjectId(),
																	checkInOut.getUser().getFirstName(),
																	checkInOut.getUser().getLastName(),
																	checkInOut.getUser().getImage(),
																	checkInOut.getUser().getThumbImage(),
																	checkInOut.getRelation());
															parent.setUrId(checkInOut.getObjectId());
															checkInOutPersonList.add(parent);
														}
													}
													else
													{
														checkInOutPersonList = null;
													}
													// The Kid passed to the callback is rebuilt entirely
													// from the saved server object instead of updating
													// the caller's Kid. Image files become their URLs, a
													// missing sickness text becomes "??", and missing
													// optional fields become null.
													Kid kidObject = new Kid(object.getObjectId(),
															object.get("kidName") != null ? object.getString("kidName") : null,
															object.get("firstName") != null ? object.getString("firstName") : null,
															null,
															object.get("department") != null ? object.getString("department") : null,
															object.get("kidImage") != null ? (object.getParseFile("kidImage").getUrl()) : null,
															object.get("kidImage_thumb") != null ? (object.getParseFile("kidImage_thumb").getUrl()) : null,
															0, checkInOutPersonList, object.get("checkInOutDate") != null ? object.getDate("checkInOutDate") : null,
															null, null, null, object.get("pickupInfo") != null ? object.getString("pickupInfo") : null,
															1, object.get("kidSick") != null && object.getBoolean("kidSick") ? 1 : 0,
															object.get("sickness") != null ? object.getString("sickness") : "??",
															object.get("sicknessInfo") != null ? object.getString("sicknessInfo") : null,
															object.get("BackFrSicknessDate") != null ? object.getDate("BackFrSicknessDate") : null,
															0, object.getString("school"), object.getDate("birth_date"));
													kidObject.setIsSelected(1);
													kidObject.setCanBeTaggedInBlog(object.get("canBeTagged") != null && object.getBoolean("canBeTagged") ? 1 : 0);
													kidObject.setStartDate(object.getCreatedAt());
													kidObject.setDepartmentId(object.get("departmentPointer") != null ?
															object.getParseObject("departmentPointer").getObjectId() : null);
													kidObject.setClassListPrivacy(object.getBoolean("hidden_in_dep_list"));
													kidObject.setCheckInOutLocked(isKidsLocked ? 1 : 0);
													kidObject.setKidsExtra(object.get("kid_extra") != null ? (KidsExtra) object.getParseObject("kid_extra") : null);
													kidObject.setNote(object.getString("checkInOut_pinned_note"));
													// The callback runs before the push is started, so
													// the caller gets the result without waiting for the
													// cloud function.
													callback.saved(kidObject, true, null);
													Timber.v("KID KIDNAME IS: %s", kidObject.getKidName() != null ? kidObject.getKidName() : "??");
													// The push uses the role resolved at the start of
													// this method, not the role stored on the kid.
													sendPush(context, kidObject, userRole, PushType.CHECK_OUT);
												}
												else
												{
													// The save failed.
													object.revert();
													// The object was reverted just above, so its unsaved
													// edits are dropped before failure is reported and a
													// retry starts from the fetched values.
													callback.saved(null, false, e);
												}
											}
										});
									}
									else
									{
										callback.saved(null, false, null);
									}
								}
								else
								{
									callback.saved(null, false, e);
								}
							}
						});
					}
					else
					{
						callback.saved(null, false, null);
					}
				}
				else
				{
					Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
					callback.saved(null, false, e);
				}
			}
		});
	}

	/**
	 * Checks a kid in when action is Action.LOG_IN, and otherwise updates the pickup details of a
	 * kid already checked in. It loads the kid restricted to the kid's school, sets or clears the
	 * pickup person, resolves which UserRole to store as who_will_pick_up, then hands the object
	 * to onSaveLogInKid, which saves, reports and pushes. Every failure before that hand-off calls
	 * the callback with (null, false, e or null).
	 */
	public static void logInChild(final Context context,
	                              final Kid kid,
	                              final String kidName,
	                              final UserInterface whoWillPickUp,
	                              final ArrayList<String> timeToPickupList,
	                              final Action action,
	                              final UpdateCallback callback)
	{
		RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback()
		{
			@Override
			public void done(UserRole userRole, ParseException e)
			{
				if (e == null)
				{
					if (userRole != null)
					{
						// The includes load the pickup and check-in pointers, and the user behind
						// who_check_in_out, together with the kid.
						final ParseQuery<ParseObject> query = ParseQuery.getQuery("kids");
						query.whereEqualTo("school", kid.getSchool());
						query.include("alternative_kid_contacts");
						query.include("whoCheckInOut");
						query.include("pickupWho");
						query.include("who_will_pick_up");
						query.include("who_check_in_out.user");
						query.getInBackground(kid.getId(), new GetCallback<ParseObject>()
						{
							@Override
							public void done(final ParseObject object, ParseException e)
							{
								if (e == null)
								{
									if (object != null)
									{
										final boolean isKidsLocked = kid.getCheckInOutLocked() == 1;
										// A Parent picker is stored as a _User pointer in
										// pickupWho. Any other picker is stored as an
										// alternative_contacts pointer in alternative_pickupWho.
										// The other field is removed, so at most one pickup
										// pointer stays set.
										if (whoWillPickUp != null)
										{
											//Vi måste sätta en hämtare
											//lägg till som selected
											whoWillPickUp.setIsSelected(1);
											if (whoWillPickUp instanceof Parent)
											{
												object.put("pickupWho", ParseObject.createWithoutData("_User", whoWillPickUp.getId()));
												if (object.get("alternative_pickupWho") != null)
												{
													object.remove("alternative_pickupWho");
												}
											}
											else
											{
												object.put("alternative_pickupWho", ParseObject.createWithoutData("alternative_contacts", whoWillPickUp.getId()));
												if (object.get("pickupWho") != null)
												{
													object.remove("pickupWho");
												}
											}
											// When the picker is the current role itself, that
											// role is stored directly and no extra query is
											// needed. getUrId must be non-null here, or equals
											// throws.
											if (whoWillPickUp.getUrId().equals(userRole.getObjectId()))
											{
												Timber.v("678 USER ROLE CHECK SET MY CYRRUNET ROLE AS WHO_WILL_PICK_UP");
												object.put("who_will_pick_up", userRole);
												onSaveLogInKid(context, kid, userRole, kidName, whoWillPickUp, timeToPickupList, action, userRole, object, isKidsLocked, callback);
											}
											else
											{
												Timber.v("678 USER ROLE CHECK ON QUERY");
												//Vi har all info vi behöver i whoPickUp
												//Sätt who_will_pick_up
												//Now we need some queries to fetch who the parent is
												//So, look up the parent again to see what URobjects it has
												new UserRoleHelper().getParentUserRolesFromUser(whoWillPickUp.getId(), whoWillPickUp instanceof Parent).continueWith(new Continuation<List<UserRole>, Void>()
												{
													@Override
													public Void then(Task<List<UserRole>> task) throws Exception
													{
														// A faulted task reports its error cast to
														// ParseException. A null or empty result reports
														// failure with no exception and saves nothing.
														if (!task.isFaulted())
														{
															if (task.getResult() != null)
															{
																if (task.getResult().size() > 0)
																{
																	UserRole correctRole = null;
																	// Picks the first of the picker's roles whose kid is
																	// this kid, so the stored who_will_pick_up belongs
																	// to the right family link. If none matches,
																	// an earlier who_will_pick_up is removed.
																	for (UserRole userRole : task.getResult())
																	{
																		if (userRole.getKid() != null)
																		{
																			if (userRole.getKid().getObjectId().equals(object.getObjectId()))
																			{
																				correctRole = userRole;
																			}
																		}
																		if (correctRole != null)
																		{
																			break;
																		}
																	}
																	if (correctRole != null)
																	{
																		object.put("who_will_pick_up", correctRole);
																	}
																	else if (object.get("who_will_pick_up") != null)
																	{
																		object.remove("who_will_pick_up");
																	}
																	// The save continues whether or not a matching role
																	// was found. The first returned role is passed as
																	// urStatus, while the current role is passed
																	// separately as myUserRole.
																	onSaveLogInKid(context, kid, task.getResult().get(0), kidName, whoWillPickUp, timeToPickupList, action, userRole, object, isKidsLocked, callback);
																}
																else
																{
																	Timber.v("CALLBACK 0");
																	callback.saved(null, false, null);
																}
															}
															else
															{
																Timber.v("CALLBACK 1");
																callback.saved(null, false, null);
															}
														}
														else
														{
															Timber.v("CALLBACK 2");
															callback.saved(null, false, (ParseException) task.getError());
														}
														return null;
													}
												});
											}
										}
										else
										{
											// Without a picker, all three pickup fields are
											// removed so no old pickup person stays on the kid.
											if (object.get("who_will_pick_up") != null)
											{
												object.remove("who_will_pick_up");
											}
											if (object.get("pickupWho") != null)
											{
												object.remove("pickupWho");
											}
											if (object.get("alternative_pickupWho") != null)
											{
												object.remove("alternative_pickupWho");
											}
											onSaveLogInKid(context, kid, userRole, kidName, null, timeToPickupList, action, userRole, object, isKidsLocked, callback);
										}
									}
									else
									{
										// The fetched object was null without an error, so failure
										// is reported with no exception.
										Timber.v("CALLBACK 3");
										callback.saved(null, false, null);
									}
								}
								else
								{
									Timber.v("CALLBACK 4");
									callback.saved(null, false, e);
								}
							}
						});
					}
					else
					{
						Timber.v("CALLBACK 4.1");
						callback.saved(null, false, null);
					}
				}
				else
				{
					Timber.v("USER ROLE SAVE ERROR RESULT FAULTED");
					Timber.v("CALLBACK 5");
					callback.saved(null, false, e);
				}
			}
		});
	}

	/**
	 * Applies the check-in or update fields to the fetched kid object, saves it, rebuilds a Kid
	 * from the saved fields for the callback, then sends the push. The caller has already set or
	 * cleared the pickup pointers on object. On save failure the object is reverted and the
	 * callback gets the save error.
	 */
	private static void onSaveLogInKid(final Context context, final Kid kid, final UserRole urStatus,
	                                   final String kidName, final UserInterface whoWillPickUp,
	                                   final ArrayList<String> timeToPickupList, final Action action,
	                                   final UserRole myUserRole, final ParseObject object,
	                                   final boolean isKidsLocked,
	                                   final UpdateCallback callback)
	{
		// Sickness fields are cleared for both check-in and update, so a saved kid never stays
		// marked sick after this call.
		object.put("kidSick", false);
		object.remove("sickness");
		object.remove("sicknessInfo");
		object.remove("BackFrSicknessDate");
		// timeToPickUp is built only from a two-element list [hour, minute], so ["15","30"] gives
		// "15:30". A non-empty list of any other size leaves the existing value untouched, while
		// null or empty removes it.
		if (timeToPickupList != null && !timeToPickupList.isEmpty())
		{
			if (timeToPickupList.size() == 2)
			{
				String endHour = timeToPickupList.get(0);
				String endMin = timeToPickupList.get(1);
				object.put("timeToPickUp", endHour + ":" + endMin);
			}
		}
		else
		{
			object.remove("timeToPickUp");
		}
		object.put("kidCheckIn", true);
		object.put("setNotice", true);
		final PushType pushType;
		// LOG_IN writes action 1, setLog true, a new date and who performed it, and chooses the
		// CHECK_IN push. Any other action writes action 3, setLog false and notice_user_id, keeps
		// the earlier check-in date and actor, and chooses CHECK_UPD.
		if (action == Action.LOG_IN)
		{
			pushType = PushType.CHECK_IN;
			object.put("action", 1);
			object.put("setLog", true);
			object.put("checkInOutDate", Calendar.getInstance(new Locale("sv", "SE")).getTime());
			object.put("whoCheckInOut", ParseUser.getCurrentUser());
			// who_check_in_out is only written when a role is given, so an update keeps the
			// previous actor.
			if (myUserRole != null)
			{
				object.put("who_check_in_out", myUserRole);
			}
		}
		else
		{
			pushType = PushType.CHECK_UPD;
			object.put("setLog", false);
			object.put("notice_user_id", ParseUser.getCurrentUser().getObjectId());
			object.put("action", 3);
		}
		object.put("kidCheckIn", true);
		object.saveInBackground(new SaveCallback()
		{
			@Override
			public void done(ParseException e)
			{
				if (e == null)
				{
					ArrayList<UserInterface> whoWillPickUpList = new ArrayList<>();
					List<UserInterface> checkInOutPersonList = new ArrayList<>();
					// The pickup list holds the passed picker only when the saved object has a
					// who_will_pick_up pointer and a picker was given. Otherwise it is null, not
					// empty.
					if (object.get("who_will_pick_up") != null &&
							object.get("who_will_pick_up") instanceof ParseObject)
					{
						if (whoWillPickUp != null)
						{
							whoWillPickUpList.add(whoWillPickUp);
						}
						else
						{
							whoWillPickUpList = null;
						}
					}
					else
					{
						whoWillPickUpList = null;
					}
					// Built the same way as in logOutChild. Here a value that is present but not a
					// ParseObject leaves an empty list rather than null.
					if (object.get("who_check_in_out") != null)
					{
						if (object.get("who_check_in_out") instanceof ParseObject)
						{
							UserRole checkInOut = (UserRole) object.getParseObject("who_check_in_out");
							if (checkInOut.getIsStaff())
							{
								Teacher teacher = new Teacher(checkInOut.getUser().getObjectId(),
										checkInOut.getUser().getFirstName(),
										checkInOut.getUser().getLastName(),
										checkInOut.getUser().getImage(),
										checkInOut.getUser().getThumbImage(), checkInOut.getRelation());
								teacher.setUrId(checkInOut.getObjectId());
								checkInOutPersonList.add(teacher);
							}
							else
							{
								Parent parent = new Parent(checkInOut.getUser().getObjectId(),
										checkInOut.getUser().getFirstName(),
										checkInOut.getUser().getLastName(),
										checkInOut.getUser().getImage(),
										checkInOut.getUser().getThumbImage(),
										checkInOut.getRelation());
								parent.setUrId(checkInOut.getObjectId());
								checkInOutPersonList.add(parent);
							}
						}
					}
					else
					{
						checkInOutPersonList = null;
					}
					// Same rebuild as logOutChild, but with the saved timeToPickUp and the pickup
					// list filled in.
					Kid kidObject = new Kid(object.getObjectId(),
							object.get("kidName") != null ? object.getString("kidName") : null,
							object.get("firstName") != null ? object.getString("firstName") : null,
							null,
							object.get("department") != null ? object.getString("department") : null,
							object.get("kidImage") != null ? (object.getParseFile("kidImage").getUrl()) : null,
							object.get("kidImage_thumb") != null ? (object.getParseFile("kidImage_thumb").getUrl()) : null,
							1, checkInOutPersonList, object.get("checkInOutDate") != null ? object.getDate("checkInOutDate") : null,
							null, whoWillPickUpList, object.get("timeToPickUp") != null ? object.getString("timeToPickUp") : null, object.get("pickupInfo") != null ? object.getString("pickupInfo") : null,
							1, object.get("kidSick") != null && object.getBoolean("kidSick") ? 1 : 0,
							object.get("sickness") != null ? object.getString("sickness") : "??",
							object.get("sicknessInfo") != null ? object.getString("sicknessInfo") : null,
							object.get("BackFrSicknessDate") != null ? object.getDate("BackFrSicknessDate") : null, 0,
							object.getString("school"), object.getDate("birth_date"));

					// A check-in sets the ill flag to 0 directly. An update reads kidSick from the
					// saved object.
					if (action == Action.LOG_IN)
					{
						kidObject.setIsIll(0);
					}
					else
					{
						kidObject.setIsIll(object.get("kidSick") != null && object.getBoolean("kidSick") ? 1 : 0);
					}
					kidObject.setIsSelected(1);
					kidObject.setCanBeTaggedInBlog(object.get("canBeTagged") != null && object.getBoolean("canBeTagged") ? 1 : 0);
					kidObject.setStartDate(object.getCreatedAt());
					kidObject.setDepartmentId(object.get("departmentPointer") != null ?
							object.getParseObject("departmentPointer").getObjectId() : null);
					kidObject.setClassListPrivacy(object.getBoolean("hidden_in_dep_list"));
					kidObject.setCheckInOutLocked(isKidsLocked ? 1 : 0);
					kidObject.setKidsExtra(object.get("kid_extra") != null ?
							(KidsExtra) object.getParseObject("kid_extra") : null);
					kidObject.setNote(object.getString("checkInOut_pinned_note"));
					// Callback first, push second. The push names the acting role, myUserRole, and
					// uses the type chosen before the save.
					callback.saved(kidObject, true, null);
					sendPush(context, kidObject, myUserRole, pushType);
				}
				else
				{
					// The save failed.
					object.revert();
					callback.saved(null, false, e);
				}
			}
		});
	}

	/**
	 * Calls the setUpdKidBool cloud function with the role's school, the kid id and the current
	 * user id, then sends the push. The push is sent the same way whether the function returns
	 * "true", returns anything else, or fails, so the cloud call never blocks it. CHECK_UPD also
	 * sends a second push to teachers.
	 */
	private static void sendPush(Context context, Kid kidObject, UserRole userRole, PushType pushType)
	{
		HashMap<String, String> params = new HashMap<>();
		params.put("schoolName", userRole.getSchool());
		params.put("kidObjId", kidObject.getId());
		params.put("meObjId", ParseUser.getCurrentUser().getObjectId());
		ParseCloud.callFunctionInBackground("setUpdKidBool", params, new FunctionCallback<String>()
		{
			@Override
			public void done(final String object, final ParseException error)
			{
				if (error == null)
				{
					// Both the "true" and the other-value branch build the same time string and
					// send the same pushes.
					if (object.equals("true"))
					{
						Calendar instance = Calendar.getInstance(new Locale("sv", "SE"));
						int hour = instance.get(Calendar.HOUR_OF_DAY);
						int min = instance.get(Calendar.MINUTE);
						// Hours and minutes are zero-padded to two digits, so 9:05 becomes
						// "09:05". The time comes from the device clock in its default time zone;
						// the Calendar locale does not change it.
						String WhichHour = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
						String WhichMin = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
						String time = WhichHour + ":" + WhichMin;
						ArrayList<String> list = new ArrayList<>();
						list.add(kidObject.getId());
						if(pushType == PushType.CHECK_UPD)
						{
							sendPushFunction(context, list, kidObject, userRole, time, pushType);
							sendPushUpdateToTeachers(context, kidObject, userRole, time);
						}
						else
						{
							sendPushFunction(context, list, kidObject, userRole, time, pushType);
						}
					}
					else
					{
						Calendar instance = Calendar.getInstance(new Locale("sv", "SE"));
						int hour = instance.get(Calendar.HOUR_OF_DAY);
						int min = instance.get(Calendar.MINUTE);
						String WhichHour = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
						String WhichMin = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
						String time = WhichHour + ":" + WhichMin;
						ArrayList<String> list = new ArrayList<>();
						list.add(kidObject.getId());
						if(pushType == PushType.CHECK_UPD)
						{
							sendPushFunction(context, list, kidObject, userRole, time, pushType);
							sendPushUpdateToTeachers(context, kidObject, userRole, time);
						}
						else
						{
							sendPushFunction(context, list, kidObject, userRole, time, pushType);
						}

					}
				}
				else
				{
					// The error is only logged. The push below is still sent, with the time
					// computed the same way.
					Timber.v("ERROR SETTING KID UPD BOOL: %s: %s", error.getCode(), error.getMessage());
					Calendar instance = Calendar.getInstance(new Locale("sv", "SE"));
					int hour = instance.get(Calendar.HOUR_OF_DAY);
					int min = instance.get(Calendar.MINUTE);
					String WhichHour = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
					String WhichMin = min < 10 ? "0" + String.valueOf(min) : String.valueOf(min);
					String time = WhichHour + ":" + WhichMin;
					ArrayList<String> list = new ArrayList<>();
					list.add(kidObject.getId());
					if(pushType == PushType.CHECK_UPD)
					{
						sendPushFunction(context, list, kidObject, userRole, time, pushType);
						sendPushUpdateToTeachers(context, kidObject, userRole, time);
					}
					else
					{
						sendPushFunction(context, list, kidObject, userRole, time, pushType);
					}
				}
			}
		});
	}

	/**
	 * The teacher push passes no kid id list, because getInstallParams targets teachers by the
	 * kid's department instead of by kid.
	 */
	private static void sendPushUpdateToTeachers(final Context context, final Kid kidObject, final UserRole userRole, final String time)
	{
		sendPushFunction(context, null, kidObject, userRole, time, PushType.CHECK_UPD_TEACHERS);
	}

	/**
	 * Combines the installation constraints ("array") and the message data ("pushData") into one
	 * map for PushHelper. The callback is null, so send results are not reported back. A missing
	 * first name is sent as the literal text "null".
	 */
	private static void sendPushFunction(final Context context, final ArrayList<String> list, final Kid kidObject,
	                                     final UserRole userRole, final String time, final PushType pushType)
	{
		final List<List<Object>> params = getInstallParams(list, kidObject, userRole, pushType);
		final HashMap<String, Object> queryData = Helper.getPushQuery(context,
				kidObject.getFirstName() != null ? kidObject.getFirstName() : "null", time, pushType, userRole);
		HashMap<String, Object> super_params = new HashMap<>();
		super_params.put("array", params);
		super_params.put("pushData", queryData);
		PushHelper.sendPushInBackground(super_params, null);
	}

	/**
	 * Picks the message key and dest_type for the push type. CHECK_IN, CHECK_OUT and CHECK_UPD use
	 * dest_type 2. CHECK_UPD_TEACHERS keeps the starting value 1 and reuses the CHECK_UPD key. Any
	 * other type gets an empty key and -1.
	 */
	private static HashMap<String, Object> getPushQuery(final Context context, final String childArg, final String time,
	                                                    final PushType pushType, UserRole userRole)
	{
		final String key;
		int destType = 1;
		switch (pushType)
		{
			case CHECK_IN:
			{
				key = PUSH_CHECK_IN_TITLE_2;
				destType = 2;
			}
			break;
			case CHECK_OUT:
			{
				key = PUSH_CHECK_OUT_TITLE_2;
				destType = 2;
			}
			break;
			case CHECK_UPD:
			{
				key = PUSH_CHECK_UPD_TITLE_2;
				destType = 2;
			}
			break;
			case CHECK_UPD_TEACHERS:
			{
				key = PUSH_CHECK_UPD_TITLE_2;
			}
			break;
			default:
			{
				key = "";
				destType = -1;
			}
		}
		final ArrayList<Object> titleMessageArgs = new ArrayList<>();
		titleMessageArgs.add(childArg);
		// Title arguments are the child's first name, plus the time for check-in and check-out
		// only. Updates carry the name alone.
		if (pushType == PushType.CHECK_IN || pushType == PushType.CHECK_OUT)
		{
			titleMessageArgs.add(time);
		}
		final ArrayList<Object> bodyMessageArgs = new ArrayList<>();
		// Body arguments are the acting user's first name and relation. Each is replaced by the
		// text "null" when missing, so the list always has two entries.
		bodyMessageArgs.add(userRole.getUser() != null && userRole.getUser().getFirstName() != null ? userRole.getUser().getFirstName() : "null");
		bodyMessageArgs.add(userRole.getRelation() != null ? userRole.getRelation() : "null");
		HashMap<String, Object> userData = new HashMap<>();
		// The school pointer must be non-null here, or getObjectId throws.
		userData.put("school_id", userRole.getSchoolPointer().getObjectId());
		userData.put("school_name", userRole.getSchool());
		userData.put("school_display_name", UIUtilsKotlinKt.getSchoolName(context, userRole.getSchool(), false));
		userData.put("dest_type", destType);
		// The arguments are positional. The nulls fill slots this push type does not use.
		return PushHelper.getPushQuery(null,
				FROM,
				key,
				titleMessageArgs,
				PUSH_COMMON_FROM_WHO,
				bodyMessageArgs,
				null,
				null,
				userData);
	}

	/**
	 * Returns the constraints that select push recipients, each a four-element list of [operator,
	 * field, value, table], all aimed at USER_ROLE_SETTINGS. Non-teacher pushes match roles whose
	 * kids include the kid, at the same school, with the type's push setting not false, excluding
	 * the current user, and with an active status. Teacher pushes match non-parents at the school
	 * whose active departments contain the kid's department, with check_info_push not false,
	 * excluding the current user, and active.
	 */
	private static List<List<Object>> getInstallParams(List<String> kidList, Kid kidObject, UserRole userRole, PushType pushType)
	{
		final List<List<Object>> params = new ArrayList<>();
		final List<Object> param3 = new ArrayList<>();//school
		param3.add(PQKey.EQUALTO.getValue());
		param3.add("school");
		param3.add(userRole.getSchool());
		param3.add(PQTable.USER_ROLE_SETTINGS.getValue());
		if (pushType != PushType.CHECK_UPD_TEACHERS)
		{
			final List<Object> param2 = new ArrayList<>();//kids_array
			param2.add(PQKey.CONTAINEDIN.getValue());
			param2.add("kids");
			param2.add(kidList);
			param2.add(PQTable.USER_ROLE_SETTINGS.getValue());
			final List<Object> param4 = new ArrayList<>();//push setting for the type
			param4.add(PQKey.NOTEQUALTO.getValue());
			// The setting field depends on the type. CHECK_IN uses "check_in_push", CHECK_OUT uses
			// "check_out_push", and CHECK_UPD falls back to "check_info_push".
			param4.add(returnValueForPushType(pushType));
			param4.add(false);
			param4.add(PQTable.USER_ROLE_SETTINGS.getValue());
			final List<Object> param5 = new ArrayList<>();//user_object_id
			param5.add(PQKey.NOTEQUALTO.getValue());
			param5.add("user_object_id");
			param5.add(ParseUser.getCurrentUser().getObjectId());
			param5.add(PQTable.USER_ROLE_SETTINGS.getValue());
			params.add(param2);
			params.add(param3);
			params.add(param4);
			params.add(param5);
		}
		else
		{
			final List<Object> param1 = new ArrayList<>();//is_parent
			param1.add(PQKey.EQUALTO.getValue());
			param1.add("is_parent");
			param1.add(false);
			param1.add(PQTable.USER_ROLE_SETTINGS.getValue());
			// The kid's department id is wrapped in a one-element list because CONTAINEDIN expects
			// a list value.
			final ArrayList<String> departmentList = new ArrayList<>();
			departmentList.add(kidObject.getDepartmentId());
			final List<Object> param2 = new ArrayList<>();//active_departments
			param2.add(PQKey.CONTAINEDIN.getValue());
			param2.add("active_departments");
			param2.add(departmentList);
			param2.add(PQTable.USER_ROLE_SETTINGS.getValue());
			final List<Object> param5 = new ArrayList<>();//check_info_push
			param5.add(PQKey.NOTEQUALTO.getValue());
			param5.add("check_info_push");
			param5.add(false);
			param5.add(PQTable.USER_ROLE_SETTINGS.getValue());
			params.add(param1);
			params.add(param3);
			params.add(param2);
			params.add(param5);
		}
		// These two constraints are appended for both recipient kinds, after the type-specific
		// ones.
		final List<Object> param6 = new ArrayList<>();//user_object_id
		param6.add(PQKey.NOTEQUALTO.getValue());
		param6.add("user_object_id");
		param6.add(ParseUser.getCurrentUser().getObjectId());
		param6.add(PQTable.USER_ROLE_SETTINGS.getValue());
		final List<Object> param7 = new ArrayList<>();//status
		param7.add(PQKey.EQUALTO.getValue());
		param7.add("status");
		param7.add(UserRoleStatus.Active.getValue());
		param7.add(PQTable.USER_ROLE_SETTINGS.getValue());
		params.add(param6);
		params.add(param7);
		return params;
	}

	/**
	 * Maps CHECK_IN and CHECK_OUT to their own setting names. Every other type reaches the final
	 * return and gets "check_info_push".
	 */
	private static Object returnValueForPushType(PushType pushType)
	{
		switch (pushType)
		{
			case CHECK_IN:
			{
				return "check_in_push";
			}
			case CHECK_OUT:
			{
				return "check_out_push";
			}
		}
		return "check_info_push";
	}

	/**
	 * Loads today's schedule times for the kid and the people who may pick the kid up, then
	 * reports through FetchCallback. With a schedule row for the current year, the times come from
	 * checkDay and the relatives from that row's kid, unless the Kid already carries a cached
	 * list. Without a row, a second query on kids fetches the relatives and the time list is null.
	 * Errors report (false, null, null, error), and a missing role reports no error.
	 */
	static void getScheduleAndParents(final Context context, final Kid kid, final FetchCallback callback)
	{
		RealmController.INSTANCE.getCurrent(context, null, null, new UserRoleCallback()
		{
			@Override
			public void done(final UserRole userRole, final ParseException e)
			{
				if (e == null)
				{
					if (userRole != null)
					{
						//1. hämta schemat
						final ParseObject kidsObject = ParseObject.createWithoutData("kids", kid.getId());
						ParseQuery<ParseObject> query = ParseQuery.getQuery("kids_schedule");
						query.whereEqualTo("school", userRole.getSchool());
						query.whereEqualTo("kid_owner", kidsObject);
						// Schedule rows are matched by the year as a string, so only the row for
						// the current calendar year is found.
						String year = String.valueOf(Calendar.getInstance(new Locale("sv", "SE")).get(Calendar.YEAR));
						query.whereEqualTo("year", year);
						//2. hämta föräldrarna
						query.include("kid_owner.relatives.user");
						query.include("kid_owner.relatives.alternative_contact");
						query.findInBackground(new FindCallback<ParseObject>()
						{
							@Override
							public void done(List<ParseObject> list, ParseException error)
							{
								List<UserInterface> userRoleList = new ArrayList<>();
								if (error == null)
								{
									if (list.size() > 0)
									{
										//Check if we have local object with plain parents and relatives
										if (kid.getParentsAndRelatives() == null)
										{
											List<UserRole> relatives = list.get(0).getParseObject("kid_owner").getList("relatives");
											if (relatives != null)
											{
												if (relatives.size() > 0)
												{
													for (Object tempObject : relatives)
													{
														// Entries that are not UserRole are skipped. A role
														// with a user becomes a Parent only if it is active.
														// A role without a user but with an alternative
														// contact becomes a Relative unless its
														// archive_state is 400. A role with neither is
														// skipped.
														if (tempObject instanceof UserRole)
														{
															UserRole userRole = (UserRole) tempObject;
															Timber.v("717122 USER ROLE ID IS: %s", userRole.getObjectId());
															if (userRole.getUser() != null)
															{
																if (userRole.isActive())
																{
																	Parent superUser = new Parent(userRole.getUser().getObjectId(),
																			userRole.getUser().getGivenName(context, false),
																			userRole.getUser().getSurName(),
																			userRole.getUser().getImage(),
																			userRole.getUser().getThumbImage(),
																			userRole.getConnection());
																	superUser.setIsSelected(0);
																	superUser.setUrId(userRole.getObjectId());
																	userRoleList.add(superUser);
																}
															}
															else if (userRole.getAlternativeContact() != null)
															{
																Relative relative;
																//Check if alternative contact is deleted
																if (userRole.get("archive_state") != null)
																{
																	Timber.v("111922 USER ROLE ARCHIVE STATE NOT NULL");
																	if (userRole.getInt("archive_state") == 400)
																	{
																		Timber.v("111922 USER ROLE ARCHIVE STATE 400 DELETED");
																		//Do not add at this time
																		continue;
																	}
																}
																relative = new Relative(userRole.getAlternativeContact().getObjectId(),
																		userRole.getAlternativeContact().get("first_name") != null ?
																				userRole.getAlternativeContact().getString("first_name") : null,
																		userRole.getAlternativeContact().get("last_name") != null ?
																				userRole.getAlternativeContact().getString("last_name") : null,
																		userRole.getAlternativeContact().get("picture") != null ?
																				userRole.getAlternativeContact().getParseFile("picture").getUrl() : null,
																		userRole.getAlternativeContact().get("picture_thumb") != null ?
																				userRole.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null,
																		userRole.getRelation());
																relative.setIsSelected(0);
																relative.setUrId(userRole.getObjectId());
																userRoleList.add(relative);
																Timber.v("111922 USER ROLE ADD RELATIVE OBJ RELATIVES: %s", relative.getUrId());
															}
														}
													}
													// Sorting by role and then by name happens only when
													// the list is built here. A cached list is passed
													// through in its stored order.
													Collections.sort(userRoleList, new UserInterfaceComparator(new SortRoleComparator(), new SortNameComparator()));
												}
											}
										}
										else
										{
											userRoleList.addAll(kid.getParentsAndRelatives());
										}
										List<String> timeList;
										// Only the first schedule row is read, even if several
										// rows match the kid and year.
										timeList = checkDay(list.get(0));
										callback.fetched(true, timeList, userRoleList, null);
									}
									else
									{
										// No schedule row exists for this year, so only the
										// relatives are fetched, and the time list is reported as
										// null.
										if (kid.getParentsAndRelatives() == null)
										{
											//Vi har hämtat en tom fill
											ParseQuery<ParseObject> kidQuery = ParseQuery.getQuery("kids");
											kidQuery.whereEqualTo("objectId", kid.getId());
											kidQuery.whereEqualTo("school", userRole.getSchool());
											kidQuery.include("relatives.user");
											kidQuery.include("relatives.alternative_contact");
											kidQuery.findInBackground(new FindCallback<ParseObject>()
											{
												@Override
												public void done(List<ParseObject> list1, ParseException error)
												{
													if (error == null)
													{
														if (list1.size() > 0)
														{
															List<UserRole> relatives = list1.get(0).getList("relatives");
															if (relatives != null)
															{
																if (relatives.size() > 0)
																{
																	for (UserRole userRole : relatives)
																	{
																		// This path skips null entries and treats
																		// archive_state 400 the same way as the schedule
																		// path, but does not sort the result.
																		if (userRole == null)
																		{
																			continue;
																		}
																		if (userRole.getUser() != null)
																		{
																			if (userRole.isActive())
																			{
																				Parent superUser = new Parent(userRole.getUser().getObjectId(),
																						userRole.getUser().getGivenName(context, false),
																						userRole.getUser().getSurName(),
																						userRole.getUser().getImage(),
																						userRole.getUser().getThumbImage(),
																						userRole.getConnection());
																				superUser.setIsSelected(0);
																				superUser.setUrId(userRole.getObjectId());
																				userRoleList.add(superUser);
																			}
																		}
																		else if (userRole.getAlternativeContact() != null)
																		{
																			if (!(userRole.get("archive_state") != null && userRole.getInt("archive_state") == 400))
																			{
																				Relative relative = new Relative(userRole.getAlternativeContact().getObjectId(),
																						userRole.getAlternativeContact().get("first_name") != null ?
																								userRole.getAlternativeContact().getString("first_name") : null,
																						userRole.getAlternativeContact().get("last_name") != null ?
																								userRole.getAlternativeContact().getString("last_name") : null,
																						userRole.getAlternativeContact().get("picture") != null ?
																								userRole.getAlternativeContact().getParseFile("picture").getUrl() : null,
																						userRole.getAlternativeContact().get("picture_thumb") != null ?
																								userRole.getAlternativeContact().getParseFile("picture_thumb").getUrl() : null,
																						userRole.getRelation());
																				relative.setIsSelected(0);
																				relative.setUrId(userRole.getObjectId());
																				userRoleList.add(relative);
																			}
																		}
																	}
																}
															}
															callback.fetched(true, null, userRoleList, null);
														}
														else
														{
															// The kid query found no kid, so failure is reported
															// with no exception.
															callback.fetched(false, null, null, null);
														}
													}
													else
													{
														callback.fetched(false, null, null, error);
													}
												}
											});
										}
										else
										{
											userRoleList.addAll(kid.getParentsAndRelatives());
											callback.fetched(true, null, userRoleList, null);
										}
									}
								}
								else
								{
									callback.fetched(false, null, null, error);
								}
							}
						});
					}
					else
					{
						callback.fetched(false, null, null, null);
					}
				}
				else
				{
					Timber.v("USER ROLE ERROR RESULT FAULTED");
					callback.fetched(false, null, null, e);
				}
			}
		});
	}

	/**
	 * success is false on any failure. timeList is today's schedule in the shape described at
	 * checkDay, or null. e is set only when a query itself failed.
	 */
	interface FetchCallback
	{
		void fetched(boolean success, List<String> timeList, List<UserInterface> relativeList, ParseException e);
	}

	/**
	 * Reads today's entry from the week field "w_<week of year>". That field is an array of [start
	 * times, end times, removed-day entries], each indexed Monday=0 to Friday=4. Returns a
	 * four-item list [start, end, removed, status], where status "0" means normal times, "1" a
	 * partial day and "2" a day off. Weekends, a missing week field, missing or empty start or end
	 * arrays, and a missing time without a removed entry all give null.
	 */
	private static List<String> checkDay(ParseObject object)
	{
		Calendar cal = Calendar.getInstance(new Locale("sv", "SE"));
		// Week numbering follows the sv_SE locale's rules for the first day of the week, so week
		// 12 reads the field "w_12".
		final int weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
		int today = cal.get(Calendar.DAY_OF_WEEK);
		// Stays -1 on Saturday and Sunday, which makes the method return null.
		int todayWeekdayNum = -1;
		// Calendar.MONDAY (2) to Calendar.FRIDAY (6) map to the indexes 0..4
		switch (today)
		{
			case 2:
			{
				todayWeekdayNum = 0;
			}
			break;
			case 3:
			{
				todayWeekdayNum = 1;
			}
			break;
			case 4:
			{
				todayWeekdayNum = 2;
			}
			break;
			case 5:
			{
				todayWeekdayNum = 3;
			}
			break;
			case 6:
			{
				todayWeekdayNum = 4;
			}
			break;
		}
		//Nollindex = startTimes --- ettindex = endTimes --- tvåindex = removedDaysKey
		if (todayWeekdayNum != -1)
		{
			JSONArray weekObject = object.getJSONArray("w_" + String.valueOf(weekOfYear));
			JSONArray startTimes = null, endTimes = null, removedDaysKey = null;
			if (weekObject != null)
			{
				String startTimeToday = null, endTimeToday = null, removedDay = null;
				// Each sub-array is read separately, so a missing one is logged and left null
				// instead of stopping the others from being read.
				try
				{
					startTimes = weekObject.getJSONArray(0);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				try
				{
					endTimes = weekObject.getJSONArray(1);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				try
				{
					removedDaysKey = weekObject.getJSONArray(2);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				if (startTimes != null && startTimes.length() > 0)
				{
					if (endTimes != null && endTimes.length() > 0)
					{
						Timber.v("9299211 STARTS AND ENDS EXISTS");
						try
						{
							// An index past the end of the start or end array falls back to
							// "08:00" or "16:30".
							startTimeToday = startTimes.getString(todayWeekdayNum).trim();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							Timber.v("ERROR ONE: %s", e.toString());
							startTimeToday = "08:00";
						}
						try
						{
							endTimeToday = endTimes.getString(todayWeekdayNum).trim();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							Timber.v("ERROR ONE: %s", e.toString());
							endTimeToday = "16:30";
						}
						if (removedDaysKey != null)
						{
							try
							{
								Timber.v("9299211 DAY: %d", todayWeekdayNum);
								// A missing removed-day entry becomes "", which counts as no
								// removed day in the partial check below.
								removedDay = removedDaysKey.getString(todayWeekdayNum).trim();
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								removedDay = "";
							}
						}
						else
						{
							removedDay = "";
						}
						boolean sickDay = false;
						boolean partialDay = false;
						boolean dayOff = false;
						// A missing time, or the literal text "null", marks the day as having no
						// usable times.
						sickDay = (startTimeToday == null || (startTimeToday.equals("null")) || endTimeToday == null || (endTimeToday.equals("null")));
						// The marker "ledig" in either time marks a day off.
						if (startTimeToday != null && startTimeToday.equals("ledig"))
						{
							dayOff = startTimeToday != null && startTimeToday.equals("ledig");
						}
						if (endTimeToday != null && endTimeToday.equals("ledig"))
						{
							dayOff = endTimeToday != null && endTimeToday.equals("ledig");
						}
						// A day counts as partial only when a time is missing and a removed-day
						// entry is present.
						if (sickDay && !removedDay.isEmpty())
						{
							partialDay = true;
						}
						List<String> timeList;
						// Precedence is normal, then partial, then day off, then null. Example:
						// start "ledig", end "16:00", removed "" gives ["08:00","16:30","","2"].
						// Example: start "null", removed "x" gives ["08:00","16:30","x","1"].
						if (!dayOff && !sickDay)
						{
							timeList = new LinkedList<>();
							timeList.add(startTimeToday);
							timeList.add(endTimeToday);
							timeList.add(removedDay);
							timeList.add("0");
						}
						else if (partialDay)
						{
							timeList = new LinkedList<>();
							timeList.add("08:00");
							timeList.add("16:30");
							timeList.add(removedDay);
							timeList.add("1");
						}
						else if (dayOff)
						{
							timeList = new LinkedList<>();
							timeList.add("08:00");
							timeList.add("16:30");
							timeList.add(removedDay);
							timeList.add("2");
						}
						else
						{
							timeList = null;
						}
						return timeList;
					}
					else
					{
						Timber.v("9299211 START AND ENDS DOES NOT EXIST");
						return null;
					}
				}
				else
				{
					return null;
				}
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	/**
	 * Marks and returns the kid that belongs to the current user role
	 *
	 * @param kidList
	 * @return the matching kid, or null
	 */
	static Kid getAndSetChosenKid(final List<Kid> kidList)
	{
		Kid chosenKid;
		// The kid id is compared with the current role's kid id from RealmController. The first
		// match is marked selected and returned. Other kids keep their existing selected flag.
		for (Kid kid : kidList)
		{
			if (kid.getId().equals(RealmController.INSTANCE.getMCurrentUserRole().getKidObjId()))
			{
				chosenKid = kid;
				chosenKid.setIsSelected(1);
				return chosenKid;
			}
		}
		return null;
	}

	/**
	 * Saves a kid's profile edits: the picture (replace or delete), blog tagging, class list
	 * visibility, and allergies and other info held in a separate KidsExtra object. The kid object
	 * and any changed KidsExtra are saved together with saveAllInBackground. On success the
	 * caller's Kid is updated and re-fetched for image URLs, and setUpdKidBool is called. A
	 * duplicate-value failure triggers a lookup of the existing KidsExtra and, when there is no
	 * conflict, one recursive retry with it.
	 */
	public static void updateKidSettings(final Context context,
	                                     final Kid kid,
	                                     final KidsExtra optionalKidsExtra,
	                                     final String allergies,
	                                     final String otherInfo,
	                                     final boolean isBlogVisible,
	                                     final boolean isClassListVisible,
	                                     final byte[] byteArray,
	                                     final boolean deletePic,
	                                     final boolean updateAfterModification,
	                                     final UpdateKidSettingsCallback callback)
	{
		if (kid != null)
		{
			if (kid.getId() != null)
			{
				RealmController.INSTANCE.getCurrent(context, null, kid.getId(), new UserRoleCallback()
				{
					@Override
					public void done(final UserRole userRole, ParseException e)
					{
						if (e == null)
						{
							if (userRole != null)
							{
								userRole.getSchoolPointer();
								final String schoolName = userRole.getSchool();
								final ParseObject kidsObject = ParseObject.createWithoutData("kids", kid.getId());
								// Reverting drops pending local edits on the SDK's cached
								// instance. fetchIfNeeded then only loads data when the instance
								// has none.
								kidsObject.revert();
								kidsObject.fetchIfNeededInBackground(new GetCallback<ParseObject>()
								{
									@Override
									public void done(ParseObject object, ParseException e)
									{
										if (e == null)
										{
											if (object != null)
											{
												// Delete removes both image files, but only when the
												// Kid had an image. Otherwise a non-null byte array
												// is scaled into a full image and a thumbnail, and a
												// null array leaves the picture alone.
												if (deletePic)
												{
													if (kid.getImage() != null)
													{
														object.remove("kidImage");
														object.remove("kidImage_thumb");
													}
												}
												else
												{
													if (byteArray != null)
													{
														Pair<byte[], byte[]> bytes =
																ImageThumbnailUtilKt.createScaledByteArrays(byteArray, context);
														object.put("kidImage", new ParseFile("image_and_full.jpg", bytes.getFirst()));
														object.put("kidImage_thumb", new ParseFile("image_and_thumb.jpg", bytes.getSecond()));
													}
													else
													{
														Timber.v("KID IMG NO IMAGE EXISTS DO NOT SAVE PIC");
													}
												}
												final List<ParseObject> objectList = new ArrayList<>();
												// trim is called on both texts here, so callers must
												// pass non-null strings. The result is kept in an
												// array so the save callback can read it.
												final boolean[] kidExtraHasChanged = {
														MiscUtilKt.checkHasAllergiesOrInfoChanges(
																kid.getKidsExtra(), //Set before in kid
																allergies.trim(),
																otherInfo.trim())
												};
												object.put("setNotice", false);
												object.put("canBeTagged", isBlogVisible);
												// The stored field is the inverse of the visibility
												// argument: visible true saves hidden_in_dep_list
												// false.
												object.put("hidden_in_dep_list", !isClassListVisible);
												final KidsExtra kidsExtra;
												// KidsExtra is only touched when the text changed or
												// updateAfterModification is set, which the
												// duplicate retry does. A supplied extra is reused;
												// otherwise a new one is tied to the kid id, school
												// name and school pointer.
												if (kidExtraHasChanged[0] || updateAfterModification)
												{
													if (optionalKidsExtra != null)
													{
														kidsExtra = optionalKidsExtra;
													}
													else
													{
														kidsExtra = new KidsExtra();
														kidsExtra.setKidObjectId(kid.getId());
														kidsExtra.setSchoolName(schoolName);
														kidsExtra.setSchoolPointer(userRole.getSchoolSubClass());
													}
													// Non-empty trimmed text is stored. Empty text
													// removes an existing value, so clearing the field
													// in the form deletes it on the server.
													if (allergies != null)
													{
														if (allergies.trim().length() > 0)
														{
															kidsExtra.setAllergies(allergies.trim());
														}
														else
														{
															if (kidsExtra.getAllergies() != null)
															{
																kidsExtra.remove("allergies");
															}
														}
													}
													else
													{
														if (kidsExtra.getAllergies() != null)
														{
															kidsExtra.remove("allergies");
														}
													}
													if (otherInfo != null)
													{
														if (otherInfo.trim().length() > 0)
														{
															kidsExtra.setOtherInfo(otherInfo.trim());
														}
														else
														{
															if (kidsExtra.getOtherInfo() != null)
															{
																kidsExtra.remove("other_info");
															}
														}
													}
													else
													{
														if (kidsExtra.getOtherInfo() != null)
														{
															kidsExtra.remove("other_info");
														}
													}
													kidsExtra.setUserRoleSignal(userRole);
													// The kid_extra pointer is written only when the
													// extra has no objectId key, so an extra that
													// already exists is saved without relinking it.
													if (!kidsExtra.has("objectId"))
													{
														object.put("kid_extra", kidsExtra);
													}
													objectList.add(object);
												}
												else
												{
													kidsExtra = null;
													objectList.add(object);
												}
												// The kid object and the changed extra go into one
												// saveAll call, so both succeed or the single
												// callback reports the error.
												final List<ParseObject> saveList = new ArrayList<>(objectList);
												if (kidsExtra != null)
												{
													saveList.add(kidsExtra);
												}
												final KidsExtra finalKidsExtra = kidsExtra;
												ParseObject.saveAllInBackground(saveList, new SaveCallback()
												{
													@Override
													public void done(ParseException e)
													{
														if (e == null)
														{
															// The Kid's extra is replaced only when the text
															// changed, not when updateAfterModification alone
															// caused the save.
															if (kidExtraHasChanged[0])
															{
																kid.setKidsExtra(finalKidsExtra);
															}
															kid.setCanBeTaggedInBlog(isBlogVisible ? 1 : 0);
															kid.setClassListPrivacy(!isClassListVisible);
															if (deletePic)
															{
																kid.setImage(null);
																kid.setThumbImage(null);
																callback.saved(kid, finalKidsExtra, true, null);
															}
															else
															{
																//Om en bild finns så sparade vi den med föregående spara metod..fetcha igen nu dock för att få korrekt url
																object.fetchIfNeededInBackground(new GetCallback<ParseObject>()
																{
																	@Override
																	public void done(ParseObject object, ParseException e)
																	{
																		if (e == null)
																		{
																			if (object != null)
																			{
																				// The image URLs are read from the refreshed object.
																				// The thumbnail is updated only when the main image
																				// exists, and a missing image clears both.
																				if (object.get("kidImage") != null)
																				{
																					kid.setImage(object.getParseFile("kidImage").getUrl());
																					if (object.get("kidImage_thumb") != null)
																					{
																						kid.setThumbImage(object.getParseFile("kidImage_thumb").getUrl());
																					}
																				}
																				else
																				{
																					kid.setImage(null);
																					kid.setThumbImage(null);
																				}
																				callback.saved(kid, finalKidsExtra, true, null);
																			}
																			else
																			{
																				callback.saved(kid, null, false, null);
																			}
																		}
																		else
																		{
																			callback.saved(kid, null, false, e);
																		}
																	}
																});
															}
															//UPDATE ROLE STATE
															HashMap<String, String> params = new HashMap<>();
															// Runs right after a successful save, without
															// waiting for the image re-fetch. Its result is only
															// logged and does not affect the callback.
															params.put("schoolName", kid.getSchool());
															params.put("kidObjId", kid.getId());
															params.put("meObjId", ParseUser.getCurrentUser().getObjectId());
															ParseCloud.callFunctionInBackground("setUpdKidBool", params, new FunctionCallback<String>()
															{
																@Override
																public void done(final String object, final ParseException error)
																{
																	if (error == null)
																	{
																		Timber.v("OK UPDATING KID UPDATING USER STATE");
																	}
																	else
																	{
																		Timber.v("ERROR UPDATING USER STATE: %s : %s", error.getCode(), error.toString());
																	}
																}
															});
														}
														else
														{
															// The save failed.
															object.revert();
															// Both objects are reverted so their failed edits
															// are not kept in the cached instances.
															if (finalKidsExtra != null)
															{
																finalKidsExtra.revert();
															}
															// 137: duplicate value
															if (e.getCode() == ParseException.DUPLICATE_VALUE)
															{
																//Kid extra should be unique
																final ParseQuery<KidsExtra> query = ParseQuery.getQuery(KidsExtra.class);
																// A duplicate value means a KidsExtra for this kid
																// and school already exists on the server, so it is
																// looked up by kid_object_id and school_name.
																query.whereEqualTo("kid_object_id", kid.getId());
																query.whereEqualTo("school_name", schoolName);
																query.getFirstInBackground(new GetCallback<KidsExtra>()
																{
																	@Override
																	public void done(KidsExtra object, ParseException parseException)
																	{
																		if (parseException == null)
																		{
																			if (object != null)
																			{
																				//Check differences
																				boolean kidsExtraHasDuplicateChanges = false;
																				// A conflict needs server text to be present, input
																				// text that is non-empty after trimming, and the two
																				// to differ. Example: server allergies "nuts" with
																				// input "milk" is a conflict. The Kid then gets the
																				// server extra and the callback reports failure with
																				// the original error.
																				boolean allergiesHasChanged = object.getAllergies() != null &&
																						(allergies != null && allergies.trim().length() > 0) &&
																						!object.getAllergies().equals(allergies.trim());
																				boolean otherInfoHasChanged = object.getOtherInfo() != null &&
																						(otherInfo != null && otherInfo.trim().length() > 0) &&
																						!object.getOtherInfo().equals(otherInfo.trim());
																				if (allergiesHasChanged || otherInfoHasChanged)
																				{
																					kidsExtraHasDuplicateChanges = true;
																				}
																				if (allergiesHasChanged)
																				{
																					object.setAllergies(object.getAllergies());
																				}
																				else
																				{
																					if (allergies != null && allergies.trim().length() > 0)
																					{
																						object.setAllergies(allergies.trim());
																					}
																				}
																				if (otherInfoHasChanged)
																				{
																					object.setOtherInfo(object.getOtherInfo());
																				}
																				else
																				{
																					if (otherInfo != null && otherInfo.trim().length() > 0)
																					{
																						object.setOtherInfo(otherInfo.trim());
																					}
																				}
																				if (kidsExtraHasDuplicateChanges)
																				{
																					kid.setKidsExtra(object);
																					callback.saved(kid, object, false, e);
																				}
																				else
																				{
																					// With no conflict the save is retried with the
																					// server's extra and its texts, and
																					// updateAfterModification set to true so the extra
																					// is saved even when the text compare finds no
																					// change.
																					Helper.updateKidSettings(
																							context, kid, object,
																							object.getAllergies() != null ? object.getAllergies() : "",
																							object.getOtherInfo() != null ? object.getOtherInfo() : "",
																							isBlogVisible, isClassListVisible,
																							byteArray, deletePic, true, callback);
																				}
																			}
																			else
																			{
																				callback.saved(kid, null, false, e);
																			}
																		}
																		else
																		{
																			callback.saved(kid, null, false, e);
																		}
																	}
																});
															}
															else
															{
																callback.saved(kid, null, false, e);
															}
														}
													}
												});
											}
											else
											{
												callback.saved(kid, null, false, null);
											}
										}
										else
										{
											callback.saved(kid, null, false, e);
										}
									}
								});
							}
							else
							{
								callback.saved(kid, null, false, null);
							}
						}
						else
						{
							callback.saved(kid, null, false, e);
						}
					}
				});
			}
			else
			{
				callback.saved(kid, null, false, null);
			}
		}
		else
		{
			callback.saved(kid, null, false, null);
		}
	}

	/**
	 * kid is the caller's object on every path, so it is null when null was passed in. kidsExtra
	 * is set on success, or on a duplicate conflict where it holds the server's copy.
	 */
	public interface UpdateKidSettingsCallback
	{
		public void saved(Kid kid, KidsExtra kidsExtra, boolean success, ParseException e);
	}

	/**
	 * kid is non-null only when success is true. e is null for failures that had no Parse
	 * exception, such as a missing role.
	 */
	public interface UpdateCallback
	{
		public void saved(Kid kid, boolean success, ParseException e);
	}

	/**
	 * Returns the index of the first kid with the same id. With no match it returns 0, which
	 * cannot be told apart from a match at index 0.
	 */
	static int getChildPosition(final Kid kid, final ArrayList<Kid> mKidArrayList)
	{
		for (int i = 0; i < mKidArrayList.size(); i++)
		{
			if (kid.getId().equals(mKidArrayList.get(i).getId()))
			{
				return i;
			}
		}
		return 0;
	}

	/**
	 * True when any role's objectId equals selectedRealmId. An empty list gives false, and a null
	 * id throws on equals.
	 */
	public static boolean checkSelectedRealm(String selectedRealmId, List<UserRole> realmList)
	{
		boolean stillExists = false;
		for (UserRole ur : realmList)
		{
			if (selectedRealmId.equals(ur.getObjectId()))
			{
				stillExists = true;
				break;
			}
		}
		return stillExists;
	}

	/**
	 * Joins the first names of the kids on the realm's active roles with ", ", so kids named Ana
	 * and Bo give "Ana, Bo". A role is included only when its kid has a kidName field, though the
	 * text appended is firstName. A null realm, a null role list or an empty role list gives "".
	 */
	public static String getMyChildrenNamesForRealm(Realm realmObject)
	{
		final StringBuilder kidsNameString = new StringBuilder();
		if (realmObject == null)
		{
			return "";
		}
		List<UserRole> userRoleList = realmObject.getActiveUserRoles();
		if (userRoleList == null)
		{
			return "";
		}
		if (userRoleList.size() == 0)
		{
			return "";
		}
		for (int i = 0; i < userRoleList.size(); i++)
		{
			if (userRoleList.get(i).getKid() != null && userRoleList.get(i).getKid().get("kidName") != null)
			{
				String kidName;
				if (kidsNameString.length() == 0)
				{
					kidName = userRoleList.get(i).getKid().getString("firstName");
				}
				else
				{
					kidName = ", " + userRoleList.get(i).getKid().getString("firstName");
				}
				kidsNameString.append(kidName);
			}
		}
		return kidsNameString.toString();
	}
}
