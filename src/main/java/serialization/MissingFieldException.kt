package serialization

/**
 * An exception that indicates that some field were missing during deserialization.
 */
public class MissingFieldException(
    public val missingFields: List<String>,
    message: String,
    cause: MissingFieldException? = null
) : SerializationException(message, cause) {

    /**
     * Single-field form; the list holds only that name and no cause is attached.
     */
    public constructor(
        missingField: String,
    ) : this(
        listOf(missingField),
        "Field '$missingField' is required, but it was missing",
    )

}
