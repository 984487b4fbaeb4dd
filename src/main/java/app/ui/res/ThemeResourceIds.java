/*
 * Groups fixed integer id arrays with named positions into some of them. A caller passes an array
 * wherever a set of ids is needed, then reads one entry by pairing that array with the matching
 * INDEX constant. Each constant's name gives an array number and a position, and its value equals
 * that position: ATTRS_82_INDEX_56 is 56, the last slot of the 57-entry ATTRS_82. The class has no
 * methods, no instance state and no required call order. The only shared state is the contents of
 * the public arrays, which every reader sees.
 */
package app.ui.res;

/**
 * Attribute id arrays for styled views, followed by the indices of single attributes within those arrays.
 */
public final class ThemeResourceIds {
    /**
     * ATTRS_1 holds 29 ids and has no named index in this class. Its positions 3 to 8 hold the six
     * consecutive ids 2130968894 to 2130968899, which sit at positions 6 to 11 of ATTRS_84. The
     * same id therefore has a different index in each array, and a position is only meaningful
     * together with the array it came from.
     */
    public static final int[] ATTRS_1 = new int[]{2130968679, 2130968686, 2130968687, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130968932, 2130968966, 2130968967, 2130969003, 2130969085, 2130969092, 2130969098, 2130969099, 2130969102, 2130969116, 2130969137, 2130969262, 2130969365, 2130969423, 2130969443, 2130969444, 2130970083, 2130970086, 2130970180, 2130970191};
    /**
     * A one-element array accepts only index 0. Its single id is also the first entry of ATTRS_32
     * and ATTRS_45.
     */
    public static final int[] ATTRS_2 = new int[]{16842931};
    public static final int[] ATTRS_3 = new int[]{16843071};
    /**
     * Zero-length array: looping over it does nothing, and any index access throws
     * ArrayIndexOutOfBoundsException. No INDEX constant refers to it.
     */
    public static final int[] ATTRS_4 = new int[0];
    public static final int[] ATTRS_5 = new int[]{2130968679, 2130968686, 2130968857, 2130969085, 2130970086, 2130970191};
    public static final int[] ATTRS_6 = new int[]{2130969032, 2130969119};
    public static final int[] ATTRS_7 = new int[]{16842994, 2130968789, 2130968790, 2130969250, 2130969251, 2130969361, 2130969960, 2130969963};
    /**
     * ATTRS_75 holds the same six ids in the same order, but the two are separate array objects.
     * Comparing them with == gives false, Arrays.equals gives true, and writing into one leaves
     * the other unchanged.
     */
    public static final int[] ATTRS_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_9 = new int[]{16842960, 16843161};
    public static final int[] ATTRS_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    /**
     * ATTRS_11 has eight ids, and the constants ATTRS_11_INDEX_0 to ATTRS_11_INDEX_7 name every
     * position, from 0 to 7.
     */
    public static final int[] ATTRS_11 = new int[]{16842964, 16843919, 16844096, 2130969003, 2130969034, 2130969240, 2130969241, 2130970075};
    public static final int[] ATTRS_12 = new int[]{2130970068, 2130970069, 2130970071, 2130970072};
    /**
     * Both positions of this two-element array have constants, ATTRS_13_INDEX_0 and
     * ATTRS_13_INDEX_1.
     */
    public static final int[] ATTRS_13 = new int[]{2130969232, 2130969233};
    public static final int[] ATTRS_14 = new int[]{16843033, 2130969999, 2130970178, 2130970179};
    public static final int[] ATTRS_15 = new int[]{16843074, 2130970174, 2130970175, 2130970176};
    public static final int[] ATTRS_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * ATTRS_17 starts with 16842804, as do ATTRS_16, ATTRS_25, ATTRS_58 and ATTRS_83. As a result,
     * ATTRS_25_INDEX_0 and ATTRS_83_INDEX_0 both select that same id from their own arrays.
     * ATTRS_17 also holds 2130969062 at position 15, an id found at position 12 of ATTRS_81.
     */
    public static final int[] ATTRS_17 = new int[]{16842804, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968981, 2130968982, 2130968983, 2130968984, 2130968986, 2130968987, 2130968988, 2130968989, 2130969057, 2130969062, 2130969070, 2130969168, 2130969243, 2130970129, 2130970159};
    /**
     * ATTRS_18 is the longest array in the class, with more than 100 ids, and none of its
     * positions has a named index here.
     */
    public static final int[] ATTRS_18 = new int[]{16842839, 16842926, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968622, 2130968628, 2130968636, 2130968637, 2130968638, 2130968639, 2130968670, 2130968760, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968791, 2130968792, 2130968815, 2130968822, 2130968864, 2130968865, 2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968877, 2130968878, 2130968884, 2130968907, 2130968957, 2130968962, 2130968963, 2130968968, 2130968970, 2130968991, 2130968992, 2130968997, 2130968998, 2130969000, 2130969098, 2130969112, 2130969246, 2130969247, 2130969248, 2130969249, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969382, 2130969383, 2130969384, 2130969422, 2130969424, 2130969855, 2130969857, 2130969858, 2130969859, 2130969932, 2130969935, 2130969939, 2130969940, 2130969975, 2130969976, 2130970098, 2130970140, 2130970142, 2130970143, 2130970144, 2130970146, 2130970147, 2130970148, 2130970149, 2130970153, 2130970155, 2130970194, 2130970195, 2130970196, 2130970197, 2130970229, 2130970250, 2130970251, 2130970252, 2130970253, 2130970254, 2130970255, 2130970256, 2130970257, 2130970258, 2130970259};
    /**
     * ATTRS_19 holds seven ids, and constants cover positions 0 to 6, so every entry can be read
     * by name.
     */
    public static final int[] ATTRS_19 = new int[]{2130968680, 2130968690, 2130968692, 2130969100, 2130969316, 2130969369, 2130970228};
    public static final int[] ATTRS_20 = new int[]{2130968688, 2130969003, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969093};
    /**
     * ATTRS_21 holds 13 ids. Constants exist for position 0 and for positions 2 to 12. Position 1,
     * which holds 2130968741, has no named index.
     */
    public static final int[] ATTRS_21 = new int[]{2130968688, 2130968741, 2130969003, 2130969129, 2130969132, 2130969134, 2130969135, 2130969138, 2130969150, 2130969151, 2130969152, 2130969167, 2130969346};
    /**
     * ATTRS_22 holds 11 ids, and its constants run from 0 to 9. Position 9 holds 2130969944, while
     * the last position, 10, holds 2130969947 and has no named index.
     */
    public static final int[] ATTRS_22 = new int[]{16843840, 2130968688, 2130968698, 2130968699, 2130968700, 2130968701, 2130968703, 2130968704, 2130968705, 2130969944, 2130969947};
    public static final int[] ATTRS_23 = new int[]{2130968643};
    public static final int[] ATTRS_24 = new int[]{16843071, 16843072, 2130968805, 2130968806, 2130968807, 2130968809, 2130968810, 2130968811, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904};
    /**
     * ATTRS_25 holds 40 ids: six smaller ids first, then 34 larger ones. Constants cover positions
     * 0 to 35 and 37 to 39. Position 36 holds 2130969947 and has no named index. ATTRS_25_INDEX_39
     * is the last valid slot.
     */
    public static final int[] ATTRS_25 = new int[]{16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968818, 2130968819, 2130968821, 2130968823, 2130968824, 2130968825, 2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968838, 2130968839, 2130968840, 2130968842, 2130968850, 2130968851, 2130968852, 2130968853, 2130968854, 2130968855, 2130968856, 2130969021, 2130969091, 2130969103, 2130969108, 2130969867, 2130969944, 2130969947, 2130969957, 2130970156, 2130970161};
    /**
     * ATTRS_26 holds six ids, all indexed by ATTRS_26_INDEX_0 to ATTRS_26_INDEX_5.
     */
    public static final int[] ATTRS_26 = new int[]{2130968817, 2130968834, 2130968835, 2130968836, 2130969964, 2130969966};
    /**
     * ATTRS_27 holds 16 ids, and constants 0 to 15 name every position. The middle run, positions
     * 3 to 9, is the consecutive ids 2130969035 to 2130969041.
     */
    public static final int[] ATTRS_27 = new int[]{2130968861, 2130968862, 2130968905, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040, 2130969041, 2130969927, 2130969929, 2130970076, 2130970180, 2130970181, 2130970193};
    public static final int[] ATTRS_28 = new int[]{2130969177, 2130969178};
    public static final int[] ATTRS_29 = new int[]{16843173, 16843551, 2130968645};
    public static final int[] ATTRS_30 = new int[]{16843015, 2130968787, 2130968793, 2130968794};
    public static final int[] ATTRS_31 = new int[]{2130969154, 2130970074};
    public static final int[] ATTRS_32 = new int[]{16842931, 2130969174, 2130969175, 2130969176, 2130969220, 2130969229, 2130969230};
    public static final int[] ATTRS_33 = new int[]{2130968661, 2130968667, 2130968693, 2130968863, 2130968985, 2130969077, 2130969974, 2130970164};
    public static final int[] ATTRS_34 = new int[]{2130969003, 2130969042, 2130969091, 2130969957, 2130969961};
    public static final int[] ATTRS_35 = new int[]{2130968696, 2130968697};
    /**
     * ATTRS_36 holds 16 ids, with constants for positions 0 to 11, 14 and 15. The pair 2130969944
     * and 2130969947 sits at positions 12 and 13 here and has no named index in this array.
     */
    public static final int[] ATTRS_36 = new int[]{2130968688, 2130968689, 2130968759, 2130969003, 2130969021, 2130969049, 2130969050, 2130969091, 2130969101, 2130969319, 2130969439, 2130969867, 2130969944, 2130969947, 2130969957, 2130970225};
    /**
     * Its only id, 2130968696, is also position 0 of ATTRS_35. ATTRS_37_INDEX_0 and
     * ATTRS_35_INDEX_0 are therefore both 0 and pick the same id from two different arrays.
     */
    public static final int[] ATTRS_37 = new int[]{2130968696};
    public static final int[] ATTRS_38 = new int[]{2130969146, 2130969245};
    public static final int[] ATTRS_39 = new int[]{2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068};
    public static final int[] ATTRS_40 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969061, 2130969069, 2130969070, 2130969071, 2130970206};
    public static final int[] ATTRS_41 = new int[]{16843017, 16843264, 2130969072};
    public static final int[] ATTRS_42 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_43 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_44 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968967, 2130968969, 2130969345, 2130969956};
    public static final int[] ATTRS_45 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_46 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_47 = new int[]{2130968681, 2130968682, 2130968683, 2130968684};
    public static final int[] ATTRS_48 = new int[]{2130969293, 2130969294, 2130969295, 2130969296, 2130969297};
    /**
     * ATTRS_49 holds 20 ids, with constants for positions 0 to 15, 18 and 19. Positions 16 and 17
     * hold 2130969944 and 2130969947 and have no named index here.
     */
    public static final int[] ATTRS_49 = new int[]{16843191, 16843192, 16843193, 16843194, 16843237, 2130968688, 2130968689, 2130968916, 2130969003, 2130969102, 2130969104, 2130969105, 2130969106, 2130969109, 2130969110, 2130969867, 2130969944, 2130969947, 2130970077, 2130970078};
    public static final int[] ATTRS_50 = new int[]{2130968816, 2130969966};
    /**
     * ATTRS_51 holds nine ids. Its constants run from 1 to 8, so position 0 (16843277) has no
     * named index.
     */
    public static final int[] ATTRS_51 = new int[]{16843277, 2130968943, 2130968944, 2130968945, 2130968946, 2130969856, 2130970263, 2130970264, 2130970265};
    /**
     * The first four ids match ATTRS_49's first four, so indices 0 to 3 pick the same values in
     * both arrays. From position 4 they differ: ATTRS_52[4] is 2130969130 while ATTRS_49[4] is
     * 16843237. An ATTRS_49 constant must never be used on ATTRS_52.
     */
    public static final int[] ATTRS_52 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969130, 2130969139, 2130969140, 2130969147, 2130969148, 2130969152};
    public static final int[] ATTRS_53 = new int[]{16843237, 2130968808, 2130968818, 2130968820, 2130969867, 2130969944, 2130969947, 2130970070, 2130970077, 2130970078};
    /**
     * ATTRS_54 holds two ids. Its position 1 holds 2130970226, the single id of ATTRS_55 and
     * ATTRS_78. So ATTRS_54_INDEX_1 and ATTRS_55_INDEX_0 select the same value even though their
     * numbers differ.
     */
    public static final int[] ATTRS_54 = new int[]{2130968793, 2130970226};
    public static final int[] ATTRS_55 = new int[]{2130970226};
    /**
     * The pair 2130969944, 2130969947 sits at positions 0 and 1 here. The same pair is at 35 and
     * 36 in ATTRS_25, 16 and 17 in ATTRS_49, 12 and 13 in ATTRS_36, and 47 and 48 in ATTRS_82.
     * Each constant is valid only for the array named in it.
     */
    public static final int[] ATTRS_56 = new int[]{2130969944, 2130969947};
    /**
     * ATTRS_58 is this array with 16842804 added in front, so each shared id sits one slot later
     * there. ATTRS_57_INDEX_1 and ATTRS_58_INDEX_2 both reach 2130969243.
     */
    public static final int[] ATTRS_57 = new int[]{16844159, 2130969243};
    public static final int[] ATTRS_58 = new int[]{16842804, 16844159, 2130969243};
    public static final int[] ATTRS_59 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_60 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968605, 2130968623, 2130968625, 2130968646, 2130968893, 2130969109, 2130969110, 2130969370, 2130969955, 2130970198};
    public static final int[] ATTRS_61 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969438, 2130970081};
    public static final int[] ATTRS_62 = new int[]{16842964, 16842973, 16843039, 2130969003, 2130969082, 2130969129, 2130969131, 2130969133, 2130969134, 2130969135, 2130969136, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969149, 2130969152, 2130969346};
    public static final int[] ATTRS_63 = new int[]{16843126, 16843465, 2130969375};
    public static final int[] ATTRS_64 = new int[]{2130970067};
    public static final int[] ATTRS_65 = new int[]{2130969376, 2130969379};
    public static final int[] ATTRS_66 = new int[]{16842948, 16842987, 16842993, 2130968742, 2130968743, 2130968744, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969172, 2130969863, 2130969973, 2130970058};
    public static final int[] ATTRS_67 = new int[]{2130969121};
    public static final int[] ATTRS_68 = new int[]{2130968702};
    public static final int[] ATTRS_69 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968850, 2130968889, 2130968949, 2130969079, 2130969111, 2130969170, 2130969852, 2130969853, 2130969930, 2130969931, 2130970082, 2130970090, 2130970230};
    /**
     * ATTRS_70 holds ten ids, and constants 0 to 9 cover all of them. The value 2130968916 does
     * not appear in this array; it is position 7 of ATTRS_49.
     */
    public static final int[] ATTRS_70 = new int[]{2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968917, 2130968918, 2130968919, 2130968920, 2130968921};
    public static final int[] ATTRS_71 = new int[]{16842788, 16843078, 16843486, 16843487, 2130968626, 2130968627, 2130969060, 2130969081, 2130969114, 2130969115, 2130969156, 2130970165, 2130970166, 2130970167, 2130970172, 2130970200};
    public static final int[] ATTRS_72 = new int[]{2130969970, 2130969971, 2130969972};
    /**
     * ATTRS_73 holds eight ids, with every position named by ATTRS_73_INDEX_0 to ATTRS_73_INDEX_7.
     */
    public static final int[] ATTRS_73 = new int[]{16843039, 2130968624, 2130968653, 2130968685, 2130968688, 2130968689, 2130969003, 2130969314};
    public static final int[] ATTRS_74 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969423};
    public static final int[] ATTRS_75 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_76 = new int[]{16843161};
    public static final int[] ATTRS_77 = new int[]{16843044, 16843045, 16843074, 2130969959, 2130969997, 2130970094, 2130970095, 2130970099, 2130970168, 2130970169, 2130970170, 2130970199, 2130970201, 2130970202};
    /**
     * This array has the same single id as ATTRS_55, but it is a separate object, and only
     * ATTRS_55 has an index constant.
     */
    public static final int[] ATTRS_78 = new int[]{2130970226};
    public static final int[] ATTRS_79 = new int[]{16842754, 16842994, 16843087};
    public static final int[] ATTRS_80 = new int[]{2130968746, 2130968747, 2130968748, 2130968749, 2130970102, 2130970103, 2130970104, 2130970105, 2130970106, 2130970107, 2130970108, 2130970109, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115, 2130970116, 2130970117, 2130970118, 2130970119, 2130970120, 2130970121, 2130970122, 2130970123, 2130970125, 2130970126, 2130970127};
    /**
     * ATTRS_81 holds 16 ids, with constants for positions 0 to 10, 12 and 14. Position 12 holds
     * 2130969062 and position 14 holds 2130970129. Both ids also appear in ATTRS_17, at positions
     * 15 and 19.
     */
    public static final int[] ATTRS_81 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969062, 2130969070, 2130970129, 2130970159};
    /**
     * ATTRS_82 holds 57 ids in ascending order, and its constants cover positions 0 to 46 and 49
     * to 56. Because the order is ascending, a new id added in the middle would shift every later
     * position by one. Each affected constant would then have to change with it, or it would read
     * the neighbouring id.
     */
    public static final int[] ATTRS_82 = new int[]{16842906, 16843088, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777, 2130968778, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130969012, 2130969013, 2130969014, 2130969015, 2130969016, 2130969017, 2130969025, 2130969026, 2130969027, 2130969028, 2130969029, 2130969030, 2130969087, 2130969088, 2130969089, 2130969090, 2130969094, 2130969095, 2130969096, 2130969097, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969435, 2130969436, 2130969437, 2130969944, 2130969947, 2130970061, 2130970062, 2130970063, 2130970064, 2130970065, 2130970087, 2130970088, 2130970089};
    /**
     * ATTRS_83 holds three ids, all named by ATTRS_83_INDEX_0 to ATTRS_83_INDEX_2.
     */
    public static final int[] ATTRS_83 = new int[]{16842804, 2130969019, 2130969020};
    /**
     * ATTRS_84 holds 31 ids and has no named index here. Positions 6 to 11 repeat the run
     * 2130968894 to 2130968899 found at positions 3 to 8 of ATTRS_1.
     */
    public static final int[] ATTRS_84 = new int[]{16842927, 16843072, 2130968740, 2130968788, 2130968858, 2130968860, 2130968894, 2130968895, 2130968896, 2130968897, 2130968898, 2130968899, 2130969262, 2130969263, 2130969315, 2130969346, 2130969363, 2130969364, 2130969423, 2130970083, 2130970084, 2130970085, 2130970180, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970189, 2130970190};
    public static final int[] ATTRS_85 = new int[]{16842752, 16842970, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130969377, 2130969378, 2130970162};
    public static final int[] ATTRS_86 = new int[]{16842964, 2130968688, 2130968689};
    public static final int[] ATTRS_87 = new int[]{16842948};
    /**
     * Last array of the class. From the next line on, only int index constants follow.
     */
    public static final int[] ATTRS_88 = new int[]{16842960, 16842994, 16842995};
    /**
     * The INDEX constants are static final ints set from literals, so they are compile-time
     * constants. Java copies their values into each calling class when that class is compiled,
     * while the arrays are read at run time. Shifting ids within an array therefore needs every
     * caller recompiled after the constants are updated. Otherwise a caller would keep the old
     * position and read a different id.
     */
    public static final int ATTRS_25_INDEX_14 = 14;
    /**
     * The constants are interleaved across arrays rather than grouped by array. Declaration order
     * has no effect, since each constant stands alone and depends on no other field.
     */
    public static final int ATTRS_49_INDEX_9 = 9;
    public static final int ATTRS_82_INDEX_2 = 2;
    /**
     * 56 is the highest valid index of ATTRS_82 (length 57). Any larger value would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int ATTRS_82_INDEX_56 = 56;
    public static final int ATTRS_25_INDEX_15 = 15;
    public static final int ATTRS_49_INDEX_10 = 10;
    public static final int ATTRS_82_INDEX_3 = 3;
    public static final int ATTRS_25_INDEX_16 = 16;
    public static final int ATTRS_49_INDEX_11 = 11;
    public static final int ATTRS_82_INDEX_4 = 4;
    /**
     * Position 0 of ATTRS_83 holds 16842804, the same id found at position 0 of ATTRS_25.
     */
    public static final int ATTRS_83_INDEX_0 = 0;
    public static final int ATTRS_19_INDEX_0 = 0;
    public static final int ATTRS_25_INDEX_17 = 17;
    public static final int ATTRS_49_INDEX_12 = 12;
    public static final int ATTRS_82_INDEX_5 = 5;
    public static final int ATTRS_83_INDEX_1 = 1;
    public static final int ATTRS_19_INDEX_1 = 1;
    public static final int ATTRS_25_INDEX_18 = 18;
    public static final int ATTRS_49_INDEX_13 = 13;
    /**
     * ATTRS_68 has one element, so 0 is its only valid index.
     */
    public static final int ATTRS_68_INDEX_0 = 0;
    public static final int ATTRS_82_INDEX_6 = 6;
    public static final int ATTRS_83_INDEX_2 = 2;
    public static final int ATTRS_19_INDEX_2 = 2;
    public static final int ATTRS_25_INDEX_19 = 19;
    public static final int ATTRS_49_INDEX_14 = 14;
    public static final int ATTRS_82_INDEX_7 = 7;
    public static final int ATTRS_19_INDEX_3 = 3;
    public static final int ATTRS_25_INDEX_20 = 20;
    public static final int ATTRS_49_INDEX_15 = 15;
    public static final int ATTRS_82_INDEX_8 = 8;
    public static final int ATTRS_19_INDEX_4 = 4;
    public static final int ATTRS_25_INDEX_21 = 21;
    public static final int ATTRS_35_INDEX_0 = 0;
    /**
     * The ATTRS_49 constants jump from 15 to 18. Positions 16 and 17 of that array have no named
     * index.
     */
    public static final int ATTRS_49_INDEX_18 = 18;
    public static final int ATTRS_70_INDEX_0 = 0;
    public static final int ATTRS_82_INDEX_9 = 9;
    public static final int ATTRS_19_INDEX_5 = 5;
    public static final int ATTRS_25_INDEX_22 = 22;
    public static final int ATTRS_35_INDEX_1 = 1;
    public static final int ATTRS_49_INDEX_19 = 19;
    public static final int ATTRS_70_INDEX_1 = 1;
    public static final int ATTRS_82_INDEX_10 = 10;
    public static final int ATTRS_19_INDEX_6 = 6;
    public static final int ATTRS_25_INDEX_23 = 23;
    public static final int ATTRS_70_INDEX_2 = 2;
    public static final int ATTRS_82_INDEX_11 = 11;
    public static final int ATTRS_25_INDEX_24 = 24;
    public static final int ATTRS_36_INDEX_0 = 0;
    public static final int ATTRS_70_INDEX_3 = 3;
    public static final int ATTRS_82_INDEX_12 = 12;
    public static final int ATTRS_25_INDEX_25 = 25;
    public static final int ATTRS_36_INDEX_1 = 1;
    /**
     * ATTRS_51's constants start at 1, not 0, because its first entry is never named here.
     */
    public static final int ATTRS_51_INDEX_1 = 1;
    public static final int ATTRS_70_INDEX_4 = 4;
    public static final int ATTRS_82_INDEX_13 = 13;
    /**
     * ATTRS_21_INDEX_0 is followed directly by ATTRS_21_INDEX_2. Reading position 1 of ATTRS_21
     * needs a literal index.
     */
    public static final int ATTRS_21_INDEX_0 = 0;
    public static final int ATTRS_25_INDEX_26 = 26;
    public static final int ATTRS_36_INDEX_2 = 2;
    public static final int ATTRS_51_INDEX_2 = 2;
    public static final int ATTRS_70_INDEX_5 = 5;
    public static final int ATTRS_82_INDEX_14 = 14;
    public static final int ATTRS_21_INDEX_2 = 2;
    public static final int ATTRS_25_INDEX_27 = 27;
    public static final int ATTRS_36_INDEX_3 = 3;
    public static final int ATTRS_51_INDEX_3 = 3;
    public static final int ATTRS_70_INDEX_6 = 6;
    public static final int ATTRS_82_INDEX_15 = 15;
    public static final int ATTRS_21_INDEX_3 = 3;
    public static final int ATTRS_25_INDEX_28 = 28;
    public static final int ATTRS_36_INDEX_4 = 4;
    public static final int ATTRS_51_INDEX_4 = 4;
    public static final int ATTRS_70_INDEX_7 = 7;
    public static final int ATTRS_82_INDEX_16 = 16;
    public static final int ATTRS_21_INDEX_4 = 4;
    public static final int ATTRS_25_INDEX_29 = 29;
    public static final int ATTRS_36_INDEX_5 = 5;
    public static final int ATTRS_51_INDEX_5 = 5;
    public static final int ATTRS_70_INDEX_8 = 8;
    public static final int ATTRS_82_INDEX_17 = 17;
    public static final int ATTRS_21_INDEX_5 = 5;
    public static final int ATTRS_25_INDEX_30 = 30;
    public static final int ATTRS_36_INDEX_6 = 6;
    public static final int ATTRS_51_INDEX_6 = 6;
    public static final int ATTRS_70_INDEX_9 = 9;
    public static final int ATTRS_82_INDEX_18 = 18;
    public static final int ATTRS_21_INDEX_6 = 6;
    public static final int ATTRS_25_INDEX_31 = 31;
    public static final int ATTRS_36_INDEX_7 = 7;
    public static final int ATTRS_51_INDEX_7 = 7;
    public static final int ATTRS_82_INDEX_19 = 19;
    public static final int ATTRS_21_INDEX_7 = 7;
    public static final int ATTRS_25_INDEX_32 = 32;
    public static final int ATTRS_36_INDEX_8 = 8;
    public static final int ATTRS_51_INDEX_8 = 8;
    public static final int ATTRS_82_INDEX_20 = 20;
    public static final int ATTRS_21_INDEX_8 = 8;
    public static final int ATTRS_25_INDEX_33 = 33;
    public static final int ATTRS_36_INDEX_9 = 9;
    public static final int ATTRS_82_INDEX_21 = 21;
    public static final int ATTRS_21_INDEX_9 = 9;
    public static final int ATTRS_25_INDEX_34 = 34;
    public static final int ATTRS_36_INDEX_10 = 10;
    public static final int ATTRS_52_INDEX_0 = 0;
    public static final int ATTRS_73_INDEX_0 = 0;
    public static final int ATTRS_82_INDEX_22 = 22;
    public static final int ATTRS_21_INDEX_10 = 10;
    public static final int ATTRS_25_INDEX_35 = 35;
    public static final int ATTRS_36_INDEX_11 = 11;
    public static final int ATTRS_52_INDEX_1 = 1;
    public static final int ATTRS_73_INDEX_1 = 1;
    public static final int ATTRS_82_INDEX_23 = 23;
    public static final int ATTRS_21_INDEX_11 = 11;
    /**
     * The ATTRS_25 constants skip from 35 to 37. Position 36 holds 2130969947.
     */
    public static final int ATTRS_25_INDEX_37 = 37;
    /**
     * The ATTRS_36 constants skip from 11 to 14, over the pair at positions 12 and 13.
     */
    public static final int ATTRS_36_INDEX_14 = 14;
    public static final int ATTRS_52_INDEX_2 = 2;
    public static final int ATTRS_73_INDEX_2 = 2;
    public static final int ATTRS_82_INDEX_24 = 24;
    public static final int ATTRS_21_INDEX_12 = 12;
    public static final int ATTRS_25_INDEX_38 = 38;
    public static final int ATTRS_36_INDEX_15 = 15;
    public static final int ATTRS_52_INDEX_3 = 3;
    public static final int ATTRS_73_INDEX_3 = 3;
    public static final int ATTRS_82_INDEX_25 = 25;
    public static final int ATTRS_25_INDEX_39 = 39;
    public static final int ATTRS_52_INDEX_4 = 4;
    public static final int ATTRS_73_INDEX_4 = 4;
    public static final int ATTRS_82_INDEX_26 = 26;
    public static final int ATTRS_22_INDEX_0 = 0;
    public static final int ATTRS_37_INDEX_0 = 0;
    public static final int ATTRS_52_INDEX_5 = 5;
    public static final int ATTRS_73_INDEX_5 = 5;
    public static final int ATTRS_82_INDEX_27 = 27;
    public static final int ATTRS_22_INDEX_1 = 1;
    public static final int ATTRS_26_INDEX_0 = 0;
    public static final int ATTRS_52_INDEX_6 = 6;
    public static final int ATTRS_73_INDEX_6 = 6;
    public static final int ATTRS_82_INDEX_28 = 28;
    public static final int ATTRS_22_INDEX_2 = 2;
    public static final int ATTRS_26_INDEX_1 = 1;
    public static final int ATTRS_38_INDEX_0 = 0;
    public static final int ATTRS_52_INDEX_7 = 7;
    public static final int ATTRS_73_INDEX_7 = 7;
    public static final int ATTRS_82_INDEX_29 = 29;
    public static final int ATTRS_22_INDEX_3 = 3;
    public static final int ATTRS_26_INDEX_2 = 2;
    public static final int ATTRS_38_INDEX_1 = 1;
    public static final int ATTRS_52_INDEX_8 = 8;
    public static final int ATTRS_82_INDEX_30 = 30;
    public static final int ATTRS_22_INDEX_4 = 4;
    public static final int ATTRS_26_INDEX_3 = 3;
    public static final int ATTRS_52_INDEX_9 = 9;
    public static final int ATTRS_82_INDEX_31 = 31;
    public static final int ATTRS_22_INDEX_5 = 5;
    public static final int ATTRS_26_INDEX_4 = 4;
    public static final int ATTRS_82_INDEX_32 = 32;
    public static final int ATTRS_22_INDEX_6 = 6;
    public static final int ATTRS_26_INDEX_5 = 5;
    public static final int ATTRS_82_INDEX_33 = 33;
    public static final int ATTRS_22_INDEX_7 = 7;
    public static final int ATTRS_41_INDEX_0 = 0;
    public static final int ATTRS_54_INDEX_0 = 0;
    public static final int ATTRS_82_INDEX_34 = 34;
    public static final int ATTRS_22_INDEX_8 = 8;
    public static final int ATTRS_27_INDEX_0 = 0;
    public static final int ATTRS_41_INDEX_1 = 1;
    public static final int ATTRS_54_INDEX_1 = 1;
    public static final int ATTRS_82_INDEX_35 = 35;
    /**
     * 9 is the highest named index for the 11-element ATTRS_22, one below its last slot.
     */
    public static final int ATTRS_22_INDEX_9 = 9;
    public static final int ATTRS_27_INDEX_1 = 1;
    public static final int ATTRS_41_INDEX_2 = 2;
    public static final int ATTRS_82_INDEX_36 = 36;
    public static final int ATTRS_27_INDEX_2 = 2;
    /**
     * Names the only slot of ATTRS_55, which holds 2130970226.
     */
    public static final int ATTRS_55_INDEX_0 = 0;
    public static final int ATTRS_82_INDEX_37 = 37;
    public static final int ATTRS_27_INDEX_3 = 3;
    public static final int ATTRS_81_INDEX_0 = 0;
    public static final int ATTRS_82_INDEX_38 = 38;
    public static final int ATTRS_11_INDEX_0 = 0;
    public static final int ATTRS_27_INDEX_4 = 4;
    public static final int ATTRS_56_INDEX_0 = 0;
    public static final int ATTRS_81_INDEX_1 = 1;
    public static final int ATTRS_82_INDEX_39 = 39;
    public static final int ATTRS_11_INDEX_1 = 1;
    public static final int ATTRS_25_INDEX_0 = 0;
    public static final int ATTRS_27_INDEX_5 = 5;
    public static final int ATTRS_56_INDEX_1 = 1;
    public static final int ATTRS_81_INDEX_2 = 2;
    public static final int ATTRS_82_INDEX_40 = 40;
    public static final int ATTRS_11_INDEX_2 = 2;
    public static final int ATTRS_25_INDEX_1 = 1;
    public static final int ATTRS_27_INDEX_6 = 6;
    public static final int ATTRS_81_INDEX_3 = 3;
    public static final int ATTRS_82_INDEX_41 = 41;
    public static final int ATTRS_11_INDEX_3 = 3;
    public static final int ATTRS_25_INDEX_2 = 2;
    public static final int ATTRS_27_INDEX_7 = 7;
    /**
     * ATTRS_57_INDEX_0 gives 16844159 from ATTRS_57. The same id sits at position 1 in ATTRS_58.
     */
    public static final int ATTRS_57_INDEX_0 = 0;
    public static final int ATTRS_81_INDEX_4 = 4;
    public static final int ATTRS_82_INDEX_42 = 42;
    public static final int ATTRS_11_INDEX_4 = 4;
    public static final int ATTRS_25_INDEX_3 = 3;
    public static final int ATTRS_27_INDEX_8 = 8;
    public static final int ATTRS_57_INDEX_1 = 1;
    public static final int ATTRS_81_INDEX_5 = 5;
    public static final int ATTRS_82_INDEX_43 = 43;
    public static final int ATTRS_11_INDEX_5 = 5;
    public static final int ATTRS_25_INDEX_4 = 4;
    public static final int ATTRS_27_INDEX_9 = 9;
    public static final int ATTRS_81_INDEX_6 = 6;
    public static final int ATTRS_82_INDEX_44 = 44;
    public static final int ATTRS_11_INDEX_6 = 6;
    public static final int ATTRS_25_INDEX_5 = 5;
    public static final int ATTRS_27_INDEX_10 = 10;
    public static final int ATTRS_49_INDEX_0 = 0;
    /**
     * ATTRS_58_INDEX_0 gives 16842804, an id that ATTRS_57 does not contain.
     */
    public static final int ATTRS_58_INDEX_0 = 0;
    public static final int ATTRS_81_INDEX_7 = 7;
    public static final int ATTRS_82_INDEX_45 = 45;
    public static final int ATTRS_11_INDEX_7 = 7;
    public static final int ATTRS_25_INDEX_6 = 6;
    public static final int ATTRS_27_INDEX_11 = 11;
    public static final int ATTRS_49_INDEX_1 = 1;
    public static final int ATTRS_58_INDEX_1 = 1;
    public static final int ATTRS_81_INDEX_8 = 8;
    public static final int ATTRS_82_INDEX_46 = 46;
    public static final int ATTRS_25_INDEX_7 = 7;
    public static final int ATTRS_27_INDEX_12 = 12;
    public static final int ATTRS_49_INDEX_2 = 2;
    public static final int ATTRS_58_INDEX_2 = 2;
    public static final int ATTRS_81_INDEX_9 = 9;
    /**
     * The ATTRS_82 constants resume at 49 after 46. Positions 47 and 48 hold the pair 2130969944
     * and 2130969947.
     */
    public static final int ATTRS_82_INDEX_49 = 49;
    public static final int ATTRS_25_INDEX_8 = 8;
    public static final int ATTRS_27_INDEX_13 = 13;
    public static final int ATTRS_49_INDEX_3 = 3;
    public static final int ATTRS_81_INDEX_10 = 10;
    public static final int ATTRS_82_INDEX_50 = 50;
    public static final int ATTRS_13_INDEX_0 = 0;
    public static final int ATTRS_25_INDEX_9 = 9;
    public static final int ATTRS_27_INDEX_14 = 14;
    public static final int ATTRS_49_INDEX_4 = 4;
    /**
     * Position 12 of ATTRS_81 holds 2130969062. The constants skip 11 and 13 on either side of it.
     */
    public static final int ATTRS_81_INDEX_12 = 12;
    public static final int ATTRS_82_INDEX_51 = 51;
    public static final int ATTRS_13_INDEX_1 = 1;
    public static final int ATTRS_25_INDEX_10 = 10;
    public static final int ATTRS_27_INDEX_15 = 15;
    public static final int ATTRS_49_INDEX_5 = 5;
    /**
     * 14 is the highest named index of ATTRS_81, although the array's last slot is 15.
     */
    public static final int ATTRS_81_INDEX_14 = 14;
    public static final int ATTRS_82_INDEX_52 = 52;
    public static final int ATTRS_25_INDEX_11 = 11;
    public static final int ATTRS_49_INDEX_6 = 6;
    public static final int ATTRS_82_INDEX_53 = 53;
    public static final int ATTRS_25_INDEX_12 = 12;
    public static final int ATTRS_28_INDEX_0 = 0;
    public static final int ATTRS_49_INDEX_7 = 7;
    /**
     * Position 0 of ATTRS_82 holds 16842906, its smallest id.
     */
    public static final int ATTRS_82_INDEX_0 = 0;
    public static final int ATTRS_82_INDEX_54 = 54;
    public static final int ATTRS_25_INDEX_13 = 13;
    public static final int ATTRS_28_INDEX_1 = 1;
    public static final int ATTRS_49_INDEX_8 = 8;
    public static final int ATTRS_82_INDEX_1 = 1;
    /**
     * Position 55 of ATTRS_82 holds 2130970088, the last id before the final slot named by
     * ATTRS_82_INDEX_56.
     */
    public static final int ATTRS_82_INDEX_55 = 55;
}
