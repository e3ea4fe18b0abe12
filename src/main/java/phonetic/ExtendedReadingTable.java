/*
 * Maps a single character to a phonetic reading for CJK ideographs from U+4E00 to U+9FA5. It
 * returns a SimAccountInfo whose componentName holds the input and whose accountId holds the
 * result. The ideograph range is split into 42 blocks of 500 code points: kanjiRanges gives the
 * block bounds and readingTables the matching lookup table, so the two arrays must stay aligned
 * index for index. A linear scan picks the block, then a binary search finds the character inside
 * that block's table. simSlot records the outcome: 1 for input below U+0100, 2 for a found
 * reading, 3 when the character is returned unchanged.
 */
package phonetic;

import com.samsung.android.dialtacts.model.data.SimAccountInfo;

public final class ExtendedReadingTable {
    /**
     * Entry k covers code points from kanjiRanges[k] up to kanjiRanges[k+1]; each row is
     * {{codepoint}, {reading code units}}, sorted ascending by codepoint so the binary search
     * below works.
     */
    public static final int[][][][] readingTables;
    /**
     * 43 ascending bounds, 500 apart starting at 0x4E00, ending at 0x9FA6, which is exclusive;
     * always one more than the number of tables.
     */
    public static final int[] kanjiRanges;

    static {
        readingTables = new int[][][][] {
                kanjireadings.MainReadingTables.READINGS_4E00, kanjireadings.MainReadingTables.READINGS_4FF4,
                kanjireadings.ExtraReadingTables.READINGS_51E8, kanjireadings.ExtraReadingTables.READINGS_53DC,
                kanjireadings.ExtraReadingTables.READINGS_55D0, kanjireadings.ExtraReadingTables.READINGS_57C4,
                kanjireadings.ExtraReadingTables.READINGS_59B8, kanjireadings.ExtraReadingTables.READINGS_5BAC,
                kanjireadings.ExtraReadingTables.READINGS_5DA0, kanjireadings.MainReadingTables.READINGS_5F94,
                kanjireadings.MainReadingTables.READINGS_6188, kanjireadings.MainReadingTables.READINGS_637C,
                kanjireadings.MainReadingTables.READINGS_6570, kanjireadings.MainReadingTables.READINGS_6764,
                kanjireadings.MainReadingTables.READINGS_6958, kanjireadings.MainReadingTables.READINGS_6B4C,
                kanjireadings.MainReadingTables.READINGS_6D40, kanjireadings.MainReadingTables.READINGS_6F34,
                kanjireadings.MainReadingTables.READINGS_7128, kanjireadings.MainReadingTables.READINGS_731C,
                kanjireadings.MainReadingTables.READINGS_7510, kanjireadings.MainReadingTables.READINGS_7704,
                kanjireadings.MainReadingTables.READINGS_78F8, kanjireadings.MainReadingTables.READINGS_7AEC,
                kanjireadings.MainReadingTables.READINGS_7CE0, kanjireadings.MainReadingTables.READINGS_7ED4,
                kanjireadings.MainReadingTables.READINGS_80C8, kanjireadings.MainReadingTables.READINGS_82BC,
                kanjireadings.MainReadingTables.READINGS_84B0, kanjireadings.MainReadingTables.READINGS_86A4,
                kanjireadings.MainReadingTables.READINGS_8898, kanjireadings.MainReadingTables.READINGS_8A8C,
                kanjireadings.MainReadingTables.READINGS_8C80, kanjireadings.MainReadingTables.READINGS_8E74,
                kanjireadings.MainReadingTables.READINGS_9068, kanjireadings.MainReadingTables.READINGS_925C,
                kanjireadings.MainReadingTables.READINGS_9450, kanjireadings.ExtraReadingTables.READINGS_9644,
                kanjireadings.ExtraReadingTables.READINGS_9838, kanjireadings.ExtraReadingTables.READINGS_9A2C,
                kanjireadings.ExtraReadingTables.READINGS_9C20, kanjireadings.ExtraReadingTables.READINGS_9E14
        };

        kanjiRanges = new int[] {
                19968, 20468, 20968, 21468, 21968, 22468, 22968, 23468, 23968, 24468, 24968, 25468,
                25968, 26468, 26968, 27468, 27968, 28468, 28968, 29468, 29968, 30468, 30968, 31468, 31968, 32468, 32968,
                33468, 33968, 34468, 34968, 35468, 35968, 36468, 36968, 37468, 37968, 38468, 38968, 39468, 39968, 40468,
                40870
        };
    }

    public static SimAccountInfo charReadingExt(char codepoint) {

        int i, midpoint, start, end, tableIndex;
        int table[][][];
        int converted[];
        StringBuilder phonetic;
        SimAccountInfo c2p;

        c2p = new SimAccountInfo(2);
        c2p.componentName = Character.toString(codepoint);
        // Defaults to 2, meaning a reading was found; the early returns overwrite it with 1 or 3.
        c2p.simSlot = 2;

        // Latin range is returned unchanged
        if(codepoint < 0x0100) {
            c2p.simSlot = 1;
            c2p.accountId = c2p.componentName;
            return c2p;
        }

        // Return the original if not in the kanji range
        if((codepoint < 0x4E00) || (codepoint >= 0x9FA6)) {
            c2p.simSlot = 3;
            c2p.accountId = c2p.componentName;
            return c2p;
        }

        // Search for the right table
        tableIndex = 0;
        // Codepoint is at least kanjiRanges[0] here, so the first branch never fires and i+1 stays
        // within the 43 bounds; e.g. 0x5000 (20480) passes i=0 and matches at i=1, giving
        // tableIndex 2, the READINGS_4FF4 table.
        for(i = 0; i < 42; i++) {
            // 0=Unmatched, 1-42=converted
            if(codepoint < kanjiRanges[i]) {
                break;
            } else if((codepoint < kanjiRanges[i+1])) {
                tableIndex = i + 1;
                break;
            }
        }

        // Now look for the right conversion

        if(tableIndex < 1 || tableIndex > 42) converted = new int[] {0};
        else {
            table = readingTables[tableIndex - 1];
            converted = null;
            start = 0;
            end = table.length - 1;
            do {
                // Compares against the stored codepoint table[midpoint][0][0]; once start passes
                // end the loop stops with converted still null.
                midpoint = (start + end) >>> 1;
                if(table[midpoint][0][0] > codepoint) {
                    end = midpoint - 1;
                } else if(table[midpoint][0][0] < codepoint) {
                    start = midpoint + 1;
                } else {
                    // found
                    converted = table[midpoint][1];
                    break;
                }
            } while(end >= start);
            if(converted == null)
                converted = new int[] {0};
        }

        // A reading whose first unit is 0 counts as no reading, so the character comes back
        // unchanged with simSlot 3.
        if(converted[0] == 0) {
            c2p.simSlot = 3;
            c2p.accountId = c2p.componentName;
            return c2p;
        }

        // Now build the result
        phonetic = new StringBuilder();
        for(i = 0; i < converted.length; i++) {
            // Each int is cast to one UTF-16 char, so readings are stored as code units, not code
            // points.
            phonetic.append((char)converted[i]);
        }
        c2p.accountId = phonetic.toString();

        return c2p;
    }
}
