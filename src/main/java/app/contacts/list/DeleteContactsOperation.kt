/*
 * Deletes contacts in two batched passes, preload ids first and the remaining ids second, sending
 * a running count to the emitter after each chunk and completing at the end. onCancel reads the
 * same four constructor slots as different types, clearing a view's animation and ending its
 * transition. Which method runs therefore fixes what the slots must hold.
 */
package app.contacts.list

import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.fragment.app.W_2
import app.rx.ContactListAction
import app.signal.ActionListener
import app.emitter.ProgressEmitter
import app.contacts.data.ContactDataSource
import app.Logger2

/**
 * subscribe expects repositories, preload ids, contact ids and option strings in the four slots.
 * onCancel expects a view, a controller, animation info and an operation.
 */
class DeleteContactsOperation(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : ContactListAction, ActionListener {

    override fun subscribe(emitter: ProgressEmitter) {
        val repositories = first as ContactRepositories
        // Before either pass adds ids, the store holder's targets are reset to a one-element list
        // holding -1.
        val list: List<Long> = java.util.Collections.singletonList(-1L)
        val contactStoreHolder = repositories.contactStoreHolder
        contactStoreHolder.setTargetIds(list)
        val cancellationSignal = emitter.cancelState
        // The preload ids and the options may be null, but the contact ids must not be. A null
        // third slot fails the cast.
        val preloadIds = second as ArrayList<Long>?
        val contactIds = third as ArrayList<Long>
        val deleteOptions = fourth as ArrayList<String>?
        val contactCache = repositories.contactCache

        // 1. 프리로드 연락처 삭제
        val totalHandledCount = if (preloadIds != null && preloadIds.size > 0) {
            // Removes the preload ids from the caller's contactIds list, so the second pass does
            // not delete them again.
            contactIds.removeAll(preloadIds)
            // Ids are added only while the holder does not already report holding all targets.
            if (!contactStoreHolder.hasAllTargets()) contactStoreHolder.addTargetIds(preloadIds)

            val extras = ArrayList<String>()
            // An options[0] of "0" adds options[1], options[2] and the marker "preload". A
            // non-numeric first entry throws NumberFormatException, and fewer than three entries
            // throws IndexOutOfBoundsException.
            if (deleteOptions != null && Integer.parseInt(deleteOptions[0]) == 0) {
                Logger2.log("DeleteContactModel", "Add query parameter to deleteContacts filtered preload contacts only")
                extras.add(deleteOptions[1])
                extras.add(deleteOptions[2])
                extras.add("preload")
            }

            val size = preloadIds.size
            // A chunk is a tenth of the list, capped at 500 and never below 1. For example, 35 ids
            // gives chunks of 3, with a last chunk of 2; 5 ids gives 0, raised to 1; 8000 ids
            // gives 500.
            val cappedSize = Math.min(500, size / 10)
            val chunkSize = Math.max(1, cappedSize) // 한 번에 처리할 묶음 크기(Chunk)

            // Cancellation is checked before each chunk. A cancelled run stops early, but the
            // emitter is still completed with the partial count.
            var index = 0
            var processedCount = 0

            // 2. 리스트를 작은 묶음으로 쪼개어(Batching) 반복 삭제
            while (index < size && !cancellationSignal.isCancelled()) {
                val endIdx = Math.min(index + chunkSize, size)
                val sublist = preloadIds.subList(index, endIdx)
                processedCount += sublist.size

                // 실제 DB 삭제 수행
                (contactCache as ContactDataSource).deleteContacts(sublist, extras, "22")

                // 처리한 개수 전달
                emitter.emitProgress(processedCount)

                index += chunkSize
            }
            // Counts the ids actually sent for deletion, which is fewer than the list size when
            // the run was cancelled.
            processedCount
        } else {
            0
        }

        // 3. 나머지 연락처 삭제
        val finalHandledCount = if (contactIds.size > 0) {
            if (!contactStoreHolder.hasAllTargets()) contactStoreHolder.addTargetIds(contactIds)

            val extras = ArrayList<String>()
            // Same option rule as the first pass, but without the "preload" marker. An optional
            // fourth value is added only when it is present and non-empty.
            if (deleteOptions != null && Integer.parseInt(deleteOptions[0]) == 0) {
                Logger2.log("DeleteContactModel", "Add query parameter to deleteContacts filtered contacts only")
                extras.add(deleteOptions[1])
                extras.add(deleteOptions[2])
                // Index 3 is optional and added only when present and non-empty.
                if (deleteOptions.size > 3 && !TextUtils.isEmpty(deleteOptions[3])) {
                    extras.add(deleteOptions[3])
                }
            }

            val size = contactIds.size
            val cappedSize = Math.min(500, size / 10)
            val chunkSize = Math.max(1, cappedSize) // 한 번에 처리할 묶음 크기(Chunk)

            var index = 0
            var processedCount = 0

            // 4. 리스트를 작은 묶음으로 쪼개어(Batching) 반복 삭제
            while (index < size && !cancellationSignal.isCancelled()) {
                val endIdx = Math.min(index + chunkSize, size)
                val sublist = contactIds.subList(index, endIdx)
                // Progress for this pass is offset by the first pass's count, so it keeps rising.
                // With 20 preload ids, the first chunk of 3 reports 23.
                processedCount += sublist.size

                // 실제 DB 삭제 수행
                (contactCache as ContactDataSource).deleteContacts(sublist, extras, "22")

                // 처리한 개수 전달
                emitter.emitProgress(totalHandledCount + processedCount)

                index += chunkSize
            }
            totalHandledCount + processedCount
        } else {
            totalHandledCount
        }

        // complete() follows the log even after a cancellation, so subscribers never get an error
        // from a partial run.
        Logger2.log("DeleteContactModel", "totalHandledCount - $finalHandledCount")
        // 5. 모든 묶음 삭제 종료 후 작업 완료 통보
        emitter.complete()
    }


    /**
     * Stops the view's animation and ends its transition through the controller before calling e()
     * on the animation info.
     */
    override fun onCancel() {
        val controller = second as androidx.fragment.app.h
        val animationInfo = third as androidx.fragment.app.d
        val fragmentOperation = fourth as W_2
        val view = first as View
        view.clearAnimation()
        controller.a.endViewTransition(view)
        animationInfo.e()
        // Level 2 is Log.VERBOSE, so the message appears only when FragmentManager verbose logging
        // is enabled.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager",
                "Animation from operation $fragmentOperation has been cancelled.")
        }
    }

}
