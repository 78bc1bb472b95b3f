/*
 * Describes the school modules that can appear on an invoice. Each entry has an invoice key, an
 * optional separate module key, the platform configurations it applies to, display resource ids
 * and several flags. Optional lambdas add behaviour: some activation callbacks call remove on the
 * school with a module-specific free-until key, and a private predicate decides whether a given
 * school can see the module. The companion filters a fixed display order through each entry's
 * predicate to give a list for one school.
 */
package admin.admin.invoice

import enums.Territory
import model.SchoolSubClass
import se.weltalor.android.tyra.R

/**
 * modBase defaults to invoiceBase and differs only for Documents (docs), LostAndFound
 * (lostAndFound) and Food (food). configs defaults to AndroidBase plus IosBase. No entry sets
 * deactivationAction. isAvailable is private, so outside code reaches it only through
 * getOrderedModuleList, and its default admits every school.
 */
enum class Module(
    val invoiceBase: String,
    val modBase: String = invoiceBase,
    val configs: Set<SchoolModuleConfig> = setOf(SchoolModuleConfig.AndroidBase, SchoolModuleConfig.IosBase),
    override val iconRes: Int,
    override val titleRes: Int,
    override val descriptionRes: Int,
    val isBase: Boolean = false,
    val isFree: Boolean = false,
    val isService: Boolean = false,
    val activationAction: ((SchoolSubClass) -> Unit)? = null,
    val deactivationAction: ((SchoolSubClass) -> Unit)? = null,
    private val isAvailable: (SchoolSubClass) -> Boolean = { true }
) : ModuleDescription {

    // Base is the only entry with isBase true. StaffChecking and Event3 are the only services, and
    // those two plus Statistic are the only entries marked free.
    Base(
        invoiceBase = "base",
        iconRes = R.drawable.hand_png,
        titleRes = R.string.main_base_modules,
        descriptionRes = R.string.admin_invoice_all_access_content,
        isBase = true
    ),
    Schedule(
        invoiceBase = "schedule",
        configs = setOf(SchoolModuleConfig.IosBase, SchoolModuleConfig.AndroidBase, SchoolModuleConfig.AndroidTeacher),
        iconRes = R.drawable.icon_ux_schedule_square_rounded,
        titleRes = R.string.main_schedule,
        descriptionRes = R.string.admin_invoice_schedule_content
    ),
    Statistic(
        invoiceBase = "stat",
        iconRes = R.drawable.icon_ux_statistics_square_rounded,
        titleRes = R.string.tyra_statistics,
        descriptionRes = R.string.admin_invoice_statistics_content,
        isFree = true,
        isAvailable = { it.territoryEnum == Territory.SWEDEN }
    ),
    SKA(
        invoiceBase = "ska",
        configs = setOf(
            SchoolModuleConfig.AndroidTeacher,
            SchoolModuleConfig.AndroidParent,
            SchoolModuleConfig.IosTeacher,
            SchoolModuleConfig.IosParent
        ),
        iconRes = R.drawable.icon_ux_documentation_square_rounded,
        titleRes = R.string.tyra_ska_module,
        descriptionRes = R.string.admin_invoice_ska_content,
        activationAction = { it.remove("ska_free_until") }
    ),
    Documents(
        invoiceBase = "documents",
        modBase = "docs",
        iconRes = R.drawable.icon_ux_documents_square_rounded,
        titleRes = R.string.tyra_doc_module,
        descriptionRes = R.string.admin_invoice_document_content,
        activationAction = { it.remove("document_free_until") }
    ),
    Activities(
        invoiceBase = "obs",
        configs = setOf(
            SchoolModuleConfig.AndroidTeacher,
            SchoolModuleConfig.AndroidParent,
            SchoolModuleConfig.IosTeacher,
            SchoolModuleConfig.IosParent
        ),

        iconRes = R.drawable.icon_ux_activities_square_rounded,
        titleRes = R.string.tyra_obs_module,
        descriptionRes = R.string.admin_invoice_obs_content,
        activationAction = { it.remove("obs_free_until") }
    ),
    Groups(
        invoiceBase = "groups",
        iconRes = R.drawable.icon_ux_groups_square_rounded,
        titleRes = R.string.main_my_groups,
        descriptionRes = R.string.admin_invoice_groups_content
    ),
    LostAndFound(
        invoiceBase = "lostandfound",
        modBase = "lostAndFound",
        configs = setOf(
            SchoolModuleConfig.AndroidTeacher,
            SchoolModuleConfig.AndroidParent,
            SchoolModuleConfig.IosTeacher,
            SchoolModuleConfig.IosParent
        ),
        iconRes = R.drawable.icon_ux_lnf_square_rounded,
        titleRes = R.string.tyra_lost_and_found_module,
        descriptionRes = R.string.admin_invoice_lnf_content,
        activationAction = { it.remove("lost_free_until") }
    ),
    Food(
        invoiceBase = "foodlist",
        modBase = "food",
        iconRes = R.drawable.icon_ux_lunch_square_rounded,
        titleRes = R.string.main_food,
        descriptionRes = R.string.admin_invoice_food_content,
        isAvailable = { it.territoryEnum == Territory.SWEDEN }
    ),
    StaffChecking(
        invoiceBase = "staffChecking",
        iconRes = R.drawable.icon_ux_staffchecking_square_rounded,
        titleRes = R.string.tyra_staff_checking_module,
        descriptionRes = R.string.admin_invoice_staff_checking_content,
        isService = true,
        isFree = true
    ),
    Event3(
        invoiceBase = "event3",
        iconRes = R.drawable.icon_ux_events_square_rounded,
        titleRes = R.string.event_title,
        descriptionRes = R.string.description,
        isService = true,
        isFree = true
    );

    companion object {

        /**
         * The display order differs from the declaration order, because SKA comes before Schedule.
         * It also leaves out Event3, so getOrderedModuleList never returns that entry.
         */
        private val orderedList = listOf(
            Base,
            SKA,
            Schedule,
            Statistic,
            Documents,
            Activities,
            Groups,
            LostAndFound,
            Food,
            StaffChecking
        )

        /**
         * The filter keeps orderedList's order. For a school whose territoryEnum is not SWEDEN,
         * Statistic and Food drop out, which leaves eight modules, from Base to StaffChecking.
         */
        fun getOrderedModuleList(school: SchoolSubClass): List<Module> {
            return orderedList.filter { it.isAvailable(school) }
        }

    }
}
