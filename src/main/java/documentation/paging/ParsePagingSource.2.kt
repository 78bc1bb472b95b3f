package documentation.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.parse.ParseObject
import com.parse.ParseQuery

import kotlin.reflect.KClass

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

val defaultGenerateNewKey: (isAppend:Boolean, loadParams: PagingSource.LoadParams<Int>, previousKey: Int?)->Int? = { isAppend, loadParams, previousKey ->
    loadParams.key?.let { pageFrom ->
        if(isAppend){
            pageFrom + loadParams.loadSize
        }else{
            if(pageFrom - loadParams.loadSize < 0)
                //We have reached the top now
                if(previousKey == null || previousKey != 0){
                    0
                }else{
                    null
                }
            else{
                pageFrom - loadParams.loadSize
            }
        }
    }
}

/**
 * Keys are item offsets, so the anchor position serves directly as the refresh key.
 */
val defaultGetRefreshKey: (state: PagingState<Int, *>) -> Int? = { state ->
    if(state.isEmpty) 0
    else
        state.anchorPosition ?: 0
}

/**
 * Given a flow of pagingSource that helps to getPaging the entire list, it returns a flow
 * of PagingData. Each new pagingSource invalidates the previous one.
 */
fun <Key : Any, Type : Any> Flow<PagingSource<Key, Type>>.getPagingDataFlow(
    config: PagingConfig,
    initialKey: Key? = null
): Flow<PagingData<Type>> = flow {
    var  pagingSource : PagingSource<Key, Type>? = null
    coroutineScope {
        val initialLoad = CompletableDeferred<Unit>()
        launch {
            this@getPagingDataFlow.collect{ newPagingSource ->
                val oldPagingSource = pagingSource
                pagingSource = newPagingSource
                // The new source is stored before the old one is invalidated, so the Pager's
                // factory call that follows invalidation returns the new source.
                oldPagingSource?.invalidate()
                initialLoad.complete(Unit)
            }
        }
        // Waits for the first source so the factory below never sees null.
        initialLoad.await()

        val pager = Pager(
            config = config,
            initialKey = initialKey
        ) {
            pagingSource!!
        }
        emit(pager)
    }
}.flatMapConcat { pager ->
    pager.flow
}

fun <Type : ParseObject> Flow<PagingSource<Int, Type>>.getParsePagingDataFlow(
    config: PagingConfig = PagingConfig(pageSize = 10),
    initialKey: Int = 0
) =
    getPagingDataFlow(config, initialKey)


inline fun <reified T : ParseObject> ParsePagingSource(
    noinline solveNewKey: (isAppend: Boolean, loadParams: PagingSource.LoadParams<Int>, previousKey: Int?) -> Int? = defaultGenerateNewKey,
    noinline solveRefreshKey: (state: PagingState<Int, T>) -> Int? = defaultGetRefreshKey,
    noinline query: (KClass<T>) -> ParseQuery<T>
):PagingSource<Int, T>{
    return ParsePagingSource(T::class, query, solveNewKey, solveRefreshKey)
}
