/*
 * Wraps every server response: a success flag, message, footer, total, the data rows and the
 * newPrimaryKeys block. rows starts as an empty list so callers can iterate it directly, but
 * setRows can replace it with whatever it is given, including null.
 */
package com.cynolio.oa.model.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口返回的根数据: 是否成功、消息、参数实例及数据行
 */
public class RootModel {

    private boolean isSucceed;
    private String message;
    private String footer;
    private int total;
    /**
     * 未解析到数据行时为空列表, 调用方可直接遍历
     */
    private List<? extends BaseModel> rows = new ArrayList<BaseModel>();
    /**
     * newPrimaryKeys stays null until set, so callers must check it before reading its fields.
     */
    private NewPrimaryKeysModel newPrimaryKeys;

    public boolean getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(boolean isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * The wildcard type lets setRows accept a list of any BaseModel subclass, but callers must
     * cast each element back to its concrete model.
     */
    public List<? extends BaseModel> getRows() {
        return rows;
    }

    public void setRows(List<? extends BaseModel> rows) {
        this.rows = rows;
    }

    public NewPrimaryKeysModel getNewPrimaryKeys() {
        return newPrimaryKeys;
    }

    public void setNewPrimaryKeys(NewPrimaryKeysModel newPrimaryKeys) {
        this.newPrimaryKeys = newPrimaryKeys;
    }
}
