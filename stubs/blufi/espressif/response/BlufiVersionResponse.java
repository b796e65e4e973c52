// Stand-in for the BluFi client's BlufiVersionResponse (library not served here): the BluFi version.
package blufi.espressif.response;

public class BlufiVersionResponse {
    private final String version;

    public BlufiVersionResponse(String version) { this.version = version; }

    public String getVersionString() { return version; }
}
