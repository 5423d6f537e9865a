/*
 * Holds one contact-list entry and implements Serializable, so whole instances can be written with
 * Java serialization. Every field is a String or a long, which needs no extra handling to
 * serialize.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.io.Serializable;

/**
 * 类描述：联系人列表数据类
 */
public class UserListModel extends BaseModel implements ModelInterface, Serializable {

    /**
     * 所属机构名称
     */
    private String orgname;
    /**
     * 用户图像
     */
    private String picture;
    /**
     * id is a String while userid is a long, and of the two only userid has a getter.
     */
    private String id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 用户id
     */
    private long userid;
    /**
     * 联系人类型
     */
    private String type;
    /**
     * 姓名首字母
     */
    private String firstlitter;

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getUserid() {
        return userid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * firstlitter, like type and id, has only a setter, so none of them can be read back here.
     */
    public void setFirstlitter(String firstlitter) {
        this.firstlitter = firstlitter;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
