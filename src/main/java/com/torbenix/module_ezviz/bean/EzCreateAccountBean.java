package com.torbenix.module_ezviz.bean;

/**
 * Reply of the Ezviz sub-account creation.
 */
public class EzCreateAccountBean {
    /**
     * Null until set, for example when the reply has none.
     */
    private String accountId;

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
}
