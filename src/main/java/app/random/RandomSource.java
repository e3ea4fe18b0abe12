/*
 * Base for sources that hand out a java.util.Random through getRandom.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends RandomSources {
    public abstract Random getRandom();

    public RandomSource() {
    }
}
