/*
 * Holds one shared fixed pool of three threads for search work, created the first time the object
 * is used.
 */
package app.belvero

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SearchExecutors {
    val searchExecutor: ExecutorService = Executors.newFixedThreadPool(3)
}
