/*
 * URL templates for the app's HTTP endpoints, each built once from a host string when the class
 * loads. The %s and %d placeholders are filled with String.format. A trailing "?" tells
 * CommonInfoProducer's append methods to add their first parameter without a leading "&".
 */
package com.zendalia.stategy.common;

public class ApiUrls {

    private static final String DATA_HOST = "http://api.example";
    private static final String PASSPORT_HOST = "https://account.example";
    private static final String TEST_HOST = "http://staging.example";
    private static final String LOG_HOST = "http://stats.example";
    private static final String WAP_BASE_URL = "http://api.example/wap/";

    /**
     * 非登陆相关接口使用的hostUrl
     */
    public static String mainHost = DATA_HOST;
    /**
     * 帐号相关接口使用的hostUrl
     */
    public static String accountHost = DATA_HOST;
    /**
     * 上报接口使用的hostUrl
     */
    public static String reportHost = DATA_HOST;

    /**
     * 对应DATA_HOST的接口
     */
    public static String activateUrl = mainHost + "/apk/report/activate?";
    /**
     * These templates concatenate mainHost during class initialisation, so assigning a new value
     * to mainHost later does not change any URL already built here.
     */
    public static String openApkUrl = mainHost + "/apk/report/openapk?";
    /**
     * Takes nine %s values in order: the home, tool, mine and rec tab counts, then the qq, qzone,
     * weixin, friend and weibo share counts. Because it does not end in "?", appendApkParams adds
     * "&apk_id=".
     */
    public static String clickChannelUrl = mainHost
            + "/apk/report/clickchannel?&home_tab=%s&tool_tab=%s&mine_tab=%s&rec_tab=%s&share_qq=%s&share_qzone=%s&share_weixin=%s&share_friend=%s&share_weibo=%s";
    public static String checkUpdateUrl = mainHost + "/apk/report/checkupdate?";
    public static String updateErrorUrl = mainHost + "/apk/report/updateerror?";
    /**
     * Ends in "from=2", not "?", so appended common parameters start with "&apk_id=".
     */
    public static String updateErrorFromUrl = mainHost + "/apk/report/updateerror?from=2";
    public static String apkCrashUrl = mainHost + "/apk/report/apkcrash?";
    /**
     * page and limit are %d, so they must be integers; passing a String for %d throws
     * IllegalFormatConversionException.
     */
    public static String articleListUrl = mainHost
            + "/apk/article/getlist?apk_type_id=%s&tag=%s&page=%d&limit=%d";// 资讯接口
    /**
     * Both placeholders are %s: the detail id first, then the source.
     */
    public static String articleDetailUrl = mainHost + "/apk/detail/article?detail_id=%s&from=%s";// 文章id和来源
    public static String homeListUrl = mainHost + "/apk/home/getlist?";
    /**
     * All three values are %d: page, limit, then from.
     */
    public static String recGameListUrl = mainHost + "/apk/recgame/getlist?page=%d&limit=%d&from=%d";
    public static String toolListUrl = mainHost + "/apk/tool/getlist?";
    public static String feedbackUrl = mainHost + "/apk/report/feedback?content=%s&qq=%s&mobile=%s";
    /**
     * 启动、退出游戏 上报
     */
    public static String operatePlayUrl = mainHost + "/apk/report/operateplay?operate_type=%s";
    /**
     * 下载推荐页面游戏上报下载
     */
    public static String downloadRecGameUrl = mainHost + "/apk/report/downloadrecgame?recgame_package=%s&recgame_name=%s";
    public static String articlePageUrl = mainHost + "/apk/article/getlist?page=%d&limit=%d";
    /**
     * Account endpoints use PASSPORT_HOST directly, not accountHost, so they ignore any change to
     * the host fields.
     */
    public static String loginUrl = PASSPORT_HOST + "/usercenter/user/login?";
    public static String createVerifyUrl = PASSPORT_HOST + "/usercenter/user/createverify?";
    public static String forgetUrl = PASSPORT_HOST + "/usercenter/user/forget?";
    public static String registerUrl = PASSPORT_HOST + "/usercenter/user/register?";
    /**
     * 用户更换密码
     */
    public static String chPasswordUrl = PASSPORT_HOST + "/usercenter/user/chpassword?code=%s&telephone=%s";

    /**
     * key_words is a %s; callers must URL-encode it themselves, because String.format inserts it
     * verbatim.
     */
    public static String searchArticleUrl = mainHost + "/apk/search/article?key_words=%s&page=%d&limit=%d";
    public static String giftListUrl = mainHost + "/apk/gift/list?page=%d&limit=%d";
    /**
     * Order is access_token (%s), then gift_id (%d); the same order holds for giftCodeUrl.
     */
    public static String giftDetailUrl = mainHost + "/apk/gift/detail?access_token=%s&gift_id=%d";
    public static String giftCodeUrl = mainHost + "/apk/gift/getcode?access_token=%s&gift_id=%d";
    public static String galleryListUrl = mainHost + "/apk/gallery/list?page=%d&limit=%d";
    public static String galleryDetailUrl = mainHost + "/apk/gallery/detail?gallery_id=%d";
    public static String myGiftCodeUrl = mainHost + "/apk/gift/mycode?access_token=%s&page=%d&limit=%d";
    public static String packageListUrl = mainHost + "/apk/report/packagelist?";
    /**
     * Takes two integers, game package id first, then app package id.
     */
    public static String newPackageListUrl = mainHost + "/apk/package/newlist?game_package_max_id=%d&app_package_max_id=%d";
}
