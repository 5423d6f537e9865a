/*
 * Splits a display name at its last slash into name and org path.
 */
package com.yuntongxun.plugin.voip;

/**
 * 拆分带组织路径的显示名："技术部/开发组/张三" 得 name "张三"、orgPath "技术部/开发组"；
 * 不带 "/" 时 name 为原名，orgPath 为空
 */
class NameSplit {

    String name;
    String orgPath;

    static NameSplit setResult(String userName) {
        NameSplit result = new NameSplit();
        // A null name leaves both fields null, not empty.
        if (userName == null) {
            return result;
        }
        int index = userName.lastIndexOf('/');
        // Without a slash the index is -1, so substring(0) keeps the whole name.
        result.name = userName.substring(index + 1);
        result.orgPath = index < 0 ? "" : userName.substring(0, index);
        return result;
    }
}
