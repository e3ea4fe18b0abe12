package simproperty

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * The SIM slot the dialpad button generator last wrote when it hid its left button; -1 until a
 * slot is written. Each owner gets its own instance.
 */
class CurrentSimProperty(private val owner: Any) : ReadWriteProperty<Any?, Int> {
    private var slot = -1

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int = slot

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        slot = value
    }
}
