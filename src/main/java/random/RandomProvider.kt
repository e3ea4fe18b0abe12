/*
 * Serves the calling thread's ThreadLocalRandom as RandomSource's generator, fetched again on
 * every read.
 */
package random

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider: RandomSource() {

    override // app.random.RandomSource
    val random: Random get() = ThreadLocalRandom.current()
}
