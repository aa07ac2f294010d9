package com.braviria.techiapplib;

/**
 * These are compile-time constants like the other holders, so a changed value reaches callers only
 * when they are recompiled.
 */
public final class ResourceIdsSecondary {

    /**
     * The first fields alternate between two value runs. Odd fields start at 2131558459 and even
     * fields start at 2131558578.
     */
    public static final int secondary001 = 2131558459;

    public static final int secondary002 = 2131558578;

    public static final int secondary003 = 2131558460;

    public static final int secondary004 = 2131558579;

    public static final int secondary005 = 2131558461;

    public static final int secondary006 = 2131558580;

    public static final int secondary007 = 2131558464;

    public static final int secondary008 = 2131558581;

    public static final int secondary009 = 2131558465;

    public static final int secondary010 = 2131558582;

    public static final int secondary011 = 2131558466;

    public static final int secondary012 = 2131558583;

    public static final int secondary013 = 2131558467;

    public static final int secondary014 = 2131558584;

    public static final int secondary015 = 2131558468;

    public static final int secondary016 = 2131558586;

    public static final int secondary017 = 2131558469;

    public static final int secondary018 = 2131558587;

    public static final int secondary019 = 2131558470;

    public static final int secondary020 = 2131558588;

    public static final int secondary021 = 2131558471;

    public static final int secondary022 = 2131558589;

    public static final int secondary023 = 2131558472;

    public static final int secondary024 = 2131558592;

    public static final int secondary025 = 2131558473;

    public static final int secondary026 = 2131558593;

    public static final int secondary027 = 2131558474;

    public static final int secondary028 = 2131558594;

    public static final int secondary029 = 2131558476;

    public static final int secondary030 = 2131558647;

    public static final int secondary031 = 2131558477;

    public static final int secondary032 = 2131558664;

    public static final int secondary033 = 2131558479;

    public static final int secondary034 = 2131558665;

    public static final int secondary035 = 2131558480;

    public static final int secondary036 = 2131558666;

    public static final int secondary037 = 2131558481;

    public static final int secondary038 = 2131558667;

    public static final int secondary039 = 2131558482;

    public static final int secondary040 = 2131558668;

    public static final int secondary041 = 2131558483;

    public static final int secondary042 = 2131558669;

    public static final int secondary043 = 2131558484;

    public static final int secondary044 = 2131558670;

    public static final int secondary045 = 2131558485;

    public static final int secondary046 = 2131558674;

    public static final int secondary047 = 2131558486;

    public static final int secondary048 = 2131558677;

    public static final int secondary049 = 2131558487;

    public static final int secondary050 = 2131558678;

    public static final int secondary051 = 2131558488;

    public static final int secondary052 = 2131558679;

    /**
     * secondary053 is 2131558431, the smallest value here, and is lower than secondary001. From
     * this field on, values no longer follow name order.
     */
    public static final int secondary053 = 2131558431;

    public static final int secondary054 = 2131558489;

    public static final int secondary055 = 2131558681;

    public static final int secondary056 = 2131558433;

    public static final int secondary057 = 2131558490;

    public static final int secondary058 = 2131558682;

    public static final int secondary059 = 2131558434;

    public static final int secondary060 = 2131558492;

    public static final int secondary061 = 2131558683;

    public static final int secondary062 = 2131558435;

    public static final int secondary063 = 2131558493;

    public static final int secondary064 = 2131558684;

    public static final int secondary065 = 2131558436;

    public static final int secondary066 = 2131558494;

    public static final int secondary067 = 2131558686;

    public static final int secondary068 = 2131558437;

    public static final int secondary069 = 2131558495;

    public static final int secondary070 = 2131558687;

    public static final int secondary071 = 2131558439;

    public static final int secondary072 = 2131558496;

    public static final int secondary073 = 2131558689;

    public static final int secondary074 = 2131558440;

    public static final int secondary075 = 2131558497;

    public static final int secondary076 = 2131558691;

    public static final int secondary077 = 2131558441;

    public static final int secondary078 = 2131558498;

    public static final int secondary079 = 2131558692;

    public static final int secondary080 = 2131558442;

    public static final int secondary081 = 2131558499;

    public static final int secondary082 = 2131558693;

    public static final int secondary083 = 2131558443;

    public static final int secondary084 = 2131558501;

    public static final int secondary085 = 2131558694;

    public static final int secondary086 = 2131558444;

    public static final int secondary087 = 2131558502;

    public static final int secondary088 = 2131558695;

    public static final int secondary089 = 2131558445;

    public static final int secondary090 = 2131558504;

    public static final int secondary091 = 2131558697;

    public static final int secondary092 = 2131558446;

    public static final int secondary093 = 2131558505;

    public static final int secondary094 = 2131558698;

    public static final int secondary095 = 2131558447;

    public static final int secondary096 = 2131558508;

    public static final int secondary097 = 2131558699;

    public static final int secondary098 = 2131558448;

    public static final int secondary099 = 2131558510;

    public static final int secondary100 = 2131558700;

    public static final int secondary101 = 2131558449;

    public static final int secondary102 = 2131558511;

    public static final int secondary103 = 2131558701;

    public static final int secondary104 = 2131558450;

    public static final int secondary105 = 2131558512;

    public static final int secondary106 = 2131558702;

    public static final int secondary107 = 2131558451;

    public static final int secondary108 = 2131558513;

    public static final int secondary109 = 2131558713;

    public static final int secondary110 = 2131558452;

    public static final int secondary111 = 2131558568;

    public static final int secondary112 = 2131558716;

    public static final int secondary113 = 2131558453;

    public static final int secondary114 = 2131558571;

    public static final int secondary115 = 2131558717;

    public static final int secondary116 = 2131558454;

    public static final int secondary117 = 2131558572;

    public static final int secondary118 = 2131558718;

    public static final int secondary119 = 2131558455;

    public static final int secondary120 = 2131558573;

    public static final int secondary121 = 2131558719;

    public static final int secondary122 = 2131558456;

    public static final int secondary123 = 2131558574;

    public static final int secondary124 = 2131558720;

    public static final int secondary125 = 2131558457;

    public static final int secondary126 = 2131558576;

    /**
     * secondary127 holds the largest value, 2131558738. All values in this class lie between
     * 2131558431 and 2131558738.
     */
    public static final int secondary127 = 2131558738;

    public static final int secondary128 = 2131558458;

    public static final int secondary129 = 2131558577;
}
