/*
 * Holds a recently used contact's person, account, organization and party details as private
 * fields. Each field is exposed only through a matching setter and getter, with no checks,
 * conversion or derived values. Most fields are Strings, including dates and is-prefixed flags.
 * createtime, updatetime, personid and userid are long, and version and islock are int, so unset
 * numeric fields read as 0 and unset text fields as null. It extends BaseModel, implements
 * ModelInterface and Serializable, and its dispose does nothing.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.io.Serializable;

/**
 * 类描述：最近使用联系人数据类 <br />
 */
public class RecentUserModel extends BaseModel implements ModelInterface, Serializable{

	/**
	 * createBy and createuser, like updateBy and updateuser below, are separate fields; setting
	 * one of a pair leaves the other unchanged.
	 */
	private String createBy;
	/**
	 * The two timestamps are long and default to 0; no unit or time zone is applied here, and they
	 * hold whatever number the caller set.
	 */
	private long createtime;
	private long updatetime;
	private String updateBy;
	private String updateuser;
	private String createuser;
	/**
	 * An int that defaults to 0; nothing here increments it, so it changes only through
	 * setVersion.
	 */
	private int version;
	private String owner;
	private String spaceid;
	/**
	 * personid and userid are both long and unrelated in this class; each defaults to 0.
	 */
	private long personid;
	private String fullname;
	private String email;
	private String mobile;
	/**
	 * mobile and phone are separate String fields; nothing here chooses between them or fills one
	 * from the other.
	 */
	private String phone;
	private String sex;
	private String picture;
	private String card;
	/**
	 * Dates such as birthday, entrydate, joinpartydate and partyinday are Strings, kept in
	 * whatever format the caller supplies, with no parsing or checking.
	 */
	private String birthday;
	private String beginbirthday;
	private String endbirthday;
	private String picname;
	private String datasid;
	/**
	 * 机关id
	 */
	private String orgid;
	/**
	 * path and orgname, like orgid above, are stored alone; nothing here derives one from another
	 * or keeps them consistent with baseorgid and baseorgname.
	 */
	private String path;
	private String orgname;
	private String posname;
	private String rolename;
	private String baseorgname;
	private String baseorgid;
	private String smid;
	private String account;
	private long userid;
	private String unitpostname;
	private String familyaddress;
	/**
	 * Name and id pairs are stored independently, so setting an id does not update its name. These
	 * pairs include nationname/nationid, edulevelname/edulevelid, adminlevelname/adminlevelid and
	 * politicsname/politicsid.
	 */
	private String nationname;
	private String nationid;
	private String adminlevelname;
	private String edulevelid;
	private String edulevelname;
	/**
	 * is-prefixed fields such as isbuildingadmin, isgridadmin and isattendance are Strings, not
	 * booleans, so their values are compared as text.
	 */
	private String isbuildingadmin;
	private String isgridadmin;
	private String remark;
	private String state;
	private String unitpostid;
	private String positionlevel;
	private String workunit;
	private String joinpartydate;
	private String politicsname;
	private String politicsid;
	/**
	 * Spelled firstletter here, while ContactModel uses firstlitter, so code copying between the
	 * two must call each class's own accessor.
	 */
	private String firstletter;
	private String codeno;
	private String entrydate;
	private String address;
	private String adminlevelid;
	private String posid;
	private String isattendance;
	private String emailpwd;
	private String issms;
	private String signaturepic;
	private String phonepushcode;
	/**
	 * islock is an int defaulting to 0, while islockaccount below is a separate String field.
	 */
	private int islock;
	private String isdesktopwindow;
	private String sn;
	private String posdesc;
	private String peopleid;
	private String validation;
	private String password;
	private String initpwd;
	private String isexpired;
	private String ip;
	private String islockaccount;
	private String partyname;
	private String def1;
	private String def4;
	private String def5;
	private String islocate;
	private String partyid;
	/**
	 * 入党日期
	 */
	private String partyinday;
	/**
	 * 入党职务Id
	 */
	private String partypostid;
	/**
	 * partypostid, partypostname, inpartypostid and inpartypostname are four independent fields;
	 * no setter copies an id into its name or the reverse.
	 */
	private String partypostname;
	private String inpartypostid;
	private String inpartypostname;
	private String alldaylearn;
	private String onjoblearn;
	private String postres;
	private String communitypra;
	private String memberpost;
	private String memberres;
	/**
	 * spacename and spaceid are separate fields; neither is derived from the other.
	 */
	private String spacename;
	/**
	 * 登录权限
	 */
	private String logrights;
	
	/**
	 * 网格code
	 */
	private String wkt;
    /**
     * Every setter in this class assigns its argument directly, with no null check, trimming or
     * validation, so null or empty text is stored as given.
     */
    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }
    /**
     * Every getter returns the stored field unchanged; String getters return null for a field that
     * was never set.
     */
    public String getCreateBy() {
        return createBy;
    }
    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }
    /**
     * Returns 0 when never set, so callers cannot tell an unset time from a stored 0.
     */
    public long getCreatetime() {
        return createtime;
    }
    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
    public long getUpdatetime() {
        return updatetime;
    }
    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }
    public String getUpdateBy() {
        return updateBy;
    }
    /**
     * Leaves updateBy unchanged; set both when both are read.
     */
    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }
    public String getUpdateuser() {
        return updateuser;
    }
    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }
    public String getCreateuser() {
        return createuser;
    }
    public void setVersion(int version) {
        this.version = version;
    }
    /**
     * Returns 0 for a record whose version was never set.
     */
    public int getVersion() {
        return version;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getOwner() {
        return owner;
    }
    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }
    public String getSpaceid() {
        return spaceid;
    }
    /**
     * Takes a long, so a person id held as text must be converted before calling.
     */
    public void setPersonid(long personid) {
        this.personid = personid;
    }
    /**
     * Independent of getUserid; the two may hold different numbers.
     */
    public long getPersonid() {
        return personid;
    }
    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
    public String getFullname() {
        return fullname;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * Returns the text as stored; its format is not checked here.
     */
    public String getEmail() {
        return email;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhone() {
        return phone;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public String getSex() {
        return sex;
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    public String getPicture() {
        return picture;
    }
    public void setCard(String card) {
        this.card = card;
    }
    public String getCard() {
        return card;
    }
    /**
     * Stores the text as given; it is not checked against beginbirthday or endbirthday.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
    public String getBirthday() {
        return birthday;
    }
    /**
     * Stored separately from birthday and endbirthday; nothing here checks how the three relate.
     */
    public void setBeginbirthday(String beginbirthday) {
        this.beginbirthday = beginbirthday;
    }
    public String getBeginbirthday() {
        return beginbirthday;
    }
    /**
     * No ordering against beginbirthday is enforced; an end earlier than the begin is stored as
     * is.
     */
    public void setEndbirthday(String endbirthday) {
        this.endbirthday = endbirthday;
    }
    public String getEndbirthday() {
        return endbirthday;
    }
    public void setPicname(String picname) {
        this.picname = picname;
    }
    public String getPicname() {
        return picname;
    }
    public void setDatasid(String datasid) {
        this.datasid = datasid;
    }
    public String getDatasid() {
        return datasid;
    }
    /**
     * orgid and baseorgid are separate fields; setting one leaves the other as it was.
     */
    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
    public String getOrgid() {
        return orgid;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public String getPath() {
        return path;
    }
    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }
    public String getOrgname() {
        return orgname;
    }
    /**
     * Not derived from posid or posdesc; set each explicitly when they are needed together.
     */
    public void setPosname(String posname) {
        this.posname = posname;
    }
    public String getPosname() {
        return posname;
    }
    public void setRolename(String rolename) {
        this.rolename = rolename;
    }
    public String getRolename() {
        return rolename;
    }
    /**
     * Not derived from orgname; set it explicitly when both are needed.
     */
    public void setBaseorgname(String baseorgname) {
        this.baseorgname = baseorgname;
    }
    public String getBaseorgname() {
        return baseorgname;
    }
    public void setBaseorgid(String baseorgid) {
        this.baseorgid = baseorgid;
    }
    public String getBaseorgid() {
        return baseorgid;
    }
    public void setSmid(String smid) {
        this.smid = smid;
    }
    public String getSmid() {
        return smid;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getAccount() {
        return account;
    }
    /**
     * A long like ContactModel's userid, so the value copies between the two without conversion.
     */
    public void setUserid(long userid) {
        this.userid = userid;
    }
    public long getUserid() {
        return userid;
    }
    public void setUnitpostname(String unitpostname) {
        this.unitpostname = unitpostname;
    }
    public String getUnitpostname() {
        return unitpostname;
    }
    public void setFamilyaddress(String familyaddress) {
        this.familyaddress = familyaddress;
    }
    public String getFamilyaddress() {
        return familyaddress;
    }
    public void setNationname(String nationname) {
        this.nationname = nationname;
    }
    public String getNationname() {
        return nationname;
    }
    /**
     * Does not change nationname.
     */
    public void setNationid(String nationid) {
        this.nationid = nationid;
    }
    public String getNationid() {
        return nationid;
    }
    public void setAdminlevelname(String adminlevelname) {
        this.adminlevelname = adminlevelname;
    }
    public String getAdminlevelname() {
        return adminlevelname;
    }
    public void setEdulevelid(String edulevelid) {
        this.edulevelid = edulevelid;
    }
    public String getEdulevelid() {
        return edulevelid;
    }
    public void setEdulevelname(String edulevelname) {
        this.edulevelname = edulevelname;
    }
    public String getEdulevelname() {
        return edulevelname;
    }
    public void setIsbuildingadmin(String isbuildingadmin) {
        this.isbuildingadmin = isbuildingadmin;
    }
    public String getIsbuildingadmin() {
        return isbuildingadmin;
    }
    /**
     * Takes any String; no fixed set of values is enforced here.
     */
    public void setIsgridadmin(String isgridadmin) {
        this.isgridadmin = isgridadmin;
    }
    public String getIsgridadmin() {
        return isgridadmin;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    public String getRemark() {
        return remark;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getState() {
        return state;
    }
    public void setUnitpostid(String unitpostid) {
        this.unitpostid = unitpostid;
    }
    public String getUnitpostid() {
        return unitpostid;
    }
    public void setPositionlevel(String positionlevel) {
        this.positionlevel = positionlevel;
    }
    public String getPositionlevel() {
        return positionlevel;
    }
    public void setWorkunit(String workunit) {
        this.workunit = workunit;
    }
    public String getWorkunit() {
        return workunit;
    }
    /**
     * joinpartydate and partyinday are two separate String fields; setting one does not fill the
     * other.
     */
    public void setJoinpartydate(String joinpartydate) {
        this.joinpartydate = joinpartydate;
    }
    public String getJoinpartydate() {
        return joinpartydate;
    }
    public void setPoliticsname(String politicsname) {
        this.politicsname = politicsname;
    }
    public String getPoliticsname() {
        return politicsname;
    }
    public void setPoliticsid(String politicsid) {
        this.politicsid = politicsid;
    }
    public String getPoliticsid() {
        return politicsid;
    }
    /**
     * Stores the initial as given; nothing here computes it from fullname.
     */
    public void setFirstletter(String firstletter) {
        this.firstletter = firstletter;
    }
    public String getFirstletter() {
        return firstletter;
    }
    public void setCodeno(String codeno) {
        this.codeno = codeno;
    }
    public String getCodeno() {
        return codeno;
    }
    /**
     * A String, so entry dates keep the caller's format and are not compared or sorted as dates
     * here.
     */
    public void setEntrydate(String entrydate) {
        this.entrydate = entrydate;
    }
    public String getEntrydate() {
        return entrydate;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }
    public void setAdminlevelid(String adminlevelid) {
        this.adminlevelid = adminlevelid;
    }
    public String getAdminlevelid() {
        return adminlevelid;
    }
    public void setPosid(String posid) {
        this.posid = posid;
    }
    public String getPosid() {
        return posid;
    }
    public void setIsattendance(String isattendance) {
        this.isattendance = isattendance;
    }
    public String getIsattendance() {
        return isattendance;
    }
    public void setEmailpwd(String emailpwd) {
        this.emailpwd = emailpwd;
    }
    public String getEmailpwd() {
        return emailpwd;
    }
    public void setIssms(String issms) {
        this.issms = issms;
    }
    public String getIssms() {
        return issms;
    }
    public void setSignaturepic(String signaturepic) {
        this.signaturepic = signaturepic;
    }
    public String getSignaturepic() {
        return signaturepic;
    }
    public void setPhonepushcode(String phonepushcode) {
        this.phonepushcode = phonepushcode;
    }
    public String getPhonepushcode() {
        return phonepushcode;
    }
    /**
     * Stores the int as given; any value is accepted, not only 0 or 1.
     */
    public void setIslock(int islock) {
        this.islock = islock;
    }
    /**
     * Returns 0 when never set.
     */
    public int getIslock() {
        return islock;
    }
    public void setIsdesktopwindow(String isdesktopwindow) {
        this.isdesktopwindow = isdesktopwindow;
    }
    public String getIsdesktopwindow() {
        return isdesktopwindow;
    }
    public void setSn(String sn) {
        this.sn = sn;
    }
    public String getSn() {
        return sn;
    }
    public void setPosdesc(String posdesc) {
        this.posdesc = posdesc;
    }
    public String getPosdesc() {
        return posdesc;
    }
    public void setPeopleid(String peopleid) {
        this.peopleid = peopleid;
    }
    public String getPeopleid() {
        return peopleid;
    }
    public void setValidation(String validation) {
        this.validation = validation;
    }
    public String getValidation() {
        return validation;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getPassword() {
        return password;
    }
    public void setInitpwd(String initpwd) {
        this.initpwd = initpwd;
    }
    public String getInitpwd() {
        return initpwd;
    }
    public void setIsexpired(String isexpired) {
        this.isexpired = isexpired;
    }
    public String getIsexpired() {
        return isexpired;
    }
    public void setIp(String ip) {
        this.ip = ip;
    }
    public String getIp() {
        return ip;
    }
    /**
     * Independent of islock, which is an int; the two can disagree.
     */
    public void setIslockaccount(String islockaccount) {
        this.islockaccount = islockaccount;
    }
    public String getIslockaccount() {
        return islockaccount;
    }
    /**
     * Independent of partyid; setting the name leaves the id as it was.
     */
    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }
    public String getPartyname() {
        return partyname;
    }
    public void setDef1(String def1) {
        this.def1 = def1;
    }
    public String getDef1() {
        return def1;
    }
    public void setDef4(String def4) {
        this.def4 = def4;
    }
    public String getDef4() {
        return def4;
    }
    public void setDef5(String def5) {
        this.def5 = def5;
    }
    public String getDef5() {
        return def5;
    }
    public void setIslocate(String islocate) {
        this.islocate = islocate;
    }
    public String getIslocate() {
        // Returns the String as stored, or null if never set; it is not turned into a boolean.
        return islocate;
    }
    public void setPartyid(String partyid) {
        this.partyid = partyid;
    }
    public String getPartyid() {
        return partyid;
    }
    public void setPartyinday(String partyinday) {
        this.partyinday = partyinday;
    }
    public String getPartyinday() {
        return partyinday;
    }
    /**
     * Not linked to setPartypostname or setInpartypostid; each must be set on its own.
     */
    public void setPartypostid(String partypostid) {
        this.partypostid = partypostid;
    }
    public String getPartypostid() {
        return partypostid;
    }
    public void setPartypostname(String partypostname) {
        this.partypostname = partypostname;
    }
    public String getPartypostname() {
        return partypostname;
    }
    public void setInpartypostid(String inpartypostid) {
        this.inpartypostid = inpartypostid;
    }
    public String getInpartypostid() {
        return inpartypostid;
    }
    public void setInpartypostname(String inpartypostname) {
        this.inpartypostname = inpartypostname;
    }
    public String getInpartypostname() {
        return inpartypostname;
    }
    /**
     * Stored independently of onjoblearn; each education field is set on its own.
     */
    public void setAlldaylearn(String alldaylearn) {
        this.alldaylearn = alldaylearn;
    }
    public String getAlldaylearn() {
        return alldaylearn;
    }
    public void setOnjoblearn(String onjoblearn) {
        this.onjoblearn = onjoblearn;
    }
    public String getOnjoblearn() {
        return onjoblearn;
    }
    public void setPostres(String postres) {
        this.postres = postres;
    }
    public String getPostres() {
        return postres;
    }
    public void setCommunitypra(String communitypra) {
        this.communitypra = communitypra;
    }
    public String getCommunitypra() {
        return communitypra;
    }
    public void setMemberpost(String memberpost) {
        this.memberpost = memberpost;
    }
    public String getMemberpost() {
        return memberpost;
    }
    public void setMemberres(String memberres) {
        this.memberres = memberres;
    }
    public String getMemberres() {
        return memberres;
    }
    public void setSpacename(String spacename) {
        this.spacename = spacename;
    }
    public String getSpacename() {
        return spacename;
    }
    /**
     * Stored as a String with no parsing; its content is whatever the caller passed.
     */
    public void setLogrights(String logrights) {
        this.logrights = logrights;
    }
    public String getLogrights() {
        return logrights;
    }
    /**
     * Stored as given; nothing here reads or converts it.
     */
    public void setWkt(String wkt) {
        this.wkt = wkt;
    }
    public String getWkt() {
        return wkt;
    }
    /**
     * Empty, so disposing releases nothing and leaves every field as it was.
     */
    @Override
    public void dispose() {
        
    }
	
}
