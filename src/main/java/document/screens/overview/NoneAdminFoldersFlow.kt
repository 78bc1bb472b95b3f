/*
 * Maps each user role to the documentNoneAdminCreateFolders flag of its school sub-class settings,
 * fetching both as needed.
 */
package document.screens.overview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.SchoolSettings
import model.SchoolSubClass
import model.UserRole
import util.fetchAsNeeded

 class NoneAdminFoldersFlow(private val source: Flow<UserRole>) : Flow<Boolean> by flow({
    source.collect {
        val schoolSubClass = it.schoolSubClass.fetchAsNeeded<SchoolSubClass>()
        val schoolSettings = schoolSubClass.settings?.fetchAsNeeded<SchoolSettings>()
        // Absent settings or a null flag emit false, so the flow never emits null.
        val createFolders = schoolSettings?.documentNoneAdminCreateFolders ?: false
        emit(createFolders)
    }
})
