/*
 * Holds nested lists: each ws entry carries cw entries whose w field is a string.
 */
package com.torbenix.module_speech.bean;

import java.util.ArrayList;

public class Speech {


    public ArrayList<WSBean> ws;

    public class WSBean {
        public ArrayList<CWBean> cw;
    }

    public class CWBean {
        public String w;
    }


}
