/*
 * Loads, creates, reorders and archives Parse "doc_tags" objects for a school and returns the
 * results through callbacks. getTags merges base tags with the school's own tags, sorts them and
 * maps them to Tag values, reusing matching draft tags. The save and archive methods revert the
 * local object when the save fails. When saveTag or archiveTag succeeds, it calls a cloud function
 * for the current user role's school, so RealmController.mCurrentUserRole must be set.
 */
package repositories

import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery

import enums.ArchiveState

import model.DestType
import model.DocTagSubClass
import model.Tag

import timber.log.Timber

import user_role.RealmController

class BlogDocTagRepository {

    fun getTags(draftTags: ArrayList<Tag>? = null, destType: DestType? = null, done: ((mineTags: List<DocTagSubClass>?, globalTags: List<DocTagSubClass>?, allTags: List<DocTagSubClass>?, draftOrAllTogether: ArrayList<Tag>?, e: ParseException?) -> Unit)) {
        // The school comes from destType when one is given; otherwise the current user role must
        // be non-null, or the !! throws.
        val schoolName = if (destType != null) {
            destType.schoolName
        } else {
            RealmController.mCurrentUserRole!!.school
        }

        val baseTags = ParseQuery.getQuery<DocTagSubClass>("doc_tags").whereEqualTo("is_base", true)

        val schoolTags = ParseQuery.getQuery<DocTagSubClass>("doc_tags").whereEqualTo("school", schoolName)

        ParseQuery.or(listOf(baseTags, schoolTags))
            .whereDoesNotExist("archive_state")
            .findInBackground { res: MutableList<DocTagSubClass>?, e: ParseException? ->

                if (e == null && !res.isNullOrEmpty()) {

                    res.sortBy { it.name }

                    // sortBy is stable, so sorting by name first and then by order leaves tags
                    // ordered by order, with equal orders kept in name order.
                    res.sortBy { it.order }

                    val newTags = res.mapTo(ArrayList()) {
                        // A draft tag with the same id is reused as the same instance; otherwise a
                        // new Tag is built, with 1 for a base tag and 0 for a school tag.
                        draftTags?.firstOrNull { tag -> tag.id == it.objectId } ?: Tag(it.objectId, it.name, it.color, 0,
                                if (it.isBase) {
                                    1
                                } else {
                                    0
                                }, it.order
                        )
                    }

                    // Draft tags that are not among the fetched tags go to the front
                    if (draftTags != null) {
                        // Reused draft tags are already in newTags, so only drafts with no fetched
                        // match are left here.
                        val ab = draftTags.filter { f -> !newTags.contains(f) }
                        if (ab.isNotEmpty()) {
                            newTags.addAll(0, ab)
                        }
                    }
                    val myTags = res.filter { !it.isBase }
                    val myBaseTags = res.filter { it.isBase }
                    done(myTags, myBaseTags, res, newTags, null)
                    return@findInBackground
                }
                // Both a query error and an empty result end here; an empty result gives all
                // nulls, with a null exception.
                done(null, null, null, null, e)
            }
    }

    fun saveTag(order: Int?, color: String, name: String, tag: DocTagSubClass?, done: (tag: DocTagSubClass, e: ParseException?) -> Unit) {
        val mTag = tag ?: ParseObject.create(DocTagSubClass::class.java)
        order?.let {
            // Only a positive order is applied, so a null or 0 order keeps the tag's current
            // order.
            if (it > 0) {
                mTag.order = order
            }
        }
        mTag.apply {
            this.color = color
            this.name = name
            isBase = false
            type = 0
            school = RealmController.mCurrentUserRole!!.school
            schoolPointer = RealmController.mCurrentUserRole!!.schoolSubClass
            // done is called on failure as well as on success; revert drops the unsaved field
            // changes.
            saveInBackground { e: ParseException? ->
                e?.let { _ ->
                    mTag.revert()
                } ?: callCloudFunction()
                done(mTag, e)
            }
        }
    }

    fun saveTagsOrder(tags: ArrayList<DocTagSubClass>, done: (e: ParseException?) -> Unit) {
        // Orders follow list position, so three tags get orders 1, 2 and 3.
        tags.forEachIndexed { index, item ->
            item.order = index + 1
        }
        ParseObject.saveAllInBackground(tags) {
            it?.let { _ ->
                tags.forEach { it.revert() }
            }
            done(it)
        }
    }

    fun archiveTag(tag: DocTagSubClass, done: (e: ParseException?) -> Unit) {
        tag.apply {
            archiveState = ArchiveState.HISTORIC.value
            saveInBackground {
                it?.let {
                    tag.revert()
                } ?: callCloudFunction()
                done(it)
            }
        }
    }

    private fun callCloudFunction() {
        // The result is only logged when it is "true"; errors are dropped and no caller is told.
        ParseCloud.callFunctionInBackground<String>("updPortTagsBool", hashMapOf("schoolName" to RealmController.mCurrentUserRole!!.school)) { res, e ->
            if (e == null) {
                if (res == "true") {
                    Timber.v("CLOUD OK")
                }
            }
        }
    }
}
