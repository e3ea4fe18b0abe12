/*
 * Maps one character to a new result object whose simSlot marks its category: 1 for code points
 * below 0x100, 3 for characters outside 0x4E00 to 0x9FA5 or with no conversion in the tables, and
 * 2 for characters converted through a table. rangeStarts splits the block into 42 ranges, and
 * each range is paired by position with one sorted table in segmentTables. lookupChar finds the
 * range by a linear scan, then finds the character in that range's table by binary search.
 */
package app.cache;

import app.chartable.CharTableA;
import app.chartable.CharTableB;
import com.samsung.android.dialtacts.model.data.SimAccountInfo;

// Converts a single character through lookup tables that split the CJK ideograph block into fixed ranges.
public final class CharConversion
{
    // Start code point of each table range; the last entry is the end of the covered block.
    public final static int[] rangeStarts = {
        19968, 20468, 20968, 21468, 21968, 22468, 22968, 23468, 23968, 24468, 24968, 25468, 25968, 26468, 26968,
        27468, 27968, 28468, 28968, 29468, 29968, 30468, 30968, 31468, 31968, 32468, 32968, 33468, 33968, 34468,
        34968, 35468, 35968, 36468, 36968, 37468, 37968, 38468, 38968, 39468, 39968, 40468, 40870 };
    // One table per range, each sorted by code point: entry[0][0] is the character, entry[1] its conversion.
    public final static int[][][][] segmentTables = {
        CharTableA.SEGMENT_01, CharTableA.SEGMENT_02, CharTableB.SEGMENT_03, CharTableB.SEGMENT_04, CharTableB.SEGMENT_05, CharTableB.SEGMENT_06, CharTableB.SEGMENT_07, CharTableB.SEGMENT_08, CharTableB.SEGMENT_09,
        CharTableA.SEGMENT_10, CharTableA.SEGMENT_11, CharTableA.SEGMENT_12, CharTableA.SEGMENT_13, CharTableA.SEGMENT_14, CharTableA.SEGMENT_15, CharTableA.SEGMENT_16, CharTableA.SEGMENT_17, CharTableA.SEGMENT_18,
        CharTableA.SEGMENT_19, CharTableA.SEGMENT_20, CharTableA.SEGMENT_21, CharTableA.SEGMENT_22, CharTableA.SEGMENT_23, CharTableA.SEGMENT_24, CharTableA.SEGMENT_25, CharTableA.SEGMENT_26, CharTableA.SEGMENT_27,
        CharTableA.SEGMENT_28, CharTableA.SEGMENT_29, CharTableA.SEGMENT_30, CharTableA.SEGMENT_31, CharTableA.SEGMENT_32, CharTableA.SEGMENT_33, CharTableA.SEGMENT_34, CharTableA.SEGMENT_35, CharTableA.SEGMENT_36,
        CharTableA.SEGMENT_37, CharTableB.SEGMENT_38, CharTableB.SEGMENT_39, CharTableB.SEGMENT_40, CharTableB.SEGMENT_41, CharTableB.SEGMENT_42
    };


    /**
     * componentName is always the input character. accountId is the input itself unless a table
     * holds a non-zero conversion for it; in that case each int of the conversion is appended as
     * one char.
     */
    public static SimAccountInfo lookupChar(char codepoint)
    {
        SimAccountInfo obj = new SimAccountInfo(3);
        String codepointStr = Character.toString(codepoint);
        obj.componentName = codepointStr;
        // Default category for a converted character; each early return below overwrites it.
        obj.simSlot = 2;
        if(codepoint < 0x100)
        {
            obj.simSlot = 1;
            obj.accountId = codepointStr;
            return obj;
        }
        // 0x9FA6 equals 40870, the last rangeStarts entry, so every character passing this check
        // falls in one of the 42 ranges.
        if(codepoint < 0x4E00 || codepoint >= 0x9FA6)
        {
            obj.simSlot = 3;
            obj.accountId = codepointStr;
            return obj;
        }
        int segpos = 0;
        int segment = -1;
        // Range i covers rangeStarts[i] up to rangeStarts[i+1] exclusive, and segment is stored
        // one-based. Example: 0x4E2D is 20013, which lies within 19968 to 20468, so segment is 1
        // and table 0 is searched.
        while(segpos < 42)
        {
            int segStart = rangeStarts[segpos];
            if(codepoint >= segStart)
            {
                int nextSegStart = rangeStarts[segpos + 1];
                if(codepoint < nextSegStart)
                {
                    segment = segpos + 1;
                    break;
                }
            }
            segpos++;
        }
        int[] pinyin;
        if(segment < 1 || segment > 42)
        {
            int[] zeroArr = new int[1];
            pinyin = zeroArr;
        }
        else
        {
            // binary search in the range's table
            int[][][] arr1C = segmentTables[segment - 1];
            int lowBound = 0;
            int upBound = arr1C.length - 1;
            while(true)
            {
                // Addition binds tighter than >>>, so this is (lowBound + upBound) shifted right
                // by one, the midpoint.
                int midpt = lowBound + upBound >>> 1;
                int[][] arr2 = arr1C[midpt];
                if(arr2[0][0] == codepoint)
                {
                    pinyin = arr2[1];
                    break;
                }
                else if(lowBound > upBound)
                {
                    int[] zeroArr = new int[1];
                    pinyin = zeroArr;
                    break;
                }
                else if(arr2[0][0] < codepoint) {
                    lowBound = midpt + 1;
                }
                else
                {
                    upBound = midpt - 1;
                }
            }
        }
        // A zero first entry means either no table match or a stored conversion starting with
        // zero; both fall back to category 3 with the input as accountId.
        if(pinyin[0] == 0)
        {
            obj.simSlot = 3;
            obj.accountId = codepointStr;
            return obj;
        }
        StringBuilder builder = new StringBuilder();
        int length = pinyin.length;
        int pos = 0;
        while(pos < length)
        {
            int code = pinyin[pos];
            builder.append((char)code);
            pos++;
        }
        obj.accountId = builder.toString();

        return obj;
    }
}
