/*
 * Supplies the dispatcher behind Dispatchers.Main: the coroutines library picks this factory by
 * loadPriority and calls createDispatcher, which wraps the main looper's async Handler.
 */
@file:OptIn(InternalCoroutinesApi::class)

package app.async

import android.os.Looper
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherFactory

/**
 * The factory of Dispatchers.Main listed by ConstantNames.serviceProviders(): the main looper,
 * driven through an async Handler.
 */
class AsyncServiceB : MainDispatcherFactory {
    /**
     * Coroutines choose the factory with the highest priority, so half of Int.MAX_VALUE outranks
     * lower-valued factories.
     */
    override val loadPriority: Int
        get() = Int.MAX_VALUE / 2

    /**
     * allFactories is ignored, and the result is always tied to the main looper.
     */
    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher =
        AsyncHandlerFactory.createAsyncHandler(Looper.getMainLooper()).asCoroutineDispatcher("Main")

    override fun hintOnError(): String = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}
