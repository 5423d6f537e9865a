/*
 * Holds one contact's user ids, name, name initial, organization name, picture and type as plain
 * fields read and written through getters and setters with no checks. Each String stays null and
 * userid stays 0 until it is set. The dispose body is empty, so disposing releases nothing and
 * leaves the fields as they were.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.io.Serializable;

/**
 * 类描述：联系人模型<br />
 */
public class ContactModel extends BaseModel implements ModelInterface, Serializable {

	/**
	 * Fixed serialization id: instances written earlier stay readable only while the fields stay
	 * compatible with it.
	 */
	private static final long serialVersionUID = -5470872631566007851L;
	/**
     * 用户id
     */
    private long userid;
    /**
     * 姓名首字母
     */
    private String firstlitter;
    /**
     * 用户id
     */
    private String id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 所属机构名称
     */
    private String orgname;
    /**
     * 用户图像
     */
    private String picture;
    /**
     * 联系人类型
     */
    private String type;


    /**
     * Numeric id, separate from the String id behind getId; setting one never updates the other.
     */
    public long getUserid() {
        return userid;
    }

    public String getFirstlitter() {
        return firstlitter;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrgname() {
        return orgname;
    }

    public String getPicture() {
        return picture;
    }

    public String getType() {
        return type;
    }


    public void setFirstlitter(String firstlitter) {
        this.firstlitter = firstlitter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public void dispose() {

    }
}
