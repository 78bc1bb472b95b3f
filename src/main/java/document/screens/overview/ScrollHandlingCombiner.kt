/*
 * Combines two scroll flags, yielding true only when scrolled down and also at the bottom.
 */
package document.screens.overview

class ScrollHandlingCombiner {
    operator fun invoke(isScrolledDown: Boolean, isAtBottom: Boolean): Boolean = isScrolledDown && isAtBottom

}
