package observations.recyclers.history

// Fallback size for observation types missing from the size map
internal val subContainerSizesDefault = { 0.0f }
