/*
 * Holds a user's contact and account details as six strings, all null until they are set; the
 * class offers setters only and no getters.
 */
package com.pribetra.plugin.data;

public class UserInfo {
    private String address;

    private String email;

    private String userName;

    private String mobile;

    private String accountId;

    private String remark;

    /**
     * Each setter stores its argument as given, with no checking or formatting, so null and empty
     * strings are kept.
     */
    public void setAccountId( String accountId) {
        this.accountId = accountId;
    }

    public void setUserName( String userName) {
        this.userName = userName;
    }

    public void setMobile( String mobile) {
        this.mobile = mobile;
    }

    public void setEmail( String email) {
        this.email = email;
    }

    public void setAddress( String address) {
        this.address = address;
    }

    public void setRemark( String remark) {
        this.remark = remark;
    }
}
