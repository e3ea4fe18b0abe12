package people.contactssync;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the arguments of a contacts-sync service callback from its binder parcel, as the People
 * client's callback stub (ContactsSyncCallbacksStub) expects them: a parcelable argument is a
 * presence flag (0 = null) followed by the object, and every call must consume the parcel whole.
 */
public final class ParcelReader {

    /** Class loader for typed lists read from a callback parcel. */
    public static final ClassLoader classLoader = ParcelReader.class.getClassLoader();

    private ParcelReader() {
    }

    /** Reads one nullable parcelable argument: an int flag, then the object if the flag is set. */
    public static Parcelable readParcelable(Parcel data, Parcelable.Creator<? extends Parcelable> creator) {
        if (data.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(data);
    }

    /** Checks that the call's arguments were all read: data left over means the sides disagree. */
    public static void skipHeader(Parcel data) {
        int unread = data.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
