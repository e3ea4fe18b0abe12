package simstate

/** Reports the state of the SIM in a slot (TelephonyManager.SIM_STATE_* values; 5 is ready). */
interface SimStateProvider {
    fun getSimState(slot: Int): Int
}
