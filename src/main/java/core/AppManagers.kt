package core

import android.content.Context
import app.Logger2

/**
 * The context the app-wide managers (photo cache, models) are built on: the application
 * context. RelationshipAdapter asks for it before it loads a relationship photo, so the managers
 * are set up first.
 */
object AppManagers {
    @JvmStatic
    fun getManagerContext(): Context = Logger2.getAppContext()
}
