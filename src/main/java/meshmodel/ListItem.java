package meshmodel;

import android.bluetooth.BluetoothDevice;

/**
 * One row of the mesh list: a group header or a device row.
 */
public class ListItem {
    private String groupId = "";
    private String sn = "";
    private boolean header;
    private boolean checked;
    private boolean gateway;
    private boolean grouped;
    private BluetoothDevice device;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isGateway() {
        return gateway;
    }

    public void setGateway(boolean gateway) {
        this.gateway = gateway;
    }

    public boolean isGrouped() {
        return grouped;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /** A device row comes from a scan that has just seen the device, so it is in range. */
    public boolean isOnline() {
        return device != null;
    }
}
