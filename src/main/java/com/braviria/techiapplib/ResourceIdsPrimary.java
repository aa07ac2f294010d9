/*
 * Holds int constants and nothing else: 324 literal numbers under numbered names, then fields that
 * each copy one R.id field under a readable name. Nothing here computes a value or keeps changing
 * state, so callers only read fields and no call order matters. The literals are compile-time
 * constants, so javac copies each number into every class that reads it. The copied fields always
 * equal the R.id field they name on the right, and several names copy the same R.id field. Reading
 * one of the copied fields for the first time runs this class's static initializers in declaration
 * order, unless the R.id fields are themselves compile-time constants.
 */
package com.braviria.techiapplib;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one and it can still be instantiated, though every member is static and an
 * instance holds nothing.
 */
public final class ResourceIdsPrimary {

    /**
     * Each literal field is a constant variable, so it can serve as a switch case label and is
     * inlined wherever it is read. A changed number here reaches a reader only after that reader
     * is recompiled: a class built while primary001 was 2131361973 keeps using 2131361973 until it
     * is rebuilt.
     */
    public static final int primary001 = 2131361973;

    public static final int primary002 = 2131362225;

    public static final int primary003 = 2131362326;

    public static final int primary004 = 2131362530;

    public static final int primary005 = 2131362782;

    public static final int primary006 = 2131362852;

    /**
     * The numeric suffix does not follow the value. primary006 is 2131362852 but primary007 is
     * 2131361974, which is 878 lower, so sorting these names does not sort their values.
     */
    public static final int primary007 = 2131361974;

    public static final int primary008 = 2131362230;

    public static final int primary009 = 2131362330;

    public static final int primary010 = 2131362539;

    public static final int primary011 = 2131362783;

    public static final int primary012 = 2131362853;

    /**
     * In this stretch every sixth field from primary001 rises by one: primary001, primary007 and
     * primary013 hold 2131361973, 2131361974 and 2131361975.
     */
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

    /**
     * The step of one does not hold throughout: primary043 is 2131361980 and primary049 is
     * 2131361982, two higher. No formula on the suffix yields a value, so each value has to be
     * read from its own line.
     */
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

    /**
     * Another break in that step: primary091 is 2131361995 and primary097 is 2131361997.
     */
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
     * primary157 is 2131361879, which is 1019 below primary156 (2131362898) and 94 below
     * primary001, so a low value can sit deep in the list, not at its start.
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

    /**
     * This is the last literal field. Every field after it copies an R.id field instead of holding
     * a fixed number, so its value follows R.id and not a number typed here.
     */
    public static final int primary324 = 2131362851;

    // Ids read by name: each is the id that aapt generates for it.
    public static final int actionButton = R.id.actionButton;
    /**
     * A camelCase name and a snake_case name, such as actionHomeInbox and action_home_inbox, copy
     * two different R.id fields. They hold equal values only if those two R.id fields do, and
     * nothing here ties the spellings together. A layout that uses one spelling is not matched by
     * a lookup that uses the other unless the values happen to be equal.
     */
    public static final int actionHomeInbox = R.id.actionHomeInbox;
    public static final int action_button = R.id.action_button;
    public static final int action_home_inbox = R.id.action_home_inbox;
    public static final int answered_count = R.id.answered_count;
    public static final int appBar = R.id.appBar;
    public static final int apply_button = R.id.apply_button;
    public static final int apply_coupon_button = R.id.apply_coupon_button;
    public static final int attemptedText = R.id.attemptedText;
    public static final int back = R.id.back;
    public static final int backButton = R.id.backButton;
    public static final int backIcon = R.id.backIcon;
    public static final int back_button = R.id.back_button;
    public static final int bottomNavHome = R.id.bottomNavHome;
    public static final int bottom_courses = R.id.bottom_courses;
    public static final int bottom_home = R.id.bottom_home;
    public static final int bottom_nav_home = R.id.bottom_nav_home;
    public static final int bottom_secondary = R.id.bottom_secondary;
    public static final int bottom_tab_first = R.id.bottom_tab_first;
    public static final int bottom_tab_fourth = R.id.bottom_tab_fourth;
    public static final int bottom_tab_second = R.id.bottom_tab_second;
    public static final int bottom_tab_third = R.id.bottom_tab_third;
    public static final int bottom_tertiary = R.id.bottom_tertiary;
    public static final int bottom_tests = R.id.bottom_tests;
    /**
     * Four names here hold this same value: btnCourseBackup, btnFetchCategories, btnFetchCourses
     * and btnLoadCategories all copy R.id.btnCourseBackup.
     */
    public static final int btnCourseBackup = R.id.btnCourseBackup;
    /**
     * btnFetchCategories copies R.id.btnCourseBackup, not a field of its own name. It always
     * equals btnCourseBackup, so a lookup by either value gets the same result.
     */
    public static final int btnFetchCategories = R.id.btnCourseBackup;
    /**
     * btnFetchCourses also copies R.id.btnCourseBackup and always equals btnCourseBackup and
     * btnFetchCategories.
     */
    public static final int btnFetchCourses = R.id.btnCourseBackup;
    /**
     * btnFetchHomeBanners copies R.id.btnHomeBannerBackup and always equals btnHomeBannerBackup.
     */
    public static final int btnFetchHomeBanners = R.id.btnHomeBannerBackup;
    /**
     * btnFetchHomeVideos copies R.id.btnHomeVideoBackup and always equals btnHomeVideoBackup.
     */
    public static final int btnFetchHomeVideos = R.id.btnHomeVideoBackup;
    /**
     * btnFetchUsers copies R.id.btnUserBackup and always equals btnUserBackup.
     */
    public static final int btnFetchUsers = R.id.btnUserBackup;
    public static final int btnHomeBannerBackup = R.id.btnHomeBannerBackup;
    public static final int btnHomeVideoBackup = R.id.btnHomeVideoBackup;
    /**
     * btnImportPurchases copies R.id.btnPurchaseHistoryBAckup and always equals
     * btnPurchaseHistoryBAckup. The right-hand name has to match R.id's spelling exactly,
     * including its capital A, or the reference does not compile.
     */
    public static final int btnImportPurchases = R.id.btnPurchaseHistoryBAckup;
    /**
     * btnLoadCategories is the fourth name for R.id.btnCourseBackup. A change to that one R.id
     * field moves all four names together.
     */
    public static final int btnLoadCategories = R.id.btnCourseBackup;
    /**
     * The field name repeats the R.id spelling with its capital A. Renaming only the right-hand
     * side would not compile unless R.id also has that new name.
     */
    public static final int btnPurchaseHistoryBAckup = R.id.btnPurchaseHistoryBAckup;
    public static final int btnSave = R.id.btnSave;
    public static final int btnSavePdf = R.id.btnSavePdf;
    public static final int btnSelectImage = R.id.btnSelectImage;
    public static final int btnSelectPdf = R.id.btnSelectPdf;
    public static final int btnSend = R.id.btnSend;
    public static final int btnUserBackup = R.id.btnUserBackup;
    public static final int buttonSave = R.id.buttonSave;
    public static final int buyButton = R.id.buyButton;
    public static final int buy_label = R.id.buy_label;
    /**
     * The three batch card fields are listed alphabetically (One, Three, Two), not in numeric
     * order. Each copies its own R.id field, so the order here says nothing about their values.
     */
    public static final int cardBatchOne = R.id.cardBatchOne;
    public static final int cardBatchThree = R.id.cardBatchThree;
    public static final int cardBatchTwo = R.id.cardBatchTwo;
    public static final int card_pay_option = R.id.card_pay_option;
    /**
     * catList and cat_list copy two separate R.id fields, as do categoryList and the nearby
     * category names. They are not aliases of one another.
     */
    public static final int catList = R.id.catList;
    public static final int cat_list = R.id.cat_list;
    public static final int categoryButton = R.id.categoryButton;
    public static final int categoryDescription = R.id.categoryDescription;
    public static final int categoryList = R.id.categoryList;
    public static final int categoryTitle = R.id.categoryTitle;
    public static final int chatMessageText = R.id.chatMessageText;
    public static final int chatMessageTime = R.id.chatMessageTime;
    public static final int chatSenderName = R.id.chatSenderName;
    public static final int chatSenderTitle = R.id.chatSenderTitle;
    public static final int clear_button = R.id.clear_button;
    public static final int close_button = R.id.close_button;
    public static final int close_icon = R.id.close_icon;
    public static final int collapsingToolbar = R.id.collapsingToolbar;
    public static final int commentText = R.id.commentText;
    public static final int contentWebView = R.id.contentWebView;
    public static final int coordinatorLayout = R.id.coordinatorLayout;
    public static final int correctText = R.id.correctText;
    public static final int coupon_code_input = R.id.coupon_code_input;
    public static final int coupon_input = R.id.coupon_input;
    public static final int coupon_option = R.id.coupon_option;
    public static final int courses_tab = R.id.courses_tab;
    public static final int date = R.id.date;
    public static final int description = R.id.description;
    public static final int descriptionText = R.id.descriptionText;
    public static final int downloadProgress = R.id.downloadProgress;
    public static final int download_icon = R.id.download_icon;
    /**
     * drawerLayout and drawer_layout copy different R.id fields. Code that looks up the drawer has
     * to use whichever value the inflated layout actually carries.
     */
    public static final int drawerLayout = R.id.drawerLayout;
    public static final int drawer_layout = R.id.drawer_layout;
    public static final int explanation_layout = R.id.explanation_layout;
    public static final int explanation_text = R.id.explanation_text;
    public static final int favoriteButton = R.id.favoriteButton;
    public static final int featuredImage = R.id.featuredImage;
    public static final int feedTab = R.id.feedTab;
    public static final int feed_tab = R.id.feed_tab;
    public static final int feedbackBack = R.id.feedbackBack;
    /**
     * The three feedback card fields again appear alphabetically (One, Three, Two). Each copies a
     * distinct R.id field.
     */
    public static final int feedbackCardOne = R.id.feedbackCardOne;
    public static final int feedbackCardThree = R.id.feedbackCardThree;
    public static final int feedbackCardTwo = R.id.feedbackCardTwo;
    public static final int feedbackDescription = R.id.feedbackDescription;
    public static final int feedbackSubmit = R.id.feedbackSubmit;
    public static final int finish_text = R.id.finish_text;
    public static final int first_tab = R.id.first_tab;
    public static final int fragment_container = R.id.fragment_container;
    public static final int freeBadge = R.id.freeBadge;
    public static final int hide_panel_icon = R.id.hide_panel_icon;
    public static final int history_details = R.id.history_details;
    public static final int history_icon = R.id.history_icon;
    public static final int history_title = R.id.history_title;
    /**
     * homeDestination, homeTab and home_tab each copy a separate R.id field. None of them is
     * defined in terms of another.
     */
    public static final int homeDestination = R.id.homeDestination;
    public static final int homeTab = R.id.homeTab;
    public static final int home_slider = R.id.home_slider;
    public static final int home_tab = R.id.home_tab;
    public static final int image = R.id.image;
    public static final int imageNews = R.id.imageNews;
    public static final int imageSlider = R.id.imageSlider;
    public static final int imageView = R.id.imageView;
    public static final int img_profile = R.id.img_profile;
    public static final int inboxActionLayout = R.id.inboxActionLayout;
    public static final int inbox_badge_layout = R.id.inbox_badge_layout;
    public static final int inbox_count = R.id.inbox_count;
    public static final int inbox_layout = R.id.inbox_layout;
    public static final int incorrectText = R.id.incorrectText;
    public static final int inputChatTitle = R.id.inputChatTitle;
    public static final int inputComment = R.id.inputComment;
    public static final int inputMRP = R.id.inputMRP;
    public static final int inputOrderBy = R.id.inputOrderBy;
    public static final int inputPdfSubTitle = R.id.inputPdfSubTitle;
    public static final int inputPdfTitle = R.id.inputPdfTitle;
    public static final int inputPriceDiscount = R.id.inputPriceDiscount;
    public static final int inputPushDesc = R.id.inputPushDesc;
    public static final int inputPushTitle = R.id.inputPushTitle;
    public static final int inputTitle = R.id.inputTitle;
    public static final int instructions_layout = R.id.instructions_layout;
    public static final int instructions_web_view = R.id.instructions_web_view;
    public static final int itemAction = R.id.itemAction;
    public static final int itemDescription = R.id.itemDescription;
    public static final int itemImage = R.id.itemImage;
    public static final int itemTitle = R.id.itemTitle;
    public static final int item_icon = R.id.item_icon;
    public static final int item_image = R.id.item_image;
    public static final int item_text = R.id.item_text;
    public static final int ivAdd = R.id.ivAdd;
    public static final int ivBack = R.id.ivBack;
    public static final int ivDelete = R.id.ivDelete;
    public static final int ivProfile = R.id.ivProfile;
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_profile = R.id.iv_profile;
    public static final int language_switch = R.id.language_switch;
    public static final int layoutAddComments = R.id.layoutAddComments;
    public static final int layout_inbox = R.id.layout_inbox;
    public static final int lessons_tab = R.id.lessons_tab;
    public static final int live_classes_tab = R.id.live_classes_tab;
    public static final int mark_button = R.id.mark_button;
    public static final int marked_answered_count = R.id.marked_answered_count;
    public static final int marked_unanswered_count = R.id.marked_unanswered_count;
    public static final int marks_text = R.id.marks_text;
    public static final int my_course_tab = R.id.my_course_tab;
    public static final int name = R.id.name;
    public static final int navAbout = R.id.navAbout;
    public static final int navCurrentAffairs = R.id.navCurrentAffairs;
    public static final int navFeed = R.id.navFeed;
    /**
     * navHome and nav_home, like the other camelCase and snake_case nav pairs, copy distinct R.id
     * fields. They are equal only if R.id gives both the same number.
     */
    public static final int navHome = R.id.navHome;
    public static final int navHostContainer = R.id.navHostContainer;
    public static final int navMoreApps = R.id.navMoreApps;
    public static final int navMyCourse = R.id.navMyCourse;
    public static final int navNotes = R.id.navNotes;
    public static final int navPrivacyPolicy = R.id.navPrivacyPolicy;
    public static final int navQuiz = R.id.navQuiz;
    public static final int navRateUs = R.id.navRateUs;
    public static final int navSendPush = R.id.navSendPush;
    public static final int navShare = R.id.navShare;
    public static final int navTests = R.id.navTests;
    public static final int navTimeTable = R.id.navTimeTable;
    public static final int navView = R.id.navView;
    public static final int navWebsite = R.id.navWebsite;
    public static final int nav_about = R.id.nav_about;
    public static final int nav_admin_banners = R.id.nav_admin_banners;
    public static final int nav_admin_disabled = R.id.nav_admin_disabled;
    public static final int nav_admin_extra = R.id.nav_admin_extra;
    public static final int nav_admin_hidden = R.id.nav_admin_hidden;
    public static final int nav_admin_notes = R.id.nav_admin_notes;
    public static final int nav_admin_panel = R.id.nav_admin_panel;
    public static final int nav_admin_pdf_sets = R.id.nav_admin_pdf_sets;
    public static final int nav_admin_push = R.id.nav_admin_push;
    public static final int nav_admin_videos = R.id.nav_admin_videos;
    public static final int nav_admin_web_panel = R.id.nav_admin_web_panel;
    public static final int nav_contact = R.id.nav_contact;
    public static final int nav_contact_us = R.id.nav_contact_us;
    public static final int nav_courses = R.id.nav_courses;
    public static final int nav_current_affairs = R.id.nav_current_affairs;
    public static final int nav_demo_videos = R.id.nav_demo_videos;
    public static final int nav_disabled = R.id.nav_disabled;
    public static final int nav_disabled_item = R.id.nav_disabled_item;
    public static final int nav_download_manager = R.id.nav_download_manager;
    public static final int nav_downloads = R.id.nav_downloads;
    public static final int nav_exams = R.id.nav_exams;
    public static final int nav_facebook = R.id.nav_facebook;
    public static final int nav_feed = R.id.nav_feed;
    public static final int nav_feedback = R.id.nav_feedback;
    /**
     * The ordinal nav groups (first to fourth actions, first to fifth options, first to third
     * gated items) each copy a field of the same name. Their values carry no order from the words
     * first to fifth.
     */
    public static final int nav_first_action = R.id.nav_first_action;
    public static final int nav_first_tab = R.id.nav_first_tab;
    public static final int nav_fourth_action = R.id.nav_fourth_action;
    public static final int nav_gated_item_first = R.id.nav_gated_item_first;
    public static final int nav_gated_item_second = R.id.nav_gated_item_second;
    public static final int nav_gated_item_third = R.id.nav_gated_item_third;
    public static final int nav_header_email = R.id.nav_header_email;
    public static final int nav_header_image = R.id.nav_header_image;
    public static final int nav_header_name = R.id.nav_header_name;
    public static final int nav_helpline_chat = R.id.nav_helpline_chat;
    public static final int nav_hidden = R.id.nav_hidden;
    public static final int nav_hidden_item = R.id.nav_hidden_item;
    public static final int nav_home = R.id.nav_home;
    public static final int nav_home_banner = R.id.nav_home_banner;
    public static final int nav_home_banners = R.id.nav_home_banners;
    public static final int nav_home_video = R.id.nav_home_video;
    public static final int nav_home_videos = R.id.nav_home_videos;
    public static final int nav_host_container = R.id.nav_host_container;
    public static final int nav_instagram = R.id.nav_instagram;
    public static final int nav_lessons = R.id.nav_lessons;
    public static final int nav_live_classes = R.id.nav_live_classes;
    public static final int nav_logout = R.id.nav_logout;
    public static final int nav_more_apps = R.id.nav_more_apps;
    public static final int nav_my_course = R.id.nav_my_course;
    public static final int nav_my_courses = R.id.nav_my_courses;
    public static final int nav_my_downloads = R.id.nav_my_downloads;
    public static final int nav_navigator = R.id.nav_navigator;
    public static final int nav_notes = R.id.nav_notes;
    public static final int nav_notes_set = R.id.nav_notes_set;
    public static final int nav_notes_sets = R.id.nav_notes_sets;
    public static final int nav_option_fifth = R.id.nav_option_fifth;
    public static final int nav_option_first = R.id.nav_option_first;
    public static final int nav_option_fourth = R.id.nav_option_fourth;
    public static final int nav_option_second = R.id.nav_option_second;
    public static final int nav_option_third = R.id.nav_option_third;
    public static final int nav_pdf = R.id.nav_pdf;
    public static final int nav_pdf_set = R.id.nav_pdf_set;
    public static final int nav_pdf_sets = R.id.nav_pdf_sets;
    public static final int nav_primary_tab = R.id.nav_primary_tab;
    public static final int nav_privacy = R.id.nav_privacy;
    public static final int nav_privacy_policy = R.id.nav_privacy_policy;
    public static final int nav_profile = R.id.nav_profile;
    public static final int nav_purchases = R.id.nav_purchases;
    public static final int nav_push = R.id.nav_push;
    public static final int nav_quiz = R.id.nav_quiz;
    public static final int nav_rate = R.id.nav_rate;
    public static final int nav_rate_app = R.id.nav_rate_app;
    public static final int nav_rate_us = R.id.nav_rate_us;
    public static final int nav_second_action = R.id.nav_second_action;
    public static final int nav_second_tab = R.id.nav_second_tab;
    public static final int nav_secondary_tab = R.id.nav_secondary_tab;
    public static final int nav_send_push = R.id.nav_send_push;
    public static final int nav_settings = R.id.nav_settings;
    public static final int nav_share = R.id.nav_share;
    public static final int nav_share_app = R.id.nav_share_app;
    public static final int nav_study_notes = R.id.nav_study_notes;
    public static final int nav_tab_item_first = R.id.nav_tab_item_first;
    public static final int nav_tab_item_fourth = R.id.nav_tab_item_fourth;
    public static final int nav_tab_item_second = R.id.nav_tab_item_second;
    public static final int nav_tab_item_third = R.id.nav_tab_item_third;
    public static final int nav_telegram = R.id.nav_telegram;
    public static final int nav_tertiary_tab = R.id.nav_tertiary_tab;
    public static final int nav_tests = R.id.nav_tests;
    public static final int nav_third_action = R.id.nav_third_action;
    public static final int nav_third_tab = R.id.nav_third_tab;
    public static final int nav_time_table = R.id.nav_time_table;
    public static final int nav_twitter = R.id.nav_twitter;
    public static final int nav_update_profile = R.id.nav_update_profile;
    public static final int nav_user_management = R.id.nav_user_management;
    public static final int nav_view = R.id.nav_view;
    public static final int nav_view_selections = R.id.nav_view_selections;
    public static final int nav_wallet = R.id.nav_wallet;
    public static final int nav_web = R.id.nav_web;
    public static final int nav_website = R.id.nav_website;
    public static final int nav_webview = R.id.nav_webview;
    public static final int nav_youtube = R.id.nav_youtube;
    public static final int nestedScrollView = R.id.nestedScrollView;
    public static final int next_button = R.id.next_button;
    public static final int not_answered_count = R.id.not_answered_count;
    public static final int noticeDateText = R.id.noticeDateText;
    public static final int noticeImage = R.id.noticeImage;
    public static final int noticeItemImage = R.id.noticeItemImage;
    public static final int noticeTitleText = R.id.noticeTitleText;
    public static final int numberText = R.id.numberText;
    public static final int obtainMarksText = R.id.obtainMarksText;
    /**
     * Options 1 to 4 each have six fields with the same suffixes: button, icon, layout, text, web
     * and web_view, 24 in all. Java cannot index field names by a number without reflection, so
     * code that picks by option number has to name each of the four explicitly.
     */
    public static final int option1_button = R.id.option1_button;
    public static final int option1_icon = R.id.option1_icon;
    public static final int option1_layout = R.id.option1_layout;
    public static final int option1_text = R.id.option1_text;
    /**
     * option1_web and option1_web_view are two separate R.id fields, not aliases. The same holds
     * for each option and for question_web and question_web_view.
     */
    public static final int option1_web = R.id.option1_web;
    public static final int option1_web_view = R.id.option1_web_view;
    public static final int option2_button = R.id.option2_button;
    public static final int option2_icon = R.id.option2_icon;
    public static final int option2_layout = R.id.option2_layout;
    public static final int option2_text = R.id.option2_text;
    public static final int option2_web = R.id.option2_web;
    public static final int option2_web_view = R.id.option2_web_view;
    public static final int option3_button = R.id.option3_button;
    public static final int option3_icon = R.id.option3_icon;
    public static final int option3_layout = R.id.option3_layout;
    public static final int option3_text = R.id.option3_text;
    public static final int option3_web = R.id.option3_web;
    public static final int option3_web_view = R.id.option3_web_view;
    public static final int option4_button = R.id.option4_button;
    public static final int option4_icon = R.id.option4_icon;
    public static final int option4_layout = R.id.option4_layout;
    public static final int option4_text = R.id.option4_text;
    public static final int option4_web = R.id.option4_web;
    public static final int option4_web_view = R.id.option4_web_view;
    public static final int original_price = R.id.original_price;
    public static final int paid_badge = R.id.paid_badge;
    public static final int panel_view = R.id.panel_view;
    public static final int pay_button = R.id.pay_button;
    public static final int payment_web_view = R.id.payment_web_view;
    public static final int pdf_title = R.id.pdf_title;
    public static final int pdf_view = R.id.pdf_view;
    public static final int postCategoryLabel = R.id.postCategoryLabel;
    public static final int postContent = R.id.postContent;
    public static final int postDate = R.id.postDate;
    public static final int postImage = R.id.postImage;
    public static final int postSource = R.id.postSource;
    public static final int postTitle = R.id.postTitle;
    public static final int postWebView = R.id.postWebView;
    public static final int previous_button = R.id.previous_button;
    public static final int price = R.id.price;
    public static final int primary_tab = R.id.primary_tab;
    public static final int profile_tab = R.id.profile_tab;
    public static final int progressBar = R.id.progressBar;
    public static final int progress_text = R.id.progress_text;
    public static final int question_grid = R.id.question_grid;
    public static final int question_number = R.id.question_number;
    public static final int question_web = R.id.question_web;
    public static final int question_web_view = R.id.question_web_view;
    public static final int quiz_layout = R.id.quiz_layout;
    /**
     * recyclerView and recycler_view copy different R.id fields, and each suffixed recycler name
     * copies its own field.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int recyclerViewComments = R.id.recyclerViewComments;
    public static final int recyclerViewHome = R.id.recyclerViewHome;
    public static final int recyclerViewListSetHome = R.id.recyclerViewListSetHome;
    public static final int recyclerViewNotice = R.id.recyclerViewNotice;
    public static final int recycler_view = R.id.recycler_view;
    public static final int recycler_view_demo_videos = R.id.recycler_view_demo_videos;
    public static final int recycler_view_downloads = R.id.recycler_view_downloads;
    public static final int recycler_view_news = R.id.recycler_view_news;
    public static final int recycler_view_pdf_set = R.id.recycler_view_pdf_set;
    public static final int recycler_view_test = R.id.recycler_view_test;
    public static final int refreshButton = R.id.refreshButton;
    public static final int report_button = R.id.report_button;
    public static final int resultBarChart = R.id.resultBarChart;
    public static final int rightActionButton = R.id.rightActionButton;
    public static final int rl_inbox = R.id.rl_inbox;
    public static final int second_tab = R.id.second_tab;
    public static final int secondary_tab = R.id.secondary_tab;
    public static final int section_list = R.id.section_list;
    public static final int setImage = R.id.setImage;
    public static final int setList = R.id.setList;
    public static final int setName = R.id.setName;
    /**
     * shimmerLayout and shimmer_view_container copy separate R.id fields.
     */
    public static final int shimmerLayout = R.id.shimmerLayout;
    public static final int shimmer_view_container = R.id.shimmer_view_container;
    public static final int show_panel_icon = R.id.show_panel_icon;
    /**
     * specialPrice and special_price copy separate R.id fields.
     */
    public static final int specialPrice = R.id.specialPrice;
    public static final int special_price = R.id.special_price;
    public static final int speed_view = R.id.speed_view;
    public static final int spinnerCourseCat = R.id.spinnerCourseCat;
    public static final int spinnerCourseSet = R.id.spinnerCourseSet;
    public static final int spinnerCourseVideo = R.id.spinnerCourseVideo;
    public static final int start_button = R.id.start_button;
    public static final int status = R.id.status;
    public static final int status_text = R.id.status_text;
    public static final int sticker = R.id.sticker;
    public static final int sticker_card = R.id.sticker_card;
    public static final int submit_button = R.id.submit_button;
    public static final int submit_text = R.id.submit_text;
    public static final int subtitle_text = R.id.subtitle_text;
    /**
     * swipeRefresh and swipeRefreshLayout copy separate R.id fields. A lookup succeeds only with
     * the one that matches the inflated layout.
     */
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    /**
     * Each switch field copies its own R.id field. For example, switchPaid, switchIsOnlyPaid and
     * switchPaidUsersOnly are three distinct sources, not one value under three names.
     */
    public static final int switchActive = R.id.switchActive;
    public static final int switchCommentEnable = R.id.switchCommentEnable;
    public static final int switchCommentOnlyAdmin = R.id.switchCommentOnlyAdmin;
    public static final int switchCourseNotification = R.id.switchCourseNotification;
    public static final int switchEnable = R.id.switchEnable;
    public static final int switchFree = R.id.switchFree;
    public static final int switchIsOnlyAdmin = R.id.switchIsOnlyAdmin;
    public static final int switchIsOnlyPaid = R.id.switchIsOnlyPaid;
    public static final int switchPaid = R.id.switchPaid;
    public static final int switchPaidUsersOnly = R.id.switchPaidUsersOnly;
    /**
     * tabLayout and tab_layout copy separate R.id fields.
     */
    public static final int tabLayout = R.id.tabLayout;
    public static final int tab_downloads = R.id.tab_downloads;
    public static final int tab_home = R.id.tab_home;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tab_second = R.id.tab_second;
    public static final int tab_tests = R.id.tab_tests;
    public static final int tab_third = R.id.tab_third;
    public static final int tertiary_tab = R.id.tertiary_tab;
    public static final int testItemImage = R.id.testItemImage;
    public static final int testItemName = R.id.testItemName;
    public static final int testsTab = R.id.testsTab;
    public static final int tests_tab = R.id.tests_tab;
    public static final int textNoData = R.id.textNoData;
    public static final int textOpenChat = R.id.textOpenChat;
    public static final int third_tab = R.id.third_tab;
    public static final int thumbnail = R.id.thumbnail;
    public static final int timer_text = R.id.timer_text;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
    /**
     * toolbar copies R.id.toolbar. tvToolbarTitle copies its own distinct R.id field.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int totalMarksText = R.id.totalMarksText;
    public static final int totalQuestionsText = R.id.totalQuestionsText;
    public static final int tvDate = R.id.tvDate;
    public static final int tvEmail = R.id.tvEmail;
    public static final int tvInboxCount = R.id.tvInboxCount;
    public static final int tvName = R.id.tvName;
    public static final int tvNameLetter = R.id.tvNameLetter;
    public static final int tvNoComment = R.id.tvNoComment;
    public static final int tvPostComment = R.id.tvPostComment;
    public static final int tvSeeAllSide = R.id.tvSeeAllSide;
    public static final int tvSeeMore = R.id.tvSeeMore;
    public static final int tvSource = R.id.tvSource;
    public static final int tvTitile = R.id.tvTitile;
    public static final int tvTitleFix = R.id.tvTitleFix;
    public static final int tvToolbarTitle = R.id.tvToolbarTitle;
    public static final int tvViews = R.id.tvViews;
    /**
     * Each snake_case tv field pairs with a camelCase one, such as tv_name with tvName. In every
     * pair both copy different R.id fields.
     */
    public static final int tv_description = R.id.tv_description;
    public static final int tv_email = R.id.tv_email;
    public static final int tv_inbox_count = R.id.tv_inbox_count;
    public static final int tv_name = R.id.tv_name;
    public static final int unattemptedText = R.id.unattemptedText;
    public static final int userName = R.id.userName;
    public static final int videoList = R.id.videoList;
    public static final int viewPagerLiveClass = R.id.viewPagerLiveClass;
    public static final int viewSolutionButton = R.id.viewSolutionButton;
    public static final int viewTimeTable = R.id.viewTimeTable;
    public static final int web = R.id.web;
    public static final int webview = R.id.webview;
    /**
     * This is the last field. Because its value comes from R.id, reading it first can trigger this
     * class's static initialization, as with every copied field above, unless R.id's fields are
     * constant.
     */
    public static final int youtubePlayerView = R.id.youtubePlayerView;
}
