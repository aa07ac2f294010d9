package com.braviria.techiapplib;

/**
 * Every field is a compile-time constant, so javac copies the value into each class that reads it.
 * A caller compiled while primary001 was 2131361973 keeps using 2131361973 after this file
 * changes, until that caller is recompiled.
 */
public final class ResourceIdsPrimary {

    /**
     * Field order does not follow value order. For example, primary006 is 2131362852 but
     * primary007 is 2131361974. Code must not assume a higher suffix means a higher value.
     */
    public static final int primary001 = 2131361973;

    public static final int primary002 = 2131362225;

    public static final int primary003 = 2131362326;

    public static final int primary004 = 2131362530;

    public static final int primary005 = 2131362782;

    public static final int primary006 = 2131362852;

    /**
     * Values rise in steps of six fields: primary001, primary007, primary013 and primary019 are
     * 2131361973, 2131361974, 2131361975 and 2131361976. Inserting a field here shifts that stride
     * for every later name.
     */
    public static final int primary007 = 2131361974;

    public static final int primary008 = 2131362230;

    public static final int primary009 = 2131362330;

    public static final int primary010 = 2131362539;

    public static final int primary011 = 2131362783;

    public static final int primary012 = 2131362853;

    public static final int primary013 = 2131361975;

    public static final int primary014 = 2131362235;

    public static final int primary015 = 2131362333;

    public static final int primary016 = 2131362541;

    public static final int primary017 = 2131362784;

    public static final int primary018 = 2131362854;

    public static final int primary019 = 2131361976;

    public static final int primary020 = 2131362240;

    public static final int primary021 = 2131362335;

    public static final int primary022 = 2131362555;

    public static final int primary023 = 2131362785;

    public static final int primary024 = 2131362855;

    public static final int primary025 = 2131361977;

    public static final int primary026 = 2131362241;

    public static final int primary027 = 2131362336;

    public static final int primary028 = 2131362556;

    public static final int primary029 = 2131362786;

    public static final int primary030 = 2131362856;

    public static final int primary031 = 2131361978;

    public static final int primary032 = 2131362242;

    public static final int primary033 = 2131362338;

    public static final int primary034 = 2131362557;

    public static final int primary035 = 2131362787;

    public static final int primary036 = 2131362857;

    public static final int primary037 = 2131361979;

    public static final int primary038 = 2131362243;

    public static final int primary039 = 2131362339;

    public static final int primary040 = 2131362558;

    public static final int primary041 = 2131362788;

    public static final int primary042 = 2131362858;

    public static final int primary043 = 2131361980;

    public static final int primary044 = 2131362244;

    public static final int primary045 = 2131362342;

    public static final int primary046 = 2131362559;

    public static final int primary047 = 2131362789;

    public static final int primary048 = 2131362859;

    public static final int primary049 = 2131361982;

    public static final int primary050 = 2131362245;

    public static final int primary051 = 2131362350;

    public static final int primary052 = 2131362560;

    public static final int primary053 = 2131362790;

    public static final int primary054 = 2131362860;

    public static final int primary055 = 2131361983;

    public static final int primary056 = 2131362248;

    public static final int primary057 = 2131362357;

    public static final int primary058 = 2131362562;

    public static final int primary059 = 2131362791;

    public static final int primary060 = 2131362861;

    public static final int primary061 = 2131361986;

    public static final int primary062 = 2131362252;

    public static final int primary063 = 2131362358;

    public static final int primary064 = 2131362563;

    public static final int primary065 = 2131362793;

    public static final int primary066 = 2131362864;

    public static final int primary067 = 2131361987;

    public static final int primary068 = 2131362269;

    public static final int primary069 = 2131362360;

    public static final int primary070 = 2131362565;

    public static final int primary071 = 2131362794;

    public static final int primary072 = 2131362868;

    public static final int primary073 = 2131361992;

    public static final int primary074 = 2131362270;

    public static final int primary075 = 2131362370;

    public static final int primary076 = 2131362566;

    public static final int primary077 = 2131362795;

    public static final int primary078 = 2131362872;

    public static final int primary079 = 2131361993;

    public static final int primary080 = 2131362271;

    public static final int primary081 = 2131362438;

    public static final int primary082 = 2131362567;

    public static final int primary083 = 2131362797;

    public static final int primary084 = 2131362873;

    public static final int primary085 = 2131361994;

    public static final int primary086 = 2131362272;

    public static final int primary087 = 2131362439;

    public static final int primary088 = 2131362568;

    public static final int primary089 = 2131362798;

    public static final int primary090 = 2131362874;

    public static final int primary091 = 2131361995;

    public static final int primary092 = 2131362273;

    public static final int primary093 = 2131362440;

    public static final int primary094 = 2131362570;

    public static final int primary095 = 2131362799;

    public static final int primary096 = 2131362875;

    public static final int primary097 = 2131361997;

    public static final int primary098 = 2131362274;

    public static final int primary099 = 2131362441;

    public static final int primary100 = 2131362571;

    public static final int primary101 = 2131362800;

    public static final int primary102 = 2131362876;

    public static final int primary103 = 2131361999;

    public static final int primary104 = 2131362277;

    public static final int primary105 = 2131362442;

    public static final int primary106 = 2131362572;

    public static final int primary107 = 2131362802;

    public static final int primary108 = 2131362877;

    public static final int primary109 = 2131362000;

    public static final int primary110 = 2131362278;

    public static final int primary111 = 2131362443;

    public static final int primary112 = 2131362573;

    public static final int primary113 = 2131362803;

    public static final int primary114 = 2131362878;

    public static final int primary115 = 2131362001;

    public static final int primary116 = 2131362279;

    public static final int primary117 = 2131362444;

    public static final int primary118 = 2131362574;

    public static final int primary119 = 2131362810;

    public static final int primary120 = 2131362879;

    public static final int primary121 = 2131362004;

    public static final int primary122 = 2131362280;

    public static final int primary123 = 2131362445;

    public static final int primary124 = 2131362575;

    public static final int primary125 = 2131362812;

    public static final int primary126 = 2131362880;

    public static final int primary127 = 2131362005;

    public static final int primary128 = 2131362281;

    public static final int primary129 = 2131362446;

    public static final int primary130 = 2131362576;

    public static final int primary131 = 2131362813;

    public static final int primary132 = 2131362885;

    public static final int primary133 = 2131362020;

    public static final int primary134 = 2131362282;

    public static final int primary135 = 2131362447;

    public static final int primary136 = 2131362586;

    public static final int primary137 = 2131362814;

    public static final int primary138 = 2131362886;

    public static final int primary139 = 2131362030;

    public static final int primary140 = 2131362283;

    public static final int primary141 = 2131362448;

    public static final int primary142 = 2131362620;

    public static final int primary143 = 2131362816;

    public static final int primary144 = 2131362887;

    public static final int primary145 = 2131362036;

    public static final int primary146 = 2131362284;

    public static final int primary147 = 2131362449;

    public static final int primary148 = 2131362636;

    public static final int primary149 = 2131362817;

    public static final int primary150 = 2131362891;

    public static final int primary151 = 2131362055;

    public static final int primary152 = 2131362287;

    public static final int primary153 = 2131362450;

    public static final int primary154 = 2131362638;

    public static final int primary155 = 2131362818;

    public static final int primary156 = 2131362898;

    /**
     * primary157 holds the smallest value in the class, 2131361879, even though it comes well
     * after primary001. Any range check built from the first and last fields would miss it.
     */
    public static final int primary157 = 2131361879;

    public static final int primary158 = 2131362057;

    public static final int primary159 = 2131362288;

    public static final int primary160 = 2131362451;

    public static final int primary161 = 2131362639;

    public static final int primary162 = 2131362819;

    public static final int primary163 = 2131362903;

    public static final int primary164 = 2131361887;

    public static final int primary165 = 2131362085;

    public static final int primary166 = 2131362289;

    public static final int primary167 = 2131362452;

    public static final int primary168 = 2131362640;

    public static final int primary169 = 2131362820;

    public static final int primary170 = 2131362909;

    public static final int primary171 = 2131361891;

    public static final int primary172 = 2131362089;

    public static final int primary173 = 2131362291;

    public static final int primary174 = 2131362453;

    public static final int primary175 = 2131362641;

    public static final int primary176 = 2131362821;

    public static final int primary177 = 2131362912;

    public static final int primary178 = 2131361892;

    public static final int primary179 = 2131362097;

    public static final int primary180 = 2131362292;

    public static final int primary181 = 2131362454;

    public static final int primary182 = 2131362663;

    public static final int primary183 = 2131362822;

    public static final int primary184 = 2131362922;

    public static final int primary185 = 2131361893;

    public static final int primary186 = 2131362111;

    public static final int primary187 = 2131362293;

    public static final int primary188 = 2131362455;

    public static final int primary189 = 2131362664;

    public static final int primary190 = 2131362823;

    public static final int primary191 = 2131362923;

    public static final int primary192 = 2131361896;

    public static final int primary193 = 2131362112;

    public static final int primary194 = 2131362294;

    public static final int primary195 = 2131362456;

    public static final int primary196 = 2131362665;

    public static final int primary197 = 2131362824;

    public static final int primary198 = 2131362924;

    public static final int primary199 = 2131361897;

    public static final int primary200 = 2131362113;

    public static final int primary201 = 2131362295;

    public static final int primary202 = 2131362457;

    public static final int primary203 = 2131362666;

    public static final int primary204 = 2131362825;

    public static final int primary205 = 2131362926;

    public static final int primary206 = 2131361921;

    public static final int primary207 = 2131362114;

    public static final int primary208 = 2131362296;

    public static final int primary209 = 2131362459;

    public static final int primary210 = 2131362667;

    public static final int primary211 = 2131362826;

    public static final int primary212 = 2131362927;

    public static final int primary213 = 2131361944;

    public static final int primary214 = 2131362115;

    public static final int primary215 = 2131362299;

    public static final int primary216 = 2131362462;

    public static final int primary217 = 2131362668;

    public static final int primary218 = 2131362827;

    public static final int primary219 = 2131362929;

    public static final int primary220 = 2131361954;

    public static final int primary221 = 2131362116;

    public static final int primary222 = 2131362304;

    public static final int primary223 = 2131362463;

    public static final int primary224 = 2131362669;

    public static final int primary225 = 2131362828;

    public static final int primary226 = 2131362938;

    public static final int primary227 = 2131361955;

    public static final int primary228 = 2131362131;

    public static final int primary229 = 2131362306;

    public static final int primary230 = 2131362467;

    public static final int primary231 = 2131362670;

    public static final int primary232 = 2131362829;

    public static final int primary233 = 2131362939;

    public static final int primary234 = 2131361956;

    public static final int primary235 = 2131362133;

    public static final int primary236 = 2131362307;

    public static final int primary237 = 2131362468;

    public static final int primary238 = 2131362671;

    public static final int primary239 = 2131362832;

    /**
     * primary240 holds the largest value, 2131362942. All values in this class therefore lie
     * between 2131361879 and 2131362942, a spread of 1063.
     */
    public static final int primary240 = 2131362942;

    public static final int primary241 = 2131361958;

    public static final int primary242 = 2131362155;

    public static final int primary243 = 2131362308;

    public static final int primary244 = 2131362469;

    public static final int primary245 = 2131362672;

    public static final int primary246 = 2131362833;

    public static final int primary247 = 2131361959;

    public static final int primary248 = 2131362163;

    public static final int primary249 = 2131362310;

    public static final int primary250 = 2131362470;

    public static final int primary251 = 2131362674;

    public static final int primary252 = 2131362835;

    public static final int primary253 = 2131361960;

    public static final int primary254 = 2131362175;

    public static final int primary255 = 2131362311;

    public static final int primary256 = 2131362471;

    public static final int primary257 = 2131362675;

    public static final int primary258 = 2131362836;

    public static final int primary259 = 2131361961;

    public static final int primary260 = 2131362182;

    public static final int primary261 = 2131362313;

    public static final int primary262 = 2131362472;

    public static final int primary263 = 2131362676;

    public static final int primary264 = 2131362837;

    public static final int primary265 = 2131361962;

    public static final int primary266 = 2131362183;

    public static final int primary267 = 2131362314;

    public static final int primary268 = 2131362473;

    public static final int primary269 = 2131362678;

    public static final int primary270 = 2131362838;

    public static final int primary271 = 2131361963;

    public static final int primary272 = 2131362184;

    public static final int primary273 = 2131362315;

    public static final int primary274 = 2131362475;

    public static final int primary275 = 2131362680;

    public static final int primary276 = 2131362839;

    public static final int primary277 = 2131361964;

    public static final int primary278 = 2131362185;

    public static final int primary279 = 2131362316;

    public static final int primary280 = 2131362476;

    public static final int primary281 = 2131362681;

    public static final int primary282 = 2131362841;

    public static final int primary283 = 2131361965;

    public static final int primary284 = 2131362186;

    public static final int primary285 = 2131362318;

    public static final int primary286 = 2131362477;

    public static final int primary287 = 2131362732;

    public static final int primary288 = 2131362842;

    public static final int primary289 = 2131361966;

    public static final int primary290 = 2131362194;

    public static final int primary291 = 2131362319;

    public static final int primary292 = 2131362478;

    public static final int primary293 = 2131362751;

    public static final int primary294 = 2131362844;

    public static final int primary295 = 2131361967;

    public static final int primary296 = 2131362197;

    public static final int primary297 = 2131362320;

    public static final int primary298 = 2131362479;

    public static final int primary299 = 2131362760;

    public static final int primary300 = 2131362845;

    public static final int primary301 = 2131361968;

    public static final int primary302 = 2131362212;

    public static final int primary303 = 2131362321;

    public static final int primary304 = 2131362480;

    public static final int primary305 = 2131362762;

    public static final int primary306 = 2131362847;

    public static final int primary307 = 2131361969;

    public static final int primary308 = 2131362213;

    public static final int primary309 = 2131362322;

    public static final int primary310 = 2131362481;

    public static final int primary311 = 2131362778;

    public static final int primary312 = 2131362848;

    public static final int primary313 = 2131361970;

    public static final int primary314 = 2131362214;

    public static final int primary315 = 2131362323;

    public static final int primary316 = 2131362489;

    public static final int primary317 = 2131362779;

    public static final int primary318 = 2131362850;

    public static final int primary319 = 2131361972;

    public static final int primary320 = 2131362219;

    public static final int primary321 = 2131362325;

    public static final int primary322 = 2131362509;

    public static final int primary323 = 2131362780;

    public static final int primary324 = 2131362851;
}
