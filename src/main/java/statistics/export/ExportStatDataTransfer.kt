package statistics.export

import android.net.Uri

import androidx.work.Data
import androidx.work.workDataOf

import com.parse.ParseObject

import custom.exception.MissingSchoolException
import custom.filehandler.interfaces.WorkerDataTransfer

import java.time.LocalDate

import model.Department
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass

import statistics.TimeInterval

import util.fetchAsNeeded

class ExportStatDataTransfer: WorkerDataTransfer<ExportStatData> {

    companion object {
        private const val URI = "uri"
        private const val SCHOOL_ID = "school_id"
        private const val KID_ID = "kid_id"
        private const val DEPARTMENT_ID = "dep_id"

        private const val INTERVAL_START = "interval_start"
        private const val INTERVAL_END = "interval_end"


        private const val SHOW_STATISTICS_FOR = "show_statistics_for"
        private const val DISTINCT_GOALS = "distinct_goals"
        private const val IS_FOR_SPAIN = "is_for_spain"
    }


    fun saveData(saveToUri: Uri,
                 school: SchoolSubClass,
                 interval: TimeInterval,
                 kid: KidSubClassKotlin?,
                 department: Department?,
                 showStatisticsFor: String?,
                 distinctGoals: Boolean,
                 isForSpain: Boolean
    ): Data {
        return workDataOf(
            URI to saveToUri.toString(),
            SCHOOL_ID to school.objectId,
            KID_ID to kid?.objectId,
            DEPARTMENT_ID to department?.id,
            SHOW_STATISTICS_FOR to showStatisticsFor,
            INTERVAL_START to interval.interval.start.toString(),
            INTERVAL_END to interval.interval.endInclusive.toString(),
            DISTINCT_GOALS to distinctGoals,
            IS_FOR_SPAIN to isForSpain
        )
    }

    @Throws(MissingSchoolException::class)
    override suspend fun loadData(data: Data): ExportStatData {

        val uri = data.getString(URI)?.let { Uri.parse(it) } ?: throw IllegalArgumentException("Missing URI")
        val school = data.getString(SCHOOL_ID)?.let {
            ParseObject.createWithoutData(SchoolSubClass::class.java, it)?.fetchAsNeeded<SchoolSubClass>() } ?: throw MissingSchoolException()
        val kid = data.getString(KID_ID)?.let { ParseObject.createWithoutData(KidSubClassKotlin::class.java, it)?.fetchAsNeeded<KidSubClassKotlin>() }
        val department = data.getString(DEPARTMENT_ID)?.let{ ParseObject.createWithoutData(DepartmentSubClass::class.java, it)?.fetchAsNeeded<DepartmentSubClass>() }
        val showStatisticsFor = data.getString(SHOW_STATISTICS_FOR)
        val interval = LocalDate.parse(data.getString(INTERVAL_START)!!) .. LocalDate.parse(data.getString(INTERVAL_END)!!)
        return ExportStatData(uri, school, interval, kid, department, showStatisticsFor, data.getBoolean(DISTINCT_GOALS, false), data.getBoolean(IS_FOR_SPAIN, false) )
    }
}
