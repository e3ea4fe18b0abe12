package speeddialdata

import speeddial.SpeedDialInsertTask
import speeddial.SpeedDialModel
import java.util.concurrent.Callable

/**
 * The speed-dial assignment the presenter queues on the model's task queue
 * (androidx.work.multiprocess.i, which runs a Callable): number [keyNumber] is given the phone data
 * row [dataId]. The write itself is the model's insert task (the old entry of that number is deleted
 * first, then key_number and speed_dial_data_id are inserted); the assigned key number is returned.
 */
class SpeedDialUpdateCallable(
    private val model: SpeedDialModel,
    private val keyNumber: Int,
    private val dataId: Long
) : Callable<Any> {
    override fun call(): Any {
        SpeedDialInsertTask(model, keyNumber, dataId).run()
        return keyNumber
    }
}
