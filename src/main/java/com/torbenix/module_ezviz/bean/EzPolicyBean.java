/*
 * Holds a policy as a list of statements, each pairing one permission string with a list of
 * resource strings. The getters and setters store and return the given list references as they
 * are, so a caller and this bean share the same lists.
 */
package com.torbenix.module_ezviz.bean;

import java.util.List;

public class EzPolicyBean {
    private List<StatementBean> Statement;

    public List<StatementBean> getStatement() {
        return Statement;
    }

    public void setStatement(List<StatementBean> Statement) {
        this.Statement = Statement;
    }

    public static class StatementBean {
        private String Permission;
        private List<String> Resource;

        public String getPermission() {
            return Permission;
        }

        public void setPermission(String Permission) {
            this.Permission = Permission;
        }

        public List<String> getResource() {
            return Resource;
        }

        public void setResource(List<String> Resource) {
            this.Resource = Resource;
        }
    }
}
