package com.samsung.android.dialtacts.common.contactdetail.view

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Background work the contact detail screen starts. Work added with whileResumed ends when the
 * screen pauses (the presenter's onPause path); all of it ends on release, when the screen's view
 * goes away.
 */
class ContactDetailTaskManager {
    private val resumedTasks = CompositeDisposable()
    private val tasks = CompositeDisposable()

    fun add(task: Disposable, whileResumed: Boolean) {
        if (whileResumed) resumedTasks.add(task) else tasks.add(task)
    }

    fun pause() {
        resumedTasks.clear()
    }

    fun release() {
        resumedTasks.clear()
        tasks.clear()
    }
}
