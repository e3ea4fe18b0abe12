package elderix.v1;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code elderix.v1.ContactType}
 */
public final class ContactType extends
        GeneratedMessageLite<ContactType, ContactType.Builder> implements
        ContactTypeOrBuilder {
    private ContactType() {
    }

    /**
     * Protobuf enum {@code elderix.v1.ContactType.Preset}
     */
    public enum Preset
            implements Internal.EnumLite {
        /**
         * <code>PRESET_UNSPECIFIED = 0;</code>
         */
        PRESET_UNSPECIFIED(0),
        /**
         * <code>PRESET_MOBILE = 1;</code>
         */
        PRESET_MOBILE(1),
        /**
         * <code>PRESET_WORK = 2;</code>
         */
        PRESET_WORK(2),
        /**
         * <code>PRESET_HOME = 3;</code>
         */
        PRESET_HOME(3),
        /**
         * <code>PRESET_MAIN = 4;</code>
         */
        PRESET_MAIN(4),
        /**
         * <code>PRESET_WORK_FAX = 5;</code>
         */
        PRESET_WORK_FAX(5),
        /**
         * <code>PRESET_HOME_FAX = 6;</code>
         */
        PRESET_HOME_FAX(6),
        /**
         * <code>PRESET_PAGER = 7;</code>
         */
        PRESET_PAGER(7),
        /**
         * <code>PRESET_OTHER = 8;</code>
         */
        PRESET_OTHER(8),
        /**
         * <code>PRESET_ANNIVERSARY = 9;</code>
         */
        PRESET_ANNIVERSARY(9),
        /**
         * <code>PRESET_ASSISTANT = 10;</code>
         */
        PRESET_ASSISTANT(10),
        /**
         * <code>PRESET_BROTHER = 11;</code>
         */
        PRESET_BROTHER(11),
        /**
         * <code>PRESET_CHILD = 12;</code>
         */
        PRESET_CHILD(12),
        /**
         * <code>PRESET_DOMESTIC_PARTNER = 13;</code>
         */
        PRESET_DOMESTIC_PARTNER(13),
        /**
         * <code>PRESET_FATHER = 14;</code>
         */
        PRESET_FATHER(14),
        /**
         * <code>PRESET_FRIEND = 15;</code>
         */
        PRESET_FRIEND(15),
        /**
         * <code>PRESET_MANAGER = 16;</code>
         */
        PRESET_MANAGER(16),
        /**
         * <code>PRESET_MOTHER = 17;</code>
         */
        PRESET_MOTHER(17),
        /**
         * <code>PRESET_PARENT = 18;</code>
         */
        PRESET_PARENT(18),
        /**
         * <code>PRESET_PARTNER = 19;</code>
         */
        PRESET_PARTNER(19),
        /**
         * <code>PRESET_REFERRED_BY = 20;</code>
         */
        PRESET_REFERRED_BY(20),
        /**
         * <code>PRESET_RELATIVE = 21;</code>
         */
        PRESET_RELATIVE(21),
        /**
         * <code>PRESET_SISTER = 22;</code>
         */
        PRESET_SISTER(22),
        /**
         * <code>PRESET_SPOUSE = 23;</code>
         */
        PRESET_SPOUSE(23),
        /**
         * <code>PRESET_CALLBACK = 24;</code>
         */
        PRESET_CALLBACK(24),
        /**
         * <code>PRESET_CAR = 25;</code>
         */
        PRESET_CAR(25),
        /**
         * <code>PRESET_COMPANY_MAIN = 26;</code>
         */
        PRESET_COMPANY_MAIN(26),
        /**
         * <code>PRESET_ISDN = 27;</code>
         */
        PRESET_ISDN(27),
        /**
         * <code>PRESET_MMS = 28;</code>
         */
        PRESET_MMS(28),
        /**
         * <code>PRESET_OTHER_FAX = 29;</code>
         */
        PRESET_OTHER_FAX(29),
        /**
         * <code>PRESET_RADIO = 30;</code>
         */
        PRESET_RADIO(30),
        /**
         * <code>PRESET_TELEX = 31;</code>
         */
        PRESET_TELEX(31),
        /**
         * <code>PRESET_TTY_TDD = 32;</code>
         */
        PRESET_TTY_TDD(32),
        /**
         * <code>PRESET_WORK_MOBILE = 33;</code>
         */
        PRESET_WORK_MOBILE(33),
        /**
         * <code>PRESET_WORK_PAGER = 34;</code>
         */
        PRESET_WORK_PAGER(34),
        /**
         * <code>PRESET_BLOG = 35;</code>
         */
        PRESET_BLOG(35),
        /**
         * <code>PRESET_FTP = 36;</code>
         */
        PRESET_FTP(36),
        /**
         * <code>PRESET_HOMEPAGE = 37;</code>
         */
        PRESET_HOMEPAGE(37),
        /**
         * <code>PRESET_PROFILE = 38;</code>
         */
        PRESET_PROFILE(38),
        /**
         * <code>PRESET_SCHOOL = 39;</code>
         */
        PRESET_SCHOOL(39),
        /**
         * <code>PRESET_EMAIL_ICLOUD = 40;</code>
         */
        PRESET_EMAIL_ICLOUD(40),
        /**
         * <code>PRESET_IPHONE = 41;</code>
         */
        PRESET_IPHONE(41),
        /**
         * <code>PRESET_COLLEAGUE = 42;</code>
         */
        PRESET_COLLEAGUE(42),
        /**
         * <code>PRESET_TEACHER = 43;</code>
         */
        PRESET_TEACHER(43),
        /**
         * <code>PRESET_SIBLING = 44;</code>
         */
        PRESET_SIBLING(44),
        /**
         * <code>PRESET_YOUNGER_SIBLING = 45;</code>
         */
        PRESET_YOUNGER_SIBLING(45),
        /**
         * <code>PRESET_ELDERS_SIBLING = 46;</code>
         */
        PRESET_ELDERS_SIBLING(46),
        /**
         * <code>PRESET_YOUNGER_SISTER = 47;</code>
         */
        PRESET_YOUNGER_SISTER(47),
        /**
         * <code>PRESET_YOUNGEST_SISTER = 48;</code>
         */
        PRESET_YOUNGEST_SISTER(48),
        /**
         * <code>PRESET_ELDERS_SISTER = 49;</code>
         */
        PRESET_ELDERS_SISTER(49),
        /**
         * <code>PRESET_ELDEST_SISTER = 50;</code>
         */
        PRESET_ELDEST_SISTER(50),
        /**
         * <code>PRESET_YOUNGER_BROTHER = 51;</code>
         */
        PRESET_YOUNGER_BROTHER(51),
        /**
         * <code>PRESET_YOUNGEST_BROTHER = 52;</code>
         */
        PRESET_YOUNGEST_BROTHER(52),
        /**
         * <code>PRESET_ELDER_BROTHER = 53;</code>
         */
        PRESET_ELDER_BROTHER(53),
        /**
         * <code>PRESET_ELDEST_BROTHER = 54;</code>
         */
        PRESET_ELDEST_BROTHER(54),
        /**
         * <code>PRESET_MALE_FRIEND = 55;</code>
         */
        PRESET_MALE_FRIEND(55),
        /**
         * <code>PRESET_FEMALE_FRIEND = 56;</code>
         */
        PRESET_FEMALE_FRIEND(56),
        /**
         * <code>PRESET_WIFE = 57;</code>
         */
        PRESET_WIFE(57),
        /**
         * <code>PRESET_HUSBAND = 58;</code>
         */
        PRESET_HUSBAND(58),
        /**
         * <code>PRESET_MALE_PARTNER = 59;</code>
         */
        PRESET_MALE_PARTNER(59),
        /**
         * <code>PRESET_FEMALE_PARTNER = 60;</code>
         */
        PRESET_FEMALE_PARTNER(60),
        /**
         * <code>PRESET_GIRLFRIEND_OR_BOYFRIEND = 61;</code>
         */
        PRESET_GIRLFRIEND_OR_BOYFRIEND(61),
        /**
         * <code>PRESET_GIRLFRIEND = 62;</code>
         */
        PRESET_GIRLFRIEND(62),
        /**
         * <code>PRESET_BOYFRIEND = 63;</code>
         */
        PRESET_BOYFRIEND(63),
        /**
         * <code>PRESET_DAUGHTER = 64;</code>
         */
        PRESET_DAUGHTER(64),
        /**
         * <code>PRESET_SON = 65;</code>
         */
        PRESET_SON(65),
        /**
         * <code>PRESET_GRANDPARENT = 66;</code>
         */
        PRESET_GRANDPARENT(66),
        /**
         * <code>PRESET_GRANDMOTHER = 67;</code>
         */
        PRESET_GRANDMOTHER(67),
        /**
         * <code>PRESET_GRANDMOTHERS_MOTHERS_MOTHER = 68;</code>
         */
        PRESET_GRANDMOTHERS_MOTHERS_MOTHER(68),
        /**
         * <code>PRESET_GRANDMOTHERS_FATHERS_MOTHER = 69;</code>
         */
        PRESET_GRANDMOTHERS_FATHERS_MOTHER(69),
        /**
         * <code>PRESET_GRANDFATHER = 70;</code>
         */
        PRESET_GRANDFATHER(70),
        /**
         * <code>PRESET_GRANDFATHERS_MOTHERS_FATHER = 71;</code>
         */
        PRESET_GRANDFATHERS_MOTHERS_FATHER(71),
        /**
         * <code>PRESET_GRANDFATHERS_FATHERS_FATHER = 72;</code>
         */
        PRESET_GRANDFATHERS_FATHERS_FATHER(72),
        /**
         * <code>PRESET_GREATGRANDPARENT = 73;</code>
         */
        PRESET_GREATGRANDPARENT(73),
        /**
         * <code>PRESET_GREATGRANDMOTHER = 74;</code>
         */
        PRESET_GREATGRANDMOTHER(74),
        /**
         * <code>PRESET_GREATGRANDFATHER = 75;</code>
         */
        PRESET_GREATGRANDFATHER(75),
        /**
         * <code>PRESET_GRANDCHILD = 76;</code>
         */
        PRESET_GRANDCHILD(76),
        /**
         * <code>PRESET_GRANDDAUGHTER = 77;</code>
         */
        PRESET_GRANDDAUGHTER(77),
        /**
         * <code>PRESET_GRANDDAUGHTERS_DAUGHTERS_DAUGHTER = 78;</code>
         */
        PRESET_GRANDDAUGHTERS_DAUGHTERS_DAUGHTER(78),
        /**
         * <code>PRESET_GRANDDAUGHTER_SONS_DAUGHTER = 79;</code>
         */
        PRESET_GRANDDAUGHTER_SONS_DAUGHTER(79),
        /**
         * <code>PRESET_GRANDSON = 80;</code>
         */
        PRESET_GRANDSON(80),
        /**
         * <code>PRESET_GRANDSONS_DAUGHTERS_SON = 81;</code>
         */
        PRESET_GRANDSONS_DAUGHTERS_SON(81),
        /**
         * <code>PRESET_GRANDSONS_SONS_SON = 82;</code>
         */
        PRESET_GRANDSONS_SONS_SON(82),
        /**
         * <code>PRESET_GREATGRANDCHILD = 83;</code>
         */
        PRESET_GREATGRANDCHILD(83),
        /**
         * <code>PRESET_GREATGRANDDAUGHTER = 84;</code>
         */
        PRESET_GREATGRANDDAUGHTER(84),
        /**
         * <code>PRESET_GREATGRANDSON = 85;</code>
         */
        PRESET_GREATGRANDSON(85),
        /**
         * <code>PRESET_PARENTINLAW = 86;</code>
         */
        PRESET_PARENTINLAW(86),
        /**
         * <code>PRESET_MOTHERINLAW = 87;</code>
         */
        PRESET_MOTHERINLAW(87),
        /**
         * <code>PRESET_MOTHERINLAW_WIFES_MOTHER = 88;</code>
         */
        PRESET_MOTHERINLAW_WIFES_MOTHER(88),
        /**
         * <code>PRESET_MOTHERINLAW_HUSBANDS_MOTHER = 89;</code>
         */
        PRESET_MOTHERINLAW_HUSBANDS_MOTHER(89),
        /**
         * <code>PRESET_FATHERINLAW = 90;</code>
         */
        PRESET_FATHERINLAW(90),
        /**
         * <code>PRESET_FATHERINLAW_WIFES_FATHER = 91;</code>
         */
        PRESET_FATHERINLAW_WIFES_FATHER(91),
        /**
         * <code>PRESET_FATHERINLAW_HUSBANDS_FATHER = 92;</code>
         */
        PRESET_FATHERINLAW_HUSBANDS_FATHER(92),
        /**
         * <code>PRESET_COPARENTINLAW = 93;</code>
         */
        PRESET_COPARENTINLAW(93),
        /**
         * <code>PRESET_COMOTHERINLAW = 94;</code>
         */
        PRESET_COMOTHERINLAW(94),
        /**
         * <code>PRESET_COFATHERINLAW = 95;</code>
         */
        PRESET_COFATHERINLAW(95),
        /**
         * <code>PRESET_SIBLINGINLAW = 96;</code>
         */
        PRESET_SIBLINGINLAW(96),
        /**
         * <code>PRESET_YOUNGER_SIBLINGINLAW = 97;</code>
         */
        PRESET_YOUNGER_SIBLINGINLAW(97),
        /**
         * <code>PRESET_ELDER_SIBLINGINLAW = 98;</code>
         */
        PRESET_ELDER_SIBLINGINLAW(98),
        /**
         * <code>PRESET_SISTERINLAW = 99;</code>
         */
        PRESET_SISTERINLAW(99),
        /**
         * <code>PRESET_YOUNGER_SISTERINLAW = 100;</code>
         */
        PRESET_YOUNGER_SISTERINLAW(100),
        /**
         * <code>PRESET_ELDER_SISTERINLAW = 101;</code>
         */
        PRESET_ELDER_SISTERINLAW(101),
        /**
         * <code>PRESET_SISTERINLAW_SPOUSES_SISTER = 102;</code>
         */
        PRESET_SISTERINLAW_SPOUSES_SISTER(102),
        /**
         * <code>PRESET_SISTERINLAW_WIFES_SISTER = 103;</code>
         */
        PRESET_SISTERINLAW_WIFES_SISTER(103),
        /**
         * <code>PRESET_SISTERINLAW_HUSBANDS_SISTER = 104;</code>
         */
        PRESET_SISTERINLAW_HUSBANDS_SISTER(104),
        /**
         * <code>PRESET_SISTERINLAW_BROTHERS_WIFE = 105;</code>
         */
        PRESET_SISTERINLAW_BROTHERS_WIFE(105),
        /**
         * <code>PRESET_SISTERINLAW_YOUNGER_BROTHERS_WIFE = 106;</code>
         */
        PRESET_SISTERINLAW_YOUNGER_BROTHERS_WIFE(106),
        /**
         * <code>PRESET_SISTERINLAW_ELDER_BROTHERS_WIFE = 107;</code>
         */
        PRESET_SISTERINLAW_ELDER_BROTHERS_WIFE(107),
        /**
         * <code>PRESET_BROTHERINLAW = 108;</code>
         */
        PRESET_BROTHERINLAW(108),
        /**
         * <code>PRESET_YOUNGER_BROTHERINLAW = 109;</code>
         */
        PRESET_YOUNGER_BROTHERINLAW(109),
        /**
         * <code>PRESET_ELDER_BROTHERINLAW = 110;</code>
         */
        PRESET_ELDER_BROTHERINLAW(110),
        /**
         * <code>PRESET_BROTHERINLAWS_SPOUSES_BROTHER = 111;</code>
         */
        PRESET_BROTHERINLAWS_SPOUSES_BROTHER(111),
        /**
         * <code>PRESET_BROTHERINLAWS_HUSBANDS_BROTHER = 112;</code>
         */
        PRESET_BROTHERINLAWS_HUSBANDS_BROTHER(112),
        /**
         * <code>PRESET_BROTHERINLAWS_WIFES_BROTHER = 113;</code>
         */
        PRESET_BROTHERINLAWS_WIFES_BROTHER(113),
        /**
         * <code>PRESET_BROTHERINLAWS_SISTERS_HUSBAND = 114;</code>
         */
        PRESET_BROTHERINLAWS_SISTERS_HUSBAND(114),
        /**
         * <code>PRESET_BROTHERINLAWS_YOUNGERS_SISTERS_HUSBAND = 115;</code>
         */
        PRESET_BROTHERINLAWS_YOUNGERS_SISTERS_HUSBAND(115),
        /**
         * <code>PRESET_BROTHERINLAWS_ELDER_BROTHERS_HUSBAND = 116;</code>
         */
        PRESET_BROTHERINLAWS_ELDER_BROTHERS_HUSBAND(116),
        /**
         * <code>PRESET_SISTERINLAWS_WIFES_BROTHERS_WIFE = 117;</code>
         */
        PRESET_SISTERINLAWS_WIFES_BROTHERS_WIFE(117),
        /**
         * <code>PRESET_SISTERINLAWS_HUSBANDS_BROTHERS_WIFE = 118;</code>
         */
        PRESET_SISTERINLAWS_HUSBANDS_BROTHERS_WIFE(118),
        /**
         * <code>PRESET_BROTHERINLAWS_WIFES_SISTERS_HUSBAND = 119;</code>
         */
        PRESET_BROTHERINLAWS_WIFES_SISTERS_HUSBAND(119),
        /**
         * <code>PRESET_BROTHERINLAWS_HUSBANDS_SISTERS_HUSBAND = 120;</code>
         */
        PRESET_BROTHERINLAWS_HUSBANDS_SISTERS_HUSBAND(120),
        /**
         * <code>PRESET_COSIBLINGINLAW = 121;</code>
         */
        PRESET_COSIBLINGINLAW(121),
        /**
         * <code>PRESET_COSISTERINLAW = 122;</code>
         */
        PRESET_COSISTERINLAW(122),
        /**
         * <code>PRESET_COBROTHERINLAW = 123;</code>
         */
        PRESET_COBROTHERINLAW(123),
        /**
         * <code>PRESET_CHILDINLAW = 124;</code>
         */
        PRESET_CHILDINLAW(124),
        /**
         * <code>PRESET_DAUGHTERINLAW = 125;</code>
         */
        PRESET_DAUGHTERINLAW(125),
        /**
         * <code>PRESET_SONINLAW = 126;</code>
         */
        PRESET_SONINLAW(126),
        /**
         * <code>PRESET_COUSIN = 127;</code>
         */
        PRESET_COUSIN(127),
        /**
         * <code>PRESET_YOUNGER_COUSIN = 128;</code>
         */
        PRESET_YOUNGER_COUSIN(128),
        /**
         * <code>PRESET_ELDER_COUSIN = 129;</code>
         */
        PRESET_ELDER_COUSIN(129),
        /**
         * <code>PRESET_MALE_COUSIN = 130;</code>
         */
        PRESET_MALE_COUSIN(130),
        /**
         * <code>PRESET_FEMALE_COUSIN = 131;</code>
         */
        PRESET_FEMALE_COUSIN(131),
        /**
         * <code>PRESET_COUSINPARENTS_SIBLINGCHILD = 132;</code>
         */
        PRESET_COUSINPARENTS_SIBLINGCHILD(132),
        /**
         * <code>PRESET_COUSINPARENTS_SIBLINGTON = 133;</code>
         */
        PRESET_COUSINPARENTS_SIBLINGTON(133),
        /**
         * <code>PRESET_YOUNGER_COUSINPARENTS_SIBLINGTON = 134;</code>
         */
        PRESET_YOUNGER_COUSINPARENTS_SIBLINGTON(134),
        /**
         * <code>PRESET_ELDER_COUSIN_PARENTS_SIBLINGTON = 135;</code>
         */
        PRESET_ELDER_COUSIN_PARENTS_SIBLINGTON(135),
        /**
         * <code>PRESET_COUSINPARENTS_SIBLINGDAUGHTER = 136;</code>
         */
        PRESET_COUSINPARENTS_SIBLINGDAUGHTER(136),
        /**
         * <code>PRESET_YOUNGER_COUSINPARENTS_SIBLINGDAUGHTER = 137;</code>
         */
        PRESET_YOUNGER_COUSINPARENTS_SIBLINGDAUGHTER(137),
        /**
         * <code>PRESET_ELDER_COUSINPARENTS_SIBLINGDAUGHTER = 138;</code>
         */
        PRESET_ELDER_COUSINPARENTS_SIBLINGDAUGHTER(138),
        /**
         * <code>PRESET_COUSINMOTHERS_MOTHERS_DAUGHTER = 139;</code>
         */
        PRESET_COUSINMOTHERS_MOTHERS_DAUGHTER(139),
        /**
         * <code>PRESET_YOUNGER_COUSINMOTHERS_MOTHERS_DAUGHTER = 140;</code>
         */
        PRESET_YOUNGER_COUSINMOTHERS_MOTHERS_DAUGHTER(140),
        /**
         * <code>PRESET_ELDER_COUSINMOTHERS_MOTHERS_DAUGHTER = 141;</code>
         */
        PRESET_ELDER_COUSINMOTHERS_MOTHERS_DAUGHTER(141),
        /**
         * <code>PRESET_COUSINFATHERS_DAUGHTER = 142;</code>
         */
        PRESET_COUSINFATHERS_DAUGHTER(142),
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_DAUGHTER = 143;</code>
         */
        PRESET_YOUNGER_COUSINFATHERS_DAUGHTER(143),
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_DAUGHTER = 144;</code>
         */
        PRESET_ELDER_COUSINFATHERS_DAUGHTER(144),
        /**
         * <code>PRESET_COUSINFATHERS_SON = 145;</code>
         */
        PRESET_COUSINFATHERS_SON(145),
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_SON = 146;</code>
         */
        PRESET_YOUNGER_COUSINFATHERS_SON(146),
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_SON = 147;</code>
         */
        PRESET_ELDER_COUSINFATHERS_SON(147),
        /**
         * <code>PRESET_COUSINFATHERS_BROTHERS_DAUGHTER = 148;</code>
         */
        PRESET_COUSINFATHERS_BROTHERS_DAUGHTER(148),
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_BROTHERS_DAUGHTER = 149;</code>
         */
        PRESET_YOUNGER_COUSINFATHERS_BROTHERS_DAUGHTER(149),
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_BROTHERS_DAUGHTER = 150;</code>
         */
        PRESET_ELDER_COUSINFATHERS_BROTHERS_DAUGHTER(150),
        /**
         * <code>PRESET_COUSINFATHERS_BROTHERS_SON = 151;</code>
         */
        PRESET_COUSINFATHERS_BROTHERS_SON(151),
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_BROTHERS_SON = 152;</code>
         */
        PRESET_YOUNGER_COUSINFATHERS_BROTHERS_SON(152),
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_BROTHERS_SON = 153;</code>
         */
        PRESET_ELDER_COUSINFATHERS_BROTHERS_SON(153),
        /**
         * <code>PRESET_COUSINGRANDPARENTS_SIBLINGCHILD = 154;</code>
         */
        PRESET_COUSINGRANDPARENTS_SIBLINGCHILD(154),
        /**
         * <code>PRESET_COUSINGRANDPARENTS_SIBLINGDAUGHTER = 155;</code>
         */
        PRESET_COUSINGRANDPARENTS_SIBLINGDAUGHTER(155),
        /**
         * <code>PRESET_COUSINGRANDPARENTS_SIBLINGSON = 156;</code>
         */
        PRESET_COUSINGRANDPARENTS_SIBLINGSON(156),
        /**
         * <code>PRESET_YOUNGERCOUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON = 157;</code>
         */
        PRESET_YOUNGERCOUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON(157),
        /**
         * <code>PRESET_ELDER_COUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON = 158;</code>
         */
        PRESET_ELDER_COUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON(158),
        /**
         * <code>PRESET_YOUNGER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER = 159;</code>
         */
        PRESET_YOUNGER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER(159),
        /**
         * <code>PRESET_ELDER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER = 160;</code>
         */
        PRESET_ELDER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER(160),
        /**
         * <code>PRESET_PARENTS_SIBLING = 161;</code>
         */
        PRESET_PARENTS_SIBLING(161),
        /**
         * <code>PRESET_PARENTS_YOUNGER_SIBLING = 162;</code>
         */
        PRESET_PARENTS_YOUNGER_SIBLING(162),
        /**
         * <code>PRESET_PARENTS_OLDERS_SIBLING = 163;</code>
         */
        PRESET_PARENTS_OLDERS_SIBLING(163),
        /**
         * <code>PRESET_PARENTS_SIBLING_MOTHERS_SIBLING = 164;</code>
         */
        PRESET_PARENTS_SIBLING_MOTHERS_SIBLING(164),
        /**
         * <code>PRESET_PARENTS_SIBLING_MOTHERS_YOUNGER_SIBLING = 165;</code>
         */
        PRESET_PARENTS_SIBLING_MOTHERS_YOUNGER_SIBLING(165),
        /**
         * <code>PRESET_PARENTS_SIBLING_MOTHERS_OLDER_SIBLING = 166;</code>
         */
        PRESET_PARENTS_SIBLING_MOTHERS_OLDER_SIBLING(166),
        /**
         * <code>PRESET_PARENTS_SIBLING_FATHERS_SIBLING = 167;</code>
         */
        PRESET_PARENTS_SIBLING_FATHERS_SIBLING(167),
        /**
         * <code>PRESET_PARENTS_SIBLING_FATHERS_YOUNGER_SIBLING = 168;</code>
         */
        PRESET_PARENTS_SIBLING_FATHERS_YOUNGER_SIBLING(168),
        /**
         * <code>PRESET_PARENTS_SIBLING_FATHERS_OLDER_SIBLING = 169;</code>
         */
        PRESET_PARENTS_SIBLING_FATHERS_OLDER_SIBLING(169),
        /**
         * <code>PRESET_AUNT = 170;</code>
         */
        PRESET_AUNT(170),
        /**
         * <code>PRESET_AUNT_PARENT_SISTER = 171;</code>
         */
        PRESET_AUNT_PARENT_SISTER(171),
        /**
         * <code>PRESET_AUNT_PARENTS_YOUNGER_SISTER = 172;</code>
         */
        PRESET_AUNT_PARENTS_YOUNGER_SISTER(172),
        /**
         * <code>PRESET_AUNTPARENTS_ELDER_SISTER = 173;</code>
         */
        PRESET_AUNTPARENTS_ELDER_SISTER(173),
        /**
         * <code>PRESET_AUNT_FATHER_SISTER = 174;</code>
         */
        PRESET_AUNT_FATHER_SISTER(174),
        /**
         * <code>PRESET_AUNT_FATHERS_YOUNGER_SISTER = 175;</code>
         */
        PRESET_AUNT_FATHERS_YOUNGER_SISTER(175),
        /**
         * <code>PRESET_AUNT_FATHERS_OLDER_SISTER = 176;</code>
         */
        PRESET_AUNT_FATHERS_OLDER_SISTER(176),
        /**
         * <code>PRESET_AUNT_FATHERS_BROTHERS_WIFE = 177;</code>
         */
        PRESET_AUNT_FATHERS_BROTHERS_WIFE(177),
        /**
         * <code>PRESET_AUNT_FATHERS_YOUNGER_BROTHERS_WIFE = 178;</code>
         */
        PRESET_AUNT_FATHERS_YOUNGER_BROTHERS_WIFE(178),
        /**
         * <code>PRESET_AUNT_FATHERS_OLDER_BROTHERS_WIFE = 179;</code>
         */
        PRESET_AUNT_FATHERS_OLDER_BROTHERS_WIFE(179),
        /**
         * <code>PRESET_AUNT_MOTHERS_SISTER = 180;</code>
         */
        PRESET_AUNT_MOTHERS_SISTER(180),
        /**
         * <code>PRESET_AUNT_MOTHERS_YOUNGER_SISTER = 181;</code>
         */
        PRESET_AUNT_MOTHERS_YOUNGER_SISTER(181),
        /**
         * <code>PRESET_AUNT_MOTHERS_OLDER_SISTER = 182;</code>
         */
        PRESET_AUNT_MOTHERS_OLDER_SISTER(182),
        /**
         * <code>PRESET_AUNT_MOTHERS_BROTHERS_WIFE = 183;</code>
         */
        PRESET_AUNT_MOTHERS_BROTHERS_WIFE(183),
        /**
         * <code>PRESET_GRANDAUNT = 184;</code>
         */
        PRESET_GRANDAUNT(184),
        /**
         * <code>PRESET_UNCLE = 185;</code>
         */
        PRESET_UNCLE(185),
        /**
         * <code>PRESET_UNCLE_PARENTS_BROTHER = 186;</code>
         */
        PRESET_UNCLE_PARENTS_BROTHER(186),
        /**
         * <code>PRESET_UNCLE_PARENTS_YOUNGER_BROTHER = 187;</code>
         */
        PRESET_UNCLE_PARENTS_YOUNGER_BROTHER(187),
        /**
         * <code>PRESET_UNCLE_PARENTS_OLDER_BROTHER = 188;</code>
         */
        PRESET_UNCLE_PARENTS_OLDER_BROTHER(188),
        /**
         * <code>PRESET_UNCLE_MOTHERS_BROTHER = 189;</code>
         */
        PRESET_UNCLE_MOTHERS_BROTHER(189),
        /**
         * <code>PRESET_UNCLE_MOTHERS_YOUNGER_BROTHER = 190;</code>
         */
        PRESET_UNCLE_MOTHERS_YOUNGER_BROTHER(190),
        /**
         * <code>PRESET_UNCLE_MOTHERS_OLDER_BROTHER = 191;</code>
         */
        PRESET_UNCLE_MOTHERS_OLDER_BROTHER(191),
        /**
         * <code>PRESET_UNCLE_MOTHERS_SISTERS_HUSBAND = 192;</code>
         */
        PRESET_UNCLE_MOTHERS_SISTERS_HUSBAND(192),
        /**
         * <code>PRESET_UNCLE_FATHERS_BROTHER = 193;</code>
         */
        PRESET_UNCLE_FATHERS_BROTHER(193),
        /**
         * <code>PRESET_UNCLE_FATHERS_YOUNGER_BROTHER = 194;</code>
         */
        PRESET_UNCLE_FATHERS_YOUNGER_BROTHER(194),
        /**
         * <code>PRESET_UNCLE_FATHERS_OLDER_BROTHER = 195;</code>
         */
        PRESET_UNCLE_FATHERS_OLDER_BROTHER(195),
        /**
         * <code>PRESET_UNCLE_FATHERS_SISTERS_HUSBAND = 196;</code>
         */
        PRESET_UNCLE_FATHERS_SISTERS_HUSBAND(196),
        /**
         * <code>PRESET_UNCLE_FATHERS_YOUNGER_SISTERS_HUSBAND = 197;</code>
         */
        PRESET_UNCLE_FATHERS_YOUNGER_SISTERS_HUSBAND(197),
        /**
         * <code>PRESET_UNCLE_FATHERS_OLDERS_SISTERS_HUSBAND = 198;</code>
         */
        PRESET_UNCLE_FATHERS_OLDERS_SISTERS_HUSBAND(198),
        /**
         * <code>PRESET_GRANDUNCLE = 199;</code>
         */
        PRESET_GRANDUNCLE(199),
        /**
         * <code>PRESET_SIBLINGSCHILD = 200;</code>
         */
        PRESET_SIBLINGSCHILD(200),
        /**
         * <code>PRESET_NIECE = 201;</code>
         */
        PRESET_NIECE(201),
        /**
         * <code>PRESET_NIECE_SISTERS_DAUGHTER = 202;</code>
         */
        PRESET_NIECE_SISTERS_DAUGHTER(202),
        /**
         * <code>PRESET_NIECE_BROTHERS_DAUGHTER = 203;</code>
         */
        PRESET_NIECE_BROTHERS_DAUGHTER(203),
        /**
         * <code>PRESET_NIECE_SISTERS_DAUGHTER_OR_WIFES_SIBLINGS_DAUGHTER = 204;</code>
         */
        PRESET_NIECE_SISTERS_DAUGHTER_OR_WIFES_SIBLINGS_DAUGHTER(204),
        /**
         * <code>PRESET_NIECE_BROTHERS_DAUGHTER_OR_HUSBANDS_SIBLINGS_DAUGHTER = 205;</code>
         */
        PRESET_NIECE_BROTHERS_DAUGHTER_OR_HUSBANDS_SIBLINGS_DAUGHTER(205),
        /**
         * <code>PRESET_NEPHEW = 206;</code>
         */
        PRESET_NEPHEW(206),
        /**
         * <code>PRESET_NEPHEW_SISTERS_SON = 207;</code>
         */
        PRESET_NEPHEW_SISTERS_SON(207),
        /**
         * <code>PRESET_NEPHEW_BROTHERS_SON = 208;</code>
         */
        PRESET_NEPHEW_BROTHERS_SON(208),
        /**
         * <code>PRESET_NEPHEW_BROTHERS_SON_OR_HUSBANDS_SIBLINGS = 209;</code>
         */
        PRESET_NEPHEW_BROTHERS_SON_OR_HUSBANDS_SIBLINGS(209),
        /**
         * <code>PRESET_NEPHEW_SISTERS_SON_OR_WIFES_SIBLINGS = 210;</code>
         */
        PRESET_NEPHEW_SISTERS_SON_OR_WIFES_SIBLINGS(210),
        /**
         * <code>PRESET_GRANDNIECE = 211;</code>
         */
        PRESET_GRANDNIECE(211),
        /**
         * <code>PRESET_GRANDNIECE_SISTERS_GRANDDAUGHTER = 212;</code>
         */
        PRESET_GRANDNIECE_SISTERS_GRANDDAUGHTER(212),
        /**
         * <code>PRESET_GRANDNIECE_BROTHERS_GRANDDAUGHTER = 213;</code>
         */
        PRESET_GRANDNIECE_BROTHERS_GRANDDAUGHTER(213),
        /**
         * <code>PRESET_GRANDNEPHEW = 214;</code>
         */
        PRESET_GRANDNEPHEW(214),
        /**
         * <code>PRESET_GRANDNEPHEW_SISTERS_GRANDSON = 215;</code>
         */
        PRESET_GRANDNEPHEW_SISTERS_GRANDSON(215),
        /**
         * <code>PRESET_GRANDNEPHEW_BROTHERS_GRANDSON = 216;</code>
         */
        PRESET_GRANDNEPHEW_BROTHERS_GRANDSON(216),
        /**
         * <code>PRESET_STEP_PARENT = 217;</code>
         */
        PRESET_STEP_PARENT(217),
        /**
         * <code>PRESET_STEP_MOTHER = 218;</code>
         */
        PRESET_STEP_MOTHER(218),
        /**
         * <code>PRESET_STEP_FATHER = 219;</code>
         */
        PRESET_STEP_FATHER(219),
        /**
         * <code>PRESET_STEP_CHILD = 220;</code>
         */
        PRESET_STEP_CHILD(220),
        /**
         * <code>PRESET_STEP_DAUGHTER = 221;</code>
         */
        PRESET_STEP_DAUGHTER(221),
        /**
         * <code>PRESET_STEP_SON = 222;</code>
         */
        PRESET_STEP_SON(222),
        /**
         * <code>PRESET_STEP_SISTER = 223;</code>
         */
        PRESET_STEP_SISTER(223),
        /**
         * <code>PRESET_STEP_BROTHER = 224;</code>
         */
        PRESET_STEP_BROTHER(224),
        /**
         * <code>PRESET_MOTHERINLAW_OR_STEP_MOTHER = 225;</code>
         */
        PRESET_MOTHERINLAW_OR_STEP_MOTHER(225),
        /**
         * <code>PRESET_FATHERINLAW_OR_STEP_FATHER = 226;</code>
         */
        PRESET_FATHERINLAW_OR_STEP_FATHER(226),
        /**
         * <code>PRESET_DAUGHTERINLAW_OR_STEP_DAUGHTER = 227;</code>
         */
        PRESET_DAUGHTERINLAW_OR_STEP_DAUGHTER(227),
        /**
         * <code>PRESET_SONINLAW_OR_STEP_SON = 228;</code>
         */
        PRESET_SONINLAW_OR_STEP_SON(228),
        /**
         * <code>PRESET_COUSIN_OR_SIBLINGS_CHILD = 229;</code>
         */
        PRESET_COUSIN_OR_SIBLINGS_CHILD(229),
        /**
         * <code>PRESET_NIECE_OR_COUSIN = 230;</code>
         */
        PRESET_NIECE_OR_COUSIN(230),
        /**
         * <code>PRESET_NEPHEW_OR_COUSIN = 231;</code>
         */
        PRESET_NEPHEW_OR_COUSIN(231),
        /**
         * <code>PRESET_GRANDCHILD_OR_SIBLINGS_CHILD = 232;</code>
         */
        PRESET_GRANDCHILD_OR_SIBLINGS_CHILD(232),
        /**
         * <code>PRESET_GRANDDAUGHTER_OR_NIECE = 233;</code>
         */
        PRESET_GRANDDAUGHTER_OR_NIECE(233),
        /**
         * <code>PRESET_GRANDSON_OR_NEPHEW = 234;</code>
         */
        PRESET_GRANDSON_OR_NEPHEW(234),
        /**
         * <code>PRESET_GREATGRANDCHILD_OR_SIBLINGS_GRANDCHILD = 235;</code>
         */
        PRESET_GREATGRANDCHILD_OR_SIBLINGS_GRANDCHILD(235),
        /**
         * <code>PRESET_DAUGHTERINLAW_OR_SISTERINLAW = 236;</code>
         */
        PRESET_DAUGHTERINLAW_OR_SISTERINLAW(236),
        /**
         * <code>PRESET_SONINLAW_OR_BROTHERINLAW = 237;</code>
         */
        PRESET_SONINLAW_OR_BROTHERINLAW(237),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>PRESET_UNSPECIFIED = 0;</code>
         */
        public static final int PRESET_UNSPECIFIED_VALUE = 0;
        /**
         * <code>PRESET_MOBILE = 1;</code>
         */
        public static final int PRESET_MOBILE_VALUE = 1;
        /**
         * <code>PRESET_WORK = 2;</code>
         */
        public static final int PRESET_WORK_VALUE = 2;
        /**
         * <code>PRESET_HOME = 3;</code>
         */
        public static final int PRESET_HOME_VALUE = 3;
        /**
         * <code>PRESET_MAIN = 4;</code>
         */
        public static final int PRESET_MAIN_VALUE = 4;
        /**
         * <code>PRESET_WORK_FAX = 5;</code>
         */
        public static final int PRESET_WORK_FAX_VALUE = 5;
        /**
         * <code>PRESET_HOME_FAX = 6;</code>
         */
        public static final int PRESET_HOME_FAX_VALUE = 6;
        /**
         * <code>PRESET_PAGER = 7;</code>
         */
        public static final int PRESET_PAGER_VALUE = 7;
        /**
         * <code>PRESET_OTHER = 8;</code>
         */
        public static final int PRESET_OTHER_VALUE = 8;
        /**
         * <code>PRESET_ANNIVERSARY = 9;</code>
         */
        public static final int PRESET_ANNIVERSARY_VALUE = 9;
        /**
         * <code>PRESET_ASSISTANT = 10;</code>
         */
        public static final int PRESET_ASSISTANT_VALUE = 10;
        /**
         * <code>PRESET_BROTHER = 11;</code>
         */
        public static final int PRESET_BROTHER_VALUE = 11;
        /**
         * <code>PRESET_CHILD = 12;</code>
         */
        public static final int PRESET_CHILD_VALUE = 12;
        /**
         * <code>PRESET_DOMESTIC_PARTNER = 13;</code>
         */
        public static final int PRESET_DOMESTIC_PARTNER_VALUE = 13;
        /**
         * <code>PRESET_FATHER = 14;</code>
         */
        public static final int PRESET_FATHER_VALUE = 14;
        /**
         * <code>PRESET_FRIEND = 15;</code>
         */
        public static final int PRESET_FRIEND_VALUE = 15;
        /**
         * <code>PRESET_MANAGER = 16;</code>
         */
        public static final int PRESET_MANAGER_VALUE = 16;
        /**
         * <code>PRESET_MOTHER = 17;</code>
         */
        public static final int PRESET_MOTHER_VALUE = 17;
        /**
         * <code>PRESET_PARENT = 18;</code>
         */
        public static final int PRESET_PARENT_VALUE = 18;
        /**
         * <code>PRESET_PARTNER = 19;</code>
         */
        public static final int PRESET_PARTNER_VALUE = 19;
        /**
         * <code>PRESET_REFERRED_BY = 20;</code>
         */
        public static final int PRESET_REFERRED_BY_VALUE = 20;
        /**
         * <code>PRESET_RELATIVE = 21;</code>
         */
        public static final int PRESET_RELATIVE_VALUE = 21;
        /**
         * <code>PRESET_SISTER = 22;</code>
         */
        public static final int PRESET_SISTER_VALUE = 22;
        /**
         * <code>PRESET_SPOUSE = 23;</code>
         */
        public static final int PRESET_SPOUSE_VALUE = 23;
        /**
         * <code>PRESET_CALLBACK = 24;</code>
         */
        public static final int PRESET_CALLBACK_VALUE = 24;
        /**
         * <code>PRESET_CAR = 25;</code>
         */
        public static final int PRESET_CAR_VALUE = 25;
        /**
         * <code>PRESET_COMPANY_MAIN = 26;</code>
         */
        public static final int PRESET_COMPANY_MAIN_VALUE = 26;
        /**
         * <code>PRESET_ISDN = 27;</code>
         */
        public static final int PRESET_ISDN_VALUE = 27;
        /**
         * <code>PRESET_MMS = 28;</code>
         */
        public static final int PRESET_MMS_VALUE = 28;
        /**
         * <code>PRESET_OTHER_FAX = 29;</code>
         */
        public static final int PRESET_OTHER_FAX_VALUE = 29;
        /**
         * <code>PRESET_RADIO = 30;</code>
         */
        public static final int PRESET_RADIO_VALUE = 30;
        /**
         * <code>PRESET_TELEX = 31;</code>
         */
        public static final int PRESET_TELEX_VALUE = 31;
        /**
         * <code>PRESET_TTY_TDD = 32;</code>
         */
        public static final int PRESET_TTY_TDD_VALUE = 32;
        /**
         * <code>PRESET_WORK_MOBILE = 33;</code>
         */
        public static final int PRESET_WORK_MOBILE_VALUE = 33;
        /**
         * <code>PRESET_WORK_PAGER = 34;</code>
         */
        public static final int PRESET_WORK_PAGER_VALUE = 34;
        /**
         * <code>PRESET_BLOG = 35;</code>
         */
        public static final int PRESET_BLOG_VALUE = 35;
        /**
         * <code>PRESET_FTP = 36;</code>
         */
        public static final int PRESET_FTP_VALUE = 36;
        /**
         * <code>PRESET_HOMEPAGE = 37;</code>
         */
        public static final int PRESET_HOMEPAGE_VALUE = 37;
        /**
         * <code>PRESET_PROFILE = 38;</code>
         */
        public static final int PRESET_PROFILE_VALUE = 38;
        /**
         * <code>PRESET_SCHOOL = 39;</code>
         */
        public static final int PRESET_SCHOOL_VALUE = 39;
        /**
         * <code>PRESET_EMAIL_ICLOUD = 40;</code>
         */
        public static final int PRESET_EMAIL_ICLOUD_VALUE = 40;
        /**
         * <code>PRESET_IPHONE = 41;</code>
         */
        public static final int PRESET_IPHONE_VALUE = 41;
        /**
         * <code>PRESET_COLLEAGUE = 42;</code>
         */
        public static final int PRESET_COLLEAGUE_VALUE = 42;
        /**
         * <code>PRESET_TEACHER = 43;</code>
         */
        public static final int PRESET_TEACHER_VALUE = 43;
        /**
         * <code>PRESET_SIBLING = 44;</code>
         */
        public static final int PRESET_SIBLING_VALUE = 44;
        /**
         * <code>PRESET_YOUNGER_SIBLING = 45;</code>
         */
        public static final int PRESET_YOUNGER_SIBLING_VALUE = 45;
        /**
         * <code>PRESET_ELDERS_SIBLING = 46;</code>
         */
        public static final int PRESET_ELDERS_SIBLING_VALUE = 46;
        /**
         * <code>PRESET_YOUNGER_SISTER = 47;</code>
         */
        public static final int PRESET_YOUNGER_SISTER_VALUE = 47;
        /**
         * <code>PRESET_YOUNGEST_SISTER = 48;</code>
         */
        public static final int PRESET_YOUNGEST_SISTER_VALUE = 48;
        /**
         * <code>PRESET_ELDERS_SISTER = 49;</code>
         */
        public static final int PRESET_ELDERS_SISTER_VALUE = 49;
        /**
         * <code>PRESET_ELDEST_SISTER = 50;</code>
         */
        public static final int PRESET_ELDEST_SISTER_VALUE = 50;
        /**
         * <code>PRESET_YOUNGER_BROTHER = 51;</code>
         */
        public static final int PRESET_YOUNGER_BROTHER_VALUE = 51;
        /**
         * <code>PRESET_YOUNGEST_BROTHER = 52;</code>
         */
        public static final int PRESET_YOUNGEST_BROTHER_VALUE = 52;
        /**
         * <code>PRESET_ELDER_BROTHER = 53;</code>
         */
        public static final int PRESET_ELDER_BROTHER_VALUE = 53;
        /**
         * <code>PRESET_ELDEST_BROTHER = 54;</code>
         */
        public static final int PRESET_ELDEST_BROTHER_VALUE = 54;
        /**
         * <code>PRESET_MALE_FRIEND = 55;</code>
         */
        public static final int PRESET_MALE_FRIEND_VALUE = 55;
        /**
         * <code>PRESET_FEMALE_FRIEND = 56;</code>
         */
        public static final int PRESET_FEMALE_FRIEND_VALUE = 56;
        /**
         * <code>PRESET_WIFE = 57;</code>
         */
        public static final int PRESET_WIFE_VALUE = 57;
        /**
         * <code>PRESET_HUSBAND = 58;</code>
         */
        public static final int PRESET_HUSBAND_VALUE = 58;
        /**
         * <code>PRESET_MALE_PARTNER = 59;</code>
         */
        public static final int PRESET_MALE_PARTNER_VALUE = 59;
        /**
         * <code>PRESET_FEMALE_PARTNER = 60;</code>
         */
        public static final int PRESET_FEMALE_PARTNER_VALUE = 60;
        /**
         * <code>PRESET_GIRLFRIEND_OR_BOYFRIEND = 61;</code>
         */
        public static final int PRESET_GIRLFRIEND_OR_BOYFRIEND_VALUE = 61;
        /**
         * <code>PRESET_GIRLFRIEND = 62;</code>
         */
        public static final int PRESET_GIRLFRIEND_VALUE = 62;
        /**
         * <code>PRESET_BOYFRIEND = 63;</code>
         */
        public static final int PRESET_BOYFRIEND_VALUE = 63;
        /**
         * <code>PRESET_DAUGHTER = 64;</code>
         */
        public static final int PRESET_DAUGHTER_VALUE = 64;
        /**
         * <code>PRESET_SON = 65;</code>
         */
        public static final int PRESET_SON_VALUE = 65;
        /**
         * <code>PRESET_GRANDPARENT = 66;</code>
         */
        public static final int PRESET_GRANDPARENT_VALUE = 66;
        /**
         * <code>PRESET_GRANDMOTHER = 67;</code>
         */
        public static final int PRESET_GRANDMOTHER_VALUE = 67;
        /**
         * <code>PRESET_GRANDMOTHERS_MOTHERS_MOTHER = 68;</code>
         */
        public static final int PRESET_GRANDMOTHERS_MOTHERS_MOTHER_VALUE = 68;
        /**
         * <code>PRESET_GRANDMOTHERS_FATHERS_MOTHER = 69;</code>
         */
        public static final int PRESET_GRANDMOTHERS_FATHERS_MOTHER_VALUE = 69;
        /**
         * <code>PRESET_GRANDFATHER = 70;</code>
         */
        public static final int PRESET_GRANDFATHER_VALUE = 70;
        /**
         * <code>PRESET_GRANDFATHERS_MOTHERS_FATHER = 71;</code>
         */
        public static final int PRESET_GRANDFATHERS_MOTHERS_FATHER_VALUE = 71;
        /**
         * <code>PRESET_GRANDFATHERS_FATHERS_FATHER = 72;</code>
         */
        public static final int PRESET_GRANDFATHERS_FATHERS_FATHER_VALUE = 72;
        /**
         * <code>PRESET_GREATGRANDPARENT = 73;</code>
         */
        public static final int PRESET_GREATGRANDPARENT_VALUE = 73;
        /**
         * <code>PRESET_GREATGRANDMOTHER = 74;</code>
         */
        public static final int PRESET_GREATGRANDMOTHER_VALUE = 74;
        /**
         * <code>PRESET_GREATGRANDFATHER = 75;</code>
         */
        public static final int PRESET_GREATGRANDFATHER_VALUE = 75;
        /**
         * <code>PRESET_GRANDCHILD = 76;</code>
         */
        public static final int PRESET_GRANDCHILD_VALUE = 76;
        /**
         * <code>PRESET_GRANDDAUGHTER = 77;</code>
         */
        public static final int PRESET_GRANDDAUGHTER_VALUE = 77;
        /**
         * <code>PRESET_GRANDDAUGHTERS_DAUGHTERS_DAUGHTER = 78;</code>
         */
        public static final int PRESET_GRANDDAUGHTERS_DAUGHTERS_DAUGHTER_VALUE = 78;
        /**
         * <code>PRESET_GRANDDAUGHTER_SONS_DAUGHTER = 79;</code>
         */
        public static final int PRESET_GRANDDAUGHTER_SONS_DAUGHTER_VALUE = 79;
        /**
         * <code>PRESET_GRANDSON = 80;</code>
         */
        public static final int PRESET_GRANDSON_VALUE = 80;
        /**
         * <code>PRESET_GRANDSONS_DAUGHTERS_SON = 81;</code>
         */
        public static final int PRESET_GRANDSONS_DAUGHTERS_SON_VALUE = 81;
        /**
         * <code>PRESET_GRANDSONS_SONS_SON = 82;</code>
         */
        public static final int PRESET_GRANDSONS_SONS_SON_VALUE = 82;
        /**
         * <code>PRESET_GREATGRANDCHILD = 83;</code>
         */
        public static final int PRESET_GREATGRANDCHILD_VALUE = 83;
        /**
         * <code>PRESET_GREATGRANDDAUGHTER = 84;</code>
         */
        public static final int PRESET_GREATGRANDDAUGHTER_VALUE = 84;
        /**
         * <code>PRESET_GREATGRANDSON = 85;</code>
         */
        public static final int PRESET_GREATGRANDSON_VALUE = 85;
        /**
         * <code>PRESET_PARENTINLAW = 86;</code>
         */
        public static final int PRESET_PARENTINLAW_VALUE = 86;
        /**
         * <code>PRESET_MOTHERINLAW = 87;</code>
         */
        public static final int PRESET_MOTHERINLAW_VALUE = 87;
        /**
         * <code>PRESET_MOTHERINLAW_WIFES_MOTHER = 88;</code>
         */
        public static final int PRESET_MOTHERINLAW_WIFES_MOTHER_VALUE = 88;
        /**
         * <code>PRESET_MOTHERINLAW_HUSBANDS_MOTHER = 89;</code>
         */
        public static final int PRESET_MOTHERINLAW_HUSBANDS_MOTHER_VALUE = 89;
        /**
         * <code>PRESET_FATHERINLAW = 90;</code>
         */
        public static final int PRESET_FATHERINLAW_VALUE = 90;
        /**
         * <code>PRESET_FATHERINLAW_WIFES_FATHER = 91;</code>
         */
        public static final int PRESET_FATHERINLAW_WIFES_FATHER_VALUE = 91;
        /**
         * <code>PRESET_FATHERINLAW_HUSBANDS_FATHER = 92;</code>
         */
        public static final int PRESET_FATHERINLAW_HUSBANDS_FATHER_VALUE = 92;
        /**
         * <code>PRESET_COPARENTINLAW = 93;</code>
         */
        public static final int PRESET_COPARENTINLAW_VALUE = 93;
        /**
         * <code>PRESET_COMOTHERINLAW = 94;</code>
         */
        public static final int PRESET_COMOTHERINLAW_VALUE = 94;
        /**
         * <code>PRESET_COFATHERINLAW = 95;</code>
         */
        public static final int PRESET_COFATHERINLAW_VALUE = 95;
        /**
         * <code>PRESET_SIBLINGINLAW = 96;</code>
         */
        public static final int PRESET_SIBLINGINLAW_VALUE = 96;
        /**
         * <code>PRESET_YOUNGER_SIBLINGINLAW = 97;</code>
         */
        public static final int PRESET_YOUNGER_SIBLINGINLAW_VALUE = 97;
        /**
         * <code>PRESET_ELDER_SIBLINGINLAW = 98;</code>
         */
        public static final int PRESET_ELDER_SIBLINGINLAW_VALUE = 98;
        /**
         * <code>PRESET_SISTERINLAW = 99;</code>
         */
        public static final int PRESET_SISTERINLAW_VALUE = 99;
        /**
         * <code>PRESET_YOUNGER_SISTERINLAW = 100;</code>
         */
        public static final int PRESET_YOUNGER_SISTERINLAW_VALUE = 100;
        /**
         * <code>PRESET_ELDER_SISTERINLAW = 101;</code>
         */
        public static final int PRESET_ELDER_SISTERINLAW_VALUE = 101;
        /**
         * <code>PRESET_SISTERINLAW_SPOUSES_SISTER = 102;</code>
         */
        public static final int PRESET_SISTERINLAW_SPOUSES_SISTER_VALUE = 102;
        /**
         * <code>PRESET_SISTERINLAW_WIFES_SISTER = 103;</code>
         */
        public static final int PRESET_SISTERINLAW_WIFES_SISTER_VALUE = 103;
        /**
         * <code>PRESET_SISTERINLAW_HUSBANDS_SISTER = 104;</code>
         */
        public static final int PRESET_SISTERINLAW_HUSBANDS_SISTER_VALUE = 104;
        /**
         * <code>PRESET_SISTERINLAW_BROTHERS_WIFE = 105;</code>
         */
        public static final int PRESET_SISTERINLAW_BROTHERS_WIFE_VALUE = 105;
        /**
         * <code>PRESET_SISTERINLAW_YOUNGER_BROTHERS_WIFE = 106;</code>
         */
        public static final int PRESET_SISTERINLAW_YOUNGER_BROTHERS_WIFE_VALUE = 106;
        /**
         * <code>PRESET_SISTERINLAW_ELDER_BROTHERS_WIFE = 107;</code>
         */
        public static final int PRESET_SISTERINLAW_ELDER_BROTHERS_WIFE_VALUE = 107;
        /**
         * <code>PRESET_BROTHERINLAW = 108;</code>
         */
        public static final int PRESET_BROTHERINLAW_VALUE = 108;
        /**
         * <code>PRESET_YOUNGER_BROTHERINLAW = 109;</code>
         */
        public static final int PRESET_YOUNGER_BROTHERINLAW_VALUE = 109;
        /**
         * <code>PRESET_ELDER_BROTHERINLAW = 110;</code>
         */
        public static final int PRESET_ELDER_BROTHERINLAW_VALUE = 110;
        /**
         * <code>PRESET_BROTHERINLAWS_SPOUSES_BROTHER = 111;</code>
         */
        public static final int PRESET_BROTHERINLAWS_SPOUSES_BROTHER_VALUE = 111;
        /**
         * <code>PRESET_BROTHERINLAWS_HUSBANDS_BROTHER = 112;</code>
         */
        public static final int PRESET_BROTHERINLAWS_HUSBANDS_BROTHER_VALUE = 112;
        /**
         * <code>PRESET_BROTHERINLAWS_WIFES_BROTHER = 113;</code>
         */
        public static final int PRESET_BROTHERINLAWS_WIFES_BROTHER_VALUE = 113;
        /**
         * <code>PRESET_BROTHERINLAWS_SISTERS_HUSBAND = 114;</code>
         */
        public static final int PRESET_BROTHERINLAWS_SISTERS_HUSBAND_VALUE = 114;
        /**
         * <code>PRESET_BROTHERINLAWS_YOUNGERS_SISTERS_HUSBAND = 115;</code>
         */
        public static final int PRESET_BROTHERINLAWS_YOUNGERS_SISTERS_HUSBAND_VALUE = 115;
        /**
         * <code>PRESET_BROTHERINLAWS_ELDER_BROTHERS_HUSBAND = 116;</code>
         */
        public static final int PRESET_BROTHERINLAWS_ELDER_BROTHERS_HUSBAND_VALUE = 116;
        /**
         * <code>PRESET_SISTERINLAWS_WIFES_BROTHERS_WIFE = 117;</code>
         */
        public static final int PRESET_SISTERINLAWS_WIFES_BROTHERS_WIFE_VALUE = 117;
        /**
         * <code>PRESET_SISTERINLAWS_HUSBANDS_BROTHERS_WIFE = 118;</code>
         */
        public static final int PRESET_SISTERINLAWS_HUSBANDS_BROTHERS_WIFE_VALUE = 118;
        /**
         * <code>PRESET_BROTHERINLAWS_WIFES_SISTERS_HUSBAND = 119;</code>
         */
        public static final int PRESET_BROTHERINLAWS_WIFES_SISTERS_HUSBAND_VALUE = 119;
        /**
         * <code>PRESET_BROTHERINLAWS_HUSBANDS_SISTERS_HUSBAND = 120;</code>
         */
        public static final int PRESET_BROTHERINLAWS_HUSBANDS_SISTERS_HUSBAND_VALUE = 120;
        /**
         * <code>PRESET_COSIBLINGINLAW = 121;</code>
         */
        public static final int PRESET_COSIBLINGINLAW_VALUE = 121;
        /**
         * <code>PRESET_COSISTERINLAW = 122;</code>
         */
        public static final int PRESET_COSISTERINLAW_VALUE = 122;
        /**
         * <code>PRESET_COBROTHERINLAW = 123;</code>
         */
        public static final int PRESET_COBROTHERINLAW_VALUE = 123;
        /**
         * <code>PRESET_CHILDINLAW = 124;</code>
         */
        public static final int PRESET_CHILDINLAW_VALUE = 124;
        /**
         * <code>PRESET_DAUGHTERINLAW = 125;</code>
         */
        public static final int PRESET_DAUGHTERINLAW_VALUE = 125;
        /**
         * <code>PRESET_SONINLAW = 126;</code>
         */
        public static final int PRESET_SONINLAW_VALUE = 126;
        /**
         * <code>PRESET_COUSIN = 127;</code>
         */
        public static final int PRESET_COUSIN_VALUE = 127;
        /**
         * <code>PRESET_YOUNGER_COUSIN = 128;</code>
         */
        public static final int PRESET_YOUNGER_COUSIN_VALUE = 128;
        /**
         * <code>PRESET_ELDER_COUSIN = 129;</code>
         */
        public static final int PRESET_ELDER_COUSIN_VALUE = 129;
        /**
         * <code>PRESET_MALE_COUSIN = 130;</code>
         */
        public static final int PRESET_MALE_COUSIN_VALUE = 130;
        /**
         * <code>PRESET_FEMALE_COUSIN = 131;</code>
         */
        public static final int PRESET_FEMALE_COUSIN_VALUE = 131;
        /**
         * <code>PRESET_COUSINPARENTS_SIBLINGCHILD = 132;</code>
         */
        public static final int PRESET_COUSINPARENTS_SIBLINGCHILD_VALUE = 132;
        /**
         * <code>PRESET_COUSINPARENTS_SIBLINGTON = 133;</code>
         */
        public static final int PRESET_COUSINPARENTS_SIBLINGTON_VALUE = 133;
        /**
         * <code>PRESET_YOUNGER_COUSINPARENTS_SIBLINGTON = 134;</code>
         */
        public static final int PRESET_YOUNGER_COUSINPARENTS_SIBLINGTON_VALUE = 134;
        /**
         * <code>PRESET_ELDER_COUSIN_PARENTS_SIBLINGTON = 135;</code>
         */
        public static final int PRESET_ELDER_COUSIN_PARENTS_SIBLINGTON_VALUE = 135;
        /**
         * <code>PRESET_COUSINPARENTS_SIBLINGDAUGHTER = 136;</code>
         */
        public static final int PRESET_COUSINPARENTS_SIBLINGDAUGHTER_VALUE = 136;
        /**
         * <code>PRESET_YOUNGER_COUSINPARENTS_SIBLINGDAUGHTER = 137;</code>
         */
        public static final int PRESET_YOUNGER_COUSINPARENTS_SIBLINGDAUGHTER_VALUE = 137;
        /**
         * <code>PRESET_ELDER_COUSINPARENTS_SIBLINGDAUGHTER = 138;</code>
         */
        public static final int PRESET_ELDER_COUSINPARENTS_SIBLINGDAUGHTER_VALUE = 138;
        /**
         * <code>PRESET_COUSINMOTHERS_MOTHERS_DAUGHTER = 139;</code>
         */
        public static final int PRESET_COUSINMOTHERS_MOTHERS_DAUGHTER_VALUE = 139;
        /**
         * <code>PRESET_YOUNGER_COUSINMOTHERS_MOTHERS_DAUGHTER = 140;</code>
         */
        public static final int PRESET_YOUNGER_COUSINMOTHERS_MOTHERS_DAUGHTER_VALUE = 140;
        /**
         * <code>PRESET_ELDER_COUSINMOTHERS_MOTHERS_DAUGHTER = 141;</code>
         */
        public static final int PRESET_ELDER_COUSINMOTHERS_MOTHERS_DAUGHTER_VALUE = 141;
        /**
         * <code>PRESET_COUSINFATHERS_DAUGHTER = 142;</code>
         */
        public static final int PRESET_COUSINFATHERS_DAUGHTER_VALUE = 142;
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_DAUGHTER = 143;</code>
         */
        public static final int PRESET_YOUNGER_COUSINFATHERS_DAUGHTER_VALUE = 143;
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_DAUGHTER = 144;</code>
         */
        public static final int PRESET_ELDER_COUSINFATHERS_DAUGHTER_VALUE = 144;
        /**
         * <code>PRESET_COUSINFATHERS_SON = 145;</code>
         */
        public static final int PRESET_COUSINFATHERS_SON_VALUE = 145;
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_SON = 146;</code>
         */
        public static final int PRESET_YOUNGER_COUSINFATHERS_SON_VALUE = 146;
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_SON = 147;</code>
         */
        public static final int PRESET_ELDER_COUSINFATHERS_SON_VALUE = 147;
        /**
         * <code>PRESET_COUSINFATHERS_BROTHERS_DAUGHTER = 148;</code>
         */
        public static final int PRESET_COUSINFATHERS_BROTHERS_DAUGHTER_VALUE = 148;
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_BROTHERS_DAUGHTER = 149;</code>
         */
        public static final int PRESET_YOUNGER_COUSINFATHERS_BROTHERS_DAUGHTER_VALUE = 149;
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_BROTHERS_DAUGHTER = 150;</code>
         */
        public static final int PRESET_ELDER_COUSINFATHERS_BROTHERS_DAUGHTER_VALUE = 150;
        /**
         * <code>PRESET_COUSINFATHERS_BROTHERS_SON = 151;</code>
         */
        public static final int PRESET_COUSINFATHERS_BROTHERS_SON_VALUE = 151;
        /**
         * <code>PRESET_YOUNGER_COUSINFATHERS_BROTHERS_SON = 152;</code>
         */
        public static final int PRESET_YOUNGER_COUSINFATHERS_BROTHERS_SON_VALUE = 152;
        /**
         * <code>PRESET_ELDER_COUSINFATHERS_BROTHERS_SON = 153;</code>
         */
        public static final int PRESET_ELDER_COUSINFATHERS_BROTHERS_SON_VALUE = 153;
        /**
         * <code>PRESET_COUSINGRANDPARENTS_SIBLINGCHILD = 154;</code>
         */
        public static final int PRESET_COUSINGRANDPARENTS_SIBLINGCHILD_VALUE = 154;
        /**
         * <code>PRESET_COUSINGRANDPARENTS_SIBLINGDAUGHTER = 155;</code>
         */
        public static final int PRESET_COUSINGRANDPARENTS_SIBLINGDAUGHTER_VALUE = 155;
        /**
         * <code>PRESET_COUSINGRANDPARENTS_SIBLINGSON = 156;</code>
         */
        public static final int PRESET_COUSINGRANDPARENTS_SIBLINGSON_VALUE = 156;
        /**
         * <code>PRESET_YOUNGERCOUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON = 157;</code>
         */
        public static final int PRESET_YOUNGERCOUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON_VALUE = 157;
        /**
         * <code>PRESET_ELDER_COUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON = 158;</code>
         */
        public static final int PRESET_ELDER_COUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON_VALUE = 158;
        /**
         * <code>PRESET_YOUNGER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER = 159;</code>
         */
        public static final int PRESET_YOUNGER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER_VALUE = 159;
        /**
         * <code>PRESET_ELDER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER = 160;</code>
         */
        public static final int PRESET_ELDER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER_VALUE = 160;
        /**
         * <code>PRESET_PARENTS_SIBLING = 161;</code>
         */
        public static final int PRESET_PARENTS_SIBLING_VALUE = 161;
        /**
         * <code>PRESET_PARENTS_YOUNGER_SIBLING = 162;</code>
         */
        public static final int PRESET_PARENTS_YOUNGER_SIBLING_VALUE = 162;
        /**
         * <code>PRESET_PARENTS_OLDERS_SIBLING = 163;</code>
         */
        public static final int PRESET_PARENTS_OLDERS_SIBLING_VALUE = 163;
        /**
         * <code>PRESET_PARENTS_SIBLING_MOTHERS_SIBLING = 164;</code>
         */
        public static final int PRESET_PARENTS_SIBLING_MOTHERS_SIBLING_VALUE = 164;
        /**
         * <code>PRESET_PARENTS_SIBLING_MOTHERS_YOUNGER_SIBLING = 165;</code>
         */
        public static final int PRESET_PARENTS_SIBLING_MOTHERS_YOUNGER_SIBLING_VALUE = 165;
        /**
         * <code>PRESET_PARENTS_SIBLING_MOTHERS_OLDER_SIBLING = 166;</code>
         */
        public static final int PRESET_PARENTS_SIBLING_MOTHERS_OLDER_SIBLING_VALUE = 166;
        /**
         * <code>PRESET_PARENTS_SIBLING_FATHERS_SIBLING = 167;</code>
         */
        public static final int PRESET_PARENTS_SIBLING_FATHERS_SIBLING_VALUE = 167;
        /**
         * <code>PRESET_PARENTS_SIBLING_FATHERS_YOUNGER_SIBLING = 168;</code>
         */
        public static final int PRESET_PARENTS_SIBLING_FATHERS_YOUNGER_SIBLING_VALUE = 168;
        /**
         * <code>PRESET_PARENTS_SIBLING_FATHERS_OLDER_SIBLING = 169;</code>
         */
        public static final int PRESET_PARENTS_SIBLING_FATHERS_OLDER_SIBLING_VALUE = 169;
        /**
         * <code>PRESET_AUNT = 170;</code>
         */
        public static final int PRESET_AUNT_VALUE = 170;
        /**
         * <code>PRESET_AUNT_PARENT_SISTER = 171;</code>
         */
        public static final int PRESET_AUNT_PARENT_SISTER_VALUE = 171;
        /**
         * <code>PRESET_AUNT_PARENTS_YOUNGER_SISTER = 172;</code>
         */
        public static final int PRESET_AUNT_PARENTS_YOUNGER_SISTER_VALUE = 172;
        /**
         * <code>PRESET_AUNTPARENTS_ELDER_SISTER = 173;</code>
         */
        public static final int PRESET_AUNTPARENTS_ELDER_SISTER_VALUE = 173;
        /**
         * <code>PRESET_AUNT_FATHER_SISTER = 174;</code>
         */
        public static final int PRESET_AUNT_FATHER_SISTER_VALUE = 174;
        /**
         * <code>PRESET_AUNT_FATHERS_YOUNGER_SISTER = 175;</code>
         */
        public static final int PRESET_AUNT_FATHERS_YOUNGER_SISTER_VALUE = 175;
        /**
         * <code>PRESET_AUNT_FATHERS_OLDER_SISTER = 176;</code>
         */
        public static final int PRESET_AUNT_FATHERS_OLDER_SISTER_VALUE = 176;
        /**
         * <code>PRESET_AUNT_FATHERS_BROTHERS_WIFE = 177;</code>
         */
        public static final int PRESET_AUNT_FATHERS_BROTHERS_WIFE_VALUE = 177;
        /**
         * <code>PRESET_AUNT_FATHERS_YOUNGER_BROTHERS_WIFE = 178;</code>
         */
        public static final int PRESET_AUNT_FATHERS_YOUNGER_BROTHERS_WIFE_VALUE = 178;
        /**
         * <code>PRESET_AUNT_FATHERS_OLDER_BROTHERS_WIFE = 179;</code>
         */
        public static final int PRESET_AUNT_FATHERS_OLDER_BROTHERS_WIFE_VALUE = 179;
        /**
         * <code>PRESET_AUNT_MOTHERS_SISTER = 180;</code>
         */
        public static final int PRESET_AUNT_MOTHERS_SISTER_VALUE = 180;
        /**
         * <code>PRESET_AUNT_MOTHERS_YOUNGER_SISTER = 181;</code>
         */
        public static final int PRESET_AUNT_MOTHERS_YOUNGER_SISTER_VALUE = 181;
        /**
         * <code>PRESET_AUNT_MOTHERS_OLDER_SISTER = 182;</code>
         */
        public static final int PRESET_AUNT_MOTHERS_OLDER_SISTER_VALUE = 182;
        /**
         * <code>PRESET_AUNT_MOTHERS_BROTHERS_WIFE = 183;</code>
         */
        public static final int PRESET_AUNT_MOTHERS_BROTHERS_WIFE_VALUE = 183;
        /**
         * <code>PRESET_GRANDAUNT = 184;</code>
         */
        public static final int PRESET_GRANDAUNT_VALUE = 184;
        /**
         * <code>PRESET_UNCLE = 185;</code>
         */
        public static final int PRESET_UNCLE_VALUE = 185;
        /**
         * <code>PRESET_UNCLE_PARENTS_BROTHER = 186;</code>
         */
        public static final int PRESET_UNCLE_PARENTS_BROTHER_VALUE = 186;
        /**
         * <code>PRESET_UNCLE_PARENTS_YOUNGER_BROTHER = 187;</code>
         */
        public static final int PRESET_UNCLE_PARENTS_YOUNGER_BROTHER_VALUE = 187;
        /**
         * <code>PRESET_UNCLE_PARENTS_OLDER_BROTHER = 188;</code>
         */
        public static final int PRESET_UNCLE_PARENTS_OLDER_BROTHER_VALUE = 188;
        /**
         * <code>PRESET_UNCLE_MOTHERS_BROTHER = 189;</code>
         */
        public static final int PRESET_UNCLE_MOTHERS_BROTHER_VALUE = 189;
        /**
         * <code>PRESET_UNCLE_MOTHERS_YOUNGER_BROTHER = 190;</code>
         */
        public static final int PRESET_UNCLE_MOTHERS_YOUNGER_BROTHER_VALUE = 190;
        /**
         * <code>PRESET_UNCLE_MOTHERS_OLDER_BROTHER = 191;</code>
         */
        public static final int PRESET_UNCLE_MOTHERS_OLDER_BROTHER_VALUE = 191;
        /**
         * <code>PRESET_UNCLE_MOTHERS_SISTERS_HUSBAND = 192;</code>
         */
        public static final int PRESET_UNCLE_MOTHERS_SISTERS_HUSBAND_VALUE = 192;
        /**
         * <code>PRESET_UNCLE_FATHERS_BROTHER = 193;</code>
         */
        public static final int PRESET_UNCLE_FATHERS_BROTHER_VALUE = 193;
        /**
         * <code>PRESET_UNCLE_FATHERS_YOUNGER_BROTHER = 194;</code>
         */
        public static final int PRESET_UNCLE_FATHERS_YOUNGER_BROTHER_VALUE = 194;
        /**
         * <code>PRESET_UNCLE_FATHERS_OLDER_BROTHER = 195;</code>
         */
        public static final int PRESET_UNCLE_FATHERS_OLDER_BROTHER_VALUE = 195;
        /**
         * <code>PRESET_UNCLE_FATHERS_SISTERS_HUSBAND = 196;</code>
         */
        public static final int PRESET_UNCLE_FATHERS_SISTERS_HUSBAND_VALUE = 196;
        /**
         * <code>PRESET_UNCLE_FATHERS_YOUNGER_SISTERS_HUSBAND = 197;</code>
         */
        public static final int PRESET_UNCLE_FATHERS_YOUNGER_SISTERS_HUSBAND_VALUE = 197;
        /**
         * <code>PRESET_UNCLE_FATHERS_OLDERS_SISTERS_HUSBAND = 198;</code>
         */
        public static final int PRESET_UNCLE_FATHERS_OLDERS_SISTERS_HUSBAND_VALUE = 198;
        /**
         * <code>PRESET_GRANDUNCLE = 199;</code>
         */
        public static final int PRESET_GRANDUNCLE_VALUE = 199;
        /**
         * <code>PRESET_SIBLINGSCHILD = 200;</code>
         */
        public static final int PRESET_SIBLINGSCHILD_VALUE = 200;
        /**
         * <code>PRESET_NIECE = 201;</code>
         */
        public static final int PRESET_NIECE_VALUE = 201;
        /**
         * <code>PRESET_NIECE_SISTERS_DAUGHTER = 202;</code>
         */
        public static final int PRESET_NIECE_SISTERS_DAUGHTER_VALUE = 202;
        /**
         * <code>PRESET_NIECE_BROTHERS_DAUGHTER = 203;</code>
         */
        public static final int PRESET_NIECE_BROTHERS_DAUGHTER_VALUE = 203;
        /**
         * <code>PRESET_NIECE_SISTERS_DAUGHTER_OR_WIFES_SIBLINGS_DAUGHTER = 204;</code>
         */
        public static final int PRESET_NIECE_SISTERS_DAUGHTER_OR_WIFES_SIBLINGS_DAUGHTER_VALUE = 204;
        /**
         * <code>PRESET_NIECE_BROTHERS_DAUGHTER_OR_HUSBANDS_SIBLINGS_DAUGHTER = 205;</code>
         */
        public static final int PRESET_NIECE_BROTHERS_DAUGHTER_OR_HUSBANDS_SIBLINGS_DAUGHTER_VALUE = 205;
        /**
         * <code>PRESET_NEPHEW = 206;</code>
         */
        public static final int PRESET_NEPHEW_VALUE = 206;
        /**
         * <code>PRESET_NEPHEW_SISTERS_SON = 207;</code>
         */
        public static final int PRESET_NEPHEW_SISTERS_SON_VALUE = 207;
        /**
         * <code>PRESET_NEPHEW_BROTHERS_SON = 208;</code>
         */
        public static final int PRESET_NEPHEW_BROTHERS_SON_VALUE = 208;
        /**
         * <code>PRESET_NEPHEW_BROTHERS_SON_OR_HUSBANDS_SIBLINGS = 209;</code>
         */
        public static final int PRESET_NEPHEW_BROTHERS_SON_OR_HUSBANDS_SIBLINGS_VALUE = 209;
        /**
         * <code>PRESET_NEPHEW_SISTERS_SON_OR_WIFES_SIBLINGS = 210;</code>
         */
        public static final int PRESET_NEPHEW_SISTERS_SON_OR_WIFES_SIBLINGS_VALUE = 210;
        /**
         * <code>PRESET_GRANDNIECE = 211;</code>
         */
        public static final int PRESET_GRANDNIECE_VALUE = 211;
        /**
         * <code>PRESET_GRANDNIECE_SISTERS_GRANDDAUGHTER = 212;</code>
         */
        public static final int PRESET_GRANDNIECE_SISTERS_GRANDDAUGHTER_VALUE = 212;
        /**
         * <code>PRESET_GRANDNIECE_BROTHERS_GRANDDAUGHTER = 213;</code>
         */
        public static final int PRESET_GRANDNIECE_BROTHERS_GRANDDAUGHTER_VALUE = 213;
        /**
         * <code>PRESET_GRANDNEPHEW = 214;</code>
         */
        public static final int PRESET_GRANDNEPHEW_VALUE = 214;
        /**
         * <code>PRESET_GRANDNEPHEW_SISTERS_GRANDSON = 215;</code>
         */
        public static final int PRESET_GRANDNEPHEW_SISTERS_GRANDSON_VALUE = 215;
        /**
         * <code>PRESET_GRANDNEPHEW_BROTHERS_GRANDSON = 216;</code>
         */
        public static final int PRESET_GRANDNEPHEW_BROTHERS_GRANDSON_VALUE = 216;
        /**
         * <code>PRESET_STEP_PARENT = 217;</code>
         */
        public static final int PRESET_STEP_PARENT_VALUE = 217;
        /**
         * <code>PRESET_STEP_MOTHER = 218;</code>
         */
        public static final int PRESET_STEP_MOTHER_VALUE = 218;
        /**
         * <code>PRESET_STEP_FATHER = 219;</code>
         */
        public static final int PRESET_STEP_FATHER_VALUE = 219;
        /**
         * <code>PRESET_STEP_CHILD = 220;</code>
         */
        public static final int PRESET_STEP_CHILD_VALUE = 220;
        /**
         * <code>PRESET_STEP_DAUGHTER = 221;</code>
         */
        public static final int PRESET_STEP_DAUGHTER_VALUE = 221;
        /**
         * <code>PRESET_STEP_SON = 222;</code>
         */
        public static final int PRESET_STEP_SON_VALUE = 222;
        /**
         * <code>PRESET_STEP_SISTER = 223;</code>
         */
        public static final int PRESET_STEP_SISTER_VALUE = 223;
        /**
         * <code>PRESET_STEP_BROTHER = 224;</code>
         */
        public static final int PRESET_STEP_BROTHER_VALUE = 224;
        /**
         * <code>PRESET_MOTHERINLAW_OR_STEP_MOTHER = 225;</code>
         */
        public static final int PRESET_MOTHERINLAW_OR_STEP_MOTHER_VALUE = 225;
        /**
         * <code>PRESET_FATHERINLAW_OR_STEP_FATHER = 226;</code>
         */
        public static final int PRESET_FATHERINLAW_OR_STEP_FATHER_VALUE = 226;
        /**
         * <code>PRESET_DAUGHTERINLAW_OR_STEP_DAUGHTER = 227;</code>
         */
        public static final int PRESET_DAUGHTERINLAW_OR_STEP_DAUGHTER_VALUE = 227;
        /**
         * <code>PRESET_SONINLAW_OR_STEP_SON = 228;</code>
         */
        public static final int PRESET_SONINLAW_OR_STEP_SON_VALUE = 228;
        /**
         * <code>PRESET_COUSIN_OR_SIBLINGS_CHILD = 229;</code>
         */
        public static final int PRESET_COUSIN_OR_SIBLINGS_CHILD_VALUE = 229;
        /**
         * <code>PRESET_NIECE_OR_COUSIN = 230;</code>
         */
        public static final int PRESET_NIECE_OR_COUSIN_VALUE = 230;
        /**
         * <code>PRESET_NEPHEW_OR_COUSIN = 231;</code>
         */
        public static final int PRESET_NEPHEW_OR_COUSIN_VALUE = 231;
        /**
         * <code>PRESET_GRANDCHILD_OR_SIBLINGS_CHILD = 232;</code>
         */
        public static final int PRESET_GRANDCHILD_OR_SIBLINGS_CHILD_VALUE = 232;
        /**
         * <code>PRESET_GRANDDAUGHTER_OR_NIECE = 233;</code>
         */
        public static final int PRESET_GRANDDAUGHTER_OR_NIECE_VALUE = 233;
        /**
         * <code>PRESET_GRANDSON_OR_NEPHEW = 234;</code>
         */
        public static final int PRESET_GRANDSON_OR_NEPHEW_VALUE = 234;
        /**
         * <code>PRESET_GREATGRANDCHILD_OR_SIBLINGS_GRANDCHILD = 235;</code>
         */
        public static final int PRESET_GREATGRANDCHILD_OR_SIBLINGS_GRANDCHILD_VALUE = 235;
        /**
         * <code>PRESET_DAUGHTERINLAW_OR_SISTERINLAW = 236;</code>
         */
        public static final int PRESET_DAUGHTERINLAW_OR_SISTERINLAW_VALUE = 236;
        /**
         * <code>PRESET_SONINLAW_OR_BROTHERINLAW = 237;</code>
         */
        public static final int PRESET_SONINLAW_OR_BROTHERINLAW_VALUE = 237;


        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Preset valueOf(int value) {
            return forNumber(value);
        }

        public static Preset forNumber(int value) {
            switch (value) {
                case 0: return PRESET_UNSPECIFIED;
                case 1: return PRESET_MOBILE;
                case 2: return PRESET_WORK;
                case 3: return PRESET_HOME;
                case 4: return PRESET_MAIN;
                case 5: return PRESET_WORK_FAX;
                case 6: return PRESET_HOME_FAX;
                case 7: return PRESET_PAGER;
                case 8: return PRESET_OTHER;
                case 9: return PRESET_ANNIVERSARY;
                case 10: return PRESET_ASSISTANT;
                case 11: return PRESET_BROTHER;
                case 12: return PRESET_CHILD;
                case 13: return PRESET_DOMESTIC_PARTNER;
                case 14: return PRESET_FATHER;
                case 15: return PRESET_FRIEND;
                case 16: return PRESET_MANAGER;
                case 17: return PRESET_MOTHER;
                case 18: return PRESET_PARENT;
                case 19: return PRESET_PARTNER;
                case 20: return PRESET_REFERRED_BY;
                case 21: return PRESET_RELATIVE;
                case 22: return PRESET_SISTER;
                case 23: return PRESET_SPOUSE;
                case 24: return PRESET_CALLBACK;
                case 25: return PRESET_CAR;
                case 26: return PRESET_COMPANY_MAIN;
                case 27: return PRESET_ISDN;
                case 28: return PRESET_MMS;
                case 29: return PRESET_OTHER_FAX;
                case 30: return PRESET_RADIO;
                case 31: return PRESET_TELEX;
                case 32: return PRESET_TTY_TDD;
                case 33: return PRESET_WORK_MOBILE;
                case 34: return PRESET_WORK_PAGER;
                case 35: return PRESET_BLOG;
                case 36: return PRESET_FTP;
                case 37: return PRESET_HOMEPAGE;
                case 38: return PRESET_PROFILE;
                case 39: return PRESET_SCHOOL;
                case 40: return PRESET_EMAIL_ICLOUD;
                case 41: return PRESET_IPHONE;
                case 42: return PRESET_COLLEAGUE;
                case 43: return PRESET_TEACHER;
                case 44: return PRESET_SIBLING;
                case 45: return PRESET_YOUNGER_SIBLING;
                case 46: return PRESET_ELDERS_SIBLING;
                case 47: return PRESET_YOUNGER_SISTER;
                case 48: return PRESET_YOUNGEST_SISTER;
                case 49: return PRESET_ELDERS_SISTER;
                case 50: return PRESET_ELDEST_SISTER;
                case 51: return PRESET_YOUNGER_BROTHER;
                case 52: return PRESET_YOUNGEST_BROTHER;
                case 53: return PRESET_ELDER_BROTHER;
                case 54: return PRESET_ELDEST_BROTHER;
                case 55: return PRESET_MALE_FRIEND;
                case 56: return PRESET_FEMALE_FRIEND;
                case 57: return PRESET_WIFE;
                case 58: return PRESET_HUSBAND;
                case 59: return PRESET_MALE_PARTNER;
                case 60: return PRESET_FEMALE_PARTNER;
                case 61: return PRESET_GIRLFRIEND_OR_BOYFRIEND;
                case 62: return PRESET_GIRLFRIEND;
                case 63: return PRESET_BOYFRIEND;
                case 64: return PRESET_DAUGHTER;
                case 65: return PRESET_SON;
                case 66: return PRESET_GRANDPARENT;
                case 67: return PRESET_GRANDMOTHER;
                case 68: return PRESET_GRANDMOTHERS_MOTHERS_MOTHER;
                case 69: return PRESET_GRANDMOTHERS_FATHERS_MOTHER;
                case 70: return PRESET_GRANDFATHER;
                case 71: return PRESET_GRANDFATHERS_MOTHERS_FATHER;
                case 72: return PRESET_GRANDFATHERS_FATHERS_FATHER;
                case 73: return PRESET_GREATGRANDPARENT;
                case 74: return PRESET_GREATGRANDMOTHER;
                case 75: return PRESET_GREATGRANDFATHER;
                case 76: return PRESET_GRANDCHILD;
                case 77: return PRESET_GRANDDAUGHTER;
                case 78: return PRESET_GRANDDAUGHTERS_DAUGHTERS_DAUGHTER;
                case 79: return PRESET_GRANDDAUGHTER_SONS_DAUGHTER;
                case 80: return PRESET_GRANDSON;
                case 81: return PRESET_GRANDSONS_DAUGHTERS_SON;
                case 82: return PRESET_GRANDSONS_SONS_SON;
                case 83: return PRESET_GREATGRANDCHILD;
                case 84: return PRESET_GREATGRANDDAUGHTER;
                case 85: return PRESET_GREATGRANDSON;
                case 86: return PRESET_PARENTINLAW;
                case 87: return PRESET_MOTHERINLAW;
                case 88: return PRESET_MOTHERINLAW_WIFES_MOTHER;
                case 89: return PRESET_MOTHERINLAW_HUSBANDS_MOTHER;
                case 90: return PRESET_FATHERINLAW;
                case 91: return PRESET_FATHERINLAW_WIFES_FATHER;
                case 92: return PRESET_FATHERINLAW_HUSBANDS_FATHER;
                case 93: return PRESET_COPARENTINLAW;
                case 94: return PRESET_COMOTHERINLAW;
                case 95: return PRESET_COFATHERINLAW;
                case 96: return PRESET_SIBLINGINLAW;
                case 97: return PRESET_YOUNGER_SIBLINGINLAW;
                case 98: return PRESET_ELDER_SIBLINGINLAW;
                case 99: return PRESET_SISTERINLAW;
                case 100: return PRESET_YOUNGER_SISTERINLAW;
                case 101: return PRESET_ELDER_SISTERINLAW;
                case 102: return PRESET_SISTERINLAW_SPOUSES_SISTER;
                case 103: return PRESET_SISTERINLAW_WIFES_SISTER;
                case 104: return PRESET_SISTERINLAW_HUSBANDS_SISTER;
                case 105: return PRESET_SISTERINLAW_BROTHERS_WIFE;
                case 106: return PRESET_SISTERINLAW_YOUNGER_BROTHERS_WIFE;
                case 107: return PRESET_SISTERINLAW_ELDER_BROTHERS_WIFE;
                case 108: return PRESET_BROTHERINLAW;
                case 109: return PRESET_YOUNGER_BROTHERINLAW;
                case 110: return PRESET_ELDER_BROTHERINLAW;
                case 111: return PRESET_BROTHERINLAWS_SPOUSES_BROTHER;
                case 112: return PRESET_BROTHERINLAWS_HUSBANDS_BROTHER;
                case 113: return PRESET_BROTHERINLAWS_WIFES_BROTHER;
                case 114: return PRESET_BROTHERINLAWS_SISTERS_HUSBAND;
                case 115: return PRESET_BROTHERINLAWS_YOUNGERS_SISTERS_HUSBAND;
                case 116: return PRESET_BROTHERINLAWS_ELDER_BROTHERS_HUSBAND;
                case 117: return PRESET_SISTERINLAWS_WIFES_BROTHERS_WIFE;
                case 118: return PRESET_SISTERINLAWS_HUSBANDS_BROTHERS_WIFE;
                case 119: return PRESET_BROTHERINLAWS_WIFES_SISTERS_HUSBAND;
                case 120: return PRESET_BROTHERINLAWS_HUSBANDS_SISTERS_HUSBAND;
                case 121: return PRESET_COSIBLINGINLAW;
                case 122: return PRESET_COSISTERINLAW;
                case 123: return PRESET_COBROTHERINLAW;
                case 124: return PRESET_CHILDINLAW;
                case 125: return PRESET_DAUGHTERINLAW;
                case 126: return PRESET_SONINLAW;
                case 127: return PRESET_COUSIN;
                case 128: return PRESET_YOUNGER_COUSIN;
                case 129: return PRESET_ELDER_COUSIN;
                case 130: return PRESET_MALE_COUSIN;
                case 131: return PRESET_FEMALE_COUSIN;
                case 132: return PRESET_COUSINPARENTS_SIBLINGCHILD;
                case 133: return PRESET_COUSINPARENTS_SIBLINGTON;
                case 134: return PRESET_YOUNGER_COUSINPARENTS_SIBLINGTON;
                case 135: return PRESET_ELDER_COUSIN_PARENTS_SIBLINGTON;
                case 136: return PRESET_COUSINPARENTS_SIBLINGDAUGHTER;
                case 137: return PRESET_YOUNGER_COUSINPARENTS_SIBLINGDAUGHTER;
                case 138: return PRESET_ELDER_COUSINPARENTS_SIBLINGDAUGHTER;
                case 139: return PRESET_COUSINMOTHERS_MOTHERS_DAUGHTER;
                case 140: return PRESET_YOUNGER_COUSINMOTHERS_MOTHERS_DAUGHTER;
                case 141: return PRESET_ELDER_COUSINMOTHERS_MOTHERS_DAUGHTER;
                case 142: return PRESET_COUSINFATHERS_DAUGHTER;
                case 143: return PRESET_YOUNGER_COUSINFATHERS_DAUGHTER;
                case 144: return PRESET_ELDER_COUSINFATHERS_DAUGHTER;
                case 145: return PRESET_COUSINFATHERS_SON;
                case 146: return PRESET_YOUNGER_COUSINFATHERS_SON;
                case 147: return PRESET_ELDER_COUSINFATHERS_SON;
                case 148: return PRESET_COUSINFATHERS_BROTHERS_DAUGHTER;
                case 149: return PRESET_YOUNGER_COUSINFATHERS_BROTHERS_DAUGHTER;
                case 150: return PRESET_ELDER_COUSINFATHERS_BROTHERS_DAUGHTER;
                case 151: return PRESET_COUSINFATHERS_BROTHERS_SON;
                case 152: return PRESET_YOUNGER_COUSINFATHERS_BROTHERS_SON;
                case 153: return PRESET_ELDER_COUSINFATHERS_BROTHERS_SON;
                case 154: return PRESET_COUSINGRANDPARENTS_SIBLINGCHILD;
                case 155: return PRESET_COUSINGRANDPARENTS_SIBLINGDAUGHTER;
                case 156: return PRESET_COUSINGRANDPARENTS_SIBLINGSON;
                case 157: return PRESET_YOUNGERCOUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON;
                case 158: return PRESET_ELDER_COUSINMOTHERS_SIBLINGTON_OR_FATHERS_SISTERS_SON;
                case 159: return PRESET_YOUNGER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER;
                case 160: return PRESET_ELDER_COUSINMOTHERS_SIBLINGDAUGHTER_OR_FATHERS_SISTERS_DAUGHTER;
                case 161: return PRESET_PARENTS_SIBLING;
                case 162: return PRESET_PARENTS_YOUNGER_SIBLING;
                case 163: return PRESET_PARENTS_OLDERS_SIBLING;
                case 164: return PRESET_PARENTS_SIBLING_MOTHERS_SIBLING;
                case 165: return PRESET_PARENTS_SIBLING_MOTHERS_YOUNGER_SIBLING;
                case 166: return PRESET_PARENTS_SIBLING_MOTHERS_OLDER_SIBLING;
                case 167: return PRESET_PARENTS_SIBLING_FATHERS_SIBLING;
                case 168: return PRESET_PARENTS_SIBLING_FATHERS_YOUNGER_SIBLING;
                case 169: return PRESET_PARENTS_SIBLING_FATHERS_OLDER_SIBLING;
                case 170: return PRESET_AUNT;
                case 171: return PRESET_AUNT_PARENT_SISTER;
                case 172: return PRESET_AUNT_PARENTS_YOUNGER_SISTER;
                case 173: return PRESET_AUNTPARENTS_ELDER_SISTER;
                case 174: return PRESET_AUNT_FATHER_SISTER;
                case 175: return PRESET_AUNT_FATHERS_YOUNGER_SISTER;
                case 176: return PRESET_AUNT_FATHERS_OLDER_SISTER;
                case 177: return PRESET_AUNT_FATHERS_BROTHERS_WIFE;
                case 178: return PRESET_AUNT_FATHERS_YOUNGER_BROTHERS_WIFE;
                case 179: return PRESET_AUNT_FATHERS_OLDER_BROTHERS_WIFE;
                case 180: return PRESET_AUNT_MOTHERS_SISTER;
                case 181: return PRESET_AUNT_MOTHERS_YOUNGER_SISTER;
                case 182: return PRESET_AUNT_MOTHERS_OLDER_SISTER;
                case 183: return PRESET_AUNT_MOTHERS_BROTHERS_WIFE;
                case 184: return PRESET_GRANDAUNT;
                case 185: return PRESET_UNCLE;
                case 186: return PRESET_UNCLE_PARENTS_BROTHER;
                case 187: return PRESET_UNCLE_PARENTS_YOUNGER_BROTHER;
                case 188: return PRESET_UNCLE_PARENTS_OLDER_BROTHER;
                case 189: return PRESET_UNCLE_MOTHERS_BROTHER;
                case 190: return PRESET_UNCLE_MOTHERS_YOUNGER_BROTHER;
                case 191: return PRESET_UNCLE_MOTHERS_OLDER_BROTHER;
                case 192: return PRESET_UNCLE_MOTHERS_SISTERS_HUSBAND;
                case 193: return PRESET_UNCLE_FATHERS_BROTHER;
                case 194: return PRESET_UNCLE_FATHERS_YOUNGER_BROTHER;
                case 195: return PRESET_UNCLE_FATHERS_OLDER_BROTHER;
                case 196: return PRESET_UNCLE_FATHERS_SISTERS_HUSBAND;
                case 197: return PRESET_UNCLE_FATHERS_YOUNGER_SISTERS_HUSBAND;
                case 198: return PRESET_UNCLE_FATHERS_OLDERS_SISTERS_HUSBAND;
                case 199: return PRESET_GRANDUNCLE;
                case 200: return PRESET_SIBLINGSCHILD;
                case 201: return PRESET_NIECE;
                case 202: return PRESET_NIECE_SISTERS_DAUGHTER;
                case 203: return PRESET_NIECE_BROTHERS_DAUGHTER;
                case 204: return PRESET_NIECE_SISTERS_DAUGHTER_OR_WIFES_SIBLINGS_DAUGHTER;
                case 205: return PRESET_NIECE_BROTHERS_DAUGHTER_OR_HUSBANDS_SIBLINGS_DAUGHTER;
                case 206: return PRESET_NEPHEW;
                case 207: return PRESET_NEPHEW_SISTERS_SON;
                case 208: return PRESET_NEPHEW_BROTHERS_SON;
                case 209: return PRESET_NEPHEW_BROTHERS_SON_OR_HUSBANDS_SIBLINGS;
                case 210: return PRESET_NEPHEW_SISTERS_SON_OR_WIFES_SIBLINGS;
                case 211: return PRESET_GRANDNIECE;
                case 212: return PRESET_GRANDNIECE_SISTERS_GRANDDAUGHTER;
                case 213: return PRESET_GRANDNIECE_BROTHERS_GRANDDAUGHTER;
                case 214: return PRESET_GRANDNEPHEW;
                case 215: return PRESET_GRANDNEPHEW_SISTERS_GRANDSON;
                case 216: return PRESET_GRANDNEPHEW_BROTHERS_GRANDSON;
                case 217: return PRESET_STEP_PARENT;
                case 218: return PRESET_STEP_MOTHER;
                case 219: return PRESET_STEP_FATHER;
                case 220: return PRESET_STEP_CHILD;
                case 221: return PRESET_STEP_DAUGHTER;
                case 222: return PRESET_STEP_SON;
                case 223: return PRESET_STEP_SISTER;
                case 224: return PRESET_STEP_BROTHER;
                case 225: return PRESET_MOTHERINLAW_OR_STEP_MOTHER;
                case 226: return PRESET_FATHERINLAW_OR_STEP_FATHER;
                case 227: return PRESET_DAUGHTERINLAW_OR_STEP_DAUGHTER;
                case 228: return PRESET_SONINLAW_OR_STEP_SON;
                case 229: return PRESET_COUSIN_OR_SIBLINGS_CHILD;
                case 230: return PRESET_NIECE_OR_COUSIN;
                case 231: return PRESET_NEPHEW_OR_COUSIN;
                case 232: return PRESET_GRANDCHILD_OR_SIBLINGS_CHILD;
                case 233: return PRESET_GRANDDAUGHTER_OR_NIECE;
                case 234: return PRESET_GRANDSON_OR_NEPHEW;
                case 235: return PRESET_GREATGRANDCHILD_OR_SIBLINGS_GRANDCHILD;
                case 236: return PRESET_DAUGHTERINLAW_OR_SISTERINLAW;
                case 237: return PRESET_SONINLAW_OR_BROTHERINLAW;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Preset> internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<Preset>
            internalValueMap =
                    new Internal.EnumLiteMap<Preset>() {
                        public Preset findValueByNumber(int number) {
                            return Preset.forNumber(number);
                        }
                    };

        public static Internal.EnumVerifier internalGetVerifier() {
            return PresetVerifier.INSTANCE;
        }

        public static final class PresetVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new Preset.PresetVerifier();

            private PresetVerifier() {
            }

            @Override
            public boolean isInRange(int number) {
                return Preset.forNumber(number) != null;
            }
        }

        private final int value;

        private Preset(int value) {
            this.value = value;
        }
    }
    private int contactTypeCase_ = 0;
    private Object contactType_;
    public enum ContactTypeCase {
        PRESET_TYPE(1),
        CUSTOM_TYPE(2),
        CONTACTTYPE_NOT_SET(0);
        private final int value;
        private ContactTypeCase(int value) {
            this.value = value;
        }
        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ContactTypeCase valueOf(int value) {
            return forNumber(value);
        }

        public static ContactTypeCase forNumber(int value) {
            switch (value) {
                case 1: return PRESET_TYPE;
                case 2: return CUSTOM_TYPE;
                case 0: return CONTACTTYPE_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    @Override
    public ContactTypeCase
    getContactTypeCase() {
        return ContactTypeCase.forNumber(
                contactTypeCase_);
    }

    private void clearContactType() {
        contactTypeCase_ = 0;
        contactType_ = null;
    }

    public static final int PRESET_TYPE_FIELD_NUMBER = 1;
    /**
     * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
     * @return Whether the presetType field is set.
     */
    public boolean hasPresetType() {
        return contactTypeCase_ == 1;
    }
    /**
     * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
     * @return The enum numeric value on the wire for presetType.
     */
    public int getPresetTypeValue() {
        if (contactTypeCase_ == 1) {
            return (Integer) contactType_;
        }
        return 0;
    }
    /**
     * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
     * @return The presetType.
     */
    public Preset getPresetType() {
        if (contactTypeCase_ == 1) {
            Preset result = Preset.forNumber(
                    (Integer) contactType_);
            return result == null ? Preset.UNRECOGNIZED : result;
        }
        return Preset.PRESET_UNSPECIFIED;
    }
    /**
     * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
     * @param value The enum numeric value on the wire for presetType to set.
     */
    private void setPresetTypeValue(int value) {
        contactTypeCase_ = 1;
        contactType_ = value;
    }
    /**
     * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
     * @param value The presetType to set.
     */
    private void setPresetType(Preset value) {
        contactType_ = value.getNumber();
        contactTypeCase_ = 1;
    }
    /**
     * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
     */
    private void clearPresetType() {
        if (contactTypeCase_ == 1) {
            contactTypeCase_ = 0;
            contactType_ = null;
        }
    }

    public static final int CUSTOM_TYPE_FIELD_NUMBER = 2;
    /**
     * <code>string custom_type = 2;</code>
     * @return Whether the customType field is set.
     */
    public boolean hasCustomType() {
        return contactTypeCase_ == 2;
    }
    /**
     * <code>string custom_type = 2;</code>
     * @return The customType.
     */
    public String getCustomType() {
        String ref = "";
        if (contactTypeCase_ == 2) {
            ref = (String) contactType_;
        }
        return ref;
    }
    /**
     * <code>string custom_type = 2;</code>
     * @return The bytes for customType.
     */
    public ByteString
    getCustomTypeBytes() {
        String ref = "";
        if (contactTypeCase_ == 2) {
            ref = (String) contactType_;
        }
        return ByteString.copyFromUtf8(
                ref);
    }
    /**
     * <code>string custom_type = 2;</code>
     * @param value The customType to set.
     */
    private void setCustomType(
            String value) {
        value.getClass();
        contactTypeCase_ = 2;
        contactType_ = value;
    }
    /**
     * <code>string custom_type = 2;</code>
     */
    private void clearCustomType() {
        if (contactTypeCase_ == 2) {
            contactTypeCase_ = 0;
            contactType_ = null;
        }
    }
    /**
     * <code>string custom_type = 2;</code>
     * @param value The bytes for customType to set.
     */
    private void setCustomTypeBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        String s = value.toStringUtf8();
        contactType_= s;
        contactTypeCase_ = 2;
    }

    public static ContactType parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ContactType parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ContactType parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ContactType parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ContactType parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ContactType parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ContactType parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ContactType parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ContactType parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ContactType parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ContactType parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ContactType parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ContactType prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code elderix.v1.ContactType}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ContactType, Builder> implements
            ContactTypeOrBuilder {
        // Construct using elderix.v1.ContactType.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public ContactTypeCase
        getContactTypeCase() {
            return instance.getContactTypeCase();
        }

        public Builder clearContactType() {
            copyOnWrite();
            instance.clearContactType();
            return this;
        }


        /**
         * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
         * @return Whether the presetType field is set.
         */
        @Override
        public boolean hasPresetType() {
            return instance.hasPresetType();
        }
        /**
         * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
         * @return The enum numeric value on the wire for presetType.
         */
        @Override
        public int getPresetTypeValue() {
            return instance.getPresetTypeValue();
        }
        /**
         * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
         * @param value The enum numeric value on the wire for presetType to set.
         * @return This builder for chaining.
         */
        public Builder setPresetTypeValue(int value) {
            copyOnWrite();
            instance.setPresetTypeValue(value);
            return this;
        }
        /**
         * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
         * @return The presetType.
         */
        @Override
        public Preset getPresetType() {
            return instance.getPresetType();
        }
        /**
         * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
         * @param value The presetType to set.
         * @return This builder for chaining.
         */
        public Builder setPresetType(Preset value) {
            copyOnWrite();
            instance.setPresetType(value);
            return this;
        }
        /**
         * <code>.elderix.v1.ContactType.Preset preset_type = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearPresetType() {
            copyOnWrite();
            instance.clearPresetType();
            return this;
        }

        /**
         * <code>string custom_type = 2;</code>
         * @return Whether the customType field is set.
         */
        @Override
        public boolean hasCustomType() {
            return instance.hasCustomType();
        }
        /**
         * <code>string custom_type = 2;</code>
         * @return The customType.
         */
        @Override
        public String getCustomType() {
            return instance.getCustomType();
        }
        /**
         * <code>string custom_type = 2;</code>
         * @param value The customType to set.
         * @return This builder for chaining.
         */
        public Builder setCustomType(
                String value) {
            copyOnWrite();
            instance.setCustomType(value);
            return this;
        }
        /**
         * <code>string custom_type = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearCustomType() {
            copyOnWrite();
            instance.clearCustomType();
            return this;
        }
        /**
         * <code>string custom_type = 2;</code>
         * @return The bytes for customType.
         */
        @Override
        public ByteString
        getCustomTypeBytes() {
            return instance.getCustomTypeBytes();
        }
        /**
         * <code>string custom_type = 2;</code>
         * @param value The bytes for customType to set.
         * @return This builder for chaining.
         */
        public Builder setCustomTypeBytes(
                ByteString value) {
            copyOnWrite();
            instance.setCustomTypeBytes(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings("unchecked")
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ContactType();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "contactType_",
                        "contactTypeCase_",
                };
                String info =
                        "\u0004\u0002\u0001\0\u0001\u0002\u0002\0\0\0\u0001?\0\u0002\u023b\0"
                                ;
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<ContactType> parser = PARSER;
                if (parser == null) {
                    synchronized (ContactType.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<ContactType>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
        }
        throw null;
    }

    private static final ContactType DEFAULT_INSTANCE;
    static {
        ContactType defaultInstance = new ContactType();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                ContactType.class, defaultInstance);
    }

    public static ContactType getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ContactType> PARSER;

    public static Parser<ContactType> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
