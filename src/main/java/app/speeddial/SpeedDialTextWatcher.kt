/*
 * One TextWatcher serving two owners, chosen by mode. In mode 0 the owner is a DispatchHolder
 * whose primary is the SpeedDialPresenter, and each finished edit restarts a speed dial search on
 * a background thread with results handed to presenter callbacks on the main thread. Any other
 * mode treats the owner as a TextInputLayout and forwards the edit to it. Only afterTextChanged
 * does work.
 */
package app.speeddial

import android.text.Editable
import android.text.TextWatcher
import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.dialer.DispatchHolder
import app.speeddial.async.FunctionAdapter
import app.speeddial.async.SpeedDialPresenter
import app.speeddial.async.SpeedDialPresenterCallback
import app.speeddial.async.SpeedDialRunnable
import speeddial.SpeedDialSearchTask
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.core.Flowable

class SpeedDialTextWatcher(val mode: Int, val owner: Any) : TextWatcher {

    private fun skipChange(start:Int, before:Int, count:Int, s: CharSequence) {

    }

    private fun skipEdit(start:Int, before:Int, count:Int, s: CharSequence) {

    }

    override fun afterTextChanged(editable: Editable) {
        when(mode) {
            0 -> {
                Logger2.info("SpeedDialSearchViewManager", "Speed dial search keyworkd : $editable")
                val holder = (owner as DispatchHolder).primary as SpeedDialPresenter
                val number = editable.toString()
                // The buffer and lastNumber are reset before the search starts. updateDisposables
                // is cleared before the new subscription is added, so after typing 1 then 12 it
                // holds only the search for 12.
                holder.speedDialBuffer = ArrayList()
                holder.lastNumber = number
                val access = holder.updateDisposables
                access.clear()
                val container = holder.injectData.modelSet.getSpeedDialModel()
                val order = holder.isDisplayOrderPrimary()
                val task = SpeedDialSearchTask(container, number, order, false)
                // The task runs on the io scheduler and reports on the main thread. BUFFER keeps
                // every emitted item; items, errors and completion go to the three handlers in
                // that order.
                access.add(Flowable.create(task, io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER)
                        .subscribeOn(AppSchedulers.io())
                        .observeOn(AppSchedulers.mainThread())
                        .subscribe(FunctionAdapter(0, SpeedDialPresenterCallback(2, holder)), FunctionAdapter(1, SpeedDialPresenterCallback(3, holder)), SpeedDialRunnable(2, holder)))
            }
            else -> {
                // Any nonzero mode lands here: u is always called, then n and v each receive the
                // edited text only when their flag is set.
                val editText = owner as TextInputLayout
                editText.u(!editText.L0, false)
                if(editText.w) {
                    editText.n(editable)
                }
                if(editText.E) {
                    editText.v(editable)
                }
            }
        }
    }

    /**
     * Both branches are empty in each mode.
     */
    override fun beforeTextChanged(sequenceChar:CharSequence, start:Int, before:Int, count:Int) {
        when(mode) {
            0 -> {

            }
            else -> {

            }
        }
    }

    override fun onTextChanged(sequenceChar:CharSequence, start:Int, before:Int, count:Int) {

        when(mode) {
            0 -> {

            }
            else -> {

            }
        }
    }
}
