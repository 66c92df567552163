/*
 * Plain holder of project metadata; the constructor sets title, description, createDate and notes
 * to empty and version and revision to -1, leaving projectName, projectPath and creator null.
 */
package com.melvilor.device.datalink;

public class ProjectInfo2 {
    public String projectName;
    public String projectPath;
    public String creator;

    public ProjectInfo2() {
        this.title = "";
        this.description = "";
        this.createDate = "";
        this.notes = "";
        this.version = -1;
        this.revision = -1;
    }

    public String title;

    public String description;

    public String createDate;

    public String notes;

    public int version;

    public int revision;

}
