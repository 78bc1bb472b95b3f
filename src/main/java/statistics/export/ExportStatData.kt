package statistics.export

import android.net.Uri

import custom.filehandler.interfaces.UriDataHandler

import java.time.LocalDate

import kotlin.ranges.ClosedRange

import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass

data class ExportStatData(override val uri: Uri,
                          val school: SchoolSubClass,
                          val interval: ClosedRange<LocalDate>,
                          val kid: KidSubClassKotlin?,
                          val department: DepartmentSubClass?,
                          val showStatisticsFor: String?,
                          val distinctGoals: Boolean,
                          val isForSpain: Boolean): UriDataHandler
