package util

import java.util.EmptyStackException
import java.util.Stack
import kotlin.reflect.KMutableProperty0

inline fun <reified T> T.whenTrue(block: T.() -> Unit): T = this.also {
    if (this == true) block(this)
}

inline fun <reified T> T.whenFalse(block: T.() -> Unit): T = apply {
    if (this == false) block(this)
}

inline fun Any?.whenNull(block: () -> Unit) {
    if (this == null) block()
}

inline fun Int.found(block: Int.() -> Unit): Int = this.also {
    if (it != -1) block(this)
}

fun Int.foundInt(block: Int.() -> Unit) {
    if (this != -1) block(this)
}

inline fun <reified T> List<T>.found(block: List<T>.() -> Unit): List<T> = apply { if (isNotEmpty()) block(this) }

/**
 * count() walks the whole sequence before block runs.
 */
inline fun <reified T> Sequence<T>.found(block: Sequence<T>.() -> Unit): Sequence<T> = apply { if (count() > 0) block(this) }

/**
 * Copies into a new list, so init never touches the list passed in.
 */
inline fun <reified T> listFromBaseData(list: ArrayList<T>, init: ArrayList<T>.() -> Unit = {}): List<T> =
    arrayListOf(*list.toTypedArray()).apply(init)

/* Map functions */

inline fun <T> Iterable<T>.asEach(func: (T) -> Unit) {
    forEach { func(it) }
}

inline fun <T, R> Iterable<T>.mapAs(func: T.() -> R): List<R> {
    return map { func(it) }
}

inline fun <T> MutableList<T>.updateFirst(with: T, addOnNoMatch: Boolean = false, on: (T) -> Boolean): Boolean {
    // The match is replaced in place, so its position is kept. With no match and addOnNoMatch, the
    // value is appended and add's result is returned; otherwise false.
    return indexOfFirst(on).takeIf { it >= 0 }?.let {
        removeAt(it)
        add(it, with)
        true
    } ?: if (addOnNoMatch)
        add(with)
    else
        false
}

inline fun <T> MutableList<T>.updateLast(with: T, addOnNoMatch: Boolean = false, on: (T) -> Boolean): Boolean {
    return indexOfLast(on).takeIf { it >= 0 }?.let {
        removeAt(it)
        add(it, with)
        true
    } ?: if (addOnNoMatch)
        add(with)
    else
        false
}

/**
 * Takes a Map of lists and flattens it to a List<Pair<T, K>>, extracting each of the
 * inner list's items into Pairs inclusive of the map's keys
 */
inline fun <T, K> Map<T, List<K>>.breakApart(): List<Pair<T, K>> {
    // Keys whose list is empty add nothing: {a=[1, 2], b=[]} gives [(a, 1), (a, 2)].
    return mutableListOf<Pair<T, K>>().apply {
        for (k in this@breakApart.keys) {
            this@breakApart[k]?.forEach {
                add(k to it)
            }
        }
    }
}

/**
 * Throws on an empty list, since lastIndex is -1.
 */
inline fun <reified E> MutableList<E>.removeLast() = removeAt(lastIndex)

/**
 * Sets a var to a new value only if the new value is different from the original
 */
inline infix fun <T> KMutableProperty0<T>.setIfChanged(newValue: T) {
    if (get() != newValue) set(newValue)
}

/**
 * An empty stack gives null instead of throwing, and so does a stack whose top element is null.
 */
fun <T> Stack<T>.peekOrNull() = try {
    peek()
} catch (e: EmptyStackException) {
    null
}

/**
 * Allows updating of an existing item in a list given an index, without mutating the original list
 */
inline fun <T> Iterable<T>.updated(index: Int, element: T) = this.mapIndexed { i, s -> if (index == i) element else s }
