/*
 * Holds a school's on/off state for the documents, statistics and schedule modules plus its
 * territory, and travels between Android components as a Parcelable. The secondary constructor
 * reads these values from a SchoolSubClass, and isModuleVisible is derived from territory rather
 * than passed in.
 */
package admin.admin.manage_users.model

import admin.admin.invoice.Module.Documents
import admin.admin.invoice.Module.Schedule
import admin.admin.invoice.Module.Statistic

import android.os.Parcelable

import enums.Territory
import enums.Territory.NORWAY
import enums.Territory.SWEDEN

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import model.SchoolSubClass

@Parcelize
data class ManageUserSchoolSettings(
    val isDocumentActive: Boolean = false,
    val isStatisticsActive: Boolean = false,
    val isScheduleActive: Boolean = false,
    val territory: Territory = Territory.NONE
) : Parcelable {
    /**
     * Left out of the parcel, but the initializer reruns on every construction, so an unparcelled
     * copy recomputes it: true only for SWEDEN or NORWAY.
     */
    @IgnoredOnParcel
    val isModuleVisible: Boolean = territory in setOf(SWEDEN, NORWAY)

    constructor(school: SchoolSubClass) : this(
        school.isModuleActive(Documents),
        school.isModuleActive(Statistic),
        school.isModuleActive(Schedule),
        school.territoryEnum,
    )
}
