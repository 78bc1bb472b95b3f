/*
 * Suspends until the base-data controller's school-department flow emits, returns that first list,
 * and stops collecting it.
 */
package events.shared.subscribe_to_calendar

import android.content.Context
import base_data.BaseDataFactory
import kotlinx.coroutines.flow.first
import model.DepartmentSubClass

suspend fun loadAllSchoolDepartments(activityContext: Context): List<DepartmentSubClass> =
    BaseDataFactory.getBaseDataController(activityContext).schoolDepartmentsFlow.first()
