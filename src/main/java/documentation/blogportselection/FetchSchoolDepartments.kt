package documentation.blogportselection

import base_data.BaseDataController
import kotlinx.coroutines.flow.first
import model.DepartmentSubClass

// Returns the first emitted list of school departments.
internal suspend fun loadDepartments(baseData: BaseDataController): List<DepartmentSubClass> {

    // Suspends for the first list; throws if the flow ends without one.
    return baseData.schoolDepartmentsFlow.first()

}
