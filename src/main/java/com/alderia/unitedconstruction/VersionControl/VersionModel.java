/*
 * Serializable holder for four string fields describing an app version: a code, a file length, a
 * URL and a version name, each with a plain getter and setter.
 */
package com.alderia.unitedconstruction.VersionControl;

import java.io.Serializable;

public class VersionModel implements Serializable {
    private String code;
    /**
     * The length is kept as a string, so callers must parse it before doing any arithmetic with
     * it.
     */
    private String fileLength;
    private String url;
    private String versionName;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getFileLength() { return fileLength; }
    public void setFileLength(String fileLength) { this.fileLength = fileLength; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
}
