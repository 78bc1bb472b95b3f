package ska

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import documentation.openTile
import documentation.shown
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.fakes.RoboMenuItem
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor
import ska.screens.save_settings.SkaSaveSettingsFragment
import ska.screens.ska.SkaFragment
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment
import ska.screens.ska_documents.SkaDocumentsFragment

/** SKA (quality work) is a sold module: the test switches it on for the school and off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SkaJobsTest {

    private val school get() = TestApp.query("schools").first().getString("objectId")

    @Before
    fun moduleOn() {
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("skaModAndroidTeacher", true))
    }

    @After
    fun moduleOff() {
        TestApp.backend("PUT", "classes/schools/$school", JSONObject().put("skaModAndroidTeacher", false))
    }

    /** Creates an operations plan with its settings and saves it; an empty name is refused. */
    @Test
    fun staffCreatesAndSavesADocument() {
        val home = TestApp.signIn(TestApp.ADMIN)
        val ska = home.openTile<SkaFragment>(home.getString(R.string.tyra_ska_module))
        ska.requireView().findViewById<View>(R.id.ska_main_operations_planning_button).performClick()
        assertTrue(waitFor { home.shown<SkaDocumentsFragment>() != null })
        val documents = home.shown<SkaDocumentsFragment>()!!.requireView()
        assertEquals(2, documents.findViewById<TabLayout>(R.id.ska_documents_tab_layout).tabCount)
        TestApp.screenshot(home, "ska-documents")
        documents.findViewById<View>(R.id.ska_documents_add_button).performClick()
        assertTrue(waitFor { home.shown<SkaAddEditDocumentFragment>() != null })
        val editor = home.shown<SkaAddEditDocumentFragment>()!!
        editor.requireView().findViewById<View>(R.id.ska_add_edit_settings_lay).performClick()
        assertTrue(waitFor { home.shown<SkaSaveSettingsFragment>() != null })
        val settings = home.shown<SkaSaveSettingsFragment>()!!
        val view = settings.requireView()
        view.findViewById<View>(R.id.ska_save_settings_share_private_lay).performClick()
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        waitFor(1) { false }
        assertEquals("⛔️ " + home.getString(R.string.tyra_document_name_missing),
            view.findViewById<TextInputLayout>(R.id.ska_save_settings_name_input_layout).error?.toString())
        assertTrue(home.shown<SkaSaveSettingsFragment>() != null)

        val name = "Plan " + System.currentTimeMillis()
        view.findViewById<TextView>(R.id.ska_save_settings_name_edit_text).text = name
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor { home.shown<SkaSaveSettingsFragment>() == null && home.shown<SkaAddEditDocumentFragment>() != null })
        TestApp.screenshot(home, "ska-editor")
        home.shown<SkaAddEditDocumentFragment>()!!.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        assertTrue(waitFor { TestApp.query("ska_operations_planning", JSONObject().put("name", name)).isNotEmpty() })
    }
}
