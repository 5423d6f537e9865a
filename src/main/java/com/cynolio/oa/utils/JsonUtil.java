/*
 * Turns JSON response text from the server into model objects, most of them wrapped in a RootModel
 * envelope. Most public set... methods follow one path: parse the text, read isSucceed, message,
 * footer and total through getRootModel, then, only when isSucceed is true, read newPrimaryKeys
 * and map every entry of "rows" through a private per-row builder; otherwise the server message is
 * shown as a short Toast. The getInt/getString style helpers let the envelope and many row
 * builders fall back to 0, false or "" instead of failing on absent keys. A JSONException is
 * printed and swallowed, so the caller receives the model built so far instead of the exception.
 */
package com.cynolio.oa.utils;

import android.util.Log;
import android.widget.Toast;

import com.cynolio.oa.application.OA;
import com.cynolio.oa.db.DBModel;
import com.cynolio.oa.model.AuthoritiesModel;
import com.cynolio.oa.model.ContactModel;
import com.cynolio.oa.model.GridModel;
import com.cynolio.oa.model.GroupModel;
import com.cynolio.oa.model.MemberModel;
import com.cynolio.oa.model.OrgModel;
import com.cynolio.oa.model.PersonalInformationModel;
import com.cynolio.oa.model.PicModel;
import com.cynolio.oa.model.RecentUserModel;
import com.cynolio.oa.model.UncheckedListModel;
import com.cynolio.oa.model.UserListModel;
import com.cynolio.oa.model.UserModel;
import com.cynolio.oa.model.base.NewPrimaryKeysModel;
import com.cynolio.oa.model.base.RootModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json
 */
public class JsonUtil {

	private final boolean AUTO_CORRECT_VALUE = true;

	/**
	 * Get an optional int associated with a key, or the default if there is no
	 * such key or if its value is not a number. If the value is a string, an
	 * attempt will be made to evaluate it as a number.
	 *
	 * @param jsonObject
	 *            A JSONObject
	 * @param name
	 *            The name of the property
	 * @return An int, if the value can be coerced to int, or zero.
	 */
	protected int getInt(JSONObject jsonObject, String name) {
		// Missing keys and explicit JSON nulls are both filtered out here, so they return the
		// fallback without going through an exception. A numeric string such as "12" is coerced to
		// 12 and a double such as 3.7 is truncated to 3. Text such as "abc" makes getInt throw;
		// the exception is caught and the result is 0.
		try {
			if (jsonObject.has(name) && jsonObject.get(name) != JSONObject.NULL)
				return jsonObject.getInt(name);
		} catch (JSONException e) {
			// do nothing
		}
		return 0;
	}

	/**
	 * Get an optional 布尔参数
	 *
	 * @param jsonObject
	 *            A JSONObject
	 * @param name
	 *            The name of the property
	 * @return A boolean, if the value is a 布尔参数, or false.
	 */
	protected boolean getBoolean(JSONObject jsonObject, String name) {
		// org.json accepts a real boolean or the strings "true"/"false" in any letter case. Any
		// other value, such as 1 or "yes", throws and is caught, so the result is false. Because
		// false is also the fallback, a caller cannot tell a missing key from an explicit false.
		try {
			if (jsonObject.has(name) && jsonObject.get(name) != JSONObject.NULL)
				return jsonObject.getBoolean(name);
		} catch (JSONException e) {
			// do nothing
		}
		return false;
	}

	/**
	 * Get an optional double associated with a key, or the default if there is
	 * no such key or if its value is not a number. If the value is a string,
	 * an attempt will be made to evaluate it as a number.
	 *
	 * @param jsonObject
	 *            A JSONObject
	 * @param name
	 *            The name of the property
	 * @return A double, if the value can be coerced to double, or 0.0d.
	 */
	protected double getDouble(JSONObject jsonObject, String name) {
		// Uses the same key and null filtering as getInt. A numeric string like "2.5" is parsed to
		// 2.5, and non-numeric text falls through to 0.0d.
		try {
			if (jsonObject.has(name) && jsonObject.get(name) != JSONObject.NULL)
				return jsonObject.getDouble(name);
		} catch (JSONException e) {
			// do nothing
		}
		return 0.0d;
	}

	/**
	 * Get an optional long associated with a key, or the default if there is no
	 * such key or if its value is not a number. If the value is a string, an
	 * attempt will be made to evaluate it as a number.
	 *
	 * @param jsonObject
	 *            A JSONObject
	 * @param name
	 *            The name of the property
	 * @return A long, if the value can be coerced to long, or zero.
	 */
	protected long getLong(JSONObject jsonObject, String name) {
		// Used for ids and timestamps such as userId and createtime. An integral JSON number is
		// returned as is, a double such as 1.9 is truncated to 1, and a non-numeric value gives
		// 0L.
		try {
			if (jsonObject.has(name) && jsonObject.get(name) != JSONObject.NULL)
				return jsonObject.getLong(name);
		} catch (JSONException e) {
			// do nothing
		}
		return 0L;
	}


	/**
	 * Get an optional string associated with a key. It returns the default
	 * value if there is no such key, or if it is not a string.
	 *
	 * @param jsonObject
	 *            A JSONObject
	 * @param name
	 *            A key string.
	 * @return An object which is the value.
	 */
	protected String getString(JSONObject jsonObject, String name) {
		// Returns the empty string for a missing key or a JSON null, and
		// getPersonalInformationModel relies on this when it compares the result with "". The
		// getString call converts non-string values to text, so a number 5 comes back as "5"
		// rather than the fallback.
		try {
			if (jsonObject.has(name) && jsonObject.get(name) != JSONObject.NULL)
				return jsonObject.getString(name);
		} catch (JSONException e) {
			// do nothing
		}

		return "";
	}

	/**
	 * Reads the envelope used by every public parser except setUserModelNew and setDBModel. Each
	 * field goes through the fallback helpers. A body with no "isSucceed" key therefore yields
	 * false, and callers handle it as a failure, showing an empty message in the Toast.
	 */
	private RootModel getRootModel(JSONObject jsonObject) {
		RootModel rootModel = new RootModel();

		boolean isSucceed = getBoolean(jsonObject, "isSucceed");
		String message = getString(jsonObject, "message");
		String footer = getString(jsonObject, "footer");
		int total = getInt(jsonObject, "total");

		rootModel.setIsSucceed(isSucceed);
		rootModel.setMessage(message);
		rootModel.setFooter(footer);
		rootModel.setTotal(total);

		return rootModel;

	}

	/**
	 * 获取参数实例
	 */
	private NewPrimaryKeysModel getKeysModel(JSONObject jsonObject) {
		// The model is created before the try so that a missing or non-object "newPrimaryKeys"
		// entry still returns an object. In that case getJSONObject throws, and none of the four
		// setters below have run.
		NewPrimaryKeysModel keysModel = new NewPrimaryKeysModel();
		try {
			JSONObject paramObject = jsonObject.getJSONObject("newPrimaryKeys");
			String sessionid = getString(paramObject, "sessionid");
			String mainpage = getString(paramObject, "mainpage");
			String ip = getString(paramObject, "ip");
			// Of the two key readers, only this one reads guiji.
			boolean guiji = getBoolean(paramObject, "guiji");
			keysModel.setGuiji(guiji);
			keysModel.setMainpage(mainpage);
			keysModel.setSessionid(sessionid);
			keysModel.setIp(ip);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return keysModel;

	}

	/**
	 * 获取参数实例,sessionid存入WghSessionid
	 */
	private NewPrimaryKeysModel getKeysModelWgh(JSONObject jsonObject) {
		// Unlike getKeysModel, this reader stores the session id with setWghSessionid rather than
		// setSessionid and never reads guiji. A caller of setInModel finds the session value only
		// through the Wgh field.
		NewPrimaryKeysModel keysModel = new NewPrimaryKeysModel();
		try {
			JSONObject paramObject = jsonObject.getJSONObject("newPrimaryKeys");

			String mainpage = getString(paramObject, "mainpage");
			String sessionid = getString(paramObject, "sessionid");
			String ip = getString(paramObject, "ip");
			keysModel.setMainpage(mainpage);
			keysModel.setWghSessionid(sessionid);
			keysModel.setIp(ip);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return keysModel;

	}

	/**
	 * 权限信息
	 */
	private AuthoritiesModel getAuthoritiesModel(JSONObject jsonObject) {
		// Each entry of a user's "authorities" array becomes one of these models. A missing
		// "authority" key gives "".
		AuthoritiesModel authoritiesModel = new AuthoritiesModel();

		String authority = getString(jsonObject, "authority");

		authoritiesModel.setAuthority(authority);

		return authoritiesModel;
	}

	/**
	 * 登录成功获取用户信息
	 */
	private UserModel getUserModel(JSONObject userObject) {
		UserModel userModel = new UserModel();

		// Every scalar field here goes through the fallback helpers. An absent or null key
		// therefore leaves a number at 0, a boolean at false and a string at "" instead of
		// aborting the whole user.
		String createbBy = getString(userObject, "createBy");
		long createtime = getLong(userObject, "createtime");
		// updatetime is read as a string although createtime is a long, so a numeric updatetime
		// arrives as its digits.
		String updatetime = getString(userObject, "updatetime");
		String updateby = getString(userObject, "updateby");
		String updateuser = getString(userObject, "updateuser");
		String createuser = getString(userObject, "createuser");
		String version = getString(userObject, "version");
		String owner = getString(userObject, "owner");
		String userPos = getString(userObject, "userPos");
		long userOrgId = getLong(userObject, "userOrgId");
		long userId = getLong(userObject, "userId");
		long userAreaId = getLong(userObject, "userAreaId");
		String userAreaName = getString(userObject, "userAreaName");
		String userAreaPath = getString(userObject, "userAreaPath");
		long personId = getLong(userObject, "personId");
		String fullname = getString(userObject, "fullname");
		String account = getString(userObject, "account");
		String password = getString(userObject, "password");
		int isExpired = getInt(userObject, "isExpired");
		int isLock = getInt(userObject, "isLock");
		int status = getInt(userObject, "status");
		String email = getString(userObject, "email");
		String mobile = getString(userObject, "mobile");
		String phone = getString(userObject, "phone");
		int sex = getInt(userObject, "sex");
		String picture = getString(userObject, "picture");
		int retype = getInt(userObject, "retype");
		String report = getString(userObject, "report");
		int fromType = getInt(userObject, "fromType");
		String posAlias = getString(userObject, "posAlias");
		String def1 = getString(userObject, "def1");
		long channelid = getLong(userObject, "channelid");
		String orgName = getString(userObject, "orgName");
		String ip = getString(userObject, "ip");
		// All four account-state flags default to false when absent. For example, a response
		// without "enabled" yields a model whose enabled flag is false.
		boolean credentialsNonExpired = getBoolean(userObject, "credentialsNonExpired");
		boolean isaccountNonExpired = getBoolean(userObject, "accountNonExpired");
		boolean isaccountNonLocked = getBoolean(userObject, "accountNonLocked");
		boolean enabled = getBoolean(userObject, "enabled");
		String roles = getString(userObject, "roles");
		String username = getString(userObject, "username");
		int djparty = getInt(userObject, "djparty");

		try {
			// This is the only read in the method that can throw. If "authorities" is missing or
			// is not an array, or any entry is not an object, the exception skips
			// setAuthoritiesModels. The user then keeps whatever list UserModel starts with, never
			// a partial one. Because the catch is local, all fields below are still set.
			JSONArray jsonArray = userObject.getJSONArray("authorities");
			List<AuthoritiesModel> authoritiesModels = new ArrayList<AuthoritiesModel>();
			for (int x = 0; x < jsonArray.length(); x++) {
				authoritiesModels.add(getAuthoritiesModel(jsonArray.getJSONObject(x)));
			}
			userModel.setAuthoritiesModels(authoritiesModels);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		userModel.setCreatebBy(createbBy);
		userModel.setCreatetime(createtime);
		userModel.setUpdatetime(updatetime);
		userModel.setUpdateby(updateby);
		userModel.setUpdateuser(updateuser);
		userModel.setCreateuser(createuser);
		userModel.setCreatebBy(createbBy);
		userModel.setCreatetime(createtime);
		userModel.setVersion(version);
		userModel.setOwner(owner);
		userModel.setUserPos(userPos);
		userModel.setUserOrgId(userOrgId);
		userModel.setUserId(userId);
		userModel.setUserAreaId(userAreaId);
		userModel.setUserAreaName(userAreaName);
		userModel.setUserAreaPath(userAreaPath);
		userModel.setPersonId(personId);
		userModel.setFullname(fullname);
		userModel.setAccount(account);
		userModel.setPassword(password);
		userModel.setIsExpired(isExpired);
		userModel.setIsLock(isLock);
		userModel.setEmail(email);
		userModel.setPhone(phone);
		userModel.setStatus(status);
		userModel.setMobile(mobile);
		userModel.setSex(sex);
		userModel.setPicture(picture);
		userModel.setRetype(retype);
		userModel.setReport(report);
		userModel.setFromType(fromType);
		userModel.setPosAlias(posAlias);
		userModel.setDef1(def1);
		userModel.setChannelid(channelid);

		userModel.setOrgName(orgName);
		userModel.setIp(ip);
		userModel.setCredentialsNonExpired(credentialsNonExpired);
		userModel.setAccountNonExpired(isaccountNonExpired);
		userModel.setAccountNonLocked(isaccountNonLocked);
		userModel.setEnabled(enabled);
		userModel.setRoles(roles);
		userModel.setUsername(username);
		userModel.setDjparty(djparty);

		return userModel;
	}

	/**
	 * 字典信息
	 */
	private GridModel getGridModel(JSONObject jsonObject) {
		// Every dictionary field, including flags such as checked, isleaf and isHidden, is kept as
		// a string. A JSON true or a number arrives as its text, for example true becomes "true",
		// and a missing key becomes "".
		GridModel gridModel = new GridModel();
		gridModel.setId(getString(jsonObject, "id"));
		gridModel.setText(getString(jsonObject, "text"));
		gridModel.setAlias(getString(jsonObject, "alias"));
		gridModel.setPid(getString(jsonObject, "pid"));
		gridModel.setState(getString(jsonObject, "state"));
		gridModel.setPath(getString(jsonObject, "path"));
		gridModel.setRemark(getString(jsonObject, "remark"));
		gridModel.setChecked(getString(jsonObject, "checked"));
		gridModel.setIconCls(getString(jsonObject, "iconCls"));
		gridModel.setIsleaf(getString(jsonObject, "isleaf"));
		gridModel.setIds(getString(jsonObject, "ids"));
		gridModel.setIsHidden(getString(jsonObject, "isHidden"));

		return gridModel;
	}

	/**
	 * 组织结构
	 */
	private OrgModel getOrgModel(JSONObject jsonObject) {
		// Here optString is used instead of the class helper. It returns "" for a missing key but
		// does not filter a JSON null the way getString does.
		OrgModel orgModel = new OrgModel();
		orgModel.setOrgname(jsonObject.optString("orgname"));

		try {
			// Each org's members come from its own "userlist" array and are built with the same
			// row builder as search and contact results. A missing array drops only this org's
			// member list; setOrgModel still adds the org.
			JSONArray jsonArray = jsonObject.getJSONArray("userlist");
			List<UserListModel> list = new ArrayList<UserListModel>();
			for (int x = 0; x < jsonArray.length(); x++) {
				list.add(getUserListModel(jsonArray.getJSONObject(x)));
			}
			orgModel.setUserlist(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return orgModel;
	}

	/**
	 * 待选区
	 */
	private UncheckedListModel getUncheckedModel(JSONObject jsonObject) {

		// Builds one pending-selection row with the opt accessors. Missing keys give "" for
		// strings and 0 for numbers. A non-numeric value under a numeric key, such as "abc" for
		// id, also gives 0 instead of throwing.
		UncheckedListModel uncheckedModel = new UncheckedListModel();
		uncheckedModel.setPicture(jsonObject.optString("picture"));
		uncheckedModel.setAccount(jsonObject.optString("account"));
		uncheckedModel.setBegincreatetime(jsonObject.optLong("begincreatetime"));
		uncheckedModel.setCityid(jsonObject.optLong("cityid"));
		uncheckedModel.setCompanyid(jsonObject.optLong("companyid"));
		uncheckedModel.setCompanyname(jsonObject.optString("companyname"));
		uncheckedModel.setCreatetime(jsonObject.optLong("createtime"));
		uncheckedModel.setEmail(jsonObject.optString("email"));
		uncheckedModel.setEndcreatetime(jsonObject.optLong("endcreatetime"));
		uncheckedModel.setIndustrytype(jsonObject.optString("industrytype"));
		uncheckedModel.setId(jsonObject.optLong("id"));
		uncheckedModel.setIntroduction(jsonObject.optString("introduction"));
		uncheckedModel.setInvitecode(jsonObject.optString("invitecode"));
		uncheckedModel.setOrgid(jsonObject.optLong("orgid"));
		uncheckedModel.setOrgtype(jsonObject.optString("orgtype"));
		uncheckedModel.setPassword(jsonObject.optString("password"));
		uncheckedModel.setPath(jsonObject.optString("path"));
		uncheckedModel.setProvinceid(jsonObject.optLong("provinceid"));
		uncheckedModel.setStatus(jsonObject.optInt("status"));
		uncheckedModel.setUserid(jsonObject.optLong("userid"));
		uncheckedModel.setUsername(jsonObject.optString("username"));

		return uncheckedModel;
	}

	/**
	 * 最近联系人
	 */
	private RecentUserModel getRecentContactModel(JSONObject jsonObject) {

		// Reads a wide contact record field by field. Most values, including ids such as orgid and
		// dates such as birthday, are kept as strings. createtime, updatetime, personid and userid
		// are longs, and version and islock are ints; each defaults to 0 when absent.
		RecentUserModel recentUserModel = new RecentUserModel();
		recentUserModel.setPicture(jsonObject.optString("picture"));
		recentUserModel.setCreatetime(jsonObject.optLong("createtime"));
		recentUserModel.setUpdatetime(jsonObject.optLong("updatetime"));
		recentUserModel.setUpdateBy(jsonObject.optString("updateBy"));
		recentUserModel.setUpdateuser(jsonObject.optString("updateuser"));
		recentUserModel.setCreateuser(jsonObject.optString("createuser"));
		recentUserModel.setVersion(jsonObject.optInt("version"));
		recentUserModel.setOwner(jsonObject.optString("owner"));
		recentUserModel.setSpaceid(jsonObject.optString("spaceid"));
		recentUserModel.setPersonid(jsonObject.optLong("personid"));
		recentUserModel.setFullname(jsonObject.optString("fullname"));
		recentUserModel.setEmail(jsonObject.optString("email"));
		recentUserModel.setMobile(jsonObject.optString("mobile"));
		recentUserModel.setPhone(jsonObject.optString("phone"));
		recentUserModel.setSex(jsonObject.optString("sex"));
		recentUserModel.setPicture(jsonObject.optString("picture"));
		recentUserModel.setCard(jsonObject.optString("card"));
		recentUserModel.setBirthday(jsonObject.optString("birthday"));
		recentUserModel.setBeginbirthday(jsonObject.optString("beginbirthday"));
		recentUserModel.setEndbirthday(jsonObject.optString("endbirthday"));
		recentUserModel.setPicname(jsonObject.optString("picname"));
		recentUserModel.setDatasid(jsonObject.optString("datasid"));
		recentUserModel.setOrgid(jsonObject.optString("orgid"));
		recentUserModel.setPath(jsonObject.optString("path"));
		recentUserModel.setOrgname(jsonObject.optString("orgname"));
		recentUserModel.setPosname(jsonObject.optString("posname"));
		recentUserModel.setRolename(jsonObject.optString("rolename"));
		recentUserModel.setBaseorgname(jsonObject.optString("baseorgname"));
		recentUserModel.setBaseorgid(jsonObject.optString("baseorgid"));
		recentUserModel.setSmid(jsonObject.optString("smid"));
		recentUserModel.setAccount(jsonObject.optString("account"));
		recentUserModel.setUserid(jsonObject.optLong("userid"));
		recentUserModel.setUnitpostname(jsonObject.optString("unitpostname"));
		recentUserModel.setFamilyaddress(jsonObject.optString("familyaddress"));
		recentUserModel.setNationname(jsonObject.optString("nationname"));
		recentUserModel.setNationid(jsonObject.optString("nationid"));
		recentUserModel.setAdminlevelname(jsonObject.optString("adminlevelname"));
		recentUserModel.setEdulevelid(jsonObject.optString("edulevelid"));
		recentUserModel.setEdulevelname(jsonObject.optString("edulevelname"));
		recentUserModel.setIsbuildingadmin(jsonObject.optString("isbuildingadmin"));
		recentUserModel.setIsgridadmin(jsonObject.optString("isgridadmin"));
		recentUserModel.setRemark(jsonObject.optString("remark"));
		recentUserModel.setState(jsonObject.optString("state"));
		recentUserModel.setUnitpostid(jsonObject.optString("unitpostid"));
		recentUserModel.setPositionlevel(jsonObject.optString("positionlevel"));
		recentUserModel.setWorkunit(jsonObject.optString("workunit"));
		recentUserModel.setJoinpartydate(jsonObject.optString("joinpartydate"));
		recentUserModel.setPoliticsname(jsonObject.optString("politicsname"));
		recentUserModel.setPoliticsid(jsonObject.optString("politicsid"));
		recentUserModel.setFirstletter(jsonObject.optString("firstletter"));
		recentUserModel.setCodeno(jsonObject.optString("codeno"));
		recentUserModel.setEntrydate(jsonObject.optString("entrydate"));
		recentUserModel.setAddress(jsonObject.optString("address"));
		recentUserModel.setAdminlevelid(jsonObject.optString("adminlevelid"));
		recentUserModel.setPosid(jsonObject.optString("posid"));
		recentUserModel.setIsattendance(jsonObject.optString("isattendance"));
		recentUserModel.setEmailpwd(jsonObject.optString("emailpwd"));
		recentUserModel.setIssms(jsonObject.optString("issms"));
		recentUserModel.setSignaturepic(jsonObject.optString("signaturepic"));
		recentUserModel.setPhonepushcode(jsonObject.optString("phonepushcode"));
		recentUserModel.setIslock(jsonObject.optInt("islock"));
		recentUserModel.setIsdesktopwindow(jsonObject.optString("isdesktopwindow"));
		recentUserModel.setSn(jsonObject.optString("sn"));
		recentUserModel.setPosdesc(jsonObject.optString("posdesc"));
		recentUserModel.setPeopleid(jsonObject.optString("peopleid"));
		recentUserModel.setValidation(jsonObject.optString("validation"));
		recentUserModel.setPassword(jsonObject.optString("password"));
		recentUserModel.setInitpwd(jsonObject.optString("initpwd"));
		recentUserModel.setIsexpired(jsonObject.optString("isexpired"));
		recentUserModel.setIp(jsonObject.optString("ip"));
		recentUserModel.setIslockaccount(jsonObject.optString("islockaccount"));
		recentUserModel.setPartyname(jsonObject.optString("partyname"));
		recentUserModel.setDef1(jsonObject.optString("def1"));
		recentUserModel.setDef4(jsonObject.optString("def4"));
		recentUserModel.setDef5(jsonObject.optString("def5"));
		recentUserModel.setIslocate(jsonObject.optString("islocate"));
		recentUserModel.setPartyid(jsonObject.optString("partyid"));
		recentUserModel.setPartyinday(jsonObject.optString("partyinday"));
		recentUserModel.setPartypostid(jsonObject.optString("partypostid"));
		recentUserModel.setPartypostname(jsonObject.optString("partypostname"));
		recentUserModel.setInpartypostid(jsonObject.optString("inpartypostid"));
		recentUserModel.setInpartypostname(jsonObject.optString("inpartypostname"));
		recentUserModel.setAlldaylearn(jsonObject.optString("alldaylearn"));
		recentUserModel.setOnjoblearn(jsonObject.optString("onjoblearn"));
		recentUserModel.setPostres(jsonObject.optString("postres"));
		recentUserModel.setCommunitypra(jsonObject.optString("communitypra"));
		recentUserModel.setMemberpost(jsonObject.optString("memberpost"));
		recentUserModel.setMemberres(jsonObject.optString("memberres"));
		recentUserModel.setSpacename(jsonObject.optString("spacename"));
		recentUserModel.setLogrights(jsonObject.optString("logrights"));
		recentUserModel.setWkt(jsonObject.optString("wkt"));

		return recentUserModel;
	}

	/**
	 * 搜索
	 */
	private UserListModel getUserListModel(JSONObject jsonObject) {

		// Shared row builder for search results, contact results and each org's userlist. The key
		// "firstlitter" must match the payload's spelling, because a "firstletter" key would not
		// be picked up here.
		UserListModel userListModel = new UserListModel();
		userListModel.setOrgname(jsonObject.optString("orgname"));
		userListModel.setPicture(jsonObject.optString("picture"));
		userListModel.setId(jsonObject.optString("id"));
		userListModel.setName(jsonObject.optString("name"));
		userListModel.setUserid(jsonObject.optLong("userid"));
		userListModel.setType(jsonObject.optString("type"));
		userListModel.setFirstlitter(jsonObject.optString("firstlitter"));

		return userListModel;
	}

	private ContactModel getContactModel(JSONObject paramObject) {
		// Reads the same keys as getUserListModel, including "firstlitter", but through the class
		// helpers. A JSON null therefore becomes "" or 0 rather than whatever optString would
		// produce.
		ContactModel contactModel = new ContactModel();

		String firstletter = getString(paramObject, "firstlitter");
		String id = getString(paramObject, "id");
		String name = getString(paramObject, "name");
		String orgname = getString(paramObject, "orgname");
		String picture = getString(paramObject, "picture");
		String type = getString(paramObject, "type");
		long userid = getLong(paramObject, "userid");

		contactModel.setFirstlitter(firstletter);
		contactModel.setId(id);
		contactModel.setName(name);
		contactModel.setOrgname(orgname);
		contactModel.setPicture(picture);
		contactModel.setType(type);
		contactModel.setUserid(userid);

		return contactModel;
	}

	/**
	 * 群组
	 */
	private GroupModel getGroupModel(JSONObject jsonObject) {
		// The group name is read from the "name" key.
		GroupModel groupModel = new GroupModel();
		groupModel.setGroupName(jsonObject.optString("name"));
		try {
			// usercount may arrive as a number or as a numeric string; optString turns both into
			// text, so 5 and "5" both give "5", and parseInt yields 5. A missing key gives "",
			// which makes parseInt throw NumberFormatException. The broad catch prints it and
			// leaves the count at its initial value, while the id and names below are still set.
			groupModel.setCount(Integer.parseInt(jsonObject.optString("usercount")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		groupModel.setId(jsonObject.optString("id"));

		jsonObject.optJSONArray("username");

		// The names array always has exactly three slots, in the order username1, username2,
		// username3. Each value passes through GeneralUtil.checkNull whether or not its key is
		// present.
		String username1 = GeneralUtil.checkNull(jsonObject.optString("username1"));
		String username2 = GeneralUtil.checkNull(jsonObject.optString("username2"));
		String username3 = GeneralUtil.checkNull(jsonObject.optString("username3"));

		groupModel.setNames(new String[]{username1, username2, username3});

		return groupModel;
	}

	/**
	 * 群组成员
	 */
	private MemberModel getMemberModel(JSONObject jsonObject) {
		MemberModel memberModel = new MemberModel();

		// matches() must cover the whole string, so only a non-empty run of ASCII letters is kept:
		// "A" or "ab" stays as is. Values such as "", "3", "a1" or a non-Latin character all
		// become "#".
		if (jsonObject.optString("firstletter").matches("[a-zA-Z]+")) {
			memberModel.setFirstLetter(jsonObject.optString("firstletter"));
		} else {
			memberModel.setFirstLetter("#");
		}
		// The member id is taken from "userid" as text, and the display name from "fullname".
		memberModel.setId(jsonObject.optString("userid"));
		memberModel.setIcon(jsonObject.optString("picture"));
		memberModel.setName(jsonObject.optString("fullname"));

		return memberModel;
	}

	private PersonalInformationModel getPersonalInformationModel(JSONObject paramObject) {
		PersonalInformationModel contactModel = new PersonalInformationModel();

		contactModel.setName(getString(paramObject, "fullname"));
		contactModel.setPosition(getString(paramObject, "position"));
		contactModel.setId(getLong(paramObject, "id"));
		// A missing, null or empty "sex" value makes getString return "", and the sex is then set
		// to "1". Any other text, such as "2", is copied as is.
		if(!getString(paramObject, "sex").equals("")){
			contactModel.setSex(getString(paramObject, "sex"));
		}else{
			contactModel.setSex("1");
		}

		// The phone field is filled from "mobile", the image from "picture" and the department
		// from "orgname".
		contactModel.setPhone(getString(paramObject, "mobile"));
		contactModel.setEmail(getString(paramObject, "email"));
		contactModel.setImg(getString(paramObject, "picture"));
		contactModel.setDept(getString(paramObject, "orgname"));

		return contactModel;
	}

	/**
	 * 获取图片
	 */
	private PicModel getPicModel(JSONObject jsonObject) {
		// Maps one attachment row: "filename" becomes the name and "filepath" the path.
		PicModel picModel = new PicModel();
		picModel.setId(getString(jsonObject, "id"));
		picModel.setName(getString(jsonObject, "filename"));
		picModel.setPath(getString(jsonObject, "filepath"));

		return picModel;
	}

	/**
	 * 登录成功获取用户信息
	 */
	public RootModel setUserModel(String data) {
		// When the text is not valid JSON, the constructor throws and this fresh RootModel is
		// returned unchanged. Otherwise the envelope is read first; on success, the session keys
		// and every entry of "rows" become models. If "rows" is missing or an entry is not an
		// object, rows stay unset, but the envelope and keys stay filled.
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			rootModel = this.getRootModel(jsonObject);
			if (rootModel.getIsSucceed()) {

				NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

				rootModel.setNewPrimaryKeys(keysModel);

				List<UserModel> userModels = new ArrayList<UserModel>();
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {
					userModels.add(getUserModel(jsonArray.getJSONObject(i)));
				}
				rootModel.setRows(userModels);
			} else {
				// The failure Toast uses the context from OA.getContext(). Like every Toast in
				// this class, it has to be raised on a thread with a Looper, normally the main
				// thread.
				Toast.makeText(OA.getContext(), rootModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}

	/**
	 * 登录成功获取用户信息
	 */
	public RootModel setUserModelNew(Object data) {
		// Parses a flat user object with no envelope, so isSucceed and the session keys are never
		// set here. data may be any object whose toString() gives JSON text, such as a JSONObject
		// or a String. The strict get calls throw on any missing key, which skips both the add and
		// setRows. The caller then gets a RootModel without rows rather than a half-filled user.
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data.toString());

			List<UserModel> userModels = new ArrayList<UserModel>();
			UserModel user = new UserModel();
			// getString throws if "sex" is missing. A non-empty value must be numeric for getInt:
			// "2" gives 2, while text such as "m" throws and aborts the user. An empty string sets
			// the sex to 1.
			if(!jsonObject.getString("sex").equals("")){
				Log.e("用户信息","111111111111");
				user.setSex(jsonObject.getInt("sex"));
			}
			else{
				Log.e("用户信息","222222222");
				user.setSex(1);
			}
			user.setPhone(jsonObject.getString("mobile"));
			Log.e("用户信息","mobile");
			user.setMobile(jsonObject.getString("mobile"));
			user.setAccount(jsonObject.getString("account"));
			Log.e("用户信息","account");
			// The id key here is "userid" in lower case, whereas getUserModel reads "userId".
			user.setUserId(jsonObject.getLong("userid"));
			Log.e("用户信息","userid");
			// Both username and fullname are filled from "fullname", and the organisation name
			// comes from "org".
			user.setUsername(jsonObject.getString("fullname"));
			Log.e("用户信息","fullname");
			user.setFullname(jsonObject.getString("fullname"));
			user.setEmail(jsonObject.getString("email"));
			Log.e("用户信息","email");
			user.setOrgName(jsonObject.getString("org"));
			Log.e("用户信息","org");
			user.setPicture(jsonObject.getString("picture"));
			Log.e("用户信息","picture");
			Log.e("userModel-userid1:  ",user.getUserId()+"");
			userModels.add(user);


			rootModel.setRows(userModels);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}

	/**
	 * DB消息推送
	 */
	public DBModel setDBModel(String data) {
		// Converts one pushed message into a DBModel for local storage. The raw text is kept in
		// jsonStr, and the message starts unread with read set to 0. Each field uses a strict
		// getter, so the first missing key stops the sequence. Fields set before it remain, later
		// ones including currentId stay unset, and the partly filled model is still returned.
		DBModel dbModel = new DBModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			dbModel.setJsonStr(data);
			dbModel.setRead(0);
			dbModel.setType(jsonObject.getString("type"));
			dbModel.setTime(jsonObject.getString("time"));
			dbModel.setCount(jsonObject.getString("count"));
			dbModel.setTaskid(jsonObject.getString("taskid"));
			dbModel.setText(jsonObject.getString("text"));
			dbModel.setTitle(jsonObject.getString("title"));
			dbModel.setIcon(jsonObject.getString("icon"));
			dbModel.setUrl(jsonObject.getString("url"));
			dbModel.setId(jsonObject.getString("id"));
			dbModel.setGroupId(jsonObject.getString("groupid"));
			dbModel.setUserId(jsonObject.getString("userid"));
			dbModel.setUsername(jsonObject.getString("username"));

			// Tags the message with the signed-in user's id, read from the "user_profile"
			// preferences with 0L passed as the fallback. The value is turned into text by
			// appending "", so 42L becomes "42".
			dbModel.setCurrentId(SharedPreferenceUtil.getData(OA.getInstance().getApplicationContext(), "user_profile", "userid", 0L) + "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dbModel;
	}

	/**
	 * Follows the same envelope-then-rows flow as setUserModel, with each row mapped by
	 * getPicModel.
	 */
	public RootModel setPicModel(String data) {
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			rootModel = this.getRootModel(jsonObject);
			if (rootModel.getIsSucceed()) {
				NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

				rootModel.setNewPrimaryKeys(keysModel);

				List<PicModel> picModels = new ArrayList<PicModel>();
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {
					picModels.add(getPicModel(jsonArray.getJSONObject(i)));
				}
				rootModel.setRows(picModels);
			} else {
				Toast.makeText(OA.getInstance().getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}

	/**
	 * 只解析RootModel
	 */
	public RootModel setNullModel(String data) {
		// Reads only the envelope. The success branch does nothing, so nothing beyond isSucceed,
		// message, footer and total is parsed, and only a failure produces a Toast.
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			rootModel = this.getRootModel(jsonObject);
			if (rootModel.getIsSucceed()) {

			} else {
				Toast.makeText(OA.getInstance().getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}

	/**
	 * 解析RootModel及参数实例(WghSessionid)
	 */
	public RootModel setInModel(String data) {
		// Works like setNullModel, but on success also stores the session keys through
		// getKeysModelWgh. The session id therefore lands in the Wgh field and guiji stays unset.
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			rootModel = this.getRootModel(jsonObject);
			if (rootModel.getIsSucceed()) {

				NewPrimaryKeysModel keysModel = getKeysModelWgh(jsonObject);

				rootModel.setNewPrimaryKeys(keysModel);

			} else {
				Toast.makeText(OA.getInstance().getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}

	/**
	 * 字典查询
	 */
	public RootModel setGridModel(String data) {
		RootModel rootModel = new RootModel();
		// A body that starts with an HTML doctype is rejected before JSON parsing, and an empty
		// RootModel is returned after a generic Toast. The test is case-sensitive and needs the
		// doctype at the very start. Leading whitespace or "<!doctype html>" falls through to the
		// JSON constructor, fails there and is only printed. data must not be null, since
		// startsWith would throw a NullPointerException.
		if (data.startsWith("<!DOCTYPE html>")) {
			// 出现错误,完全不知道会有什么错误
			Toast.makeText(OA.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			return rootModel;
		} else {

			try {
				JSONObject jsonObject = new JSONObject(data);
				rootModel = this.getRootModel(jsonObject);
				if (rootModel.getIsSucceed()) {
					NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

					rootModel.setNewPrimaryKeys(keysModel);

					List<GridModel> gridModels = new ArrayList<GridModel>();
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						gridModels.add(getGridModel(jsonArray.getJSONObject(i)));
					}
					rootModel.setRows(gridModels);
				} else {
					Toast.makeText(OA.getInstance().getApplicationContext(), rootModel.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return rootModel;

	}

	/**
	 * 待选区
	 */
	public RootModel setUncheckedModel(String data) {
		// Follows the same flow as setUserModel, with rows mapped by getUncheckedModel. There is
		// no HTML check, so an HTML body fails in the JSONObject constructor and a fresh RootModel
		// comes back with no Toast.
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			rootModel = this.getRootModel(jsonObject);
			if (rootModel.getIsSucceed()) {
				NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);
				rootModel.setNewPrimaryKeys(keysModel);
				List<UncheckedListModel> uncheckedListModels = new ArrayList<UncheckedListModel>();
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {
					uncheckedListModels.add(getUncheckedModel(jsonArray.getJSONObject(i)));
				}
				rootModel.setRows(uncheckedListModels);
			} else {
				Toast.makeText(OA.getContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}
	
	
	/**
	 * 搜索结果
	 */
	public RootModel setSearchModel(String data) {
		// Search rows are mapped by getUserListModel, the same builder used for contacts and org
		// members. As in setUncheckedModel, non-JSON text returns a fresh RootModel without a
		// Toast.
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			rootModel = this.getRootModel(jsonObject);
			if (rootModel.getIsSucceed()) {
				NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);
				rootModel.setNewPrimaryKeys(keysModel);
				List<UserListModel> orgModels = new ArrayList<UserListModel>();
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {
					orgModels.add(getUserListModel(jsonArray.getJSONObject(i)));
				}
				rootModel.setRows(orgModels);
			} else {
				Toast.makeText(OA.getInstance().getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}
	

	/**
	 * 组织结构
	 */
	public RootModel setOrgModel(String data) {
		RootModel rootModel = new RootModel();
		// Uses the same HTML doctype check as setGridModel; a null data throws here before any
		// parsing.
		if (data.startsWith("<!DOCTYPE html>")) {
			// 出现错误,完全不知道会有什么错误
			Toast.makeText(OA.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			return rootModel;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(data);
				rootModel = this.getRootModel(jsonObject);
				if (rootModel.getIsSucceed()) {
					NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

					rootModel.setNewPrimaryKeys(keysModel);

					List<OrgModel> orgModels = new ArrayList<OrgModel>();
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each row is an org that carries its own nested userlist, so the result
						// has two levels: orgs in rows and members inside each OrgModel.
						orgModels.add(getOrgModel(jsonArray.getJSONObject(i)));
					}
					rootModel.setRows(orgModels);
				} else {
					Toast.makeText(OA.getInstance()
							.getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rootModel;

	}

	/**
	 * 最近联系人
	 */
	public RootModel setRecentContactModel(String data) {
		// Maps each row with getRecentContactModel. Without an HTML check, non-JSON text just
		// leaves a fresh RootModel.
		RootModel rootModel = new RootModel();
		try {
			JSONObject jsonObject = new JSONObject(data);
			rootModel = this.getRootModel(jsonObject);
			if (rootModel.getIsSucceed()) {
				NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);
				rootModel.setNewPrimaryKeys(keysModel);
				List<RecentUserModel> userModels = new ArrayList<RecentUserModel>();
				JSONArray jsonArray = jsonObject.getJSONArray("rows");
				for (int i = 0; i < jsonArray.length(); i++) {
					userModels.add(getRecentContactModel(jsonArray.getJSONObject(i)));
				}
				rootModel.setRows(userModels);
			} else {
				Toast.makeText(OA.getContext(), rootModel.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootModel;

	}

	/**
	 * 联系人
	 */
	public RootModel setContactModel(String data) {
		RootModel rootModel = new RootModel();
		// Contact rows share getUserListModel with search results, and the HTML doctype check runs
		// first, as in setGridModel.
		if (data.startsWith("<!DOCTYPE html>")) {
			// 出现错误,完全不知道会有什么错误
			Toast.makeText(OA.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			return rootModel;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(data);
				rootModel = this.getRootModel(jsonObject);
				if (rootModel.getIsSucceed()) {
					NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

					rootModel.setNewPrimaryKeys(keysModel);

					List<UserListModel> orgModels = new ArrayList<>();
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						orgModels.add(getUserListModel(jsonArray.getJSONObject(i)));
					}
					rootModel.setRows(orgModels);
				} else {
					Toast.makeText(OA.getInstance()
							.getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rootModel;
	}

	/**
	 * 群组列表
	 */
	public RootModel setGroupList(String data) {
		RootModel rootModel = new RootModel();
		if (data.startsWith("<!DOCTYPE html>")) {
			// 出现错误,完全不知道会有什么错误
			Toast.makeText(OA.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			return rootModel;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(data);
				rootModel = this.getRootModel(jsonObject);
				if (rootModel.getIsSucceed()) {
					NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

					rootModel.setNewPrimaryKeys(keysModel);

					List<GroupModel> groupModels = new ArrayList<>();
					// optJSONArray returns null instead of throwing when "rows" is absent, null or
					// not an array. The guarded loop then runs zero times, and setRows still
					// receives an empty list rather than leaving rows unset.
					JSONArray jsonArray = jsonObject.optJSONArray("rows");
					// "rows" may be missing or null
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						// getJSONObject still throws if an element is not an object; in that case
						// setRows is skipped entirely.
						groupModels.add(getGroupModel(jsonArray.getJSONObject(i)));
					}
					rootModel.setRows(groupModels);
				} else {
					Toast.makeText(OA.getInstance()
							.getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rootModel;
	}

	/**
	 * 群组成员
	 */
	public RootModel setMemberModel(String data) {
		RootModel rootModel = new RootModel();
		if (data.startsWith("<!DOCTYPE html>")) {
			// 出现错误,完全不知道会有什么错误
			Toast.makeText(OA.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			return rootModel;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(data);
				rootModel = this.getRootModel(jsonObject);
				if (rootModel.getIsSucceed()) {
					NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

					rootModel.setNewPrimaryKeys(keysModel);

					List<MemberModel> memberModels = new ArrayList<>();
					// Uses the same tolerant rows handling as setGroupList. getMemberModel reduces
					// each member's first letter to letters only or "#".
					JSONArray jsonArray = jsonObject.optJSONArray("rows");
					// "rows" may be missing or null
					for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
						memberModels.add(getMemberModel(jsonArray.getJSONObject(i)));
					}
					rootModel.setRows(memberModels);
				} else {
					Toast.makeText(OA.getInstance()
							.getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rootModel;

	}

	/**
	 * 个人信息
	 */
	public RootModel setPersonalInformation(String data) {
		// Each row becomes a PersonalInformationModel. Unlike the group and member parsers, this
		// one throws on a missing "rows" and leaves rows unset.
		RootModel rootModel = new RootModel();
		if (data.startsWith("<!DOCTYPE html>")) {
			// 出现错误,完全不知道会有什么错误
			Toast.makeText(OA.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			return rootModel;
		} else {

			try {
				JSONObject jsonObject = new JSONObject(data);
				rootModel = this.getRootModel(jsonObject);
				if (rootModel.getIsSucceed()) {
					NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);

					rootModel.setNewPrimaryKeys(keysModel);

					List<PersonalInformationModel> ContactModels = new ArrayList<PersonalInformationModel>();
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					for (int i = 0; i < jsonArray.length(); i++) {
						ContactModels.add(getPersonalInformationModel(jsonArray.getJSONObject(i)));
					}
					rootModel.setRows(ContactModels);
				} else {
					Toast.makeText(OA.getInstance()
							.getApplicationContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return rootModel;

	}

	/**
	 * 修改密码
	 */
	public RootModel setChangePwd(String data) {
		// A password change response carries no rows. On success only the envelope and the
		// refreshed session keys are kept, and the caller reads the outcome from isSucceed and
		// message.
		RootModel rootModel = new RootModel();
		if (data.startsWith("<!DOCTYPE html>")) {
			// 出现错误,完全不知道会有什么错误
			Toast.makeText(OA.getContext(), "未知错误", Toast.LENGTH_SHORT).show();
			return rootModel;
		} else {

			try {
				JSONObject jsonObject = new JSONObject(data);
				rootModel = this.getRootModel(jsonObject);
				if (rootModel.getIsSucceed()) {
					NewPrimaryKeysModel keysModel = getKeysModel(jsonObject);
					rootModel.setNewPrimaryKeys(keysModel);
				} else {
					Toast.makeText(OA.getContext(), rootModel.getMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return rootModel;

	}

}
