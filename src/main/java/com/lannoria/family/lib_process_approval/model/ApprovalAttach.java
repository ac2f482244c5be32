/*
 * Plain holder for one uploaded attachment's extension, name, size and path, with a getter and a
 * setter for each.
 */
package com.lannoria.family.lib_process_approval.model;

/**
 * 上传后服务器返回的附件，提交审核时原样带回（fileSize 为字节数，提交前换成带单位的文字）。
 */
public class ApprovalAttach {
    private String ext;
    private String fileName;
    /**
     * Kept as text, so turning the byte count into a string with a unit only replaces this value
     * through setFileSize.
     */
    private String fileSize;
    private String path;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
