/*
 * Gives string resource ids the Java names other classes read them by. Each field only copies an
 * R.string id when the class loads; it holds no state and needs no call order. Names that copy the
 * same resource hold the same int, so comparing one with another alias, or with R.string, matches.
 * The text itself is still looked up through a Context.
 */
package com.braviria.techiapplib;

/**
 * String resource ids under the names the code reads them by. Several names may stand for one
 * string; the chat and comment change codes (added, modified, removed, the end markers) are the
 * same ids that ChatActivity and YoutubePlayerActivityExo compare against R.string.
 */
public final class StringRes {

    /**
     * home_title can be read under four names, including homeTitle, toolbar_title and
     * home_toolbar_title, so changing the resource changes what all four show.
     */
    public static final int app_name = R.string.app_name;
    public static final int home_title = R.string.home_title;
    public static final int homeTitle = R.string.home_title;
    public static final int toolbar_title = R.string.home_title;
    public static final int home_toolbar_title = R.string.home_title;
    /**
     * The drawer open and close descriptions each have three aliases of one resource, so any pair
     * of them gives the same two strings.
     */
    public static final int navigation_drawer_open = R.string.navigation_drawer_open;
    public static final int navigationDrawerOpen = R.string.navigation_drawer_open;
    public static final int drawer_open = R.string.navigation_drawer_open;
    public static final int navigation_drawer_close = R.string.navigation_drawer_close;
    public static final int navigationDrawerClose = R.string.navigation_drawer_close;
    public static final int drawer_close = R.string.navigation_drawer_close;
    /**
     * Both names read web_url, so they resolve to one value.
     */
    public static final int webview_url = R.string.web_url;
    public static final int webLinkUrl = R.string.web_url;
    public static final int youtubeChannelId = R.string.youtubeChannelId;
    public static final int noInternet = R.string.no_internet;
    public static final int appIdentifier = R.string.app_identifier;
    /**
     * currency_symbol and currency are one id, so a label built with either shows the same symbol.
     */
    public static final int currency_symbol = R.string.currency_symbol;
    public static final int currency = R.string.currency_symbol;
    public static final int startLabel = R.string.start_label;
    public static final int resumeLabel = R.string.resume_label;
    public static final int unlockLabel = R.string.unlock_label;
    public static final int unavailableLabel = R.string.unavailable_label;
    public static final int unavailableMessage = R.string.unavailable_message;
    /**
     * errorPrefix is the error_message id under a second name, and login_required is reachable
     * under both spellings.
     */
    public static final int error_message = R.string.error_message;
    public static final int errorPrefix = R.string.error_message;
    public static final int login_required = R.string.login_required;
    public static final int loginRequired = R.string.login_required;
    public static final int loadFailed = R.string.load_failed;
    public static final int sets_load_error = R.string.sets_load_error;
    public static final int price_missing = R.string.price_missing;
    public static final int last_question_reached = R.string.last_question_reached;
    public static final int first_question_reached = R.string.first_question_reached;
    public static final int question_marked = R.string.question_marked;
    public static final int time_up = R.string.time_up;
    public static final int question_label = R.string.question_label;
    public static final int submit_dialog_title = R.string.submit_dialog_title;
    public static final int submit_dialog_message = R.string.submit_dialog_message;
    public static final int card_payment_message = R.string.card_payment_message;
    public static final int invalid_coupon_length = R.string.invalid_coupon_length;
    public static final int enter_valid_coupon = R.string.enter_valid_coupon;
    public static final int no_questions_available = R.string.no_questions_available;
    public static final int select_option_first = R.string.select_option_first;
    public static final int no_result_found = R.string.no_result_found;
    /**
     * Each label pair here is one resource, such as total_questions and totalQuestionsLabel, or
     * correct and correctLabel. attemptedLabel, incorrectLabel, answered, unanswered and wrong
     * each have a single name.
     */
    public static final int total_questions = R.string.total_questions;
    public static final int totalQuestionsLabel = R.string.total_questions;
    public static final int answered = R.string.answered;
    public static final int attemptedLabel = R.string.attempted;
    public static final int correct = R.string.correct;
    public static final int correctLabel = R.string.correct;
    public static final int incorrectLabel = R.string.incorrect;
    public static final int unanswered = R.string.unanswered;
    public static final int wrong = R.string.wrong;
    public static final int correct_percent_of_answered = R.string.correct_percent_of_answered;
    public static final int correct_percent_of_total = R.string.correct_percent_of_total;
    public static final int percent_unit = R.string.percent_unit;
    public static final int notes_category_title = R.string.notes_category_title;
    public static final int categories_title = R.string.categories_title;
    public static final int feedbackDescriptionRequired = R.string.feedback_description_required;
    public static final int feedbackTypeRequired = R.string.feedback_type_required;
    public static final int feedbackTypeOne = R.string.feedback_type_one;
    public static final int feedbackTypeTwo = R.string.feedback_type_two;
    public static final int feedbackTypeThree = R.string.feedback_type_three;
    public static final int notLoggedIn = R.string.not_logged_in;
    public static final int loginTitle = R.string.login_title;
    public static final int loginSummary = R.string.login_summary;
    public static final int logout = R.string.logout;
    public static final int logoutMessage = R.string.logout_message;
    public static final int cancel = R.string.cancel;
    /**
     * postDetailTitle and the three error strings after it each have only this one name.
     */
    public static final int postDetailTitle = R.string.post_detail_title;
    public static final int loginOpenError = R.string.login_open_error;
    public static final int screenOpenError = R.string.screen_open_error;
    public static final int restartError = R.string.restart_error;
    /**
     * added, modified and removed are the same ids as messageAdded, messageModified and
     * messageRemoved below, so a change code matched against either set gives the same result.
     */
    public static final int added = R.string.added;
    public static final int modified = R.string.modified;
    public static final int removed = R.string.removed;
    /**
     * lastPage and all_loaded both read last_item, while messagesEnd reads a different resource,
     * end_of_list, so these two end markers never compare equal.
     */
    public static final int lastPage = R.string.last_item;
    public static final int all_loaded = R.string.last_item;
    public static final int messageAdded = R.string.added;
    public static final int messageModified = R.string.modified;
    public static final int messageRemoved = R.string.removed;
    public static final int messagesEnd = R.string.end_of_list;
}
