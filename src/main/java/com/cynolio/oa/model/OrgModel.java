/*
 * Pairs an organization name with a list of UserListModel entries, both null until set; dispose
 * does nothing.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

import java.io.Serializable;
import java.util.List;

public class OrgModel extends BaseModel implements ModelInterface, Serializable{
	private String orgname;
	private List<UserListModel> userlist;
    /**
     * @param userlist 要设置的userlist
     */
    public void setUserlist(List<UserListModel> userlist) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getUserlist.
        this.userlist = userlist;
    }
    /**
     * @return userlist
     */
    public List<UserListModel> getUserlist() {
        return userlist;
    }
    /**
     * @param orgname 要设置的orgname
     */
    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }
    /**
     * @return orgname
     */
    public String getOrgname() {
        return orgname;
    }
    @Override
    public void dispose() {
        
    }
    
    
}
