package result

/**
 * The text result of a JsonMapper lookup (task 6: the Tencent number location). It starts empty;
 * the task sets it to the location found, or to "" when none was found. toString gives the text,
 * so the result reads as the location string the other location sources return.
 */
class JsonMapperResult {
    var result: String = ""
        private set

    fun setResult(value: String?) {
        result = value ?: ""
    }

    override fun toString(): String = result
}
