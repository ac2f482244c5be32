/*
 * Lists the nodes of a partly customizable workflow; each node has persons text and a candidate
 * list. A choice is recorded on the candidates themselves through isSelect, the only writable
 * field below the node list.
 */
package com.lannoria.family.lib_process_approval.model;

import java.util.List;

/**
 * 半自定义流程的一层节点：nodeList 中 isUserDefine 为 1 的节点由用户从 definePersonList 中选人。
 */
public class ApprovalHalfNode {
    private List<NodeListBean> nodeList;

    public List<NodeListBean> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<NodeListBean> nodeList) {
        this.nodeList = nodeList;
    }

    public static class NodeListBean {
        private String id;
        private int isUserDefine;
        private String persons;
        private String personName;
        private List<DefinePersonListBean> definePersonList;

        public String getId() {
            return id;
        }

        public int getIsUserDefine() {
            return isUserDefine;
        }

        public String getPersons() {
            return persons;
        }

        public String getPersonName() {
            return personName;
        }

        public List<DefinePersonListBean> getDefinePersonList() {
            return definePersonList;
        }

        public static class DefinePersonListBean {
            private String userNo;
            private String userName;
            private String deptName;
            /**
             * An int flag kept on the candidate. setIsSelect lets a picker mark or clear a person
             * on this same object, so the node list itself holds the choice.
             */
            private int isSelect;

            public String getUserNo() {
                return userNo;
            }

            public String getUserName() {
                return userName;
            }

            public String getDeptName() {
                return deptName;
            }

            public int getIsSelect() {
                return isSelect;
            }

            public void setIsSelect(int isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
