/*
 * Robolectric UI tests that drive the quality-work module of the app through its real fragments
 * and check what reaches the backend. Each test runs inside TestApp.withModule, signs the admin
 * in, taps through the SKA home tile into the documents list and the document editor, and acts on
 * views by id or with RoboMenuItem taps on the toolbar. Because the looper is paused, every screen
 * change is awaited with waitFor before the next step. Results are read back from the backend with
 * TestApp.query or TestApp.backend, and timestamps keep each run's names unique.
 */
package ska

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import documentation.ptr
import documentation.row
import documentation.showsText
import java.io.ByteArrayOutputStream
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
import ska.screens.choose_addressable.SkaChooseKidsFragment
import ska.screens.choose_addressable.SkaChooseTeachersFragment
import ska.screens.save_settings.SkaSaveSettingsFragment
import ska.screens.ska.SkaFragment
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment
import ska.screens.ska_add_edit_document.SkaAddEditPdfCardFragment
import ska.screens.ska_add_edit_document.SkaAddEditRelationsFragment
import ska.screens.ska_documents.SkaDocumentsFragment

/** SKA (quality work) is a sold module: each test switches it on for the school and off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SkaJobsTest {

    /** Signs the admin in and opens the operations plans. */
    private fun operationsPlans(): Pair<FirstPageActivity, View> {
        // The returned activity is needed by every later TestApp.shown lookup, since fragments are
        // looked up per activity.
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.tyra_ska_module))
        // The operations-planning button is clicked on the module's main screen; the documents
        // list it opens is returned as a view so callers can reach its tabs, list and add button.
        TestApp.shown<SkaFragment>(home).requireView().findViewById<View>(R.id.ska_main_operations_planning_button).performClick()
        return home to TestApp.shown<SkaDocumentsFragment>(home).requireView()
    }

    /** Signs the admin in and opens the editor of a new operations plan. */
    private fun newPlan(): Pair<FirstPageActivity, SkaAddEditDocumentFragment> {
        // The editor's add button is clicked on the documents list, so a new plan always starts
        // from that list.
        val (home, documents) = operationsPlans()
        documents.findViewById<View>(R.id.ska_documents_add_button).performClick()
        return home to TestApp.shown<SkaAddEditDocumentFragment>(home)
    }

    /** Taps the editor's add button and [card] in the card dialog. */
    private fun addCard(home: FirstPageActivity, editor: SkaAddEditDocumentFragment, card: Int) {
        // The card dialog only exists after this click; the second line then waits for it through
        // TestApp.shown before tapping the card id.
        editor.requireView().findViewById<View>(R.id.ska_add_edit_add_button).performClick()
        TestApp.shown<ska.model.SkaAddCardDialog>(home).requireView().findViewById<View>(card).performClick()
    }

    /** Names the plan [name] in its settings, published to staff, and saves it from the editor. */
    private fun savePlan(home: FirstPageActivity, editor: SkaAddEditDocumentFragment, name: String) {
        // The settings screen is opened from the editor, so the editor must already be shown when
        // this is called.
        editor.requireView().findViewById<View>(R.id.ska_add_edit_settings_lay).performClick()
        val settings = TestApp.shown<SkaSaveSettingsFragment>(home)
        settings.requireView().findViewById<TextView>(R.id.ska_save_settings_name_edit_text).text = name
        // Publishing to teachers needs no chosen staff, so this save passes the checks that refuse
        // a share to no one.
        settings.requireView().findViewById<View>(R.id.ska_save_settings_publish_teachers_lay).performClick()
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        // The editor's own save is only tapped once the settings screen has closed and the editor
        // is resumed and visible again.
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        editor.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        // The backend is polled until a plan with this exact name exists; callers give a
        // timestamped name so no older row can match.
        assertTrue(waitFor { TestApp.query("ska_operations_planning", JSONObject().put("name", name)).isNotEmpty() })
    }

    /**
     * The settings of a new plan: shared with a chosen teacher and tagged with a chosen child, then saved.
     * An empty name, a share to no staff and a publish to children with none chosen are refused.
     */
    @Test
    fun staffSavesTheSettingsWithTeachersAndChildren() = TestApp.withModule("skaModAndroidTeacher") {
        val (home, documents) = operationsPlans()
        // The documents list is expected to show exactly two tabs.
        assertEquals(2, documents.findViewById<TabLayout>(R.id.ska_documents_tab_layout).tabCount)
        TestApp.screenshot(home, "ska-documents")
        documents.findViewById<View>(R.id.ska_documents_add_button).performClick()
        val editor = TestApp.shown<SkaAddEditDocumentFragment>(home)
        editor.requireView().findViewById<View>(R.id.ska_add_edit_settings_lay).performClick()
        val settings = TestApp.shown<SkaSaveSettingsFragment>(home)
        val view = settings.requireView()
        val nameLayout = view.findViewById<TextInputLayout>(R.id.ska_save_settings_name_input_layout)
        // The private share option is picked while the name is still empty, so the first save is
        // refused for the missing name alone.
        view.findViewById<View>(R.id.ska_save_settings_share_private_lay).performClick()
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        // The error is read from the input layout, whose text is the missing-name string with a
        // stop-sign prefix.
        assertTrue(waitFor(5) { nameLayout.error?.toString() == "⛔️ " + home.getString(R.string.tyra_document_name_missing) })

        // The timestamp makes the name unique per run; the single() lookup below relies on exactly
        // one plan having it.
        val name = "Shared plan " + System.currentTimeMillis()
        view.findViewById<TextView>(R.id.ska_save_settings_name_edit_text).text = name
        // Each pair picks a share option that needs chosen people, saves, and expects its refusal
        // message: first children with none chosen, then staff with none chosen.
        for ((choice, refusal) in listOf(R.id.ska_save_settings_share_kids_lay to R.string.tyra_no_kids_chosen,
                R.id.ska_save_settings_share_lay to R.string.tyra_no_staff_chosen)) {
            view.findViewById<View>(choice).performClick()
            settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
            assertTrue(waitFor(5) { home.showsText(home.getString(refusal)) })
            // A refused save must leave the settings screen resumed rather than returning to the
            // editor.
            assertTrue(settings.isResumed)
        }

        view.findViewById<View>(R.id.ska_save_settings_share_add_lay).performClick()
        val teachers = TestApp.shown<SkaChooseTeachersFragment>(home)
        val teacherList = teachers.requireView().findViewById<RecyclerView>(R.id.ska_choose_teachers_recycler_view)
        // Rows load asynchronously, so the first teacher is tapped only after the list has at
        // least one child view.
        assertTrue(waitFor { teacherList.childCount > 0 })
        teacherList.getChildAt(0).performClick()
        TestApp.screenshot(home, "ska-choose-teachers")
        // Saving the chooser returns to the settings screen, whose share subtitle then ends in the
        // count of chosen teachers, " (1)" here.
        teachers.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        val shared = view.findViewById<TextView>(R.id.ska_save_settings_share_sub_title)
        assertTrue(waitFor { settings.isResumed && !settings.isHidden && shared.text.endsWith(" (1)") })

        view.findViewById<View>(R.id.ska_save_settings_add_kids_lay).performClick()
        val kids = TestApp.shown<SkaChooseKidsFragment>(home)
        // One child row, matched by its name, is tapped in the kids chooser.
        row(home, kids.requireView().findViewById(R.id.ska_choose_kids_recycler_view), "Astrid").performClick()
        TestApp.screenshot(home, "ska-choose-kids")
        kids.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        val tagged = view.findViewById<TextView>(R.id.ska_save_settings_tag_kids_sub_title)
        // As with teachers, the tag subtitle must end in " (1)" once the chooser has closed.
        assertTrue(waitFor { settings.isResumed && !settings.isHidden && tagged.text.endsWith(" (1)") })

        // With a name and one teacher and one child chosen, this save is expected to pass and hand
        // control back to the editor.
        settings.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        TestApp.screenshot(home, "ska-editor")
        editor.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        assertTrue(waitFor { TestApp.query("ska_operations_planning", JSONObject().put("name", name)).isNotEmpty() })
        val plan = TestApp.query("ska_operations_planning", JSONObject().put("name", name)).single()
        // A missing array counts as zero through the elvis operator, so the assertion fails with
        // the row's JSON instead of throwing; at least one shared user is required.
        assertTrue(plan.toString(), plan.optJSONArray("draft_shared_users")?.length() ?: 0 >= 1)
        // Exactly one tagged child is expected, matching the single row tapped in the chooser.
        assertEquals(plan.toString(), 1, plan.optJSONArray("tagged_kids")?.length())
    }

    /**
     * The relations card opens again after a back press, and after its changes are discarded; it
     * links a blog post, which the editor then shows.
     */
    @Test
    fun staffLinksABlogPostInTheRelationsCard() = TestApp.withModule("skaModAndroidTeacher") {
        // The post text carries a timestamp so its row can be found by text in the blog chooser
        // and relations list.
        val text = "Linked from the plan " + System.currentTimeMillis()
        documentation.post(text)
        val (home, editor) = newPlan()
        // Each call adds a new relations card from the editor and returns its screen.
        fun openRelations(): SkaAddEditRelationsFragment {
            addCard(home, editor, R.id.ska_add_card_relations)
            return TestApp.shown<SkaAddEditRelationsFragment>(home)
        }
        // The post is ticked by its check box in the blog chooser, the chooser is saved, and the
        // post's row is then looked up in the relations list.
        fun chooseBlogPost(relations: SkaAddEditRelationsFragment) {
            relations.requireView().findViewById<View>(R.id.ska_add_edit_relations_add_button).performClick()
            TestApp.shown<ska.model.SkaAddRelationsDialog>(home).requireView().findViewById<View>(R.id.ska_add_relations_blog).performClick()
            val chooser = TestApp.shown<ska.screens.ska_add_edit_document.SkaChooseBlogRelationFragment>(home)
            row(home, chooser.requireView().findViewById(R.id.ska_choose_blog_relation_recycler_view), text).findViewById<View>(R.id.ska_choose_relation_blog_check_box).performClick()
            TestApp.screenshot(home, "ska-choose-blog")
            chooser.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
            row(home, relations.requireView().findViewById(R.id.ska_add_edit_relations_recycler_view), text)
        }
        // Returning counts only when the editor is resumed and visible and no relations screen is
        // left among the activity's fragments.
        fun backToEditor() = assertTrue(waitFor { editor.isResumed && !editor.isHidden && TestApp.fragments(home).none { it is SkaAddEditRelationsFragment } })
        openRelations()
        // The first relations screen is left by back with nothing changed, so it closes without a
        // dialog.
        home.onBackPressed()
        backToEditor()
        chooseBlogPost(openRelations())
        // This back press comes after a post was chosen, so the unsaved-changes dialog appears and
        // its discard button closes the screen.
        home.onBackPressed()
        TestApp.shown<ska.model.SkaUnsavedChangesDialog>(home).requireView().findViewById<View>(R.id.ska_unsaved_changes_discard_btn).performClick()
        backToEditor()

        // The third relations card is opened only after both ways out above, showing it can be
        // reopened each time.
        val relations = openRelations()
        chooseBlogPost(relations)
        TestApp.screenshot(home, "ska-relations")
        relations.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        backToEditor()
        // The editor's row shows the blog-relations count string formatted with 1, for the one
        // linked post.
        row(home, editor.requireView().findViewById(R.id.ska_add_edit_recycler_view), home.getString(R.string.ska_all_relations_blog_count, 1))
        TestApp.screenshot(home, "ska-editor-relations")
    }

    /** Two linked blog posts, a text card and a third linked post are saved in that order. */
    @Test
    fun staffSavesRelationsCardsInTheirPlace() = TestApp.withModule("skaModAndroidTeacher") {
        val time = System.currentTimeMillis()
        // onEach posts every text and still returns the list, so the same strings are later found
        // in the chooser.
        val posts = listOf("First link $time", "Second link $time", "Third link $time").onEach { documentation.post(it) }
        val (home, editor) = newPlan()
        // Each call adds one relations card, ticks every given post in the blog chooser, saves
        // both screens and waits for the editor.
        fun link(vararg texts: String) {
            addCard(home, editor, R.id.ska_add_card_relations)
            val relations = TestApp.shown<SkaAddEditRelationsFragment>(home)
            relations.requireView().findViewById<View>(R.id.ska_add_edit_relations_add_button).performClick()
            TestApp.shown<ska.model.SkaAddRelationsDialog>(home).requireView().findViewById<View>(R.id.ska_add_relations_blog).performClick()
            val chooser = TestApp.shown<ska.screens.ska_add_edit_document.SkaChooseBlogRelationFragment>(home)
            for (text in texts) row(home, chooser.requireView().findViewById(R.id.ska_choose_blog_relation_recycler_view), text).findViewById<View>(R.id.ska_choose_relation_blog_check_box).performClick()
            chooser.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
            // Only the last chosen post is looked up in the relations list before the card is
            // saved.
            row(home, relations.requireView().findViewById(R.id.ska_add_edit_relations_recycler_view), texts.last())
            relations.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
            assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        }
        // Two posts go into one card here, yet four cards are expected after saving: two for this
        // call, one text card and one for the last link.
        link(posts[0], posts[1])
        addCard(home, editor, R.id.ska_add_card_text)
        val card = TestApp.shown<ska.screens.ska_add_text_card.SkaAddTextCardFragment>(home)
        // The rich editor's HTML is set directly rather than typed.
        card.requireView().findViewById<jp.wasabeef.richeditor.RichEditor>(R.id.editor).html = "Between the links $time"
        card.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        link(posts[2])

        val name = "Linked plan $time"
        savePlan(home, editor, name)
        // The plan's cards field is read as an array of card ids in their saved order.
        fun cards() = TestApp.query("ska_operations_planning", JSONObject().put("name", name)).single().optJSONArray("cards")
        // Polling continues until all four ids are stored, since the save finishes asynchronously.
        assertTrue(waitFor { cards()?.length() == 4 })
        val ids = cards()!!
        // Each id is fetched from the cards class and mapped to true only when its card_type
        // equals the Text type's value.
        val texts = (0 until ids.length()).map { TestApp.backend("GET", "classes/ska_cards/${ids.getString(it)}").optInt("card_type") == ska.model.SkaCardsType.Text.value }
        // Only the third card may be a text card, so the text card keeps its place between the
        // links.
        assertEquals(listOf(false, false, true, false), texts)
    }

    /** A text card is written into a new plan, which is published and opened in preview; an empty card is refused. */
    @Test
    fun staffWritesATextCardAndPreviewsThePlan() = TestApp.withModule("skaModAndroidTeacher") {
        val (home, editor) = newPlan()
        addCard(home, editor, R.id.ska_add_card_text)
        val card = TestApp.shown<ska.screens.ska_add_text_card.SkaAddTextCardFragment>(home)
        // Saving the card while its editor is empty must show the missing-text message.
        card.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor(5) { home.showsText(home.getString(R.string.tyra_text_missing)) })
        val text = "Goal for the spring " + System.currentTimeMillis()
        // The text is wrapped in bold tags, so later checks look for it with contains rather than
        // equality.
        card.requireView().findViewById<jp.wasabeef.richeditor.RichEditor>(R.id.editor).html = "<b>$text</b>"
        card.onOptionsItemSelected(RoboMenuItem(R.id.user_info_save))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        val cards = editor.requireView().findViewById<RecyclerView>(R.id.ska_add_edit_recycler_view)
        // Rows hold different card types, so the lookup by the text-card editor id may return
        // null; the safe calls make such rows count as no match.
        assertTrue(waitFor { (0 until cards.childCount).any {
            cards.getChildAt(it).findViewById<jp.wasabeef.richeditor.RichEditor>(R.id.ska_text_card_editor)?.html?.contains(text) == true } })

        val name = "Spring plan " + System.currentTimeMillis()
        savePlan(home, editor, name)
        // Any stored card whose JSON contains the text counts, which needs no card id.
        assertTrue(waitFor { TestApp.query("ska_cards").any { it.toString().contains(text) } })

        // After saving, the documents list is shown again, and the new plan's row is found there
        // by name.
        val list = TestApp.shown<SkaDocumentsFragment>(home).requireView().findViewById<RecyclerView>(R.id.ska_documents_recycler_view)
        // Tapping the row's base layout opens the plan in the preview screen, which shown then
        // waits for.
        row(home, list, name).findViewById<View>(R.id.ska_documents_item_base_constraint_layout).performClick()
        TestApp.shown<ska.screens.ska_add_edit_document.SkaPreviewDocumentFragment>(home)
        TestApp.screenshot(home, "ska-preview")
    }

    /** A PDF card and an image card are added to a new plan from the pickers; the plan saves both files. */
    @Test
    fun staffAddsPdfAndImageCards() = TestApp.withModule("skaModAndroidTeacher") {
        val time = System.currentTimeMillis()
        val (home, editor) = newPlan()
        fun pick(uri: Uri, bytes: ByteArray) {
            // Read through the screen's resolver and the image loader's (the application's).
            for (resolver in listOf(home.contentResolver, home.applicationContext.contentResolver))
                shadowOf(resolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
            // The card screen launches its picker for a result; the result is only sent once that
            // start is recorded, and it carries RESULT_OK with the given content URI as data.
            assertTrue(waitFor { shadowOf(home).peekNextStartedActivityForResult() != null })
            shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
        val cards = editor.requireView().findViewById<RecyclerView>(R.id.ska_add_edit_recycler_view)

        addCard(home, editor, R.id.ska_add_card_pdf)
        val pdfCard = TestApp.shown<SkaAddEditPdfCardFragment>(home)
        // The PDF bytes are a minimal header and end marker, and the file name in the URI is what
        // the card and the backend query later match.
        pick(Uri.parse("content://documents/plan-$time.pdf"), "%PDF-1.4\n%%EOF\n".toByteArray())
        val pdfs = pdfCard.requireView().findViewById<RecyclerView>(R.id.ska_add_edit_pdf_card_recycler_view)
        // The file list fills after the content is read, so at least one row must appear before
        // saving.
        assertTrue(waitFor { pdfs.childCount > 0 })
        TestApp.screenshot(home, "ska-pdf-card")
        pdfCard.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        row(home, cards, "plan-$time.pdf")

        addCard(home, editor, R.id.ska_add_card_pics)
        // A 40 by 40 bitmap is compressed to PNG so the image loader gets real image bytes.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        pick(Uri.parse("content://documents/picture-$time.png"), png.toByteArray())
        // The image card saves without a separate save tap; its editor row shows the images label
        // with " (1)".
        row(home, cards, home.getString(R.string.tyra_images) + " (1)")
        TestApp.screenshot(home, "ska-image-card")

        savePlan(home, editor, "Plan with files $time")
        // The PDF must be stored as a file row whose name is the picked file name.
        assertTrue(waitFor { TestApp.query("ska_files", JSONObject().put("name", "plan-$time.pdf")).isNotEmpty() })
        // Only cards that have an images field and an ISO-8601 updatedAt not before the test's
        // start time match, so image cards from earlier runs are left out.
        assertTrue(waitFor { TestApp.query("ska_cards", JSONObject().put("images", JSONObject().put("\$exists", true))).any {
            it.optString("updatedAt") >= java.time.Instant.ofEpochMilli(time).toString() } })
    }

    /** A curriculum card is added to a new plan from the school's curricula. */
    @Test
    fun staffAddsACurriculumCard() = TestApp.withModule("skaModAndroidTeacher") {
        val (home, editor) = newPlan()
        addCard(home, editor, R.id.ska_add_card_curriculums)
        val curricula = TestApp.shown<documentation.curriculums.screens.curriculums.CurriculumsFragment>(home)
        val list = curricula.requireView().findViewById<RecyclerView>(R.id.curriculums_recycler_view)
        // Curricula load asynchronously, so the last row is tapped only once the list has rows.
        assertTrue(waitFor { list.childCount > 0 })
        list.getChildAt(list.childCount - 1).performClick()
        // The filter action id is used as this screen's confirm action to return to the editor
        // with the chosen curriculum.
        curricula.onOptionsItemSelected(RoboMenuItem(R.id.action_conf_filter))
        assertTrue(waitFor { editor.isResumed && !editor.isHidden })
        // The editor's row shows the curriculum goals label with " (1)" for the one tapped row.
        row(home, editor.requireView().findViewById(R.id.ska_add_edit_recycler_view), home.getString(R.string.tyra_curriculum_goals) + " (1)")
        TestApp.screenshot(home, "ska-curriculum-card")
    }

    /** A reflection saved by a newer app version: the list asks for an update and stops loading. */
    @Test
    fun staffOpensReflectionsHoldingANewerVersion() = TestApp.withModule("skaModAndroidTeacher") {
        // The reflection row is inserted in the school straight through the backend, with
        // object_version 1 so the app meets a version it must not load.
        val id = TestApp.schoolRow("ska_reflections", JSONObject().put("name", "Newer reflection " + System.currentTimeMillis())
            .put("visibility", 11).put("object_version", 1)).getString("objectId")
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            TestApp.tapTile(home, home.getString(R.string.tyra_ska_module))
            TestApp.shown<SkaFragment>(home).requireView().findViewById<View>(R.id.ska_main_reflections_button).performClick()
            val progress = TestApp.shown<SkaDocumentsFragment>(home).requireView().findViewById<View>(R.id.ska_documents_progress_bar)
            // The invalid-version dialog must be shown on opening the reflections list.
            TestApp.shown<object_version.InvalidObjectVersionDialog>(home)
            // The progress bar must end up gone, meaning loading stops rather than hanging, within
            // the longer wait given here.
            assertTrue(waitFor(10) { progress.visibility == View.GONE })
        } finally {
            // The row is deleted in finally so it is removed even when an assertion above fails.
            TestApp.backend("DELETE", "classes/ska_reflections/$id")
        }
    }

    /** A draft plan is copied and then deleted from its row menu, each after the confirmation. */
    @Test
    fun staffCopiesAndDeletesADocument() = TestApp.withModule("skaModAndroidTeacher") {
        val name = "Plan to copy " + System.currentTimeMillis()
        // The first school row and the admin's user id from the role seeded as role-admin are read
        // so the plan can point to both.
        val school = TestApp.query("schools")[0]
        val user = TestApp.query("user_roles", JSONObject().put("seed_key", "role-admin")).single().getJSONObject("user").getString("objectId")
        // The plan is created directly through the backend with pointers to school and author and
        // a Date-typed edited_date, so it exists before the app lists it.
        val id = TestApp.backend("POST", "classes/ska_operations_planning", JSONObject().put("name", name).put("visibility", 1)
            .put("school", school.getString("schoolName")).put("school_pointer", ptr("schools", school.getString("objectId")))
            .put("author", ptr("_User", user))
            .put("edited_date", JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().toString())))
            .getString("objectId")
        val (home, documents) = operationsPlans()
        // The second tab is selected, where the inserted draft plan is expected to be listed.
        documents.findViewById<TabLayout>(R.id.ska_documents_tab_layout).getTabAt(1)!!.select()
        // The documents fragment is fetched again after the tab change; single() requires exactly
        // one such fragment.
        val list = TestApp.fragments(home).filterIsInstance<SkaDocumentsFragment>().single().requireView()
        val recycler = list.findViewById<RecyclerView>(R.id.ska_documents_recycler_view)
        fun menu(choice: Int) {
            // Each call opens the plan row's menu, fires the chosen item through the popup's
            // registered listener and confirms in the are-you-sure dialog.
            row(home, recycler, name).findViewById<View>(R.id.ska_document_item_menu_button).performClick()
            val popup = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(choice))
            TestApp.shown<dialogs.AreYouSureSkaDialog>(home).requireView().findViewById<View>(R.id.are_you_sure_ska_dialog_action_btn).performClick()
        }
        menu(R.id.ska_copy)
        // Two plans whose names contain the original name are expected: the original and its copy.
        assertTrue(waitFor { TestApp.query("ska_operations_planning").count { it.optString("name").contains(name) } == 2 })
        menu(R.id.ska_delete)
        // The delete counts as done when fetching the original id returns an error or the row now
        // carries archive_state.
        assertTrue(waitFor { TestApp.backend("GET", "classes/ska_operations_planning/$id").let { it.has("error") || it.has("archive_state") } })
    }
}
