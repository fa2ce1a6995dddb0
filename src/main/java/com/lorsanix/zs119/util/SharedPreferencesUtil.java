/*
 * Keeps the app's settings and per-user state as key/value pairs in one private SharedPreferences
 * file, reached through a single shared instance. getInstance must first be called with a non-null
 * context. On that first call it opens the file and one Editor, and the accessors then work
 * through these static handles. Setters write and commit at once, and getters return a fixed
 * default when a key is absent. Many keys are built at call time by joining a fixed name with a
 * phone number, the current user id or a caller-given string, so values stay apart per account.
 * The coin methods map a missing user id to the placeholder "-1".
 */
package com.lorsanix.zs119.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharedPreferences 简单封装
 */
@SuppressWarnings("ALL")
public final class SharedPreferencesUtil {

    /**
     * Only read in getInstance, where it opens the preferences file on the first call with a
     * non-null context; later calls just overwrite it with whatever context they pass.
     */
    private static Context myContext;
    /**
     * Handle to the "legaldaily" preferences file. It stays null until getInstance receives a
     * non-null context, and the getters dereference it without a check.
     */
    private static SharedPreferences saveInfo;
    /**
     * One editor, created together with saveInfo and reused by all setters. Because it is shared,
     * a commit writes every put and remove staged on it so far, not only the caller's own change.
     */
    private static SharedPreferences.Editor saveEditor;
    /**
     * Created eagerly when the class loads. getInstance always returns this object, so the
     * instance fields below exist exactly once.
     */
    private static SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();

    /**
     * Name of the preferences file. Changing it points every accessor at a different, empty file,
     * so all getters fall back to their defaults.
     */
    private static final String NAME = "legaldaily";

    /**
     * These strings are the stored key names. Renaming one leaves data saved under the old name
     * unreachable, and its getter then returns the default.
     */
    private static final String QIKAN_SCREEN_BRIGHTNESS = "qikan_screen_brightness";
    private static final String QIKAN_TEXT_SIZE_MODEL = "qikan_textsize_mode";
    private static final String SINA_WEIBO_USERNAME = "sina_weibo_username";
    private static final String PEPLE_NUM = "peple_num";
    private static final String TEXT_SIZE = "text_size";
    private static final String LIGHT_MODE = "light_mode"; //日夜间模式
    private static final String NOPIC_MODE = "nopic_mode"; //无图模式
    private static final String QQ_WEIBO_USERNAME = "qq_weibo_username";
    private static final String QQ_WEIBO_JSON = "qq_weibo_json";
    private static final String HELP1 = "help1";
    private static final String GUIZHOU_CITYPICK = "guizhou_citypick";
    private static final String CITY_CHOICE = "city_choice";// 默认为false
    private static final String PRO_INTENT_IDE = "pro_intent_ide";
    private static final String CHOICE_CITY = "choice_city";
    private static final String REGISTER_PHONE = "register_phone";
    private static final String REGISTER_POSITION = "register_position";
    private static final String REGISTER_PROVINCE = "register_province";
    private static final String REGISTER_IMEI = "register_imei";
    private static final String USERNAME = "username";
    private static final String NICK = "nick";
    private static final String ID = "id_card";
    private static final String MAIL = "mail";
    private static final String WORK = "work";
    private static final String YZM = "yzm";
    private static final String JOB = "job";
    private static final String ESCAPE_TYPE = "escape_type";
    private static final String ADDR = "addr";
    private static final String GPS_ADDR = "gps_addr";
    private static final String TYPE = "type";
    private static final String USERID = "userId";
    private static final String USERS_CITY_INFO = "users_city_info";
    private static final String YHKP_VOICE_PATH = "yhkp_voice_path";
    private static final String YHKP_VIDEO_PATH = "yhkp_video_path";
    private static final String YHKP_IMAGE_PATH = "yhkp_image_path";
    private static final String YHKP_PIC01_PATH = "yhkp_pic01_path";
    private static final String YHKP_PIC02_PATH = "yhkp_pic02_path";
    private static final String YHKP_PIC03_PATH = "yhkp_pic03_path";
    private static final String YHKP_PIC04_PATH = "yhkp_pic04_path";
    private static final String YHKP_PIC05_PATH = "yhkp_pic05_path";
    private static final String YHKP_PIC06_PATH = "yhkp_pic06_path";
    private static final String YHKP_PIC07_PATH = "yhkp_pic07_path";
    private static final String YHKP_PIC08_PATH = "yhkp_pic08_path";
    private static final String ATTRIBUTION = "attribution";
    private static final String YHKP_HELP1 = "yhkp_help1";
    private static final String YHKP_VIDEO_TIME = "yhkp_video_time";
    private static final String YHKP_VIDEO_THUNMB_PATH = "yhkp_video_thunmb_path";
    private static final String YHKP_AUDIO_TIME = "yhkp_audio_time";
    private static final String YHKP_HELP_ONOFF = "yhkp_help_onoff";

    /**
     * Keys for the SMS help settings. Their getters differ in default: "" for lists and phones,
     * "0" for the start switch, "1" for the types, and built-in message text for the three
     * contents.
     */
    private static final String SMS_HELP = "sms_help";
    private static final String SMS_HELP_START = "sms_help_start";
    private static final String SMS_HELP_TYPE = "sms_help_type";
    private static final String SMS_HELP_TRY_TYPE = "sms_help_try_type";
    private static final String SMS_HELP_CONTENT_JJQK = "sms_help_content_jjqk";
    private static final String SMS_HELP_CONTENT_ZYFZ = "sms_help_content_zyfz";
    private static final String SMS_HELP_CONTENT_JBHSS = "sms_help_content_jbhss";
    private static final String SMS_HELP_HELLO_PHONE = "sms_help_hello_phone";
    private static final String SMS_HELP_LIST_SIZE = "sms_help_list_size";
    private static final String SMS_HELP_AUTO_CALL_PHONE = "sms_help_auto_call_phone";

    private static final String DEVICE_TOKEN = "device_token"; // 百度推送设备id
    private static final String BAIDUPUSH_USER_ID = "baidupush_user_id"; // 百度推送 user_id
    private static final String IS_UPLOADBAIDUUSERID_SUCCESS = "is_uploadbaiduuserid_success";
    // 是否第一次进入fhjd
    private static final String IS_FIRST_ENTER_FHJD = "is_first_enter_fhjd";

    /**
     * Used as a prefix with the phone number appended, so each phone has its own sign-in flag.
     */
    private static final String ISSIGN = "is_sign"; // 是否签到了
    private static final String WEEK_EXINFO = "week_exinfo";
    private static final String MONTH_EXINFO = "month_exinfo";

    /**
     * Instance fields rather than static ones. With the single instance they behave as fixed key
     * names for the law-help flag and the law database version.
     */
    private String LAW_HELP = "law_help"; // 帮助是否是第一次点击到法律服务中
    private String LAW_DB_VERSION = "law_db_version"; // 法律数据库的版本号
    private static final String VERSION_UPDATE_INFO = "version_update"; // 软件升级信息
    private static final String CACHE_DATE = "cache_date"; // 缓存日期
    /**
     * Private, so the eagerly created object above is the only instance.
     */
    private SharedPreferencesUtil() {
    }

    /**
     * Stores the context on every call, but opens the file and creates the editor only while
     * saveInfo is still null. Later calls reuse those handles whatever context they pass. Until
     * some call has supplied a non-null context, saveInfo and saveEditor are null and any accessor
     * throws NullPointerException.
     */
    public static SharedPreferencesUtil getInstance(Context context) {
        myContext = context;
        if (saveInfo == null && myContext != null) {
            // MODE_PRIVATE restricts the file to this app. Editor and preferences are created
            // together, so both are either null or set.
            saveInfo = myContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
        return sharedPreferencesUtil;
    }

    /**
     * 设置求助系统保存求助语音路径
     */
    public void setYhkpVoicePath(String string) {
        // commit writes to disk before returning, on the calling thread, and its boolean result is
        // not passed back to callers. The same put-then-commit pattern is used by the setters
        // below.
        saveEditor.putString(YHKP_VOICE_PATH, string);
        saveEditor.commit();
    }

    /**
     * 求助系统保存求助语音路径
     */
    public String getYhkpVoicePath() {
        // A missing key yields "", so callers test for emptiness rather than null to find that no
        // path is stored.
        return saveInfo.getString(YHKP_VOICE_PATH,
                "");
    }

    /**
     * 设置求助系统视频路径
     */
    public void setYhkpVideoPath(String string) {
        saveEditor.putString(YHKP_VIDEO_PATH, string);
        saveEditor.commit();
    }

    /**
     * 求助系统保存求助视频路径
     */
    public String getYhkpVideoPath() {
        return saveInfo.getString(YHKP_VIDEO_PATH,
                "");
    }

    /**
     * 设置求助系统给出的图标路径
     */
    public void setYhkpImagePath(String string) {
        saveEditor.putString(YHKP_IMAGE_PATH, string);
        saveEditor.commit();
    }

    /**
     * 求助系统保存求助给出的图标路径
     */
    public String getYhkpImagePath() {
        return saveInfo.getString(YHKP_IMAGE_PATH,
                "");
    }

    /**
     * The eight picture slots 01 to 08 each keep one path under their own key and return "" when
     * unset. No remove method exists for them, so a slot is cleared by storing "" or another
     * value.
     */
    public void setYhkpPic01Path(String string) {
        saveEditor.putString(YHKP_PIC01_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic01Path() {
        return saveInfo.getString(YHKP_PIC01_PATH,
                "");
    }

    public void setYhkpPic02Path(String string) {
        saveEditor.putString(YHKP_PIC02_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic02Path() {
        return saveInfo.getString(YHKP_PIC02_PATH,
                "");
    }

    public void setYhkpPic03Path(String string) {
        saveEditor.putString(YHKP_PIC03_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic03Path() {
        return saveInfo.getString(YHKP_PIC03_PATH,
                "");
    }

    public void setYhkpPic04Path(String string) {
        saveEditor.putString(YHKP_PIC04_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic04Path() {
        return saveInfo.getString(YHKP_PIC04_PATH,
                "");
    }

    public void setYhkpPic05Path(String string) {
        saveEditor.putString(YHKP_PIC05_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic05Path() {
        return saveInfo.getString(YHKP_PIC05_PATH,
                "");
    }

    public void setYhkpPic06Path(String string) {
        saveEditor.putString(YHKP_PIC06_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic06Path() {
        return saveInfo.getString(YHKP_PIC06_PATH,
                "");
    }

    public void setYhkpPic07Path(String string) {
        saveEditor.putString(YHKP_PIC07_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic07Path() {
        return saveInfo.getString(YHKP_PIC07_PATH,
                "");
    }

    public void setYhkpPic08Path(String string) {
        saveEditor.putString(YHKP_PIC08_PATH, string);
        saveEditor.commit();
    }

    public String getYhkpPic08Path() {
        return saveInfo.getString(YHKP_PIC08_PATH,
                "");
    }

    // 存储已读新闻列表
    public void putReadedNews(String id) {
        // The news id itself is the key, in the same file as all other settings. An id equal to
        // any other key used here would share that entry. The value 1 marks the item as read.
        saveEditor.putInt(id, 1);
        saveEditor.commit();
    }

    public boolean getReadedNews(String id) {
        // An absent id reads as 0, so unseen news returns false. Only a stored 1 counts as read;
        // any other stored int also gives false.
        int readed = saveInfo.getInt(id, 0);
        if (readed == 1) {
            return true;
        } else {
            return false;
        }
    }


    // 存储新浪微博
    public void setSinaWeiBoUserName(String name) {
        saveEditor.putString(SINA_WEIBO_USERNAME, name);
        saveEditor.commit();
    }

    public String getSinaWeiboUsername() {
        // Returns "" when no name has been stored; the same default applies to the other profile
        // and login strings below.
        return saveInfo.getString(SINA_WEIBO_USERNAME, "");
    }

    public void setPepleNum(String num) {
        saveEditor.putString(PEPLE_NUM, num);
        saveEditor.commit();
    }

    public String getPepleNum() {
        return saveInfo.getString(PEPLE_NUM, "");
    }

    public void setTextSize(String size) {
        saveEditor.putString(TEXT_SIZE, size);
        saveEditor.commit();
    }

    /**
     * The text size is kept as a string, so parsing it is left to the caller; "" means none
     * stored.
     */
    public String getTextSize() {
        return saveInfo.getString(TEXT_SIZE, "");
    }

    public void setLightMode(boolean mode) {
        saveEditor.putBoolean(LIGHT_MODE, mode);
        saveEditor.commit();
    }

    public boolean getLightMode() {
        // Reads false until setLightMode stores a value; getNopic_Mode below has the same default.
        return saveInfo.getBoolean(LIGHT_MODE, false);
    }

    // 设置否是开启无图模式
    public void setNopic_Mode(boolean mode) {
        saveEditor.putBoolean(NOPIC_MODE, mode);
        saveEditor.commit();
    }

    public boolean getNopic_Mode() {
        return saveInfo.getBoolean(NOPIC_MODE, false);
    }

    // 存储腾讯微博登录成功后微博json
    public void setQQWeiBoJson(String json) {
        saveEditor.putString(QQ_WEIBO_JSON, json);
        saveEditor.commit();
    }

    /**
     * Returns the JSON text exactly as stored, without parsing it; "" when absent.
     */
    public String getQQWeiBoJson() {
        return saveInfo.getString(QQ_WEIBO_JSON, "");
    }

    // 存储腾讯微博登录成功后用户名
    public void setQQWeiBoName(String name) {
        saveEditor.putString(QQ_WEIBO_USERNAME, name);
        saveEditor.commit();
    }

    // 存储腾讯微博登录成功后用户名
    public String getQQWeiboUsername() {
        return saveInfo.getString(QQ_WEIBO_USERNAME, "");
    }

    // 设置期刊图片和正文大小
    public void setQiKanTextSizeMode(int model) {
        saveEditor.putInt(QIKAN_TEXT_SIZE_MODEL, model);
        saveEditor.commit();
    }

    public int getQikanTextSizeModel() {
        // Returns -1 until a mode has been stored.
        return saveInfo.getInt(QIKAN_TEXT_SIZE_MODEL, -1);
    }

    public void setQiKanScreenBrightness(int brightness) {
        saveEditor.putInt(QIKAN_SCREEN_BRIGHTNESS, brightness);
        saveEditor.commit();
    }

    public int getQiKanScreenBrightness() {
        // Returns -1 until a brightness has been stored, in the same way as the text size mode.
        return saveInfo.getInt(QIKAN_SCREEN_BRIGHTNESS, -1);
    }

    public void setHelp1(String usernick) {
        // The argument is stored as given under the HELP1 key.
        saveEditor.putString(HELP1, usernick);
        saveEditor.commit();
    }

    public String getHelp1() {
        // The default is the string "false", not a boolean, so callers compare text. getCityChoice
        // and getYhkpHelp1 use the same string default.
        return saveInfo.getString(HELP1, "false");
    }

    // 设置贵州交互城市选择成功标志
    public void setGuizhouCitySuc(boolean mode) {
        // Stored as a real boolean, unlike the string flags near it; reads false when unset.
        saveEditor.putBoolean(GUIZHOU_CITYPICK, mode);
        saveEditor.commit();
    }

    public boolean getGuizhouCitySuc() {
        return saveInfo.getBoolean(GUIZHOU_CITYPICK, false);
    }

    public void setCityChoice(String nick) {
        saveEditor.putString(CITY_CHOICE, nick);
        saveEditor.commit();
    }

    public String getCityChoice() {
        return saveInfo.getString(CITY_CHOICE, "false");
    }

    public void setChoiceCity(String city) {
        saveEditor.putString(CHOICE_CITY, city);
        saveEditor.commit();
    }

    public String getChoiceCity() {
        // Returns "" when no city has been chosen, unlike getCityChoice, whose default is "false".
        return saveInfo.getString(CHOICE_CITY, "");
    }

    public void setYhkpHelp1(String usernick) {
        saveEditor.putString(YHKP_HELP1, usernick);
        saveEditor.commit();
    }

    public String getYhkpHelp1() {
        return saveInfo.getString(YHKP_HELP1, "false");
    }

    // 设置短信求助信息
    public void setSMSHlep(String numlist) {
        saveEditor.putString(SMS_HELP, numlist);
        saveEditor.commit();
    }

    public String getSMSHlep() {
        // The number list is stored as one string; splitting it is up to the caller.
        return saveInfo.getString(SMS_HELP, "");
    }

    // 设置是否开启短信求助
    public void setSMSHlepSTART(String mode_start) {
        saveEditor.putString(SMS_HELP_START, mode_start);
        saveEditor.commit();
    }

    public String getSMSHlepSTART() {
        // Returns "0" when unset. Values are strings, so a stored "false" or "" is not the same as
        // "0".
        return saveInfo.getString(SMS_HELP_START, "0");
    }

    // 设置求助类型，不设置默认为"1"
    public void setSMS_HELP_TYPE(String type) {
        saveEditor.putString(SMS_HELP_TYPE, type);
        saveEditor.commit();
    }

    public String getSMS_HELP_TYPE() {
        // Returns "1" when unset; getSMS_HELP_TRY_TYPE has the same default.
        return saveInfo.getString(SMS_HELP_TYPE, "1");
    }

    // 设置试用功能类型，不设置默认为"1"
    public void setSMS_HELP_TRY_TYPE(String try_type) {
        saveEditor.putString(SMS_HELP_TRY_TYPE, try_type);
        saveEditor.commit();
    }

    public String getSMS_HELP_TRY_TYPE() {
        return saveInfo.getString(SMS_HELP_TRY_TYPE, "1");
    }

    // 设置紧急情况求助内容
    public void setSMS_HELP_CONTENT_JJQK(String content) {
        saveEditor.putString(SMS_HELP_CONTENT_JJQK, content);
        saveEditor.commit();
    }

    public String getSMS_HELP_CONTENT_JJQK() {
        // Returns a built-in emergency message when unset. Any stored value, even "", replaces it,
        // because the default applies only to a missing key.
        return saveInfo.getString(SMS_HELP_CONTENT_JJQK,
                "我遭遇紧急危险情况，现在不方便打电话，但我的手机可自动接听，尽快联系我或请代我寻求帮助。");
    }

    // 设置遭遇犯罪求助内容
    public void setSMS_HELP_CONTENT_ZYFZ(String content) {
        saveEditor.putString(SMS_HELP_CONTENT_ZYFZ, content);
        saveEditor.commit();
    }

    public String getSMS_HELP_CONTENT_ZYFZ() {
        // Built-in crime message when unset; as above, a stored "" is returned as "".
        return saveInfo.getString(SMS_HELP_CONTENT_ZYFZ,
                "我正遭遇犯罪，现在不方便打电话，但我的手机可自动接听，尽快联系我或代我寻求帮助。");
    }

    // 设置急病受伤求助内容
    public void setSMS_HELP_CONTENT_JBHSS(String content) {
        saveEditor.putString(SMS_HELP_CONTENT_JBHSS, content);
        saveEditor.commit();
    }

    public String getSMS_HELP_CONTENT_JBHSS() {
        // Built-in illness or injury message when unset; a stored value takes precedence.
        return saveInfo.getString(SMS_HELP_CONTENT_JBHSS,
                "我现在遭遇急病（受伤），请立刻联系我，如联系不上我，请代我寻求帮助。");
    }

    public void setSMS_HELP_HELLO_PHONE(String phone_num) {
        saveEditor.putString(SMS_HELP_HELLO_PHONE, phone_num);
        saveEditor.commit();
    }

    public String getSMS_HELP_HELLO_PHONE() {
        return saveInfo.getString(SMS_HELP_HELLO_PHONE, "");
    }

    public void setSMS_HELP_LIST_SIZE(String list_size) {
        saveEditor.putString(SMS_HELP_LIST_SIZE, list_size);
        saveEditor.commit();
    }

    public String getSMS_HELP_LIST_SIZE() {
        // The list size is held as a string and returns "" when unset, so callers parse it and
        // handle the empty case.
        return saveInfo.getString(SMS_HELP_LIST_SIZE, "");
    }

    public void setSMS_HELP_AUTO_CALL_PHONE(String phone) {
        saveEditor.putString(SMS_HELP_AUTO_CALL_PHONE, phone);
        saveEditor.commit();
    }

    public String getSMS_HELP_AUTO_CALL_PHONE() {
        return saveInfo.getString(SMS_HELP_AUTO_CALL_PHONE, "");
    }

    public void setType(String gm_type) {
        saveEditor.putString(TYPE, gm_type);
        saveEditor.commit();
    }

    public String getType() {
        return saveInfo.getString(TYPE, "");
    }

    public void setUserId(String userId) {
        saveEditor.putString(USERID, userId);
        saveEditor.commit();
    }

    public String getUserId() {
        // Returns "" when no user id is stored. getIsLogin and all keys built from getUserId()
        // depend on this value.
        return saveInfo.getString(USERID, "");
    }

    public void setPro_intent_ide(String pro_intent_ide) {
        saveEditor.putString(PRO_INTENT_IDE, pro_intent_ide);
        saveEditor.commit();
    }

    public String getPro_intent_ide() {
        return saveInfo.getString(PRO_INTENT_IDE, "");
    }

    public void setRegisterPhone(String phone) {
        saveEditor.putString(REGISTER_PHONE, phone);
        saveEditor.commit();
    }

    public String getRegisterPhone() {
        return saveInfo.getString(REGISTER_PHONE, "");
    }

    public void setRegistPosition(String position) {
        // Stored under REGISTER_POSITION; the getter pair uses "Register" in its name while the
        // setter uses "Regist".
        saveEditor.putString(REGISTER_POSITION, position);
        saveEditor.commit();
    }

    public String getRegisterPosition() {
        return saveInfo.getString(REGISTER_POSITION, "");
    }

    public String getRegisterProvince() {
        return saveInfo.getString(REGISTER_PROVINCE, "");
    }

    public void setRegistProvince(String province) {
        saveEditor.putString(REGISTER_PROVINCE, province);
        saveEditor.commit();
    }

    public void setAttribution(String Attribution) {
        saveEditor.putString(ATTRIBUTION, Attribution);
        saveEditor.commit();
    }

    public String getAttribution() {
        return saveInfo.getString(ATTRIBUTION, "");
    }

    /**
     * Returns "" when no value has been registered.
     */
    public String getRegisterIMEI() {
        return saveInfo.getString(REGISTER_IMEI, "");
    }

    public void setRegisterIMEI(String imei) {
        saveEditor.putString(REGISTER_IMEI, imei);
        saveEditor.commit();
    }

    public void setEndTime(Long gm_time) {
        // gm_time is a boxed Long and putLong unboxes it, so a null argument throws
        // NullPointerException.
        saveEditor.putLong(END_TIME, gm_time);
        saveEditor.commit();
    }

    public long getEndTime() {
        // Returns 0 when no end time has been stored.
        return saveInfo.getLong(END_TIME, 0);
    }

    /**
     * Declared after the methods that use it. Java allows this because the methods run only after
     * the class is initialized.
     */
    private static final String END_TIME = "end_time";

    public void setIdNum(String id) {
        saveEditor.putString(ID, id);
        saveEditor.commit();
    }

    public String getIdNum() {
        return saveInfo.getString(ID, "");
    }

    public void setNick(String nick) {
        saveEditor.putString(NICK, nick);
        saveEditor.commit();
    }

    public String getNick() {
        return saveInfo.getString(NICK, "");
    }

    public void setUserName(String username) {
        saveEditor.putString(USERNAME, username);
        saveEditor.commit();
    }

    public String getUserName() {
        return saveInfo.getString(USERNAME, "");
    }

    public void setMail(String mail) {
        saveEditor.putString(MAIL, mail);
        saveEditor.commit();
    }

    public String getMail() {
        return saveInfo.getString(MAIL, "");
    }

    public void setWork(String work) {
        saveEditor.putString(WORK, work);
        saveEditor.commit();
    }

    public String getWork() {
        return saveInfo.getString(WORK, "");
    }

    // 百姓呼救 开关设置

    public void setYhkp_help_ONOFF(String yhkp_help_onoff) {
        // The on/off state is stored as a string, "" when unset. Interpreting the text is left to
        // callers.
        saveEditor.putString(YHKP_HELP_ONOFF, yhkp_help_onoff);
        saveEditor.commit();
    }

    public String getYhkp_help_ONOFF() {
        return saveInfo.getString(YHKP_HELP_ONOFF, "");

    }

    public void setJob(String job) {
        saveEditor.putString(JOB, job);
        saveEditor.commit();
    }

    public String getJob() {
        return saveInfo.getString(JOB, "");
    }

    public void setEscape_Type(String escape_type) {
        saveEditor.putString(ESCAPE_TYPE, escape_type);
        saveEditor.commit();
    }

    public String getEscape_Type() {
        return saveInfo.getString(ESCAPE_TYPE, "");
    }

    public void setLianXiRen(String str) {
        // A literal key is written here instead of a constant, so the setter and getter must spell
        // "lianxiren" identically. The dangertype and helpcheck pairs below follow the same
        // pattern.
        saveEditor.putString("lianxiren", str);
        saveEditor.commit();
    }

    public String getLianXiRen() {
        return saveInfo.getString("lianxiren", "");
    }

    public void setDangerType(String str) {
        saveEditor.putString("dangertype", str);
        saveEditor.commit();
    }

    public String getDangerType() {
        return saveInfo.getString("dangertype", "");
    }

    public void setHelpCheck(boolean is) {
        saveEditor.putBoolean("helpcheck", is);
        saveEditor.commit();
    }

    public boolean getHelpCheck() {
        // Reads false until setHelpCheck stores a value.
        return saveInfo.getBoolean("helpcheck", false);
    }

    public void setUsers_city_info(String str) {
        // The literal "users_city_info" equals the value of USERS_CITY_INFO, so both name the same
        // entry.
        saveEditor.putString("users_city_info", str);
        saveEditor.commit();
    }

    public String getUsers_city_info() {
        return saveInfo.getString("users_city_info", "");
    }

    public void clearUserInfo() {
        // Removes only the id card, mail and job entries, in one commit. Username, nick, work,
        // user id and every other key stay stored.
        saveEditor.remove(ID);
        saveEditor.remove(MAIL);
        saveEditor.remove(JOB);
        saveEditor.commit();
    }


    /**
     * 获取video_time
     */
    public String getYhkpVideoTime() {
        // Video time is kept as a string with default "", while audio time below is an int with
        // default 0.
        return saveInfo.getString(YHKP_VIDEO_TIME,
                "");
    }

    /**
     * 设置video_time
     */
    public void setYhkpVideoTime(String string) {
        saveEditor.putString(YHKP_VIDEO_TIME, string);
        saveEditor.commit();
    }

    /**
     * 获取voice_time
     */
    public int getYhkpAudioTime() {
        return saveInfo.getInt(YHKP_AUDIO_TIME, 0);
    }

    /**
     * 设置voice_time
     */
    public void setYhkpAudioTime(int time) {
        saveEditor.putInt(YHKP_AUDIO_TIME, time);
        saveEditor.commit();
    }

    /**
     * 获取YhkpVideoThumbPath
     */
    public String getYhkpVideoThumbPath() {
        return saveInfo.getString(YHKP_VIDEO_THUNMB_PATH,
                "");
    }

    /**
     * 设置YhkpVideoThumbPath
     */
    public void setYhkpVideoThumbPath(String time) {
        // The parameter is named time but holds the thumbnail path stored under
        // YHKP_VIDEO_THUNMB_PATH.
        saveEditor.putString(YHKP_VIDEO_THUNMB_PATH, time);
        saveEditor.commit();
    }

    /**
     * 设置指定路径视频的时长
     */
    public void setVideoDuration(String dir_path, String time) {
        // The directory path itself is the key, with one duration string per path. These entries
        // share the namespace with every fixed key in this file.
        saveEditor.putString(dir_path, time);
        saveEditor.commit();
    }

    /**
     * 获取指定路径视频的时长
     */
    public String getVideoDuration(String dir_path) {
        // Returns "" for a path that has no stored duration.
        return saveInfo.getString(dir_path,
                "");
    }

    /**
     * 设置百度推送的设备ID
     */
    public void setDeviceToken(String value) {
        // Stores the push service's device id; the getter returns "" until it is set.
        saveEditor.putString(DEVICE_TOKEN, value);
        saveEditor.commit();
    }

    public String getDeviceToken() {
        return saveInfo.getString(DEVICE_TOKEN, "");
    }

    /**
     * 设置百度推送的user_id
     */
    public void setBaiduUserId(String value) {
        saveEditor.putString(BAIDUPUSH_USER_ID, value);
        saveEditor.commit();
    }

    public String getBaiduUserId() {
        return saveInfo.getString(BAIDUPUSH_USER_ID, "");
    }

    /**
     * 是否上传百度推送ID 成功
     */
    public void setIsUploadBaiduUserIdScuccess(boolean value) {
        saveEditor.putBoolean(IS_UPLOADBAIDUUSERID_SUCCESS, value);
        saveEditor.commit();
    }

    public boolean getIsUploadBaiduUserIdScuccess() {
        // Reads false until an upload is recorded as successful.
        return saveInfo.getBoolean(IS_UPLOADBAIDUUSERID_SUCCESS, false);
    }

    /**
     * 设置是否第一次进入fhjd
     */
    public void setIs_First_Enter_Fhjd(boolean value) {
        saveEditor.putBoolean(IS_FIRST_ENTER_FHJD, value);
        saveEditor.commit();
    }

    public boolean getIs_First_Enter_Fhjd() {
        // Defaults to true, so it reads true until setIs_First_Enter_Fhjd(false) is stored.
        return saveInfo.getBoolean(IS_FIRST_ENTER_FHJD, true);
    }

    /**
     * 设置验证码
     */
    public void setYZM(String value) {
        saveEditor.putString(YZM, value);
        saveEditor.commit();
    }

    public String getYZM() {
        return saveInfo.getString(YZM, "");
    }

    /**
     * 设置用户所在deptId
     */
    public void setDeptID(String phone, String deptID) {
        // The key is the phone followed by "deptId"; phone "p1" gives "p1deptId". A null phone
        // becomes "nulldeptId" through string concatenation.
        saveEditor.putString(phone + "deptId", deptID);
        saveEditor.commit();
    }

    public String getDeptID(String phone) {
        return saveInfo.getString(phone + "deptId", "");
    }

    /**
     * 设置用户所在的deptName
     */
    public void setDeptName(String deptName) {
        // Uses one fixed key shared by all phones, unlike the per-phone deptId and companyId keys.
        saveEditor.putString("deptName", deptName);
        saveEditor.commit();

    }

    public String getDeptName() {
        return saveInfo.getString("deptName", "");
    }

    /**
     * 设置用户公司ID
     */
    public void setCompanyID(String phone, String companyID) {
        // Same shape as deptId: phone "p1" gives key "p1companyId", and getCompanyID returns ""
        // when it is absent.
        saveEditor.putString(phone + "companyId", companyID);
        saveEditor.commit();
    }

    public String getCompanyID(String phone) {
        return saveInfo.getString(phone + "companyId", "");
    }

    /**
     * 设置用户是否签到
     */
    public void setIsSign(String phone, boolean value) {
        // Here the phone is appended after the prefix; phone "p1" gives "is_signp1". The getter
        // returns false when the key is absent.
        saveEditor.putBoolean(ISSIGN + phone, value);
        saveEditor.commit();
    }

    public boolean getIsSign(String phone) {
        return saveInfo.getBoolean(ISSIGN + phone, false);
    }

    public void setSingleLogin(String singleStr) {
        saveEditor.putString("singlelogin", singleStr);
        saveEditor.commit();
    }

    public String getSingleLogin() {
        return saveInfo.getString("singlelogin", "");
    }

    /**
     * 设置金币变化日志
     */
    public void setCoinLog(String coinLog, String userId) {
        // A null or empty user id becomes "-1", so logged-out data lands under "coinlog-1".
        // getCoinLog applies the same mapping, so the read finds it.
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        saveEditor.putString("coinlog" + userId, coinLog);
        saveEditor.commit();
    }

    public String getCoinLog(String userId) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        return saveInfo.getString("coinlog" + userId, "");
    }

    /**
     * 设置每日赚金币数量
     */
    public void setEarnCoinNum(int coinNum, String userId) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        // Key "day_earncoin" plus the mapped id. The getter returns 0 when unset, before
        // clearPerDayCoin has run.
        saveEditor.putInt("day_earncoin" + userId, coinNum);
        saveEditor.commit();
    }

    public int getEarnCoinNum(String userId) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        return saveInfo.getInt("day_earncoin" + userId, 0);
    }

    /**
     * 设置每日花费金币数量
     */
    public void setSpendCoinNum(int coinNum, String userId) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        saveEditor.putInt("day_spendcoin" + userId, coinNum);
        saveEditor.commit();
    }

    public int getSpendCoinNum(String userId) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        return saveInfo.getInt("day_spendcoin" + userId, 0);
    }

    /**
     * Takes (userId, count), the reverse of the argument order in setEarnCoinNum and
     * setSpendCoinNum.
     */
    public void setSNSNum(String userId, int snsNum) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        saveEditor.putInt("day_sns" + userId, snsNum);
        saveEditor.commit();
    }

    public int getSNSNum(String userId) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        return saveInfo.getInt("day_sns" + userId, 0);
    }

    /**
     * 设置用户总金币数量
     */
    public void setUserCoinNum(int coinNum, String userId) {
        // Has the same effect as the TextUtils.isEmpty mapping in getUserCoinNum: null or "" goes
        // to "usercoin-1", so the setter and getter agree.
        if (userId != null && !"".equals(userId)) {
            saveEditor.putInt("usercoin" + userId, coinNum);
        } else {
            saveEditor.putInt("usercoin" + "-1", coinNum);
        }
        saveEditor.commit();
    }

    public int getUserCoinNum(String userId) {
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        return saveInfo.getInt("usercoin" + userId, 0);
    }

    public void setCoinDate(String singleStr) {
        saveEditor.putString("coindate", singleStr);
        saveEditor.commit();
    }

    public String getCoinDate() {
        return saveInfo.getString("coindate", "");
    }

    /**
     * 清除每日金币数量
     */
    public void clearPerDayCoin(String userId) {
        // Resets the three per-day counters for one user in a single commit. The SNS count goes to
        // 0, while earn and spend go to the values in Constant rather than 0.
        userId = TextUtils.isEmpty(userId) ? "-1" : userId;
        saveEditor.putInt("day_sns" + userId, 0);
        saveEditor.putInt("day_earncoin" + userId, Constant.day_earncoin);
        saveEditor.putInt("day_spendcoin" + userId, Constant.day_spendcoin);
        saveEditor.commit();
    }

    public void setShowLevelTitleDialog(boolean isFlg) {
        saveEditor.putBoolean("leveltitledialog", isFlg);
        saveEditor.commit();
    }

    public boolean isShowLevelTitleDialog() {
        // Reads false until setShowLevelTitleDialog stores a value.
        return saveInfo.getBoolean("leveltitledialog", false);
    }

    public void setMyanswerStateJson(String phoneNum, String myanswerstate_json) {
        // The key is "myanswerstate_json" with the phone appended, so each phone keeps its own
        // JSON.
        saveEditor.putString("myanswerstate_json" + phoneNum,
                myanswerstate_json);
        saveEditor.commit();
    }

    public String getMyanswerStateJson(String phoneNum) {
        return saveInfo.getString("myanswerstate_json" + phoneNum, "");
    }

    public void setFirstUse() {
        // A one-way flag: only false is ever written. getFirstUse therefore reads true until this
        // method has been called once.
        saveEditor.putBoolean("firstuse", false);
        saveEditor.commit();
    }

    public boolean getFirstUse() {
        return saveInfo.getBoolean("firstuse", true);
    }

    public boolean getIsLogin() {
        // Logged in means the stored user id is non-empty and not "-1", the placeholder used by
        // the coin methods. getUserId() is read twice here, each a separate lookup.
        if (TextUtils.isEmpty(getUserId()) || "-1".equals(getUserId())) {
            return false;
        }
        return true;
    }

    public void addUserStorageStatus(int flag) {
        // The key uses the current user id. With no user stored it is just "user_storage", so all
        // logged-out calls share one entry.
        saveEditor.putInt("user_storage" + getUserId(), flag);
        saveEditor.commit();
    }

    public boolean getUserStorageStatus() {
        // True only when a 1 is stored; 0, a missing key, or any other flag gives false.
        int flag = saveInfo.getInt("user_storage" + getUserId(), 0);
        if (flag == 1) {
            return true;
        }
        return false;

    }

    public void setExamTotalScore(String phone, String totalScore) {
        // The phone is the prefix: "p1" gives "p1totalScore", and setExamLevel below gives
        // "p1level".
        saveEditor.putString(phone + "totalScore", totalScore);
        saveEditor.commit();
    }

    public String getExamTotalScore(String phone) {
        return saveInfo.getString(phone + "totalScore", "");
    }

    public void setExamLevel(String phone, String level) {
        saveEditor.putString(phone + "level", level);
        saveEditor.commit();
    }

    public String getExamLevel(String phone) {
        return saveInfo.getString(phone + "level", "");
    }

    /**
     * 下載題庫標識
     */
    public void setDownloadQuestionFlag(Boolean flag) {
        // Boxed Boolean, so a null argument throws NullPointerException when putBoolean unboxes
        // it. The getter boxes a primitive and never returns null.
        saveEditor.putBoolean("downloadquestionflag", flag);
        saveEditor.commit();
    }

    public Boolean getDownloadQuestionFlag() {
        return saveInfo.getBoolean("downloadquestionflag", false);
    }

    public void addUserAward(int count) {
        // Overwrites the stored count rather than adding to it. The key is "user_award" plus the
        // current user id.
        saveEditor.putInt("user_award" + getUserId(), count);
        saveEditor.commit();
    }

    public int getUserAward() {
        int count = saveInfo.getInt("user_award" + getUserId(), 0);
        return count;
    }

    /**
     * 本地的總調度時長
     */
    public void setLocalUserSchedule(int userId) {
        // Stores the given int under one fixed key shared by all users; the getter returns -1 when
        // it is unset.
        saveEditor.putInt("user_local_schedule", userId);
        saveEditor.commit();
    }

    public int getLocalUserSchedule() {
        return saveInfo.getInt("user_local_schedule", -1);
    }

    /**
     * 消費的金币数量
     *
     * @param gold
     */
    public synchronized void setConsumeGold(int gold) {
        // Read-modify-write on the counter that getConsumeGold reads: the current user's, or the
        // "null" one when logged out. With 5 stored, setConsumeGold(3) leaves 8, but
        // setConsumeGold(0) resets it to 0 instead of adding. synchronized only orders this
        // against the other synchronized consume-gold methods on this singleton, not against other
        // setters that share the editor.
        String key = "user_consume_gold" + (getIsLogin() ? getUserId() : "null");
        int mGold = saveInfo.getInt(key, 0);
        if (gold == 0) {
            mGold = 0;
        }
        saveEditor.putInt(key, mGold + gold);
        saveEditor.commit();
    }

    public synchronized int getConsumeGold() {
        // Starts from the logged-out counter, "user_consume_gold" + "null", which is the key
        // setConsumeGold builds when logged out. It is replaced by the user's own counter when
        // logged in.
        int mGold = saveInfo.getInt("user_consume_goldnull", 0);
        if (getIsLogin()) {
            mGold = saveInfo.getInt("user_consume_gold" + getUserId(), 0);
        }
        return mGold;
    }

    public synchronized String getConsumeGold2() {
        // Always reads the logged-out counter, whatever the login state, and returns it as decimal
        // text.
        int mGold = saveInfo.getInt("user_consume_goldnull", 0);
        return String.valueOf(mGold);
    }

    public synchronized void setConsumeGold2() {
        // Zeros only the logged-out counter; a logged-in user's counter is left as it is.
        saveEditor.putInt("user_consume_goldnull", 0);
        saveEditor.commit();
    }

    public void setOpenDNPMS(String phone, boolean open) {
        // Per-phone feature switches; the key is the phone plus a suffix. This one and the GRB,
        // TTS and TZHY switches below all read false when unset.
        saveEditor.putBoolean(phone + "opendnpms", open);
        saveEditor.commit();
    }

    public boolean getOpenDNPMS(String phone) {
        return saveInfo.getBoolean(phone + "opendnpms", false);
    }

    public void setOpenGRB(String phone, boolean open) {
        saveEditor.putBoolean(phone + "opengrb", open);
        saveEditor.commit();
    }

    public boolean getOpenGRB(String phone) {
        return saveInfo.getBoolean(phone + "opengrb", false);
    }

    public void setOpenTTS(String phone, boolean open) {
        saveEditor.putBoolean(phone + "opentts", open);
        saveEditor.commit();
    }

    public boolean getOpenTTS(String phone) {
        return saveInfo.getBoolean(phone + "opentts", false);
    }

    public void setOpenTZHY(String phone, boolean open) {
        saveEditor.putBoolean(phone + "opentzhy", open);
        saveEditor.commit();
    }

    public boolean getOpenTZHY(String phone) {
        return saveInfo.getBoolean(phone + "opentzhy", false);
    }

    public void setDNPWDialog(String phone, boolean show) {
        // The dialog flags differ in default. DNPW, DNPW-first, TTS, TTS-first and the guide flag
        // read true when unset, while GRB and TZHY read false.
        saveEditor.putBoolean(phone + "showdnpw", show);
        saveEditor.commit();
    }

    public boolean getDNPWDialog(String phone) {
        return saveInfo.getBoolean(phone + "showdnpw", true);
    }

    public void setGRBDialog(String phone, boolean show) {
        saveEditor.putBoolean(phone + "showgrb", show);
        saveEditor.commit();
    }

    public boolean getGRBDialog(String phone) {
        return saveInfo.getBoolean(phone + "showgrb", false);
    }

    public void setDNPWDialogFirst(String phone, boolean show) {
        saveEditor.putBoolean(phone + "showdnpwfirst", show);
        saveEditor.commit();
    }

    public boolean getDNPWDialogFirst(String phone) {
        return saveInfo.getBoolean(phone + "showdnpwfirst", true);
    }

    public void setTTSDialog(String phone, boolean show) {
        saveEditor.putBoolean(phone + "showtts", show);
        saveEditor.commit();
    }

    public boolean getTTSDialog(String phone) {
        return saveInfo.getBoolean(phone + "showtts", true);
    }

    public void setTTSDialogFirst(String phone, boolean show) {
        saveEditor.putBoolean(phone + "showttsfirst", show);
        saveEditor.commit();
    }

    public boolean getTTSDialogFirst(String phone) {
        return saveInfo.getBoolean(phone + "showttsfirst", true);
    }

    public void setTZHYDialog(String phone, boolean show) {
        saveEditor.putBoolean(phone + "showtzhy", show);
        saveEditor.commit();
    }

    public boolean getTZHYDialog(String phone) {
        return saveInfo.getBoolean(phone + "showtzhy", false);
    }

    public void setShowGuide(String phone, boolean show) {
        saveEditor.putBoolean(phone + "showguide", show);
        saveEditor.commit();
    }

    public boolean getShowGuide(String phone) {
        return saveInfo.getBoolean(phone + "showguide", true);
    }

    public void setRestartApp(boolean isRestart) {
        saveEditor.putBoolean("restart", isRestart);
        saveEditor.commit();
    }

    public boolean getRestartApp() {
        return saveInfo.getBoolean("restart", false);
    }

    public boolean getIsfirtEnterLaw() {
        // Reads true until setIsFirstEnterLaw stores false.
        return saveInfo.getBoolean(LAW_HELP, true);
    }

    public void setIsFirstEnterLaw(boolean isfirst) {
        saveEditor.putBoolean(LAW_HELP, isfirst);
        saveEditor.commit();
    }

    public String getDbVersion() {
        // Returns "1.0" when no version has been stored. The version is a string, so comparing
        // versions is left to callers.
        return saveInfo.getString(LAW_DB_VERSION, "1.0");
    }

    public void setDbVersion(String dbVersion) {
        saveEditor.putString(LAW_DB_VERSION, dbVersion);
        saveEditor.commit();
    }

    public String getAppVersionUpdateInfo() {
        // Returns the update JSON as stored, or "" when none has been saved.
        return saveInfo.getString(VERSION_UPDATE_INFO, "");
    }

    public void setAppVersionUpdateInfo(String json) {
        saveEditor.putString(VERSION_UPDATE_INFO, json);
        saveEditor.commit();
    }

    /**
     * 设置月赚取人民币弹框信息
     */
    public void setMonthExinfo(String value) {
        saveEditor.putString(MONTH_EXINFO, value);
        saveEditor.commit();
    }

    /**
     *
     * @return 返回月赚取人民币弹框信息
     */
    public String getMonthExinfo() {
        // Returns "1" when unset, the same default as getWeekExinfo.
        return saveInfo.getString(MONTH_EXINFO, "1");
    }

    /**
     * 设置周赚取人民币弹框信息
     */
    public void setWeekExinfo(String value) {
        saveEditor.putString(WEEK_EXINFO, value);
        saveEditor.commit();
    }

    /**
     * @return 返回周赚取人民币弹框信息
     */
    public String getWeekExinfo() {
        return saveInfo.getString(WEEK_EXINFO, "1");
    }

}
