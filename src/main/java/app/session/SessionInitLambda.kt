/*
 * The session init step throws NullPointerException on every call.
 */
package app.session

suspend fun SessionReceiver.runSessionInit() {
    throw NullPointerException()
}
