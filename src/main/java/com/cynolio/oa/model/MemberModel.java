/*
 * Holds one member for a selectable list: id, name, icon, an index letter and a checked flag. The
 * flag starts false and changes only through setChecked. Every accessor passes values through
 * unchanged.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 类描述：群组成员数据类
 */
public class MemberModel extends BaseModel implements ModelInterface {

    /**
     * 姓名首字母, 非字母时为#
     */
    private String firstLetter;
    /**
     * 用户id
     */
    private String id;
    /**
     * 用户图像
     */
    private String icon;
    /**
     * 姓名
     */
    private String name;
    /**
     * 是否选中
     */
    private boolean checked;

    /**
     * Nothing here applies the # rule for non-letters; the caller must work out the letter before
     * setting it.
     */
    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
