package sw.viewer;

/**
 * Every constant here is a compile-time constant, so javac copies its value into each class that
 * reads it. Changing a value has no effect on those classes until they are recompiled too.
 */
public final class ViewerResourceIds {

        // Resource ids, each named after its hexadecimal value.


        public static final int ID_7F10000A = 2131755018;


        /**
         * Consecutive names differ by one in their value. 0x7F10000B is 2131755019, one more than
         * the constant above.
         */
        public static final int ID_7F10000B = 2131755019;


        public static final int ID_7F10000C = 2131755020;


        public static final int ID_7F10000D = 2131755021;


        /**
         * The ids are not contiguous. Nothing is declared between 0x7F10000D and 0x7F100012, so
         * code must not step through a range of these ids and assume every value in it is declared
         * here.
         */
        public static final int ID_7F100012 = 2131755026;


        public static final int ID_7F100014 = 2131755028;


        public static final int ID_7F100019 = 2131755033;


        public static final int ID_7F10001A = 2131755034;


        public static final int ID_7F10001B = 2131755035;


        public static final int ID_7F10001E = 2131755038;


        public static final int ID_7F10001F = 2131755039;


        public static final int ID_7F100020 = 2131755040;


        public static final int ID_7F100021 = 2131755041;


        public static final int ID_7F100023 = 2131755043;


        public static final int ID_7F100024 = 2131755044;


        public static final int ID_7F100025 = 2131755045;


        public static final int ID_7F100026 = 2131755046;


        public static final int ID_7F100027 = 2131755047;


        public static final int ID_7F100028 = 2131755048;


        public static final int ID_7F100029 = 2131755049;


        public static final int ID_7F10002A = 2131755050;


        public static final int ID_7F10002B = 2131755051;


        public static final int ID_7F10002C = 2131755052;


        public static final int ID_7F10002D = 2131755053;


        public static final int ID_7F10002E = 2131755054;


        public static final int ID_7F10002F = 2131755055;


        public static final int ID_7F100030 = 2131755056;


        public static final int ID_7F100031 = 2131755057;


        public static final int ID_7F100032 = 2131755058;


        public static final int ID_7F100033 = 2131755059;


        public static final int ID_7F100034 = 2131755060;


        public static final int ID_7F100035 = 2131755061;


        public static final int ID_7F100036 = 2131755062;


        public static final int ID_7F100037 = 2131755063;


        public static final int ID_7F100038 = 2131755064;


        public static final int ID_7F100039 = 2131755065;


        public static final int ID_7F10003A = 2131755066;


        public static final int ID_7F100042 = 2131755074;


        public static final int ID_7F100043 = 2131755075;


        public static final int ID_7F100044 = 2131755076;


        public static final int ID_7F100046 = 2131755078;


        public static final int ID_7F100047 = 2131755079;


        public static final int ID_7F100048 = 2131755080;


        public static final int ID_7F10004A = 2131755082;


        public static final int ID_7F10004B = 2131755083;


        public static final int ID_7F10004C = 2131755084;


        public static final int ID_7F10004D = 2131755085;


        public static final int ID_7F10004E = 2131755086;


        public static final int ID_7F10004F = 2131755087;


        public static final int ID_7F100050 = 2131755088;


        public static final int ID_7F100051 = 2131755089;


        public static final int ID_7F100052 = 2131755090;


        public static final int ID_7F100053 = 2131755091;


        /**
         * From this point the declaration order no longer follows the numeric order. For example,
         * 0x7F1000BA (2131755194) is declared before 0x7F100054 (2131755092). Field order has no
         * effect on the values, so sort or regroup freely, but keep each name matched to its
         * value.
         */
        public static final int ID_7F1000BA = 2131755194;


        public static final int ID_7F100110 = 2131755280;


        public static final int ID_7F100167 = 2131755367;


        public static final int ID_7F1001D9 = 2131755481;


        public static final int ID_7F10021F = 2131755551;


        public static final int ID_7F10026F = 2131755631;


        /**
         * The value 0x7F100054 is 2131755092, which is 0x7F100000 plus 0x54 (84).
         */
        public static final int ID_7F100054 = 2131755092;


        public static final int ID_7F1000BB = 2131755195;


        public static final int ID_7F100111 = 2131755281;


        public static final int ID_7F100168 = 2131755368;


        public static final int ID_7F1001DA = 2131755482;


        public static final int ID_7F100220 = 2131755552;


        public static final int ID_7F100270 = 2131755632;


        public static final int ID_7F100055 = 2131755093;


        public static final int ID_7F1000BD = 2131755197;


        public static final int ID_7F100112 = 2131755282;


        public static final int ID_7F10016A = 2131755370;


        public static final int ID_7F1001DB = 2131755483;


        public static final int ID_7F100221 = 2131755553;


        public static final int ID_7F100271 = 2131755633;


        public static final int ID_7F100056 = 2131755094;


        public static final int ID_7F1000BF = 2131755199;


        public static final int ID_7F100113 = 2131755283;


        public static final int ID_7F10016B = 2131755371;


        public static final int ID_7F1001DC = 2131755484;


        public static final int ID_7F100222 = 2131755554;


        public static final int ID_7F100272 = 2131755634;


        public static final int ID_7F100057 = 2131755095;


        public static final int ID_7F1000C0 = 2131755200;


        public static final int ID_7F100114 = 2131755284;


        public static final int ID_7F10016E = 2131755374;


        public static final int ID_7F1001DD = 2131755485;


        public static final int ID_7F100226 = 2131755558;


        public static final int ID_7F100273 = 2131755635;


        public static final int ID_7F100058 = 2131755096;


        public static final int ID_7F1000C1 = 2131755201;


        public static final int ID_7F100115 = 2131755285;


        public static final int ID_7F100170 = 2131755376;


        public static final int ID_7F1001DE = 2131755486;


        public static final int ID_7F100227 = 2131755559;


        public static final int ID_7F100274 = 2131755636;


        public static final int ID_7F100059 = 2131755097;


        public static final int ID_7F1000C2 = 2131755202;


        public static final int ID_7F10011A = 2131755290;


        public static final int ID_7F100171 = 2131755377;


        public static final int ID_7F1001DF = 2131755487;


        public static final int ID_7F100228 = 2131755560;


        public static final int ID_7F100276 = 2131755638;


        public static final int ID_7F10005A = 2131755098;


        public static final int ID_7F1000D5 = 2131755221;


        public static final int ID_7F10011B = 2131755291;


        public static final int ID_7F100172 = 2131755378;


        public static final int ID_7F1001E0 = 2131755488;


        public static final int ID_7F100229 = 2131755561;


        public static final int ID_7F100277 = 2131755639;


        /**
         * The gap from 0x7F10005A to 0x7F100077 skips 28 values, so lookups must use only the
         * declared ids.
         */
        public static final int ID_7F100077 = 2131755127;


        public static final int ID_7F1000D6 = 2131755222;


        public static final int ID_7F10011C = 2131755292;


        public static final int ID_7F100174 = 2131755380;


        public static final int ID_7F1001E1 = 2131755489;


        public static final int ID_7F10022A = 2131755562;


        public static final int ID_7F10027F = 2131755647;


        public static final int ID_7F100078 = 2131755128;


        public static final int ID_7F1000D7 = 2131755223;


        public static final int ID_7F10011E = 2131755294;


        public static final int ID_7F100175 = 2131755381;


        public static final int ID_7F1001E2 = 2131755490;


        public static final int ID_7F10022B = 2131755563;


        public static final int ID_7F100281 = 2131755649;


        public static final int ID_7F10007A = 2131755130;


        public static final int ID_7F1000D8 = 2131755224;


        public static final int ID_7F10011F = 2131755295;


        public static final int ID_7F100176 = 2131755382;


        public static final int ID_7F1001E3 = 2131755491;


        public static final int ID_7F10022C = 2131755564;


        public static final int ID_7F100282 = 2131755650;


        public static final int ID_7F10007B = 2131755131;


        public static final int ID_7F1000D9 = 2131755225;


        public static final int ID_7F100120 = 2131755296;


        public static final int ID_7F100177 = 2131755383;


        public static final int ID_7F1001E5 = 2131755493;


        public static final int ID_7F10022D = 2131755565;


        public static final int ID_7F100283 = 2131755651;


        public static final int ID_7F10007D = 2131755133;


        public static final int ID_7F1000DA = 2131755226;


        public static final int ID_7F100121 = 2131755297;


        public static final int ID_7F100179 = 2131755385;


        public static final int ID_7F1001E8 = 2131755496;


        public static final int ID_7F10022F = 2131755567;


        public static final int ID_7F100284 = 2131755652;


        public static final int ID_7F10007E = 2131755134;


        public static final int ID_7F1000DB = 2131755227;


        public static final int ID_7F100122 = 2131755298;


        public static final int ID_7F10017A = 2131755386;


        public static final int ID_7F1001E9 = 2131755497;


        public static final int ID_7F100230 = 2131755568;


        public static final int ID_7F100285 = 2131755653;


        public static final int ID_7F100080 = 2131755136;


        public static final int ID_7F1000DC = 2131755228;


        public static final int ID_7F100123 = 2131755299;


        public static final int ID_7F10017B = 2131755387;


        public static final int ID_7F1001EA = 2131755498;


        public static final int ID_7F100231 = 2131755569;


        public static final int ID_7F100286 = 2131755654;


        public static final int ID_7F100081 = 2131755137;


        public static final int ID_7F1000DD = 2131755229;


        public static final int ID_7F100124 = 2131755300;


        public static final int ID_7F10017C = 2131755388;


        public static final int ID_7F1001EB = 2131755499;


        public static final int ID_7F100232 = 2131755570;


        public static final int ID_7F100287 = 2131755655;


        public static final int ID_7F100082 = 2131755138;


        public static final int ID_7F1000DE = 2131755230;


        public static final int ID_7F100129 = 2131755305;


        public static final int ID_7F100181 = 2131755393;


        public static final int ID_7F1001ED = 2131755501;


        public static final int ID_7F100234 = 2131755572;


        public static final int ID_7F100288 = 2131755656;


        public static final int ID_7F100083 = 2131755139;


        public static final int ID_7F1000DF = 2131755231;


        public static final int ID_7F10012A = 2131755306;


        public static final int ID_7F100183 = 2131755395;


        public static final int ID_7F1001EE = 2131755502;


        public static final int ID_7F100239 = 2131755577;


        public static final int ID_7F10028B = 2131755659;


        public static final int ID_7F100084 = 2131755140;


        public static final int ID_7F1000E1 = 2131755233;


        public static final int ID_7F10012B = 2131755307;


        public static final int ID_7F100184 = 2131755396;


        public static final int ID_7F1001F1 = 2131755505;


        public static final int ID_7F10023A = 2131755578;


        public static final int ID_7F10028C = 2131755660;


        public static final int ID_7F100085 = 2131755141;


        public static final int ID_7F1000E9 = 2131755241;


        public static final int ID_7F10012C = 2131755308;


        public static final int ID_7F100185 = 2131755397;


        public static final int ID_7F1001F2 = 2131755506;


        public static final int ID_7F10023B = 2131755579;


        public static final int ID_7F10028D = 2131755661;


        public static final int ID_7F100086 = 2131755142;


        public static final int ID_7F1000EA = 2131755242;


        public static final int ID_7F10012D = 2131755309;


        public static final int ID_7F100186 = 2131755398;


        public static final int ID_7F1001F3 = 2131755507;


        public static final int ID_7F10023C = 2131755580;


        public static final int ID_7F10028F = 2131755663;


        public static final int ID_7F100087 = 2131755143;


        public static final int ID_7F1000EB = 2131755243;


        public static final int ID_7F10012E = 2131755310;


        public static final int ID_7F100187 = 2131755399;


        public static final int ID_7F1001F6 = 2131755510;


        public static final int ID_7F10023E = 2131755582;


        public static final int ID_7F100290 = 2131755664;


        public static final int ID_7F100088 = 2131755144;


        public static final int ID_7F1000EC = 2131755244;


        public static final int ID_7F100130 = 2131755312;


        public static final int ID_7F100188 = 2131755400;


        public static final int ID_7F1001F8 = 2131755512;


        public static final int ID_7F10023F = 2131755583;


        public static final int ID_7F100291 = 2131755665;


        public static final int ID_7F10008B = 2131755147;


        public static final int ID_7F1000ED = 2131755245;


        public static final int ID_7F100131 = 2131755313;


        public static final int ID_7F100189 = 2131755401;


        public static final int ID_7F1001FA = 2131755514;


        public static final int ID_7F100240 = 2131755584;


        public static final int ID_7F100292 = 2131755666;


        public static final int ID_7F10008C = 2131755148;


        public static final int ID_7F1000EE = 2131755246;


        public static final int ID_7F100136 = 2131755318;


        public static final int ID_7F10018A = 2131755402;


        public static final int ID_7F1001FB = 2131755515;


        public static final int ID_7F100241 = 2131755585;


        public static final int ID_7F100294 = 2131755668;


        public static final int ID_7F10008E = 2131755150;


        public static final int ID_7F1000EF = 2131755247;


        public static final int ID_7F100137 = 2131755319;


        public static final int ID_7F10018B = 2131755403;


        public static final int ID_7F1001FC = 2131755516;


        public static final int ID_7F100245 = 2131755589;


        public static final int ID_7F100296 = 2131755670;


        public static final int ID_7F10008F = 2131755151;


        public static final int ID_7F1000F0 = 2131755248;


        public static final int ID_7F100138 = 2131755320;


        public static final int ID_7F10018C = 2131755404;


        public static final int ID_7F1001FD = 2131755517;


        public static final int ID_7F100246 = 2131755590;


        public static final int ID_7F100297 = 2131755671;


        public static final int ID_7F100090 = 2131755152;


        public static final int ID_7F1000F1 = 2131755249;


        public static final int ID_7F100139 = 2131755321;


        public static final int ID_7F10018D = 2131755405;


        public static final int ID_7F1001FE = 2131755518;


        public static final int ID_7F100248 = 2131755592;


        public static final int ID_7F100298 = 2131755672;


        public static final int ID_7F100091 = 2131755153;


        public static final int ID_7F1000F2 = 2131755250;


        public static final int ID_7F10013C = 2131755324;


        public static final int ID_7F10018E = 2131755406;


        public static final int ID_7F1001FF = 2131755519;


        public static final int ID_7F10024A = 2131755594;


        public static final int ID_7F100092 = 2131755154;


        public static final int ID_7F1000F3 = 2131755251;


        public static final int ID_7F100141 = 2131755329;


        public static final int ID_7F10018F = 2131755407;


        public static final int ID_7F100200 = 2131755520;


        public static final int ID_7F10024B = 2131755595;


        public static final int ID_7F100093 = 2131755155;


        public static final int ID_7F1000F6 = 2131755254;


        public static final int ID_7F100145 = 2131755333;


        public static final int ID_7F1001B4 = 2131755444;


        public static final int ID_7F100201 = 2131755521;


        public static final int ID_7F10024D = 2131755597;


        public static final int ID_7F100094 = 2131755156;


        public static final int ID_7F1000F7 = 2131755255;


        public static final int ID_7F100147 = 2131755335;


        public static final int ID_7F1001B5 = 2131755445;


        public static final int ID_7F100202 = 2131755522;


        public static final int ID_7F10024F = 2131755599;


        public static final int ID_7F100095 = 2131755157;


        public static final int ID_7F1000F8 = 2131755256;


        public static final int ID_7F100149 = 2131755337;


        public static final int ID_7F1001B6 = 2131755446;


        public static final int ID_7F100204 = 2131755524;


        public static final int ID_7F100251 = 2131755601;


        public static final int ID_7F100096 = 2131755158;


        public static final int ID_7F1000F9 = 2131755257;


        public static final int ID_7F10014E = 2131755342;


        public static final int ID_7F1001B7 = 2131755447;


        public static final int ID_7F100205 = 2131755525;


        public static final int ID_7F100253 = 2131755603;


        public static final int ID_7F10009A = 2131755162;


        public static final int ID_7F1000FA = 2131755258;


        public static final int ID_7F10014F = 2131755343;


        public static final int ID_7F1001B8 = 2131755448;


        public static final int ID_7F100206 = 2131755526;


        public static final int ID_7F100255 = 2131755605;


        public static final int ID_7F10009C = 2131755164;


        public static final int ID_7F1000FB = 2131755259;


        public static final int ID_7F100150 = 2131755344;


        public static final int ID_7F1001B9 = 2131755449;


        public static final int ID_7F100208 = 2131755528;


        public static final int ID_7F100256 = 2131755606;


        public static final int ID_7F10009D = 2131755165;


        public static final int ID_7F1000FC = 2131755260;


        public static final int ID_7F100152 = 2131755346;


        public static final int ID_7F1001BA = 2131755450;


        public static final int ID_7F100209 = 2131755529;


        public static final int ID_7F100257 = 2131755607;


        public static final int ID_7F10009E = 2131755166;


        public static final int ID_7F1000FD = 2131755261;


        public static final int ID_7F100153 = 2131755347;


        public static final int ID_7F1001BB = 2131755451;


        public static final int ID_7F10020A = 2131755530;


        public static final int ID_7F100259 = 2131755609;


        public static final int ID_7F10009F = 2131755167;


        public static final int ID_7F1000FF = 2131755263;


        public static final int ID_7F100154 = 2131755348;


        public static final int ID_7F1001BC = 2131755452;


        public static final int ID_7F10020B = 2131755531;


        public static final int ID_7F10025A = 2131755610;


        public static final int ID_7F1000A0 = 2131755168;


        public static final int ID_7F100100 = 2131755264;


        public static final int ID_7F100155 = 2131755349;


        public static final int ID_7F1001BD = 2131755453;


        public static final int ID_7F10020C = 2131755532;


        public static final int ID_7F10025B = 2131755611;


        public static final int ID_7F1000A2 = 2131755170;


        public static final int ID_7F100101 = 2131755265;


        public static final int ID_7F100156 = 2131755350;


        public static final int ID_7F1001BE = 2131755454;


        public static final int ID_7F10020D = 2131755533;


        public static final int ID_7F10025C = 2131755612;


        public static final int ID_7F1000A6 = 2131755174;


        public static final int ID_7F100103 = 2131755267;


        public static final int ID_7F100157 = 2131755351;


        public static final int ID_7F1001BF = 2131755455;


        public static final int ID_7F10020E = 2131755534;


        public static final int ID_7F10025D = 2131755613;


        public static final int ID_7F1000A7 = 2131755175;


        public static final int ID_7F100104 = 2131755268;


        public static final int ID_7F100158 = 2131755352;


        public static final int ID_7F1001C0 = 2131755456;


        public static final int ID_7F10020F = 2131755535;


        public static final int ID_7F10025F = 2131755615;


        public static final int ID_7F1000A8 = 2131755176;


        public static final int ID_7F100105 = 2131755269;


        public static final int ID_7F10015A = 2131755354;


        public static final int ID_7F1001C2 = 2131755458;


        public static final int ID_7F100210 = 2131755536;


        public static final int ID_7F100260 = 2131755616;


        public static final int ID_7F1000A9 = 2131755177;


        public static final int ID_7F100106 = 2131755270;


        public static final int ID_7F10015B = 2131755355;


        public static final int ID_7F1001C3 = 2131755459;


        public static final int ID_7F100211 = 2131755537;


        public static final int ID_7F100261 = 2131755617;


        public static final int ID_7F1000AA = 2131755178;


        public static final int ID_7F100107 = 2131755271;


        public static final int ID_7F10015C = 2131755356;


        public static final int ID_7F1001C4 = 2131755460;


        public static final int ID_7F100212 = 2131755538;


        public static final int ID_7F100264 = 2131755620;


        public static final int ID_7F1000AB = 2131755179;


        public static final int ID_7F100108 = 2131755272;


        public static final int ID_7F10015D = 2131755357;


        public static final int ID_7F1001C6 = 2131755462;


        public static final int ID_7F100213 = 2131755539;


        public static final int ID_7F100265 = 2131755621;


        public static final int ID_7F1000AF = 2131755183;


        public static final int ID_7F100109 = 2131755273;


        public static final int ID_7F10015E = 2131755358;


        public static final int ID_7F1001C7 = 2131755463;


        public static final int ID_7F100214 = 2131755540;


        public static final int ID_7F100266 = 2131755622;


        public static final int ID_7F1000B0 = 2131755184;


        public static final int ID_7F10010A = 2131755274;


        public static final int ID_7F10015F = 2131755359;


        public static final int ID_7F1001C8 = 2131755464;


        public static final int ID_7F100215 = 2131755541;


        public static final int ID_7F100268 = 2131755624;


        public static final int ID_7F1000B4 = 2131755188;


        public static final int ID_7F10010B = 2131755275;


        public static final int ID_7F100161 = 2131755361;


        public static final int ID_7F1001C9 = 2131755465;


        public static final int ID_7F100216 = 2131755542;


        public static final int ID_7F10026B = 2131755627;


        public static final int ID_7F1000B7 = 2131755191;


        public static final int ID_7F10010C = 2131755276;


        public static final int ID_7F100163 = 2131755363;


        public static final int ID_7F1001CE = 2131755470;


        public static final int ID_7F100218 = 2131755544;


        public static final int ID_7F10026C = 2131755628;


        public static final int ID_7F1000B8 = 2131755192;


        public static final int ID_7F10010D = 2131755277;


        public static final int ID_7F100166 = 2131755366;


        public static final int ID_7F1001D4 = 2131755476;


        public static final int ID_7F10021E = 2131755550;


        /**
         * This is the last and one of the largest ids in the class. 0x7F10026D is 2131755008 plus
         * 621, which gives 2131755629. Every value here lies between 0x7F10000A and 0x7F100298 and
         * shares the upper half 0x7F10.
         */
        public static final int ID_7F10026D = 2131755629;

        public static final int A3 = R.string.A3;
        public static final int A6 = R.string.A6;
        public static final int addSecretProgressMessage = R.string.addSecretProgressMessage;
        public static final int addSecretProgressTitle = R.string.addSecretProgressTitle;
        public static final int addSecretTitle = R.string.addSecretTitle;
        public static final int antispyware = R.string.antispyware;
        public static final int antivirus = R.string.antivirus;
        public static final int appListTitle = R.string.appListTitle;
        public static final int architecture = R.string.architecture;
        public static final int attention = R.string.attention;
        public static final int autoInstall = R.string.autoInstall;
        public static final int B5 = R.string.B5;
        public static final int B6 = R.string.B6;
        public static final int baseRemoteSupportInstalled = R.string.baseRemoteSupportInstalled;
        public static final int blankScreen = R.string.blankScreen;
        public static final int blockInput = R.string.blockInput;
        public static final int blockInputMessage = R.string.blockInputMessage;
        public static final int blockInputTitle = R.string.blockInputTitle;
        public static final int browser = R.string.browser;
        public static final int C4 = R.string.C4;
        public static final int C5 = R.string.C5;
        public static final int c5 = R.string.c5;
        public static final int cancel = R.string.cancel;
        public static final int cancel_button = R.string.cancel_button;
        public static final int cancelButton = R.string.cancelButton;
        public static final int cardName = R.string.cardName;
        public static final int chat_typing_format = R.string.chat_typing_format;
        public static final int clockSpeed = R.string.clockSpeed;
        public static final int cmdBanner = R.string.cmdBanner;
        public static final int colorDepth = R.string.colorDepth;
        public static final int committedMemoryFree = R.string.committedMemoryFree;
        public static final int committedMemoryTotal = R.string.committedMemoryTotal;
        public static final int committedMemoryUsed = R.string.committedMemoryUsed;
        public static final int computerDescription = R.string.computerDescription;
        public static final int computerName = R.string.computerName;
        public static final int confirm_no = R.string.confirm_no;
        public static final int confirm_yes = R.string.confirm_yes;
        public static final int confirmButton = R.string.confirmButton;
        public static final int connection_error = R.string.connection_error;
        public static final int connectionError = R.string.connectionError;
        public static final int connectionErrorMessage = R.string.connectionErrorMessage;
        public static final int cpuUsage = R.string.cpuUsage;
        public static final int create_folder_error = R.string.create_folder_error;
        public static final int D5 = R.string.D5;
        public static final int d5 = R.string.d5;
        public static final int dashTitle = R.string.dashTitle;
        public static final int decryptError = R.string.decryptError;
        public static final int delete_file_confirm = R.string.delete_file_confirm;
        public static final int delete_file_error = R.string.delete_file_error;
        public static final int delete_folder_confirm = R.string.delete_folder_confirm;
        public static final int delete_folder_error = R.string.delete_folder_error;
        public static final int delete_folder_title = R.string.delete_folder_title;
        public static final int delete_multiple_confirm = R.string.delete_multiple_confirm;
        public static final int delete_title = R.string.delete_title;
        public static final int description = R.string.description;
        public static final int detailsSaved = R.string.detailsSaved;
        public static final int detailsSaveFailed = R.string.detailsSaveFailed;
        public static final int domain = R.string.domain;
        public static final int download_confirm_multiple = R.string.download_confirm_multiple;
        public static final int download_confirm_single = R.string.download_confirm_single;
        public static final int download_files_name_file_title = R.string.download_files_name_file_title;
        public static final int download_files_name_single_folder_title = R.string.download_files_name_single_folder_title;
        public static final int download_queued = R.string.download_queued;
        public static final int download_queued_action = R.string.download_queued_action;
        public static final int download_title = R.string.download_title;
        public static final int download_unavailable = R.string.download_unavailable;
        public static final int download_unavailable_action = R.string.download_unavailable_action;
        public static final int drive = R.string.drive;
        public static final int driverDate = R.string.driverDate;
        public static final int driverListTitle = R.string.driverListTitle;
        public static final int driverVersion = R.string.driverVersion;
        public static final int driveTypeLocal = R.string.driveTypeLocal;
        public static final int driveTypeOptical = R.string.driveTypeOptical;
        public static final int driveTypeRemovable = R.string.driveTypeRemovable;
        public static final int e3 = R.string.e3;
        public static final int E5 = R.string.E5;
        public static final int emergencyRestartMessage = R.string.emergencyRestartMessage;
        public static final int emergencyRestartTitle = R.string.emergencyRestartTitle;
        public static final int empty_name_error = R.string.empty_name_error;
        public static final int encryptionErrorMessage = R.string.encryptionErrorMessage;
        public static final int enter_name_message = R.string.enter_name_message;
        public static final int F3 = R.string.F3;
        public static final int file = R.string.file;
        public static final int fileSystem = R.string.fileSystem;
        public static final int fingerprint_cancel = R.string.fingerprint_cancel;
        public static final int fingerprint_hint = R.string.fingerprint_hint;
        public static final int fingerprint_not_recognized = R.string.fingerprint_not_recognized;
        public static final int fingerprint_success = R.string.fingerprint_success;
        public static final int fingerprint_title = R.string.fingerprint_title;
        public static final int fingerprintConfiguredMessage = R.string.fingerprintConfiguredMessage;
        public static final int fingerprintDialogTitle = R.string.fingerprintDialogTitle;
        public static final int fingerprintNotConfiguredMessage = R.string.fingerprintNotConfiguredMessage;
        public static final int freeSpace = R.string.freeSpace;
        public static final int G1 = R.string.G1;
        public static final int I0 = R.string.I0;
        public static final int i4 = R.string.i4;
        public static final int includeRecommended = R.string.includeRecommended;
        public static final int input_cancel = R.string.input_cancel;
        public static final int input_ok = R.string.input_ok;
        public static final int installBaseServiceFailed = R.string.installBaseServiceFailed;
        public static final int installError80000001 = R.string.installError80000001;
        public static final int installError80000002 = R.string.installError80000002;
        public static final int installError80000003 = R.string.installError80000003;
        public static final int installError80000004 = R.string.installError80000004;
        public static final int installError80000005 = R.string.installError80000005;
        public static final int installError80000006 = R.string.installError80000006;
        public static final int installError80000007 = R.string.installError80000007;
        public static final int installError80000008 = R.string.installError80000008;
        public static final int installError80000009 = R.string.installError80000009;
        public static final int installError8FFFFFFF = R.string.installError8FFFFFFF;
        public static final int installErrorWithCode = R.string.installErrorWithCode;
        public static final int installSchedule = R.string.installSchedule;
        public static final int invalidCharacters = R.string.invalidCharacters;
        public static final int invalidEmail = R.string.invalidEmail;
        public static final int invalidResponseMessage = R.string.invalidResponseMessage;
        public static final int j4 = R.string.j4;
        public static final int join_button = R.string.join_button;
        public static final int join_supervised_button = R.string.join_supervised_button;
        public static final int k3 = R.string.k3;
        public static final int lastBoot = R.string.lastBoot;
        public static final int list_folder_error = R.string.list_folder_error;
        public static final int loading_message = R.string.loading_message;
        public static final int loadVaultsError = R.string.loadVaultsError;
        public static final int loggedUser = R.string.loggedUser;
        public static final int logicalCores = R.string.logicalCores;
        public static final int logicalProcessors = R.string.logicalProcessors;
        public static final int manufacturer = R.string.manufacturer;
        public static final int masterPasswordTitle = R.string.masterPasswordTitle;
        public static final int model = R.string.model;
        public static final int motherboard = R.string.motherboard;
        public static final int memory = R.string.memory;
        public static final int move_confirm_multiple = R.string.move_confirm_multiple;
        public static final int move_confirm_single = R.string.move_confirm_single;
        public static final int move_file_error = R.string.move_file_error;
        public static final int move_folder_error = R.string.move_folder_error;
        public static final int move_ready = R.string.move_ready;
        public static final int move_same_folder = R.string.move_same_folder;
        public static final int move_title = R.string.move_title;
        public static final int N1 = R.string.N1;
        public static final int name = R.string.name;
        public static final int networkAdapters = R.string.networkAdapters;
        public static final int networkTitle = R.string.networkTitle;
        public static final int new_folder_title = R.string.new_folder_title;
        public static final int no = R.string.no;
        public static final int nonAdminElevated = R.string.nonAdminElevated;
        public static final int normalShellLabel = R.string.normalShellLabel;
        public static final int noSecretsFound = R.string.noSecretsFound;
        public static final int o3 = R.string.o3;
        public static final int ok = R.string.ok;
        public static final int onAccessScan = R.string.onAccessScan;
        public static final int operatingSystem = R.string.operatingSystem;
        public static final int os32Bit = R.string.os32Bit;
        public static final int os64Bit = R.string.os64Bit;
        public static final int P5 = R.string.P5;
        public static final int path = R.string.path;
        public static final int physicalCores = R.string.physicalCores;
        public static final int physicalMemoryFree = R.string.physicalMemoryFree;
        public static final int physicalMemoryTotal = R.string.physicalMemoryTotal;
        public static final int physicalMemoryUsed = R.string.physicalMemoryUsed;
        public static final int physicalProcessors = R.string.physicalProcessors;
        public static final int popup_clipboard_overflow = R.string.popup_clipboard_overflow;
        public static final int powershellBanner = R.string.powershellBanner;
        public static final int powershellLabel = R.string.powershellLabel;
        public static final int processor = R.string.processor;
        public static final int procListTitle = R.string.procListTitle;
        public static final int product = R.string.product;
        public static final int progressMessage = R.string.progressMessage;
        public static final int progressTitle = R.string.progressTitle;
        public static final int r0 = R.string.r0;
        public static final int r4 = R.string.r4;
        public static final int releaseDate = R.string.releaseDate;
        public static final int rename_error = R.string.rename_error;
        public static final int rename_title = R.string.rename_title;
        public static final int resolution = R.string.resolution;
        public static final int restartMessage = R.string.restartMessage;
        public static final int restartTitle = R.string.restartTitle;
        public static final int restartWarning = R.string.restartWarning;
        public static final int s5 = R.string.s5;
        public static final int safeModeRestartMessage = R.string.safeModeRestartMessage;
        public static final int safeModeRestartTitle = R.string.safeModeRestartTitle;
        public static final int secret_dialog_close = R.string.secret_dialog_close;
        public static final int secret_dialog_title = R.string.secret_dialog_title;
        public static final int secretSavedMessage = R.string.secretSavedMessage;
        public static final int secureNoteTitle = R.string.secureNoteTitle;
        public static final int selectFile = R.string.selectFile;
        public static final int service_start_failed = R.string.service_start_failed;
        public static final int service_start_succeeded = R.string.service_start_succeeded;
        public static final int servListTitle = R.string.servListTitle;
        public static final int session_disconnected_confirm = R.string.session_disconnected_confirm;
        public static final int session_disconnected_message = R.string.session_disconnected_message;
        public static final int session_disconnected_title = R.string.session_disconnected_title;
        public static final int shellBannerSeparator = R.string.shellBannerSeparator;
        public static final int shutdownMessage = R.string.shutdownMessage;
        public static final int shutdownTitle = R.string.shutdownTitle;
        public static final int shutdownWarning = R.string.shutdownWarning;
        public static final int status = R.string.status;
        public static final int statusAuthenticated = R.string.statusAuthenticated;
        public static final int statusAuthRequired = R.string.statusAuthRequired;
        public static final int statusConnecting = R.string.statusConnecting;
        public static final int statusCredentialsRequired = R.string.statusCredentialsRequired;
        public static final int statusMacCredentialsRequired = R.string.statusMacCredentialsRequired;
        public static final int statusMasterPasswordRequired = R.string.statusMasterPasswordRequired;
        public static final int statusWaitingForConfirmation = R.string.statusWaitingForConfirmation;
        public static final int systemTitle = R.string.systemTitle;
        public static final int t3 = R.string.t3;
        public static final int T5 = R.string.T5;
        public static final int t5 = R.string.t5;
        public static final int totalSpace = R.string.totalSpace;
        public static final int transfer_reason_label = R.string.transfer_reason_label;
        public static final int type = R.string.type;
        public static final int U1 = R.string.U1;
        public static final int u3 = R.string.u3;
        public static final int U5 = R.string.U5;
        public static final int uac = R.string.uac;
        public static final int unblankScreen = R.string.unblankScreen;
        public static final int unblockInput = R.string.unblockInput;
        public static final int usedSpace = R.string.usedSpace;
        public static final int userPrivTitle = R.string.userPrivTitle;
        public static final int v3 = R.string.v3;
        public static final int V5 = R.string.V5;
        public static final int vaultsNotLoaded = R.string.vaultsNotLoaded;
        public static final int vaultsRootLabel = R.string.vaultsRootLabel;
        public static final int version = R.string.version;
        public static final int videoCard = R.string.videoCard;
        public static final int videoMemory = R.string.videoMemory;
        public static final int virtualMemoryFree = R.string.virtualMemoryFree;
        public static final int virtualMemoryTotal = R.string.virtualMemoryTotal;
        public static final int virtualMemoryUsed = R.string.virtualMemoryUsed;
        public static final int vsession_hint = R.string.vsession_hint;
        public static final int w3 = R.string.w3;
        public static final int windowsCredentialsTitle = R.string.windowsCredentialsTitle;
        public static final int windowsUpdates = R.string.windowsUpdates;
        public static final int X4 = R.string.X4;
        public static final int yes = R.string.yes;
}
