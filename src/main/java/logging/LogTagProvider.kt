package logging

/**
 * What the log extensions of app.log (LogKt) build a tag from: "$version$prefix.$logTag".
 */
interface LogTagProvider {
    val version: String
    val prefix: String
    val logTag: String
}
