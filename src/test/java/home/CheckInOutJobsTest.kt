package home

import attendance.AttendanceFragment
import attendance.dialog.AttendanceKidInfoDialog
import check_in_out.comment.DialogCheckCommentInput
import check_in_out.CheckInOutFragment
import check_in_out.CheckInOutMassFragment
import check_in_out.checking_dialog.KidCheckInOutDialog
import menu.dialog.parent_checking.ParentKidCheckingDialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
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

    private fun setCheckedIn(kidId: String, checkedIn: Boolean) {
        TestApp.backend("PUT", "classes/kids/$kidId", JSONObject().put("kidCheckIn", checkedIn))
    }

    private fun checkedIn(kidId: String) =
        TestApp.query("kids", JSONObject().put("objectId", kidId)).single().optBoolean("kidCheckIn")

    /** Home's check-in button, then the list's row (its recycler child) that shows [name]. */
    private fun openCheckInList(home: FirstPageActivity, name: String): Pair<CheckInOutFragment, View> {
        home.findViewById<View>(R.id.menu_check_in_image_view).performClick()
        val fragment = TestApp.shown<CheckInOutFragment>(home)
        var row: View? = null
        assertTrue(waitFor {
            var v = fragment.view?.let { HomeScreens.viewWithText(it, name) }
            while (v != null && v.parent !is RecyclerView) v = v.parent as? View
            row = v
            v != null
        })
        return fragment to row!!
    }

    @Test
    fun staffChecksOneChildInWithAShortTap() {
        val kid = HomeScreens.kidId("Bo Lind")
        setCheckedIn(kid, false)
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            val (_, row) = openCheckInList(home, "Bo Lind")
            HomeScreens.tap(row)
            val dialog = TestApp.shown<KidCheckInOutDialog>(home).requireView()
            val button = dialog.findViewById<View>(R.id.check_with_push_button)
            assertTrue(waitFor { button.isShown })
            button.performClick()
            assertTrue(waitFor { checkedIn(kid) })
        } finally {
            setCheckedIn(kid, false)
        }
    }

    @Test
    fun staffMassChecksInTheSelectedChildren() {
        val kid = HomeScreens.kidId("Bo Lind")
        val other = HomeScreens.kidId("Dani Ek")
        val all = listOf("Astrid Berg", "Bo Lind", "Cleo Holm", "Dani Ek").map { HomeScreens.kidId(it) }
        all.forEach { setCheckedIn(it, false) }
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            val (list, _) = openCheckInList(home, "Bo Lind")
            val fab = list.requireView().findViewById<View>(R.id.mass_check_in_out_fab)
            assertTrue(waitFor { fab.isShown })
            fab.performClick()
            val mass = TestApp.shown<CheckInOutMassFragment>(home).requireView()
            val rows = mass.findViewById<RecyclerView>(R.id.mass_check_in_out_recycler_view)
            val listed = waitFor { rows.height > 0 && HomeScreens.viewWithText(rows, "Bo Lind") != null }
            TestApp.screenshot(home, "home-mass")
            assertTrue("${rows.height} ${rows.adapter?.itemCount} ${TestApp.texts(mass)}", listed)
            // Every child starts selected (check mark shown): Dani is taken out of the selection.
            fun dani(): View { var v = HomeScreens.viewWithText(rows, "Dani Ek")!!; while (v.parent !== rows) v = v.parent as View; return v }
            dani().findViewById<View>(R.id.child_item_image).performClick()
            assertTrue(waitFor { !dani().findViewById<View>(R.id.child_item_check_mark).isShown })
            mass.findViewById<View>(R.id.check_with_push_button).performClick()
            assertTrue(waitFor { checkedIn(kid) })
            assertFalse(checkedIn(other))
        } finally {
            all.forEach { setCheckedIn(it, false) }
        }
    }

    @Test
    fun staffSeesACheckedInChildInTheAttendance() {
        val kid = HomeScreens.kidId("Bo Lind")
        setCheckedIn(kid, true)
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            home.findViewById<View>(R.id.menu_how_many_in_school_lin_lay).performClick()
            val attendance = TestApp.shown<AttendanceFragment>(home)
            assertTrue(waitFor { attendance.view?.let { HomeScreens.viewWithText(it, "Bo Lind") }?.isShown == true })
        } finally {
            setCheckedIn(kid, false)
        }
    }

    @Test
    fun guardianChecksTheirChildInFromTheChildCard() {
        val kid = HomeScreens.kidId("Astrid Berg")
        val school = TestApp.query("schools").first()
        val locked = school.opt("parentCheckInOutLocked") ?: JSONObject().put("__op", "Delete")
        val schoolPath = "classes/schools/" + school.getString("objectId")
        setCheckedIn(kid, false)
        TestApp.backend("PUT", schoolPath, JSONObject().put("parentCheckInOutLocked", false))
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            val dialog = HomeScreens.openFirstChildCard(home)
            val button = dialog.findViewById<View>(R.id.check_button)
            assertTrue(waitFor { button.isShown })
            button.performClick()
            assertTrue(waitFor { checkedIn(kid) })
        } finally {
            setCheckedIn(kid, false)
            TestApp.backend("PUT", schoolPath, JSONObject().put("parentCheckInOutLocked", locked))
        }
    }

    @Test
    fun staffChecksAChildInWithALongPress() {
        val kid = HomeScreens.kidId("Bo Lind")
        setCheckedIn(kid, false)
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            val (_, row) = openCheckInList(home, "Bo Lind")
            HomeScreens.tap(row, holdMillis = 1000)
            assertTrue(waitFor { checkedIn(kid) })
        } finally {
            setCheckedIn(kid, false)
        }
    }

    @Test
    fun staffEditsAChildsPinnedNoteFromTheAttendance() {
        val kid = HomeScreens.kidId("Bo Lind")
        val note = "Cap " + System.currentTimeMillis()
        TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("kidCheckIn", true).put("checkInOut_pinned_note", "Hat"))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            home.findViewById<View>(R.id.menu_how_many_in_school_lin_lay).performClick()
            val attendance = TestApp.shown<AttendanceFragment>(home)
            var row: View? = null
            assertTrue(waitFor {
                var v = attendance.view?.let { HomeScreens.viewWithText(it, "Bo Lind") }
                while (v != null && v.parent !is RecyclerView) v = v.parent as? View
                row = v
                v?.isShown == true
            })
            row!!.performClick()
            val info = TestApp.shown<AttendanceKidInfoDialog>(home).requireView()
            val menu = info.findViewById<View>(R.id.pinned_note_menu)
            assertTrue(waitFor { menu.isShown })
            menu.performClick()
            HomeScreens.pickFromPopup(home.getString(R.string.tyra_edit))
            val input = TestApp.shown<DialogCheckCommentInput>(home).requireView()
            input.findViewById<android.widget.EditText>(R.id.input).setText(note)
            input.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { TestApp.query("kids", JSONObject().put("objectId", kid)).single().optString("checkInOut_pinned_note") == note })
        } finally {
            TestApp.backend("PUT", "classes/kids/$kid", JSONObject().put("kidCheckIn", false)
                .put("checkInOut_pinned_note", JSONObject().put("__op", "Delete")))
        }
    }
}
