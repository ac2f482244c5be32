/*
 * Mirrors the approval detail response as nested beans: the workflow header, the current user's
 * own record, the form data, the level-by-level plan, the action log and two attachment lists.
 * InputsBean.value is the only field with a setter, so filling in feedback items is the one change
 * a screen can make before sending them back. There are two AttachListBean classes with the same
 * three fields, one at the top level and one inside LogListBean. Code must use the one that
 * matches the list it reads.
 */
package com.lannoria.family.lib_process_approval.model;

import java.util.List;

/**
 * 审批详情接口 data 部分：单据数据(verifyData)、流程(workflowLog、logLevelList)、日志(logList)和附件。
 */
public class ApprovalDetail {
    private WorkflowLogBean workflowLog;
    private DetailBean detail;
    /**
     * Same type as the entries of logLevelList, but holds a single level.
     */
    private LogLevelListBean prevLogLevel;
    private VerifyDataBean verifyData;
    /**
     * A boolean, unlike DetailBean.canAddSign, which is an int; the two are separate fields and
     * neither is set from the other here.
     */
    private boolean showAddSignBtn;
    private List<LogLevelListBean> logLevelList;
    private List<LogListBean> logList;
    /**
     * attachList and userAttachList share the top-level AttachListBean type.
     */
    private List<AttachListBean> attachList;
    private List<AttachListBean> userAttachList;

    public WorkflowLogBean getWorkflowLog() {
        return workflowLog;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public LogLevelListBean getPrevLogLevel() {
        return prevLogLevel;
    }

    public VerifyDataBean getVerifyData() {
        return verifyData;
    }

    public boolean isShowAddSignBtn() {
        return showAddSignBtn;
    }

    public List<LogLevelListBean> getLogLevelList() {
        return logLevelList;
    }

    public List<LogListBean> getLogList() {
        return logList;
    }

    public List<AttachListBean> getAttachList() {
        return attachList;
    }

    public List<AttachListBean> getUserAttachList() {
        return userAttachList;
    }

    /**
     * Only the workflow id and the creator's name are kept from the workflow header.
     */
    public static class WorkflowLogBean {
        private String workflowId;
        private String createUserName;

        public String getWorkflowId() {
            return workflowId;
        }

        public String getCreateUserName() {
            return createUserName;
        }
    }

    /** 当前用户在这条流程中的审核记录 */
    public static class DetailBean {
        /**
         * An int, not a boolean; the code here gives its values no meaning.
         */
        private int canAddSign;
        private String operateType;
        private String suggestion;
        /**
         * Kept as one string and not parsed into fields here.
         */
        private String customInputData;

        public int getCanAddSign() {
            return canAddSign;
        }

        public String getOperateType() {
            return operateType;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public String getCustomInputData() {
            return customInputData;
        }
    }

    /**
     * Form content: fields are flat key, description and value triples; details describe tables by
     * title and columns; inputs are the editable items.
     */
    public static class VerifyDataBean {
        private String sysId;
        private List<FieldsBean> fields;
        private List<DetailsBean> details;
        private List<InputsBean> inputs;

        public String getSysId() {
            return sysId;
        }

        public List<FieldsBean> getFields() {
            return fields;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public List<InputsBean> getInputs() {
            return inputs;
        }

        public static class FieldsBean {
            private String key;
            private String desc;
            private String value;

            public String getKey() {
                return key;
            }

            public String getDesc() {
                return desc;
            }

            public String getValue() {
                return value;
            }
        }

        /** 明细表：title 为表名，detailTitles 为各列（desc 列名，key 取值键） */
        public static class DetailsBean {
            private String title;
            private List<DetailTitlesBean> detailTitles;

            public String getTitle() {
                return title;
            }

            public static class DetailTitlesBean {
                private String key;
                private String desc;
            }
        }

        /** 审批人填写的反馈项，整体转成 JSON 随审核结果提交 */
        public static class InputsBean {
            private String key;
            private String desc;
            private String value;

            public String getDesc() {
                return desc;
            }

            public String getValue() {
                return value;
            }

            /**
             * The only setter in this response model; each edit overwrites the value in place, so
             * the same InputsBean list holds what the user typed.
             */
            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    public static class LogLevelListBean {
        /**
         * Kept as given; nothing here orders the levels by it.
         */
        private int index;
        private String levelType;
        private String levelStatus;
        private List<UserListBean> userList;

        public int getIndex() {
            return index;
        }

        public String getLevelType() {
            return levelType;
        }

        public String getLevelStatus() {
            return levelStatus;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        /**
         * One assigned reviewer in a level, with an id and a display name.
         */
        public static class UserListBean {
            private String id;
            private String verifyUserName;

            public String getId() {
                return id;
            }

            public String getVerifyUserName() {
                return verifyUserName;
            }
        }
    }

    /**
     * One log entry: who acted, when, the operation code and its display name, the comment, and
     * any custom inputs and attachments for that entry.
     */
    public static class LogListBean {
        private String createDateTime;
        private String userName;
        private String operation;
        private String operationName;
        private String suggestion;
        private List<CustomInputListBean> customInputList;
        private List<AttachListBean> attachList;

        public String getCreateDateTime() {
            return createDateTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getOperation() {
            return operation;
        }

        public String getOperationName() {
            return operationName;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public List<CustomInputListBean> getCustomInputList() {
            return customInputList;
        }

        public List<AttachListBean> getAttachList() {
            return attachList;
        }

        /**
         * A label and value pair for one custom input recorded in a log entry.
         */
        public static class CustomInputListBean {
            private String desc;
            private String value;

            public String getDesc() {
                return desc;
            }

            public String getValue() {
                return value;
            }
        }

        /**
         * A separate class from the top-level AttachListBean even though the fields match, so a
         * value of one type can't be assigned to the other.
         */
        public static class AttachListBean {
            private String id;
            private String fileName;
            private String path;

            public String getId() {
                return id;
            }

            public String getFileName() {
                return fileName;
            }

            public String getPath() {
                return path;
            }
        }
    }

    public static class AttachListBean {
        private String id;
        private String fileName;
        private String path;

        public String getId() {
            return id;
        }

        public String getFileName() {
            return fileName;
        }

        public String getPath() {
            return path;
        }
    }
}
