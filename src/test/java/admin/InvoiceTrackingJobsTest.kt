package admin

import android.view.View
import android.widget.TextView
import org.json.JSONObject
import com.google.android.material.tabs.TabLayout
import admin.AdminJobsTest.Companion.openOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.TestApp
import se.weltalor.android.tyra.TestApp.waitFor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class InvoiceTrackingJobsTest {

    /** Lets the app's last answers (and the messages they show) land in this test, not in the next one's set-up. */
    @After
    fun settle() {
        waitFor(1) { false }
    }

    /** Billing setup (invoice tracking switched on by the test): its tabs show school details, articles and recipients in turn; an article without a name is refused, a named one is saved (it_article) and listed. */
    @Test
    fun billingSetupTabsSwitchAndAnArticleIsAdded() = TestApp.withModule("itModAndroidTeacher") {
        val name = "Lunch" + System.currentTimeMillis()
        val saved = { TestApp.query("it_article", JSONObject().put("name", name)) }
        val home = TestApp.signIn(TestApp.ADMIN)
        val screen = openOption(home, SuperUserMenuOption.PaymentInvoices).requireView()
        val tabs = screen.findViewById<TabLayout>(R.id.invoice_tracking_admin_org_tab_layout)
        assertEquals(listOf("School details", "Articles", "Recipients"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = listOf(R.id.school_detail_holder, R.id.article_details, R.id.childRecipients).map { screen.findViewById<View>(it) }
        for (i in listOf(2, 0, 1)) {
            tabs.getTabAt(i)!!.select()
            assertTrue("tab $i", waitFor(3) { pages.indices.all { pages[it].visibility == (if (it == i) View.VISIBLE else View.GONE) } })
        }
        try {
            screen.findViewById<View>(R.id.invoice_tracking_admin_org_add_articles).performClick()
            val dialog = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingAdminAddArticleDialogFragment>(home).requireView()
            dialog.findViewById<TextView>(R.id.invoice_tracking_admin_add_price_edit_text).text = "50"
            dialog.findViewById<View>(R.id.invoice_tracking_admin_add_edit_recipient_save_button).performClick()
            waitFor(2) { false }
            assertTrue(saved().isEmpty())
            dialog.findViewById<TextView>(R.id.invoice_tracking_admin_add_name_edit_text).text = name
            dialog.findViewById<View>(R.id.invoice_tracking_admin_add_edit_recipient_save_button).performClick()
            assertTrue(waitFor { saved().isNotEmpty() })
            assertTrue(waitFor { TestApp.texts(screen).any { it.contains(name) } })
        } finally {
            saved().forEach { TestApp.backend("DELETE", "classes/it_article/" + it.getString("objectId")) }
        }
    }

    /** Billing setup (invoice tracking switched on by the test): an article whose price is typed with a decimal comma, "12,50", is refused, not saved without a price. */
    @Test
    fun articleWithUnreadablePriceIsRefused() = TestApp.withModule("itModAndroidTeacher") {
        val name = "Snack" + System.currentTimeMillis()
        val saved = { TestApp.query("it_article", JSONObject().put("name", name)) }
        val home = TestApp.signIn(TestApp.ADMIN)
        val screen = openOption(home, SuperUserMenuOption.PaymentInvoices).requireView()
        screen.findViewById<TabLayout>(R.id.invoice_tracking_admin_org_tab_layout).getTabAt(1)!!.select()
        try {
            screen.findViewById<View>(R.id.invoice_tracking_admin_org_add_articles).performClick()
            val dialog = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingAdminAddArticleDialogFragment>(home)
            dialog.requireView().findViewById<TextView>(R.id.invoice_tracking_admin_add_name_edit_text).text = name
            dialog.requireView().findViewById<TextView>(R.id.invoice_tracking_admin_add_price_edit_text).text = "12,50"
            dialog.requireView().findViewById<View>(R.id.invoice_tracking_admin_add_edit_recipient_save_button).performClick()
            waitFor(3) { false }
            assertTrue(dialog.isResumed)
            assertTrue(saved().isEmpty())
        } finally {
            saved().forEach { TestApp.backend("DELETE", "classes/it_article/" + it.getString("objectId")) }
        }
    }

    /** Billing recipients (invoice tracking switched on, two children of the test's own): a new recipient is refused with empty fields, an empty DNI and no payer chosen; it is linked to a child and saved (it_recipient); edited, it is linked to the other child (it_updateKidForItRecipient); then archived. */
    @Test
    fun recipientIsAddedLinkedAndArchived() = TestApp.withModule("itModAndroidTeacher") {
        val stamp = System.currentTimeMillis()
        val dep = TestApp.query("dep_con", JSONObject().put("seed_key", "dep-1")).first()
        val kids = listOf("Ines", "Ivo").map { first ->
            TestApp.schoolRow("kids", JSONObject().put("firstName", first).put("lastName", "R$stamp").put("kidName", "$first R$stamp")
                .put("department", dep.getString("klassName")).put("departmentPointer", TestApp.pointer("dep_con", dep.getString("objectId")))
                .put("kidCheckIn", false).put("kidSick", false)).getString("objectId")
        }
        val saved = { TestApp.query("it_recipient", JSONObject().put("DNI", "D$stamp")) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val screen = openOption(home, SuperUserMenuOption.PaymentInvoices).requireView()
            screen.findViewById<TabLayout>(R.id.invoice_tracking_admin_org_tab_layout).getTabAt(2)!!.select()
            screen.findViewById<View>(R.id.invoice_tracking_admin_org_fab_button).performClick()
            var dialog = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingAddEditRecipientInfo>(home)
            fun field(id: Int) = dialog.requireView().findViewById<TextView>(id)
            fun save() = dialog.requireView().findViewById<View>(R.id.invoice_tracking_admin_edit_dialogs_save_btn).performClick()
            save()
            assertTrue(dialog.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.invoice_tracking_admin_add_edit_recipient_child_name_edit_lay).error != null)
            dialog.requireView().findViewById<View>(R.id.dni_button).performClick()
            val lookup = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingAddChildDni>(home)
            lookup.requireView().findViewById<View>(R.id.invoice_tracking_admin_add_edit_recipient_save_button).performClick()
            assertTrue(lookup.isResumed)
            lookup.requireView().findViewById<TextView>(R.id.invoice_tracking_admin_add_child_dni_edit).text = "D$stamp"
            lookup.requireView().findViewById<View>(R.id.invoice_tracking_admin_add_edit_recipient_save_button).performClick()
            assertTrue(waitFor { field(R.id.invoice_tracking_admin_add_edit_recipient_child_dni_edit).text.toString() == "D$stamp" })
            field(R.id.invoice_tracking_admin_add_edit_recipient_guardian1_name_edit).text = "Rut"
            field(R.id.invoice_tracking_admin_add_edit_recipient_guardian1_last_name_edit).text = "R$stamp"
            dialog.requireView().findViewById<View>(R.id.invoice_tracking_admin_add_edit_recipient_copy_button).performClick()
            val choose = TestApp.shown<ska.screens.choose_addressable.SkaChooseKidsFragment>(home)
            val grid = choose.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ska_choose_kids_recycler_view)
            fun pick(first: String) {
                val cell = { (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { c -> TestApp.texts(c).any { it.contains(first) } } }
                assertTrue(TestApp.texts(grid).toString(), waitFor { cell() != null })
                cell()!!.performClick()
                choose.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.user_info_save))
            }
            pick("Ines")
            assertTrue(waitFor { TestApp.fragments(home).any { it is admin.admin.invoice_tracking.dialogs.InvoiceTrackingAddEditRecipientInfo && it !== dialog && it.isResumed } })
            dialog = TestApp.shown(home)
            assertEquals("Ines", field(R.id.invoice_tracking_admin_add_edit_recipient_child_name_edit).text.toString())
            save()
            waitFor(2) { false }
            assertTrue(saved().isEmpty())
            dialog.requireView().findViewById<android.widget.CompoundButton>(R.id.invoice_tracking_admin_add_edit_recipient_radio1).isChecked = true
            save()
            assertTrue(waitFor { saved().singleOrNull()?.optJSONObject("kid")?.optString("objectId") == kids[0] })
            val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.invoice_tracking_admin_recipients_recycler_view)
            fun menu(choice: Int) {
                val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> TestApp.texts(r).any { it.contains("R$stamp") } } }
                assertTrue(TestApp.texts(list).toString(), waitFor { row() != null })
                row()!!.findViewById<View>(R.id.invoice_tracking_admin_recipient_menu).performClick()
                val popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
                org.robolectric.Shadows.shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(choice))
            }
            menu(R.id.invoice_edit)
            assertTrue(waitFor { TestApp.fragments(home).any { it is admin.admin.invoice_tracking.dialogs.InvoiceTrackingAddEditRecipientInfo && it !== dialog && it.isResumed } })
            dialog = TestApp.shown(home)
            field(R.id.invoice_tracking_admin_add_edit_recipient_guardian1_name_edit).text = "Ruth"
            save()
            assertTrue(waitFor { saved().single().optJSONObject("vh1")?.optString("firstName") == "Ruth" })
            menu(R.id.invoice_archive)
            assertTrue(waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog })
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(waitFor { saved().single().has("archive_state") })
        } finally {
            saved().forEach { TestApp.backend("DELETE", "classes/it_recipient/" + it.getString("objectId")) }
            kids.forEach { TestApp.backend("DELETE", "classes/kids/$it") }
        }
    }

    /** Lock schedules (schedule switched on by the test): Admin → Schedule → children sets three dynamically locked days, then locks the week after next from the locked weeks (lock_schedule). */
    @Test
    fun schedulesAreLocked() = TestApp.withModule("scheduleModAndroid") {
        val row = { TestApp.query("lock_schedule", JSONObject().put("seed_key", "lock-schedule")).single() }
        val week = java.time.LocalDate.now().plusWeeks(2).let { it.get(java.time.temporal.IsoFields.WEEK_BASED_YEAR) to it.get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openOption(home, SuperUserMenuOption.Schedule, tap = R.id.kid_button)
            val lock = TestApp.shown<admin.admin.schedule.SuperChildLockedScheduleSettingsFragment>(home, 10).requireView()
            val bar = lock.findViewById<android.widget.SeekBar>(R.id.dynamicLockDaysSeekBar)
            assertTrue(waitFor { lock.findViewById<View>(R.id.dynamicLockingLoadingGroup).visibility == View.GONE })
            bar.progress = 58
            org.robolectric.Shadows.shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
            assertTrue(waitFor { row().optInt("dynamic_lock_days") == 3 })
            lock.findViewById<View>(R.id.scheduleLockingButton).performClick()
            val weeks = TestApp.shown<admin.admin.schedule.AdminLockedScheduleFragment>(home)
            val list = weeks.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
            fun tagged(v: View): List<View> = listOf(v).filter { (it.tag as? model.StateWeek)?.let { w -> w.year to w.nr } == week } +
                ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { tagged(g.getChildAt(it)) } } ?: emptyList())
            assertTrue(waitFor { tagged(list).isNotEmpty().also { found -> if (!found) list.scrollBy(0, 100) } })
            tagged(list).first().performClick()
            TestApp.shown<admin.admin.schedule.LockedScheduleUpdateStateDialog>(home).requireView().findViewById<View>(R.id.lockedButton).performClick()
            val toolbar = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar)
            assertTrue(waitFor { toolbar.menu.findItem(R.id.action_save_week)?.isVisible == true })
            toolbar.menu.performIdentifierAction(R.id.action_save_week, 0)
            assertTrue(waitFor { row().optJSONObject("y_" + week.first)?.has(week.second.toString()) == true })
        } finally {
            val undo = JSONObject().put("dynamic_lock_days", 0)
            row().keys().asSequence().filter { it.startsWith("y_") }.forEach { undo.put(it, JSONObject().put("__op", "Delete")) }
            TestApp.backend("PUT", "classes/lock_schedule/" + row().getString("objectId"), undo)
        }
    }

    /** Lock schedules: a week stored with each of its five days closed is written back with those days when the locks are saved. */
    @Test
    fun weekWithEveryDayClosedIsKeptOnSave() {
        val year = org.joda.time.LocalDate.now().weekyear
        val days = JSONObject().apply { (1..5).forEach { put("$it", JSONObject().put("closed", true)) } }
        val locks = model.StateScheduleJsonHandler(JSONObject().put("20", JSONObject().put("week_days", days)), null)
        locks.getFullSpanData(year)
        assertEquals(days.toString(), locks.getUpdatedJSON(year).optJSONObject("20")?.optJSONObject("week_days")?.toString())
    }

    /** Lock schedules: leaving the children's locking at once after letting go of the slider goes back to the schedule settings. */
    @Test
    fun leavingTheChildrensLockingRightAfterTheSliderGoesBack() = TestApp.withModule("scheduleModAndroid") {
        val row = { TestApp.query("lock_schedule", JSONObject().put("seed_key", "lock-schedule")).single() }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openOption(home, SuperUserMenuOption.Schedule, tap = R.id.kid_button)
            val lock = TestApp.shown<admin.admin.schedule.SuperChildLockedScheduleSettingsFragment>(home, 10).requireView()
            val bar = lock.findViewById<android.widget.SeekBar>(R.id.dynamicLockDaysSeekBar)
            assertTrue(waitFor { lock.findViewById<View>(R.id.dynamicLockingLoadingGroup).visibility == View.GONE })
            bar.progress = 58
            org.robolectric.Shadows.shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
            home.onBackPressed()
            waitFor(2) { false }
            assertTrue(admin.AdminJobsTest.top(home) is admin.admin.schedule.SuperScheduleChooserFragment)
        } finally {
            TestApp.backend("PUT", "classes/lock_schedule/" + row().getString("objectId"), JSONObject().put("dynamic_lock_days", 0))
        }
    }

    /** Opening hours (schedule switched on by the test): saving the dialog as it opens keeps the stored hours. */
    @Test
    fun openingHoursAreKeptWhenSavedUnchanged() = TestApp.withModule("scheduleModAndroid") {
        val settings = TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first()
        val hours = { TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first().optJSONObject("preschool_open_times")?.toString() }
        val before = hours()
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            val chooser = openOption(home, SuperUserMenuOption.Schedule).requireView()
            val start = settings.getJSONObject("preschool_open_times").getString("start")
            assertTrue(waitFor { chooser.findViewById<TextView>(R.id.open_time_chosen).text.contains(start) })
            chooser.findViewById<View>(R.id.open_time_button).performClick()
            TestApp.shown<admin.admin.schedule.SuperOpeningHoursDialogFragment>(home).requireView().findViewById<View>(R.id.save_button).performClick()
            waitFor(3) { hours() != before }
            assertEquals(before, hours())
        } finally {
            TestApp.backend("PUT", "classes/school_settings/" + settings.getString("objectId"),
                JSONObject().put("preschool_open_times", settings.getJSONObject("preschool_open_times")))
        }
    }

    /** Opening hours (schedule switched on by the test): a closing time before the opening is refused; 08:00-16:30 is saved. */
    @Test
    fun openingHoursAreSaved() = TestApp.withModule("scheduleModAndroid") {
        val settings = TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first()
        val hours = { TestApp.query("school_settings", JSONObject().put("seed_key", "school-settings")).first().optJSONObject("preschool_open_times")?.toString() }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            openOption(home, SuperUserMenuOption.Schedule, tap = R.id.open_time_button)
            val dialog = TestApp.shown<admin.admin.schedule.SuperOpeningHoursDialogFragment>(home).requireView()
            val picker = dialog.findViewById<android.widget.TimePicker>(R.id.time_picker)
            fun set(card: Int, hour: Int, minute: Int) {
                dialog.findViewById<View>(card).performClick()
                picker.hour = hour
                picker.minute = minute
            }
            val before = hours()
            set(R.id.open_time_card_view, 18, 0)
            set(R.id.close_time_card_view, 8, 0)
            dialog.findViewById<View>(R.id.save_button).performClick()
            waitFor(2) { false }
            assertEquals(before, hours())
            set(R.id.open_time_card_view, 8, 0)
            set(R.id.close_time_card_view, 16, 30)
            dialog.findViewById<View>(R.id.save_button).performClick()
            assertTrue(waitFor { hours()?.let { JSONObject(it).optString("start") == "08:00" && JSONObject(it).optString("end") == "16:30" } == true })
        } finally {
            TestApp.backend("PUT", "classes/school_settings/" + settings.getString("objectId"),
                JSONObject().put("preschool_open_times", settings.getJSONObject("preschool_open_times")))
        }
    }

    /** Staff invoice overview (invoice tracking switched on, an invoice of the test's own): the admin's invoices tile lists it under All and Unpaid, not under Paid; the recipient filter opens and keeps it, a date span of next year leaves it out and this month picked brings it back. */
    @Test
    fun staffOverviewListsTheInvoice() = withInvoice { name ->
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.main_invoice_spain))
        val screen = TestApp.shown<admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment>(home).requireView()
        val tabs = screen.findViewById<TabLayout>(R.id.invoiceStateFilterTabs)
        for ((tab, listed) in listOf(0 to true, 1 to false, 2 to true)) {
            tabs.getTabAt(tab)!!.select()
            assertTrue("tab $tab", waitFor { TestApp.texts(screen).any { it.contains(name) } == listed })
        }
        tabs.getTabAt(0)!!.select()
        // The recipient filter opens with the recipients to pick from.
        screen.findViewById<View>(R.id.filterRecipientButton).performClick()
        val recipients = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingFilterRecipientsDialog>(home).requireView()
        recipients.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(waitFor { TestApp.texts(screen).any { it.contains(name) } })
        // The date filter: February to December of next year leaves out this month's invoice.
        screen.findViewById<View>(R.id.filterDateButton).performClick()
        val span = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingFilterDateSpanDialog>(home).requireView()
        span.findViewById<View>(R.id.from_year_add).performClick()
        span.findViewById<View>(R.id.from_feb).performClick()
        span.findViewById<View>(R.id.to_date_header_layout).performClick()
        span.findViewById<View>(R.id.to_year_add).performClick()
        span.findViewById<View>(R.id.to_dec).performClick()
        span.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(waitFor { TestApp.texts(screen).none { it.contains(name) } })
        // This month picked on both sides: the list follows, the invoice is back and the header names the month.
        val month = java.time.LocalDate.now().monthValue - 1
        screen.findViewById<View>(R.id.filterDateButton).performClick()
        val again = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingFilterDateSpanDialog>(home).requireView()
        again.findViewById<View>(R.id.from_year_subtract).performClick()
        again.findViewById<View>(listOf(R.id.from_jan, R.id.from_feb, R.id.from_mar, R.id.from_apr, R.id.from_may, R.id.from_jun, R.id.from_jul, R.id.from_aug, R.id.from_sep, R.id.from_oct, R.id.from_nov, R.id.from_dec)[month]).performClick()
        again.findViewById<View>(R.id.to_date_header_layout).performClick()
        again.findViewById<View>(R.id.to_year_subtract).performClick()
        again.findViewById<View>(listOf(R.id.to_jan, R.id.to_feb, R.id.to_mar, R.id.to_apr, R.id.to_may, R.id.to_jun, R.id.to_jul, R.id.to_aug, R.id.to_sep, R.id.to_oct, R.id.to_nov, R.id.to_dec)[month]).performClick()
        again.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(waitFor { TestApp.texts(screen).any { it.contains(name) } })
        assertEquals(java.time.YearMonth.now().format(java.time.format.DateTimeFormatter.ofPattern("MMM y")), screen.findViewById<TextView>(R.id.startDateText).text.toString())
        TestApp.screenshot(home, "invoice-overview")
    }

    /** Staff invoice overview: a date span of one December whose last days fall in the next year's first ISO week (e.g. 2025) is one month, so the header names only that month. */
    @Test
    fun decemberSpanIsOneMonth() = TestApp.withModule("itModAndroidTeacher") {
        val now = java.time.Year.now().value
        val year = generateSequence(now - 1) { it - 1 }.first { java.time.LocalDate.of(it, 12, 31).get(java.time.temporal.IsoFields.WEEK_BASED_YEAR) != it }
        val home = TestApp.signIn(TestApp.ADMIN)
        TestApp.tapTile(home, home.getString(R.string.main_invoice_spain))
        val screen = TestApp.shown<admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment>(home).requireView()
        screen.findViewById<View>(R.id.filterDateButton).performClick()
        val span = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingFilterDateSpanDialog>(home).requireView()
        repeat(now - year) { span.findViewById<View>(R.id.from_year_subtract).performClick() }
        span.findViewById<View>(R.id.from_dec).performClick()
        span.findViewById<View>(R.id.to_date_header_layout).performClick()
        repeat(now - year) { span.findViewById<View>(R.id.to_year_subtract).performClick() }
        span.findViewById<View>(R.id.to_dec).performClick()
        span.findViewById<View>(R.id.ok_button).performClick()
        val month = java.time.YearMonth.of(year, 12).format(java.time.format.DateTimeFormatter.ofPattern("MMM y"))
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.startDateText).text.toString() == month })
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.endDateText).visibility)
    }

    /** Register a payment (invoice tracking switched on, an invoice of the test's own): the invoice opened from the overview gets a cash payment of its whole amount, saved on it_invoice. */
    @Test
    fun paymentIsRegistered() = withInvoice { name ->
        val home = TestApp.signIn(TestApp.ADMIN)
        val edit = openInvoice(home, name)
        edit.findViewById<View>(R.id.invoice_tracking_edit_invoice_cash_edit_text).performClick()
        val payment = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingPaymentDialog>(home).requireView()
        assertEquals(home.getString(R.string.invoice_tracking_cash), payment.findViewById<TextView>(R.id.payment_label).text.toString())
        val amount = payment.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.payment_edit).editText!!
        amount.setText("100")
        amount.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        assertTrue(waitFor { edit.findViewById<TextView>(R.id.invoice_tracking_edit_invoice_cash_edit_text).text.toString() == "100.00" })
        edit.findViewById<View>(R.id.save_button).performClick()
        val rows = { TestApp.query("it_invoice", JSONObject().put("invoice_nr", "T" + name.removePrefix("Vera"))).first().optJSONArray("payment_rows")?.toString().orEmpty() }
        assertTrue(waitFor { rows().contains("100") && rows().contains("30") })
    }

    /** Register a payment on an invoice that has no number yet (invoice tracking switched on, an invoice of the test's own without invoice_nr): saved from the overview, it is numbered with the recipient's DNI, the date and time as year, month, day, hour of the day and minute, two digits each, and the payer. */
    @Test
    fun invoiceWithoutNumberIsNumberedOnSave() = withInvoice(invoice = false) { name ->
        val stamp = name.removePrefix("Vera")
        val recipient = TestApp.pointer("it_recipient", TestApp.query("it_recipient", JSONObject().put("kid_surname1", name)).first().getString("objectId"))
        val date = { days: Long -> JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().plus(java.time.Duration.ofDays(days)).toString()) }
        TestApp.schoolRow("it_invoice", JSONObject().put("it_recipient", recipient).put("it_recipient_vh", 1).put("for_date", date(0)).put("due_date", date(10))
            .put("status", 0).put("visibility", 10).put("invoice_rows", org.json.JSONArray().put(JSONObject().put("name", "Lunch").put("price", 50).put("quantity", 2).put("category", 0))))
        val home = TestApp.signIn(TestApp.ADMIN)
        val edit = openInvoice(home, name)
        val minute = java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmm")
        val before = java.time.LocalDateTime.now()
        edit.findViewById<View>(R.id.save_button).performClick()
        val number = { TestApp.query("it_invoice", JSONObject().put("it_recipient", recipient)).first().optString("invoice_nr") }
        assertTrue(waitFor { number().isNotEmpty() })
        val after = java.time.LocalDateTime.now()
        val saved = number()
        assertTrue(saved, listOf(before, after).any { saved == "D$stamp" + it.format(minute) + "1" })
    }

    /** Create invoices (invoice tracking switched on, a recipient of the test's own): saving with no recipient is refused; the recipient is chosen, a due date and a month picked, and its invoice is saved with the recipient's standard article. */
    @Test
    fun invoiceIsCreatedForARecipient() = withInvoice(invoice = false) { name ->
        // Invoice numbers come from the school's billing details: made here when the school has none yet.
        val info = if (TestApp.query("it_school_info", JSONObject().put("school", "sunflower-preschool")).isEmpty())
            TestApp.schoolRow("it_school_info", JSONObject().put("org_number", "B12345678").put("org_name", "Sunflower Preschool")).getString("objectId") else null
        val recipient = TestApp.pointer("it_recipient", TestApp.query("it_recipient", JSONObject().put("kid_surname1", name)).first().getString("objectId"))
        val invoices = { TestApp.query("it_invoice", JSONObject().put("it_recipient", recipient)) }
        try {
            val home = TestApp.signIn(TestApp.ADMIN)
            TestApp.tapTile(home, home.getString(R.string.main_invoice_spain))
            TestApp.shown<admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment>(home).requireView()
                .findViewById<View>(R.id.invoice_tracking_over_view_add_btn_fab).performClick()
            val create = TestApp.shown<admin.admin.invoice_tracking.screens.create_bill.InvoiceTrackingCreateBillFragment>(home)
            val toolbar = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar)
            assertTrue(waitFor { toolbar.menu.findItem(R.id.action_add) != null })
            toolbar.menu.performIdentifierAction(R.id.action_add, 0)
            waitFor(2) { false }
            assertTrue(invoices().isEmpty())
            create.requireView().findViewById<View>(R.id.invoice_tracking_create_bill_recivier_add).performClick()
            TestApp.shown<admin.admin.invoice_tracking.screens.choose_recipient.InvoiceTrackingCreateBillChooseRecipientFragment>(home)
            // The recipient's cell as the screen shows it, looked up on the chooser on screen each time.
            val cell = {
                TestApp.fragments(home).filterIsInstance<admin.admin.invoice_tracking.screens.choose_recipient.InvoiceTrackingCreateBillChooseRecipientFragment>()
                    .lastOrNull { it.isResumed }?.view?.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.invoice_tracking_create_bill_choose_recipient_recycler_view)
                    ?.let { grid -> (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { c -> c.isShown && TestApp.texts(c).any { it.contains(name) } } }
            }
            assertTrue(TestApp.texts(home.window.decorView).toString(), waitFor { cell() != null })
            cell()!!.performClick()
            assertTrue(waitFor { toolbar.menu.findItem(R.id.user_info_save) != null })
            toolbar.menu.performIdentifierAction(R.id.user_info_save, 0)
            assertTrue(waitFor { create.isVisible && TestApp.texts(create.requireView()).any { it.contains("Lunch") } })
            create.requireView().findViewById<View>(R.id.datelay).performClick()
            assertTrue(waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog() is android.app.DatePickerDialog })
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(waitFor { create.requireView().findViewById<TextView>(R.id.invoice_tracking_create_bill_date_title).text.isNotBlank() })
            val jan = create.requireView().findViewById<View>(R.id.invoice_tracking_create_bill_recivier_jan)
            jan.performClick()
            assertTrue(jan.isSelected)
            toolbar.menu.performIdentifierAction(R.id.action_add, 0)
            assertTrue(waitFor { invoices().isNotEmpty() })
            assertTrue(invoices().first().getJSONArray("invoice_rows").toString().contains("Lunch"))
        } finally {
            info?.let { TestApp.backend("DELETE", "classes/it_school_info/$it") }
        }
    }

    /** Choosing recipients (invoice tracking switched on, a recipient of the test's own): a recipient is chosen, the list is then filtered to another department and saved; the create-bill screen still gets every recipient, the chosen one included, for choosing again. */
    @Test
    fun recipientsFilteredByDepartmentAreAllKept() = withInvoice(invoice = false) { name ->
        val home = TestApp.signIn(TestApp.ADMIN)
        val (create, chooser, cell) = chooseRecipient(home, name)
        // "Missing department": the recipient's child is in a department, so the list leaves it out.
        val spinner = chooser.findViewById<android.widget.Spinner>(R.id.invoice_tracking_recipient_dep_spinner)
        assertTrue(waitFor { (spinner.adapter?.count ?: 0) > 2 })
        spinner.setSelection(2)
        assertTrue(waitFor { cell() == null })
        val toolbar = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar)
        assertTrue(waitFor { toolbar.menu.findItem(R.id.user_info_save) != null })
        toolbar.menu.performIdentifierAction(R.id.user_info_save, 0)
        assertTrue(waitFor { create.isVisible })
        val bill = androidx.lifecycle.ViewModelProvider(create)[admin.admin.invoice_tracking.screens.create_bill.InvoiceTrackingCreateBillViewModel::class.java]
        assertTrue(bill.allRecipients.orEmpty().any { it.kidSurname1 == name })
    }

    /** Reports (invoice tracking switched on, an invoice of this month made by the test): the direct-debit CSV of this month, invoices without direct debit included, is named for the month in the file picker, and its worker writes the invoice's row to the file chosen under headings that name its columns. */
    @Test
    fun directDebitReportIsExported() = withInvoice { name ->
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, SuperUserMenuOption.PaymentInvoices, tap = R.id.create_remesas_button)
        val dialog = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingCreateRapportDialog>(home).requireView()
        val month = listOf(R.id.jan, R.id.feb, R.id.mar, R.id.apr, R.id.may, R.id.jun, R.id.jul, R.id.aug, R.id.sep, R.id.oct, R.id.nov, R.id.dec)[java.time.LocalDate.now().monthValue - 1]
        dialog.findViewById<View>(month).performClick()
        dialog.findViewById<android.widget.CompoundButton>(R.id.include_without_directpayment_check).isChecked = true
        dialog.findViewById<View>(R.id.export_CSV_button).performClick()
        val file = java.io.File.createTempFile("direct_debits", ".csv")
        val started = mutableListOf<android.content.Intent>()
        assertTrue(started.toString(), waitFor { org.robolectric.Shadows.shadowOf(home).nextStartedActivityForResult?.let { started += it.intent }
            started.any { it.action == android.content.Intent.ACTION_CREATE_DOCUMENT } })
        val picker = started.first { it.action == android.content.Intent.ACTION_CREATE_DOCUMENT }
        assertEquals("direct_debits_" + java.time.YearMonth.now(), picker.getStringExtra(android.content.Intent.EXTRA_TITLE))
        org.robolectric.Shadows.shadowOf(home).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
        val work = { androidx.work.WorkManager.getInstance(home).getWorkInfosByTag(admin.admin.invoice_tracking.filehandler.ExportInvoiceTrackingRemesaCSVWorker::class.java.name).get() }
        assertTrue(work().toString(), waitFor { work().isNotEmpty() && work().all { it.state.isFinished } })
        // Each heading names what its column holds: the recipient (the guardian), the guardian's ID number, the child.
        val lines = file.readLines()
        val headings = lines.first().split(",")
        val row = lines.first { it.contains(name) }.split(",")
        for ((heading, value) in listOf(R.string.invoice_tracking_recipient to "$name Berg",
                R.string.invoice_tracking_admin_add_edit_recipient_guardian_id_number to "G" + name.removePrefix("Vera"),
                R.string.invoice_tracking_admin_add_edit_recipient_child to "Astrid $name"))
            assertEquals(lines.first(), value, row.getOrNull(headings.indexOf(home.getString(heading))))
        file.delete()
    }

    /** Modelo-233 year report (invoice tracking switched on, an invoice of this month, the school's billing info and a school-fee article made by the test): the current year, chosen at start, names the file in the picker, and its worker writes the recipient's row to the file chosen. */
    @Test
    fun yearReportIsExported() = withInvoice { name ->
        val made = listOf(TestApp.schoolRow("it_school_info", JSONObject().put("org_number", "B$name").put("tax_number", 28)).getString("objectId").let { "it_school_info/$it" },
            TestApp.schoolRow("it_article", JSONObject().put("name", "Fee $name").put("price", 100).put("category", 10).put("order", 1)).getString("objectId").let { "it_article/$it" })
        try { exportYearReport(name) } finally { made.forEach { TestApp.backend("DELETE", "classes/$it") } }
    }

    /** Modelo-233 year selector on a screen of density two (xhdpi): each year is shown at its 16sp text size, not at twice it. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun yearSelectorYearsAreSixteenSp() = TestApp.withModule("itModAndroidTeacher") {
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, SuperUserMenuOption.PaymentInvoices, tap = R.id.create_233_rapport)
        val years = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTracking233YearSelectorDialog>(home).requireView().findViewById<android.view.ViewGroup>(R.id.year_layout)
        assertTrue(waitFor { years.childCount > 0 })
        assertEquals(home.resources.getDimension(R.dimen.invoice_tracking_create_bill_month_label_size), (years.getChildAt(0) as TextView).textSize, 0.01f)
    }

    /** Create invoices (invoice tracking switched on, a recipient of the test's own whose standard article has no price): the chosen recipient's article opens its percentage dialog, the missing price shown as 0 €. */
    @Test
    fun percentageOfAnArticleWithoutPriceOpens() = withInvoice(invoice = false) { name ->
        val article = TestApp.query("it_recipient", JSONObject().put("kid_surname1", name)).first().getJSONArray("standard_articles").getJSONObject(0).getString("objectId")
        TestApp.backend("PUT", "classes/it_article/$article", JSONObject().put("price", JSONObject().put("__op", "Delete")))
        val home = TestApp.signIn(TestApp.ADMIN)
        val create = chooseRecipient(home, name).first
        val toolbar = home.findViewById<androidx.appcompat.widget.Toolbar>(androidx.appcompat.R.id.action_bar)
        assertTrue(waitFor { toolbar.menu.findItem(R.id.user_info_save) != null })
        toolbar.menu.performIdentifierAction(R.id.user_info_save, 0)
        assertTrue(waitFor { create.isVisible && TestApp.texts(create.requireView()).any { it.contains("Lunch") } })
        create.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.invoice_tacking_create_bill_recipient_articles_item_percentage).editText!!.performClick()
        val dialog = TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTrackingPercentageDialog>(home).requireView()
        assertEquals(home.getString(R.string.currency_euro_sign, "0"), dialog.findViewById<TextView>(R.id.price_label).text.toString())
    }

    /** Opens create invoices from the invoice overview, then its recipient chooser, and taps the recipient [name]; gives the create-bill screen, the chooser's view and a finder of the recipient's cell. */
    private fun chooseRecipient(home: se.weltalor.android.tyra.FirstPageActivity, name: String): Triple<admin.admin.invoice_tracking.screens.create_bill.InvoiceTrackingCreateBillFragment, View, () -> View?> {
        TestApp.tapTile(home, home.getString(R.string.main_invoice_spain))
        TestApp.shown<admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment>(home).requireView()
            .findViewById<View>(R.id.invoice_tracking_over_view_add_btn_fab).performClick()
        val create = TestApp.shown<admin.admin.invoice_tracking.screens.create_bill.InvoiceTrackingCreateBillFragment>(home)
        create.requireView().findViewById<View>(R.id.invoice_tracking_create_bill_recivier_add).performClick()
        val chooser = TestApp.shown<admin.admin.invoice_tracking.screens.choose_recipient.InvoiceTrackingCreateBillChooseRecipientFragment>(home).requireView()
        val grid = chooser.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.invoice_tracking_create_bill_choose_recipient_recycler_view)
        val cell = { (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { c -> c.isShown && TestApp.texts(c).any { it.contains(name) } } }
        assertTrue(waitFor { cell() != null })
        cell()!!.performClick()
        return Triple(create, chooser, cell)
    }

    /** Opens the invoice of the recipient [name] from the invoice overview; gives the edit dialog's view. */
    private fun openInvoice(home: se.weltalor.android.tyra.FirstPageActivity, name: String): View {
        TestApp.tapTile(home, home.getString(R.string.main_invoice_spain))
        val list = TestApp.shown<admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment>(home).requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.invoice_tracking_over_view_recycler_view)
        val card = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { r -> TestApp.texts(r).any { it.contains(name) } } }
        assertTrue(waitFor { card() != null })
        card()!!.findViewById<View>(R.id.invoice_tracking_over_view_item_card_view).performClick()
        return TestApp.shown<admin.admin.invoice_tracking.dialogs.edit_invoice.InvoiceTrackingEditInvoiceDialog>(home).requireView()
    }

    private fun exportYearReport(name: String) {
        val home = TestApp.signIn(TestApp.ADMIN)
        openOption(home, SuperUserMenuOption.PaymentInvoices, tap = R.id.create_233_rapport)
        TestApp.shown<admin.admin.invoice_tracking.dialogs.InvoiceTracking233YearSelectorDialog>(home).requireView().findViewById<View>(R.id.save_button).performClick()
        val file = java.io.File.createTempFile("modelo233", ".csv")
        val started = mutableListOf<android.content.Intent>()
        assertTrue(started.toString(), waitFor { org.robolectric.Shadows.shadowOf(home).nextStartedActivityForResult?.let { started += it.intent }
            started.any { it.action == android.content.Intent.ACTION_CREATE_DOCUMENT } })
        val picker = started.first { it.action == android.content.Intent.ACTION_CREATE_DOCUMENT }
        assertEquals("modelo233_" + java.time.Year.now() + ".csv", picker.getStringExtra(android.content.Intent.EXTRA_TITLE))
        org.robolectric.Shadows.shadowOf(home).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
        val work = { androidx.work.WorkManager.getInstance(home).getWorkInfosByTag(admin.admin.invoice_tracking.filehandler.year_rapport.CSVYearReportWorker::class.java.name).get() }
        assertTrue(work().toString(), waitFor { work().isNotEmpty() && work().all { it.state.isFinished } })
        assertTrue(work().toString() + file.readText(), file.readText().lines().any { it.contains(name) && it.contains("233") })
        file.delete()
    }

    /** Guardian's invoices (invoice tracking switched on, an invoice of the guardian's child shared with guardians): the invoices tile shows it. */
    @Test
    fun guardianSeesTheChildsInvoice() = withInvoice { name ->
        val home = TestApp.signIn(TestApp.GUARDIAN)
        TestApp.tapTile(home, home.getString(R.string.main_invoice_spain))
        val screen = TestApp.shown<admin.admin.invoice_tracking.screens.parent.InvoiceTrackingParentFragment>(home).requireView()
        assertTrue(TestApp.texts(screen).toString(), waitFor { TestApp.texts(screen).any { it.contains(name) } })
    }

    /** A recipient of the seed guardian's child (its standard article "Lunch" at 50) and, with [invoice], its unpaid invoice shared with guardians; all made here and deleted afterwards. [block] gets the recipient's name. */
    private fun withInvoice(invoice: Boolean = true, block: (String) -> Unit) = TestApp.withModule("itModAndroidTeacher", "itModAndroidParent") {
        val stamp = System.currentTimeMillis()
        val name = "Vera$stamp"
        val kid = TestApp.query("kids", JSONObject().put("seed_key", "kid-1")).first().getString("objectId")
        val date = { days: Long -> JSONObject().put("__type", "Date").put("iso", java.time.Instant.now().plus(java.time.Duration.ofDays(days)).toString()) }
        val article = TestApp.schoolRow("it_article", JSONObject().put("name", "Lunch").put("price", 50).put("order", 0)).getString("objectId")
        val recipient = TestApp.schoolRow("it_recipient", JSONObject().put("kid", TestApp.pointer("kids", kid)).put("DNI", "D$stamp")
            .put("kid_firstName", "Astrid").put("kid_surname1", name).put("recipient_setting", 1).put("vh1", JSONObject().put("firstName", name).put("surname1", "Berg").put("dni", "G$stamp"))
            .put("standard_articles", org.json.JSONArray().put(TestApp.pointer("it_article", article)))).getString("objectId")
        if (invoice) TestApp.schoolRow("it_invoice", JSONObject().put("it_recipient", TestApp.pointer("it_recipient", recipient))
            .put("it_recipient_vh", 1).put("T_kid_id", kid).put("invoice_nr", "T$stamp").put("for_date", date(0)).put("due_date", date(10))
            .put("status", 0).put("visibility", 20)
            .put("invoice_rows", org.json.JSONArray().put(JSONObject().put("name", "Lunch").put("price", 50).put("quantity", 2).put("category", 0))))
        try { block(name) } finally {
            TestApp.query("it_invoice", JSONObject().put("it_recipient", TestApp.pointer("it_recipient", recipient))).forEach { TestApp.backend("DELETE", "classes/it_invoice/" + it.getString("objectId")) }
            TestApp.backend("DELETE", "classes/it_recipient/$recipient")
            TestApp.backend("DELETE", "classes/it_article/$article")
        }
    }
}
