package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kGroup
import admin.admin.ss12k.ss12k_models.Ss12kPerson
import admin.admin.ss12k.ss12k_models.Ss12kPlacement
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseQuery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.UserRole
import util.ParseResponse
import util.findAll

/**
 * Wraps the Parse queries and cloud calls for the SS12K data. Every suspend fetch runs on
 * Dispatchers.IO, gives an empty list when there is no data, and rethrows the ParseException on
 * failure. Callers must therefore catch errors themselves.
 */
class SS12kRepository {

    companion object {
        const val CLASS_NAME = "ss12kRepository"

        //School Organisation
        const val SS12K_ORGANISATION = "ss12k_Organisation"
        const val ORGANISATION_TYPE = "organisation_type"
        /**
         * This links an SS12K organisation to a Tyra department by id.
         */
        const val TYRA_DEPARTMENT_ID = "tyra_department_id"
        const val DEPARTMENT_CONTACT = "dep_con"

        //Group
        const val SS12K_GROUP = "ss12k_Group"
        const val TYRA_KID = "tyra_kid"
        /**
         * This is the flag key on a group, stored as isDep.
         */
        const val IS_DEP = "isDep"
        const val KIDS = "kids"

        //Person
        const val SS12K_PERSON = "ss12k_Person"
        const val USER_ROLES = "user_roles"
        const val USER_ROLE_TYPE = "role_type"
        const val SS12K_ID = "ss12k_id"
        const val SCHOOLS = "schools"
        const val SCHOOL = "school"
        const val USER = "user"

        //Placement
        const val SS12K_PLACEMENT = "ss12k_Placement"
        const val KID_OBJECT_ID = "kid_object_id"
        const val DEPARTMENT_POINTER = "departmentPointer"
        const val PERSON_POINTER = "person"
        /**
         * This is the SS12K id field, which is separate from the Parse OBJECT_ID key below.
         */
        const val ID = "id"
        const val PLACED_AT = "placedAt"
        const val SCHOOL_POINTER = "school_pointer"
        /**
         * The child pointer is stored under the key personId, so the constant's name and its value
         * differ.
         */
        const val CHILD_POINTER = "personId"
        const val ARCHIVE_STATE = "archive_state"

        //Organisation Context
        const val ORGANISATION_CONTEXT_CLASS_NAME = "ss12k_organisation_context"

        const val CHECK_IN_OUT_DATE = "checkInOutDate"
        const val END_DATE = "endDate"

        //Cloud Code fun
        const val CREATE_KID = "createKid"
        /**
         * This name must match the cloud function that inviteGuardian calls.
         */
        const val INVITE_GUARDIAN = "inviteGuardian"

        //parse
        const val OBJECT_ID = "objectId"
    }

    /**
     * retrieves all the organisations linked to the given organisation context
     * only organisations which belong to that organisation context come back
     */
    suspend fun retrieveAllOrganisations(
        schoolOrganisationContext: Ss12kOrganisationContext
    ): List<Ss12kOrganisation> = withContext(Dispatchers.IO) {

        // The organisation_context key is written as a literal here, while the person and
        // placement queries use model constants.
        val query = ParseQuery<Ss12kOrganisation>(SS12K_ORGANISATION)
            .whereEqualTo("organisation_context", schoolOrganisationContext).setLimit(5000)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * retrieves all the groups linked to the given organisation context
     * only groups which belong to that organisation context come back
     */
    suspend fun retrieveAllGroups(
        schoolOrganisationContext: Ss12kOrganisationContext
    ): List<Ss12kGroup> = withContext(Dispatchers.IO) {

        val query = ParseQuery<Ss12kGroup>(SS12K_GROUP)
            .whereEqualTo("organisation_context", schoolOrganisationContext).setLimit(5000)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * retrieves all the persons linked to the given organisation context
     */
    suspend fun retrieveAllPersons(
        schoolOrganisationContext: Ss12kOrganisationContext
    ): List<Ss12kPerson> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveAllPersons(schoolOrganisationContext)
    }

    /**
     * retrieves all teachers and schoolAdmin roles linked to a school
     */
    suspend fun retrieveUserRoles(
        school: SchoolSubClass
    ): List<UserRole> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveUserRoles(school)
    }

    /**
     * this retrieves all EA_Responsible roles associates to a school's department
     */
    suspend fun retrieveEAResponsiblesUserRoles(
        schoolOrganisationContext: Ss12kOrganisationContext, schoolOrganisationTyraSchoolId: String
    ): List<UserRole> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveEAResponsiblesUserRoles(schoolOrganisationTyraSchoolId, schoolOrganisationContext)
    }

    /**
     * this retrieves dep_cons of a school department
     */
    suspend fun retrieveDepConForSchool(
        userRole: UserRole
    ): List<DepartmentSubClass> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveDepConForSchool(userRole)
    }

    /**
     * This retrieves the responsible persons of the given children
     * the "children" is expected to be a subList from all placements children retrieved already
     *
     * the schoolOrgContext is used for filtering, so only persons of this organisation_context come back
     */
    suspend fun retrieveChildrenResponsiblePersons(
        schoolOrganisationContext: Ss12kOrganisationContext, children: List<Ss12kPerson>
    ): List<Ss12kPerson> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveChildrenResponsiblePersons(children, schoolOrganisationContext)
    }

    /**
     * retrieves the school organisation and context
     */
    suspend fun retrieveSchoolOrganisationAndContext(
        school: SchoolSubClass
    ): List<Ss12kOrganisation> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveSchoolOrganisationAndContext(school)
    }

    /**
     * retrieves the enrolled placements of the school's children
     */
    suspend fun retrieveSchoolPlacements(
        schoolOrganisation: Ss12kOrganisation, schoolOrganisationContext: Ss12kOrganisationContext
    ): List<Ss12kPlacement> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveSchoolPlacements(schoolOrganisationContext, schoolOrganisation)
    }

    /**
     * called with the screen is in department-centric mode
     * finding all Kids who had an enroll placement with this department(group)
     */
    suspend fun retrieveDepartmentCentricSchoolPlacements(
        schoolOrganisationContext: Ss12kOrganisationContext, ss12kGroups: List<Ss12kGroup>
    ): List<Ss12kPlacement> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveDepartmentCentricSchoolPlacements(schoolOrganisationContext, ss12kGroups)
    }

    /**
     * called when add/placement view is in the children-centric mode
     * getting all the enrolled placements of the school
     */
    suspend fun retrieveAllPlacements(
        schoolOrganisationContext: Ss12kOrganisationContext,
    ): List<Ss12kPlacement> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveAllPlacements(schoolOrganisationContext)
    }

    /**
     * called when add/placement view is in the children-centric mode
     * used to get the Placements group from the given enroll placements
     */
    suspend fun retrievePlacementsGroup(
        schoolOrganisationContext: Ss12kOrganisationContext, placements: List<Ss12kPlacement>
    ): List<Ss12kGroup> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrievePlacementsGroup(placements, schoolOrganisationContext)
    }

    /**
     * called when add/placement view is in the department-centric mode
     * retrieves the groups of the given departments
     */
    suspend fun retrieveDepartmentCentricPlacementsGroup(
        schoolOrganisationContext: Ss12kOrganisationContext, departments: List<DepartmentSubClass>
    ): List<Ss12kGroup> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrieveDepartmentCentricPlacementsGroup(schoolOrganisationContext, departments)
    }

    /**
     * used to get the placedAt organisations of the given enroll placements
     * used on the children-centric mode of add/placement view
     */
    suspend fun retrievePlacementsPlacedAt(
        schoolOrganisationContext: Ss12kOrganisationContext, placements: List<Ss12kPlacement>
    ): List<Ss12kOrganisation> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrievePlacementsPlacedAt(placements, schoolOrganisationContext)
    }

    /**
     * getting all the children in the given list of enrolled placements
     */
    suspend fun retrievePlacementsChildren(
        schoolOrganisationContext: Ss12kOrganisationContext, placements: List<Ss12kPlacement>
    ): List<Ss12kPerson> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrievePlacementsChildren(placements, schoolOrganisationContext)
    }

    /**
     * Used in children-centric mode of the AddPlacementView
     * return all Tyra Kids belonging to the given list of Enroll placements
     */
    suspend fun retrievePlacementsTyraKids(
        schoolOrganisationTyraSchoolId: String, placements: List<Ss12kPlacement>
    ): List<KidSubClassKotlin> = withContext(Dispatchers.IO) {
        // The query itself is the package-level function of the same name.
        admin.admin.ss12k.retrievePlacementsTyraKids(placements, schoolOrganisationTyraSchoolId)
    }

    /**
     * calling CloudFunction (to create Tyra-KidSubClassKotlin)
     */
    fun createTyraKid(
        params: HashMap<String, Any?>, done: (KidSubClassKotlin?, ParseException?) -> Unit
    ) = ParseCloud.callFunctionInBackground(CREATE_KID, params) { tyraKid: KidSubClassKotlin?, e: ParseException? ->
        done(tyraKid, e)
    }

    /**
     * saving an instance of placement
     */
    fun savePlacement(
        placement: Ss12kPlacement, done: (ParseException?) -> Unit
    ) = placement.saveInBackground { e: ParseException? ->
        done(e)
    }

    /**
     * calling CloudFunction (to save Guardian-UserRole)
     */
    fun inviteGuardian(
        params: HashMap<String, Any?>, done: (UserRole?, ParseException?) -> Unit
    ) = ParseCloud.callFunctionInBackground(INVITE_GUARDIAN, params) { userRole: UserRole?, e: ParseException? ->
        done(userRole, e)
    }
}
