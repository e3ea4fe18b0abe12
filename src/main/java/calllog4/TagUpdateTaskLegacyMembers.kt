package calllog4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// A statement of TagUpdateTask.run: after the tag store was written it launched, fire and forget, a
// coroutine block (androidx.room.e_2 kind 13 over the tag data source) that exists under no name; its job is thrown
// away. Moved here unchanged; this file stays out of the build.
internal class TagUpdateTaskLegacyMembers(val locationProvider: Any?) {
    fun run() {
            // Runs after either branch, but is skipped if anything above threw.
            // CoroutineBuilders.launch(createScope(IoScheduler), null, null, block, 3): kotlinx launch on the IO
            // dispatcher's scope with the default context and start.
            CoroutineScope(Dispatchers.IO).launch(
                block = androidx.room.e_2(locationProvider, null, 13) as suspend CoroutineScope.() -> Unit
            )
    }
}
