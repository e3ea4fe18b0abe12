/*
 * Returns the kotlinx serializer supplied by RecordData's companion object.
 */
package app.calllog4;

public final class CallDurationSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return RecordData.Companion.serializer();
    }
}
