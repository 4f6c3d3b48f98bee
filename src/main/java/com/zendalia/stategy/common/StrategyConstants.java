/*
 * Shared constants: the SharedPreferences file name and the keys other classes read and write,
 * request and error codes, messages, and storage paths. CommonInfoProducer opens SETTINGS_NAME and
 * reads CUID_CACHE_KEY there to cache the device id.
 */
package com.zendalia.stategy.common;

public class StrategyConstants {

    /**
     * 本地存储相关
     */
    public static final int SUCCESS_CODE = 1;
    /**
     * The preferences file that CommonInfoProducer opens in MODE_PRIVATE; renaming it starts every
     * stored key from empty.
     */
    public static final String SETTINGS_NAME = "hj_Strategy_settings";
    /**
     * The trailing slash on WANKA_DIR is what joins the paths, e.g. IMAGE_DIR is
     * "zendalia/wanka/images". These share the "zendalia" folder with CommonInfoProducer's cuid
     * file.
     */
    public static final String WANKA_DIR = "zendalia/wanka/";
    public static final String IMAGE_DIR = WANKA_DIR + "images";
    public static final String DOWNLOAD_DIR = WANKA_DIR + "download";

    /**
     * Includes the "=", so callers append only the value.
     */
    public static final String THUMB_PARAM = "thumb=";

    /**
     * SharedPreferences cached key
     */
    public static final String HOST_TYPE_KEY = "hj_Strategy_host_type";
    /**
     * Preference keys share prefixes so entries in one file stay distinct; changing a key string
     * strands any value already saved under the old one.
     */
    public static final String ACTIVE_KEY = "hj_Strategy_active";
    public static final String DAY_SEND_TIME_KEY = "hj_Strategy_day_send_time";
    /*
     * 统计字段
     */
    public static final String HOMEPAGE_COUNT_KEY = "hj_Strategy_Statistics_homepage_count";
    public static final String TOOL_COUNT_KEY = "hj_Strategy_Statistics_tool_count";
    public static final String MY_COUNT_KEY = "hj_Strategy_Statistics_my_count";
    public static final String RECOMMEND_COUNT_KEY = "hj_Strategy_Statistics_recommend_count";
    /**
     * Unlike the prefixed preference keys, these are bare names such as "time" and "error_code".
     */
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String TIME_KEY = "time";
    public static final String REQUEST_INTERVAL_KEY = "request_interval";
    public static final String MAX_REQUEST_ONE_DAY_KEY = "max_request_oneday";
    public static final String REPORT_ERROR_LOG_KEY = "report_error_log";
    /**
     * time_setting
     */
    public static final String TIME_SETTING_KEY = "hj_Strategy_Statistics_time_setting";
    /**
     * request_interval
     */
    public static final String TIME_SETTING_REQUEST_INTERVAL_KEY = "hj_Strategy_Statistics_time_setting_request_intercal";
    /**
     * max_request_oneday
     */
    public static final String TIME_SETTING_MAX_REQUEST_KEY = "hj_Strategy_Statistics_time_setting_max_request_oneday";
    /**
     * about
     */
    public static final String TIME_SETTING_ABOUT_KEY = "hj_Strategy_Statistics_time_setting_about";
    /**
     * game_package
     */
    public static final String TIME_SETTING_GAME_PACKAGE_KEY = "hj_Strategy_Statistics_time_setting_game_package";
    /**
     * report_error_log
     */
    public static final String TIME_SETTING_REPORT_ERROR_LOG_KEY = "hj_Strategy_Statistics_time_setting_report_error_log";
    /**
     * share url
     */
    public static final String TIME_SETTING_SHARE_URL_KEY = "hj_Strategy_Statistics_time_setting_share_url";
    /**
     * game url
     */
    public static final String TIME_SETTING_GAME_URL_KEY = "hj_Strategy_Statistics_time_setting_game_url";
    /**
     * get log max time
     */
    public static final String TIME_SETTING_LOG_MAX_TIME_KEY = "hj_Strategy_Statistics_time_setting_get_logmax_time";
    /**
     * The request codes are Strings, so compare them with equals(), not ==.
     */
    public static final String REQUEST_CODE_100 = "100";
    public static final String REQUEST_CODE_101 = "101";
    public static final String REQUEST_CODE_102 = "102";
    public static final String REQUEST_CODE_103 = "103";
    public static final String REQUEST_CODE_104 = "104";
    public static final String REQUEST_CODE_105 = "105";
    public static final String REQUEST_CODE_106 = "106";
    public static final String REQUEST_CODE_107 = "107";
    public static final String STATISTICS_NAME = "hj_Strategy_Statistics";
    public static final String STATISTICS_SUCCESS_TIME_KEY = "hj_Strategy_Statistics_success_time";
    /**
     * One counter key per share channel; their names match the share_* fields of
     * ApiUrls.clickChannelUrl.
     */
    public static final String WX_COUNT_KEY = "hj_Strategy_Statistics_wx_count";
    public static final String FRIEND_COUNT_KEY = "hj_Strategy_Statistics_friend_count";
    /**
     * 分享渠道的统计Key
     */
    public static final String QQ_COUNT_KEY = "hj_Strategy_Statistics_qq_count";
    public static final String QZONE_COUNT_KEY = "hj_Strategy_Statistics_qzone_count";
    public static final String WEIBO_COUNT_KEY = "hj_Strategy_Statistics_weibo_count";
    /**
     * 检查更新成功时间
     */
    public static final String UPDATE_REQ_SUCCESS_TIME_KEY = "hj_wanka_upd_req_succ_time";
    // 玩咖下载顺序计数
    public static final String DOWNLOAD_INDEX_KEY = "hj_download_index";

    /**
     * CommonInfoProducer reads this key first and writes it after createCuid; renaming it forces
     * the system-settings and sdcard lookup again on next start.
     */
    public static final String CUID_CACHE_KEY = "hj_Strategy_cuid_cache"; // shardPreference
    // 激活起始时间
    public static final String ACTIVE_START_TIME_KEY = "hj_wanka_active_stime";
    // 新数据请求间隔时间
    public static final String NEWDATA_UPDATE_FREQ_KEY = "hj_Strategy_newdata_update_freq";
    // 新数据请求概率
    public static final String NEWDATA_UPDATE_PROBABILITY_KEY = "hj_Strategy_newdata_update_probability";
    // 本地新数据接口是否使用标记
    public static final String NEWDATA_API_USED_KEY = "hj_Strategy_newdata_update_api_is_used";
    /**
     * Unlike the other codes, these are negative ints and are not final.
     */
    public static int ERROR_CODE_101 = -101;
    public static int ERROR_CODE_102 = -102;
    public static int ERROR_CODE_103 = -103;
    /**
     * The message only states the length and rating limits; nothing in this class enforces them.
     */
    public static String COMMENT_RANGE_MESSAGE = "comment text lenth must be between [5,1000], comment rate value must be between [0, 10].";
    /**
     * Plain English messages, held as non-final public Strings like the error codes above.
     */
    public static String NETWORK_ERROR_MESSAGE = "network error.";
    public static String DATA_PARSE_ERROR_MESSAGE = "data parse error.";

}
