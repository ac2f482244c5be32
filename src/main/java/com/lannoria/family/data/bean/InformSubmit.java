/*
 * Wraps a list of relativedId entries as the data for a message-list submission.
 */
package com.lannoria.family.data.bean;

import java.util.List;

/**
 * 消息列表提交数据类
 */
public class InformSubmit {
    public InformSubmit(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * The list has no getter or setter, so only the constructor sets it and other code can read it
     * only through reflection.
     */
    private List<ListDTO> list;

    public static class ListDTO {

        /**
         * relativedId : b74707a7-384d-4e8f-9453-ebd636e4764b
         */

        private String relativedId;

        public ListDTO(String relativedId) {
            this.relativedId = relativedId;
        }

        public String getRelativedId() {
            return relativedId;
        }

        public void setRelativedId(String relativedId) {
            this.relativedId = relativedId;
        }
    }
}
