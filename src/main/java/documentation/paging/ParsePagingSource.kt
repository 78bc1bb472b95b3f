package documentation.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import kotlinx.coroutines.suspendCancellableCoroutine
import util.ParseResponse
import util.toResponse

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
     * Lets the Paging library load the same key more than once.
     */
    override val keyReuseSupported: Boolean = true

    /**
     * Key of the last requested page
     */
    private var lastKey: Int? = null

    /**
     * Query built lazily from [query]; [ParseQuery.setLimit] and [ParseQuery.setSkip]
     * are set on it before each request.
     */
    private val solvedQuery: ParseQuery<T> by lazy { query(classType) }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = this.solveRefreshKey(state)

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, T> {

        val offset = params.key
        // Recorded so that solveNewKey receives the key that produced this page.
        lastKey = params.key

        val requestQuery = solvedQuery

        requestQuery.limit = params.loadSize
        // The key is a row offset; a null key, as on the first load, starts from row 0.
        requestQuery.skip = offset ?: 0

        // Suspends until the Parse callback fires, and cancelling the coroutine also cancels the
        // running query.
        val response = suspendCancellableCoroutine { cont ->

            cont.invokeOnCancellation {
                requestQuery.cancel()
            }

            requestQuery.findInBackground { list, e ->
                cont.resume((list to e).toResponse())
            }
        }

        // NoData gives an empty page with nextKey null, which ends appending; prevKey is still
        // computed.
        return when (response) {
            is ParseResponse.Success -> {
                LoadResult.Page(
                    data = response.result,
                    prevKey = solveNewKey(false, params, lastKey),
                    nextKey = solveNewKey(true, params, lastKey)
                )
            }
            is ParseResponse.Failure -> LoadResult.Error(response.exception)
            is ParseResponse.NoData -> LoadResult.Page<Int, T>(
                data = listOf(),
                prevKey = solveNewKey(
                    false,
                    params,
                    lastKey
                ), nextKey = null
            )
        }
    }
}
