/*
 * Payload of bluetoothData: the cmd, content and encode strings, plus the reply as a loose JSON
 * object.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;
import java.util.Map;

public class BluetoothDataModel implements Serializable {
    private String cmd;
    private String content;
    private String encode;
    /**
     * Values are typed Object, so Gson turns JSON numbers into Double, objects into maps and
     * arrays into lists.
     */
    private Map<String,Object> reply;
    public String getCmd() { return cmd; }
    public void setCmd(String cmd) { this.cmd = cmd; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getEncode() { return encode; }
    public void setEncode(String encode) { this.encode = encode; }
    public Map<String,Object> getReply() { return reply; }
    public void setReply(Map<String,Object> reply) { this.reply = reply; }
}
