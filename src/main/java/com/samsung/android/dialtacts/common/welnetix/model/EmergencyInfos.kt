/*
 * Holds five non-null free-text health fields for emergency information.
 */
package com.samsung.android.dialtacts.common.welnetix.model

class EmergencyInfos(
    var healthStatus: String,
    var allergy: String,
    var medication: String,
    var bloodType: String,
    var otherHealthInformation: String
)
