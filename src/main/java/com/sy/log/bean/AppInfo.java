/*
 * Plain holder for one installed app's label, package name, first-install time and last-update
 * time, with one getter and one setter per field and no logic of its own.
 */
package com.sy.log.bean;

/**
 * One installed app as PackagerManager lists it.
 */
public class AppInfo {
    private String label;
    private String package_name;
    /**
     * Both times stay 0 until set, and the class does no conversion, so they keep whatever unit
     * the caller stores.
     */
    private long firstInstallTime;
    private long lastUpdateTime;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public long getFirstInstallTime() {
        return firstInstallTime;
    }

    public void setFirstInstallTime(long firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
