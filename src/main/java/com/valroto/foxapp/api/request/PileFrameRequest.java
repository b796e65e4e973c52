/*
 * Serializable request carrying an sn, an encode value, a content string and a cmd string, with an
 * optional nested ParameterModel that holds an ssid and a password.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;

public class PileFrameRequest implements Serializable {
    private String sn;
    private String encode;
    private String content;
    private String cmd;
    private ParameterModel parameters;
    /**
     * The four-argument form leaves parameters null; use it when no ssid and password pair is to
     * be sent.
     */
    public PileFrameRequest(String sn, String encode, String content, String cmd) { this.sn = sn; this.encode = encode; this.content = content; this.cmd = cmd; }
    /**
     * The five-argument form fills every field, including the nested parameters object, which is
     * stored by reference.
     */
    public PileFrameRequest(String sn, String encode, String content, String cmd, ParameterModel parameters) { this.sn = sn; this.encode = encode; this.content = content; this.cmd = cmd; this.parameters = parameters; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getEncode() { return encode; }
    public void setEncode(String encode) { this.encode = encode; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCmd() { return cmd; }
    public void setCmd(String cmd) { this.cmd = cmd; }
    public ParameterModel getParameters() { return parameters; }
    public void setParameters(ParameterModel parameters) { this.parameters = parameters; }

    /**
     * Nested holder for an ssid and password pair, attached to the outer request through
     * parameters.
     */
    public static class ParameterModel implements Serializable {
        private String ssid;
        private String password;
        public ParameterModel(String ssid, String password) { this.ssid = ssid; this.password = password; }
        public String getSsid() { return ssid; }
        public void setSsid(String ssid) { this.ssid = ssid; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
    }
}
