/*
 * Drives the Event3 calendar screens end to end under Robolectric. openCalendar switches the
 * module on through TestApp.withModule, signs in and hands the calendar list to a test body, which
 * taps through dialogs and then checks backend rows such as event_group, event_time,
 * event_response, event_read and event_comment. Events come either from the app itself as staff
 * (madeInApp and makeEvent) or straight from the backend (seedEvent), and their group ids go into
 * created. cleanUp deletes rows of five event classes by topic prefix or group id. Text, scroll
 * and tap helpers come from EventJobsTest.
 */
package events

import android.view.View
import android.widget.ListView
import android.widget.TextView
import event.EventJobsTest
import event.EventJobsTest.Companion.click
import events.models.EventType
import events.models.SingleEventMenuOptions
import events.shared.EventOptionActivitiesMenu
import events.screens.calendar_list_view.EventsCalendarListFragment
import events.screens.create_start.EventsCreateStartDialogFragment
import events.screens.type_info_important_meeting_and_activity.create.EventsCreateDialogFragment
import events.screens.overview.EventsNoResponseUserDataDialog
import events.screens.overview.no_response_add_children.EventsOverviewNoResponseAddChildrenFragment
import events.shared.ContactDetailsDialogFragment
import events.shared.EventsDetailDialogFragment
import events.shared.displayText
import events.shared.comments.WriteCommentDialog
import events.screens.type_info_important_meeting_and_activity.RequiresResponseConfirmationDialog
import events.shared.locations.CreateLocationDialog
import events.shared.locations.CreateLocationDialogFragment
import events.shared.locations.ShowSavedLocationsDialogFragment
import events.shared.media.EventsRecordAudioDialog
import events.shared.print.EventPrintDialog
import events.shared.publish_as.EventsPublishAsDialog
import events.shared.subscribe_to_calendar.EventsSubscribeToCalendarDialogFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowAlertDialog
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

/** The Event3 calendar: each test switches the free service module on for its school and off again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class EventsJobsTest {

    /**
     * Group ids of the events this test made; cleanUp deletes every row of the event classes whose
     * groupId is listed here.
     */
    private val created = mutableListOf<String>()

    /**
     * The seeded school's id, looked up on first use; single() fails if no school, or more than
     * one, carries the seed key "school".
     */
    private val schoolId by lazy { TestApp.query("schools").single { it.optString("seed_key") == "school" }.getString("objectId") }

    @After
    fun cleanUp() {
        // For each of the five classes, a row goes if its topic starts with "Picnic " (the prefix
        // every topic in this class uses, "Picnic talk" included) or if its groupId is in created.
        // Locations and calendar subscriptions are removed inside their own tests.
        for (cls in listOf("event_time", "event_group", "event_read", "event_comment", "event_response")) TestApp.query(cls)
            .filter { it.optString("topic").startsWith("Picnic ") || it.optString("groupId") in created }
            .forEach { TestApp.backend("DELETE", "classes/$cls/" + it.getString("objectId")) }
    }

    /**
     * Shows only unread events, then marks them all read after confirming; success is an
     * event_read row for the seeded group.
     */
    @Test
    fun staffBrowsesTheListAndMarksAllRead() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        // Seeded through the backend, so the event is still unread for staff when the list opens.
        val groupId = seedEvent(topic)
        openCalendar(TestApp.STAFF) { home, list ->
            assertTrue(waitFor { topic in TestApp.texts(list.requireView()) })
            TestApp.screenshot(home, "events-list")
            list.requireView().findViewById<View>(R.id.show_unread_button).performClick()
            assertTrue(waitFor { list.requireView().findViewById<View>(R.id.set_as_read_button).isShown })
            list.requireView().findViewById<View>(R.id.set_as_read_button).performClick()
            // Pause so the confirmation dialog exists before the latest one is taken.
            waitFor(2) { false }
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(waitFor { TestApp.query("event_read", JSONObject().put("groupId", groupId)).isNotEmpty() })
        }
    }

    /**
     * Switches the list to the calendar view, which opens on the current month, steps one month at
     * a time to the target February, and checks the week labels of a month that spans exactly four
     * week rows.
     */
    @Test
    fun staffBrowsesTheCalendarToAFebruaryOfFourWeeks() {
        // February 2027 has 28 days from a Monday: the calendar shows it in four week rows.
        val february = java.time.YearMonth.of(2027, 2)
        openCalendar(TestApp.STAFF) { home, list ->
            val view = list.requireView()
            val header = view.findViewById<TextView>(R.id.month_year_header)
            // The toggle item turns the list into the calendar; the same item is tapped again at
            // the end to switch back.
            shadowOf(home).clickMenuItem(R.id.events_menu_toggle_view)
            // displayText is the month formatter the screens use, so the expected header text
            // matches the app's own wording.
            assertTrue(waitFor { view.findViewById<View>(R.id.calendar_container).isShown && header.text.toString() == java.time.YearMonth.now().displayText() })
            waitFor(1) { false }
            // The direction is chosen once; if the current month already is the target, the loop
            // body never runs.
            val forward = java.time.YearMonth.now() < february
            var month = java.time.YearMonth.now()
            while (month != february) {
                month = if (forward) month.plusMonths(1) else month.minusMonths(1)
                // Each tap must move the header by exactly one month before the next tap, so a
                // skipped or doubled step fails at that month.
                view.findViewById<View>(if (forward) R.id.next_month_image else R.id.previous_month_image).performClick()
                val shown = month.displayText()
                assertTrue(waitFor { header.text.toString() == shown })
            }
            // Four weeks numbered, the fifth label empty.
            assertTrue(waitFor { view.findViewById<TextView>(R.id.week_4_tv).text.isNotEmpty() && view.findViewById<TextView>(R.id.week_5_tv).text.isEmpty() })
            TestApp.screenshot(home, "events-calendar-four-weeks")
            shadowOf(home).clickMenuItem(R.id.events_menu_toggle_view)
        }
    }

    /**
     * Covers the refusals before a saved event: Next on the start sheet with no department
     * (checked in openCreate) and Next on the form with an empty title must both stay put. With a
     * title, publishing without push writes one event_group with one department.
     */
    @Test
    fun staffCreatesAnEventAndNoDepartmentOrEmptyTitleIsRefused() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        openCalendar(TestApp.STAFF) { home, list ->
            val create = openCreate(home, list, checkNoDepartment = true)
            // An empty title: nothing to publish.
            create.requireView().findViewById<View>(R.id.next_button).performClick()
            // Pause, then the publish dialog must not have opened.
            waitFor(2) { false }
            assertTrue(TestApp.fragments(home).none { it is EventsPublishAsDialog })
            create.requireView().findViewById<TextView>(R.id.topic_input).text = topic
            // Pause after typing so the form can take up the title before Next is tapped.
            waitFor(2) { false }
            create.requireView().findViewById<View>(R.id.next_button).performClick()
            val publish = TestApp.shown<EventsPublishAsDialog>(home)
            publish.requireView().findViewById<View>(R.id.publish_without_push_button).performClick()
            assertTrue(waitFor { TestApp.query("event_group", JSONObject().put("topic", topic)).isNotEmpty() })
            val group = TestApp.query("event_group", JSONObject().put("topic", topic)).single()
            // Recorded so cleanUp deletes the group, which was made here rather than through
            // makeEvent.
            created += group.getString("objectId")
            // One department id: the single department picked in openCreate.
            assertTrue(group.getJSONArray("depIds").length() == 1)
        }
    }

    /**
     * In the publish-as dialog, choosing the department shows the department picker and choosing
     * the school afterwards hides it again.
     */
    @Test
    fun staffPublishesAsTheSchoolAndTheDepartmentPickerGoes() {
        openCalendar(TestApp.STAFF) { home, list ->
            val create = openCreate(home, list)
            create.requireView().findViewById<TextView>(R.id.topic_input).text = "Picnic ${System.currentTimeMillis()}"
            waitFor(2) { false }
            create.requireView().findViewById<View>(R.id.next_button).performClick()
            val publish = TestApp.shown<EventsPublishAsDialog>(home).requireView()
            val picker = publish.findViewById<View>(R.id.department_picker_list)
            publish.findViewById<View>(R.id.selection_department).performClick()
            assertTrue(waitFor { picker.isShown })
            // The school chosen instead: no department can be picked.
            publish.findViewById<View>(R.id.selection_school).performClick()
            assertTrue(waitFor(5) { !picker.isShown })
        }
    }

    /**
     * Opens the dates sheet from the create form and checks its month header and that its day
     * cells are laid out wide.
     */
    @Test
    fun staffOpensTheDatesSheetWithItsMonthAndFullWidthDays() {
        openCalendar(TestApp.STAFF) { home, list ->
            val create = openCreate(home, list)
            create.requireView().findViewById<View>(R.id.select_day_card_view).performClick()
            val dates = TestApp.shown<events.shared.select_calendar_dialog.EventsSelectDatesDialogFragment>(home).requireView()
            // The month's name heads the calendar, and a week's days share its width (five or seven to a row).
            val month = java.time.YearMonth.now().displayText()
            assertTrue(waitFor { dates.findViewById<TextView>(R.id.month_year_header).text.toString() == month })
            val calendar = dates.findViewById<View>(R.id.calendar)
            // Lists a view and all its descendants depth-first, so day cells are found at any
            // depth of nesting.
            fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
            // A width above 1 skips day cells that have not been laid out yet.
            fun day() = all(calendar).firstOrNull { it.id == R.id.day_layout && it.isShown && it.width > 1 }
            // The bound is an eighth of the calendar width: a 700-pixel calendar needs a cell of
            // at least 87 pixels, which seven cells at 100 or five at 140 meet and a cell squeezed
            // around its number does not.
            assertTrue(waitFor { (day()?.width ?: 0) >= calendar.width / 8 })
        }
    }

    /**
     * Makes a bookable meeting with one time, reopens that time's editor from the dates sheet and
     * checks that both its start and its end come back unchanged.
     */
    @Test
    fun staffReopensAMeetingTimeAndItKeepsItsEnd() {
        openCalendar(TestApp.STAFF) { home, list ->
            val create = openCreate(home, list) { start ->
                start.findViewById<View>(R.id.type_book_meeting_radio_button).performClick()
                waitFor(1) { false }
            }
            // The meeting needs a time before the dates sheet offers editing; pickTimes closes the
            // sheet after adding it, so it is opened again below.
            pickTimes(home, create.requireView(), meetingDay, "10:00" to "10:30")
            create.requireView().findViewById<View>(R.id.select_day_card_view).performClick()
            val dates = TestApp.shown<events.shared.select_calendar_dialog.EventsSelectDatesDialogFragment>(home).requireView()
            val edit = dates.findViewById<View>(R.id.edit_time_span_button_small)
            assertTrue(waitFor { edit.isShown && edit.isEnabled })
            edit.performClick()
            val times = TestApp.shown<events.shared.select_calendar_dialog.EditSelectedTimeSpansDialog>(home).requireView()
            assertTrue(waitFor { TestApp.texts(times).any { it.startsWith("10:00") } })
            // Taps the edit button of the first laid-out row, across all lists of the time-span
            // dialog, that has one.
            EventJobsTest.recyclers(times).flatMap { r -> (0 until r.childCount).map { r.getChildAt(it) } }
                .mapNotNull { it.findViewById<View>(R.id.edit_button) }.first().performClick()
            // The time opens as it was: from 10:00 to 10:30.
            val span = TestApp.shown<events.shared.select_calendar_dialog.SelectTimeSpanDialog>(home).requireView()
            assertTrue(waitFor { span.findViewById<TextView>(R.id.start_time).text.toString() == "10:00" })
            // Pause after the start time appears, so the end field has also been filled before it
            // is read.
            waitFor(1) { false }
            assertTrue(span.findViewById<TextView>(R.id.end_time).text.toString(), span.findViewById<TextView>(R.id.end_time).text.toString() == "10:30")
        }
    }

    /**
     * Sets a chain's start late in the evening and checks how many meetings the chain dialog then
     * offers.
     */
    @Test
    fun staffChainsMeetingsFromLateEveningAndGetsOne() {
        openCalendar(TestApp.STAFF) { home, list ->
            val create = openCreate(home, list) { start ->
                start.findViewById<View>(R.id.type_book_meeting_radio_button).performClick()
                waitFor(1) { false }
            }
            pickTimes(home, create.requireView(), meetingDay, "10:00" to "10:30")
            create.requireView().findViewById<View>(R.id.select_day_card_view).performClick()
            val dates = TestApp.shown<events.shared.select_calendar_dialog.EventsSelectDatesDialogFragment>(home).requireView()
            val add = dates.findViewById<View>(R.id.add_multi_time_span_button_small)
            assertTrue(waitFor { add.isShown && add.isEnabled })
            add.performClick()
            // From 23:30, 30 minutes each with 15 between: the number of meetings offers one.
            val chain = TestApp.shown<events.shared.select_calendar_dialog.AddMultipleTimeChainDialog>(home).requireView()
            // Minute value 6 follows the divide-by-five form pickTimes uses for its picker,
            // matching the 23:30 start the comment above names.
            chain.findViewById<android.widget.TimePicker>(R.id.time_picker).apply { hour = 23; minute = 6 }
            waitFor(1) { false }
            // Done is tapped three times, each followed by a pause, before the offered count is
            // read.
            repeat(3) {
                chain.findViewById<View>(R.id.done_button).performClick()
                waitFor(1) { false }
            }
            // With 30-minute meetings and 15 minutes between, one runs from 23:30 to midnight; a
            // second would start at 00:15 on the next day, so the count shown is 1.
            assertTrue(waitFor { chain.findViewById<TextView>(R.id.sub_header).text.toString() == "1" })
        }
    }

    /**
     * Grants the microphone permission up front, records through the record dialog and checks that
     * the create form's pending event gained an audio file.
     */
    @Test
    fun staffRecordsAnAudioClipForANewEvent() {
        // Granted before any screen opens, so recording starts without a permission prompt.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        openCalendar(TestApp.STAFF) { home, list ->
            val create = openCreate(home, list)
            create.requireView().findViewById<View>(R.id.media_icon_audio).performClick()
            val record = TestApp.shown<EventsRecordAudioDialog>(home)
            // Tap to record (after the countdown), tap to stop, then save the clip to the event.
            record.requireView().findViewById<View>(R.id.recorder_holder).performClick()
            // A pause of 5 covering the countdown before recording starts, plus some recording.
            waitFor(5) { false }
            record.requireView().findViewById<View>(R.id.recorder_holder).performClick()
            val save = record.requireView().findViewById<View>(R.id.save_button)
            assertTrue(waitFor { save.isShown })
            save.performClick()
            // Checked on the form's view model rather than in the backend: the clip belongs to the
            // event still being made.
            assertTrue(waitFor { create.vm.uploadEvent.value.files.orEmpty().any { it.mimeType.mimeType.startsWith("audio") } })
        }
    }

    @Test
    fun guardianOpensAnEventAndCommentsAndAnEmptyCommentIsIgnored() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        // A bookable meeting made in the app as staff, in its own signed-in session.
        val groupId = madeInApp(topic, EventType.BOOK_MEETING)
        // Her child's booked time lists it.
        bookFor(timesOf(groupId)[0], TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }.getJSONObject("kid").getString("objectId"))
        // The first time was booked for the seeded guardian's child through the backend above,
        // before the guardian signs in.
        openCalendar(TestApp.GUARDIAN) { home, list ->
            val detail = openDetail(home, list, topic)
            assertTrue(waitFor { detail.requireView().findViewById<View>(R.id.comment_button).isShown })
            // An empty comment: nothing is sent.
            detail.requireView().findViewById<View>(R.id.comment_button).performClick()
            // A var, because the second comment opens a new dialog fragment that must be looked up
            // again.
            var write = TestApp.shown<WriteCommentDialog>(home)
            write.requireView().findViewById<View>(R.id.save_button).performClick()
            waitFor(2) { false }
            // After the empty save, no comment row exists for the group.
            assertTrue(TestApp.query("event_comment", JSONObject().put("groupId", groupId)).isEmpty())
            detail.requireView().findViewById<View>(R.id.comment_button).performClick()
            write = TestApp.shown<WriteCommentDialog>(home)
            write.requireView().findViewById<TextView>(R.id.comment_input_edit_text).text = "Boots are ready"
            // Pause after typing so the text is taken up before saving;
            // guardianEditsOwnCommentAndSavesAtOnceAndTheNewTextIsSaved covers saving with no
            // pause.
            waitFor(1) { false }
            write.requireView().findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { TestApp.query("event_comment", JSONObject().put("groupId", groupId)).any { it.optString("message") == "Boots are ready" } })
            TestApp.screenshot(home, "events-detail-comment")
        }
    }

    @Test
    fun guardianMarksAReadEventAsUnread() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic)
        openCalendar(TestApp.GUARDIAN) { home, list ->
            // Opened, the event is read.
            val detail = openDetail(home, list, topic)
            assertTrue(waitFor { "Bring lunch" in TestApp.texts(detail.requireView()) })
            // Opening the details writes the event_read row; it must exist before it can be
            // undone.
            assertTrue(waitFor { TestApp.query("event_read", JSONObject().put("groupId", groupId)).isNotEmpty() })
            pickFromMenu(detail.requireView(), home.getString(SingleEventMenuOptions.MARK_AS_UNREAD.textRes))
            // Marking as unread removes the row rather than flagging it.
            assertTrue(waitFor { TestApp.query("event_read", JSONObject().put("groupId", groupId)).isEmpty() })
        }
    }

    @Test
    fun guardianTranslatesAnEventUpToTheLanguageModel() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic, content = "Ta med matsäck")
        // The language the app would have identified (the host has no language model).
        TestApp.backend("PUT", "classes/event_group/$groupId", JSONObject().put("languageCode", "sv"))
        openCalendar(TestApp.GUARDIAN) { home, list ->
            // Translation switched on as the translation setting does; the host has no language models.
            translation.Translation.setActivated(home, true)
            // try and finally: the setting is switched off again even when an assertion fails, so
            // later tests do not start with translation on.
            try {
                val detail = openDetail(home, list, topic)
                val translate = detail.requireView().findViewById<TextView>(R.id.translate_button)
                assertTrue(waitFor { translate.isShown })
                translate.performClick()
                // The button's text switches to the show-original label once a translation is
                // shown.
                assertTrue(waitFor { translate.text == home.getString(R.string.label_show_original_language) })
            } finally {
                translation.Translation.setActivated(home, false)
            }
        }
    }

    /**
     * The same translation flow for a bookable meeting, started from its bookings screen instead
     * of the details.
     */
    @Test
    fun guardianTranslatesAMeetingInItsBookings() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic, EventType.BOOK_MEETING, content = "Ta med matsäck")
        // The stored language code lets the app skip identifying the language itself, as in the
        // test above.
        TestApp.backend("PUT", "classes/event_group/$groupId", JSONObject().put("languageCode", "sv"))
        openCalendar(TestApp.GUARDIAN) { home, list ->
            translation.Translation.setActivated(home, true)
            try {
                val bookings = openBookings(home, list, topic).requireView()
                val translate = bookings.findViewById<TextView>(R.id.translate_button)
                assertTrue(waitFor { translate.isShown })
                translate.performClick()
                // The translation shows: the button offers the original again.
                assertTrue(waitFor { translate.text == home.getString(R.string.label_show_original_language) })
            } finally {
                translation.Translation.setActivated(home, false)
            }
        }
    }

    @Test
    fun staffPrintsTheEventListToTheDownloadCenter() {
        // The number of file_job rows of type 20 before printing; a larger number afterwards means
        // the print wrote a new job.
        val before = TestApp.query("file_job", JSONObject().put("type", 20)).size
        openCalendar(TestApp.STAFF) { home, _ ->
            shadowOf(home).clickMenuItem(R.id.print)
            val print = TestApp.shown<EventPrintDialog>(home)
            print.requireView().findViewById<View>(R.id.print_button).performClick()
            assertTrue(waitFor { TestApp.query("file_job", JSONObject().put("type", 20)).size > before })
        }
    }

    @Test
    fun staffSubscribesToTheCalendarAndGetsALink() {
        val role = TestApp.query("user_roles").single { it.optString("seed_key") == "role-staff" }.getString("objectId")
        // Existing subscriptions of the staff role are deleted first, so a row found afterwards
        // comes from this test's tap.
        TestApp.query("event_calendar_sub", JSONObject().put("userRoleId", role))
            .forEach { TestApp.backend("DELETE", "classes/event_calendar_sub/" + it.getString("objectId")) }
        openCalendar(TestApp.STAFF) { home, _ ->
            shadowOf(home).clickMenuItem(R.id.subscribe_to_calendar)
            val subscribe = TestApp.shown<EventsSubscribeToCalendarDialogFragment>(home)
            assertTrue(waitFor { subscribe.requireView().findViewById<View>(R.id.different_calendar_button).isEnabled })
            subscribe.requireView().findViewById<View>(R.id.different_calendar_button).performClick()
            assertTrue(waitFor { TestApp.query("event_calendar_sub", JSONObject().put("userRoleId", role)).isNotEmpty() })
            // After the subscription is saved, the copy-link dialog must be shown.
            TestApp.shown<events.shared.subscribe_to_calendar.EventsCopyCalendarLinkDialog>(home)
        }
    }

    @Test
    fun staffSavesALocationAndANamelessOneCannotBeDone() {
        val name = "Forest glade ${System.currentTimeMillis()}"
        openCalendar(TestApp.STAFF) { home, _ ->
            shadowOf(home).clickMenuItem(R.id.edit_locations)
            TestApp.shown<ShowSavedLocationsDialogFragment>(home).requireView().findViewById<View>(R.id.create_location_button).performClick()
            val create = TestApp.shown<CreateLocationDialogFragment>(home)
            // The free-text option opens the dialog in which the location is named.
            create.requireView().findViewById<View>(R.id.freetext_radio_button).performClick()
            val freetext = TestApp.shown<CreateLocationDialog>(home)
            val done = freetext.requireView().findViewById<View>(R.id.done_button)
            // No name: done stays off.
            waitFor(1) { false }
            // After a pause, Done is still disabled while the name field is empty.
            assertFalse(done.isEnabled)
            freetext.requireView().findViewById<TextView>(R.id.freetext_name_input).text = name
            assertTrue(waitFor { done.isEnabled })
            done.performClick()
            val save = create.requireView().findViewById<View>(R.id.save_location_button)
            assertTrue(waitFor { save.isEnabled })
            save.performClick()
            assertTrue(waitFor { TestApp.query("locations", JSONObject().put("name", name)).isNotEmpty() })
            // Deleted here because cleanUp does not cover the locations class.
            TestApp.query("locations", JSONObject().put("name", name)).forEach { TestApp.backend("DELETE", "classes/locations/" + it.getString("objectId")) }
        }
    }

    @Test
    fun guardianBooksAMeetingTimeChoosesWhoComesAndCanNotSaveWithoutOne() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        // The meeting's two times in order: index 0 is 10:00-10:30 and index 1 is 11:00-11:30, as
        // makeEvent adds them.
        val times = timesOf(madeInApp(topic, EventType.BOOK_MEETING))
        val kid = TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }.getJSONObject("kid").getString("objectId")
        // bookedTo looks for the child's id in the text of the time's booked_for_kids_ids array; a
        // missing array gives false.
        fun bookedTo(time: String) = TestApp.backend("GET", "classes/event_time/$time").optJSONArray("booked_for_kids_ids")?.toString()?.contains(kid) == true
        // The first time is already booked for another child: it is not offered.
        bookFor(times[0], TestApp.query("kids").single { it.optString("kidName") == "Bo Lind" }.getString("objectId"))
        // The first time was booked above for another seeded child, so only the 11:00 time should
        // be offered.
        openCalendar(TestApp.GUARDIAN) { home, list ->
            // Not booked yet: no time is listed as the child's; the meeting is offered to book, naming no child.
            val bookings = openBookings(home, list, topic).requireView()
            // The unbooked meeting does not show in the list itself, only through the bookings
            // bar.
            assertFalse(topic in TestApp.texts(list.requireView()))
            assertTrue(waitFor { TestApp.texts(bookings).any { "11:00" in it } })
            // The 10:00 time, taken by another child, is not offered.
            assertFalse(TestApp.texts(bookings).any { "10:00" in it })
            assertTrue(bookings.findViewById<View>(R.id.book_button).isShown)
            // No child's name is shown before a booking.
            assertFalse("Astrid Berg" in TestApp.texts(bookings))
            // No time chosen: nothing to book.
            assertFalse(bookings.findViewById<View>(R.id.book_button).isEnabled)
            // Taps the first text that contains 11:00, whatever else that text holds.
            click(bookings, TestApp.texts(bookings).first { "11:00" in it })
            bookings.findViewById<View>(R.id.book_button).performClick()
            // Which guardians come: the own row starts checked; with nobody checked nothing can be saved.
            val book = TestApp.shown<events.screens.bookings.dialogs.EventParentBookDialog>(home).requireView()
            val present = book.findViewById<android.view.ViewGroup>(R.id.present_layout)
            // own finds the first row of present_layout whose checkbox is checked; rows without a
            // checkbox give null and are passed over.
            fun own() = (0 until present.childCount).map { present.getChildAt(it) }.firstOrNull { it.findViewById<android.widget.CheckBox>(R.id.check_box)?.isChecked == true }
            assertTrue(waitFor { own() != null })
            // Kept as a reference because, once unchecked, own() would find no row.
            val row = own()!!
            row.performClick()
            // With no guardian checked, the save button is disabled.
            assertFalse(book.findViewById<View>(R.id.save_button).isEnabled)
            // Checked again, so the save below can go ahead.
            row.performClick()
            book.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { bookedTo(times[1]) })
            // The time booked for the other child is left untouched.
            assertFalse(bookedTo(times[0]))
            val role = TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }.getString("objectId")
            // The response for the new time lists this guardian's role among its extra present
            // roles.
            assertTrue(waitFor { TestApp.query("event_response", JSONObject().put("timeId", times[1])).any { role in it.optJSONArray("extraPresentUserRoleIds")?.toString().orEmpty() } })
            // Booked: the list shows the time once, as the child's; its details name her, with the booking's buttons.
            val detail = openDetail(home, list, topic)
            // After booking, the topic appears exactly once in the list.
            assertTrue(TestApp.texts(list.requireView()).count { it == topic } == 1)
            assertTrue(waitFor { detail.requireView().findViewById<TextView>(R.id.booking_child_name).let { it.isShown && it.text.toString() == "Astrid Berg" } })
            // A booked time offers both rebooking and cancelling from its details.
            assertTrue(detail.requireView().findViewById<View>(R.id.rebook_button).isShown && detail.requireView().findViewById<View>(R.id.unbook_button).isShown)
            TestApp.screenshot(home, "events-app-meeting-detail")
        }
    }

    @Test
    fun guardianRebooksABookedMeetingToAnotherTimeAndCancelsIt() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        val kid = TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }.getJSONObject("kid").getString("objectId")
        val times = timesOf(madeInApp(topic, EventType.BOOK_MEETING))
        // Same check as in the booking test: the child's id within the time's booked_for_kids_ids
        // text.
        fun bookedTo(time: String) = TestApp.backend("GET", "classes/event_time/$time").optJSONArray("booked_for_kids_ids")?.toString()?.contains(kid) == true
        openCalendar(TestApp.GUARDIAN) { home, list ->
            // Book the first time from the meeting's bookings.
            val bookings = openBookings(home, list, topic).requireView()
            assertTrue(waitFor { TestApp.texts(bookings).any { "10:00" in it } })
            click(bookings, TestApp.texts(bookings).first { "10:00" in it })
            bookings.findViewById<View>(R.id.book_button).performClick()
            // The book dialog is saved as it opens, with the guardian's own row checked from the
            // start.
            TestApp.shown<events.screens.bookings.dialogs.EventParentBookDialog>(home).requireView().findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { bookedTo(times[0]) })
            // Rebook, from the booked time's details, to the later time.
            val detail = openDetail(home, list, topic)
            assertTrue(waitFor { detail.requireView().findViewById<View>(R.id.rebook_button).isShown })
            detail.requireView().findViewById<View>(R.id.rebook_button).performClick()
            // Rebooking picks the new time in the free-time dialog and then confirms it in the
            // same book dialog a first booking uses.
            val select = TestApp.shown<events.shared.SelectFreeTimeDialogFragment>(home)
            assertTrue(waitFor { TestApp.texts(select.requireView()).any { "11:00" in it } })
            click(select.requireView(), TestApp.texts(select.requireView()).first { "11:00" in it })
            select.requireView().findViewById<View>(R.id.save_button).performClick()
            TestApp.shown<events.screens.bookings.dialogs.EventParentBookDialog>(home).requireView().findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { bookedTo(times[1]) })
            // The old time no longer lists the child once the rebooking is saved.
            assertTrue(waitFor { !bookedTo(times[0]) })
            // Then cancel the new booking (once the details show it): the new time is freed.
            assertTrue(waitFor { TestApp.texts(detail.requireView()).any { "11:00" in it } && detail.requireView().findViewById<View>(R.id.unbook_button).isShown })
            detail.requireView().findViewById<View>(R.id.unbook_button).performClick()
            TestApp.shown<events.screens.bookings.dialogs.EventParentUnBookDialog>(home).requireView().findViewById<View>(R.id.save_button).performClick()
            // The cancelled time no longer lists the child.
            assertTrue(waitFor { !bookedTo(times[1]) })
        }
    }

    /**
     * Staff work through the bookings overview of a meeting: they check the booked child, remind
     * and book for a child without a time, then cancel the first child's booking.
     */
    @Test
    fun staffManagesTheBookingsOfAMeetingBooksForAChildRemindsAndCancels() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        // Name to id for every seeded child; two children with the same name would leave only the
        // later id.
        val kids = TestApp.query("kids").associate { it.optString("kidName") to it.getString("objectId") }
        val times = timesOf(madeInApp(topic, EventType.BOOK_MEETING))
        // Booked through the backend, so the booked tab starts with one child.
        bookFor(times[0], kids.getValue("Astrid Berg"))
        // booked gives the raw text of the booked ids, empty when the array is missing; ids are
        // checked by containment.
        fun booked(time: String) = TestApp.backend("GET", "classes/event_time/$time").optJSONArray("booked_for_kids_ids")?.toString().orEmpty()
        openCalendar(TestApp.STAFF) { home, list ->
            val detail = openOverview(home, list, topic)
            val overview = TestApp.shown<events.screens.bookings.dialogs.EventBookingsOverviewDialog>(home)
            // Booked: the child booked on the first time.
            assertTrue(TestApp.texts(overview.requireView()).toString(), waitFor { "Astrid B" in TestApp.texts(overview.requireView()) })
            // Staff book through a child's row: the guardian's book button stays hidden.
            assertFalse(overview.requireView().findViewById<View>(R.id.book_button).isShown)
            // The tabs used in this class: index 0 booked, 1 available times, 2 not booked, 3
            // messages, as the comments around them name them.
            TestApp.screenshot(home, "events-bookings-overview")
            // Not booked (in the meeting's Bumblebees): remind the child's guardians, then book him a time.
            overview.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.bookings_tab_layout).getTabAt(2)!!.select()
            assertTrue(waitFor { "Bo L" in TestApp.texts(overview.requireView()) })
            // The remind button of the child's row, found by rowOf among laid-out rows only.
            rowOf(overview.requireView(), "Bo L").findViewById<View>(R.id.remind_button).performClick()
            // The reminder's push_log row contains the child's id.
            assertTrue(waitFor { TestApp.query("push_log", JSONObject().put("type", "event_reminder")).any { it.toString().contains(kids.getValue("Bo Lind")) } })
            rowOf(overview.requireView(), "Bo L").findViewById<View>(R.id.book_button).performClick()
            val select = TestApp.shown<events.shared.SelectFreeTimeDialogFragment>(home)
            assertTrue(waitFor { TestApp.texts(select.requireView()).any { "11:00" in it } })
            click(select.requireView(), TestApp.texts(select.requireView()).first { "11:00" in it })
            select.requireView().findViewById<View>(R.id.save_button).performClick()
            TestApp.shown<events.screens.bookings.dialogs.EventParentBookDialog>(home).requireView().findViewById<View>(R.id.save_button).performClick()
            // The child who had no time is now booked on the second time.
            assertTrue(waitFor { kids.getValue("Bo Lind") in booked(times[1]) })
            // Booked again: open Astrid's booking and cancel it.
            overview.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.bookings_tab_layout).getTabAt(0)!!.select()
            // Back on the booked tab, the newly booked child is listed too.
            assertTrue(waitFor { "Bo L" in TestApp.texts(overview.requireView()) })
            click(overview.requireView(), "Astrid B")
            // The booking details are an EventsDetailDialogFragment like the one opened from the
            // list; takeIf yields null, and the test fails, if shown returns that same first
            // instance.
            val booking = TestApp.shown<EventsDetailDialogFragment>(home).takeIf { it !== detail }!!
            assertTrue(waitFor { booking.requireView().findViewById<View>(R.id.unbook_button).isShown })
            booking.requireView().findViewById<View>(R.id.unbook_button).performClick()
            TestApp.shown<events.screens.bookings.dialogs.EventParentUnBookDialog>(home).requireView().findViewById<View>(R.id.save_button).performClick()
            // The first child no longer appears among the first time's booked ids.
            assertTrue(waitFor { kids.getValue("Astrid Berg") !in booked(times[0]) })
        }
    }

    /**
     * From the available-times tab, staff pick a child not yet booked for the free time and book
     * it.
     */
    @Test
    fun staffPicksAChildForAFreeTimeInTheBookingsOverview() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        val kids = TestApp.query("kids").associate { it.optString("kidName") to it.getString("objectId") }
        val times = timesOf(madeInApp(topic, EventType.BOOK_MEETING))
        bookFor(times[0], kids.getValue("Astrid Berg"))
        openCalendar(TestApp.STAFF) { home, list ->
            openOverview(home, list, topic)
            val overview = TestApp.shown<events.screens.bookings.dialogs.EventBookingsOverviewDialog>(home)
            assertTrue(waitFor { "Astrid B" in TestApp.texts(overview.requireView()) })
            // Available times: the free time's book button lists the children not booked.
            overview.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.bookings_tab_layout).getTabAt(1)!!.select()
            assertTrue(waitFor { TestApp.texts(overview.requireView()).any { it.startsWith("11:00") } })
            // The free time's row is found by its label "11:00-11:30".
            rowOf(overview.requireView(), "11:00-11:30").findViewById<View>(R.id.book_button).performClick()
            val pick = TestApp.shown<events.shared.SelectNotBookedKidDialogFragment>(home)
            assertTrue(waitFor { TestApp.texts(pick.requireView()).any { "Bo" in it } })
            // Nobody picked: nothing to choose.
            assertFalse(pick.requireView().findViewById<View>(R.id.save_button).isEnabled)
            click(pick.requireView(), TestApp.texts(pick.requireView()).first { "Bo" in it })
            pick.requireView().findViewById<View>(R.id.save_button).performClick()
            TestApp.shown<events.screens.bookings.dialogs.EventParentBookDialog>(home).requireView().findViewById<View>(R.id.save_button).performClick()
            // The picked child is now booked on the second time.
            assertTrue(waitFor { TestApp.backend("GET", "classes/event_time/${times[1]}").optJSONArray("booked_for_kids_ids")?.toString().orEmpty().contains(kids.getValue("Bo Lind")) })
        }
    }

    @Test
    fun staffAnswersABookersMessageInTheBookingComments() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        val kid = TestApp.query("kids").single { it.optString("kidName") == "Astrid Berg" }.getString("objectId")
        val group = madeInApp(topic, EventType.BOOK_MEETING)
        val time = timesOf(group)[0]
        bookFor(time, kid)
        // The response carries the booker's message, which the messages tab lists.
        TestApp.backend("POST", "classes/event_response", JSONObject().put("timeId", time).put("groupId", group)
            .put("kidId", kid).put("status", "accepted").put("message", "Can we talk about sleep"))
        openCalendar(TestApp.STAFF) { home, list ->
            openOverview(home, list, topic)
            val overview = TestApp.shown<events.screens.bookings.dialogs.EventBookingsOverviewDialog>(home)
            assertTrue(waitFor { "Astrid B" in TestApp.texts(overview.requireView()) })
            // Tab 3 is the messages tab.
            overview.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.bookings_tab_layout).getTabAt(3)!!.select()
            assertTrue(waitFor { "Can we talk about sleep" in TestApp.texts(overview.requireView()) })
            // Tapping the message opens the booking's comments.
            click(overview.requireView(), "Can we talk about sleep")
            val comments = TestApp.shown<events.screens.bookings.dialogs.EventBookingCommentsDialog>(home)
            assertTrue(waitFor { comments.requireView().findViewById<View>(R.id.comment_button).isShown })
            comments.requireView().findViewById<View>(R.id.comment_button).performClick()
            val write = TestApp.shown<WriteCommentDialog>(home)
            write.requireView().findViewById<TextView>(R.id.comment_input_edit_text).text = "Yes, on Monday"
            waitFor(1) { false }
            write.requireView().findViewById<View>(R.id.save_button).performClick()
            // The staff answer is saved against the same time as the message.
            assertTrue(waitFor { TestApp.query("event_comment", JSONObject().put("timeId", time)).any { it.optString("message") == "Yes, on Monday" } })
            assertTrue(waitFor { "Yes, on Monday" in TestApp.texts(comments.requireView()) })
        }
    }

    /**
     * For an information event, the overview's read-state tabs split guardians by read or not, and
     * a reader's row leads to contact details.
     */
    @Test
    fun staffSeesWhoReadAnInfoEventAndContactsAParticipant() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic)
        val role = TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }.getString("objectId")
        // An event_read row for the seeded guardian's role marks the event read for that role
        // alone.
        TestApp.backend("POST", "classes/event_read", JSONObject().put("userRoleId", role).put("groupId", groupId))
        openCalendar(TestApp.STAFF) { home, list ->
            openOverview(home, list, topic)
            // An information event's overview is the no-response fragment with read-state tabs.
            val overview = TestApp.shown<EventsOverviewNoResponseAddChildrenFragment>(home)
            val tabs = overview.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.read_state_tabs)
            // Unread: the guardian who has not read it; read: the one who has (the lists scrolled to them).
            tabs.getTabAt(2)!!.select()
            assertTrue(TestApp.texts(overview.requireView()).toString(), waitFor { EventJobsTest.shows(overview.requireView(), "Robin Lind") })
            assertFalse(EventJobsTest.shows(overview.requireView(), "Gabi Guardian"))
            // Tab 1 lists the reader and not the other guardian.
            tabs.getTabAt(1)!!.select()
            assertTrue(waitFor { EventJobsTest.shows(overview.requireView(), "Gabi Guardian") && !EventJobsTest.shows(overview.requireView(), "Robin Lind") })
            TestApp.screenshot(home, "events-read-overview")
            // Contact the participant: her contact details open.
            click(overview.requireView(), "Gabi Guardian")
            // The participant's dialog offers contact; the contact details that open must include
            // her first name.
            TestApp.shown<EventsNoResponseUserDataDialog>(home).requireView().findViewById<View>(R.id.contact_button).performClick()
            val contact = TestApp.shown<ContactDetailsDialogFragment>(home)
            assertTrue(TestApp.texts(contact.requireView()).toString(), waitFor { TestApp.texts(contact.requireView()).any { "Gabi" in it } })
            TestApp.screenshot(home, "events-contact")
        }
    }

    @Test
    fun staffEditsAnEventAndThenDeletesIt() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        openCalendar(TestApp.STAFF) { home, list ->
            val groupId = makeEvent(home, list, topic)
            val detail = openDetail(home, list, topic)
            assertTrue(waitFor { "Bring lunch" in TestApp.texts(detail.requireView()) })
            pickFromMenu(detail.requireView(), home.getString(SingleEventMenuOptions.EDIT.textRes))
            val edit = TestApp.shown<EventsCreateDialogFragment>(home)
            val title = edit.requireView().findViewById<TextView>(R.id.topic_input)
            assertTrue(waitFor { title.text.toString() == topic })
            title.text = "$topic (moved)"
            waitFor(2) { false }
            edit.requireView().findViewById<View>(R.id.next_button).performClick()
            TestApp.shown<EventsPublishAsDialog>(home).requireView().findViewById<View>(R.id.publish_without_push_button).performClick()
            assertTrue(waitFor { TestApp.backend("GET", "classes/event_group/$groupId").optString("topic") == "$topic (moved)" })
            // Delete: the event and its time are gone.
            val again = TestApp.fragments(home).filterIsInstance<EventsDetailDialogFragment>().lastOrNull()
                ?: openDetail(home, list, "$topic (moved)")
            // The details fragment still open after saving is reused if there is one, otherwise
            // the details are opened again under the new title; delete is then picked from its
            // menu.
            pickFromMenu(again.requireView(), home.getString(SingleEventMenuOptions.DELETE.textRes))
            TestApp.shown<events.shared.EventDeleteDialog>(home).requireView().findViewById<View>(R.id.delete_button).performClick()
            // With the event deleted, its time rows are gone.
            assertTrue(waitFor { TestApp.query("event_time", JSONObject().put("groupId", groupId)).isEmpty() })
        }
    }

    @Test
    fun guardianEditsAndDeletesOwnComment() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic)
        val role = TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }
        // single(): an information event made in the app has exactly one time.
        val time = TestApp.query("event_time", JSONObject().put("groupId", groupId)).single().getString("objectId")
        // Written with the guardian's role and user, so the app shows it as her own comment with
        // its menu.
        val comment = TestApp.backend("POST", "classes/event_comment", JSONObject().put("timeId", time).put("groupId", groupId)
            .put("roleId", role.getString("objectId")).put("user", role.getJSONObject("user")).put("message", "See you there")).getString("objectId")
        openCalendar(TestApp.GUARDIAN) { home, list ->
            val detail = openDetail(home, list, topic)
            assertTrue(waitFor { "See you there" in TestApp.texts(detail.requireView()) })
            // rowOf finds the comment's row; its menu button opens the popup with edit and delete.
            rowOf(detail.requireView(), "See you there").findViewById<View>(R.id.menu_button).performClick()
            pickFromPopup(home.getString(SingleEventMenuOptions.EDIT.textRes))
            val write = TestApp.shown<WriteCommentDialog>(home)
            write.requireView().findViewById<TextView>(R.id.comment_input_edit_text).text = "See you at noon"
            waitFor(1) { false }
            write.requireView().findViewById<View>(R.id.save_button).performClick()
            // The saved text is read back by the comment's id.
            assertTrue(waitFor { TestApp.backend("GET", "classes/event_comment/$comment").optString("message") == "See you at noon" })
            assertTrue(waitFor { "See you at noon" in TestApp.texts(detail.requireView()) })
            rowOf(detail.requireView(), "See you at noon").findViewById<View>(R.id.menu_button).performClick()
            pickFromPopup(home.getString(SingleEventMenuOptions.DELETE.textRes))
            TestApp.shown<events.shared.EventDeleteDialog>(home).requireView().findViewById<View>(R.id.delete_button).performClick()
            // Deleted after confirming: no row with that id is left.
            assertTrue(waitFor { TestApp.query("event_comment", JSONObject().put("objectId", comment)).isEmpty() })
        }
    }

    @Test
    fun guardianEditsOwnCommentAndSavesAtOnceAndTheNewTextIsSaved() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic)
        val role = TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }
        val time = TestApp.query("event_time", JSONObject().put("groupId", groupId)).single().getString("objectId")
        val comment = TestApp.backend("POST", "classes/event_comment", JSONObject().put("timeId", time).put("groupId", groupId)
            .put("roleId", role.getString("objectId")).put("user", role.getJSONObject("user")).put("message", "See you there")).getString("objectId")
        openCalendar(TestApp.GUARDIAN) { home, list ->
            val detail = openDetail(home, list, topic)
            assertTrue(waitFor { "See you there" in TestApp.texts(detail.requireView()) })
            rowOf(detail.requireView(), "See you there").findViewById<View>(R.id.menu_button).performClick()
            pickFromPopup(home.getString(SingleEventMenuOptions.EDIT.textRes))
            val write = TestApp.shown<WriteCommentDialog>(home)
            // Saved right after typing: the text in the field is what is saved.
            write.requireView().findViewById<TextView>(R.id.comment_input_edit_text).text = "See you at noon"
            // Tapped straight after setting the text, with no pause: the typed text must still be
            // what is saved.
            write.requireView().findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { TestApp.backend("GET", "classes/event_comment/$comment").optString("message") == "See you at noon" })
        }
    }

    @Test
    fun guardianAttendsAGroupMeetingWithExtraParticipantsAndThenDeclines() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        // answer true switches on the start sheet's response switch, so the details offer an
        // attending button.
        val groupId = madeInApp(topic, EventType.GROUP_MEETING, answer = true)
        // status lists the status of every response; comparing it with a one-element list also
        // asserts there is exactly one.
        fun status() = TestApp.query("event_response", JSONObject().put("groupId", groupId)).map { it.optString("status") }
        openCalendar(TestApp.GUARDIAN) { home, list ->
            val detail = openDetail(home, list, topic)
            val attend = detail.requireView().findViewById<View>(R.id.attending_button)
            assertTrue(waitFor { attend.isShown })
            attend.performClick()
            // Coming with two more.
            val accept = TestApp.shown<RequiresResponseConfirmationDialog>(home).requireView()
            // Two extra participants besides the guardian.
            accept.findViewById<android.widget.EditText>(R.id.number_attending_text_input_edit_text).setText("2")
            waitFor(1) { false }
            accept.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { status() == listOf("accepted") })
            assertTrue(TestApp.query("event_response", JSONObject().put("groupId", groupId)).single().optInt("extraParticipants") == 2)
            // Edit the answer: one extra and a message.
            val change = detail.requireView().findViewById<View>(R.id.edit_attending_answer_button)
            assertTrue(waitFor { change.isShown })
            change.performClick()
            val edit = TestApp.shown<RequiresResponseConfirmationDialog>(home).requireView()
            edit.findViewById<android.widget.EditText>(R.id.number_attending_text_input_edit_text).setText("1")
            edit.findViewById<android.widget.EditText>(R.id.message_input_edit_text).setText("Bringing a cake")
            waitFor(1) { false }
            edit.findViewById<View>(R.id.save_button).performClick()
            fun row() = TestApp.query("event_response", JSONObject().put("groupId", groupId)).single()
            // Both fields are updated in place on the single response row.
            assertTrue(waitFor { row().optInt("extraParticipants") == 1 && row().optString("message") == "Bringing a cake" })
            // Editing the answer leaves it accepted.
            assertTrue(row().optString("status") == "accepted")
            // Change the answer: attendance switched off.
            assertTrue(waitFor { change.isShown && TestApp.fragments(home).none { it is RequiresResponseConfirmationDialog && it.isResumed } })
            // Tapped only once the previous dialog is no longer resumed, so the dialog looked up
            // next is the new one.
            change.performClick()
            val confirm = TestApp.shown<RequiresResponseConfirmationDialog>(home)
            // Switching attendance off and saving turns the response into a decline.
            confirm.requireView().findViewById<android.widget.CompoundButton>(R.id.attending_switch).isChecked = false
            confirm.requireView().findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { status() == listOf("declined") })
        }
    }

    @Test
    fun guardianChangesTheMessageOfARegistrationWithMoreExtrasThanPlacesLeft() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic, EventType.GROUP_MEETING, answer = true)
        fun row() = TestApp.query("event_response", JSONObject().put("groupId", groupId)).single()
        openCalendar(TestApp.GUARDIAN) { home, list ->
            val detail = openDetail(home, list, topic)
            val attend = detail.requireView().findViewById<View>(R.id.attending_button)
            assertTrue(waitFor { attend.isShown })
            attend.performClick()
            // Coming with two more.
            val accept = TestApp.shown<RequiresResponseConfirmationDialog>(home).requireView()
            accept.findViewById<android.widget.EditText>(R.id.number_attending_text_input_edit_text).setText("2")
            waitFor(1) { false }
            accept.findViewById<View>(R.id.save_button).performClick()
            // singleOrNull gives null, and keeps waiting, until exactly one response exists with
            // two extras.
            assertTrue(waitFor { TestApp.query("event_response", JSONObject().put("groupId", groupId)).singleOrNull()?.optInt("extraParticipants") == 2 })
            // The school then caps the meeting at two: one place left, fewer than her two extras.
            TestApp.backend("PUT", "classes/event_group/$groupId", JSONObject().put("maxParticipants", 2))
            // Waits until the answer dialog is no longer resumed, then closes the details so they
            // load again with the new cap.
            assertTrue(waitFor { TestApp.fragments(home).none { it is RequiresResponseConfirmationDialog && it.isResumed } })
            detail.dismiss()
            waitFor(1) { false }
            // Her registration unchanged, with a message: saved.
            val again = openDetail(home, list, topic)
            val change = again.requireView().findViewById<View>(R.id.edit_attending_answer_button)
            assertTrue(waitFor { change.isShown })
            change.performClick()
            val edit = TestApp.shown<RequiresResponseConfirmationDialog>(home).requireView()
            // Only the message changes; the extras field keeps its 2.
            edit.findViewById<android.widget.EditText>(R.id.message_input_edit_text).setText("Bringing a cake")
            waitFor(1) { false }
            edit.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { row().optString("message") == "Bringing a cake" })
            // The extras stay at 2 although they exceed the places left.
            assertTrue(row().optInt("extraParticipants") == 2)
        }
    }

    @Test
    fun staffDeletesSeveralEventsFromTheList() {
        val stamp = System.currentTimeMillis()
        val topics = listOf("Picnic $stamp A", "Picnic $stamp B")
        // Two seeded events share the stamp, so each topic is unique and both are cleaned up.
        val groups = topics.map { seedEvent(it) }
        openCalendar(TestApp.STAFF) { home, list ->
            assertTrue(waitFor { topics.all { it in TestApp.texts(list.requireView()) } })
            shadowOf(home).clickMenuItem(R.id.delete)
            val sheet = TestApp.shown<events.shared.DeleteEventsDialogFragment>(home)
            // Each topic is tapped in the delete sheet to select it.
            topics.forEach { click(sheet.requireView(), it) }
            sheet.requireView().findViewById<View>(R.id.delete_button).performClick()
            // Every group's time rows are gone.
            assertTrue(waitFor { groups.all { TestApp.query("event_time", JSONObject().put("groupId", it)).isEmpty() } })
        }
    }

    @Test
    fun staffEditsAllTimesOfAMeetingAndThenDeletesTheWholeGroup() {
        val topic = "Picnic talk ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic, EventType.BOOK_MEETING)
        // Its booked time lists it.
        bookFor(timesOf(groupId)[0], TestApp.query("kids").single { it.optString("kidName") == "Astrid Berg" }.getString("objectId"))
        // The first time was booked above, which makes the meeting show for staff.
        openCalendar(TestApp.STAFF) { home, list ->
            openOverview(home, list, topic)
            val overview = TestApp.shown<events.screens.bookings.dialogs.EventBookingsOverviewDialog>(home)
            // Edit the group: the new title holds for all its times.
            pickFromMenu(overview.requireView(), home.getString(SingleEventMenuOptions.EDIT.textRes))
            val edit = TestApp.shown<EventsCreateDialogFragment>(home)
            val title = edit.requireView().findViewById<TextView>(R.id.topic_input)
            assertTrue(waitFor { title.text.toString() == topic })
            title.text = "$topic (moved)"
            waitFor(2) { false }
            edit.requireView().findViewById<View>(R.id.next_button).performClick()
            // The school made responsible instead of Alex.
            val responsible = TestApp.shown<events.shared.responsibles.EventsResponsibleForDialog>(home).requireView()
            waitFor(1) { false }
            // The school is made responsible instead of the colleague picked in makeEvent.
            responsible.findViewById<View>(R.id.selection_school).performClick()
            waitFor(1) { false }
            responsible.findViewById<View>(R.id.publish_without_push_button).performClick()
            assertTrue(waitFor { TestApp.backend("GET", "classes/event_group/$groupId").optString("topic") == "$topic (moved)" })
            // Opened again, the details name the school as responsible.
            val again = openDetail(home, list, topic)
            // The details name the seeded school as responsible.
            assertTrue(TestApp.texts(again.requireView()).toString(), waitFor { "Sunflower Preschool" in TestApp.texts(again.requireView()) })
            // Closed so the overview's menu is on top again for the delete.
            again.dismiss()
            waitFor(1) { false }
            // Delete the whole group: it and both its times are gone.
            pickFromMenu(overview.requireView(), home.getString(SingleEventMenuOptions.DELETE.textRes))
            TestApp.shown<events.shared.EventDeleteDialog>(home).requireView().findViewById<View>(R.id.delete_button).performClick()
            // Both the group row and its time rows are gone.
            assertTrue(waitFor { TestApp.query("event_time", JSONObject().put("groupId", groupId)).isEmpty() && TestApp.query("event_group", JSONObject().put("objectId", groupId)).isEmpty() })
        }
    }

    @Test
    fun staffMarksAnAttendingChildPresentAndCountsThem() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic, EventType.ACTIVITY, answer = true)
        // The guardian's acceptance is written through the backend, giving one response whose row
        // is read back after each action.
        val response = guardianAccepts(groupId)
        fun saved() = TestApp.backend("GET", "classes/event_response/$response")
        openCalendar(TestApp.STAFF) { home, list ->
            openOverview(home, list, topic)
            val overview = TestApp.shown<events.screens.overview.requires_response.EventsOverviewRequiresResponseFragment>(home)
            // handle opens the overview's speed dial, taps the option's label, picks the accepted
            // child's row in the participant dialog and saves.
            fun handle(option: EventOptionActivitiesMenu) {
                val menu = overview.requireView().findViewById<View>(R.id.menu_button_container)
                assertTrue(waitFor { menu.isShown })
                menu.performClick()
                click(TestApp.shown<custom.speeddial.SpeedDialDialogFragment>(home).requireView(), home.getString(option.textRes))
                val handle = TestApp.shown<events.shared.HandleParticipantAdultsDialogFragment>(home)
                assertTrue(waitFor { TestApp.texts(handle.requireView()).any { "Astrid" in it } })
                click(handle.requireView(), TestApp.texts(handle.requireView()).first { "Astrid" in it })
                handle.requireView().findViewById<View>(R.id.save_button).performClick()
            }
            // Mark the attending child present; once the list shows her presence, count the present ones.
            assertTrue(waitFor { TestApp.texts(overview.requireView()).any { "Astrid" in it } })
            handle(EventOptionActivitiesMenu.Present)
            // Marking present sets isPresent on the response.
            assertTrue(waitFor { saved().optBoolean("isPresent") })
            // The count waits until the list shows the child's presence, so it runs on the updated
            // list.
            assertTrue(waitFor { overview.requireView().findViewById<View>(R.id.child_icon)?.isShown == true })
            handle(EventOptionActivitiesMenu.Count)
            // Counting stamps lastCountedAt on the response.
            assertTrue(waitFor { saved().has("lastCountedAt") })
        }
    }

    @Test
    fun staffSwitchesTheOverviewToMessagesAndSeesTheMessageOfAnAttendingChild() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic, EventType.ACTIVITY, answer = true)
        // The acceptance carries a message for the messages tab.
        guardianAccepts(groupId, "Bringing a cake")
        openCalendar(TestApp.STAFF) { home, list ->
            openOverview(home, list, topic)
            val overview = TestApp.shown<events.screens.overview.requires_response.EventsOverviewRequiresResponseFragment>(home)
            assertTrue(waitFor { TestApp.texts(overview.requireView()).any { "Astrid" in it } })
            // The same row, now under the messages tab, shows the message.
            overview.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.read_state_tabs).getTabAt(3)!!.select()
            // message_tv may be absent until the tab is laid out, which the null-safe call
            // tolerates.
            assertTrue(waitFor { overview.requireView().findViewById<TextView>(R.id.message_tv)?.let { it.isShown && it.text.toString() == "Bringing a cake" } == true })
        }
    }

    @Test
    fun staffAddsAChildAndThenHerWholeDepartmentToAnEvent() {
        val topic = "Picnic ${System.currentTimeMillis()}"
        val groupId = madeInApp(topic)
        // Ids of the two seeded children in the department.
        val kids = listOf("Astrid Berg", "Bo Lind").map { name -> TestApp.query("kids").single { it.optString("kidName") == name }.getString("objectId") }
        openCalendar(TestApp.STAFF) { home, list ->
            openOverview(home, list, topic)
            val overview = TestApp.shown<EventsOverviewNoResponseAddChildrenFragment>(home)
            val menu = overview.requireView().findViewById<View>(R.id.menu_button_container)
            assertTrue(waitFor { menu.isShown })
            menu.performClick()
            click(TestApp.shown<custom.speeddial.SpeedDialDialogFragment>(home).requireView(), home.getString(EventOptionActivitiesMenu.Add.textRes))
            val handle = TestApp.shown<events.shared.HandleParticipantsDialogFragment>(home).requireView()
            assertTrue(waitFor { "Astrid Berg" in TestApp.texts(handle) })
            // One child is picked on her own first.
            click(handle, "Astrid Berg")
            waitFor(1) { false }
            // Astrid picked, then all of Bumblebees: both its children are added.
            rowOf(handle, "Bumblebees").findViewById<View>(R.id.select_all_button).performClick()
            waitFor(1) { false }
            handle.findViewById<View>(R.id.save_button).performClick()
            // containsAll: both children must be among the responses, which may hold others too.
            assertTrue(waitFor { TestApp.query("event_response", JSONObject().put("groupId", groupId)).map { it.optString("kidId") }.containsAll(kids) })
        }
    }

    @Test
    fun staffFiltersOutAnEventType() {
        val stamp = System.currentTimeMillis()
        val info = "Picnic $stamp info"
        val important = "Picnic $stamp important"
        seedEvent(info)
        // The second event is seeded as "important", so the filter on information can drop the
        // first and keep it.
        seedEvent(important, type = "important")
        openCalendar(TestApp.STAFF) { home, list ->
            fun listed() = TestApp.texts(list.requireView())
            assertTrue(waitFor { info in listed() && important in listed() })
            shadowOf(home).clickMenuItem(R.id.filter)
            val filter = TestApp.shown<events.shared.filter.EventsFilterDialogFragment>(home)
            // Opens the list of event types in the filter.
            filter.requireView().findViewById<View>(R.id.type_label_container).performClick()
            // Tapping the information label takes that type out of the filter.
            click(filter.requireView(), home.getString(events.models.EventType.INFORMATION.nameRes))
            filter.requireView().findViewById<View>(R.id.filter_save_button).performClick()
            // The information event is gone and the important one stays.
            assertTrue(waitFor { info !in listed() && important in listed() })
        }
    }

    /** The row of a list below [root] that shows [name]. */
    private fun rowOf(root: View, name: String): View = EventJobsTest.recyclers(root).flatMap { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }.first { name in TestApp.texts(it) }

    /** Signs in as [user] with Event3 on and opens its calendar list from the home tile. */
    private fun openCalendar(user: String, job: (FirstPageActivity, EventsCalendarListFragment) -> Unit) =
        TestApp.withModule(EVENT3) {
            // Sign-in and the whole test body run inside withModule, which switches the module on
            // for the school and off again.
            val home = TestApp.signIn(user)
            TestApp.tapTile(home, home.getString(R.string.tyra_events_module))
            // The body gets the calendar list fragment once shown finds it.
            job(home, TestApp.shown(home))
        }

    /** The seeded guardian accepts the one time of the event group [groupId] for her child, with [message] if given; returns the response's id. */
    private fun guardianAccepts(groupId: String, message: String? = null): String {
        // single(): exactly one role carries the seed key role-guardian.
        val role = TestApp.query("user_roles").single { it.optString("seed_key") == "role-guardian" }
        // single(): the event must have exactly one time.
        val time = TestApp.query("event_time", JSONObject().put("groupId", groupId)).single().getString("objectId")
        // putOpt leaves the message out when it is null.
        return TestApp.backend("POST", "classes/event_response", JSONObject().put("timeId", time).put("groupId", groupId).put("status", "accepted")
            .put("roleId", role.getString("objectId")).put("kidId", role.getJSONObject("kid").getString("objectId")).putOpt("message", message)).getString("objectId")
    }

    /**
     * Staff make an event through the app as [makeEvent] does, signed in for it alone, and sign
     * out; returns its group id.
     */
    private fun madeInApp(topic: String, type: EventType = EventType.INFORMATION, content: String = "Bring lunch", answer: Boolean = false): String {
        // Empty until the body runs; the body assigns the id makeEvent returns.
        var groupId = ""
        // A separate staff session, closed before the caller opens its own, often as the guardian.
        openCalendar(TestApp.STAFF) { home, list -> groupId = makeEvent(home, list, topic, type, content, answer) }
        return groupId
    }

    /**
     * Makes an event through the calendar's "+" for Bumblebees: the start sheet's [type] (with
     * [answer], its switch that asks for an answer), the title and [content]; a bookable meeting
     * gets two times on [meetingDay], 10:00-10:30 and 11:00-11:30, comments on and a colleague
     * (Alex) picked as its responsible. Published without push, it is listed (a bookable meeting, whose times
     * are listed once booked, in the list's bookings bar); returns its group id.
     */
    private fun makeEvent(home: FirstPageActivity, list: EventsCalendarListFragment, topic: String, type: EventType = EventType.INFORMATION,
                          content: String = "Bring lunch", answer: Boolean = false): String {
        // The start sheet's radio button is picked by type; INFORMATION and any type not listed
        // fall through to the information button.
        val create = openCreate(home, list) { start ->
            start.findViewById<View>(when (type) {
                EventType.IMPORTANT_INFORMATION -> R.id.type_important_information_radio_button
                EventType.GROUP_MEETING -> R.id.type_group_meeting_radio_button
                EventType.BOOK_MEETING -> R.id.type_book_meeting_radio_button
                EventType.ACTIVITY -> R.id.type_activity_radio_button
                else -> R.id.type_information_radio_button
            }).performClick()
            waitFor(1) { false }
            // The activity type uses its own response switch; any other type asking for an answer
            // uses the group meeting's switch.
            if (answer) start.findViewById<View>(if (type == EventType.ACTIVITY) R.id.type_activity_response_switch else R.id.type_group_meeting_response_switch).performClick()
        }
        val view = create.requireView()
        view.findViewById<TextView>(R.id.topic_input).text = topic
        // Pauses between fields give the form time to take up each value.
        waitFor(1) { false }
        view.findViewById<TextView>(R.id.content_input).text = content
        waitFor(1) { false }
        // Only bookable meetings get times and have comments switched on.
        if (type == EventType.BOOK_MEETING) {
            pickTimes(home, view, meetingDay, "10:00" to "10:30", "11:00" to "11:30")
            view.findViewById<android.widget.CompoundButton>(R.id.allow_comments_switch).isChecked = true
        }
        waitFor(2) { false }
        view.findViewById<View>(R.id.next_button).performClick()
        // A bookable meeting goes through the responsible dialog instead of the publish-as dialog.
        if (type == EventType.BOOK_MEETING) {
            val responsible = TestApp.shown<events.shared.responsibles.EventsResponsibleForDialog>(home).requireView()
            val rows = responsible.findViewById<View>(R.id.responsible_list)
            assertTrue(waitFor { TestApp.texts(rows).any { it.startsWith("Alex") } })
            // Picks the first row whose text starts with the colleague's name.
            click(rows, TestApp.texts(rows).first { it.startsWith("Alex") })
            waitFor(1) { false }
            responsible.findViewById<View>(R.id.publish_without_push_button).performClick()
        } else {
            TestApp.shown<EventsPublishAsDialog>(home).requireView().findViewById<View>(R.id.publish_without_push_button).performClick()
        }
        assertTrue(waitFor { TestApp.query("event_group", JSONObject().put("topic", topic)).isNotEmpty() })
        // single() relies on the timestamped topic being unique.
        val groupId = TestApp.query("event_group", JSONObject().put("topic", topic)).single().getString("objectId")
        // Recorded before the remaining UI checks, so cleanUp deletes the group even if they fail.
        created += groupId
        // An activity asks whether another follows: done.
        if (type == EventType.ACTIVITY) TestApp.shown<events.screens.type_info_important_meeting_and_activity.create.CreatedActivityWhatNowDialog>(home)
            .requireView().findViewById<View>(R.id.done_button).performClick()
        // A bookable meeting is only listed once booked, so the booking bar is waited for instead
        // of the topic.
        assertTrue(waitFor { if (type == EventType.BOOK_MEETING) list.requireView().findViewById<View>(R.id.booking_container).isShown
            else topic in TestApp.texts(list.requireView()) })
        return groupId
    }

    /** In the create screen [create], picks [day] in the dates sheet and adds the [times] (start to end) to it. */
    private fun pickTimes(home: FirstPageActivity, create: View, day: java.time.LocalDate, vararg times: Pair<String, String>) {
        create.findViewById<View>(R.id.select_day_card_view).performClick()
        val dates = TestApp.shown<events.shared.select_calendar_dialog.EventsSelectDatesDialogFragment>(home).requireView()
        val month = java.time.YearMonth.from(day).displayText()
        // Two checks of the header, each waiting up to 5 and stepping forward one month if the
        // target is not shown: when the day falls in next month, the first check fails, one step
        // is taken and the second check passes.
        repeat(2) {
            if (!waitFor(5) { dates.findViewById<TextView>(R.id.month_year_header).text.toString() == month }) dates.findViewById<View>(R.id.next_month_image).performClick()
        }
        fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        val black = androidx.core.content.ContextCompat.getColor(home, R.color.black)
        // Only cells whose number is drawn in black count, so a cell with the same number in
        // another colour is skipped.
        fun cell() = all(dates.findViewById(R.id.calendar)).firstOrNull { v ->
            v.id == R.id.day_layout && v.isShown && v.width > 1 && v.findViewById<TextView>(R.id.day_text).let { it.text.toString() == day.dayOfMonth.toString() && it.currentTextColor == black }
        }
        assertTrue(waitFor { cell() != null })
        cell()!!.performClick()
        // Each pair adds one span through the add button, start first, end second.
        for ((start, end) in times) {
            val add = dates.findViewById<View>(R.id.add_time_span_button_small)
            assertTrue(waitFor { add.isShown && add.isEnabled })
            add.performClick()
            val span = TestApp.shown<events.shared.select_calendar_dialog.SelectTimeSpanDialog>(home).requireView()
            for (time in listOf(start, end)) {
                val picker = span.findViewById<android.widget.TimePicker>(R.id.picker)
                val at = java.time.LocalTime.parse(time)
                picker.hour = at.hour
                // The picker receives the minute divided by five: 10:30 sets hour 10 and minute 6,
                // 11:00 sets hour 11 and minute 0.
                picker.minute = at.minute / 5
                waitFor(1) { false }
                span.findViewById<View>(R.id.done_button).performClick()
                waitFor(1) { false }
            }
        }
        // Done closes the sheet and returns to the create form.
        dates.findViewById<View>(R.id.done_button).performClick()
        waitFor(2) { false }
    }

    /** Opens the create screen from the calendar's "+" for the department Bumblebees, [onStart] done on the start sheet. */
    private fun openCreate(home: FirstPageActivity, list: EventsCalendarListFragment, checkNoDepartment: Boolean = false,
                           onStart: (View) -> Unit = {}): EventsCreateDialogFragment {
        assertTrue(waitFor { list.requireView().findViewById<View>(R.id.add_event_button).isShown })
        list.requireView().findViewById<View>(R.id.add_event_button).performClick()
        val start = TestApp.shown<EventsCreateStartDialogFragment>(home)
        // onStart runs before the department is picked, on the fresh start sheet.
        onStart(start.requireView())
        if (checkNoDepartment) {
            // No department: the start sheet stays.
            start.requireView().findViewById<View>(R.id.next_button).performClick()
            waitFor(2) { false }
            // With no department picked, the create form must not have opened.
            assertTrue(TestApp.fragments(home).none { it is EventsCreateDialogFragment })
        }
        click(start.requireView(), "Bumblebees")
        waitFor(2) { false }
        start.requireView().findViewById<View>(R.id.next_button).performClick()
        val create = TestApp.shown<EventsCreateDialogFragment>(home)
        // Waits until the form's pending event carries the department picked on the start sheet.
        assertTrue(waitFor { create.vm.uploadEvent.value.departments.orEmpty().isNotEmpty() })
        return create
    }

    /**
     * Waits for the topic in the calendar list, taps it and returns the details fragment that
     * opens.
     */
    private fun openDetail(home: FirstPageActivity, list: EventsCalendarListFragment, topic: String): EventsDetailDialogFragment {
        assertTrue(waitFor { topic in TestApp.texts(list.requireView()) })
        click(list.requireView(), topic)
        return TestApp.shown(home)
    }

    /** Opens, from the list's bookings bar, the bookings of the one meeting [topic] there is to book. */
    private fun openBookings(home: FirstPageActivity, list: EventsCalendarListFragment, topic: String): events.screens.bookings.dialogs.EventBookingsOverviewDialog {
        val bar = list.requireView().findViewById<View>(R.id.booking_container)
        assertTrue(waitFor { bar.isShown })
        bar.performClick()
        val bookings = TestApp.shown<events.screens.bookings.dialogs.EventBookingsOverviewDialog>(home)
        // The bookings screen must list the meeting before it is returned.
        assertTrue(waitFor { topic in TestApp.texts(bookings.requireView()) })
        return bookings
    }

    /** Opens the event's details and taps their overview button, which shows (to staff) once the event has loaded. */
    private fun openOverview(home: FirstPageActivity, list: EventsCalendarListFragment, topic: String): EventsDetailDialogFragment {
        val detail = openDetail(home, list, topic)
        val button = detail.requireView().findViewById<View>(R.id.overview_button)
        assertTrue(waitFor { button.isShown })
        button.performClick()
        // Returns the details rather than the overview, which callers look up by its own type.
        return detail
    }

    /** Opens the menu (of the event's details or bookings) once it shows, and taps its row [label]. */
    private fun pickFromMenu(root: View, label: String) {
        val menu = root.findViewById<View>(R.id.menu_button)
        assertTrue(waitFor { menu.isShown })
        menu.performClick()
        // The popup is read as the latest popup window of the application.
        pickFromPopup(label)
    }

    /** Taps the row [label] of the drop-down menu that is open. */
    private fun pickFromPopup(label: String) {
        // Pause so the popup is open before it is looked up.
        waitFor(1) { false }
        // The popup's content is either a ListView or a group whose first child is one.
        val list = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let { root: View ->
            if (root is ListView) root else (root as android.view.ViewGroup).getChildAt(0) as ListView
        }
        // Matches each item's trimmed text; first() fails the test if no row has the label.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString().trim() == label }
        // Clicks through the list with a freshly built row view for that position.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        waitFor(1) { false }
    }

    /**
     * Writes an event group and one time straight to the backend, dated two days ahead, with no
     * departments and empty booking arrays; returns the group id, already recorded for cleanUp.
     */
    private fun seedEvent(topic: String, type: String = "info"): String {
        val school = JSONObject().put("__type", "Pointer").put("className", "schools").put("objectId", schoolId)
        val date = java.time.LocalDate.now().plusDays(2).toString()
        val group = TestApp.backend("POST", "classes/event_group", JSONObject().put("school_pointer", school)
            .put("type", type).put("topic", topic).put("content", "Bring lunch").put("startDate", date)
            .put("depIds", JSONArray())).getString("objectId")
        // The time refers to its group both by pointer and by plain groupId; the plain field is
        // what the queries and cleanUp use.
        TestApp.backend("POST", "classes/event_time", JSONObject().put("school_pointer", school)
            .put("group", JSONObject().put("__type", "Pointer").put("className", "event_group").put("objectId", group))
            .put("groupId", group).put("date", date).put("booked_for_kids_ids", JSONArray()).put("booked_for_roles_ids", JSONArray()))
        created += group
        return group
    }

    /** The times of the event [groupId], in their order. */
    private fun timesOf(groupId: String): List<String> = TestApp.query("event_time", JSONObject().put("groupId", groupId))
        .sortedWith(compareBy({ it.optString("date") }, { it.optString("start") })).map { it.getString("objectId") }

    /** The time [timeId] of a bookable meeting, booked for the child [kidId] as her guardian would. */
    private fun bookFor(timeId: String, kidId: String) {
        // PUT replaces the booking array with one holding only this child.
        TestApp.backend("PUT", "classes/event_time/$timeId", JSONObject().put("booked_for_kids_ids", JSONArray().put(kidId)))
    }

    /** The day of the meetings made in the app: a weekday (the school's calendar shows five days) two or more days ahead. */
    private val meetingDay: java.time.LocalDate
        get() = generateSequence(java.time.LocalDate.now().plusDays(2)) { it.plusDays(1) }.first { it.dayOfWeek.value <= 5 }

    companion object {
        /**
         * The module key passed to withModule.
         */
        const val EVENT3 = "event3ModAndroid"
    }
}
