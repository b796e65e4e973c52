/*
 * Groups a device scope and a time flag with three flow-related models, flow, node and status,
 * into one Serializable object. The three parts are separate references set independently, so any
 * of them can be null while the others are filled.
 */
package com.valroto.foxapp.api.model;

import java.io.Serializable;

public class PlantFlowInfoModel implements Serializable {
    /**
     * A plain int that defaults to 0; PlantListModel.PlantsBean carries a field of the same name.
     */
    private int deviceScope;
    private String timeFlag;
    private FlowInfoModel flow;
    private FlowNodeModel node;
    private FlowStatusModel status;
    public int getDeviceScope() { return deviceScope; }
    public void setDeviceScope(int deviceScope) { this.deviceScope = deviceScope; }
    public String getTimeFlag() { return timeFlag; }
    public void setTimeFlag(String timeFlag) { this.timeFlag = timeFlag; }
    public FlowInfoModel getFlow() { return flow; }
    public void setFlow(FlowInfoModel flow) { this.flow = flow; }
    public FlowNodeModel getNode() { return node; }
    public void setNode(FlowNodeModel node) { this.node = node; }
    public FlowStatusModel getStatus() { return status; }
    public void setStatus(FlowStatusModel status) { this.status = status; }
}
