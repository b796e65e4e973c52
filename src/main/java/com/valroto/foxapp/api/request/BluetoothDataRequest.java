/*
 * Bundles a serial number, a command, an encoding name, a content string and a map of extra
 * parameters into one data request.
 */
package com.valroto.foxapp.api.request;

import java.io.Serializable;
import java.util.HashMap;

public class BluetoothDataRequest implements Serializable {
    private String sn;
    private String cmd;
    private String encode;
    private String content;
    /**
     * Declared as HashMap rather than Map, so callers must pass a HashMap; for Java serialization,
     * every value put in it must also be serializable.
     */
    private HashMap<String,Object> parameters;
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getCmd() { return cmd; }
    public void setCmd(String cmd) { this.cmd = cmd; }
    public String getEncode() { return encode; }
    public void setEncode(String encode) { this.encode = encode; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public HashMap<String,Object> getParameters() { return parameters; }
    public void setParameters(HashMap<String,Object> parameters) { this.parameters = parameters; }
}
