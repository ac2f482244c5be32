/*
 * Describes one uploaded attachment with four text fields and plain accessors.
 */
package com.lannoria.family.model;

/**
 * 上传后的附件：扩展名、文件名、大小和服务器上的路径
 */
public class ApprovalAttach {
    private String ext;
    private String fileName;
    /**
     * The size is text, so this class fixes no unit, and callers must parse it to compare sizes.
     */
    private String fileSize;
    private String filePath;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
