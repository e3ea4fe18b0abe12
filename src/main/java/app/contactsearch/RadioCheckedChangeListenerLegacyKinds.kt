package app.contactsearch

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

// RadioCheckedChangeListener's Chip branch (any id but the two photo pickers, over Material chip internals
// t/s, a10/eb): nothing in this tree constructs it. Moved aside unchanged.
internal class RadioCheckedChangeListenerLegacyKinds(private val id: Int, private val source: Any) {
    fun onCheckedChanged(checkedView: CompoundButton, isChecked: Boolean) {
        when (id) {
            else -> {
                // Any id other than the two pickers expects a Chip as source.
                val chip = source as Chip
                chip.t?.let {
                    val delegate = ((it as a10.a_2).a as eb.a_2)
                    val result = if (isChecked) {
                        delegate.c(chip)
                    } else {
                        delegate.m(chip, delegate.b)
                    }
                    if (result) {
                        delegate.j()
                    }
                }
                // Runs after the delegate handling, whatever result was.
                chip.s?.onCheckedChanged(checkedView, isChecked)
            }
        }
    }
}
