package events.shared.specific

internal object SpecificPersonViewModelSpecificComparator3 {
    /**
     * True for any entry that is not a SinglePerson.
     */
    operator fun invoke(it: SpecificPerson) = it !is SinglePerson
}
