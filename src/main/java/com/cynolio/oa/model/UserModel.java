/*
 * Holds the logged-in user: account flags, organization and area fields, contact details and a
 * list of authorities. Most fields have setters only. Callers can read back just org id, user id,
 * full name, account, email, phone, sex, picture, org name, username and djparty. No field is
 * derived from another; each accessor stores or returns the value as set.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.util.List;

/**
 * 类描述：登录用户数据类
 */
public class UserModel extends BaseModel implements ModelInterface {

    private String createbBy;
    /**
     * createtime is a long while updatetime is a String, so the two cannot be compared without
     * converting updatetime first.
     */
    private long createtime;
    private String updatetime;
    private String updateby;
    private String updateuser;
    private String createuser;
    private String version;
    private String owner;
    private String userPos;
    /**
     * 所属机构id
     */
    private long userOrgId;
    /**
     * 用户id
     */
    private long userId;
    /**
     * The area id, name and path are write-only here; among the ids, only userOrgId and userId
     * have getters.
     */
    private long userAreaId;
    private String userAreaName;
    private String userAreaPath;
    private long personId;
    /**
     * 姓名
     */
    private String fullname;
    private String account;
    private String password;
    /**
     * isExpired, isLock and status are ints with setters only. They are separate from the boolean
     * flags credentialsNonExpired, accountNonExpired, accountNonLocked and enabled below, and
     * nothing here keeps the two sets in step.
     */
    private int isExpired;
    private int isLock;
    private int status;
    private String email;
    /**
     * mobile has no getter, so getPhone returns only the phone field, never mobile. A user with
     * only mobile set reads back null from getPhone.
     */
    private String mobile;
    private String phone;
    /**
     * 性别
     */
    private int sex;
    /**
     * 用户图像
     */
    private String picture;
    /**
     * retype, report, fromType, posAlias, def1 and channelid are stored as given and cannot be
     * read back through this class.
     */
    private int retype;
    private String report;
    private int fromType;
    private String posAlias;
    private String def1;
    private long channelid;
    /**
     * 所属机构名称
     */
    private String orgName;
    /**
     * This ip is separate from the ip in NewPrimaryKeysModel, and neither is copied into the other
     * by these classes.
     */
    private String ip;
    private boolean credentialsNonExpired;
    private boolean accountNonExpired;
    private boolean accountNonLocked;
    private boolean enabled;
    /**
     * roles is a single String, kept alongside the separate authoritiesModels list.
     */
    private String roles;
    private String username;
    /**
     * 是否党建用户, 1为是
     */
    private int djparty;
    /**
     * 权限列表
     */
    private List<AuthoritiesModel> authoritiesModels;

    public void setCreatebBy(String createbBy) {
        this.createbBy = createbBy;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setUpdateby(String updateby) {
        this.updateby = updateby;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUserPos(String userPos) {
        this.userPos = userPos;
    }

    public void setUserOrgId(long userOrgId) {
        this.userOrgId = userOrgId;
    }

    public long getUserOrgId() {
        return userOrgId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserAreaId(long userAreaId) {
        this.userAreaId = userAreaId;
    }

    public void setUserAreaName(String userAreaName) {
        this.userAreaName = userAreaName;
    }

    public void setUserAreaPath(String userAreaPath) {
        this.userAreaPath = userAreaPath;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getFullname() {
        return fullname;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIsExpired(int isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * sex is an int here while PersonalInformationModel keeps it as a string. Values pass through
     * unchanged, so any mapping to display text is the caller's job.
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture() {
        return picture;
    }

    public void setRetype(int retype) {
        this.retype = retype;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setPosAlias(String posAlias) {
        this.posAlias = posAlias;
    }

    public void setDef1(String def1) {
        this.def1 = def1;
    }

    public void setChannelid(long channelid) {
        this.channelid = channelid;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setCredentialsNonExpired(boolean credentialsNonExpired) {
        this.credentialsNonExpired = credentialsNonExpired;
    }

    public void setAccountNonExpired(boolean accountNonExpired) {
        this.accountNonExpired = accountNonExpired;
    }

    public void setAccountNonLocked(boolean accountNonLocked) {
        this.accountNonLocked = accountNonLocked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * djparty defaults to 0. Only 1 is described as a party user, so an unset field reads the same
     * as a non-party user.
     */
    public void setDjparty(int djparty) {
        this.djparty = djparty;
    }

    public int getDjparty() {
        return djparty;
    }

    /**
     * The list is stored by reference and has no getter here; it stays null until this setter
     * runs.
     */
    public void setAuthoritiesModels(List<AuthoritiesModel> authoritiesModels) {
        this.authoritiesModels = authoritiesModels;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
