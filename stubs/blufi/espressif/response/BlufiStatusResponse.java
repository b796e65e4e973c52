// Stand-in for the BluFi client's BlufiStatusResponse (library not served here): the device's status text.
package blufi.espressif.response;

public class BlufiStatusResponse {
    private final String info;

    public BlufiStatusResponse(String info) { this.info = info; }

    public String generateValidInfo() { return info; }
}
