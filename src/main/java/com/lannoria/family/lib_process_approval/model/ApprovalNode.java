/*
 * Pairs a node id with a persons string, both given at construction and open to change later
 * through the setters.
 */
package com.lannoria.family.lib_process_approval.model;

public class ApprovalNode {
    private String nodeId;
    private String persons;

    /**
     * The only constructor, so any code using new must supply both values; either may be null, as
     * nothing checks them.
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
