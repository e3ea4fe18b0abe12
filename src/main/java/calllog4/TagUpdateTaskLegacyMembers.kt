package calllog4

import coroutines.CoroutineBuilders
import coroutines.scheduling.IoScheduler

// A statement of TagUpdateTask.run (ruling 32): after the tag store was written it launched, fire and forget, a
// coroutine block (androidx.room.e_2 kind 13 over the tag data source) that exists under no name; its job is thrown
// away. Moved here unchanged; this file stays out of the build.
internal class TagUpdateTaskLegacyMembers(val locationProvider: Any?) {
    fun run() {
            // Runs after either branch, but is skipped if anything above threw.
            CoroutineBuilders.launch(
                CoroutineBuilders.createScope(IoScheduler.instance),
                null,
                null,
                androidx.room.e_2(locationProvider, null, 13),
                3
            )
    }
}
