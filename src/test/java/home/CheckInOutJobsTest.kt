/*
 * Checks how staff check seeded children in and out: from the home page's check-in and check-out
 * lists, the mass check-in screen, the pick-up sheet and the attendance overview. It also checks a
 * guardian's check-in from the child card. Each test runs inside withCheckedOut, which looks up
 * the named children, sets them checked out through the backend before the block and again after
 * it, and passes their ids in the order named. Screens are reached by clicking views, rows are
 * found by their text with shownRow and row, and results are read back from the kids table. Fields
 * a test adds are deleted again in its finally block.
 */
package home

import attendance.AttendanceFragment
import attendance.dialog.AttendanceKidInfoDialog
import check_in_out.comment.DialogCheckCommentInput
import check_in_out.CheckInOutFragment
import check_in_out.CheckInOutMassFragment
import check_in_out.checking_dialog.KidCheckInOutDialog
import check_in_out.checking_dialog.KidCheckOutEditDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** Staff check-in and check-out of children, and the attendance overview. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class CheckInOutJobsTest {

    /**
     * Writes the kidCheckIn flag straight to the child's row in the backend.
     */
    private fun setCheckedIn(kidId: String, checkedIn: Boolean) {
        TestApp.backend("PUT", "classes/kids/$kidId", JSONObject().put("kidCheckIn", checkedIn))
    }

    /**
     * A missing kidCheckIn field reads as false.
     */
    private fun checkedIn(kidId: String) =
        TestApp.query("kids", JSONObject().put("objectId", kidId)).single().optBoolean("kidCheckIn")

    /** Runs [block] with the named seeded children checked out (their ids in order), and checks them out again after. */
    private fun withCheckedOut(vararg names: String, block: (List<String>) -> Unit) {
        val ids = names.map { HomeScreens.kidId(it) }
        ids.forEach { setCheckedIn(it, false) }
        // The ids are reset in finally even when block throws. A test that destructures one
        // parameter gets the first named child.
        try { block(ids) } finally { ids.forEach { setCheckedIn(it, false) } }
    }

    /** The row (the child of a recycler) under [root] that shows [name], if shown. */
    private fun shownRow(root: View?, name: String): View? {
        // Starts at the view that shows the text and climbs parents until it reaches a view whose
        // parent is a RecyclerView, which is the list row. Climbing ends with null when a parent
        // is not a View.
        var v = root?.let { HomeScreens.viewWithText(it, name) }
        while (v != null && v.parent !is RecyclerView) v = v.parent as? View
        // A row that exists but is not shown counts as missing.
        return v?.takeIf { it.isShown }
    }

    /** Waits for [shownRow] of [name] under the view [root] gives. */
    private fun row(root: () -> View?, name: String): View {
        // root is a function, so the fragment's current view is read again on every attempt; that
        // view is null until the fragment creates it.
        waitFor { shownRow(root(), name) != null }
        // On failure, the message carries every text under root, showing what the list held
        // instead.
        return checkNotNull(shownRow(root(), name)) { "no row for $name: " + root()?.let { TestApp.texts(it) } }
    }

    /** Home's check-in button, then the list's row that shows [name]. */
    private fun openCheckInList(home: FirstPageActivity, name: String): Pair<CheckInOutFragment, View> {
        // The check-in image on the home page opens the list.
        home.findViewById<View>(R.id.menu_check_in_image_view).performClick()
        val fragment = TestApp.shown<CheckInOutFragment>(home)
        return fragment to row({ fragment.view }, name)
    }

    @Test
    fun staffChecksOneChildInWithAShortTap() = withCheckedOut("Bo Lind") { (kid) ->
        val home = TestApp.signIn(TestApp.STAFF)
        val (_, row) = openCheckInList(home, "Bo Lind")
        // A short tap opens the child's dialog instead of checking the child in at once.
        HomeScreens.tap(row)
        val dialog = TestApp.shown<KidCheckInOutDialog>(home).requireView()
        val button = dialog.findViewById<View>(R.id.check_with_push_button)
        assertTrue(waitFor { button.isShown })
        button.performClick()
        assertTrue(waitFor { checkedIn(kid) })
    }

    /** The department spinner, hidden while a child's sheet is open, is back once the sheet is closed with back. */
    @Test
    fun theDepartmentSpinnerIsBackAfterAChildsSheetIsClosed() = withCheckedOut("Bo Lind") {
        val home = TestApp.signIn(TestApp.STAFF)
        val (_, row) = openCheckInList(home, "Bo Lind")
        // The spinner is looked up on the activity, not on the sheet.
        val spinner = home.findViewById<View>(R.id.dep_spinner_item)
        assertTrue(waitFor { spinner.isShown })
        HomeScreens.tap(row)
        val sheet = TestApp.shown<KidCheckInOutDialog>(home)
        assertTrue(waitFor { sheet.requireView().findViewById<View>(R.id.check_with_push_button).isShown })
        // Closes the sheet through the dialog's back handling, then waits until the fragment is
        // removed before the spinner check.
        sheet.requireDialog().onBackPressed()
        assertTrue(waitFor { !sheet.isAdded })
        // The message names the failure seen when the spinner does not come back within the wait.
        assertTrue("the department spinner stays hidden", waitFor(5) { spinner.isShown })
    }

    @Test
    fun staffChecksAChildInWithALongPress() = withCheckedOut("Bo Lind") { (kid) ->
        val home = TestApp.signIn(TestApp.STAFF)
        val (_, row) = openCheckInList(home, "Bo Lind")
        // Holding for a second checks the child in without any dialog.
        HomeScreens.tap(row, holdMillis = 1000)
        assertTrue(waitFor { checkedIn(kid) })
    }

    /** A hold that ends in a cancel (the list scrolls) instead of a release leaves the next tap working. */
    @Test
    fun aTapOpensTheDialogAfterALongPressEndsInACancel() = withCheckedOut("Bo Lind", "Astrid Berg") { (kid) ->
        val home = TestApp.signIn(TestApp.STAFF)
        val (list, row) = openCheckInList(home, "Bo Lind")
        // A hand-built gesture: a down event at (5, 5) on the row stays held until the check-in
        // happens. A cancel with the same down time then ends the gesture without any up event.
        val t = android.os.SystemClock.uptimeMillis()
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertTrue(waitFor { checkedIn(kid) })
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_CANCEL, 5f, 5f, 0))
        // A second child is tapped because the first is now checked in; the test rests on
        // TestApp.shown finding that child's dialog.
        HomeScreens.tap(row({ list.view }, "Astrid Berg"))
        TestApp.shown<KidCheckInOutDialog>(home)
    }

    @Test
    fun staffMassChecksInTheSelectedChildren() = withCheckedOut("Astrid Berg", "Bo Lind", "Cleo Holm", "Dani Ek") { (_, kid, _, other) ->
        val home = TestApp.signIn(TestApp.STAFF)
        val (list, _) = openCheckInList(home, "Bo Lind")
        val fab = list.requireView().findViewById<View>(R.id.mass_check_in_out_fab)
        assertTrue(waitFor { fab.isShown })
        fab.performClick()
        val mass = TestApp.shown<CheckInOutMassFragment>(home).requireView()
        val rows = mass.findViewById<RecyclerView>(R.id.mass_check_in_out_recycler_view)
        // Waits until the mass list has loaded its rows.
        row({ rows }, "Bo Lind")
        // Every child starts selected (check mark shown): Dani is taken out of the selection.
        row({ rows }, "Dani Ek").findViewById<View>(R.id.child_item_image).performClick()
        // Deselection shows as the row's check mark no longer being shown.
        assertTrue(waitFor { shownRow(rows, "Dani Ek")?.findViewById<View>(R.id.child_item_check_mark)?.isShown == false })
        mass.findViewById<View>(R.id.check_with_push_button).performClick()
        // Only the children still selected are checked in, so the deselected one must stay out.
        assertTrue(waitFor { checkedIn(kid) })
        assertFalse(checkedIn(other))
        // The app goes back to the home page once the mass check-in is done.
        assertTrue(waitFor { TestApp.fragments(home).any { it is menu.MenuFragment && it.isVisible } })
    }

    /** A checked-in child's pick-up: the guardian is chosen in the sheet's pick-up card and saved with the time. */
    @Test
    fun staffChoosesWhoPicksUpACheckedInChild() = withCheckedOut("Bo Lind") { (kid) ->
        setCheckedIn(kid, true)
        // The seeded guardian account's user id is looked up by username, to be compared with the
        // stored pickupWho.
        val robin = TestApp.query("_User", JSONObject().put("username", "guardian2@example.com")).single().getString("objectId")
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            // This time the check-out image opens the list.
            home.findViewById<View>(R.id.menu_check_out_image_view).performClick()
            val list = TestApp.shown<CheckInOutFragment>(home)
            HomeScreens.tap(row({ list.view }, "Bo Lind"))
            val sheet = TestApp.shown<KidCheckInOutDialog>(home).requireView()
            assertTrue(waitFor { sheet.findViewById<View>(R.id.check_with_push_button).isShown })
            // Tapping the sheet's pick-up card opens KidCheckOutEditDialog.
            sheet.findViewById<View>(R.id.retrieve_card).performClick()
            val edit = TestApp.shown<KidCheckOutEditDialog>(home).requireView()
            // The guardian's row in the pick-up list is chosen, then saved.
            row({ edit.findViewById<View>(R.id.pickup_list) }, "Robin L").performClick()
            edit.findViewById<View>(R.id.save_button).performClick()
            val saved = { TestApp.query("kids", JSONObject().put("objectId", kid)).single() }
            // pickupWho must be stored as a pointer whose objectId is that user's, and the pick-up
            // time as exactly 16:30.
            assertTrue(waitFor { saved().optJSONObject("pickupWho")?.optString("objectId") == robin })
            assertEquals("16:30", saved().getString("timeToPickUp"))
        } finally {
            // Removes pickupWho, who_will_pick_up and timeToPickUp with Delete operations,
            // whichever of them the test set.
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("pickupWho", JSONObject().put("__op", "Delete"))
                .put("who_will_pick_up", JSONObject().put("__op", "Delete")).put("timeToPickUp", JSONObject().put("__op", "Delete")))
        }
    }

    /** A pick-up time written with AM or PM shows in 24-hour time in the check-out list. */
    @Test
    fun staffSeesAnAmPmPickupTimeIn24HourTime() = withCheckedOut("Bo Lind") { (kid) ->
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("kidCheckIn", true).put("timeToPickUp", "9:30 AM"))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            home.findViewById<View>(R.id.menu_check_out_image_view).performClick()
            val list = TestApp.shown<CheckInOutFragment>(home)
            // The child is seeded as checked in with the time 9:30 AM, and the row's time label
            // must read 9:30 with no suffix.
            val time = row({ list.view }, "Bo Lind").findViewById<android.widget.TextView>(R.id.checkin_out_item_time_label)
            assertTrue(waitFor(5) { time.isShown })
            assertEquals("9:30", time.text.toString())
        } finally {
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("timeToPickUp", JSONObject().put("__op", "Delete")))
        }
    }

    /** The attendance lists a checked-in child; their pinned note is edited from there. */
    @Test
    fun staffSeesACheckedInChildInTheAttendanceAndEditsTheirPinnedNote() = withCheckedOut("Bo Lind") { (kid) ->
        val note = "Cap " + System.currentTimeMillis()
        // The note carries a timestamp, so a value left by an earlier run cannot pass the check.
        // The seeded pinned note gives the menu something to edit.
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("kidCheckIn", true).put("checkInOut_pinned_note", "Hat"))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            // The attendance overview opens from this view on the home page.
            home.findViewById<View>(R.id.menu_how_many_in_school_lin_lay).performClick()
            val attendance = TestApp.shown<AttendanceFragment>(home)
            row({ attendance.view }, "Bo Lind").performClick()
            val info = TestApp.shown<AttendanceKidInfoDialog>(home).requireView()
            val menu = info.findViewById<View>(R.id.pinned_note_menu)
            assertTrue(waitFor { menu.isShown })
            menu.performClick()
            // Edit in the pinned note's popup opens the comment input dialog.
            HomeScreens.pickFromPopup(home.getString(R.string.tyra_edit))
            val input = TestApp.shown<DialogCheckCommentInput>(home).requireView()
            input.findViewById<android.widget.EditText>(R.id.input).setText(note)
            input.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { TestApp.query("kids", JSONObject().put("objectId", kid)).single().optString("checkInOut_pinned_note") == note })
        } finally {
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("checkInOut_pinned_note", JSONObject().put("__op", "Delete")))
        }
    }

    @Test
    fun guardianChecksTheirChildInFromTheChildCard() = withCheckedOut("Astrid Berg") { (kid) ->
        val school = TestApp.query("schools").first()
        // Keeps the school's current lock value, or a Delete operation if the field is absent, so
        // the finally block restores the school as it was.
        val locked = school.opt("parentCheckInOutLocked") ?: JSONObject().put("__op", "Delete")
        val schoolPath = "classes/schools/" + school.getString("objectId")
        // The lock is turned off so the guardian can check in.
        TestApp.backend("PUT", schoolPath, JSONObject().put("parentCheckInOutLocked", false))
        // Both notes make the card taller than the host's small screen.
        val note = List(6) { "Line $it of a long note" }.joinToString("\n")
        // Both the pinned note and the pick-up info get the same six lines.
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("checkInOut_pinned_note", note).put("pickupInfo", note))
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            val dialog = HomeScreens.openFirstChildCard(home)
            val button = dialog.findViewById<View>(R.id.check_button)
            assertTrue(waitFor { button.isShown && dialog.findViewById<View>(R.id.temp_note_card).isShown })
            // The button stays whole in the dialog's window: the notes scroll above it.
            val seen = android.graphics.Rect()
            // getGlobalVisibleRect is true when any part of the button shows; a visible height
            // equal to the button's full height means it is not clipped.
            assertTrue(waitFor { button.getGlobalVisibleRect(seen) && seen.height() == button.height })
            button.performClick()
            assertTrue(waitFor { checkedIn(kid) })
        } finally {
            TestApp.backend("PUT", schoolPath, JSONObject().put("parentCheckInOutLocked", locked))
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("checkInOut_pinned_note", JSONObject().put("__op", "Delete"))
                .put("pickupInfo", JSONObject().put("__op", "Delete")))
        }
    }
}
