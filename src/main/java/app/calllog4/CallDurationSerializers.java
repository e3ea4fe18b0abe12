package app.calllog4;

public final class CallDurationSerializers {
    /**
     * Always returns the shared RecordDataSerializer instance rather than creating one per call.
     */
    public final ka0.a_2 serializer() {
        return RecordDataSerializer.INSTANCE;
    }
}
