package app.dispatch

import app.profile6.ProfileModel
import observer.ContentObserverRegistry

/**
 * The registry TaskRunnable kind 7 registers the profile URIs through: ProfileTaskRunner posts the
 * kind with the profile model, so the registry works on the resolver of the model's content
 * observer source (the same one ProfileCardSubscriber registers with).
 */
val ProfileModel.observers: ContentObserverRegistry
    get() = ContentObserverRegistry(resourceProvider.contentResolver)
