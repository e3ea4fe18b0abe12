/*
 * Matches a DialpadTextPair against an entry: the pair's second string must equal the part of the
 * entry's primary string before its first '/'. Both opcode branches run the same comparison.
 */
package app.calllog9;

import java.util.Objects;
import java.util.function.Predicate;

import backup.BackupHelper;

public final class PackagePrefixPredicate implements Predicate {
    public final int $opcode;
    public final BackupHelper entry;

    public PackagePrefixPredicate(PackageCatalog packageCatalog, BackupHelper backupHelper, int opcode) {
        this.$opcode = opcode;
        this.entry = backupHelper;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int opcode = this.$opcode;
        DialpadTextPair dialpadTextPair = (DialpadTextPair) obj;
        switch (opcode) {
            case 0:
                String str = dialpadTextPair.second;
                // A null second string throws NullPointerException instead of counting as a
                // mismatch, and the entry's primary must also be a non-null String.
                Objects.requireNonNull(str);
                String str2 = (String) this.entry.primary;
                // Character code 47 is '/': a primary of "com.example/Service" is cut to
                // "com.example", while a primary with no '/' is compared whole.
                int indexOf = str2.indexOf(47);
                if (indexOf != -1) {
                    str2 = str2.substring(0, indexOf);
                }
                return str.contentEquals(str2);
            default:
                String str3 = dialpadTextPair.second;
                Objects.requireNonNull(str3);
                String str4 = (String) this.entry.primary;
                int indexOf2 = str4.indexOf(47);
                if (indexOf2 != -1) {
                    str4 = str4.substring(0, indexOf2);
                }
                return str3.contentEquals(str4);
        }
    }
}
