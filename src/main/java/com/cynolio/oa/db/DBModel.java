/*
 * Holds one stored message. Each field is set and read only through its own accessor, with no
 * checks or conversion, so values arrive exactly as the caller parsed them. Values that look
 * numeric, such as count and time, are kept as strings and must be parsed by whoever reads them.
 */
package com.cynolio.oa.db;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 类描述：消息表messagelist的一行
 */
public class DBModel extends BaseModel implements ModelInterface {

    /**
     * 自增主键
     */
    private int _id;
    /**
     * 当前登录用户id
     */
    private String currentId;
    /**
     * 消息类型: msn、notice、wgh、renwu等
     */
    private String type;
    private String icon;
    private String url;
    private String title;
    private String text;
    /**
     * 未读数
     */
    private String count;
    /**
     * 时间戳(毫秒)
     */
    private String time;
    /**
     * 是否已读, 1为已读
     */
    private int read;
    /**
     * 推送的原始json
     */
    private String jsonStr;
    /**
     * id is a String kept apart from the int _id key, and the two are set independently.
     */
    private String id;
    private String groupId;
    private String userId;
    private String username;
    /**
     * 任务id
     */
    private String taskid;

    /**
     * _id has a setter but no getter here, so the key can be written onto the object but not read
     * back through this class.
     */
    public void set_id(int _id) {
        this._id = _id;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public String getCurrentId() {
        return currentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * count is a string, so arithmetic on it needs Integer.parseInt first, and a null or
     * non-numeric value throws NumberFormatException there.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    /**
     * Stored as text, so comparing two times as strings is not numeric ordering: "9" sorts after
     * "10".
     */
    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    /**
     * A new instance holds 0 until setRead is called. Only 1 is described as read, so this default
     * and any other value should count as not read.
     */
    public void setRead(int read) {
        this.read = read;
    }

    public int getRead() {
        return read;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskid() {
        return taskid;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
