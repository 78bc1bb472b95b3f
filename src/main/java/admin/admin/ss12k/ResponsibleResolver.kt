package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPerson

/**
 * get a ss12k person object, fetching it from a full list of all responsibles which is a parameter
 */
class ResponsibleResolver(private val responsibles: List<Ss12kPerson>): (String) -> Ss12kPerson {
    override fun invoke(ss12kId: String): Ss12kPerson {
        // first throws NoSuchElementException if no responsible has this id. With duplicate ids,
        // the earliest one wins.
        return responsibles.first {
            it.ss12kId == ss12kId
        }
    }
}
