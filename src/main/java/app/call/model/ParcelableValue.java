/*
 * An abstract base that makes its subclasses Android Parcelable and adds nothing else.
 */
package app.call.model;

import android.os.Parcelable;

public abstract class ParcelableValue implements Parcelable {
}
