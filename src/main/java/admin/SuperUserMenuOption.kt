/*
 * Lists the entries of a superuser admin menu, each pairing title, icon and colour resources with
 * a visibility test on the school and role and a permission test on the role. The companion object
 * walks a fixed display order and keeps each entry whose visibility test passes. Callers therefore
 * get a list that is already filtered and ordered for one school and role.
 */
package admin

import admin.admin.invoice.Module
import enums.Territory
import model.SchoolSubClass
import model.UserRole
import se.weltalor.android.tyra.R

/**
 * Entries that omit isVisible are shown for every school and role, and entries that omit
 * blockedPermission give false for every role. Every entry declared here that sets isVisible reads
 * only the school and ignores the role.
 */
enum class SuperUserMenuOption(
    val titleRes: Int,
    val iconRes: Int,
    val colorRes: Int,
    val isVisible: (school: SchoolSubClass, role: UserRole) -> Boolean = { _, _ -> true },
    val blockedPermission: (UserRole) -> Boolean = { false }
) {
    // CreateSchoolAccount and ManageSchoolAccount exclude each other through the "multi_user"
    // check. A non-IDP school without it sees only Create, one with it sees only Manage, and an
    // IDP school sees neither. PaymentInvoices and SuperInvoiceModules give blockedPermission true
    // for roleType below 550, so 500 gives true and 550 gives false.
    ManageUsers(
        titleRes = R.string.admin_invite_read,
        iconRes = R.drawable.ic_user_plus_solid,
        colorRes = R.color.manage_user_icon
    ),
    CreateSchoolAccount(
        titleRes = R.string.admin_school_account_create_header,
        iconRes = R.drawable.ic_users_solid,
        colorRes = R.color.school_account_icon,
        isVisible = { school, _ -> (!school.has("multi_user") && !school.isIDPSchool) }
    ),
    ManageSchoolAccount(
        titleRes = R.string.admin_school_account_edit_header,
        iconRes = R.drawable.ic_users_solid,
        colorRes = R.color.school_account_icon,
        isVisible = { school, _ -> (school.has("multi_user") && !school.isIDPSchool) }
    ),
    Classrooms(
        titleRes = R.string.admin_deps,
        iconRes = R.drawable.ic_th_large_solid,
        colorRes = R.color.department_icon
    ),
    Contacts(
        titleRes = R.string.admin_contacts,
        iconRes = R.drawable.ic_address_book_solid,
        colorRes = R.color.contacts_icon
    ),
    Children(
        titleRes = R.string.tyra_kids,
        iconRes = R.drawable.ic_child_solid,
        colorRes = R.color.children_icon
    ),
    Schedule(
        titleRes = R.string.admin_attendance_schedule,
        iconRes = R.drawable.ic_clock_solid,
        colorRes = R.color.department_icon,
        isVisible = { school, _ -> school.isModuleActive(Module.Schedule) }
    ),
    BlogAndPort(
        titleRes = R.string.admin_blogg_port,
        iconRes = R.drawable.ic_file_alt_solid,
        colorRes = R.color.blogg_admin_icon,
    ),
    Document(
        titleRes = R.string.tyra_doc_module,
        iconRes = R.drawable.ic_folder_solid,
        colorRes = R.color.ux_documents_main,
        isVisible = { school, _ -> (school.docsMod) }
    ),
    Statistics(
        titleRes = R.string.tyra_statistics,
        iconRes = R.drawable.chart_pie_solid,
        colorRes = R.color.ux_statistics_main,
        isVisible = { school, _ -> school.isModuleActive(Module.Statistic) }
    ),
    PaymentInvoices(
        titleRes = R.string.main_invoice_spain,
        iconRes = R.drawable.ic_file_invoice_dollar_solid,
        colorRes = R.color.invoice_track_icon,
        isVisible = { school, _ -> school.itModTeacher },
        blockedPermission = { it.roleType < 550 }
    ),
    SuperInvoiceModules(
        titleRes = R.string.main_module_services,
        iconRes = R.drawable.ic_receipt_solid,
        colorRes = R.color.md_blue_300,
        isVisible = { school, _ -> school.territoryEnum != Territory.SPAIN },
        blockedPermission = { it.roleType < 550 }
    ),
    Absence(
        titleRes = R.string.tyra_absence,
        iconRes = R.drawable.absence_icon,
        colorRes = R.color.ux_absence_main,
    ),
    Events(
        titleRes = R.string.event_title,
        iconRes = R.drawable.newspaper_solid_blue,
        colorRes = R.color.ux_events_main,
        isVisible = { school, _ -> school.isModuleActive(Module.Event3) }
    );

    companion object {

        /**
         * This order differs from the declaration order, since Absence and Events come right after
         * Schedule. Display order therefore comes from this list, not from ordinal, and an entry
         * left out of it is never returned.
         */
        private val orderedList = listOf(
            ManageUsers,
            CreateSchoolAccount,
            ManageSchoolAccount,
            Classrooms,
            Contacts,
            Children,
            Schedule,
            Absence,
            Events,
            BlogAndPort,
            Document,
            Statistics,
            PaymentInvoices,
            SuperInvoiceModules
        )

        /**
         * Visibility is the only filter applied, and blockedPermission is not checked here. For
         * example, an IDP school in Spain without itModTeacher, docsMod or the Schedule, Event3
         * and Statistic modules gets ManageUsers, Classrooms, Contacts, Children, Absence,
         * BlogAndPort.
         */
        fun getSuperUserMenuOptions(school: SchoolSubClass, userRole: UserRole): List<SuperUserMenuOption> {
            val result = mutableListOf<SuperUserMenuOption>()

            // Iterating orderedList keeps its order in the result. The list holds no duplicates,
            // so each entry appears at most once.
            orderedList.forEach { menuOption ->
                if (menuOption.isVisible(school, userRole)) {
                    result += menuOption
                }
            }
            return result
        }
    }
}
