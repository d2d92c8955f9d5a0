/*
 * Holds a list of code entries, each pairing an id string with a state object and a list of
 * function names. The accessors do no checks, so any field may be null until it is set.
 */
package com.torbenix.module_device.entity.blbean;

import java.util.List;

public class CodeFunctionBean {

    private List<IrcodeBean> ircode;

    public List<IrcodeBean> getIrcode() {
        return ircode;
    }

    public void setIrcode(List<IrcodeBean> ircode) {
        this.ircode = ircode;
    }

    /**
     * One entry: its id, its state object and the names of its functions, each stored exactly as
     * passed to its setter.
     */
    public static class IrcodeBean {

        private String ircodeid;
        private AcstateBean acstate;
        private List<String> allfunction;
        public String getIrcodeid() {
            return ircodeid;
        }

        public void setIrcodeid(String ircodeid) {
            this.ircodeid = ircodeid;
        }

        public AcstateBean getAcstate() {
            return acstate;
        }

        public void setAcstate(AcstateBean acstate) {
            this.acstate = acstate;
        }

        public List<String> getAllfunction() {
            return allfunction;
        }

        public void setAllfunction(List<String> allfunction) {
            this.allfunction = allfunction;
        }

        /**
         * Declares no fields, so an instance carries no values of its own.
         */
        public static class AcstateBean {
        }
    }
}
