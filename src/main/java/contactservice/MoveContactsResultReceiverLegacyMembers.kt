package contactservice

import movestatus.MoveStatus

// Moved from MoveContactsResultReceiver.onReceiveResult: a statement whose value is thrown away and whose
// type (movestatus.MoveStatus, the provider's move status names) exists nowhere. Out of the build.
internal class MoveContactsResultReceiverLegacyMembers {
    fun run(rawMoveStatus: String) {
                // An unknown status name throws IllegalArgumentException from valueOf.
                MoveStatus.valueOf(rawMoveStatus)
    }
}
