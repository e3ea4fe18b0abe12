/*
 * Holds one shared default built when the class loads, from DefaultSizeProvider.INSTANCE through
 * StateFactory.create.
 */
package glance;

import state.BackgroundTypeCompanion;
import state.StateFactory;

public abstract class SizeDefaults {

    public static final BackgroundTypeCompanion DEFAULT_SIZE = StateFactory.create(DefaultSizeProvider.INSTANCE);
}
