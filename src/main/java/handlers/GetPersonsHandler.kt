package handlers

import app.contacts2.PersonModel
import app.functions.internal.CallerContext

/**
 * The reference to [PersonModel.getPersons], the key of its metadata in the phone functions
 * inventory.
 */
internal class GetPersonsHandler {
    companion object {
        /** Forwards the context and the contact ids to getPersons and returns the persons loaded. */
        suspend operator fun invoke(persons: PersonModel, context: CallerContext, personIds: List<String>): Any? =
            persons.getPersons(context, personIds)
    }
}
