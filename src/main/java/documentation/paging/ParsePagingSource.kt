/*
 * Loads Parse objects page by page for the Android Paging library, using each page key as a row
 * offset that becomes the query's skip value. ParsePagingSource runs the query once per load and
 * turns the callback result into a page, an error or an empty page, while key functions choose the
 * next and previous offsets. getPagingDataFlow builds one Pager whose factory returns the most
 * recently received source, invalidating the older one so Paging reloads.
 */
package documentation.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.parse.ParseObject
import com.parse.ParseQuery
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine
import util.ParseResponse
import util.toResponse
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

/**
 * Generic implementation of [PagingSource] using [ParseQuery]
 */
class ParsePagingSource<T : ParseObject>(
    private val classType: KClass<T>,
    val query: (classType: KClass<T>) -> ParseQuery<T>,
    val solveNewKey: (
        isNextPage: Boolean,
        loadParams: LoadParams<Int>,
        lastKey: Int?
    ) -> Int? = defaultGenerateNewKey,
    val solveRefreshKey: (PagingState<Int, T>) -> Int? = defaultGetRefreshKey,
) : PagingSource<Int, T>() {

    /**
     * Lets Paging load a key it has already used, such as an offset clamped to 0.
     */
    override val keyReuseSupported: Boolean = true

    /**
     * Key of the last requested page
     */
    private var lastKey: Int? = null

    /**
     * Offset at which the page loaded with a given prepend key must end
     */
    private val prependEnds = ConcurrentHashMap<Int, Int>()

    /**
     * Query built lazily from [query]; [ParseQuery.setLimit] and [ParseQuery.setSkip]
     * are set on it before each request.
     */
    private val solvedQuery: ParseQuery<T> by lazy { query(classType) }

    /**
     * With the default function, the anchor item index doubles as the offset to reload from.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = this.solveRefreshKey(state)

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, T> {

        val offset = params.key
        // Because lastKey is set here, solveNewKey later receives the current key as its previous
        // key.
        lastKey = params.key

        // The same lazily built query serves every load, so limit and skip are overwritten on each
        // call.
        val requestQuery = solvedQuery

        // A prepend stops at the end recorded for its key, so it does not overlap the page below:
        // with a recorded end of 5 and key 0, the limit is 5 rather than loadSize.
        requestQuery.limit = if (params is LoadParams.Prepend) prependEnds[params.key]?.minus(params.key) ?: params.loadSize else params.loadSize
        requestQuery.skip = offset ?: 0

        // Suspends until the background callback delivers the list or the error, and cancelling
        // the coroutine cancels the query.
        val response = suspendCancellableCoroutine { cont ->

            cont.invokeOnCancellation {
                requestQuery.cancel()
            }

            requestQuery.findInBackground { list, e ->
                cont.resume((list to e).toResponse())
            }
        }

        val prevKey = solveNewKey(false, params, lastKey)
        // Example: offset 5 with loadSize 10 gives prevKey 0, so prependEnds[0] becomes 5.
        if (offset != null && prevKey != null) prependEnds[prevKey] = offset

        return when (response) {
            is ParseResponse.Success -> {
                LoadResult.Page(
                    data = response.result,
                    prevKey = prevKey,
                    nextKey = solveNewKey(true, params, lastKey)
                )
            }
            is ParseResponse.Failure -> LoadResult.Error(response.exception)
            is ParseResponse.NoData -> LoadResult.Page<Int, T>(
                data = listOf(),
                prevKey = prevKey, nextKey = null
            )
        }
    }
}

/**
 * Append adds loadSize to the key. Prepend subtracts it, clamps to 0 the first time the result
 * would go negative, and returns null once the key is 0. A null key gives null both ways. Example:
 * key 5 with loadSize 10 gives 15 and 0.
 */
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
 * An empty state refreshes from offset 0, as does a state with no anchor position.
 */
val defaultGetRefreshKey: (state: PagingState<Int, *>) -> Int? = { state ->
    if(state.isEmpty()) 0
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
        // Makes sure a source exists before the Pager is built, so the !! in the factory finds a
        // value. If the source flow emits nothing, this waits forever.
        val initialLoad = CompletableDeferred<Unit>()
        launch {
            this@getPagingDataFlow.collect{ newPagingSource ->
                val oldPagingSource = pagingSource
                pagingSource = newPagingSource
                // Invalidation makes the Pager call its factory again, which returns the new
                // source.
                oldPagingSource?.invalidate()
                initialLoad.complete(Unit)
            }
        }
        initialLoad.await()

        val pager = Pager(
            config = config,
            initialKey = initialKey
        ) {
            pagingSource!!
        }
        // Only this one Pager is emitted, and flatMapConcat forwards its PagingData flow.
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
    // The reified type supplies the KClass, so callers pass only the query.
    return ParsePagingSource(T::class, query, solveNewKey, solveRefreshKey)
}
