/*
 * A suspend function over a list of persons whose body is empty, so invoking it has no effect.
 */
package events.shared.specific

internal class SelectedPersonsObserver : suspend (List<SpecificPerson>) -> Unit {
    override suspend operator fun invoke(persons: List<SpecificPerson>) {
    }
}
