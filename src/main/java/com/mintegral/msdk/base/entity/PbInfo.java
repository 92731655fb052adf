package com.mintegral.msdk.base.entity;

/**
 * A row of the "pbinfo" table.
 */
public class PbInfo {
    /**
     * These fields match the package_name, report and uuid columns.
     */
    public String packageName;
    public String report;
    public String uuid;
}
