package app.presenter

/**
 * A screen presenter's life: start() when its screen is set up (it subscribes to the models it
 * follows), end() when the screen goes away (it disposes them).
 */
interface BasePresenter {
    fun start()

    fun end()
}
