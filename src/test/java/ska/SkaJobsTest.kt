package ska

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import documentation.row
import documentation.showsText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowPopupMenu
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor
import ska.screens.save_settings.SkaSaveSettingsFragment
import ska.screens.ska.SkaFragment
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment
import ska.screens.ska_add_edit_document.SkaAddEditRelationsFragment
import ska.screens.ska_documents.SkaDocumentsFragment

/** SKA (quality work) is a sold module: each test switches it on for the school and off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SkaJobsTest {

    /** Signs the admin in and opens the operations plans. */
    private fun operationsPlans(): Pair<FirstPageActivity, View> {
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_ska_module))
        TestApp.shown<SkaFragment>(home).requireView().findViewById<View>(R.id.ska_main_operations_planning_button).performClick()
        return home to TestApp.shown<SkaDocumentsFragment>(home).requireView()
    }

    /** Creates an operations plan with its settings and saves it; an empty name is refused. */
    @Test
    fun staffCreatesAndSavesADocument() = TestApp.withModule("skaModAndroidTeacher") {
        val (home, documents) = operationsPlans()
        assertEquals(2, documents.findViewById<TabLayout>(R.id.ska_documents_tab_layout).tabCount)
        TestApp.screenshot(home, "ska-documents")
        documents.findViewById<View>(R.id.ska_documents_add_button).performClick()
        TestApp.shown<SkaAddEditDocumentFragment>(home).requireView().findViewById<View>(R.id.ska_add_edit_settings_lay).performClick()
        val settings = TestApp.shown<SkaSaveSettingsFragment>(home)
        val view = settings.requireView()
        view.findViewById<View>(R.id.ska_save_settings_share_private_lay).performClick()
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        waitFor(1) { false }
        assertEquals("⛔️ " + home.getString(R.string.tyra_document_name_missing),
            view.findViewById<TextInputLayout>(R.id.ska_save_settings_name_input_layout).error?.toString())
        assertTrue(settings.isResumed)

        val name = "Plan " + System.currentTimeMillis()
        view.findViewById<TextView>(R.id.ska_save_settings_name_edit_text).text = name
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor { !settings.isResumed })
        TestApp.screenshot(home, "ska-editor")
        TestApp.shown<SkaAddEditDocumentFragment>(home).onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        assertTrue(waitFor { TestApp.query("ska_operations_planning", JSONObject().put("name", name)).isNotEmpty() })
    }

    /** The relations card opens again after a back press and links a blog post, which the editor then shows. */
    @Test
    fun staffLinksABlogPostInTheRelationsCard() = TestApp.withModule("skaModAndroidTeacher") {
        val text = "Linked from the plan " + System.currentTimeMillis()
        documentation.post(text)
        val (home, documents) = operationsPlans()
        documents.findViewById<View>(R.id.ska_documents_add_button).performClick()
        val editor = TestApp.shown<SkaAddEditDocumentFragment>(home)
        fun openRelations(): SkaAddEditRelationsFragment {
            editor.requireView().findViewById<View>(R.id.ska_add_edit_add_button).performClick()
            TestApp.shown<ska.model.SkaAddCardDialog>(home).requireView().findViewById<View>(R.id.ska_add_card_relations).performClick()
            return TestApp.shown<SkaAddEditRelationsFragment>(home)
        }
        openRelations()
        home.onBackPressed()
        assertTrue(waitFor { editor.isResumed && !editor.isHidden && TestApp.fragments(home).none { it is SkaAddEditRelationsFragment } })
        val relations = openRelations()
        relations.requireView().findViewById<View>(R.id.ska_add_edit_relations_add_button).performClick()
        TestApp.shown<ska.model.SkaAddRelationsDialog>(home).requireView().findViewById<View>(R.id.ska_add_relations_blog).performClick()
        val chooser = TestApp.shown<ska.screens.ska_add_edit_document.SkaChooseBlogRelationFragment>(home)
        row(home, chooser.requireView().findViewById(R.id.ska_choose_blog_relation_recycler_view), text).findViewById<View>(R.id.ska_choose_relation_blog_check_box).performClick()
        TestApp.screenshot(home, "ska-choose-blog")
        chooser.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        row(home, relations.requireView().findViewById(R.id.ska_add_edit_relations_recycler_view), text)
        TestApp.screenshot(home, "ska-relations")
        relations.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        row(home, editor.requireView().findViewById(R.id.ska_add_edit_recycler_view), home.getString(R.string.ska_all_relations_blog_count, 1))
        TestApp.screenshot(home, "ska-editor-relations")
    }

    /** A text card is written into a new plan, which is published and opened in preview; an empty card is refused. */
    @Test
    fun staffWritesATextCardAndPreviewsThePlan() = TestApp.withModule("skaModAndroidTeacher") {
        val (home, documents) = operationsPlans()
        documents.findViewById<View>(R.id.ska_documents_add_button).performClick()
        val editor = TestApp.shown<SkaAddEditDocumentFragment>(home)
        editor.requireView().findViewById<View>(R.id.ska_add_edit_add_button).performClick()
        TestApp.shown<ska.model.SkaAddCardDialog>(home).requireView().findViewById<View>(R.id.ska_add_card_text).performClick()
        val card = TestApp.shown<ska.screens.ska_add_text_card.SkaAddTextCardFragment>(home)
        card.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor(5) { home.showsText(home.getString(R.string.tyra_text_missing)) })
        val text = "Goal for the spring " + System.currentTimeMillis()
        card.requireView().findViewById<jp.wasabeef.richeditor.RichEditor>(R.id.editor).html = "<b>$text</b>"
        card.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        val cards = editor.requireView().findViewById<RecyclerView>(R.id.ska_add_edit_recycler_view)
        assertTrue(waitFor { (0 until cards.childCount).any {
            cards.getChildAt(it).findViewById<jp.wasabeef.richeditor.RichEditor>(R.id.ska_text_card_editor)?.html?.contains(text) == true } })

        editor.requireView().findViewById<View>(R.id.ska_add_edit_settings_lay).performClick()
        val settings = TestApp.shown<SkaSaveSettingsFragment>(home)
        val name = "Spring plan " + System.currentTimeMillis()
        settings.requireView().findViewById<TextView>(R.id.ska_save_settings_name_edit_text).text = name
        settings.requireView().findViewById<View>(R.id.ska_save_settings_publish_teachers_lay).performClick()
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        editor.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        assertTrue(waitFor { TestApp.query("ska_cards").any { it.toString().contains(text) } })

        val list = TestApp.shown<SkaDocumentsFragment>(home).requireView().findViewById<RecyclerView>(R.id.ska_documents_recycler_view)
        row(home, list, name).findViewById<View>(R.id.ska_documents_item_base_constraint_layout).performClick()
        TestApp.shown<ska.screens.ska_add_edit_document.SkaPreviewDocumentFragment>(home)
        TestApp.screenshot(home, "ska-preview")
    }

    /** A curriculum card is added to a new plan from the school's curricula. */
    @Test
    fun staffAddsACurriculumCard() = TestApp.withModule("skaModAndroidTeacher") {
        val (home, documents) = operationsPlans()
        documents.findViewById<View>(R.id.ska_documents_add_button).performClick()
        val editor = TestApp.shown<SkaAddEditDocumentFragment>(home)
        editor.requireView().findViewById<View>(R.id.ska_add_edit_add_button).performClick()
        TestApp.shown<ska.model.SkaAddCardDialog>(home).requireView().findViewById<View>(R.id.ska_add_card_curriculums).performClick()
        val curricula = TestApp.shown<documentation.curriculums.screens.curriculums.CurriculumsFragment>(home)
        val list = curricula.requireView().findViewById<RecyclerView>(R.id.curriculums_recycler_view)
        assertTrue(waitFor { list.childCount > 0 })
        list.getChildAt(list.childCount - 1).performClick()
        curricula.onOptionsItemSelected(RoboMenuItem(R.id.action_conf_filter))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        row(home, editor.requireView().findViewById(R.id.ska_add_edit_recycler_view), home.getString(R.string.tyra_curriculum_goals) + " (1)")
        TestApp.screenshot(home, "ska-curriculum-card")
    }

    /** A draft plan is copied and then deleted from its row menu, each after the confirmation. */
    @Test
    fun staffCopiesAndDeletesADocument() = TestApp.withModule("skaModAndroidTeacher") {
        val name = "Plan to copy " + System.currentTimeMillis()
        val school = TestApp.query("schools")[0]
        val user = TestApp.query("user_roles", JSONObject().put("seed_key", "role-admin")).single().getJSONObject("user").getString("objectId")
        val id = TestApp.backend("POST", "classes/ska_operations_planning", JSONObject().put("name", name).put("visibility", 1)
            .put("school", school.getString("schoolName"))
            .put("school_pointer", JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", school.getString("objectId")))
            .put("author", JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", user))
            .put("edited_date", JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().toString())))
            .getString("objectId")
        val (home, documents) = operationsPlans()
        documents.findViewById<TabLayout>(R.id.ska_documents_tab_layout).getTabAt(1)!!.select()
        val list = TestApp.fragments(home).filterIsInstance<SkaDocumentsFragment>().single().requireView()
        val recycler = list.findViewById<RecyclerView>(R.id.ska_documents_recycler_view)
        fun menu(choice: Int) {
            row(home, recycler, name).findViewById<View>(R.id.ska_document_item_menu_button).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(choice))
            TestApp.shown<dialogs.AreYouSureSkaDialog>(home).requireView().findViewById<View>(R.id.are_you_sure_ska_dialog_action_btn).performClick()
        }
        menu(R.id.ska_copy)
        assertTrue(waitFor { TestApp.query("ska_operations_planning").count { it.optString("name").contains(name) } == 2 })
        menu(R.id.ska_delete)
        assertTrue(waitFor { TestApp.backend("GET", "classes/ska_operations_planning/$id").let { it.has("error") || it.has("archive_state") } })
    }
}
