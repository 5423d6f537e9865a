/*
 * Holds one group's id, name, member count and an array of names. Every accessor stores or returns
 * the value as given, with nothing checking that count matches the array length.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 类描述：群组数据类
 */
public class GroupModel extends BaseModel implements ModelInterface {

    private String id;
    /**
     * 群组名称
     */
    private String groupName;
    /**
     * 成员人数
     */
    private int count;
    /**
     * 前三位成员姓名
     */
    private String[] names;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * The array is kept by reference, not copied, so later changes made by the caller show through
     * getNames.
     */
    public void setNames(String[] names) {
        this.names = names;
    }

    public String[] getNames() {
        return names;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
