package meshmodel;

import java.util.List;

/**
 * The devices of one mesh, keyed "mainId-subId-ids"; "" holds the ungrouped devices.
 */
public class MeshGroup {
    private final String groupId;
    private final List<MeshDevice> devices;

    public MeshGroup(String groupId, List<MeshDevice> devices) {
        this.groupId = groupId;
        this.devices = devices;
    }

    public String getGroupId() {
        return groupId;
    }

    public List<MeshDevice> getDevices() {
        return devices;
    }
}
