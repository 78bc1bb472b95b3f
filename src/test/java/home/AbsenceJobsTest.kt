package home

import absence.AbsenceAddAndEditDialog
import absence.screens.child.AbsenceChildFragment
import absence.screens.overview.AbsenceOverviewFragment
import absence.screens.select_child.SelectChildAbsenceFragment
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import java.time.LocalDate
import org.json.JSONObject
import org.junit.Assert.assertEquals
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

/** Absence reports: the guardian's own child, and staff for any child from the overview. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AbsenceJobsTest {

    private fun logsOf(kidId: String) =
        TestApp.query("absence_log", JSONObject().put("kid", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kidId)))

    private fun clear(kidId: String) {
        logsOf(kidId).forEach { TestApp.backend("DELETE", "classes/absence_log/" + it.getString("objectId")) }
        TestApp.backend("PUT", "classes/kids/$kidId", JSONObject().put("kidSick", false)
            .put("absenceLog", JSONObject().put("__op", "Delete")))
    }

    /** Opens "Report absence" on the child's screen and saves it as it stands. */
    private fun reportAbsence(home: FirstPageActivity, child: AbsenceChildFragment): AbsenceAddAndEditDialog {
        val button = child.requireView().findViewById<View>(R.id.new_registration_button)
        assertTrue(waitFor { button.isShown && button.isEnabled })
        button.performClick()
        return TestApp.shown<AbsenceAddAndEditDialog>(home)
    }

    @Test
    fun guardianReportsTheChildAbsentFromTheAbsenceTile() {
        val kid = HomeScreens.kidId("Astrid Berg")
        clear(kid)
        try {
            val home = TestApp.signIn(TestApp.GUARDIAN)
            TestApp.tapTile(home, home.getString(R.string.tyra_parent_sick_module))
            val child = TestApp.shown<AbsenceChildFragment>(home)
            val dialog = reportAbsence(home, child)
            TestApp.screenshot(home, "home-absence-child")
            dialog.requireView().findViewById<View>(R.id.positive_button).performClick()
            assertTrue(waitFor { logsOf(kid).isNotEmpty() })
            assertEquals(LocalDate.now().toString(), logsOf(kid).single().getString("startDate"))
        } finally {
            clear(kid)
        }
    }

    @Test
    fun staffReportsAChildAbsentFromTheOverviewAndAnOverlappingPastAbsenceIsRefused() {
        val kid = HomeScreens.kidId("Dani Ek")
        clear(kid)
        val school = TestApp.query("schools").first().getString("objectId")
        val today = LocalDate.now()
        TestApp.backend("POST", "classes/absence_log", JSONObject()
            .put("kid", JSONObject().put("__type", "Pointer").put("className", "kids").put("objectId", kid))
            .put("school_pointer", JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", school))
            .put("startDate", today.minusDays(3).toString()).put("endDate", today.minusDays(1).toString())
            .put("info", "earlier").put("confirmed", false))
        try {
            val home = TestApp.signIn(TestApp.STAFF)
            TestApp.tapTile(home, home.getString(R.string.tyra_parent_sick_module))
            val overview = TestApp.shown<AbsenceOverviewFragment>(home)
            overview.requireView().findViewById<View>(R.id.choose_children_button).performClick()
            val select = TestApp.shown<SelectChildAbsenceFragment>(home)
            assertTrue(waitFor { HomeScreens.viewWithText(select.requireView(), "Dani Ek") != null })
            HomeScreens.clickText(select.requireView(), "Dani Ek")
            val child = TestApp.shown<AbsenceChildFragment>(home)

            // A past absence over yesterday overlaps the one already there: refused, nothing saved.
            val history = child.requireView().findViewById<View>(R.id.create_history_button)
            assertTrue(waitFor { history.isShown })
            history.performClick()
            val past = TestApp.shown<AbsenceAddAndEditDialog>(home)
            past.requireView().findViewById<View>(R.id.positive_button).performClick()
            waitFor(1) { false }
            assertEquals(home.getString(R.string.absence_overlaps_other_absence),
                past.requireView().findViewById<TextInputLayout>(R.id.absence_start_date_input_layout).error?.toString())
            assertEquals(1, logsOf(kid).size)
            past.dismiss()

            reportAbsence(home, child).requireView().findViewById<View>(R.id.positive_button).performClick()
            assertTrue(waitFor { logsOf(kid).size == 2 })
            assertTrue(TestApp.query("kids", JSONObject().put("objectId", kid)).single().getBoolean("kidSick"))
        } finally {
            clear(kid)
        }
    }
}
