/*
 * Loads the school's kids when created and publishes them through kids, copying each record's
 * hidden_in_dep_list boolean into isCounted (1 hidden, 0 shown). A click from the adapter saves
 * the inverse of the row's selected state to that kid and reports the outcome by snackbar. A
 * failed save emits the row position through resetKid so the view can undo the toggle.
 */
package admin.admin.children.privacy_class_list

import admin.admin.children.privacy_blog.SuperChildrenMayNotAppearInBlogAdapter

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.parse.ParseObject

import live_data.SnackBarLiveData

import model.Kid
import model.KidSubClassKotlin

import repositories.KidRepository

import galrotro.SingleLiveEventKotlin

import util.SnackColor

import se.weltalor.android.tyra.R

class SuperChildrenMayNotAppearInClassListViewModel(application: Application) :
    AndroidViewModel(application), SuperChildrenMayNotAppearInBlogAdapter.ItemClickListener {

    private val kidRepo = KidRepository()
    /**
     * context is a getter over the Application, so it is usable here although declared further
     * down.
     */
    val snackbar = SnackBarLiveData(context)
    private val mutableKids = MutableLiveData<List<Kid>>()
    val kids: LiveData<List<Kid>> = mutableKids
    val loading = MutableLiveData<Boolean>()
    val resetKid = SingleLiveEventKotlin<Int>()

    init {
        loadKids()
    }

    private fun loadKids() = kidRepo.loadKidsForSchool(getApplication()) { kidsOrNull, error ->
        if (error == null && !kidsOrNull.isNullOrEmpty()) {
            mutableKids.postValue(kidsOrNull.map {
                // isCounted holds whether the kid is hidden from the department list
                Kid(it.objectId, it.kidName, it.firstName, it.lastName, it.department, it.image, it.thumbImage)
                    .also { kid -> kid.isCounted = if (it.getBoolean(PRIVACY_TAG)) 1 else 0 }
            })
        } else {
            error?.let { snackbar.showError(it) }
            mutableKids.postValue(listOf())
        }
        loading.postValue(false)
    }

    override fun itemClicked(kid: Kid?, selected: Boolean, position: Int) {
        kid?.let { realKid ->
            val kidPO = ParseObject.createWithoutData(KidSubClassKotlin::class.java, realKid.id)
            // Selected means the kid may appear, so the stored hidden flag is its inverse:
            // selected=true saves false.
            kidPO.put(PRIVACY_TAG, !selected)
            kidPO.put("setNotice", false)
            kidRepo.saveKids(kidPO) { error ->
                if (error != null) {
                    snackbar.showError(error)
                    resetKid.postValue(position)
                } else {
                    if (selected)
                        snackbar.showSnack(SnackColor.Green, getApplication<Application>().getString(
                            R.string.admin_children_may_appear_in_class_list, realKid.firstName, THUMBS_UP))
                    else
                        snackbar.showSnack(
                            SnackColor.Green,
                            getApplication<Application>().getString(R.string.admin_children_may_not_appear_in_class_list, realKid.firstName)
                        )
                    // Changed only after the save succeeds, so the local flag follows the stored
                    // one.
                    realKid.isCounted = if (selected) 0 else 1
                }
            }
        }
    }

    val context: Context
        get() = getApplication<Application>()
}
