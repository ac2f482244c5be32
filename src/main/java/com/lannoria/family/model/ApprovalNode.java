/*
 * Immutable-by-convention pair of a node id and a persons string, set together through the
 * constructor and changeable afterwards through plain setters.
 */
package com.lannoria.family.model;

public class ApprovalNode {
    //当前节点
    private String nodeId;
    //接收下一节点的经办人
    private String persons;

    /**
     * The only constructor, so both values must be supplied up front, although either may be null.
     */
    public ApprovalNode(String nodeId, String persons) {
        this.nodeId = nodeId;
        this.persons = persons;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getPersons() {
        return persons;
    }

    public void setPersons(String persons) {
        this.persons = persons;
    }
}
