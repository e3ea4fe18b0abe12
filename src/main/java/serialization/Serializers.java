/*
 * Builds four shared constants once, in the static initializer: two FloatBufferFactory values
 * around ResultMapper instances and two DisplayMode values around MultiFunctionAdapter instances.
 * The AnimationLoader.enabled flag picks the implementation class for all four at the same time,
 * so the constants never mix the two implementations.
 */
package serialization;

import app.widget.flow.MultiFunctionAdapter;
import backup.BackupHelper;
import caches.AnimationLoader;
import caches.DisplayMode;
import caches.FloatBufferFactory;
import app.delegate.ContactCard;
import app.delegate.FileWriterState;
import app.delegate.TaggedDelegate;
import app.kids.ResultMapper;

public abstract class Serializers {
    public static final FloatBufferFactory floatFactoryA;
    public static final FloatBufferFactory floatFactoryB;
    public static final DisplayMode displayModeA;
    public static final DisplayMode displayModeB;

    static {
        ResultMapper mapperA = new ResultMapper(2);
        // Read once at class initialization; a later change to the flag does not affect these
        // constants.
        boolean enabled = AnimationLoader.enabled;

        // Each factory wraps its own mapper instance, so the two constants never share one.
        floatFactoryA = enabled ? new BackupHelper(18, mapperA) : new FileWriterState(mapperA);
        ResultMapper mapperB = new ResultMapper(3);
        floatFactoryB = enabled ? new BackupHelper(18, mapperB) : new FileWriterState(mapperB);

        MultiFunctionAdapter adapterA = new MultiFunctionAdapter(5);
        // The same flag chooses between the two DisplayMode implementations, each wrapping its own
        // adapter.
        displayModeA = enabled ? new TaggedDelegate(adapterA) : new ContactCard(adapterA);
        MultiFunctionAdapter adapterB = new MultiFunctionAdapter(6);
        displayModeB = enabled ? new TaggedDelegate(adapterB) : new ContactCard(adapterB);
    }
}
