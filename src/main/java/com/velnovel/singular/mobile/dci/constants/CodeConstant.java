/*
 * Defines two families of int codes. The first holds request identifiers, mostly six- or
 * seven-digit multiples of 1000 grouped by their leading digits; for example, the 7xx000 values
 * all carry message and session names and the 8xx000 values carry sharing names. The second holds
 * short result codes such as SUCCESS, the 2xx values named as failures and the 5xx values. Both
 * families are plain ints, so the type system does not stop a result code from being passed where
 * a request code is expected.
 */
package com.velnovel.singular.mobile.dci.constants;

public class CodeConstant {

    /**
     * Every value in the request family is distinct, and so is every value in the result family. A
     * switch over either set depends on this, because duplicate case labels do not compile.
     */
    public final static int REQUEST_LOGIN = 204000;

    public final static int REQUEST_CHECK_ACCOUNT = 201000;

    public final static int REQUEST_UPDATE_ICON = 301000;

    public final static int REQUEST_REGISTER = 202000;

    public final static int REQUEST_SET_INFO = 302000;

    public final static int REQUEST_CHANGE_PWD = 303000;

    public final static int REQUEST_LANGUAGE = 304000;

    public final static int REQUEST_EDIT_LANGUAGE = 305000;

    public final static int REQUEST_UNITS = 306000;

    public final static int REQUEST_EDIT_UNITS = 307000;

    public final static int REQUEST_PROFILE = 308000;

    public final static int REQUEST_RANGE = 309000;

    public final static int REQUEST_EDIT_RANGE = 310000;

    public final static int REQUEST_RELATED_DOCTORS = 311000;

    public final static int REQUEST_ADMIN = 312000;

    public final static int REQUEST_ALERT = 313000;

    public final static int REQUEST_UPLOAD_ICON = 314000;

    public final static int REQUEST_DOWNLOAD_ICON = 315000;

    public final static int REQUEST_EDIT_BIND_RANGE = 316000;

    public final static int REQUEST_COUNTRY_LIST = 1101000;

    public final static int REQUEST_PRINT_LIMIT_TIMES = 1111000;

    /**
     * This is one above REQUEST_PRINT_LIMIT_TIMES (1111000) rather than a new multiple of 1000.
     * Grouping by code / 1000 therefore puts both codes in block 1111.
     */
    public static final int REQUEST_UPDATE_PRINT_TIMES = 1111001;

    /**
     * 1201010 is not a multiple of 1000: 1201010 / 1000 gives 1201 with a remainder of 10.
     */
    public static final int QUERY_WEIGHT_HISTORY = 1201010;

    public final static int REQUEST_REGION_LIST = 121000;

    public final static int REQUEST_REGIONS_BY_COUNTRY = 122000;

    public final static int REQUEST_SEND_VERI_SMS = 123000;

    public final static int REQUEST_UPDATE_MOBILE = 125000;

    public final static int REQUEST_EDIT_WEIGHT = 130000;

    public final static int REQUEST_FORGET_PWD = 203000;

    public final static int REQUEST_FORGET_PASSWORD_MOBILE = 127000;

    public final static int REQUEST_CHECK_VERI_CODE = 126000;

    public final static int REQUEST_BIND_EMAIL = 124000;

    public final static int REQUEST_NOTE_LIST = 401000;

    public final static int ADD_NEW_NOTE = 402000;

    public final static int EDIT_NOTE = 403000;

    public final static int DELETE_NOTE = 404000;

    public final static int SAVE_RECORD = 405000;

    public final static int DELETE_HISTORY = 406000;

    public final static int QUERY_CONTACT_LIST = 407000;

    public final static int QUERY_HISTORY_LIST = 408000;

    public final static int REQUEST_SHARING_LIST = 801000;

    public final static int REQUEST_REMOVE_SHARING = 802000;

    public final static int REQUEST_SHARE_REQUESTED_LIST = 803000;

    public final static int REQUEST_SEND_SHARE = 804000;

    public final static int REQUEST_CANCEL_SHARE = 805000;

    public final static int REQUEST_CHECK_SHARE_EXIST = 806000;

    public final static int REQUEST_SHARING_SINGLE = 807000;

    public final static int REQUEST_SHARE_REQUESTED_SINGLE = 808000;

    public final static int REQUEST_PHOTO_PATH = 809000;

    public final static int REQUEST_SHARE_PROFILE = 810000;

    public final static int REQUEST_ACQUIRE_CONVERSATIONS = 701000;

    public final static int REQUEST_MOVE_TRASH = 706000;

    public final static int REQUEST_MOVE_INBOX = 707000;

    public final static int REQUEST_DELETE_SESSION = 708000;

    public final static int REQUEST_SET_SESSION_MARK = 709000;

    public final static int REQUEST_SET_MESSAGE_MARK = 710000;

    public final static int REQUEST_SET_MESSAGE_READ = 711000;

    public final static int REQUEST_SET_MESSAGE_UNREAD = 712000;

    public final static int REQUEST_DOWNLOAD_PHOTO = 713000;

    public final static int REQUEST_DOWNLOAD_ATTACHMENT = 714000;

    public final static int REQUEST_QUERY_ATTACHMENTS = 703000;

    public final static int REQUEST_SEND_MESSAGE = 704000;

    public final static int REQUEST_REPLY_MESSAGE = 705000;

    public final static int REQUEST_ACQUIRE_MESSAGES = 702000;

    public final static int REQUEST_SEARCH_INBOX = 715000;

    public final static int REQUEST_QUERY_SPACE_INBOX = 716000;

    public final static int REQUEST_POST_FILE = 101000;

    public final static int EDIT_LOCATION = 503000;

    public static final int REQUEST_BIND_RANGE = 901000;

    /**
     * Result codes start here. ERROR_UNKNOWN and SUCCESS use the same numbers as the HTTP statuses
     * 500 and 200, while the nearby values 202 to 220 are named as failures.
     */
    public final static int ERROR_UNKNOWN = 500;

    public final static int NO_RESPONSE = 202;

    public final static int NAME_PWD_ERROR = 203;

    public final static int LOGIN_FAILURE = 204;

    public final static int ACCOUNT_EXIST = 205;

    public final static int ACCOUNT_NOT_EXIST = 206;

    public final static int ACCOUNT_NOT_ACTIVATED = 207;

    public final static int ACCOUNT_FROZEN = 208;

    public final static int ERROR_NO_PERMISSION = 209;

    public final static int SUCCESS = 200;

    /**
     * This is 20, not 200, so a check against SUCCESS does not catch it and this result needs its
     * own comparison.
     */
    public final static int NO_DATA = 20;

    public final static int ERROR_LIMIT_NUMBER_NULL = 212;

    public final static int ERROR_MEASUREMENT_LIMIT = 300;

    public final static int ERROR_ANALYSIS_DATA_FAILURE = 502;

    public final static int ERROR_LOGIN_USER = 400;

    public final static int ERROR_SHARE_RELATIONSHIPS = 216;

    public final static int ERROR_SHARE_REQUEST = 215;

    public final static int ERROR_VIRTUAL_ACCOUNT = 214;

    public final static int ERROR_SHARE = 213;

    public final static int ERROR_CANCEL_SHARE_REQUEST = 217;

    public final static int ERROR_REMOVE_SHARE_RELATIONSHIPS = 218;

    public final static int ERROR_ID_NUMBER_EXIST = 211;

    public final static int ERROR_PRINT_NUMBER = 210;

    public final static int ERROR_BIND_EMAIL = 220;

    public final static int INSUFFICIENT_AUTHORITY = 219;

    /**
     * These two share the leading 101 of REQUEST_POST_FILE (101000): 101201 / 1000 and 101221 /
     * 1000 both give 101, the same thousand-block as that request.
     */
    public final static int ERROR_POST_FILE_FAILURE = 101201;

    public final static int ERROR_FILE_NO_EXIST = 101221;

    /**
     * These are the only negative codes in the class, so a sign test separates them from every
     * other value here.
     */
    public final static int PARAM_MISSING = -200;

    public final static int PARAM_ERROR = -201;

    public final static int ERROR_MEASUREMENT_DATA_LOST = 501;

    /**
     * DOWNLOAD_FILE and DOWNLOAD_HISTORY_RECORD follow the request pattern of multiples of 1000,
     * although they sit among the result codes. 502000 / 1000 = 502, which is also the result
     * ERROR_ANALYSIS_DATA_FAILURE, so a lookup keyed on code / 1000 would not tell them apart.
     */
    public final static int DOWNLOAD_FILE = 501000;

    public final static int DOWNLOAD_HISTORY_RECORD = 502000;

    public final static int ERROR_CACHE_FULL = 510;

    public final static int ERROR_HISTORY_FULL = 511;

    public final static int ERROR_INBOX_SPACE = 520;

    public final static int ERROR_INBOX_ATTACHMENT_SIZE = 521;

}
