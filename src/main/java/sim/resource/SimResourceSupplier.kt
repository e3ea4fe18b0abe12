/*
 * Supplies lazily built constants: each array holds two parallel entries, a base key and its
 * second variant, and two maps turn a numeric flag or a state name into a Boolean.
 */
package sim.resource

import app.work.ContactLookup

object SimResourceSupplier {
    val ADN_EDITABLE: Array<String> by lazy { arrayOf("adn_editable", "adn2_editable") }
    val RIL_INIT_PB: Array<String> by lazy { arrayOf("ril.initPB", "ril.initPB2") }
    val INITIAL_PROFILE: Array<String> by lazy { arrayOf("setInitialMyProfile", "setInitialMyProfile2") }
    val SIM_DB_READY: Array<String> by lazy { arrayOf("sim_db_ready", "sim2_db_ready") }
    /**
     * Resolved through ContactLookup on first read, not when the object loads.
     */
    val SIM_NAME_RES: Array<String> by lazy {
        arrayOf(
            ContactLookup.getString(2131952685),
            ContactLookup.getString(2131952686),
        )
    }
    val SIM_FLAG_PAIRS: HashMap<Int, Boolean> by lazy {
        hashMapOf(
            Pair(2, true),
            Pair(0, false),
        )
    }
    val SIM_STATE_PAIRS: HashMap<String, Boolean> by lazy {
        hashMapOf(
            Pair("ABSENT", false),
            Pair("NOT_READY", false),
            Pair("LOADED", true),
        )
    }
}
