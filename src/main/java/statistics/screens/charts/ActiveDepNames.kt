/*
 * Publishes the base data controller's current departments to the view model and returns one area
 * item per distinct department name.
 */
package statistics.screens.charts

import android.content.Context
import base_data.BaseDataFactory
import statistics.models.AreaItem

suspend fun activeDepNames(context: Context, model: StatisticsBlogChartsViewModel): List<AreaItem> {

    // A missing value or missing data falls back to an empty list.
    val departmentsList = BaseDataFactory.getBaseDataController(context).departments.value?.data ?: emptyList()

    model.listOfActiveDepartments.emit(departmentsList)

    val filteredDepartmentsList = departmentsList

    val listOfNames = filteredDepartmentsList
        .map { it.depName }
        .distinct()
        .map { AreaItem(it, null) }

    return listOfNames
}
