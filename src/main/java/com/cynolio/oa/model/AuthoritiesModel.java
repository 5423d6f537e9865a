/*
 * Holds one authority name for a user. It is write-only here, since only a setter exists, and it
 * has nothing to release.
 */
package com.cynolio.oa.model;

import com.cynolio.oa.model.base.BaseModel;
import com.cynolio.oa.model.base.ModelInterface;

/**
 * 类描述：用户权限数据类
 */
public class AuthoritiesModel extends BaseModel implements ModelInterface {

    /**
     * 权限名
     */
    private String authority;

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    /**
     * 不持有资源, 无需释放
     */
    @Override
    public void dispose() {

    }
}
