package com.lannoria.family.model;

/**
 * One menu entry or downloadable app: its name and icon, and for apps its description, download
 * address, package name and the name its apk is saved under.
 */
public class UserApp {

    private String appName;
    private int appIcon;
    private String appDesc;
    private String downloadUrl;
    private String packageName;
    private String saveFileName;

    public UserApp(String appName, int appIcon) {
        this.appName = appName;
        this.appIcon = appIcon;
    }

    public UserApp(String appName, int appIcon, String appDesc, String downloadUrl, String packageName, String saveFileName) {
        this(appName, appIcon);
        this.appDesc = appDesc;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.saveFileName = saveFileName;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSaveFileName() {
        return saveFileName;
    }
}
