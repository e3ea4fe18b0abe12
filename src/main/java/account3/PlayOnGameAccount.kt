/*
 * Describes a game by name, numeric game and company ids and a snapshot identifier. Equality
 * compares all four fields, and the hash mixes the same four fields.
 */
package account3

class PlayOnGameAccount(
	val gameName: String?,
	val gameId: Long,
	val companyId: Long,
	val snapshotUuid: String?
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is PlayOnGameAccount) {
			return false
		}
		if (this.gameName != other.gameName) {
			return false
		}
		// The ids are primitive longs compared by value, so a nullable name and snapshot are the
		// only fields that may be null.
		if (this.gameId != other.gameId) {
			return false
		}
		if (this.companyId != other.companyId) {
			return false
		}
		if (this.snapshotUuid != other.snapshotUuid) {
			return false
		}
		return true
	}

	/**
	 * Example: with every field null or zero, each step adds 0, so the result is 0.
	 */
	override fun hashCode(): Int {
		var ret = 0
		ret = 31 * ret + (gameName?.hashCode() ?: 0)
		ret = 31 * ret + gameId.hashCode()
		ret = 31 * ret + companyId.hashCode()
		ret = 31 * ret + (snapshotUuid?.hashCode() ?: 0)
		return ret
	}

    override fun toString(): String {
        return ("PlayOnGameAccount(gameName=" + gameName + ", gameId=" + gameId
                + ", companyId=" + companyId + ", snapshotUuid=" + snapshotUuid + ")")
    }
}
