/*
 * Holds one applicant awaiting approval. Numeric ids and times are longs, status is an int and the
 * rest are strings. Many fields have setters only, so callers can read back just id, userid,
 * username, account, picture, introduction and orgid.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 类描述：待审核人员数据类
 */
public class UncheckedListModel extends BaseModel implements ModelInterface {

    /**
     * id and userid are separate longs. Both default to 0, so a 0 read back cannot be told apart
     * from a field that was never set.
     */
    private long id;
    private long userid;
    private String username;
    /**
     * 账号(手机号)
     */
    private String account;
    private String password;
    private String picture;
    private String email;
    /**
     * 申请理由
     */
    private String introduction;
    private String invitecode;
    /**
     * orgid can be read through getOrgid, while companyid, provinceid and cityid below can only be
     * set.
     */
    private long orgid;
    private String orgtype;
    private String path;
    private long companyid;
    private String companyname;
    private String industrytype;
    private long provinceid;
    private long cityid;
    /**
     * status is stored as a bare int with no meaning checked here, and only its setter exists.
     */
    private int status;
    /**
     * createtime, begincreatetime and endcreatetime are longs with setters only; none of them can
     * be read back through this class.
     */
    private long createtime;
    private long begincreatetime;
    private long endcreatetime;

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * account is described as a phone number but is not checked here; GeneralUtil.checkPhone can
     * test it before use.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public void setOrgid(long orgid) {
        this.orgid = orgid;
    }

    public long getOrgid() {
        return orgid;
    }

    public void setOrgtype(String orgtype) {
        this.orgtype = orgtype;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCompanyid(long companyid) {
        this.companyid = companyid;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public void setIndustrytype(String industrytype) {
        this.industrytype = industrytype;
    }

    public void setProvinceid(long provinceid) {
        this.provinceid = provinceid;
    }

    public void setCityid(long cityid) {
        this.cityid = cityid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setBegincreatetime(long begincreatetime) {
        this.begincreatetime = begincreatetime;
    }

    public void setEndcreatetime(long endcreatetime) {
        this.endcreatetime = endcreatetime;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
