/*
 * Immutable value that pairs a read flag with a content-present flag; equality, hashing and the
 * printed form all use both fields.
 */
package app.voicemail.status;

public final class VoicemailStatus {
    public final boolean isRead;
    public final boolean isContentExist;

    public VoicemailStatus(boolean isRead, boolean isContentExist) {
        this.isRead = isRead;
        this.isContentExist = isContentExist;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VoicemailStatus)) {
            return false;
        }
        VoicemailStatus voicemailStatus = (VoicemailStatus) o;
        if (this.isRead != voicemailStatus.isRead) {
            return false;
        }
        return this.isContentExist == voicemailStatus.isContentExist;
    }

    @Override
    public int hashCode() {
        // Returns 31 times the read hash plus the content hash. Boolean.hashCode gives 1231 for
        // true and 1237 for false, so (true, false) hashes to 1231*31+1237 = 39398.
        return (Boolean.hashCode(this.isRead) * 31) + Boolean.hashCode(this.isContentExist);
    }

    @Override
    public String toString() {
        return "VoicemailStatus(isRead=" + this.isRead + ", isContentExist=" + this.isContentExist + ')';
    }
}
