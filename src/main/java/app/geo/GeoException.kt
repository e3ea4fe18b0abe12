package app.geo

/**
 * A failed places server request: the connection failed, the server answered with an error
 * status, or its body could not be read.
 */
class GeoException(message: String?, cause: Throwable? = null) : RuntimeException(message, cause)
