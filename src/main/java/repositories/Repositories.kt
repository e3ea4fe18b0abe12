package repositories

import app.di.factory.DependencyFactory
import calllog.datasource.ContactsRepository
import decorator.Decorator

/**
 * Builds the model set's repositories (ServiceContainer). Each call gives a new repository.
 */
object Repositories {

    /** The contacts repository, built by the dependency factory's kind 9. */
    @JvmStatic
    fun createContactsRepository(): ContactsRepository = Decorator.decorate(DependencyFactory(9)) as ContactsRepository

    /**
     * A model built on its first read, so [factory] does not run while the container is
     * constructed. The value is built once and kept.
     */
    @JvmStatic
    fun <T> lazyModel(factory: () -> T): Lazy<T> = lazy(factory)
}
