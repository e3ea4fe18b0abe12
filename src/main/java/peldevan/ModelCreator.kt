package peldevan

import app.places2.PlacesManagerModel

/**
 * Hands out the places manager model the places location graph is built on: the app's one
 * instance, which DialerModules builds on first access (PlacesManagerModel.get()).
 */
object ModelCreator {
    @JvmStatic
    fun create(): PlacesManagerModel = PlacesManagerModel.get()
}
