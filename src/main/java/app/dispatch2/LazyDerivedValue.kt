/*
 * Memoizes a calculation over snapshot state and serves it as a derived state object. Reading
 * value or calling calculateSilently passes the record from m_2.j to recalculate. That method
 * returns a record that still passes isValid unchanged, or else reruns the calculation and writes
 * a new record holding its dependency map, hash and result. A per-thread PersistentCounter from
 * CalculationNesting.level tracks how deeply calculations are nested, so dependencies are reported
 * with their levels and only the outermost calculation stamps validity. Observers from
 * derivedStateObservers are started before each calculation or dependency replay and disposed
 * after it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import app.calllog.CallLogResultHandler
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.derivedStateObservers
import app.observe.runWithSnapshot
import app.state.snapshot.PersistentCounter
import androidx.collection.MutableObjectIntMap
import androidx.compose.runtime.DerivedState
import androidx.compose.runtime.snapshots.Snapshot
import app.state.snapshot.m_2
import androidx.compose.runtime.snapshots.StateObjectImpl
import androidx.compose.runtime.snapshots.StateRecord

/**
 * Lazy (but memoized) calculated value derived from observable snapshot objects accessed during calculation.
 *
 * [calculateSilently] calculates explicitly without reporting the dependencies of a still valid record to the read observer.
 */
class LazyDerivedValue<T>(val calculation: () -> T) : StateObjectImpl(), DerivedState<T> {
    /**
     * Starts as a DerivedRecord built from m_2.k().g(), and h replaces it with whatever record it
     * is given.
     */
    private var currentRecord: DerivedRecord<T> = DerivedRecord<T>(m_2.k().g())

    override fun b(): StateRecord = currentRecord

    @Suppress("UNCHECKED_CAST")
    override fun h(record: StateRecord) {
        // The cast throws ClassCastException for a record of any other type, so only DerivedRecord
        // instances may be passed here.
        currentRecord = record as DerivedRecord<T>
    }

    /**
     * Reports this object to the read observer and returns the value, recalculating it when the record is no longer valid.
     */
    @Suppress("UNCHECKED_CAST")
    override val value: T get() {
        m_2.k().e()?.invoke(this)
        val snapshot = m_2.k()
        // The true flag makes a still-valid record replay its stored dependencies, so a reader
        // that only gets the cached value still records what it depends on.
        return recalculate(m_2.j(currentRecord, snapshot) as DerivedRecord<T>, snapshot, true, calculation).result
    }

    /**
     * Returns record itself while isValid holds for this object and snapshot, and otherwise runs
     * calc and returns a freshly written record. forceDependencyStart matters only on the valid
     * path, where it wraps the dependency replay in observer start and dispose calls.
     */
    fun recalculate(
        record: DerivedRecord<T>,
        snapshot: Snapshot,
        forceDependencyStart: Boolean,
        calc: () -> T,
    ): DerivedRecord<T> {
        if (record.isValid(this, snapshot)) {
            if (forceDependencyStart) {
                val callbacks = derivedStateObservers()
                val startObservers = callbacks.items
                val startCount = callbacks.size
                // Every observer in the vector gets start here and dispose in the finally block,
                // so the calls stay paired even if reporting throws.
                for (index in 0 until startCount) {
                    (startObservers[index] as CalculationObserver).start()
                }

                try {
                    val dependencies = record.dependencies

                    val threadLocal = CalculationNesting.level
                    // When b() yields null on this thread, a new PersistentCounter is created and
                    // stored through e(), so later calls on the thread reuse it.
                    var counter = threadLocal.b() as PersistentCounter?
                    if (counter == null) {
                        counter = PersistentCounter()
                        threadLocal.e(counter)
                    }
                    // This is the saved base level: each reported dependency is offset from it,
                    // and the counter is put back to it afterwards.
                    val currentCounterValue = counter.value

                    // Walks the occupied slots of the dependency map and reports every dependency
                    // to the read observer with its stored nesting level added to the counter.
                    val keys = dependencies.b
                    val nestedLevels = dependencies.c
                    val metadata = dependencies.a
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slots = metadata[group]
                            if ((slots.inv() shl 7 and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Gives 8 slots for every group before the last and 7 for the
                                // last. When group < lastGroup the inverted difference is
                                // non-negative and shifts to 0; at group == lastGroup it is -1 and
                                // shifts to 1.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                for (slot in 0 until slotCount) {
                                    if ((slots and 0xffL) < 128L) {
                                        // With eight slots per group, group 2, slot 3 maps to
                                        // entry 19 in keys and nestedLevels.
                                        val entry = (group shl 3) + slot
                                        val dependency = keys[entry]
                                        val nestedLevel = nestedLevels[entry]
                                        // Example: with a base of 1 and a stored level of 2, the
                                        // dependency is reported while the counter reads 3.
                                        counter.value = currentCounterValue + nestedLevel
                                        snapshot.e()?.invoke(dependency)
                                    }
                                    // Moves the next slot's byte into the low eight bits for the
                                    // test above.
                                    slots = slots shr 8
                                }
                                // Only the last group scans fewer than 8 slots, so this ends the
                                // walk after it.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }

                    counter.value = currentCounterValue
                } finally {
                    val endObservers = callbacks.items
                    val endCount = callbacks.size
                    for (index in 0 until endCount) {
                        (endObservers[index] as CalculationObserver).dispose()
                    }
                }
            }
            return record
        }

        // A fresh map is handed to the CallLogResultHandler and later stored as the new record's
        // dependencies; the old record's map is not reused.
        val newDependencies = MutableObjectIntMap()
        var newResult: T? = null

        val threadLocal = CalculationNesting.level
        var counter = threadLocal.b() as PersistentCounter?
        if (counter == null) {
            counter = PersistentCounter()
            threadLocal.e(counter)
        }
        val currentCounterValue = counter.value

        val scopeCallbacks = derivedStateObservers()
        val startObservers = scopeCallbacks.items
        val startCount = scopeCallbacks.size
        for (index in 0 until startCount) {
            (startObservers[index] as CalculationObserver).start()
        }
        // Example: an outermost calculation starts at 0 and runs at 1, while one started from
        // inside it starts at 1 and runs at 2.
        val nestedCounterValue = currentCounterValue + 1
        try {
            counter.value = nestedCounterValue

            newResult = calc.runWithSnapshot(CallLogResultHandler(this, counter, newDependencies, currentCounterValue, 1))

            // Restores the base level so that the check after the write sees 0 only for the
            // outermost calculation.
            counter.value = currentCounterValue
        } finally {
            val endObservers = scopeCallbacks.items
            val endCount = scopeCallbacks.size
            for (index in 0 until endCount) {
                (endObservers[index] as CalculationObserver).dispose()
            }
        }

        // The same lock guards both the record write and the validity stamp below.
        val lock = m_2.c
        @Suppress("UNCHECKED_CAST")
        val newRecord = synchronized(lock) {
            val currentSnapshot = m_2.k()
            val current = currentRecord

            // This takes the lock that is already held; JVM monitors are reentrant, so it does not
            // block.
            val writable = synchronized(lock) {
                val created = m_2.m(current, this)
                // Copies the current record into the created one before its a field is set from
                // currentSnapshot.g() and its dependencies, hash and result are overwritten.
                created.a(current)
                created.a = currentSnapshot.g()
                created
            }

            (writable as DerivedRecord<T>).also { explicitWrite ->
                explicitWrite.dependencies = newDependencies
                // The hash is computed after dependencies are assigned, from this object and the
                // snapshot read inside the lock.
                explicitWrite.hash = explicitWrite.calculateHash(this, currentSnapshot)
                explicitWrite.result = newResult
            }
        }

        // Only the outermost calculation marks the record as valid for the current snapshot.
        val nesting = CalculationNesting.level.b() as PersistentCounter?
        if (nesting != null && nesting.value == 0) {
            m_2.k().m()
            synchronized(lock) {
                with(m_2.k()) {
                    // Example: a calculation nested at base 1 sees the counter at 1 here, so its
                    // record is returned without these two stamps.
                    newRecord.validSnapshotId = g()
                    newRecord.validSnapshotWriteCount = h()
                }
            }
        }

        return newRecord
    }

    /**
     * Explicit calculation; a still valid record is returned without reporting its dependencies to the read observer.
     */
    fun calculateSilently(): DerivedRecord<T> {
        // Passing false skips observer calls and dependency replay for a valid record; an invalid
        // record is recalculated exactly as value would do it.
        val snapshot = m_2.k()
        @Suppress("UNCHECKED_CAST")
        return recalculate(m_2.j(currentRecord, snapshot) as DerivedRecord<T>, snapshot, false, calculation)
    }

    @Suppress("UNCHECKED_CAST")
    override fun toString(): String {
        val first = m_2.i(currentRecord) as DerivedRecord<T>
        return StringBuilder("DerivedState(value=")
            .also { sb1 ->
                val record = m_2.i(currentRecord) as DerivedRecord<T>
                // Only a cached result is read and no calculation is triggered, so an invalid
                // record prints as DerivedState(value=<Not calculated>)@ followed by hashCode().
                val value = if (record.isValid(this, m_2.k())) {
                    record.result.toString()
                } else {
                    "<Not calculated>"
                }
                sb1.append(value)
            }
            .append(")@")
            .append(hashCode())
            .toString()
    }
}

// The observers' backing array, as this class reads it; only the first size entries are set.
private val <T> MutableVector<T>.items: Array<T?> get() = content
