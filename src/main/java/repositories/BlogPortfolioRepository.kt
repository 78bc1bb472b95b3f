/*
 * Builds and runs Parse queries over the "blogg_doc" class to read, delete and export blog and
 * portfolio documents. Results come back either through callbacks from findInBackground or from
 * suspend calls that return a ParseResponse. Most reads share one set of filters: the user's
 * school, not a draft, no archive_state, publish_date within a range, newest first. Department and
 * tag selections become lists of pointers, and special ids are dropped or mapped to null. Beyond
 * reads, the class removes one kid from a shared portfolio, strips departments from documents or
 * deletes them, and sends export arguments to the "exportBlogPortfolio" cloud function. Several
 * methods read RealmController.mCurrentUserRole with !!, so a current role must be set before they
 * are called.
 */
package repositories

import android.content.Context

import androidx.paging.PagingSource

import base_data.BaseDataFactory

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery

import documentation.export.BlogPortExportSelection
import documentation.export.BlogPortExportSelectionAction
import documentation.filter.BlogFilterModel
import documentation.paging.ParsePagingSource
import documentation.paging.defaultGenerateNewKey

import enums.BlogDocType

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.temporal.TemporalAdjusters

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import model.BPDocument
import model.BlogDoc
import model.DepartmentSubClass
import model.DocTagSubClass
import model.KidSubClassKotlin
import model.SkaCardsModel
import model.UserRole

import se.weltalor.android.tyra.R

import ska.model.BlogDocTemp

import user_role.RealmController

import util.ParseResponse
import util.callCloudFunction
import util.delete
import util.deletes
import util.fetchAsNeeded
import util.findAll
import util.isLoaded
import util.saveAndRevertOnFail
import util.toDate
import util.toUTCDate
import util.withDayOfWeek
import util.withWeek

/**
 * The only state is the Context. It is used to read the school's department count and string
 * resources.
 */
class BlogPortfolioRepository(
    private val context: Context,
) {

    /**
     * Loads one page of at most 10 blog documents for the given department ids, with publish_date
     * between dateFrom and dateTo. It passes them to done wrapped as BlogDocTemp, together with
     * any ParseException.
     */
    fun getSkaBlogItems(
        depsId: List<String>,
        dateFrom: Date?,
        dateTo: Date?,
        skip: Int,
        done: (objects: List<BlogDocTemp>?, e: ParseException?) -> Unit,
    ) {

        // The id "1337" is never turned into a pointer. It only sets this flag, which widens the
        // query to documents that have no blogg_department.
        var all = false
        val departments = ArrayList<ParseObject>()

        depsId.forEach {
            if (it == "1337") {
                all = true
            } else {
                //Add the department to the department list as a department pointer inside this "forloop"
                departments.add(ParseObject.createWithoutData("dep_con", it))
            }
        }

        val query: ParseQuery<BlogDoc>

        when {
            // The branch is chosen by comparing the collected pointers with the school's total
            // department count. Example with 3 departments in total: ids ["a","1337"] give size 1
            // with all set, so the OR branch runs. Ids ["a","b","c"] give size 3, which is not
            // below 3, and no all flag, so the final branch only requires some department.
            departments.size < BaseDataFactory.getBaseDataController(context).allDepartmentsSize && !all -> {
                query = ParseQuery.getQuery<BlogDoc>("blogg_doc")
                // Only the selected departments, documents without department are excluded
                query.whereContainedIn("blogg_department", departments)
            }
            departments.size < BaseDataFactory.getBaseDataController(context).allDepartmentsSize && all -> {
                query = ParseQuery.or(
                    mutableListOf(
                        ParseQuery.getQuery<BlogDoc>("blogg_doc")
                            .whereDoesNotExist("blogg_department"),
                        ParseQuery.getQuery<BlogDoc>("blogg_doc")
                            .whereContainedIn("blogg_department", departments)
                    )
                )
                // The selected departments plus documents without department
            }
            all -> {
                query = ParseQuery.getQuery<BlogDoc>("blogg_doc")
                // All departments plus documents without department
            }
            else -> {
                query = ParseQuery.getQuery<BlogDoc>("blogg_doc").whereExists("blogg_department")
                // All departments, documents without department are excluded
            }
        }
        // Every condition from here on is added to whichever query the when built. For the OR
        // branch this means they apply to the combined query.
        query.whereExists("blogg_author")
        // Throws a NullPointerException if no current user role is set.
        query.whereEqualTo("school", RealmController.mCurrentUserRole!!.getSchool())
        query.orderByDescending("publish_date")
        query.include("blogg_author")
        query.whereNotEqualTo("draft", true)
        // With limit 10, skip 20 returns the 21st to 30th newest matching documents.
        query.limit = 10
        query.skip = skip
        query.whereGreaterThanOrEqualTo("publish_date", dateFrom)
        query.whereLessThanOrEqualTo("publish_date", dateTo)
        query.whereDoesNotExist("archive_state")

        // On error blogs is null, so done receives null together with the exception.
        query.findInBackground { blogs, e ->
            done.invoke(blogs?.map { BlogDocTemp(it) }, e)
        }

    }

    /**
     * Loads one page of at most 10 documents that either have the kid as kid_owner or list the kid
     * in port_kids_connected. The same school, draft, date and archive filters apply.
     */
    fun getSkaPortfolioItems(
        dateFrom: Date?,
        dateTo: Date?,
        kid: KidSubClassKotlin?,
        skip: Int,
        done: (objects: List<BlogDocTemp>?, e: ParseException?) -> Unit,
    ) {

        when (kid) {
            // Without a kid no query runs, and done gets neither results nor an error.
            null -> done.invoke(null, null)
            else -> {

                val query = ParseQuery.or(
                    listOf(
                        ParseQuery.getQuery<BlogDoc>("blogg_doc")
                            .whereEqualTo("kid_owner", kid),
                        ParseQuery.getQuery<BlogDoc>("blogg_doc")
                            .whereContainedIn("port_kids_connected", arrayListOf(kid)),
                    )
                )

                query.orderByDescending("publish_date")
                query.whereNotEqualTo("draft", true)
                // Includes doc_author here, whereas the blog query includes blogg_author.
                query.include("doc_author")
                query.whereEqualTo(
                    "school",
                    RealmController.mCurrentUserRole!!.getSchool()
                )
                query.whereGreaterThanOrEqualTo("publish_date", dateFrom)
                query.whereLessThanOrEqualTo("publish_date", dateTo)
                query.whereDoesNotExist("archive_state")
                query.limit = 10

                query.skip = skip

                // Each result is wrapped together with the kid it was loaded for.
                query.findInBackground { blogs, e ->
                    done.invoke(blogs?.map { BlogDocTemp(it, kid) }, e)
                }
            }
        }

    }

    /**
     * Collects the blog-doc cards whose related BlogDoc is not ready and queries those documents
     * by objectId, including blogg_author. The found list is ignored; done receives only the
     * error, or null.
     */
    fun fetchRelationsIfNeeded(cards: ArrayList<SkaCardsModel>, done: (e: ParseException?) -> Unit) {
        //Get all the blogg_doc's that is stored inside cards
        val relationToList = ArrayList<String>()
        cards.filter { (it).isBlogDoc }.forEach { ska ->
            //check te relationTo for if it exist or if it is fetched alredy

            val blog = (ska.relationTo as? BlogDoc)
            val author = blog?.blogAuthor
            // && binds tighter than ||. A card is ready if its relation is a portfolio doc, or a
            // BlogDoc whose author is loaded. A relationTo that is not a BlogDoc is always
            // collected, provided it has an objectId.
            val hasRelation =
                blog != null && blog.isPortfolio || blog != null && author != null && author.isLoaded()

            if (!hasRelation) {
                //check if relation exist or if it is not fetched

                ska.relationTo?.objectId?.let { relationId ->
                    relationToList.add(relationId)
                }
            }
        }

        //if relationToList contains data we query to fetche the blogdoc or else we return then done function
        if (relationToList.isEmpty()) {
            // When nothing is missing, done is called right away without a query.
            done.invoke(null)
        } else {
            val query = ParseQuery.getQuery<BlogDoc>("blogg_doc")
            query.whereContainedIn("objectId", relationToList)
            query.include("blogg_author")
            query.findInBackground { _, e ->
                done.invoke(e)
            }
        }
    }

    /**
     * Returns every published, unarchived document with blogg_content in one term of the year for
     * the role's school, running on the IO dispatcher. A failure is rethrown as its
     * ParseException.
     */
    suspend fun fetchBlogDocsForTerm(
        currentUserRole: UserRole,
        year: Int,
        spring: Boolean,
        selectedDepartmentsFilter: List<String>,
        hasEmptyFilter: Boolean
    ): List<BlogDoc> = withContext(Dispatchers.IO) {
        // Both bounds start as 1 January and 31 December of the year. The spring branch then moves
        // only the end and the autumn branch moves only the start, using withWeek and
        // withDayOfWeek.
        var dateFrom = LocalDate.now().withYear(year).with(TemporalAdjusters.firstDayOfYear())
        var dateTo = LocalDate.now().withYear(year).with(TemporalAdjusters.lastDayOfYear())
        if (spring) {
            //the spring term ends on the sunday of week 26
            dateTo = dateTo.withWeek(26).withDayOfWeek(DayOfWeek.SUNDAY)
        } else {
            //the autumn term starts on the monday of week 27
            dateFrom = dateFrom.withWeek(27).withDayOfWeek(DayOfWeek.MONDAY)
        }

        // Three cases. An empty selection puts no department condition on the query, so documents
        // without a department are included. hasEmptyFilter gives the selected departments OR no
        // department. Otherwise only the selected departments match.
        val blogDocQuery = (if (selectedDepartmentsFilter.isNullOrEmpty()) {
            // Choose all departments if empty
            ParseQuery.getQuery(BlogDoc::class.java)

        } else if (hasEmptyFilter) {
            val queryListForAllDepsAndEmpty = mutableListOf<ParseQuery<BlogDoc>>()
            // get all in departments that are selected
            queryListForAllDepsAndEmpty.add(
                ParseQuery.getQuery(BlogDoc::class.java).whereContainedIn(
                    "blogg_department",
                    selectedDepartmentsFilter.map {
                        ParseObject.createWithoutData(
                            "dep_con",
                            it
                        )
                    }
                )
            )

            //Get documents with no department (empty)
            queryListForAllDepsAndEmpty.add(
                ParseQuery.getQuery(BlogDoc::class.java).whereDoesNotExist("blogg_department")
            )

            //Return both statements
            ParseQuery.or(queryListForAllDepsAndEmpty)
        } else {
            //Ignore all blogdoc with no departments get only selected departments
            ParseQuery.getQuery(BlogDoc::class.java).whereContainedIn(
                "blogg_department",
                selectedDepartmentsFilter.map {
                    ParseObject.createWithoutData(
                        "dep_con",
                        it
                    )
                })
        }).apply {
            // Both the school value and the school pointer must match the role.
            whereEqualTo("school", currentUserRole.school)
            whereEqualTo("school_pointer", currentUserRole.schoolSubClass)
            whereExists("blogg_content")
            orderByDescending("publish_date")
            include("images")
            include("curriculums")
            include("author")
            include("blogg_author")
            whereNotEqualTo("draft", true)
            whereGreaterThanOrEqualTo("publish_date", dateFrom.toDate())
            // LocalTime.MAX makes the last term day count in full.
            whereLessThanOrEqualTo("publish_date", dateTo.toDate(LocalTime.MAX))
            whereDoesNotExist("archive_state")
        }
        // NoData becomes an empty list, so callers only have to handle a result or an exception.
        return@withContext when (val blogDocResponse = blogDocQuery.findAll()) {
            is ParseResponse.Success -> blogDocResponse.result
            is ParseResponse.Failure -> throw blogDocResponse.exception
            ParseResponse.NoData -> return@withContext emptyList()
        }
    }

    /**
     * Wraps the query builder in a ParsePagingSource for BlogDoc. Keys start at 0 through the last
     * lambda, and the following keys come from defaultGenerateNewKey.
     */
    fun getBlogPortPagingSource(
        role: UserRole,
        kid: KidSubClassKotlin?,
        documentId: String?,
        isBlogOrPort: BlogDocType,
        filter: BlogFilterModel?,
        extraParentRoles: List<UserRole> = emptyList(),
    ): PagingSource<Int, BlogDoc> = ParsePagingSource(BlogDoc::class, {
        var query = ParseQuery.getQuery(it.java)

        // A non-blank documentId selects that single document by objectId. Type, role, filter,
        // school, draft and archive conditions are all skipped in that case.
        if (documentId.isNullOrBlank()) {
            when (isBlogOrPort) {
                BlogDocType.DRAFT -> throw IllegalArgumentException("isBlogOrPort can't be draft")
                BlogDocType.BLOGG -> {
                    // Non-staff roles only see blogs connected to their kids. Example: role kid A
                    // with extra roles for kids A and B gives [A, B] after distinct().
                    if (!role.isStaff) {
                        val kids = if (extraParentRoles.isEmpty()) {
                            listOf(role.kid)
                        } else {
                            (extraParentRoles.map { it.kid } + role.kid).distinct()
                        }
                        query.whereContainedIn(
                            "blogg_kids_connected",
                            kids
                        )
                    }
                    query.whereEqualTo("type", BlogDocType.BLOGG.value)
                }
                BlogDocType.PORT -> {
                    requireNotNull(kid) {
                        "if isBlogOrPort is Port kid can't be null"
                    }
                    // The query built above is discarded and replaced by an OR of ownership and
                    // connection. Conditions added later apply to the combined query.
                    query = ParseQuery.or(
                        listOf(
                            ParseQuery.getQuery(it.java)
                                .whereEqualTo("kid_owner", kid),
                            ParseQuery.getQuery(it.java)
                                .whereContainedIn("port_kids_connected", listOf(kid))
                        )
                    )
                    query.whereEqualTo("type", BlogDocType.PORT.value)
                }
                else -> {
                }
            }




            query.whereEqualTo("school_pointer", role.schoolPointer)
            query.whereEqualTo("school", role.school)
            query.whereNotEqualTo("draft", true)

            // The date range is applied only when the filter has a non-empty interval.
            if (filter != null && !filter.isDateIntervalEmpty()) {
                query.whereLessThanOrEqualTo("publish_date", filter.getEndUtcDate())
                query.whereGreaterThanOrEqualTo("publish_date", filter.getStartUtcDate())
            }

            if (filter?.curriculumTags?.isNotEmpty() == true) {
                // whereContainsAll keeps only documents tagged with every selected curriculum, not
                // with any of them.
                query.whereContainsAll("curriculums", filter?.curriculumTags ?: emptyList<Any>())
            }

            // Only selected departments are kept. "1337" and missing ids become null entries that
            // stay in the list. The condition is skipped when nothing is selected.
            filter?.departments.orEmpty()
                // collect all selected departments in a new list
                .filter { department -> department?.isSelected == true }
                // Convert all departments to DepartmentSubClass pointers
                // The special ska departmen is converted to null
                .map { department ->
                    val id = department?.id
                    when {
                        id == "1337" -> null
                        id == null -> null
                        else -> ParseObject.createWithoutData(
                            DepartmentSubClass::class.java,
                            id
                        )
                    }
                }.takeIf { it.isNotEmpty() }
                // And query for the converted department poitners
                ?.let { query.whereContainedIn("blogg_department", it) }

            // A tag counts as selected only when selected is exactly 1. "missingTagTag" and
            // missing ids become null entries.
            filter?.tags.orEmpty()
                // Find all tags that is selected
                .filter { tag -> tag?.selected == 1 }
                // Convert all selected to tag DocTagSubClass
                // the missingTagTag is converted to null
                .map { tag ->
                        val id = tag?.id
                when {
                    id == "missingTagTag" -> null
                    id == null -> null
                    else -> ParseObject.createWithoutData(
                        DocTagSubClass::class.java,
                        id
                    )
                }
            }.takeIf { it.isNotEmpty() }
                // and query for all selected tags (also the special empty tag)
                ?.let { query.whereContainedIn("doc_tags", it) }

            // The same includes are repeated in the single-document branch below, so that both
            // branches load the same related objects.
            query.include("images")
            query.include("blogg_department")
            query.include("kid_owner")
            query.include("author")
            query.include("author.user")
            query.include("doc_author")
            query.include("user_author")
            query.include("blogg_author")
            query.include("doc_tags")

            //Order the results
            query.orderByDescending("publish_date")
            query.whereDoesNotExist("archive_state")
        } else {
            query.whereEqualTo("objectId", documentId)
            query.include("images")
            query.include("blogg_department")
            query.include("kid_owner")
            query.include("author")
            query.include("author.user")
            query.include("doc_author")
            query.include("user_author")
            query.include("blogg_author")
            query.include("doc_tags")
        }

        // The built query is the lambda's result.
        query

    }, defaultGenerateNewKey, {
        // The first page is requested with key 0.
        0
    })


    /**
     * Applies the same filters as getBlogPortPagingSource but returns only objectIds. For BLOGG,
     * non-staff roles use only their own kid, since there are no extra parent roles here.
     * Department and tag conditions are skipped when every entry in the filter list is selected.
     */
    suspend fun getBlogPortIds(
        role: UserRole,
        kid: KidSubClassKotlin?,
        isBlogOrPort: BlogDocType,
        filter: BlogFilterModel?
    ): ParseResponse<List<String>> {
        // Same filtering as getBlogPortPagingSource but returns only the object ids instead of a paging source
        var query = ParseQuery.getQuery(BlogDoc::class.java)
        when (isBlogOrPort) {
            // DRAFT is rejected, as in the paging source.
            BlogDocType.DRAFT -> throw IllegalArgumentException("isBlogOrPort can't be draft")
            BlogDocType.BLOGG -> {
                if (!role.isStaff) {
                    query.whereContainedIn("blogg_kids_connected", listOf(role.kid))
                }
                query.whereEqualTo("type", BlogDocType.BLOGG.value)
            }
            BlogDocType.PORT -> {
                requireNotNull(kid) {
                    "if isBlogOrPort is Port kid can't be null"
                }
                query = ParseQuery.or(
                    listOf(
                        ParseQuery.getQuery(BlogDoc::class.java)
                            .whereEqualTo("kid_owner", kid),
                        ParseQuery.getQuery(BlogDoc::class.java)
                            .whereContainedIn("port_kids_connected", listOf(kid))
                    )
                )
                query.whereEqualTo("type", BlogDocType.PORT.value)
            }
            else -> {
            }
        }




        query.whereEqualTo("school_pointer", role.schoolPointer)
        query.whereEqualTo("school", role.school)
        query.whereNotEqualTo("draft", true)

        if (filter != null && !filter.isDateIntervalEmpty()) {
            query.whereLessThanOrEqualTo("publish_date", filter.getEndUtcDate())
            query.whereGreaterThanOrEqualTo("publish_date", filter.getStartUtcDate())
        }

        if (filter?.curriculumTags?.isNotEmpty() == true) {
            query.whereContainsAll("curriculums", filter?.curriculumTags ?: emptyList<Any>())
        }

        // Selected departments are mapped to pointers, with "1337" and missing ids mapped to null.
        // An empty result, or no filter, adds no condition.
        filter?.departments.takeIf { filter != null }?.let { departments ->
            departments.filter { department -> department?.isSelected == true }
                .map { department ->
                    val id = department?.id
                    when {
                        id == "1337" -> null
                        id == null -> null
                        else -> ParseObject.createWithoutData(
                            DepartmentSubClass::class.java,
                            id
                        )
                    }
                }
        }.takeIf { !it.isNullOrEmpty() }?.run {
            // Do not query on department if all is selected
            if (filter?.departments?.size != this.size) {
                // The condition is added only when fewer entries are selected than the filter
                // holds. Example: 2 of 4 selected adds it; 4 of 4 does not. Null entries count
                // toward the size.
                query.whereContainedIn("blogg_department", this)
            }
        }

        // Tags follow the same rule: no condition when none are selected or when all are selected.
        filter?.tags?.let { tags ->
            tags.filter { tag -> tag?.selected == 1 }
                .map { tag ->
                val id = tag?.id
                when {
                    id == "missingTagTag" -> null
                    id == null -> null
                    else -> ParseObject.createWithoutData(
                        DocTagSubClass::class.java,
                        id
                    )
                }
            }
        }.takeIf { !it.isNullOrEmpty() }?.run {
            // Do not query on tags if all tags are selected
            if (filter?.tags?.size != this.size) {
                query.whereContainedIn("doc_tags", this)
            }
        }

        //Order and Select the results
        query.orderByDescending("publish_date")
        // Only objectId is requested, because the ids are the whole result.
        query.selectKeys(listOf("objectId"))


        query.whereDoesNotExist("archive_state")

        // Success is mapped to the list of ids. Failure and NoData pass through unchanged.
        return when (val response = query.findAll()) {
            is ParseResponse.Success -> ParseResponse.Success(response.result.map { it.objectId })
            is ParseResponse.Failure -> response
            ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    /**
     * Deletes a document or detaches one kid from it, on the IO dispatcher. Any ParseException is
     * returned as a Failure instead of being thrown.
     */
    suspend fun deleteBlogDoc(
        blogDoc: BPDocument,
        kid: KidSubClassKotlin? = null,
    ): ParseResponse<Unit> = withContext(Dispatchers.IO) {
        val exception: ParseException?

        when (val blogDoc = blogDoc as? BlogDoc) {
            null -> {
                // A document that is not a BlogDoc gives a Failure with code -1, and nothing is
                // deleted.
                return@withContext ParseResponse.Failure(
                    ParseException(
                        -1,
                        "ClassCastException"
                    )
                )
            }
            else -> {
                val kidsConnected = blogDoc.portKidsConnected
                // Detaching applies only to portfolios linked to more than one kid, and only when
                // a kid is given. Example: connected [A, B] with kid A saves [B]. Connected [A]
                // deletes the whole document.
                val deleteKid =
                    blogDoc.isPortfolio && !kidsConnected.isNullOrEmpty() && kidsConnected.size > 1 && kid != null
                exception = if (deleteKid) {
                    // If the kid is not in the list, the list is saved unchanged.
                    blogDoc.portKidsConnected = (kidsConnected
                        ?: emptyList()) - requireNotNull(kid)
                    // The save reverts the local change if it fails, and its exception becomes the
                    // result.
                    blogDoc.saveAndRevertOnFail()
                } else {
                    blogDoc.deletes()
                }
            }
        }





        // A null exception means the save or delete succeeded.
        return@withContext if (exception == null) {
            ParseResponse.Success(Unit)
        } else {
            ParseResponse.Failure(
                exception
            )
        }
    }


    /**
     * Returns documents with blogg_content published from the start of start through the end of
     * end, for the role's school. The results are neither ordered nor limited here.
     */
    suspend fun getDocumentsForTime(
        role: UserRole,
        start: LocalDate,
        end: LocalDate
    ): ParseResponse<List<BlogDoc>> {
        val query = ParseQuery.getQuery(BlogDoc::class.java).apply {
            whereEqualTo("school_pointer", role.schoolPointer)
            whereEqualTo("school", role.school)
            // Non-staff roles see only documents connected to their own kid.
            if (!role.isStaff) {
                whereContainedIn("blogg_kids_connected", listOf(role.kid))
            }

            whereNotEqualTo("draft", true)
            whereExists("blogg_content")
            include("images")
            whereGreaterThanOrEqualTo("publish_date", start.toDate())
            // The end day is taken at its very end, so the whole day is included.
            whereLessThanOrEqualTo("publish_date", end.toDate(LocalTime.MAX))
            whereDoesNotExist("archive_state")
        }
        return query.findAll()
    }

    /**
     * Finds up to 1000 documents to delete between dateFrom and dateTo. It picks departments with
     * the same four cases as getSkaBlogItems, using the passed context for the department count.
     */
    suspend fun findManyObjectsToDelete(
        context: Context,
        dateFrom: Date,
        dateTo: Date,
        listOfDepId: List<String>
    ): ParseResponse<List<BlogDoc>> {

        var allDeps = false
        val departments = ArrayList<ParseObject>()

        for (depId in listOfDepId) {
            if (depId == "1337") {
                allDeps = true
            } else {
                //Add the department to the department list as a department pointer inside this "forloop"
                departments.add(ParseObject.createWithoutData("dep_con", depId))
            }
        }

        val query = when {
            departments.size < BaseDataFactory.getBaseDataController(context).allDepartmentsSize && !allDeps -> {
                // Only the selected departments, documents without department are excluded
                ParseQuery.getQuery<BlogDoc>("blogg_doc")
                    .whereContainedIn("blogg_department", departments)
            }

            departments.size < BaseDataFactory.getBaseDataController(context).allDepartmentsSize && allDeps -> {
                // The selected departments plus documents without department
                ParseQuery.or(
                    mutableListOf(
                        ParseQuery.getQuery<BlogDoc>("blogg_doc")
                            .whereDoesNotExist("blogg_department"),
                        ParseQuery.getQuery<BlogDoc>("blogg_doc")
                            .whereContainedIn("blogg_department", departments)
                    )
                )
            }

            allDeps -> {
                // All departments plus documents without department
                ParseQuery.getQuery<BlogDoc>("blogg_doc")
            }

            else -> {
                // all departments + ignore empty
                //Contains No Empty Documents
                ParseQuery.getQuery<BlogDoc>("blogg_doc").whereExists("blogg_department")
            }
        }.apply {
            whereExists("blogg_author")
            // Throws a NullPointerException if no current user role is set.
            whereEqualTo("school", RealmController.mCurrentUserRole!!.getSchool())
            orderByDescending("publish_date")
            include("blogg_author")
            whereNotEqualTo("draft", true)
            limit = 1000 // Limit of 1000 query items at the same time
            whereGreaterThanOrEqualTo("publish_date", dateFrom)
            whereLessThanOrEqualTo("publish_date", dateTo)
            whereDoesNotExist("archive_state")
        }
        return query.findAll()
    }

    /**
     * Deletes documents whose departments are all being removed and strips the removed departments
     * from the rest. It returns the first error, or null.
     */
    suspend fun deleteManyObjects(
        deleteDocuments: Collection<BlogDoc>,
        departmentsToRemove: Collection<String>
    ): ParseException? {
        val documentsToDelete = ArrayList<BlogDoc>()
        val documentToEdit = ArrayList<BlogDoc>()
        // "1337" is not turned into a pointer. It only allows documents without departments to be
        // deleted.
        val allDeps = departmentsToRemove.contains("1337")
        val departmentSubClasses = departmentsToRemove.map {
            if (it != "1337") ParseObject.createWithoutData(
                DepartmentSubClass::class.java,
                it
            ) else null
        }.filterNotNull().run {
            fetchAsNeeded()
        }.toSet()


        // A document with no departments passes containsAll. It is deleted only when "1337" was
        // given; otherwise it is neither deleted nor edited.
        for (docToDelete in deleteDocuments) {
            // If all selected departments are connected to the blogdoc
            // Then remove the entire blogdoc
            if (departmentSubClasses.containsAll(docToDelete.departments)) {
                // Documents without department are only deleted when the missing department is selected
                if (docToDelete.departments
                        .isNotEmpty() || allDeps
                ) {
                    documentsToDelete.add(docToDelete)
                }

            } else {
                //Remove selected departments from the doc and save it to later be saved
                docToDelete.blogDepartments = (docToDelete.blogDepartments ?: emptyList()) - departmentSubClasses

                // Connected user roles whose departmentClass is being removed are dropped from the
                // document. Example: a document in [X, Y] with X removed keeps department Y and
                // only the kids outside X.
                val userRolesWithSelectedDeletedDepartments =
                    (docToDelete.blogKidsConnected ?: emptyList())
                        .fetchAsNeeded().filterNot {
                            departmentSubClasses.contains(it.departmentClass)
                        }
                docToDelete.blogKidsConnected = userRolesWithSelectedDeletedDepartments
                documentToEdit.add(docToDelete)
            }
        }

        // Return the exception from delete before editing
        if (documentsToDelete.isNotEmpty()) {
            // Deletes run first. A delete error returns at once, and no edits are saved.
            documentsToDelete.delete()?.let { return it }
        }
        // With nothing to edit, success is null.
        if (documentToEdit.isEmpty()) return null
        return documentToEdit.saveAndRevertOnFail()
    }

    /**
     * Sends the export options to the "exportBlogPortfolio" cloud function and returns the
     * fileJobObjectId it responds with. Documents are chosen either by explicit objectIds or by a
     * date range plus filters.
     */
    suspend fun callCloudPDFGeneration(
        context: Context,
        selection: BlogPortExportSelection,
        optimiseImage: Boolean,
        includeGoverningDocuments: Boolean,
        includeReflections: Boolean,
        addCoverSheet: Boolean,
        title: String?,
        fileName: String? = null
    ): ParseResponse<String> {
        val arguments = mutableMapOf<String, Any?>()

        // Same for both type of docuements
        arguments["optimizeImages"] = optimiseImage
        arguments["includeReflections"] = includeReflections
        arguments["includeCurriculums"] = includeGoverningDocuments

        // The cover page title is sent only when it is not blank.
        arguments["createPrePage"] = addCoverSheet
        if (!title.isNullOrBlank()) arguments["prePageTitle"] =
            title

        // 20 is a blog export, 10 a portfolio export
        arguments["type"] =
            if (selection.kid == null) 20 else 10


        // Explicitly selected documents take precedence over the time span and filters. For
        // portfolios only the kid filter is added.
        val objectIds = selection.individualBlogSelected?.map { it.objectId }
        if (!objectIds.isNullOrEmpty()) {
            arguments["objectIds"] = objectIds
            if (selection.kid != null) {
                arguments["filter"] =
                    mapOf(
                        "kidIds" to listOf(
                            selection.kid?.objectId
                        )
                    )
            }
        } else {
            // The end is sent one day later, so that the last selected day is covered in full.
            // Selecting a single day D sends D to D+1.
            arguments["fromDate"] = selection.timeSpanStart.toUTCDate()
            arguments["toDate"] =
                selection.timeSpanEnd.plusDays(1).toUTCDate()

            val argumentsFilter = mutableMapOf<String, Any?>()
            val sdc = selection.departments
            if (!sdc.isNullOrEmpty()) {
                val ids =
                    sdc.map { if ("1337" != it.objectId) it.objectId else null }
                argumentsFilter["departmentIds"] = ids
            }
            selection.tags.takeIf { !it.isNullOrEmpty() }?.map {
                if (it.objectId != "missingTagTag") it.objectId else null
            }?.let { tagIds ->
                argumentsFilter["tagIds"] = tagIds
            }

            if (selection.kid != null) {
                argumentsFilter["kidIds"] =
                    listOf(selection.kid?.objectId)
            }
            arguments["filter"] = argumentsFilter


        }

        // name the filename
        (if (!fileName.isNullOrBlank()) {
            // Filename precedence: fileName, then the title, then the title of a single selected
            // document, then a generated name. Whitespace runs become underscores; for example
            // "Spring trip" becomes "Spring_trip".
            fileName // upper precendence
        } else if (!title.isNullOrBlank()) {
            title.replace(Regex("\\s+"), "_")
        } else {
            selection.individualBlogSelected?.singleOrNull()?.title?.takeIf { it.isNotBlank() }
                ?.replace(Regex("\\s+"), "_") ?: run {
                // Blog exports name the file after the single document's publish date, or the
                // start date when start equals end, or "start-end". Otherwise the kid's name with
                // whitespace removed is used, or "" when there is no kid.
                if (arguments["type"] == 20) {
                    val nameWithDate = if (selection.individualBlogSelected?.singleOrNull() != null) {
                        selection.individualBlogSelected!!.single().publishLocalDate?.toString() ?: ""
                    } else if (selection.timeSpanStart == selection.timeSpanEnd) {
                        selection.timeSpanStart.toString()
                    } else {
                        selection.timeSpanStart.toString() + "-" + selection.timeSpanEnd.toString()
                    }

                    context.getString(R.string.pdf_export_blog_filename, nameWithDate)
                } else {
                    selection.kid?.let { kid ->
                        context.getString(
                            R.string.pdf_export_porfolio_filename,
                            (kid.fetchAsNeeded() as KidSubClassKotlin).kidName.orEmpty()
                                .filterNot { it.isWhitespace() }
                        )
                    } ?: ""
                }
            }
        }).run {
            // ensure filename extension
            if (endsWith(".pdf")) this else "$this.pdf"
        }.let {
            arguments["pdfName"] = it
        }

        arguments["schoolId"] = selection.userRole.schoolPointer.objectId
        arguments["userRoleId"] = selection.userRole.objectId

        // Only print actions send enableProclaim, set to false. Other actions leave the key out.
        if (selection.action == BlogPortExportSelectionAction.PRINT_SINGLE || selection.action == BlogPortExportSelectionAction.PRINT) {
            arguments["enableProclaim"] = false
        }

        // Call the function
        val functionRespone = callCloudFunction(
            "exportBlogPortfolio",
            arguments
        )

        return when (val response = functionRespone) {
            is ParseResponse.Success -> {
                // A missing or non-String fileJobObjectId is reported as NoData rather than as a
                // failure.
                val result = response.result.get("fileJobObjectId") as? String
                if (result != null) {
                    ParseResponse.Success(result)
                } else {
                    ParseResponse.NoData
                }
            }
            is ParseResponse.Failure -> {
                response
            }
            ParseResponse.NoData -> {
                ParseResponse.NoData
            }
        }
    }
}
