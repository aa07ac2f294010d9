/*
 * Holds int constants only: 129 literal numbers under numbered names, then fields that each copy
 * one R.layout field under a readable name. The literals are compile-time constants and are
 * inlined into every class that reads them. The copied fields equal their R.layout sources, and
 * several names share one source. Nothing here runs any logic beyond assigning fields, so callers
 * only read values.
 */
package com.braviria.techiapplib;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, though every member is static.
 */
public final class ResourceIdsSecondary {

    /**
     * The literals do not rise with their suffix: secondary001 is 2131558459 and secondary002 is
     * 2131558578, which is 119 higher. secondary003 then drops back to 2131558460. Because the
     * literals are inlined, a change here reaches callers only once they are recompiled.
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
     * secondary053 is 2131558431, which is 248 below secondary052 (2131558679) and 28 below
     * secondary001. The lowest values are therefore not at the top of the list.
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

    public static final int secondary127 = 2131558738;

    public static final int secondary128 = 2131558458;

    /**
     * This is the last literal field. The fields below copy R.layout, so their values follow
     * R.layout instead of a number typed here.
     */
    public static final int secondary129 = 2131558577;

    // Admin, mock test, quiz and payment layouts
    public static final int activityCat = R.layout.activity_quiz_cat;
    /**
     * activityHomeQuiz copies R.layout.activity_home_quiz. Its camelCase name does not match the
     * source's spelling, so search by the right-hand name when tracing it.
     */
    public static final int activityHomeQuiz = R.layout.activity_home_quiz;
    /**
     * activityResult copies R.layout.activity_test_result, a different field from
     * activity_quiz_result below. The two results names are not aliases.
     */
    public static final int activityResult = R.layout.activity_test_result;
    public static final int activity_add_student_to_course = R.layout.activity_add_student_to_course;
    /**
     * activity_cat copies R.layout.activity_cat, while activityCat above copies
     * R.layout.activity_quiz_cat. The two names draw on different fields and need not be equal.
     */
    public static final int activity_cat = R.layout.activity_cat;
    public static final int activity_home_test = R.layout.activity_home_test;
    public static final int activity_popup_test_details = R.layout.activity_popup_test_details;
    public static final int activity_quiz = R.layout.activity_quiz;
    public static final int activity_quiz_result = R.layout.activity_quiz_result;
    public static final int activity_send_push = R.layout.activity_send_push;
    public static final int activity_test = R.layout.activity_test;
    public static final int choose_payment = R.layout.choose_payment;
    public static final int coupon_dialog = R.layout.coupon_dialog;
    public static final int image_dialog = R.layout.image_dialog;
    /**
     * itemCategory and itemSet copy the quiz layouts item_quiz_category and item_quiz_set.
     * itemTestCat, itemTestSet, itemCourse and itemTopic copy the item_test fields. The camelCase
     * names alone do not reveal which source each uses.
     */
    public static final int itemCategory = R.layout.item_quiz_category;
    public static final int itemCourse = R.layout.item_test_course;
    /**
     * itemQuestionNumber copies R.layout.item_question_number, the same spelling in snake_case.
     */
    public static final int itemQuestionNumber = R.layout.item_question_number;
    public static final int itemSet = R.layout.item_quiz_set;
    public static final int itemTestCat = R.layout.item_test_cat;
    public static final int itemTestSet = R.layout.item_test_set;
    public static final int itemTopic = R.layout.item_test_topic;
    public static final int layout_single_banner = R.layout.layout_single_banner;
    public static final int layout_single_banner_selection = R.layout.layout_single_banner_selection;
    public static final int layout_single_payment_details = R.layout.layout_single_payment_details;
    public static final int layout_single_video = R.layout.layout_single_video;
    public static final int activity_download_manager = R.layout.activity_download_manager;

    // Home screens, their fragments and the timetable
    public static final int activityHomeAzad = R.layout.activity_home_azad;
    public static final int activity_home_new_without_test = R.layout.activity_home_new_without_test;
    public static final int activity_home_new_plus_notes = R.layout.activity_home_new_plus_notes;
    /**
     * The numbered home layouts (general4 to general7) and the named variants each copy their own
     * R.layout field. None of them is an alias of another.
     */
    public static final int activity_home_general4 = R.layout.activity_home_general4;
    public static final int activity_home_general5 = R.layout.activity_home_general5;
    /**
     * activity_home_general5_with_my_course copies a different field from activity_home_general5,
     * so the two values are independent.
     */
    public static final int activity_home_general5_with_my_course = R.layout.activity_home_general5_with_my_course;
    public static final int activity_home_general6 = R.layout.activity_home_general6;
    public static final int activity_home_general7 = R.layout.activity_home_general7;
    public static final int activity_home_special1 = R.layout.activity_home_special1;
    public static final int activity_home_v2 = R.layout.activity_home_v2;
    public static final int activity_home_career_manthan = R.layout.activity_home_career_manthan;
    public static final int activity_home_gs_planet = R.layout.activity_home_gs_planet;
    public static final int activity_home_honours_academy = R.layout.activity_home_honours_academy;
    public static final int fragment_batch = R.layout.fragment_batch;
    public static final int fragment_blank = R.layout.fragment_blank;
    /**
     * The camelCase fragment names copy the snake_case R.layout field of the matching words, for
     * example fragmentMyDownloads from fragment_my_downloads.
     */
    public static final int fragmentMyDownloads = R.layout.fragment_my_downloads;
    public static final int fragmentHomeSliderOptions = R.layout.fragment_home_slider_options;
    public static final int fragmentHomeVideo = R.layout.fragment_home_video;
    public static final int fragmentNews = R.layout.fragment_news;
    public static final int fragmentNotesPdfHome = R.layout.fragment_notes_pdf_home;
    public static final int fragmentNoticeBoard = R.layout.fragment_notice_board;
    /**
     * itemPdfSet copies R.layout.item_pdf_set, the same source as item_pdf_set further down. Both
     * names always hold one value.
     */
    public static final int itemPdfSet = R.layout.item_pdf_set;
    public static final int row_home_slider = R.layout.row_home_slider;
    public static final int row_home_test = R.layout.row_home_test;
    public static final int row_home_news = R.layout.row_home_news;
    public static final int row_news = R.layout.row_news;
    /**
     * testItemRow copies R.layout.test_item_row. The word order differs from the field name.
     */
    public static final int testItemRow = R.layout.test_item_row;
    public static final int layoutTimeTable = R.layout.layout_time_table;

    // Login, profile, settings, feedback, news, notices, WordPress, YouTube, demo videos
    public static final int activityFeedback = R.layout.activity_feedback;
    public static final int activity_notice_board_list = R.layout.activity_notice_board_list;
    /**
     * noticeItemLayout copies R.layout.item_notice_board, and noticeDetailLayout copies
     * R.layout.activity_notice_board_detail. Neither name matches its source's spelling.
     */
    public static final int noticeItemLayout = R.layout.item_notice_board;
    public static final int noticeDetailLayout = R.layout.activity_notice_board_detail;
    public static final int activity_webview = R.layout.activity_webview;
    public static final int activityNewsList = R.layout.activity_news_list;
    public static final int itemPost = R.layout.item_post;
    public static final int activityCategoryList = R.layout.activity_category_list;
    public static final int activityPostList = R.layout.activity_post_list;
    public static final int activityPostDetail = R.layout.activity_post_detail;
    public static final int activityYoutubeVideo = R.layout.activity_youtube_video;
    /**
     * itemRow, categoryRow and postRow each copy a separate R.layout field.
     */
    public static final int itemRow = R.layout.item_row;
    public static final int activity_demo_videos_main = R.layout.activity_demo_videos_main;
    public static final int categoryRow = R.layout.category_row;
    public static final int postRow = R.layout.post_row;
    // Course area layouts
    public static final int a_course_coupon = R.layout.activity_course_coupon;
    /**
     * activityAddNotes and activity_add_notes_set copy two different R.layout fields.
     */
    public static final int activityAddNotes = R.layout.activity_add_notes;
    public static final int activity_add_notes_set = R.layout.activity_add_notes_set;
    public static final int activity_pdf_notes = R.layout.activity_pdf_notes;
    public static final int activity_pdf_set = R.layout.activity_pdf_set;
    public static final int activity_pdf_view = R.layout.activity_pdf_view;
    public static final int activity_youtube_player = R.layout.activity_youtube_player;
    /**
     * commentItem copies R.layout.item_comment, and videoItem copies R.layout.item_video.
     */
    public static final int commentItem = R.layout.item_comment;
    public static final int fragment_pdf_list = R.layout.fragment_pdf_list;
    /**
     * This name shares its source with itemPdfSet above. A change to R.layout.item_pdf_set moves
     * both.
     */
    public static final int item_pdf_set = R.layout.item_pdf_set;
    public static final int p_list_item_cat = R.layout.p_list_item_cat;
    public static final int p_list_item_history = R.layout.p_list_item_history;
    public static final int p_list_item_pdf = R.layout.p_list_item_pdf;
    public static final int videoItem = R.layout.item_video;
    /**
     * activityBackup, activity_backup, backupLayout and backupActivityLayout all copy
     * R.layout.activity_backup. Any one of the four yields the same value, and a change to that
     * field moves all four.
     */
    public static final int activityBackup = R.layout.activity_backup;
    public static final int activity_backup = R.layout.activity_backup;
    public static final int backupLayout = R.layout.activity_backup;
    public static final int backupActivityLayout = R.layout.activity_backup;
    /**
     * activity_backup_csv copies its own R.layout field. It is separate from the four backup names
     * above.
     */
    public static final int activity_backup_csv = R.layout.activity_backup_csv;
    /**
     * activityChatAdmin copies R.layout.activity_chat_admin, and chatMessageItem copies
     * R.layout.chat_message_item.
     */
    public static final int activityChatAdmin = R.layout.activity_chat_admin;
    public static final int chatMessageItem = R.layout.chat_message_item;
}
