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
import model.School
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

        // The user pointer is included so the person's linked user is fetched in the same call.
        val query = ParseQuery.getQuery<Ss12kPerson>(Ss12kPerson.CLASS_NAME)
            .whereEqualTo(Ss12kPerson.ORGANISATION_CONTEXT, schoolOrganisationContext)
            .include(Ss12kPerson.PERSON_USER)
            .setLimit(5000)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * retrieves all teachers and schoolAdmin roles linked to a school
     */
    suspend fun retrieveUserRoles(
        school: School
    ): List<UserRole> = withContext(Dispatchers.IO) {

        // Teacher, chef, school admin and EA responsible roles are fetched, so guardian roles are
        // left out. Sorting on the user field keeps the order stable across loads.
        val query = ParseQuery.getQuery<UserRole>(UserRole.CLASS_NAME)
            .whereEqualTo("place", school)
            .whereContainedIn(
                UserRole.ROLE_TYPE, listOf(
                    AppVersion.ROLE_TYPE_TEACHER,
                    AppVersion.ROLE_TYPE_CHEF,
                    AppVersion.ROLE_TYPE_SCHOOL_ADMIN,
                    AppVersion.ROLE_TYPE_EA_RESPONSIBLE
                )
            )
            .orderByAscending(UserRole.USER)
            .setLimit(10000)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * this retrieves all EA_Responsible roles associates to a school's department
     */
    suspend fun retrieveEAResponsiblesUserRoles(
        schoolOrganisationContext: Ss12kOrganisationContext, schoolOrganisationTyraSchoolId: String
    ): List<UserRole> = withContext(Dispatchers.IO) {
        // whereExists drops EA responsible roles that have no department id, so only
        // department-bound roles come back. The user is included so its fields can be read
        // straight away.
        val query = ParseQuery.getQuery<UserRole>(UserRole.CLASS_NAME)
            .whereEqualTo(UserRole.ROLE_TYPE, AppVersion.ROLE_TYPE_EA_RESPONSIBLE)
            .whereEqualTo("organisation_context", schoolOrganisationContext)
            .whereEqualTo("tyraSchoolId", schoolOrganisationTyraSchoolId)
            .whereExists(UserRole.TYRA_DEPARTMENT_ID)
            .include(UserRole.USER)
            .setLimit(1000)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * this retrieves dep_cons of a school department
     */
    suspend fun retrieveDepConForSchool(
        userRole: UserRole
    ): List<DepartmentSubClass> = withContext(Dispatchers.IO) {
        // Both pointers are included so the parent department and the linked kid come back
        // fetched. The match is on departments whose parent is the role's department, within the
        // role's organisation context.
        val query = ParseQuery.getQuery<DepartmentSubClass>(DepartmentSubClass.CLASS_NAME)
            .include(DepartmentSubClass.PARENT_KID_OBJECT_ID)
            .include(DepartmentSubClass.KID_OBJECT_ID)
            .whereEqualTo(DepartmentSubClass.PARENT_KID_OBJECT_ID, userRole.department)
            .whereEqualTo(DepartmentSubClass.ORGANISATION_CONTEXT, userRole.organisationContext)
            .setLimit(1000)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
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

        // Only persons flagged as responsible are kept, and only when their children field holds
        // at least one of the given children.
        val query = ParseQuery.getQuery<Ss12kPerson>(Ss12kPerson.CLASS_NAME)
            .whereEqualTo(Ss12kPerson.ORGANISATION_CONTEXT, schoolOrganisationContext)
            .whereEqualTo(Ss12kPerson.IS_RESPONSIBLE, true)
            .whereContainedIn(Ss12kPerson.CHILDREN_NAME, children)
            .include(Ss12kPerson.PERSON_USER)
            .setLimit(5000)

        // There is no return@withContext here; the when is the last expression of the lambda, so
        // its value is still returned. If a statement is added after it, an explicit return is
        // needed.
        when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * retrieves the school organisation and context
     */
    suspend fun retrieveSchoolOrganisationAndContext(
        school: School
    ): List<Ss12kOrganisation> = withContext(Dispatchers.IO) {
        // The !! throws a NullPointerException for a School that has no objectId, such as one
        // never saved. Only subscribed organisations of the school type match, yet the result
        // stays a list because more than one can match.
        val query = ParseQuery.getQuery<Ss12kOrganisation>(Ss12kOrganisation.CLASS_NAME)
            .whereEqualTo(Ss12kOrganisation.TYRA_SCHOOL_ID, school.objectId!!)
            .whereEqualTo(Ss12kOrganisation.ORGANISATION_TYPE, Ss12kOrganisation.ORGANISATION_TYPE_SCHOOL)
            .whereEqualTo(Ss12kOrganisation.IS_SUBSCRIBED, true)

        when (val response = query.findAll()) {
            is ParseResponse.Success -> return@withContext response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> return@withContext listOf()
        }
    }

    /**
     * retrieves the enrolled placements of the school's children
     */
    suspend fun retrieveSchoolPlacements(
        schoolOrganisation: Ss12kOrganisation, schoolOrganisationContext: Ss12kOrganisationContext
    ): List<Ss12kPlacement> = withContext(Dispatchers.IO) {

        // Nothing is included here, so the placedAt, department and person pointers are not
        // fetched with the placements. The objectId sort gives a stable order, and a missing end
        // date keeps only open enrolments.
        val query = ParseQuery.getQuery<Ss12kPlacement>(Ss12kPlacement.CLASS_NAME)
            .orderByAscending(Ss12kPlacement.OBJECT_ID)
            .whereEqualTo(PLACED_AT, schoolOrganisationContext)
            .whereEqualTo(Ss12kPlacement.CATEGORY_NAME, Ss12kPlacement.CATEGORY_KID)
            .whereEqualTo(Ss12kPlacement.TYPE_NAME, Ss12kPlacement.TYPE_ENROLLED)
            .whereDoesNotExist(Ss12kPlacement.END_DATE)
            .setLimit(1000)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * called with the screen is in department-centric mode
     * finding all Kids who had an enroll placement with this department(group)
     */
    suspend fun retrieveDepartmentCentricSchoolPlacements(
        schoolOrganisationContext: Ss12kOrganisationContext, ss12kGroups: List<Ss12kGroup>
    ): List<Ss12kPlacement> = withContext(Dispatchers.IO) {
        // This differs from retrieveAllPlacements only by the department filter. Placements are
        // kept only when their department is one of the given groups, and the three pointers are
        // included so callers can read them without further fetches.
        val query = ParseQuery.getQuery<Ss12kPlacement>(Ss12kPlacement.CLASS_NAME)
            .orderByAscending(Ss12kPlacement.OBJECT_ID)
            .whereEqualTo(PLACED_AT, schoolOrganisationContext)
            .whereContainedIn(Ss12kPlacement.DEPARTMENT, ss12kGroups)
            .whereEqualTo(Ss12kPlacement.CATEGORY_NAME, Ss12kPlacement.CATEGORY_KID)
            .whereEqualTo(Ss12kPlacement.TYPE_NAME, Ss12kPlacement.TYPE_ENROLLED)
            .include(Ss12kPlacement.PLACED_AT)
            .include(Ss12kPlacement.DEPARTMENT)
            .include(Ss12kPlacement.PERSON)
            .whereDoesNotExist(Ss12kPlacement.END_DATE)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * called when add/placement view is in the children-centric mode
     * getting all the enrolled placements of the school
     */
    suspend fun retrieveAllPlacements(
        schoolOrganisationContext: Ss12kOrganisationContext,
    ): List<Ss12kPlacement> = withContext(Dispatchers.IO) {
        val query = ParseQuery.getQuery<Ss12kPlacement>(Ss12kPlacement.CLASS_NAME)
            .orderByAscending(Ss12kPlacement.OBJECT_ID)
            .whereEqualTo(PLACED_AT, schoolOrganisationContext)
            .whereEqualTo(Ss12kPlacement.CATEGORY_NAME, Ss12kPlacement.CATEGORY_KID)
            .whereEqualTo(Ss12kPlacement.TYPE_NAME, Ss12kPlacement.TYPE_ENROLLED)
            .include(Ss12kPlacement.PLACED_AT)
            .include(Ss12kPlacement.DEPARTMENT)
            .include(Ss12kPlacement.PERSON)
            .whereDoesNotExist(Ss12kPlacement.END_DATE)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * called when add/placement view is in the children-centric mode
     * used to get the Placements group from the given enroll placements
     */
    suspend fun retrievePlacementsGroup(
        schoolOrganisationContext: Ss12kOrganisationContext, placements: List<Ss12kPlacement>
    ): List<Ss12kGroup> = withContext(Dispatchers.IO) {
        // The match is on the placements' id values, not their Parse objectIds. The key comes from
        // OrganisationContext even though the query runs on the group class.
        val query = ParseQuery.getQuery<Ss12kGroup>(Ss12kGroup.CLASS_NAME)
            .orderByAscending(Ss12kGroup.TYRA_DEPARTMENT_ID)
            .whereContainedIn(OrganisationContext.PLACEMENTS, placements.map { it.id })
            .whereEqualTo(Ss12kGroup.ORGANISATION_CONTEXT, schoolOrganisationContext)

        return@withContext when (val response = query.findAll()) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> listOf()
        }
    }

    /**
     * called when add/placement view is in the department-centric mode
     * retrieves the groups of the given departments
     */
    suspend fun retrieveDepartmentCentricPlacementsGroup(
        schoolOrganisationContext: Ss12kOrganisationContext, departments: List<DepartmentSubClass>
    ): List<Ss12kGroup> = withContext(Dispatchers.IO) {

        // A group is tied to a department through its tyra_kid field, which holds the department's
        // objectId. That is why the objectIds are passed here and not the department objects.
        val query = ParseQuery.getQuery<Ss12kGroup>(Ss12kGroup.CLASS_NAME)
            .whereEqualTo(Ss12kGroup.ORGANISATION_CONTEXT, schoolOrganisationContext)
            .whereContainedIn(Ss12kGroup.TYRA_KID, departments.map { it.objectId })

        when (val response = query.findAll()) {
            is ParseResponse.Success -> return@withContext response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> return@withContext listOf()
        }
    }

    /**
     * used to get the placedAt organisations of the given enroll placements
     * used on the children-centric mode of add/placement view
     */
    suspend fun retrievePlacementsPlacedAt(
        schoolOrganisationContext: Ss12kOrganisationContext, placements: List<Ss12kPlacement>
    ): List<Ss12kOrganisation> = withContext(Dispatchers.IO) {
        // This uses the same id-based match as retrievePlacementsGroup, sorted by the linked
        // department objectId.
        val query = ParseQuery.getQuery<Ss12kOrganisation>(Ss12kOrganisation.CLASS_NAME)
            .orderByAscending(Ss12kOrganisation.TYRA_DEPARTMENT_OBJECT_ID)
            .whereContainedIn(OrganisationContext.PLACEMENTS, placements.map { it.id })
            .whereEqualTo(Ss12kOrganisation.ORGANISATION_CONTEXT, schoolOrganisationContext)

        when (val response = query.findAll()) {
            is ParseResponse.Success -> return@withContext response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> return@withContext listOf()
        }
    }

    /**
     * getting all the children in the given list of enrolled placements
     */
    suspend fun retrievePlacementsChildren(
        schoolOrganisationContext: Ss12kOrganisationContext, placements: List<Ss12kPlacement>
    ): List<Ss12kPerson> = withContext(Dispatchers.IO) {

        // Persons are kept when their placements field holds any of the given placement ids. The
        // organisation context filter stops matches from other contexts.
        val query = ParseQuery.getQuery<Ss12kPerson>(Ss12kPerson.CLASS_NAME)
            .whereEqualTo(Ss12kPerson.ORGANISATION_CONTEXT, schoolOrganisationContext)
            .whereContainedIn(Ss12kPerson.PLACEMENTS, placements.map { it.id })

        when (val response = query.findAll()) {
            is ParseResponse.Success -> return@withContext response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> return@withContext listOf()
        }
    }

    /**
     * Used in children-centric mode of the AddPlacementView
     * return all Tyra Kids belonging to the given list of Enroll placements
     */
    suspend fun retrievePlacementsTyraKids(
        schoolOrganisationTyraSchoolId: String, placements: List<Ss12kPlacement>
    ): List<KidSubClassKotlin> = withContext(Dispatchers.IO) {
        // The school is compared against a plain string id, not a School pointer. Kids are matched
        // through each placement's tyraKidObjectId.
        val query = ParseQuery.getQuery<KidSubClassKotlin>(KidSubClassKotlin.CLASS_NAME)
            .orderByAscending(KidSubClassKotlin.OBJECT_ID)
            .whereEqualTo(KidSubClassKotlin.SCHOOL, schoolOrganisationTyraSchoolId)
            .whereContainedIn(KidSubClassKotlin.OBJECT_ID, placements.map { it.tyraKidObjectId })

        when (val response = query.findAll()) {
            is ParseResponse.Success -> return@withContext response.result
            is ParseResponse.Failure -> throw response.exception
            is ParseResponse.NoData -> return@withContext listOf()
        }
    }

    /**
     * calling CloudFunction (to create Tyra-KidSubClassKotlin)
     */
    fun createTyraKid(
        params: HashMap<String, Any>, done: (KidSubClassKotlin?, ParseException?) -> Unit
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
        params: HashMap<String, Any>, done: (UserRole?, ParseException?) -> Unit
    ) = ParseCloud.callFunctionInBackground(INVITE_GUARDIAN, params) { userRole: UserRole?, e: ParseException? ->
        done(userRole, e)
    }
}
