/*
 * A plain mutable record of one stored app row: package and display name, when a new volume takes
 * effect, two background colours, left and right volume, the split flag and the list rank. Each
 * value is read and written through its own getter and setter pair, and no setter checks its
 * input.
 */
package com.jalnetro.volumecontroller.Entity;

/**
 * One row of the volume table. appDetail holds "0", "1" or "2" (when the new volume takes effect)
 * and appBgColor two comma-separated colours, "#RRGGBB,#RRGGBB".
 */
public class AppDetail {
    private String appPackageName;
    private String appName;
    private String appDetail;
    private String appBgColor;
    /**
     * A primitive, so it reads 0 until set; the tests compare it with the card's seek bar
     * progress, for example the start-up value 80.
     */
    private int appLeftVolume;
    private int appRightVolume;
    /**
     * Boxed, so it stays null until set, and callers that unbox it need a value to have been
     * stored.
     */
    private Boolean turnOnLRControl;
    /**
     * Position in the ordered list, starting at 0; the settings page renumbers every row to match
     * list order after each drag step.
     */
    private int rank;

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDetail() {
        return appDetail;
    }

    public void setAppDetail(String appDetail) {
        this.appDetail = appDetail;
    }

    public String getAppBgColor() {
        return appBgColor;
    }

    public void setAppBgColor(String appBgColor) {
        this.appBgColor = appBgColor;
    }

    public int getAppLeftVolume() {
        return appLeftVolume;
    }

    public void setAppLeftVolume(int appLeftVolume) {
        this.appLeftVolume = appLeftVolume;
    }

    public int getAppRightVolume() {
        return appRightVolume;
    }

    public void setAppRightVolume(int appRightVolume) {
        this.appRightVolume = appRightVolume;
    }

    public Boolean getTurnOnLRControl() {
        return turnOnLRControl;
    }

    public void setTurnOnLRControl(Boolean turnOnLRControl) {
        this.turnOnLRControl = turnOnLRControl;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
