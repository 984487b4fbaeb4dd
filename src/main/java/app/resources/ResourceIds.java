/*
 * Holds fixed tables of integer ids, each grouped into an int array and usually followed by int
 * constants that give the offset of single entries inside that array. An index constant only has
 * meaning with its own array: ATTR_SET_01_INDEX_9 picks ATTR_SET_01[9], which is 2130968932.
 * Nothing changes after class initialization, and no call order applies. The only coupling is that
 * an array's element order and its index constants must agree, so any edit to an array means
 * checking every constant that follows it.
 */
package app.resources;

/**
 * Attribute id arrays, each followed by the positions of single attributes within it.
 */
public final class ResourceIds {

    /**
     * Twenty-nine ids in ascending order, and every array in this class keeps that ascending
     * order. Positions 4-6, 8, 11, 16, 18, 19, 21, 23 and 24 have no constant but must stay in
     * place, because removing any of them would shift every named position after it. The array is
     * shared by every reader; final fixes only the reference, so element writes would be seen by
     * all holders.
     */
    public static final int[] ATTR_SET_01 = {2130968679, 2130968686, 2130968687, 2130968894, 2130968895, 2130968896,
            2130968897, 2130968898, 2130968899, 2130968932, 2130968966, 2130968967, 2130969003, 2130969085, 2130969092,
            2130969098, 2130969099, 2130969102, 2130969116, 2130969137, 2130969262, 2130969365, 2130969423, 2130969443,
            2130969444, 2130970083, 2130970086, 2130970180, 2130970191};
    /**
     * These index constants are compile-time constants, so code that reads them gets the literal
     * value built in when it is compiled. Changing a value here therefore also needs those callers
     * rebuilt, unlike the arrays, which are read at run time.
     */
    public static final int ATTR_SET_01_INDEX_0 = 0;
    public static final int ATTR_SET_01_INDEX_1 = 1;
    public static final int ATTR_SET_01_INDEX_2 = 2;
    public static final int ATTR_SET_01_INDEX_3 = 3;
    /**
     * Position 7 holds 2130968898. Counting from 0: 2130968679, 2130968686, 2130968687,
     * 2130968894, 2130968895, 2130968896, 2130968897, then 2130968898.
     */
    public static final int ATTR_SET_01_INDEX_7 = 7;
    public static final int ATTR_SET_01_INDEX_9 = 9;
    public static final int ATTR_SET_01_INDEX_10 = 10;
    public static final int ATTR_SET_01_INDEX_12 = 12;
    public static final int ATTR_SET_01_INDEX_13 = 13;
    /**
     * Position 22 holds 2130969423, which is also the last entry of ATTR_SET_34 at
     * ATTR_SET_34_INDEX_4; the same id can sit at different offsets in different sets.
     */
    public static final int ATTR_SET_01_INDEX_14 = 14;
    public static final int ATTR_SET_01_INDEX_15 = 15;
    public static final int ATTR_SET_01_INDEX_17 = 17;
    public static final int ATTR_SET_01_INDEX_20 = 20;
    public static final int ATTR_SET_01_INDEX_22 = 22;
    public static final int ATTR_SET_01_INDEX_25 = 25;
    public static final int ATTR_SET_01_INDEX_26 = 26;
    public static final int ATTR_SET_01_INDEX_27 = 27;
    /**
     * Position 28 is the last element, 2130970191, so the array length is 29.
     */
    public static final int ATTR_SET_01_INDEX_28 = 28;

    /**
     * One-element array whose only valid index is 0; its value 16842931 also opens ATTR_SET_25.
     */
    public static final int[] ATTR_SET_02 = {16842931};
    public static final int ATTR_SET_02_INDEX_0 = 0;

    public static final int[] ATTR_SET_03 = {16843071};
    public static final int ATTR_SET_03_INDEX_0 = 0;

    /**
     * Zero-length array with no index constants: looping over it does nothing, and reading any
     * index throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTR_SET_04 = new int[0];

    /**
     * Six ids; position 1 (2130968686) has no constant but keeps positions 2-5 where their
     * constants expect them. ATTR_SET_05_INDEX_5 selects 2130970191, the same id as the last entry
     * of ATTR_SET_01.
     */
    public static final int[] ATTR_SET_05 = {2130968679, 2130968686, 2130968857, 2130969085, 2130970086, 2130970191};
    public static final int ATTR_SET_05_INDEX_0 = 0;
    public static final int ATTR_SET_05_INDEX_2 = 2;
    public static final int ATTR_SET_05_INDEX_3 = 3;
    public static final int ATTR_SET_05_INDEX_4 = 4;
    public static final int ATTR_SET_05_INDEX_5 = 5;

    /**
     * This array has no index constants, and neither do ATTR_SET_08, 09, 10, 17, 19 through 23,
     * 31, 35 and 36.
     */
    public static final int[] ATTR_SET_06 = {2130969032, 2130969119};

    public static final int[] ATTR_SET_07 = {16842994, 2130968789, 2130968790, 2130969250, 2130969251, 2130969361,
            2130969960, 2130969963};
    public static final int ATTR_SET_07_INDEX_0 = 0;
    public static final int ATTR_SET_07_INDEX_1 = 1;
    public static final int ATTR_SET_07_INDEX_2 = 2;
    public static final int ATTR_SET_07_INDEX_3 = 3;
    public static final int ATTR_SET_07_INDEX_4 = 4;
    public static final int ATTR_SET_07_INDEX_5 = 5;
    public static final int ATTR_SET_07_INDEX_6 = 6;
    public static final int ATTR_SET_07_INDEX_7 = 7;

    /**
     * Holds the same six values in the same order as ATTR_SET_35, but the two are separate
     * objects: a reference comparison of them is false, while Arrays.equals is true.
     */
    public static final int[] ATTR_SET_08 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    public static final int[] ATTR_SET_09 = {16842960, 16843161};

    /**
     * The last value, 16843161, is also the second entry of ATTR_SET_09 and the only entry of
     * ATTR_SET_36.
     */
    public static final int[] ATTR_SET_10 = {16843161, 16843849, 16843850, 16843851};

    /**
     * Index 0 (16843033) has no constant, but it must stay first so that indices 1-3 land on
     * 2130969999, 2130970178 and 2130970179.
     */
    public static final int[] ATTR_SET_11 = {16843033, 2130969999, 2130970178, 2130970179};
    public static final int ATTR_SET_11_INDEX_1 = 1;
    public static final int ATTR_SET_11_INDEX_2 = 2;
    public static final int ATTR_SET_11_INDEX_3 = 3;

    public static final int[] ATTR_SET_12 = {16843074, 2130970174, 2130970175, 2130970176};
    public static final int ATTR_SET_12_INDEX_0 = 0;
    public static final int ATTR_SET_12_INDEX_1 = 1;
    public static final int ATTR_SET_12_INDEX_2 = 2;
    public static final int ATTR_SET_12_INDEX_3 = 3;

    /**
     * Seven ids with a constant for every position 0 through 6.
     */
    public static final int[] ATTR_SET_13 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int ATTR_SET_13_INDEX_0 = 0;
    public static final int ATTR_SET_13_INDEX_1 = 1;
    public static final int ATTR_SET_13_INDEX_2 = 2;
    public static final int ATTR_SET_13_INDEX_3 = 3;
    public static final int ATTR_SET_13_INDEX_4 = 4;
    public static final int ATTR_SET_13_INDEX_5 = 5;
    public static final int ATTR_SET_13_INDEX_6 = 6;

    /**
     * Twenty-one ids: positions 0, 15, 16, 19 and 20 are unnamed, and INDEX_17 selects 2130969168
     * while INDEX_18 selects 2130969243. The last four values (2130969062, 2130969070, 2130970129,
     * 2130970159) are also the last four of ATTR_SET_38, where they sit at positions 12-15.
     */
    public static final int[] ATTR_SET_14 = {16842804, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
            2130968981, 2130968982, 2130968983, 2130968984, 2130968986, 2130968987, 2130968988, 2130968989, 2130969057,
            2130969062, 2130969070, 2130969168, 2130969243, 2130970129, 2130970159};
    public static final int ATTR_SET_14_INDEX_1 = 1;
    public static final int ATTR_SET_14_INDEX_2 = 2;
    public static final int ATTR_SET_14_INDEX_3 = 3;
    public static final int ATTR_SET_14_INDEX_4 = 4;
    public static final int ATTR_SET_14_INDEX_5 = 5;
    public static final int ATTR_SET_14_INDEX_6 = 6;
    public static final int ATTR_SET_14_INDEX_7 = 7;
    public static final int ATTR_SET_14_INDEX_8 = 8;
    public static final int ATTR_SET_14_INDEX_9 = 9;
    public static final int ATTR_SET_14_INDEX_10 = 10;
    public static final int ATTR_SET_14_INDEX_11 = 11;
    public static final int ATTR_SET_14_INDEX_12 = 12;
    public static final int ATTR_SET_14_INDEX_13 = 13;
    public static final int ATTR_SET_14_INDEX_14 = 14;
    public static final int ATTR_SET_14_INDEX_17 = 17;
    public static final int ATTR_SET_14_INDEX_18 = 18;

    /**
     * The largest set, with 125 ids and only fourteen of them named. Positions 2-83 and 85-113
     * carry no constant, yet each one fixes where INDEX_84 and INDEX_114 onward fall. Removing one
     * entry before position 114 would move all eleven of those constants onto the wrong id.
     */
    public static final int[] ATTR_SET_15 = {16842839, 16842926, 2130968592, 2130968593, 2130968594, 2130968595,
            2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604,
            2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614,
            2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968628,
            2130968636, 2130968637, 2130968638, 2130968639, 2130968670, 2130968760, 2130968782, 2130968783, 2130968784,
            2130968785, 2130968786, 2130968791, 2130968792, 2130968815, 2130968822, 2130968864, 2130968865, 2130968866,
            2130968867, 2130968868, 2130968869, 2130968870, 2130968877, 2130968878, 2130968884, 2130968907, 2130968957,
            2130968962, 2130968963, 2130968968, 2130968970, 2130968991, 2130968992, 2130968997, 2130968998, 2130969000,
            2130969098, 2130969112, 2130969246, 2130969247, 2130969248, 2130969249, 2130969252, 2130969253, 2130969254,
            2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969382, 2130969383, 2130969384,
            2130969422, 2130969424, 2130969855, 2130969857, 2130969858, 2130969859, 2130969932, 2130969935, 2130969939,
            2130969940, 2130969975, 2130969976, 2130970098, 2130970140, 2130970142, 2130970143, 2130970144, 2130970146,
            2130970147, 2130970148, 2130970149, 2130970153, 2130970155, 2130970194, 2130970195, 2130970196, 2130970197,
            2130970229, 2130970250, 2130970251, 2130970252, 2130970253, 2130970254, 2130970255, 2130970256, 2130970257,
            2130970258, 2130970259};
    public static final int ATTR_SET_15_INDEX_0 = 0;
    public static final int ATTR_SET_15_INDEX_1 = 1;
    /**
     * Position 84 holds 2130969382, the first id on the 2130969382-2130969384 run.
     */
    public static final int ATTR_SET_15_INDEX_84 = 84;
    /**
     * Positions 114 through 124 are consecutive and run from 2130970229 to the last element,
     * 2130970259.
     */
    public static final int ATTR_SET_15_INDEX_114 = 114;
    public static final int ATTR_SET_15_INDEX_115 = 115;
    public static final int ATTR_SET_15_INDEX_116 = 116;
    public static final int ATTR_SET_15_INDEX_117 = 117;
    public static final int ATTR_SET_15_INDEX_118 = 118;
    public static final int ATTR_SET_15_INDEX_119 = 119;
    public static final int ATTR_SET_15_INDEX_120 = 120;
    public static final int ATTR_SET_15_INDEX_121 = 121;
    public static final int ATTR_SET_15_INDEX_122 = 122;
    public static final int ATTR_SET_15_INDEX_123 = 123;
    public static final int ATTR_SET_15_INDEX_124 = 124;

    public static final int[] ATTR_SET_16 = {2130968643};
    public static final int ATTR_SET_16_INDEX_0 = 0;

    /**
     * Three ids with no constants; its first value, 16843173, also opens ATTR_SET_23.
     */
    public static final int[] ATTR_SET_17 = {16843173, 16843551, 2130968645};

    /**
     * Four ids, each with a constant; the first is 16843015.
     */
    public static final int[] ATTR_SET_18 = {16843015, 2130968787, 2130968793, 2130968794};
    public static final int ATTR_SET_18_INDEX_0 = 0;
    public static final int ATTR_SET_18_INDEX_1 = 1;
    public static final int ATTR_SET_18_INDEX_2 = 2;
    public static final int ATTR_SET_18_INDEX_3 = 3;

    /**
     * Eight ids with no index constants.
     */
    public static final int[] ATTR_SET_19 = {2130968661, 2130968667, 2130968693, 2130968863, 2130968985, 2130969077,
            2130969974, 2130970164};

    public static final int[] ATTR_SET_20 = {2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068};

    /**
     * Ten ids with no index constants; 2130969070 here is also found in ATTR_SET_14 and
     * ATTR_SET_38.
     */
    public static final int[] ATTR_SET_21 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969061, 2130969069,
            2130969070, 2130969071, 2130970206};

    public static final int[] ATTR_SET_22 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] ATTR_SET_23 = {16843173, 16844052};

    /**
     * Nine ids, all named. INDEX_5 selects 2130968967, the same id that sits at ATTR_SET_01[11],
     * while ATTR_SET_01[5] is 2130968896. This is why an index constant must never be used with
     * another set's array.
     */
    public static final int[] ATTR_SET_24 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968967, 2130968969,
            2130969345, 2130969956};
    public static final int ATTR_SET_24_INDEX_0 = 0;
    public static final int ATTR_SET_24_INDEX_1 = 1;
    public static final int ATTR_SET_24_INDEX_2 = 2;
    public static final int ATTR_SET_24_INDEX_3 = 3;
    public static final int ATTR_SET_24_INDEX_4 = 4;
    public static final int ATTR_SET_24_INDEX_5 = 5;
    public static final int ATTR_SET_24_INDEX_6 = 6;
    public static final int ATTR_SET_24_INDEX_7 = 7;
    public static final int ATTR_SET_24_INDEX_8 = 8;

    /**
     * Only positions 0 and 3 are named; positions 1 and 2 keep 16843137 at index 3.
     */
    public static final int[] ATTR_SET_25 = {16842931, 16842996, 16842997, 16843137};
    public static final int ATTR_SET_25_INDEX_0 = 0;
    public static final int ATTR_SET_25_INDEX_3 = 3;

    public static final int[] ATTR_SET_26 = {16843436, 16843437};
    public static final int ATTR_SET_26_INDEX_0 = 0;
    public static final int ATTR_SET_26_INDEX_1 = 1;

    /**
     * Six ids, all named. Its first value, 16842766, is at position 1 of ATTR_SET_28, so the two
     * sets share ids at different offsets.
     */
    public static final int[] ATTR_SET_27 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int ATTR_SET_27_INDEX_0 = 0;
    public static final int ATTR_SET_27_INDEX_1 = 1;
    public static final int ATTR_SET_27_INDEX_2 = 2;
    public static final int ATTR_SET_27_INDEX_3 = 3;
    public static final int ATTR_SET_27_INDEX_4 = 4;
    public static final int ATTR_SET_27_INDEX_5 = 5;

    /**
     * Twenty-three ids with a constant for every position 0 through 22; INDEX_22 is the last
     * element, 2130970198.
     */
    public static final int[] ATTR_SET_28 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968605, 2130968623, 2130968625, 2130968646,
            2130968893, 2130969109, 2130969110, 2130969370, 2130969955, 2130970198};
    public static final int ATTR_SET_28_INDEX_0 = 0;
    public static final int ATTR_SET_28_INDEX_1 = 1;
    public static final int ATTR_SET_28_INDEX_2 = 2;
    public static final int ATTR_SET_28_INDEX_3 = 3;
    public static final int ATTR_SET_28_INDEX_4 = 4;
    public static final int ATTR_SET_28_INDEX_5 = 5;
    public static final int ATTR_SET_28_INDEX_6 = 6;
    public static final int ATTR_SET_28_INDEX_7 = 7;
    public static final int ATTR_SET_28_INDEX_8 = 8;
    public static final int ATTR_SET_28_INDEX_9 = 9;
    public static final int ATTR_SET_28_INDEX_10 = 10;
    public static final int ATTR_SET_28_INDEX_11 = 11;
    public static final int ATTR_SET_28_INDEX_12 = 12;
    public static final int ATTR_SET_28_INDEX_13 = 13;
    public static final int ATTR_SET_28_INDEX_14 = 14;
    public static final int ATTR_SET_28_INDEX_15 = 15;
    public static final int ATTR_SET_28_INDEX_16 = 16;
    public static final int ATTR_SET_28_INDEX_17 = 17;
    public static final int ATTR_SET_28_INDEX_18 = 18;
    public static final int ATTR_SET_28_INDEX_19 = 19;
    public static final int ATTR_SET_28_INDEX_20 = 20;
    public static final int ATTR_SET_28_INDEX_21 = 21;
    public static final int ATTR_SET_28_INDEX_22 = 22;

    /**
     * Nine ids, of which only positions 1, 5, 7 and 8 are named; INDEX_8 is the final entry,
     * 2130970081.
     */
    public static final int[] ATTR_SET_29 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057,
            2130969438, 2130970081};
    public static final int ATTR_SET_29_INDEX_1 = 1;
    public static final int ATTR_SET_29_INDEX_5 = 5;
    public static final int ATTR_SET_29_INDEX_7 = 7;
    public static final int ATTR_SET_29_INDEX_8 = 8;

    /**
     * Three ids with positions 0 and 2 named; the unnamed middle entry keeps 2130969375 at index
     * 2.
     */
    public static final int[] ATTR_SET_30 = {16843126, 16843465, 2130969375};
    public static final int ATTR_SET_30_INDEX_0 = 0;
    public static final int ATTR_SET_30_INDEX_2 = 2;

    /**
     * A single id with no index constant.
     */
    public static final int[] ATTR_SET_31 = {2130970067};

    /**
     * Two ids, both named.
     */
    public static final int[] ATTR_SET_32 = {2130969376, 2130969379};
    public static final int ATTR_SET_32_INDEX_0 = 0;
    public static final int ATTR_SET_32_INDEX_1 = 1;

    /**
     * Seventeen ids with every position 0 through 16 named; INDEX_16 is the last entry,
     * 2130970230.
     */
    public static final int[] ATTR_SET_33 = {16842970, 16843039, 16843296, 16843364, 2130968850, 2130968889,
            2130968949, 2130969079, 2130969111, 2130969170, 2130969852, 2130969853, 2130969930, 2130969931, 2130970082,
            2130970090, 2130970230};
    public static final int ATTR_SET_33_INDEX_0 = 0;
    public static final int ATTR_SET_33_INDEX_1 = 1;
    public static final int ATTR_SET_33_INDEX_2 = 2;
    public static final int ATTR_SET_33_INDEX_3 = 3;
    public static final int ATTR_SET_33_INDEX_4 = 4;
    public static final int ATTR_SET_33_INDEX_5 = 5;
    public static final int ATTR_SET_33_INDEX_6 = 6;
    public static final int ATTR_SET_33_INDEX_7 = 7;
    public static final int ATTR_SET_33_INDEX_8 = 8;
    public static final int ATTR_SET_33_INDEX_9 = 9;
    public static final int ATTR_SET_33_INDEX_10 = 10;
    public static final int ATTR_SET_33_INDEX_11 = 11;
    public static final int ATTR_SET_33_INDEX_12 = 12;
    public static final int ATTR_SET_33_INDEX_13 = 13;
    public static final int ATTR_SET_33_INDEX_14 = 14;
    public static final int ATTR_SET_33_INDEX_15 = 15;
    public static final int ATTR_SET_33_INDEX_16 = 16;

    /**
     * Five ids, all named; INDEX_4 selects 2130969423, which is also ATTR_SET_01[22].
     */
    public static final int[] ATTR_SET_34 = {16842930, 16843126, 16843131, 16843362, 2130969423};
    public static final int ATTR_SET_34_INDEX_0 = 0;
    public static final int ATTR_SET_34_INDEX_1 = 1;
    public static final int ATTR_SET_34_INDEX_2 = 2;
    public static final int ATTR_SET_34_INDEX_3 = 3;
    public static final int ATTR_SET_34_INDEX_4 = 4;

    /**
     * Same contents as ATTR_SET_08, kept as its own array object.
     */
    public static final int[] ATTR_SET_35 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};

    /**
     * A single id with no index constant.
     */
    public static final int[] ATTR_SET_36 = {16843161};

    /**
     * Fourteen ids with every position 0 through 13 named; INDEX_2 selects 16843074, the same id
     * as ATTR_SET_12[0].
     */
    public static final int[] ATTR_SET_37 = {16843044, 16843045, 16843074, 2130969959, 2130969997, 2130970094,
            2130970095, 2130970099, 2130970168, 2130970169, 2130970170, 2130970199, 2130970201, 2130970202};
    public static final int ATTR_SET_37_INDEX_0 = 0;
    public static final int ATTR_SET_37_INDEX_1 = 1;
    public static final int ATTR_SET_37_INDEX_2 = 2;
    public static final int ATTR_SET_37_INDEX_3 = 3;
    public static final int ATTR_SET_37_INDEX_4 = 4;
    public static final int ATTR_SET_37_INDEX_5 = 5;
    public static final int ATTR_SET_37_INDEX_6 = 6;
    public static final int ATTR_SET_37_INDEX_7 = 7;
    public static final int ATTR_SET_37_INDEX_8 = 8;
    public static final int ATTR_SET_37_INDEX_9 = 9;
    public static final int ATTR_SET_37_INDEX_10 = 10;
    public static final int ATTR_SET_37_INDEX_11 = 11;
    public static final int ATTR_SET_37_INDEX_12 = 12;
    public static final int ATTR_SET_37_INDEX_13 = 13;

    /**
     * Sixteen ids; positions 6-9 have no constant but must remain so that INDEX_10 through
     * INDEX_15 stay aligned.
     */
    public static final int[] ATTR_SET_38 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105,
            16843106, 16843107, 16843108, 16843692, 16844165, 2130969062, 2130969070, 2130970129, 2130970159};
    public static final int ATTR_SET_38_INDEX_0 = 0;
    public static final int ATTR_SET_38_INDEX_1 = 1;
    public static final int ATTR_SET_38_INDEX_2 = 2;
    public static final int ATTR_SET_38_INDEX_3 = 3;
    public static final int ATTR_SET_38_INDEX_4 = 4;
    public static final int ATTR_SET_38_INDEX_5 = 5;
    public static final int ATTR_SET_38_INDEX_10 = 10;
    public static final int ATTR_SET_38_INDEX_11 = 11;
    public static final int ATTR_SET_38_INDEX_12 = 12;
    public static final int ATTR_SET_38_INDEX_13 = 13;
    public static final int ATTR_SET_38_INDEX_14 = 14;
    public static final int ATTR_SET_38_INDEX_15 = 15;

    /**
     * Thirty-one ids; only positions 1 and 2 are unnamed, and INDEX_30 selects the last entry,
     * 2130970190.
     */
    public static final int[] ATTR_SET_39 = {16842927, 16843072, 2130968740, 2130968788, 2130968858, 2130968860,
            2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130969262, 2130969263, 2130969315,
            2130969346, 2130969363, 2130969364, 2130969423, 2130970083, 2130970084, 2130970085, 2130970180, 2130970182,
            2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970189, 2130970190};
    public static final int ATTR_SET_39_INDEX_0 = 0;
    public static final int ATTR_SET_39_INDEX_3 = 3;
    public static final int ATTR_SET_39_INDEX_4 = 4;
    public static final int ATTR_SET_39_INDEX_5 = 5;
    public static final int ATTR_SET_39_INDEX_6 = 6;
    public static final int ATTR_SET_39_INDEX_7 = 7;
    public static final int ATTR_SET_39_INDEX_8 = 8;
    public static final int ATTR_SET_39_INDEX_9 = 9;
    public static final int ATTR_SET_39_INDEX_10 = 10;
    public static final int ATTR_SET_39_INDEX_11 = 11;
    public static final int ATTR_SET_39_INDEX_12 = 12;
    public static final int ATTR_SET_39_INDEX_13 = 13;
    public static final int ATTR_SET_39_INDEX_14 = 14;
    public static final int ATTR_SET_39_INDEX_15 = 15;
    public static final int ATTR_SET_39_INDEX_16 = 16;
    public static final int ATTR_SET_39_INDEX_17 = 17;
    public static final int ATTR_SET_39_INDEX_18 = 18;
    public static final int ATTR_SET_39_INDEX_19 = 19;
    public static final int ATTR_SET_39_INDEX_20 = 20;
    public static final int ATTR_SET_39_INDEX_21 = 21;
    public static final int ATTR_SET_39_INDEX_22 = 22;
    public static final int ATTR_SET_39_INDEX_23 = 23;
    public static final int ATTR_SET_39_INDEX_24 = 24;
    public static final int ATTR_SET_39_INDEX_25 = 25;
    public static final int ATTR_SET_39_INDEX_26 = 26;
    public static final int ATTR_SET_39_INDEX_27 = 27;
    public static final int ATTR_SET_39_INDEX_28 = 28;
    public static final int ATTR_SET_39_INDEX_29 = 29;
    public static final int ATTR_SET_39_INDEX_30 = 30;

    /**
     * Ten ids with only the ends named: INDEX_0 selects 16842752 and INDEX_9 selects 2130970162.
     */
    public static final int[] ATTR_SET_40 = {16842752, 16842970, 2130968754, 2130968755, 2130968756, 2130968757,
            2130968758, 2130969377, 2130969378, 2130970162};
    public static final int ATTR_SET_40_INDEX_0 = 0;
    public static final int ATTR_SET_40_INDEX_9 = 9;

    /**
     * Three ids, each with a constant.
     */
    public static final int[] ATTR_SET_41 = {16842964, 2130968688, 2130968689};
    public static final int ATTR_SET_41_INDEX_0 = 0;
    public static final int ATTR_SET_41_INDEX_1 = 1;
    public static final int ATTR_SET_41_INDEX_2 = 2;

    /**
     * Three ids, all named; position 1 holds 16842994, which is also ATTR_SET_07[0].
     */
    public static final int[] ATTR_SET_42 = {16842960, 16842994, 16842995};
    public static final int ATTR_SET_42_INDEX_0 = 0;
    public static final int ATTR_SET_42_INDEX_1 = 1;
    public static final int ATTR_SET_42_INDEX_2 = 2;
}
