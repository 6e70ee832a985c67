/*
 * Collects the key strings for device, file, history, note and query fields, together with the
 * small int values some of those fields take: file types, the public flag, and the delete and
 * upload flags. Keys are matched by their exact text, so changing a value changes the field name
 * everywhere it is read or written.
 */
package com.velnovel.singular.mobile.dci.constants;

public class DataConstant {

    public final static String DEVICE_TYPE = "deviceType";

    public final static String DEVICE_ID = "deviceId";

    public final static String IS_PUBLIC = "isPublic";

    public final static String DATA_COUNT ="count";

    /**
     * FILE_TYPE_PHOTO (1) is declared further down. Together the four file type values are 1, 2, 3
     * and 5, all distinct.
     */
    public final static int FILE_TYPE_RAW_DATA = 2;

    public final static int FILE_TYPE_INBOX = 3;

    public final static int FILE_TYPE_ZIP = 5;

    public final static int FILE_IS_PUBLIC = 1;

    public final static int FILE_NOT_PUBLIC = 0;

    public final static String TARGET_USER_ID = "targetUserId";

    /**
     * The value is the key text exactly as given, spelling included, and must match the other side
     * character for character.
     */
    public final static String CREATOR_ID = "createrId";

    public final static String TARGET_FILE_NAME = "targetFileName";

    public final static String FILE_STATUS = "fileStatus";

    public final static String HTTP_CODE = "httpCode";

    public final static String FILE_NAME = "fileName";

    public final static String FILE_URL = "url";

    public final static String FILE_ID = "fileId";

    public final static String FILE_VERSION = "fileVersion";

    public final static String PAGE_SIZE = "pageSize";

    public final static String PAGE_INDEX = "pageIndex";

    public final static String FILE_FILE = "anyFileName";

    public final static String SOURCE_USER_ID = "sourceUserId";

    public final static String MEASUREMENT_ID = "measureId";

    public final static String FILE_TYPE = "fileType";

    public final static String CAPABILITIES = "measureAbility";

    public final static String FILE_PATH = "filePath";

    public final static String FILE_SIZE = "fileSize";

    public final static int FILE_TYPE_PHOTO = 1;

    public final static String DATA_MODIFY_TIME = "modifiedDateTime";

    public final static String DATA_CREATE_TIME = "createTime";

    /**
     * DATA_CREATE_TIME, HISTORY_CREATE_TIME and FILE_CTEATE_TIME all hold "createTime". Equal
     * string literals are interned, so the three are the same String object and, used as map keys,
     * write to the same entry.
     */
    public final static String HISTORY_CREATE_TIME = "createTime";

    public final static String FILE_CTEATE_TIME = "createTime";

    public final static String HISTORY_ID = "id";

    /**
     * These are the values for the HISTORY_IS_DELETE key: 1 marks a deleted record and 0 a normal
     * one.
     */
    public final static int IS_DEL = 1;

    public final static int IS_NOR = 0;

    public final static String HISTORY_IS_DELETE = "isDel";

    /**
     * The upload flags reuse the numbers 1 and 0 from IS_DEL and IS_NOR, so only the field holding
     * a value tells which meaning applies.
     */
    public final static int DATA_UPLOAD = 1;

    public final static int DATA_UN_UPLOAD = 0;

    public final static String RECORD_WEIGHT = "weight";

    public final static String RECORD_HEIGHT = "height";

    public final static String RECORD_TEMPERATURE = "temperature";

    public final static String RECORD_MOOD = "mood";

    public final static String RECORD_LOCATION = "location";

    public final static String RECORD_REMARK = "remark";

    public static final String DEVICE_TAG = "tag";

    public static final String FILE_INFO = "fileInfo";

    public static final String DATA_START_TIME = "measuredStartTime";

    /**
     * This has the same text as QUERY_END_TIME, so both constants name one key.
     */
    public static final String DATA_END_TIME = "endTime";

    public static final String DATA_TIMESTAMP = "timestamp";

    public static final String DATA_DURATION = "duration";

    public static final String FILE_FOR_IMEI = "imei";

    public static final String FILE_FOR_ACCOUNT = "account";

    public static final String NOTE_ID = "noteId";

    public static final String NEW_NOTE_FLAG = "flag";

    public static final String QUERY_BEGIN_TIME = "beginTime";

    public static final String QUERY_END_TIME = "endTime";

    public static final String SHARE_IMAGE = "image/*";

    public static final String SHARE_PDF = "application/pdf";

    public static final String RECORD_NOTE_CONTENT = "content";

    public static final String RECORD_MODE_SWITCH = "isNew";
}
