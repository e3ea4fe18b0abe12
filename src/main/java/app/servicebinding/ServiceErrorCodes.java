/*
 * Builds fixed lookup tables from error codes to result codes at class load and publishes the
 * integer-keyed one as ERROR_CODE_MAP. The static block fills a String-keyed table, then
 * ERROR_CODE_MAP, then a Long-keyed table. Direct puts and MapPairs or StringMapPairs helpers fill
 * them, and each helper is handed the map and several numbers. Nothing shown changes the entries
 * after the block, but the public map stays mutable to any caller. Lookups must use Integer keys,
 * since a Long of the same value is not equal to an Integer.
 */
package app.servicebinding;

import java.util.HashMap;

import mapstrings.StringMapPairs;

import maputil.MapPairs;

public abstract class ServiceErrorCodes {
    /**
     * Raw HashMap, so get takes any Object: get(1000) returns -2, get(1000L) returns null, and an
     * absent key returns null, which callers must handle.
     */
    public static final HashMap ERROR_CODE_MAP;

    // The string-keyed and long-keyed tables are built here but only the integer-keyed one is kept.
    static {
        // Several string codes share one result, e.g. SAC_0301 and SAC_0302 both give 103, and
        // SAC_0303 and SAC_0401 both give -4.
        HashMap stringCodes = new HashMap<>();
        // Named Integers are boxed once and reused as keys and values; HashMap compares with
        // equals, so sharing one object does not change any lookup.
        Integer code101 = 101;
        stringCodes.put("SAC_0101", code101);
        stringCodes.put("SAC_0102", 10);
        Integer code102 = 102;
        stringCodes.put("SAC_0106", code102);
        stringCodes.put("SAC_0108", 13);
        Integer code1000 = 1000;
        stringCodes.put("SAC_0204", code1000);
        stringCodes.put("SAC_0205", 17);
        Integer code1004 = 1004;
        stringCodes.put("SAC_0206", code1004);
        Integer code1005 = 1005;
        stringCodes.put("SAC_0207", code1005);
        Integer code103 = 103;
        stringCodes.put("SAC_0301", code103);
        stringCodes.put("SAC_0302", code103);
        Integer codeMinus4 = -4;
        stringCodes.put("SAC_0303", codeMinus4);
        stringCodes.put("SAC_0401", codeMinus4);
        Integer code14 = 14;
        stringCodes.put("SAC_0402", code14);
        Integer code104 = 104;
        stringCodes.put("SAC_0501", code104);
        stringCodes.put("SAC_0502", code101);
        stringCodes.put("AUT_1094", code14);
        Integer code1008 = 1008;
        stringCodes.put("AUT_1302", code1008);
        stringCodes.put("USR_1312", code1005);
        stringCodes.put("USR_3222", 2000);
        stringCodes.put("USR_3240", 2001);
        stringCodes.put("49201", code102);
        stringCodes.put("49202", code102);
        stringCodes.put("49203", code102);
        stringCodes.put("49206", code102);
        stringCodes.put("29208", code102);
        stringCodes.put("4000500012", code101);
        stringCodes.put("4000500013", code101);
        Integer code200 = 200;
        stringCodes.put("4000500015", code200);
        stringCodes.put("4000500016", code200);
        stringCodes.put("4000500021", 201);
        // The helper receives the table, the numbers 202 and 2002 and the keys 4000500022 and
        // SAC_0601; StringMapPairs decides which key receives which value.
        StringMapPairs.putTwo(202, stringCodes, "4000500022", 2002, "SAC_0601");
        Integer code105 = 105;
        stringCodes.put("ACF_0403", code105);
        ERROR_CODE_MAP = new HashMap<>();
        Integer codeMinus1 = -1;
        Integer codeMinus2 = -2;
        // -1 maps to -2; key 1000 later receives the same -2.
        ERROR_CODE_MAP.put(codeMinus1, codeMinus2);
        Integer code100 = 100;
        Integer code11 = 11;
        ERROR_CODE_MAP.put(code100, code11);
        Integer code16 = 16;
        // The key 101 gives 16, while 101 is also the result for many other keys below.
        ERROR_CODE_MAP.put(code101, code16);
        Integer code12 = 12;
        ERROR_CODE_MAP.put(code103, code12);
        ERROR_CODE_MAP.put(code104, code102);
        // Each putTwo call gets the map and two numbers, each followed by a result value; MapPairs
        // decides how they are paired and stored.
        MapPairs.putTwo(19000, ERROR_CODE_MAP, code102, 19001, code102);
        MapPairs.putTwo(19004, ERROR_CODE_MAP, code101, 19005, code101);
        MapPairs.putTwo(19008, ERROR_CODE_MAP, code102, 19018, code102);
        MapPairs.putTwo(19019, ERROR_CODE_MAP, code102, 19012, code102);
        // Here the two results differ, 101 and 102, so the pairing inside MapPairs decides which
        // number gets which.
        MapPairs.putTwo(19700, ERROR_CODE_MAP, code101, 49702, code102);
        MapPairs.putTwo(49010, ERROR_CODE_MAP, code101, 49011, code101);
        MapPairs.putTwo(49101, ERROR_CODE_MAP, code101, 49102, code101);
        MapPairs.putTwo(49103, ERROR_CODE_MAP, code101, 49104, code101);
        MapPairs.putTwo(49105, ERROR_CODE_MAP, code101, 49106, code101);
        MapPairs.putTwo(49109, ERROR_CODE_MAP, code101, 49110, code101);
        MapPairs.putTwo(49126, ERROR_CODE_MAP, code101, 49127, code101);
        MapPairs.putTwo(49128, ERROR_CODE_MAP, code101, 49129, code101);
        MapPairs.putTwo(49130, ERROR_CODE_MAP, code101, 49131, code101);
        MapPairs.putTwo(49132, ERROR_CODE_MAP, code101, 49133, code101);
        MapPairs.putTwo(49134, ERROR_CODE_MAP, code101, 49135, code101);
        MapPairs.putTwo(49136, ERROR_CODE_MAP, code101, 49145, code101);
        MapPairs.putTwo(49146, ERROR_CODE_MAP, code101, 49151, code101);
        MapPairs.putTwo(49160, ERROR_CODE_MAP, code101, 49161, code101);
        MapPairs.putTwo(49162, ERROR_CODE_MAP, code101, 49163, code101);
        MapPairs.putTwo(49166, ERROR_CODE_MAP, code101, 49167, code101);
        MapPairs.putTwo(69013, ERROR_CODE_MAP, code101, 69014, code101);
        MapPairs.putTwo(49201, ERROR_CODE_MAP, code105, 49202, code105);
        MapPairs.putTwo(49203, ERROR_CODE_MAP, code105, 49206, code105);
        // This call spans two groups with different results: 105 and -4.
        MapPairs.putTwo(49208, ERROR_CODE_MAP, code105, 49500, codeMinus4);
        MapPairs.putTwo(49501, ERROR_CODE_MAP, codeMinus4, 49502, codeMinus4);
        MapPairs.putTwo(49503, ERROR_CODE_MAP, codeMinus4, 49504, codeMinus4);
        MapPairs.putTwo(49505, ERROR_CODE_MAP, codeMinus4, 49511, codeMinus4);
        MapPairs.putTwo(49512, ERROR_CODE_MAP, codeMinus4, 49513, codeMinus4);
        MapPairs.putTwo(49514, ERROR_CODE_MAP, codeMinus4, 99001, codeMinus4);
        MapPairs.putTwo(99002, ERROR_CODE_MAP, codeMinus4, 102103, codeMinus4);
        MapPairs.putTwo(102104, ERROR_CODE_MAP, codeMinus4, 102105, codeMinus4);
        MapPairs.putTwo(102106, ERROR_CODE_MAP, codeMinus4, 102107, codeMinus4);
        Integer code108305 = 108305;
        Integer code107 = 107;
        // 108305 maps to 107, and 1018 later maps to 107 as well.
        ERROR_CODE_MAP.put(code108305, code107);
        ERROR_CODE_MAP.put(100000, code101);
        MapPairs.putTwo(100001, ERROR_CODE_MAP, code101, 100002, code105);
        MapPairs.putTwo(100100, ERROR_CODE_MAP, code105, 100103, code105);
        MapPairs.putTwo(100104, ERROR_CODE_MAP, code102, 100105, code102);
        // 5000100 is the largest number handed to this map. Larger codes such as 5000100000 go
        // only into the Long table, because they exceed the int maximum of 2147483647.
        MapPairs.putTwo(101021, ERROR_CODE_MAP, code101, 5000100, codeMinus4);
        // HashMap.put replaces an existing value, so repeating a key anywhere below would override
        // its earlier result without error.
        ERROR_CODE_MAP.put(code1000, codeMinus2);
        ERROR_CODE_MAP.put(1001, code11);
        MapPairs.putTwo(1002, ERROR_CODE_MAP, code16, 1003, code12);
        ERROR_CODE_MAP.put(code1004, code102);
        ERROR_CODE_MAP.put(code1005, code103);
        ERROR_CODE_MAP.put(1006, code101);
        Integer code1007 = 1007;
        Integer code301 = 301;
        ERROR_CODE_MAP.put(code1007, code301);
        ERROR_CODE_MAP.put(code1008, code301);
        ERROR_CODE_MAP.put(1009, code301);
        Integer code1010 = 1010;
        Integer code6 = 6;
        // 1010 gives 6 and 1012 gives 7, while 1011 and 1013 both give 105.
        ERROR_CODE_MAP.put(code1010, code6);
        ERROR_CODE_MAP.put(1011, code105);
        Integer code1012 = 1012;
        Integer code7 = 7;
        ERROR_CODE_MAP.put(code1012, code7);
        ERROR_CODE_MAP.put(1013, code105);
        Integer code1014 = 1014;
        Integer code106 = 106;
        ERROR_CODE_MAP.put(code1014, code106);
        ERROR_CODE_MAP.put(1015, code103);
        MapPairs.putTwo(1016, ERROR_CODE_MAP, code103, 1017, code101);
        ERROR_CODE_MAP.put(1018, code107);
        Integer code400 = 400;
        ERROR_CODE_MAP.put(code400, code103);
        ERROR_CODE_MAP.put(1031, 18);
        ERROR_CODE_MAP.put(1042, 203);
        Integer code101901 = 101901;
        Integer code112 = 112;
        // 101901 through 101903 all give 112.
        ERROR_CODE_MAP.put(code101901, code112);
        ERROR_CODE_MAP.put(101902, code112);
        ERROR_CODE_MAP.put(101903, code112);
        Integer code102202 = 102202;
        Integer code122 = 122;
        // 102202 gives 122, while 102203 and 102204 both give 121.
        ERROR_CODE_MAP.put(code102202, code122);
        Integer code102203 = 102203;
        Integer code121 = 121;
        ERROR_CODE_MAP.put(code102203, code121);
        ERROR_CODE_MAP.put(102204, code121);
        MapPairs.putTwo(1037, ERROR_CODE_MAP, code121, 1038, code121);
        ERROR_CODE_MAP.put(1039, 120);
        ERROR_CODE_MAP.put(137410, 15);
        ERROR_CODE_MAP.put(137421, code101);
        Integer code137451 = 137451;
        Integer code130 = 130;
        // The 137451-137456 block and the 123451-123456 block use the same results in the same
        // order: 130, 131, 132, then 129 and 133. No call here passes 137454 or 123454.
        ERROR_CODE_MAP.put(code137451, code130);
        Integer code137452 = 137452;
        Integer code131 = 131;
        ERROR_CODE_MAP.put(code137452, code131);
        Integer code137453 = 137453;
        Integer code132 = 132;
        ERROR_CODE_MAP.put(code137453, code132);
        Integer code137455 = 137455;
        Integer code129 = 129;
        ERROR_CODE_MAP.put(code137455, code129);
        Integer code137456 = 137456;
        Integer code133 = 133;
        ERROR_CODE_MAP.put(code137456, code133);
        ERROR_CODE_MAP.put(123451, code130);
        MapPairs.putTwo(123452, ERROR_CODE_MAP, code131, 123453, code132);
        MapPairs.putTwo(123455, ERROR_CODE_MAP, code129, 123456, code133);
        ERROR_CODE_MAP.put(1052, 134);
        // Uses Long keys so that codes above the int range fit, and repeats many integer-table
        // entries, e.g. 100L gives 11 just as 100 does.
        HashMap longCodes = new HashMap<>();
        // Keys here must be long literals; an int literal would box to Integer and a Long lookup
        // would not match it.
        longCodes.put(-1L, codeMinus2);
        longCodes.put(100L, code11);
        longCodes.put(101L, code16);
        longCodes.put(103L, code12);
        longCodes.put(104L, code102);
        longCodes.put(19000L, code102);
        longCodes.put(19001L, code102);
        longCodes.put(19004L, code101);
        longCodes.put(19005L, code101);
        longCodes.put(19008L, code102);
        longCodes.put(19018L, code102);
        longCodes.put(19019L, code102);
        longCodes.put(19012L, code102);
        longCodes.put(19700L, code101);
        longCodes.put(49702L, code102);
        longCodes.put(49010L, code101);
        longCodes.put(49011L, code101);
        longCodes.put(49101L, code101);
        longCodes.put(49102L, code101);
        longCodes.put(49103L, code101);
        longCodes.put(49104L, code101);
        longCodes.put(49105L, code101);
        longCodes.put(49106L, code101);
        longCodes.put(49109L, code101);
        longCodes.put(49110L, code101);
        longCodes.put(49126L, code101);
        longCodes.put(49127L, code101);
        longCodes.put(49128L, code101);
        longCodes.put(49129L, code101);
        longCodes.put(49130L, code101);
        longCodes.put(49131L, code101);
        longCodes.put(49132L, code101);
        longCodes.put(49133L, code101);
        longCodes.put(49134L, code101);
        longCodes.put(49135L, code101);
        longCodes.put(49136L, code101);
        longCodes.put(49145L, code101);
        longCodes.put(49146L, code101);
        longCodes.put(49151L, code101);
        longCodes.put(49160L, code101);
        longCodes.put(49161L, code101);
        longCodes.put(49162L, code101);
        longCodes.put(49163L, code101);
        longCodes.put(49166L, code101);
        longCodes.put(49167L, code101);
        longCodes.put(69013L, code101);
        longCodes.put(69014L, code101);
        longCodes.put(49201L, code105);
        longCodes.put(49202L, code105);
        longCodes.put(49203L, code105);
        longCodes.put(49206L, code105);
        longCodes.put(49208L, code105);
        longCodes.put(49500L, codeMinus4);
        longCodes.put(49501L, codeMinus4);
        longCodes.put(49502L, codeMinus4);
        longCodes.put(49503L, codeMinus4);
        longCodes.put(49504L, codeMinus4);
        longCodes.put(49505L, codeMinus4);
        longCodes.put(49511L, codeMinus4);
        longCodes.put(49512L, codeMinus4);
        longCodes.put(49513L, codeMinus4);
        longCodes.put(49514L, codeMinus4);
        longCodes.put(99001L, codeMinus4);
        longCodes.put(99002L, codeMinus4);
        longCodes.put(102103L, codeMinus4);
        longCodes.put(102104L, codeMinus4);
        longCodes.put(102105L, codeMinus4);
        longCodes.put(102106L, codeMinus4);
        longCodes.put(102107L, codeMinus4);
        longCodes.put(108305L, code107);
        longCodes.put(100000L, code101);
        longCodes.put(100001L, code101);
        longCodes.put(100002L, code105);
        longCodes.put(100100L, code105);
        longCodes.put(100103L, code105);
        longCodes.put(100104L, code102);
        longCodes.put(100105L, code102);
        longCodes.put(101021L, code101);
        longCodes.put(5000100L, codeMinus4);
        // putAndNext gets the value 109, the table and two Long numbers; its return value becomes
        // the key that receives 101 in the outer put.
        longCodes.put(MapPairs.putAndNext(109, longCodes, 20003L, 4000100000L), code101);
        longCodes.put(4000100001L, code101);
        longCodes.put(4000100002L, code105);
        longCodes.put(4000100100L, code105);
        longCodes.put(4000100103L, code105);
        longCodes.put(4000100104L, code102);
        longCodes.put(4000100105L, code102);
        longCodes.put(4000101021L, code101);
        longCodes.put(5000100000L, codeMinus4);
        longCodes.put(5000100001L, codeMinus4);
        longCodes.put(5000100003L, codeMinus4);
        longCodes.put(5000100201L, codeMinus4);
        longCodes.put(5000100202L, codeMinus4);
        longCodes.put(5000100203L, codeMinus4);
        longCodes.put(5000100204L, codeMinus4);
        longCodes.put(5000100206L, codeMinus4);
        longCodes.put(5000100207L, codeMinus4);
        longCodes.put(5000100501L, codeMinus4);
        // 1000L through 1012L restate the integer table's direct puts, e.g. 1000L gives -2, 1006L
        // gives 101 and 1010L gives 6.
        longCodes.put(1000L, codeMinus2);
        longCodes.put(1001L, code11);
        longCodes.put(1002L, code16);
        longCodes.put(1003L, code12);
        longCodes.put(1004L, code102);
        longCodes.put(1005L, code103);
        longCodes.put(1006L, code101);
        longCodes.put(1007L, code301);
        longCodes.put(1008L, code301);
        longCodes.put(1009L, code301);
        longCodes.put(1010L, code6);
        longCodes.put(1011L, code105);
        longCodes.put(1012L, code7);
        // Java runs the inner putAndNext before the outer put, so whatever the helper inserts is
        // already present when its returned key receives 106.
        longCodes.put(MapPairs.putAndNext(-5, longCodes, 1013L, 1014L), code106);
        longCodes.put(1015L, code103);
        longCodes.put(1016L, code103);
        longCodes.put(1017L, code101);
        longCodes.put(1018L, code107);
        longCodes.put(1019L, code106);
        longCodes.put(1021L, code14);
        // Nested calls run innermost first: the helper given 108 runs on 1023L and 1024L, then the
        // one given -6 on that result and 1025L. Last comes the one given 109 with 1027L, and its
        // return is the key for 107.
        longCodes.put(MapPairs.putAndNext(109, longCodes,
                MapPairs.putAndNext(-6, longCodes, MapPairs.putAndNext(108, longCodes, 1023L, 1024L), 1025L), 1027L),
                code107);
        longCodes.put(1028L, code107);
        // The seven nested helpers run from the one given 111 with 1029L and 1030L out to the one
        // given 125 with 112400L. Its return is the key for 101; if two steps produce the same
        // key, the later put wins.
        longCodes.put(MapPairs.putAndNext(125, longCodes,
                MapPairs.putAndNext(302, longCodes,
                MapPairs.putAndNext(114, longCodes,
                MapPairs.putAndNext(113, longCodes,
                MapPairs.putAndNext(18, longCodes,
                MapPairs.putAndNext(110, longCodes, MapPairs.putAndNext(111, longCodes, 1029L, 1030L), 1031L),
                108601L), 1034L),
                1035L), 112410L), 112400L), code101);
        // 112401L through 112407L all give 101, and 112500L through 112502L give -4.
        longCodes.put(112401L, code101);
        longCodes.put(112402L, code101);
        longCodes.put(112403L, code101);
        longCodes.put(112404L, code101);
        longCodes.put(112405L, code101);
        longCodes.put(112406L, code101);
        longCodes.put(112407L, code101);
        longCodes.put(112500L, codeMinus4);
        longCodes.put(112501L, codeMinus4);
        longCodes.put(112502L, codeMinus4);
        // The helper given 126 runs on 112505L and 1052L before the one given 134 with 101901L,
        // whose return is the key for 112.
        longCodes.put(MapPairs.putAndNext(134, longCodes, MapPairs.putAndNext(126, longCodes, 112505L, 1052L), 101901L),
                code112);
        longCodes.put(101902L, code112);
        longCodes.put(101903L, code112);
        longCodes.put(102202L, code122);
        longCodes.put(102203L, code121);
        longCodes.put(102204L, code121);
        // The direct puts in this run of 4000701xxx codes all give 101, and the 5000701xxx codes
        // below give -4.
        longCodes.put(4000701001L, code101);
        longCodes.put(4000701002L, code101);
        longCodes.put(MapPairs.putAndNext(124, longCodes, 4000701003L, 4000701004L), code101);
        longCodes.put(MapPairs.putAndNext(123, longCodes, 4000701005L, 4000701006L), code101);
        longCodes.put(4000701011L, code101);
        longCodes.put(4000701021L, code101);
        longCodes.put(4000701022L, code101);
        longCodes.put(4000701023L, code101);
        longCodes.put(4000701031L, code101);
        longCodes.put(4000701032L, code101);
        longCodes.put(4000701033L, code101);
        longCodes.put(MapPairs.putAndNext(115, longCodes, 4000701034L, 4000701035L), code101);
        longCodes.put(4000701041L, code101);
        longCodes.put(4000701042L, code101);
        longCodes.put(4000701051L, code101);
        longCodes.put(5000701001L, codeMinus4);
        longCodes.put(5000701002L, codeMinus4);
        longCodes.put(5000701011L, codeMinus4);
        longCodes.put(5000701012L, codeMinus4);
        longCodes.put(5000701999L, codeMinus4);
        // Six nested helpers, starting from the one given 119 on 4000000303L and 120101L and
        // ending with the one given 117 and 1037L, produce the key that receives 121.
        longCodes.put(MapPairs.putAndNext(117, longCodes,
                MapPairs.putAndNext(116, longCodes,
                MapPairs.putAndNext(118, longCodes,
                MapPairs.putAndNext(118, longCodes,
                MapPairs.putAndNext(119, longCodes, MapPairs.putAndNext(119, longCodes, 4000000303L, 120101L), 120102L),
                120103L),
                120104L), 120105L), 1037L), code121);
        longCodes.put(1038L, code121);
        // The return of the helper given 120, 1039L and 1040L is the key for 122. 1043L then gets
        // 400, which is also a key in the integer table.
        longCodes.put(MapPairs.putAndNext(120, longCodes, 1039L, 1040L), code122);
        longCodes.put(1043L, code400);
        // Three nested helpers, given 127, 128 and 15 from the inside out, produce the key for
        // 101.
        longCodes.put(MapPairs.putAndNext(15, longCodes,
                MapPairs.putAndNext(128, longCodes, MapPairs.putAndNext(127, longCodes, 4000701091L, 4000701092L), 137410L),
                137421L), code101);
        // These ten puts give both the 137451 range and the 123451 range the same five results in
        // the same order as the integer table's direct puts.
        longCodes.put(137451L, code130);
        longCodes.put(137452L, code131);
        longCodes.put(137453L, code132);
        longCodes.put(137455L, code129);
        longCodes.put(137456L, code133);
        longCodes.put(123451L, code130);
        longCodes.put(123452L, code131);
        longCodes.put(123453L, code132);
        longCodes.put(123455L, code129);
        longCodes.put(123456L, code133);
    }
}
