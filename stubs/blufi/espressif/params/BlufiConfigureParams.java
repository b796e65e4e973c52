// Stand-in for the BluFi client's BlufiConfigureParams (library not served here): the mode and the
// station SSID and password that configure() hands to the device.
package blufi.espressif.params;

public class BlufiConfigureParams {
    private int opMode;
    private byte[] staSSIDBytes;
    private String staPassword;

    public int getOpMode() { return opMode; }

    public void setOpMode(int opMode) { this.opMode = opMode; }

    public byte[] getStaSSIDBytes() { return staSSIDBytes; }

    public void setStaSSIDBytes(byte[] ssid) { staSSIDBytes = ssid; }

    public String getStaPassword() { return staPassword; }

    public void setStaPassword(String password) { staPassword = password; }
}
