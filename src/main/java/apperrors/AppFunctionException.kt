package apperrors

/**
 * The error an app function ends with, reported back to the caller that invoked it.
 * [errorCode] says what went wrong (for example 1001 for an invalid argument, 1500 when the
 * record asked for does not exist) and [errorCategory] which side it lies on (4 for the request,
 * 6 for a permission the app lacks).
 */
class AppFunctionException(
    val errorMessage: String?,
    val errorCode: Int,
    val errorCategory: Int,
) : Exception(errorMessage)
