package observations.recyclers.history

import model.ObservationParseObject

// Collects the observations that carry a comment
internal fun commentFilter(comments: MutableList<ObservationParseObject>) = { it: ObservationParseObject ->
    if (it.comment != null) comments.add(it)
    Unit
}
