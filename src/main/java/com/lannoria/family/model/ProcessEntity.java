package com.lannoria.family.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the server (or a web page) gives to start an approval: the workflows that match the form
 * and the form's data, which is sent back unchanged as verifyData.
 */
public class ProcessEntity implements Serializable {

    private Object verifyData;
    private List<MatchedWorkflowListBean> matchedWorkflowList;

    public Object getVerifyData() {
        return verifyData;
    }

    public List<MatchedWorkflowListBean> getMatchedWorkflowList() {
        return matchedWorkflowList;
    }

    public static class MatchedWorkflowListBean implements Serializable {
        /**
         * "userDefine" and "universal" name the custom and general workflows.
         */
        private String id;
        private String workflowName;
        /**
         * 1 for a half-custom workflow, 0 for an automatic one.
         */
        private int isUserDefine;

        public String getId() {
            return id;
        }

        public String getWorkflowName() {
            return workflowName;
        }

        public int getIsUserDefine() {
            return isUserDefine;
        }
    }
}
