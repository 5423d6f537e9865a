/*
 * Converts a string-to-string map to and from the text form UserData={key="value";key2="value2"},
 * and holds key constants and enums used with it. Callers usually take the shared instance from
 * getInstance or build, fill or parse its map, and call create to render it. Because getInstance
 * clears the map on every call, any earlier holder of the instance loses its entries. Parsing uses
 * findContent to cut out the text between the prefix and the suffix; setUserData splits that text
 * into the map, and getResultByKey reads one key through string2JSON. The static mUserData buffer
 * exists only while create runs.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Userdata中的key-value结构采用hashmap实现
 */
public class UserData implements Cloneable {
    public static final String SEPARTOR = ";";
    public static final String USER_DATA_PREFIX = "UserData={";
    public static final String USER_DATA_SUFFIX = "}";

    public static UserData mInstance;
    /**
     * Stays null between create calls; create builds a new buffer from the prefix and resets it to
     * null afterwards.
     */
    public static StringBuffer mUserData;
    public static String NEW_FRIEND_SENDER = "800000001";

    /**
     * Values are held without quotes; create adds them only when rendering.
     */
    public HashMap<String, String> mUserDataMap = new HashMap<String, String>();

    public static UserData getInstance() {
        if (mInstance == null) {
            mInstance = new UserData();
        }
        mInstance.clear();
        return mInstance;
    }

    /**
     * 创建UserData
     *
     * @return
     */
    private StringBuffer createUserData() {
        // Starting from the prefix lets create tell whether a pair has been written by comparing
        // the buffer length with the prefix length.
        mUserData = new StringBuffer(USER_DATA_PREFIX);
        return mUserData;
    }

    /**
     * 为UserData添加进一步的信息
     */
    public UserData appendUserData(String key, String value) {

        if (mUserDataMap == null) {
            mUserDataMap = new HashMap<String, String>();
        }
        // A duplicate key replaces the earlier value.
        mUserDataMap.put(key, value);
        return this;
    }

    /**
     * 移除
     */
    public UserData removeUserData(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            mUserDataMap.remove(key);
        }
        return this;
    }

    public String getValueByKey(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            return mUserDataMap.get(key);
        }
        return null;
    }

    /**
     * 判断是否有key
     */
    public boolean containsKey(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            return true;
        }
        return false;
    }

    public String create() {
        if (mUserData == null) {
            mUserData = createUserData();
        }
        // HashMap iteration order decides the order of the pairs, which need not match insertion
        // order.
        Iterator<Map.Entry<String, String>> it = mUserDataMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null or empty key are left out of the output.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            // For example, a map of a→1 and b→2 renders as UserData={a="1";b="2"}, in either
            // order; a null value is written as the text null.
            if (mUserData.length() > USER_DATA_PREFIX.length()) {
                mUserData.append(SEPARTOR);
            }
            mUserData.append(key).append('=').append('\"').append(value).append('\"');
        }
        String userData = mUserData.append('}').toString();
        // Dropping the static buffer makes the next create start again from the bare prefix.
        mUserData = null;
        return userData;
    }

    public void setUserData(String userData) {
        String findContent = findContent(userData, USER_DATA_PREFIX, USER_DATA_SUFFIX);
        if (findContent == null) {
            return;
        }
        mUserDataMap.clear();
        // Pairs are split on ";" and then on "=", and only segments with exactly one "=" are kept,
        // with every quote removed from the value; for example, a="1";b="x=y" keeps a→1 and drops
        // b.
        String[] splits = findContent.split(SEPARTOR);
        for (String s : splits) {
            String[] keyValues = s.split("=");
            if (keyValues.length == 2) {
                mUserDataMap.put(keyValues[0], keyValues[1].replace("\"", ""));
            }
        }
    }

    /**
     * Returns the value of one key from raw UserData text, or "" when the key is absent or empty;
     * the presence test is a plain substring match on the whole text.
     */
    public String getResultByKey(String src, String key) {
        if (containsKey(src, key)) {
            String findContent = findContent(src, USER_DATA_PREFIX, USER_DATA_SUFFIX);
            JSONObject jsonObject = string2JSON(findContent, SEPARTOR);
            try {
                String value = jsonObject.getString(key);
                if (TextUtil.isEmpty(value)) {
                    return "";
                }
                // string2JSON keeps the quotes around values, so they are stripped here.
                return value.replace("\"", "");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

        } else {
            return "";
        }

    }


    public boolean containsKey(String src, String key) {
        if (!TextUtils.isEmpty(src)) {
            if (src.contains(key)) {
                return true;
            }
            return false;
        }
        return false;
    }


    /**
     * Returns the text between the first startTag and the first endTag in src, or everything after
     * startTag when endTag is null; if the substring fails, the exception is printed and src is
     * returned unchanged.
     */
    public String findContent(String src, String startTag, String endTag) {
        String content = src;
        int start = src.indexOf(startTag);
        start += startTag.length();
        try {
            if (TextUtil.isEmpty(content)) {
                return content;
            }
            if (endTag != null) {
                int end = src.indexOf(endTag);
                content = src.substring(start, end);
            } else {
                content = src.substring(start);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


    /**
     * Each segment is cut at its first "=", and everything after it becomes the value, so b="x=y"
     * maps b to "x=y" with quotes kept. A segment with no "=" throws inside the loop, so the later
     * segments are skipped and the object built so far is returned.
     */
    public JSONObject string2JSON(String src, String split) {
        JSONObject json = new JSONObject();
        try {
            String[] arr = src.split(split);
            for (int i = 0; i < arr.length; i++) {
                String[] arrKey = arr[i].split("=");
                json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Empties the map and the shared builder buffer while keeping the instance usable.
     */
    public void release() {
        if (mUserDataMap != null) {
            mUserDataMap.clear();
            mUserData = null;
        }
    }


    //新的userdata块
    public static enum messagType {
        None,
        FriendCardMsg,          // [名片消息]
        FriendPushMsg,          // [申请好友消息]
        VIDEOTOVOICE,           // [边视频边语音会议]
        VOICE_MEETING,          // [语音会议]
        VIDEO_MEETING,          // [视频会议]
        VOICE_CALL,             // [语音通话]
        VIDEO_CALL,             // [视频通话]
        GROUP_NOTICE,           // [群公告]
        BurnMsg,                // 阅后即焚消息
        BurnMsg_OPEN,           // [打开阅后即焚消息]
        ReadPacketInfoMsg,      // [好友 红包消息]
        ReadPacketStateMsg,     // [好友通知 Mms消息]
        GroupVoteMsg,           // [多人投票消息]
        GroupVoteStateMsg,      // [多人投票 Mms消息]
        RICH_IMAGE,             // [带描述的富图片]
        WBSS_SHOWMSG,           // [展示消息]
        WBSS_SENDMSG,           // [发送消息]
        WBSS_HIDE,              // [流量隐藏]
        WBSS_VOICE,             // [短信改语音推送]
    }

    //阅后即焚模式 0 阅后即焚打开 1 阅后即焚输入密码 2关闭状态
    public static enum burnMode {
        BURN_ON,
        BURN_UNLOCK,
        BURN_OFF,
    }

    //匿名模式 0 开启 1 关闭
    public static enum anonMode {
        ANON_ON,
        ANON_OFF,
    }

    //普通互聊用户信息（好友关系）
    public static class UserDataKey {

        public static final String GROUP_10089 = "GroupNotice";
        public static final String MESSAGE_TYPE = "com.yuntongxun.rongxin.message_type";
        public static final String MEETING_ID = "com.yuntongxun.rongxin.meeting_id";
        public static final String BURN_MODE = "com.yuntongxun.rongxin.burn_mode";
        public static final String FILE_NAME = "com.yuntongxun.rongxin.file_name";
        public static final String RICH_TXT = "Rich_text";
        public static final String BITMAP_OPTIONS = "com.yuntongxun.rongxin.bitmap.ptions";

        //投票
        public static final String GroupVoting_Option1 = "GroupVoting_Option1";
        public static final String GroupVoting_Option2 = "GroupVoting_Option2";

        //投票消息类型
        public static final String GROUPVOTING_TYPE = "GroupVoting_Type";
        public static final String GROUPVOTING_IMAGEURL = "GroupVoting_ImageUrl";
        public static final String GROUPVOTING_TITLE = "GroupVoting_Title";
        public static final String GROUPVOTING_URL = "GroupVoting_Url";

        //表情消息类型
        public static final String SMILEY_EMOJI = "SmileyEmoji";

        //审批模式
        public static final String INVITE_TYPE = "invite_type";
        public static final String APPROVE_MODE = "approve_mode";

        public static final String CONTACT_SEX = "contact_sex";
        public static final String CONTACT_PHOTOURL = "contact_photourl";
        public static final String CONTACT_NICKNAME = "contact_nickname";
        public static final String CONTACT_MOBILE = "contact_mobile";

        //粗略信息
        public static final String READ_INFO = "readInfo";
        //阅后即焚粗略信息
        public static final String READ_INFO_PRE = "readInfo_PRE";

        public static final String READ_UNREAD_COUNT = "readUnreadCount";

        public static final String FILENAME = "fileName";
        public static final String COMPANY_ID = "company_id";
        public static final String COMPANY_NAME = "company_name";
    }

    /**
     * 根据字符串构建UserData
     */
    public static UserData build(final String userData) {
        UserData data = getInstance();
        data.clear();

        if (userData != null) {
            if (!TextUtils.isEmpty(userData)) {
                if (userData.contains("=")) {
                    data.setUserData(userData);
                } else {
                    data.appendUserData("json", userData);
                }
            }
        }

        return data;
    }

    /**
     * 创建拷贝
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields one by one, so the copy shares the same mUserDataMap and
        // changes through either object show in both.
        return super.clone();
    }

    public void clear() {
        if (mUserDataMap != null) {
            mUserDataMap.clear();
        }
    }

}
