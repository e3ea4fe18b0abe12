package serialization;

import descriptors.SerialDescriptor;
import encoding.Decoder;
import encoding.Encoder;

/**
 * Pairs reading and writing of one shape with the descriptor that describes it.
 */
public interface Serializer {
    Object deserialize(Decoder decoder);

    SerialDescriptor getDescriptor();

    void serialize(Encoder encoder, Object obj);
}
