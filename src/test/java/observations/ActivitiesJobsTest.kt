/*
 * Exercises the activities module: the staff quick log, advanced-mode entry dialogs, settings,
 * mass entries, the child history, and the guardian's history and settings. Fixtures are set
 * through the backend before each test and put back in finally blocks. withSleepLog and
 * withAdvanced delete the seed child's observations, switch the needed flag on for the child, and
 * in advanced mode for the school settings too, then open the hub through openHub and a card
 * through tapCard. Results are read back with logs(), which queries the observations pointing at
 * kid-4, or from comment, kid and settings records. row scrolls a list until a row with the text
 * is attached, and tapCard touches a card's label where it is drawn.
 */
package observations

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import contact.expect
import contact.settle
import home.HomeScreens
import observations.dialog.ObsBottleEntryDialog
import observations.dialog.ObsPoopEntryDialog
import observations.dialog.ObsSleepEntryDialog
import observations.screens.advanced.bottle.ObsBottleFragment
import observations.screens.advanced.meal.ObsMealFragment
import observations.screens.advanced.poop.ObsPoopFragment
import observations.screens.advanced.sleep.ObsSleepFragment
import observations.screens.history.ObsHistoryFragment
import observations.screens.selectkid.ObsSelectKidHistoryFragment
import observations.screens.settings.subsection.meal.ObsMealSettingsFragment
import observations.screens.simple.history.ObsSimpleKidHistoryFragment
import observations.screens.parent.ObsParentSettingsFragment
import observations.screens.observationsmain.ObservationsMainFragment
import observations.screens.settings.ObsMassSetDialog
import observations.screens.settings.ObsSettingsFragment
import observations.screens.settings.subsection.children.ObsChildrenSettingsFragment
import observations.screens.simple.log.ObsSimpleLogFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ActivitiesJobsTest {

    @Test
    fun staffLogsAChildsSleepInTheQuickLog() = withSleepLog { home, row ->
        row.findViewById<View>(R.id.obs_simple_log_viewholder_sleep_component_first).performClick()
        // The wait passes on the first stored log; the next line then checks the value that the
        // first sleep component wrote.
        home.expect("sleep-logged") { logs().isNotEmpty() }
        assertEquals(1, logs()[0].getInt("simple_sleep"))
    }

    @Test
    fun aSecondLogOfTheDayByAnotherStaffIsWarnedAsDuplicate() = withSleepLog { home, row ->
        // Another staff logs the child after this list was loaded.
        TestApp.backend("POST", "classes/observations", JSONObject().put("kid", pointer).put("type", 4).put("simple_sleep", 2)
            .put("log_date", JSONObject().put("__type", "Date").put("iso", java.time.LocalDate.now().toString() + "T00:00:00.000Z")))
        // The other log was posted after the list loaded, so the screen does not know of it when
        // this tap is made.
        row.findViewById<View>(R.id.obs_simple_log_viewholder_sleep_component_first).performClick()
        // The warning is recognised as any showing dialog whose view texts include the seeded
        // name, whichever dialog class shows it.
        home.expect("duplicate-warned") {
            ShadowDialog.getShownDialogs().any { it.isShowing && "Dani Ek" in TestApp.texts(it.window!!.decorView) }
        }
        // Only the log posted above must remain, still with value 2, so the refused tap neither
        // added nor overwrote a log.
        assertEquals(listOf(2), logs().map { it.getInt("simple_sleep") })
    }

    /** Staff writes a comment on a child's day from the quick log. */
    @Test
    fun staffCommentsOnAChildsDayInTheQuickLog() = withSleepLog { home, row ->
        row.findViewById<View>(R.id.obs_simple_log_viewholder_comment_button).performClick()
        var sheet: android.app.Dialog? = null
        home.expect("comment-sheet") {
            // The comment sheet is picked out by its input view, taking the last showing dialog
            // that has one, since other dialogs may also be in the shown list.
            sheet = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.bottom_text_input_dialog_input) != null }
            // expect polls this block until it returns true, and sheet keeps the dialog found on
            // the last poll.
            sheet != null
        }
        val comment = "Slept late ${System.currentTimeMillis()}"
        sheet!!.findViewById<android.widget.EditText>(R.id.bottom_text_input_dialog_input).setText(comment)
        sheet!!.findViewById<View>(R.id.bottom_text_input_dialog_done_button).performClick()
        home.expect("comment-saved") {
            val saved = TestApp.query("obs_comments", JSONObject().put("comment", comment))
            // The comment record must exist and one of the child's logs must point at its
            // objectId, so a comment saved without being linked to the day does not pass.
            saved.isNotEmpty() && logs().any { it.optJSONObject("obs_comment")?.optString("objectId") == saved[0].getString("objectId") }
        }
    }

    @Test
    fun staffTurnsOnMealsForAChildAndSleepForADepartment() = TestApp.withModule("obsModAndroidTeacher") {
        // The $in filter fetches kid-3 and kid-4, the children whose flags this test changes and
        // resets.
        val ladybirds = TestApp.query("kids", JSONObject().put("seed_key", JSONObject().put("\$in", org.json.JSONArray().put("kid-3").put("kid-4"))))
        // Turns meals and sleep off for both children. It runs before the test so the switches
        // start off, and again in finally.
        fun reset() = ladybirds.forEach { TestApp.backend("PUT", "classes/kids/" + it.getString("objectId"), JSONObject().put("obs_eat", false).put("obs_sleep", false)) }
        reset()
        try {
            val home = openHub()
            home.tapCard(R.string.obs_setting_title)
            val children = TestApp.shown<ObsSettingsFragment>(home).requireView().findViewById<View>(R.id.settings_child_box)
            // The box is clicked only once it is shown and laid out with a height, since an
            // earlier click could land before the settings screen is ready.
            home.expect("children-box") { children.isShown && children.height > 0 }
            children.performClick()
            val food = home.danisRow(TestApp.shown<ObsChildrenSettingsFragment>(home).requireView().findViewById(R.id.obs_settings_recyclerview))
                .findViewById<View>(R.id.obs_settings_kid_viewholder_food_switch)
            // The switch is set pressed before the click, as a touch would leave it.
            food.isPressed = true
            food.performClick()
            // Meals are checked on kid-4 alone; the department-wide change follows.
            home.expect("meals-on") { TestApp.query("kids", JSONObject().put("objectId", kid))[0].optBoolean("obs_eat") }
            // Sleep on for every child of Dani's department at once.
            shadowOf(home).clickMenuItem(R.id.massSetButton)
            val mass = TestApp.shown<ObsMassSetDialog>(home).requireView()
            // Selects the department row in the mass-set dialog, then turns sleep on for it before
            // saving.
            home.row(mass.findViewById(R.id.recyclerList), "Ladybirds").performClick()
            mass.findViewById<View>(R.id.sleepOn).performClick()
            shadowOf(home).clickMenuItem(R.id.menu_action_save)
            // Each child is queried again, so the wait passes only once every child of the
            // department has obs_sleep true.
            home.expect("sleep-on") { ladybirds.all { k -> TestApp.query("kids", JSONObject().put("objectId", k.getString("objectId")))[0].optBoolean("obs_sleep") } }
        } finally {
            reset()
        }
    }

    @Test
    fun guardianSeesTheChildsActivityHistory() = TestApp.withModule("obsModAndroidParent") {
        // Staff logged a good sleep for the guardian's child today, and (in advanced mode) a normal potty visit.
        val astrid = JSONObject().put("__type", "Pointer").put("className", "kids")
            .put("objectId", TestApp.query("kids", JSONObject().put("seed_key", "kid-1"))[0].getString("objectId"))
        // The first school returned is used as the school pointer for both posted logs.
        val school = JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", TestApp.query("schools")[0].getString("objectId"))
        val today = JSONObject().put("__type", "Date").put("iso", java.time.LocalDate.now().toString() + "T00:00:00.000Z")
        // Every earlier observation of the child is deleted, so the history shows only the two
        // logs posted here.
        TestApp.query("observations", JSONObject().put("kid", astrid)).forEach { TestApp.backend("DELETE", "classes/observations/" + it.getString("objectId")) }
        // A type 4 log with simple_sleep 3; the history must then show the
        // obs_simple_viewholder_good text.
        TestApp.backend("POST", "classes/observations", JSONObject().put("kid", astrid).put("school_pointer", school).put("type", 4).put("simple_sleep", 3).put("log_date", today))
        // A type 3 log with poop_amount 2; the history must then show the obs_potty_amount_2 text.
        TestApp.backend("POST", "classes/observations", JSONObject().put("kid", astrid).put("school_pointer", school).put("type", 3).put("poop_type", 1).put("poop_amount", 2).put("log_date", today))
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.tyra_obs_module))
        val list = TestApp.shown<ObsHistoryFragment>(home).requireView().findViewById<RecyclerView>(R.id.recyclerList)
        home.expect("history-listed") { list.isShown && home.getString(R.string.obs_simple_viewholder_good) in TestApp.texts(list) }
        home.expect("potty-listed") { home.getString(R.string.obs_potty_amount_2) in TestApp.texts(list) }
    }

    @Test
    fun guardianAllowsTheChildToSleep() = TestApp.withModule("obsModAndroidParent") {
        val astrid = "classes/kids/" + TestApp.query("kids", JSONObject().put("seed_key", "kid-1"))[0].getString("objectId")
        // Sleep is switched off first, so the switch tap below must turn it on.
        TestApp.backend("PUT", astrid, JSONObject().put("obs_sleep", false))
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            TestApp.tapTile(home, home.getString(R.string.tyra_obs_module))
            // Waits for the history screen before the settings menu item is clicked on it.
            TestApp.shown<ObsHistoryFragment>(home)
            shadowOf(home).clickMenuItem(R.id.obs_parent_menu_settings)
            TestApp.shown<ObsParentSettingsFragment>(home).requireView().findViewById<View>(R.id.obs_parent_setting_sleep_switch).performClick()
            // The kid record is fetched directly by path, so the check reads the stored flag
            // rather than the switch state.
            home.expect("sleep-allowed") { TestApp.backend("GET", astrid).optBoolean("obs_sleep") }
        } finally {
            // Leaves sleep off after the test, matching the state set before it.
            TestApp.backend("PUT", astrid, JSONObject().put("obs_sleep", false))
        }
    }

    @Test
    fun staffLogsASleepInAdvancedModeAndAnEmptyEntryIsRefused() = withAdvanced("obs_sleep", R.string.obs_sleep_title) { home ->
        home.danisRow(TestApp.shown<ObsSleepFragment>(home).requireView().findViewById(R.id.recyclerList))
            .findViewById<View>(R.id.addButton).performClick()
        val dialog = TestApp.shown<ObsSleepEntryDialog>(home).requireView()
        // Done is pressed before anything is chosen, to show that an empty entry is refused.
        dialog.findViewById<View>(R.id.doneButton).performClick()
        settle(300)
        // The dialog must still be shown and no observation stored after 300 ms.
        assertTrue("nothing entered is refused", dialog.isShown && logs().isEmpty())
        // Choosing the start is enough for the entry to be accepted: the expect below waits for a
        // type 1 log that has sleep_start.
        dialog.findViewById<View>(R.id.start).performClick()
        dialog.findViewById<View>(R.id.doneButton).performClick()
        home.expect("sleep-logged") { logs().any { it.getInt("type") == 1 && it.has("sleep_start") } }
    }

    @Test
    fun staffLogsALunchInAdvancedMode() = withAdvanced("obs_eat", R.string.obs_food_title,
        JSONObject().put("active", true).put("meals", org.json.JSONArray().put(JSONObject().put("meal", 30)))) { home ->
        home.danisRow(TestApp.shown<ObsMealFragment>(home).requireView().findViewById(R.id.mealList))
            .findViewById<View>(R.id.dataGoodButton).performClick()
        // The good button stores amount 3 for that meal.
        home.expect("meal-logged") { logs().any { it.getInt("type") == 2 && it.optInt("eat_type") == 30 && it.optInt("eat_amount") == 3 } }
    }

    /** Staff logs a bottle with a comment. */
    @Test
    fun staffLogsABottleWithACommentInAdvancedMode() = withAdvanced("obs_bottle", R.string.obs_bottle_title) { home ->
        home.danisRow(TestApp.shown<ObsBottleFragment>(home).requireView().findViewById(R.id.recyclerList))
            .findViewById<View>(R.id.addButton).performClick()
        val dialog = TestApp.shown<ObsBottleEntryDialog>(home).requireView()
        val comment = "Drank slowly ${System.currentTimeMillis()}"
        // The form is found by its root id, and the buttons are clicked only once it is laid out.
        val form = dialog.findViewById<View>(R.id.root) // the dialog's scrolling form
        home.expect("bottle-form") { form.isShown && form.height > 0 }
        dialog.findViewById<View>(R.id.lotButton).performClick()
        dialog.findViewById<android.widget.EditText>(R.id.commentEditText).setText(comment)
        dialog.findViewById<View>(R.id.doneButton).performClick()
        // lotButton yields eat_amount 3 on a type 5 log.
        home.expect("bottle-logged") { logs().any { it.getInt("type") == 5 && it.optInt("eat_amount") == 3 } }
        home.expect("bottle-comment") {
            val saved = TestApp.query("obs_comments", JSONObject().put("comment", comment))
            // As in the quick-log comment test, the comment must be both stored and linked from
            // one of the child's logs.
            saved.isNotEmpty() && logs().any { it.optJSONObject("obs_comment")?.optString("objectId") == saved[0].getString("objectId") }
        }
    }

    /** Staff changes a logged bottle; the child's day still holds it once. */
    @Test
    fun staffChangesALoggedBottleAndItIsHeldOnce() = withAdvanced("obs_bottle", R.string.obs_bottle_title) { home ->
        val screen = TestApp.shown<ObsBottleFragment>(home)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerList)
        home.danisRow(list).findViewById<View>(R.id.addButton).performClick()
        var dialog = TestApp.shown<ObsBottleEntryDialog>(home).requireView()
        // Waits until the form is laid out before using its buttons.
        home.expect("bottle-form") { dialog.findViewById<View>(R.id.root).let { it.isShown && it.height > 0 } }
        dialog.findViewById<View>(R.id.lotButton).performClick()
        dialog.findViewById<View>(R.id.doneButton).performClick()
        home.expect("bottle-logged") { logs().any { it.getInt("type") == 5 && it.optInt("eat_amount") == 3 } }
        // The row gets its data button only after the save, and that button reopens the stored
        // bottle for editing.
        home.expect("bottle-row") { home.danisRow(list).findViewById<View>(R.id.dataButton) != null }
        home.danisRow(list).findViewById<View>(R.id.dataButton).performClick()
        dialog = TestApp.shown<ObsBottleEntryDialog>(home).requireView()
        home.expect("bottle-form-again") { dialog.findViewById<View>(R.id.root).let { it.isShown && it.height > 0 } }
        // littleButton replaces the earlier amount of 3; the stored log must then hold eat_amount
        // 1.
        dialog.findViewById<View>(R.id.littleButton).performClick()
        dialog.findViewById<View>(R.id.doneButton).performClick()
        // singleOrNull is null when two logs exist, so an edit that added a log instead of
        // changing one fails this wait.
        home.expect("bottle-changed") { logs().singleOrNull()?.optInt("eat_amount") == 1 }
        // Reads the screen's view model: the first entry whose kidName contains the name, and its
        // observations.
        fun danisDay() = screen.viewModel.bottleData.value?.firstOrNull { it.kidName?.contains("Dani") == true }?.observations
        home.expect("bottle-listed") { settle(50); danisDay()?.any { it.amount == 1 } == true }
        // The view model must also hold exactly one observation for the day, not the old amount
        // beside the new one.
        assertEquals(1, danisDay()!!.size)
    }

    @Test
    fun staffLogsAPottyVisitInAdvancedMode() = withAdvanced("obs_poop", R.string.obs_potty_title) { home ->
        home.danisRow(TestApp.shown<ObsPoopFragment>(home).requireView().findViewById(R.id.recyclerList))
            .findViewById<View>(R.id.addButton).performClick()
        val dialog = TestApp.shown<ObsPoopEntryDialog>(home).requireView()
        dialog.findViewById<View>(R.id.pottyButton).performClick()
        // Potty then normal must store poop_type 1 with poop_amount 2 on a type 3 log.
        dialog.findViewById<View>(R.id.normalButton).performClick()
        dialog.findViewById<View>(R.id.doneButton).performClick()
        home.expect("potty-logged") { logs().any { it.getInt("type") == 3 && it.optInt("poop_type") == 1 && it.optInt("poop_amount") == 2 } }
    }

    /** Staff logs a potty visit for the children chosen on the mass entry (all of the list). */
    @Test
    fun staffLogsAPottyVisitForTheChosenChildrenAtOnce() = withAdvanced("obs_poop", R.string.obs_potty_title) { home ->
        home.danisRow(TestApp.shown<ObsPoopFragment>(home).requireView().findViewById(R.id.recyclerList))
        shadowOf(home).clickMenuItem(R.id.massSetButton)
        // The entry fragment is kept, because its views are used again after the chooser closes.
        val entry = TestApp.shown<observations.screens.advanced.poop.ObsPoopEntryFragment>(home)
        // The entry opens the chooser at once.
        val choose = TestApp.shown<ska.screens.choose_addressable.SkaChooseKidsFragment>(home)
        // The select text picks the children offered in the chooser, and user_info_save confirms
        // the choice back to the entry.
        choose.requireView().findViewById<View>(R.id.ska_choose_kids_select_text).performClick()
        settle()
        shadowOf(home).clickMenuItem(R.id.user_info_save)
        val kids = entry.requireView().findViewById<RecyclerView>(R.id.share_kids_recycler_view)
        // The entry must list at least one chosen child before the potty values are set.
        home.expect("kids-chosen") { kids.isShown && kids.adapter!!.itemCount > 0 }
        entry.requireView().findViewById<View>(R.id.pottyButton).performClick()
        entry.requireView().findViewById<View>(R.id.normalButton).performClick()
        // Saving stores the entry; the expect only checks that kid-4 received a matching log.
        shadowOf(home).clickMenuItem(R.id.menu_action_save)
        home.expect("potty-logged") { logs().any { it.getInt("type") == 3 && it.optInt("poop_type") == 1 && it.optInt("poop_amount") == 2 } }
    }

    /** Staff opens Dani's history from the activities hub, sees today's quick log and changes it from there. */
    @Test
    fun staffSeesAChildsQuickLogHistoryAndChangesIt() = TestApp.withModule("obsModAndroidTeacher") {
        // Stores today's sleep log with simple_sleep 2 and turns sleep on for the child.
        storeSleepLog()
        try {
            val home = openHub()
            val day = home.openDanisLoggedDay()
            home.row(day, "Dani").findViewById<View>(R.id.obs_simple_log_viewholder_sleep_component_first).performClick()
            // Exactly one log with simple_sleep 1 must remain, so the day was changed in place
            // rather than given a second log.
            home.expect("log-changed") { logs().map { it.optInt("simple_sleep") } == listOf(1) }
        } finally {
            // Only the sleep flag is put back; the stored log is deleted by the next storeSleepLog
            // or withSleepLog run.
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", false))
        }
    }

    /** Staff turns on advanced mode and meals in the activity settings, and picks the meal types offered. */
    @Test
    fun staffChoosesTheMealTypes() = TestApp.withModule("obsModAndroidTeacher") {
        // The settings record is found by its seed key and turned into the path for the check and
        // for the cleanup.
        val settings = "classes/school_settings/" + TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings"))[0].getString("objectId")
        try {
            val home = openHub()
            home.tapCard(R.string.obs_setting_title)
            // Meals are set in advanced mode.
            val modes = TestApp.shown<ObsSettingsFragment>(home).requireView()
            val advanced = modes.findViewById<View>(R.id.advanced_mode_box)
            home.expect("advanced-box") { advanced.isShown && advanced.height > 0 }
            advanced.performClick()
            settle()
            // Switching to advanced mode asks for confirmation, which must be accepted before the
            // radio button changes.
            HomeScreens.confirmAlert()
            home.expect("advanced-mode") { modes.findViewById<android.widget.RadioButton>(R.id.advance_mode_button).isChecked }
            val food = modes.findViewById<View>(R.id.settings_food_box)
            home.expect("food-box") { food.isShown && food.height > 0 }
            food.performClick()
            val meals = TestApp.shown<ObsMealSettingsFragment>(home).requireView()
            // The switch is pressed as a touch would leave it, then clicked to turn meals on,
            // which should open the meal picker.
            val switch = meals.findViewById<android.widget.CompoundButton>(R.id.settingsSwitch)
            switch.isPressed = true
            switch.performClick()
            var picker: android.app.AlertDialog? = null
            // The picker is the last showing AlertDialog, kept from the poll that finds it.
            home.expect("meal-picker") { picker = ShadowDialog.getShownDialogs().filterIsInstance<android.app.AlertDialog>().lastOrNull { it.isShowing }; picker != null }
            val list = picker!!.listView
            listOf(home.getString(R.string.obs_meal_type_0), home.getString(R.string.obs_meal_type_2)).forEach { meal ->
                val i = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == meal }
                // performItemClick needs a row view, so one is built from the adapter for that
                // position.
                list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
            }
            picker!!.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            home.expect("meals-saved") {
                // Meals must be active, and the saved meals array, read as JSON text, must contain
                // both 10 and 30 for the two types picked.
                TestApp.backend("GET", settings).optJSONObject("observations")?.optJSONObject("obs_eat")
                    ?.let { eat -> eat.optBoolean("active") && eat.optJSONArray("meals")?.toString()?.let { "10" in it && "30" in it } == true } == true
            }
            home.expect("meals-listed") { "Lunch" in TestApp.texts(meals.findViewById(R.id.mealRecyclerList)) }
        } finally {
            // Deletes the whole observations field of the settings with a Delete op, so later
            // tests start from no activity settings.
            TestApp.backend("PUT", settings, JSONObject().put("observations", JSONObject().put("__op", "Delete")))
        }
    }

    /** Staff turns meals on, but the save is refused (the session ended on the server): the switch goes back off and no meal picker opens. */
    @Test
    fun aMealSwitchThatIsNotSavedGoesBackOff() = TestApp.withModule("obsModAndroidTeacher") {
        val settings = "classes/school_settings/" + TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings"))[0].getString("objectId")
        // Advanced mode is stored up front, so the food box is reached without switching modes
        // through the screen.
        TestApp.backend("PUT", settings, JSONObject().put("observations", JSONObject().put("advanced", true)))
        try {
            val home = openHub()
            home.tapCard(R.string.obs_setting_title)
            val food = TestApp.shown<ObsSettingsFragment>(home).requireView().findViewById<View>(R.id.settings_food_box)
            home.expect("food-box") { food.isShown && food.height > 0 }
            food.performClick()
            val switch = TestApp.shown<ObsMealSettingsFragment>(home).requireView().findViewById<android.widget.CompoundButton>(R.id.settingsSwitch)
            // Deletes the server sessions holding the current user's token, so the switch's save
            // is refused.
            TestApp.query("_Session", JSONObject().put("sessionToken", com.parse.ParseUser.getCurrentUser().sessionToken))
                .forEach { TestApp.backend("DELETE", "classes/_Session/" + it.getString("objectId")) }
            switch.isPressed = true
            switch.performClick()
            // The switch must return to off once the save fails.
            home.expect("switch-off") { !switch.isChecked }
            // No AlertDialog may be showing, so the meal picker did not open for a failed save.
            assertTrue("no meal picker", ShadowDialog.getShownDialogs().none { it is android.app.AlertDialog && it.isShowing })
        } finally {
            TestApp.backend("PUT", settings, JSONObject().put("observations", JSONObject().put("__op", "Delete")))
        }
    }

    /** Staff clears the comment of Dani's day in the child's history: the day keeps no comment, and the comment is deleted. */
    @Test
    fun staffClearsACommentInAChildsHistory() = TestApp.withModule("obsModAndroidTeacher") {
        // Creates a comment record for the school and keeps its objectId for the log and the
        // checks.
        val comment = TestApp.backend("POST", "classes/obs_comments", JSONObject().put("comment", "Slept late").put("school", school)).getString("objectId")
        // The sleep log is stored with obs_comment pointing at that comment, so the day starts
        // with a comment.
        storeSleepLog { put("obs_comment", TestApp.pointer("obs_comments", comment)) }
        try {
            val home = openHub()
            val day = home.openDanisLoggedDay()
            home.row(day, "Dani").findViewById<View>(R.id.obs_simple_log_viewholder_comment_button).performClick()
            // The comment display's menu button opens the text sheet that edits the comment.
            TestApp.shown<observations.dialog.ObsCommentDisplayDialog>(home).requireView().findViewById<View>(R.id.menuButton).performClick()
            var sheet: android.app.Dialog? = null
            home.expect("comment-sheet") {
                sheet = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.bottom_text_input_dialog_input) != null }
                sheet != null
            }
            // Saving empty text clears the comment.
            sheet!!.findViewById<android.widget.EditText>(R.id.bottom_text_input_dialog_input).setText("")
            sheet!!.findViewById<View>(R.id.bottom_text_input_dialog_done_button).performClick()
            // The day must keep a single log without an obs_comment field.
            home.expect("comment-cleared") { logs().single().optJSONObject("obs_comment") == null }
            // The comment record itself must be gone from the backend.
            home.expect("comment-deleted") { TestApp.query("obs_comments", JSONObject().put("objectId", comment)).isEmpty() }
        } finally {
            TestApp.backend("DELETE", "classes/obs_comments/$comment")
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", false))
        }
    }

    /**
     * lazy looks the child up once, on first use, and keeps the id for the whole test.
     */
    private val kid by lazy { TestApp.query("kids", JSONObject().put("seed_key", "kid-4"))[0].getString("objectId") }
    private val pointer by lazy { JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid) }
    /**
     * Queries afresh on each call, so every expect poll sees the backend's current logs.
     */
    private fun logs() = TestApp.query("observations", JSONObject().put("kid", pointer))
    /**
     * Points at the first school the backend returns.
     */
    private val school by lazy { TestApp.pointer("schools", TestApp.query("schools")[0].getString("objectId")) }

    /** Today's sleep log of Dani, stored afresh with the fields that [log] adds, and sleep shown in the quick log. */
    private fun storeSleepLog(log: JSONObject.() -> Unit = {}) {
        // Deletes every existing log of the child first, so the new log is the day's only one.
        logs().forEach { TestApp.backend("DELETE", "classes/observations/" + it.getString("objectId")) }
        // apply(log) lets the caller add fields, such as obs_comment, before the log is posted.
        TestApp.backend("POST", "classes/observations", JSONObject().put("kid", pointer).put("school_pointer", school).put("type", 4).put("simple_sleep", 2)
            .put("log_date", JSONObject().put("__type", "Date").put("iso", java.time.LocalDate.now().toString() + "T00:00:00.000Z")).apply(log))
        // Sleep must be on for the child, or the quick log would not show its sleep controls.
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", true))
    }

    /** Opens today's log of Dani from the child's history in the hub; gives the day's list. */
    private fun FirstPageActivity.openDanisLoggedDay(): RecyclerView {
        tapCard(R.string.absence_history)
        // Picks the child's row in the history chooser with a short touch.
        tapRow(TestApp.shown<ObsSelectKidHistoryFragment>(this).requireView().findViewById(R.id.obs_simple_selectkidhistory_recyclerview), "Dani")
        val history = TestApp.shown<ObsHistoryFragment>(this).requireView().findViewById<RecyclerView>(R.id.recyclerList)
        // Waits until the history shows the obs_simple_viewholder_little text expected for the
        // stored log.
        expect("history-listed") { history.isShown && getString(R.string.obs_simple_viewholder_little) in TestApp.texts(history) }
        // Opens the first history row's edit icon, which leads to that day's quick-log list.
        history.getChildAt(0).findViewById<View>(R.id.editIcon).performClick()
        return TestApp.shown<ObsSimpleKidHistoryFragment>(this).requireView().findViewById(R.id.obs_simple_log_recyclerview)
    }

    /** Taps (touches) the row of [list] showing [text]. */
    private fun FirstPageActivity.tapRow(list: RecyclerView, text: String) = HomeScreens.tap(row(list, text), holdMillis = 50)

    /** Dani's row of [list], scrolled into view. */
    private fun FirstPageActivity.danisRow(list: RecyclerView) = row(list, "Dani")

    /** The row of [list] showing [text], scrolled into view. */
    private fun FirstPageActivity.row(list: RecyclerView, text: String): View {
        // Looks only at attached child views, since rows scrolled off screen have no views.
        fun row() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> TestApp.texts(r).any { it.contains(text) } }
        // Scrolls to each adapter position in turn and settles 50 ms, stopping at the first
        // position where the row is attached. The expect is named after the text.
        expect("$text-listed") { list.isShown && (0 until list.adapter!!.itemCount).any { list.scrollToPosition(it); settle(50); row() != null } }
        // The row is looked up again after the wait, so the view returned is the one attached at
        // that moment.
        return row()!!
    }

    /**
     * Taps the activities hub's card that shows [label] as a user does: the card's word is scrolled
     * into view and touched where it is drawn, so the touch reaches whatever the screen shows there.
     */
    private fun FirstPageActivity.tapCard(label: Int) {
        val text = getString(label)
        val hub = TestApp.shown<ObservationsMainFragment>(this).requireView()
        var word: View? = null
        expect("card-$text") {
            // Only a label that is shown and has a size is used, since a touch needs a drawn area.
            word = HomeScreens.viewWithText(hub, text)?.takeIf { it.isShown && it.width > 0 && it.height > 0 }
            // requestRectangleOnScreen with immediate true scrolls the label into view, and each
            // poll settles afterwards.
            word?.let { it.requestRectangleOnScreen(android.graphics.Rect(0, 0, it.width, it.height), true); settle(50) }
            word != null
        }
        // getLocationInWindow gives the label's window position, so the centre point is in the
        // decor view's coordinates.
        val at = IntArray(2).also { word!!.getLocationInWindow(it) }
        val x = at[0] + word!!.width / 2f
        val y = at[1] + word!!.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        // Down and up 50 ms apart at that point go through the decor view, so whatever view lies
        // on top there receives the touch.
        window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        // Lets the screen the card opens settle before the caller looks for it.
        settle()
    }

    private fun openHub(): FirstPageActivity {
        // Signs in as staff and taps the activities module tile.
        val home = TestApp.signIn(TestApp.STAFF)
        TestApp.tapTile(home, home.getString(R.string.tyra_obs_module))
        return home
    }

    /** Opens the screen of the activities hub's card labelled [card] in advanced mode, with [flag] on for the school and for Dani. */
    private fun withAdvanced(flag: String, card: Int, setting: JSONObject = JSONObject().put("active", true), block: (FirstPageActivity) -> Unit) = TestApp.withModule("obsModAndroidTeacher") {
        // The settings record is looked up before its observations field is replaced.
        val settings = "classes/school_settings/" + TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings"))[0].getString("objectId")
        // Deletes all of the child's logs, so the block's checks see only logs made during the
        // test.
        logs().forEach { TestApp.backend("DELETE", "classes/observations/" + it.getString("objectId")) }
        // Replaces the observations settings with advanced true plus flag set to setting, which by
        // default is just active true.
        TestApp.backend("PUT", settings, JSONObject().put("observations", JSONObject().put("advanced", true).put(flag, setting)))
        // The child's own flag must be on too, or the child is not offered on the card's screen.
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put(flag, true))
        try {
            val home = openHub()
            home.tapCard(card)
            block(home)
        } finally {
            // Drops the whole observations field and turns the child's flag off, even when the
            // block fails.
            TestApp.backend("PUT", settings, JSONObject().put("observations", JSONObject().put("__op", "Delete")))
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put(flag, false))
        }
    }

    /** Opens the quick log with sleep logging on for one child (set per child in the settings), and hands over its row. */
    private fun withSleepLog(block: (FirstPageActivity, View) -> Unit) = TestApp.withModule("obsModAndroidTeacher") {
        // The child's logs are deleted first, so each quick-log test begins with no log for the
        // day.
        logs().forEach { TestApp.backend("DELETE", "classes/observations/" + it.getString("objectId")) }
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", true))
        try {
            val home = openHub()
            home.tapCard(R.string.obs_log_title)
            // Hands the block the child's quick-log row, found and scrolled into view by danisRow.
            block(home, home.danisRow(TestApp.shown<ObsSimpleLogFragment>(home).requireView().findViewById(R.id.obs_simple_log_recyclerview)))
        } finally {
            // Sleep is turned off again, even when the block fails.
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("obs_sleep", false))
        }
    }
}
