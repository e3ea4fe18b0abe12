package errors

/** A mobile-service session could not be used, e.g. it connected after everyone unsubscribed. */
class SessionException(message: String?) : Exception(message)
