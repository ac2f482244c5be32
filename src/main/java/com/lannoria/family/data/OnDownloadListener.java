/*
 * Callbacks a download reports through: success, integer progress updates and failure.
 */
package com.lannoria.family.data;

public interface OnDownloadListener {
    //下载成功
    void onDownloadSuccess();
    //下载进行时
    void onDownloading(int progress);

    //下载失败
    void onDownloadFailed();

}
