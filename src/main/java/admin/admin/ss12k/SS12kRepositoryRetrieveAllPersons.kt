/*
 * Looks up the ss12k_Person rows for one organisation context. A failed query rethrows its
 * exception, and a NoData result becomes an empty list.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPerson
import com.parse.ParseQuery
import util.ParseResponse
import util.findAll

@Throws(Exception::class)
suspend fun retrieveAllPersons(schoolOrganisationContext: Ss12kOrganisationContext): List<Ss12kPerson> {

    val query = ParseQuery<Ss12kPerson>("ss12k_Person")
        .whereEqualTo("organisation_context", schoolOrganisationContext)
        .setLimit(5000)

    // The when covers all three ParseResponse cases, so callers only see a list or an exception.
    return when (val response = query.findAll()) {
        is ParseResponse.Failure -> throw response.exception
        is ParseResponse.Success -> response.result
        ParseResponse.NoData -> emptyList()
    }
}
