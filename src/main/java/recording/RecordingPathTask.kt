package recording

import app.calllog4.ItemList
import app.calllog4.RecordData as RecordItem
import java.util.concurrent.Callable

class RecordingPathTask(
    val source: ItemList,
    val useSttSuffix: Boolean,
    fileResolver: RecordingFileResolver?
) : Callable<Any> {

    /**
     * The resolver the process's model set hands out (app.recording's copy, the same thing under
     * another name). Paths resolve through the static resolvePath, so the instance is not kept.
     */
    constructor(source: ItemList, useSttSuffix: Boolean, fileResolver: app.recording.RecordingFileResolver) :
        this(source, useSttSuffix, null as RecordingFileResolver?)

    /**
     * Returns the first record path that resolves to an existing file, with ":STT" appended when
     * requested and the record has an STT extra. Returns "" when no path resolves. AnswerMemo
     * folders are not searched because checkAnswerMemo is false.
     */
    override fun call(): Any {
        val iterator = kotlin.jvm.internal.b_2(6, source)
        while (iterator.hasNext()) {
            val record = iterator.next() as RecordItem
            val isStt = useSttSuffix && record.hasSttExtra()
            val resolved = RecordingFileResolver.resolvePath(record.path, false)
            if (resolved.length > 0) {
                return if (isStt) "$resolved:STT" else resolved
            }
        }
        return ""
    }
}
