/*
 * Maps the three planning and reflection document kinds to their drawable, colour and string
 * resource IDs. A kind can be given as a document subclass, a SkaType or a SkaRelationType.
 * Helpers keyed on a document fall back to a generic resource or null for any other
 * SkaDocumentInterface implementation. Helpers keyed on SkaType have no fallback, so each kind
 * must be mapped. Label helpers ask TerritoryValidator for the current territory on every call,
 * and Norway and Spain get their own wording.
 */
package ska.model

import android.content.Context
import custom.TerritoryValidator
import enums.Territory
import model.BlogDoc
import model.SkaCards
import model.SkaOperationsPlanning
import model.SkaProjectPlanning
import model.SkaReflections
import se.weltalor.android.tyra.R

/**
 * Uses the same icons as SkaType.getSkaIcon for the three kinds, so a change in one should be
 * mirrored in the other; any other document type gets the generic file icon.
 */
fun SkaDocumentInterface.getSkaIcon() : Int =
    when(this) {
        is SkaOperationsPlanning -> R.drawable.ic_file_dutone_orange
        is SkaProjectPlanning -> R.drawable.ic_file_duotone_green
        is SkaReflections -> R.drawable.ic_file_duotone_blue
        else -> R.drawable.ic_file_alt_solid
    }

/**
 * Any other document type falls back to newPrimary rather than a kind colour.
 */
fun SkaDocumentInterface.getSkaTint() : Int =
    when(this) {
        is SkaOperationsPlanning -> R.color.ska_operations
        is SkaProjectPlanning -> R.color.ska_project
        is SkaReflections -> R.color.ska_reflections
        else -> R.color.newPrimary
    }

/**
 * This when has no else branch, so adding a SkaType constant stops compilation here and in the
 * sibling SkaType helpers until the new constant is mapped.
 */
fun SkaType.getSkaIcon() : Int =
    when(this) {
        SkaType.OperationsPlanning -> R.drawable.ic_file_dutone_orange
        SkaType.ProjectPlanning -> R.drawable.ic_file_duotone_green
        SkaType.Reflections -> R.drawable.ic_file_duotone_blue
    }

fun SkaType.getSkaAddIcon() : Int =
    when(this) {
        SkaType.OperationsPlanning -> R.drawable.ic_ska_add_operations
        SkaType.ProjectPlanning -> R.drawable.ic_ska_add_project_plan
        SkaType.Reflections -> R.drawable.ic_ska_add_reflection
    }

fun SkaType.getSkaTint() : Int =
    when(this) {
        SkaType.OperationsPlanning -> R.color.ska_operations
        SkaType.ProjectPlanning -> R.color.ska_project
        SkaType.Reflections -> R.color.ska_reflections
    }

/**
 * The result is a drawable selector resource ID, not a colour ID, so it belongs where a drawable
 * is expected.
 */
fun SkaType.getSkaTransSelectorColor() : Int =
    when(this) {
        SkaType.OperationsPlanning -> R.drawable.ska_operations_toned_selector
        SkaType.ProjectPlanning -> R.drawable.ska_project_plan_toned_selector
        SkaType.Reflections -> R.drawable.ska_reflections_toned_selector
    }

/**
 * Also returns a drawable ID, the bordered background for a selected filter of this kind.
 */
fun SkaType.getSkaFilterBgColor() : Int =
    when(this) {
        SkaType.OperationsPlanning -> R.drawable.ska_operations_selected_filter_border
        SkaType.ProjectPlanning -> R.drawable.ska_project_selected_filter_border
        SkaType.Reflections -> R.drawable.ska_reflections_selected_filter_border
    }

fun SkaType.getSkaTintToned() : Int =
    when(this) {
        SkaType.OperationsPlanning -> R.color.ska_operations_toned
        SkaType.ProjectPlanning -> R.color.ska_project_toned
        SkaType.Reflections -> R.color.ska_reflections_toned
    }

/**
 * Other document types get plain white.
 */
fun SkaDocumentInterface.getSkaTransColor() : Int =
    when(this) {
        is SkaOperationsPlanning -> R.color.ska_operations_trans
        is SkaProjectPlanning -> R.color.ska_project_trans
        is SkaReflections -> R.color.ska_reflections_trans
        else -> R.color.white
    }

fun SkaDocumentInterface.getSkaDetailIcon() : Int =
    when (this) {
        is SkaOperationsPlanning -> R.drawable.ic_file_search_duotone_orange
        is SkaProjectPlanning -> R.drawable.ic_file_search_duotone_green
        is SkaReflections -> R.drawable.ic_file_search_duotone_blue
        else -> R.drawable.ic_file_search_duotone
    }

fun SkaDocumentInterface.getSkaRelationSelectorBgColor() : Int =
    when (this) {
        is SkaOperationsPlanning -> R.drawable.ska_choose_relation_border_selector_operations
        is SkaProjectPlanning -> R.drawable.ska_choose_relation_border_selector_project_plan
        is SkaReflections -> R.drawable.ska_choose_relation_border_selector_reflection
        else -> R.drawable.ska_choose_relation_border_selector
    }

/**
 * Only yields OperationsPlanning, ProjectPlanning or Reflection, never Blog or Portfolio; null for
 * any other document type.
 */
fun SkaDocumentInterface.getSkaRelationType() : SkaRelationType? =
    when (this) {
        is SkaOperationsPlanning -> SkaRelationType.OperationsPlanning
        is SkaProjectPlanning -> SkaRelationType.ProjectPlanning
        is SkaReflections -> SkaRelationType.Reflection
        else -> null
    }

/**
 * Converts a document to its SkaType so the SkaType-keyed helpers can be used; returns null for
 * any other document type, which those helpers cannot accept.
 */
fun SkaDocumentInterface.getSkaType(): SkaType? =
    when (this) {
        is SkaOperationsPlanning -> SkaType.OperationsPlanning
        is SkaProjectPlanning -> SkaType.ProjectPlanning
        is SkaReflections -> SkaType.Reflections
        else -> null
    }

/**
 * For the three kinds, checked gives the kind colour and unchecked gives default_color_less; any
 * other document type gets grey whether checked or not.
 */
fun SkaDocumentInterface.getSkaCheckBoxColorState(checked : Boolean) : Int =
    when (this) {
        is SkaOperationsPlanning -> if (checked) R.color.ska_operations else R.color.default_color_less
        is SkaProjectPlanning -> if (checked) R.color.ska_project else R.color.default_color_less
        is SkaReflections -> if (checked) R.color.ska_reflections else R.color.default_color_less
        else -> R.color.grey
    }

/**
 * The typed argument takes priority, and the integer is read only when skaRelationType is null.
 * For example, relationType = SkaRelationType.Blog.value gives the megaphone icon, and passing
 * neither argument gives the generic file icon.
 */
fun getSkaRelationIcon(skaRelationType : SkaRelationType? = null, relationType : Int? = null) : Int =
    if (skaRelationType != null) {
        when (skaRelationType) {
            SkaRelationType.OperationsPlanning -> R.drawable.ic_file_dutone_orange
            SkaRelationType.ProjectPlanning -> R.drawable.ic_file_duotone_green
            SkaRelationType.Reflection -> R.drawable.ic_file_duotone_blue
            SkaRelationType.Blog -> R.drawable.ic_megaphone_duotone
            SkaRelationType.Portfolio -> R.drawable.ic_file_user_duotone
        }
    } else {
        // A null or unrecognised integer matches no value here and falls to the generic icon.
        when (relationType) {
            SkaRelationType.OperationsPlanning.value -> R.drawable.ic_file_dutone_orange
            SkaRelationType.ProjectPlanning.value -> R.drawable.ic_file_duotone_green
            SkaRelationType.Reflection.value -> R.drawable.ic_file_duotone_blue
            SkaRelationType.Blog.value -> R.drawable.ic_megaphone_duotone
            SkaRelationType.Portfolio.value -> R.drawable.ic_file_user_duotone
            else -> R.drawable.ic_file_alt_solid
        }
    }

/**
 * Only the three document kinds have copy icons; Blog, Portfolio and null get the generic file
 * icon.
 */
fun getSkaCopyIcon(skaRelationType : SkaRelationType?) = when(skaRelationType) {
    SkaRelationType.OperationsPlanning -> R.drawable.ic_copy_operations_duotone
    SkaRelationType.ProjectPlanning -> R.drawable.ic_copy_project_duotone
    SkaRelationType.Reflection -> R.drawable.ic_copy_reflection_duotone
    else -> R.drawable.ic_file_alt_solid
}

/**
 * Blog, Portfolio and null all fall back to black.
 */
fun getSkaTintColor(skaRelationType : SkaRelationType?) = when(skaRelationType) {
    SkaRelationType.OperationsPlanning -> R.color.ska_operations
    SkaRelationType.ProjectPlanning -> R.color.ska_project
    SkaRelationType.Reflection -> R.color.ska_reflections
    else -> R.color.black
}

/**
 * With a null receiver, every case returns an empty string. The three document kinds go through
 * getTerritoryName, so their labels follow the territory, while Blog and Portfolio use fixed
 * module strings.
 */
fun Context?.getSkaRelationName(skaRelationType : SkaRelationType?) : String =
    when(skaRelationType) {
        SkaRelationType.OperationsPlanning -> this?.getTerritoryName(SkaType.OperationsPlanning) ?: ""
        SkaRelationType.ProjectPlanning -> this?.getTerritoryName(SkaType.ProjectPlanning) ?: ""
        SkaRelationType.Reflection -> this?.getTerritoryName(SkaType.Reflections) ?: ""
        SkaRelationType.Blog -> this?.getString(R.string.tyra_blogg_module) ?: ""
        SkaRelationType.Portfolio -> this?.getString(R.string.tyra_port_module) ?: ""
        else -> ""
    }

/**
 * Each branch builds a new TerritoryValidator and reads the territory again, so a territory change
 * shows on the next call. NORWAY and SPAIN have their own strings, and any other territory uses
 * the default wording.
 */
fun Context.getTerritoryName(skaType: SkaType): String =
    when (skaType) {
        SkaType.OperationsPlanning -> {
            when(TerritoryValidator().getTerritory(this)) {
                Territory.NORWAY -> getString(R.string.ska_operations_planning_norway)
                Territory.SPAIN -> getString(R.string.ska_operations_planning_spain)
                else -> getString(R.string.ska_operations_planning)
            }
        }
        SkaType.ProjectPlanning -> {
            when(TerritoryValidator().getTerritory(this)) {
                Territory.NORWAY -> getString(R.string.ska_project_planning_norway)
                Territory.SPAIN -> getString(R.string.ska_project_planning_spain)
                else -> getString(R.string.ska_project_planning)
            }
        }
        SkaType.Reflections -> {
            when(TerritoryValidator().getTerritory(this)) {
                Territory.NORWAY -> getString(R.string.ska_reflections_norway)
                Territory.SPAIN -> getString(R.string.ska_reflections_spain)
                else -> getString(R.string.ska_reflections)
            }
        }
    }

/**
 * Uses the same territory choice as getTerritoryName but returns the unresolved string resource ID
 * instead of text.
 */
fun Context.getTerritoryNameWithCount(skaType: SkaType): Int =
    when (skaType) {
        SkaType.OperationsPlanning -> {
            when(TerritoryValidator().getTerritory(this)) {
                Territory.NORWAY -> R.string.ska_all_relations_operations_count_norway
                Territory.SPAIN -> R.string.ska_all_relations_operations_count_spain
                else -> R.string.ska_all_relations_operations_count
            }
        }
        SkaType.ProjectPlanning -> {
            when(TerritoryValidator().getTerritory(this)) {
                Territory.NORWAY -> R.string.ska_all_relations_project_count_norway
                Territory.SPAIN -> R.string.ska_all_relations_project_count_spain
                else -> R.string.ska_all_relations_project_count
            }
        }
        SkaType.Reflections -> {
            when(TerritoryValidator().getTerritory(this)) {
                Territory.NORWAY -> R.string.ska_all_relations_reflection_count_norway
                Territory.SPAIN -> R.string.ska_all_relations_reflection_count_spain
                else -> R.string.ska_all_relations_reflection_count
            }
        }
    }

/**
 * Loads the string array resource for the kind on each call; the options come entirely from that
 * resource.
 */
fun Context.getSkaRelationOptions(skaType: SkaType): Array<String> =
    resources.getStringArray(
        when(skaType) {
            SkaType.OperationsPlanning -> R.array.ska_relation_operations_planning
            SkaType.ProjectPlanning -> R.array.ska_relation_projects_planning
            SkaType.Reflections -> R.array.ska_relation_reflections
        }
    )

/**
 * True only when cardType equals one of the four relation card codes; any other code, including
 * unknown ones, gives false.
 */
fun SkaCards.isRelationCard() : Boolean =
    cardType == SkaCardsType.RelationOperationPlans.value ||
            cardType == SkaCardsType.RelationProjectPlans.value ||
            cardType == SkaCardsType.RelationReflections.value ||
            cardType == SkaCardsType.RelationBlogDocs.value

/**
 * Returns a string resource ID chosen by count: 0 gives the "none" string, 1 the singular and
 * anything else the plural. A Tag with count 3 gives tyra_tags_count, and a negative count also
 * gives the plural. Because count defaults to 0, leaving it out gives the "none" string.
 */
fun BlogDoc.getContentText(type: SkaBlogDocContentType, count: Int = 0, isTablet: Boolean) =
    when(type) {
        SkaBlogDocContentType.Image -> when (count) {
            0 -> R.string.tyra_no_images
            1 -> R.string.tyra_image_count
            else -> R.string.tyra_images_count
        }
        SkaBlogDocContentType.Curriculum -> when (count) {
            0 -> R.string.tyra_no_curriculum_goals
            1 -> R.string.tyra_curriculum_goal_count
            else -> R.string.tyra_curriculum_goals_count
        }
        SkaBlogDocContentType.Tag -> when (count) {
            0 -> R.string.tyra_no_tags
            1 -> R.string.tyra_tag_count
            else -> R.string.tyra_tags_count
        }
    }
