/*
 * Models two structures. The first is a group of codes, where each string key maps to a list of
 * key/code pairs, kept beside a separate list of ids. The second is a match tree: each node has a
 * key and a list of candidate entries, and each entry can hold a child node of the same type.
 * Because MatchtreeBean refers to itself through its entries, the nesting depth is set only by how
 * many child nodes the data chains together.
 */
package com.torbenix.module_device.entity.blbean;

import java.util.List;
import java.util.Map;

public class RedCodeTreeBean {

    private HotircodeBean hotircode;
    private MatchtreeBean matchtree;

    public HotircodeBean getHotircode() {
        return hotircode;
    }

    public void setHotircode(HotircodeBean hotircode) {
        this.hotircode = hotircode;
    }

    public MatchtreeBean getMatchtree() {
        return matchtree;
    }

    public void setMatchtree(MatchtreeBean matchtree) {
        this.matchtree = matchtree;
    }

    /**
     * The ircode map and the ircodeid list are set independently. Nothing here keeps the list in
     * step with the map's keys.
     */
    public static class HotircodeBean {

        private Map<String, List<IrCode>> ircode;

        /**
         * 用来存储当前有哪几类
         */
        private List<String> ircodeid;

        public Map<String, List<IrCode>> getIrcode() {
            return ircode;
        }

        public void setIrcode(Map<String, List<IrCode>> ircode) {
            this.ircode = ircode;
        }

        public List<String> getIrcodeid() {
            return ircodeid;
        }

        public void setIrcodeid(List<String> ircodeid) {
            this.ircodeid = ircodeid;
        }

        /**
         * A single key and code string pair, both kept exactly as given.
         */
        public static class IrCode {

            private String key;
            private String codestr;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getCodestr() {
                return codestr;
            }

            public void setCodestr(String codestr) {
                this.codestr = codestr;
            }
        }
    }

    /**
     * One level of the match tree: key names this level and codelist holds the alternatives at it.
     */
    public static class MatchtreeBean {

        private String key;
        private List<CodeListBean> codelist;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<CodeListBean> getCodelist() {
            return codelist;
        }

        public void setCodelist(List<CodeListBean> codelist) {
            this.codelist = codelist;
        }

        /**
         * One alternative at a node: its code string, an id, and an optional child node of the
         * enclosing MatchtreeBean type.
         */
        public  static class CodeListBean {

            private String codestr;
            private String ircodeid;
            /**
             * The getter and setter use this same spelling, so renaming the field means renaming
             * both accessors as well.
             */
            private  MatchtreeBean chirdren; //剩余可匹配的树

            public String getCodestr() {
                return codestr;
            }

            public void setCodestr(String codestr) {
                this.codestr = codestr;
            }

            public String getIrcodeid() {
                return ircodeid;
            }

            public void setIrcodeid(String ircodeid) {
                this.ircodeid = ircodeid;
            }

            public  MatchtreeBean  getChirdren() {
                return chirdren;
            }

            public void setChirdren( MatchtreeBean  chirdren) {
                this.chirdren = chirdren;
            }
        }

    }
}
