package com.garnovex.app.model.project;

import com.melvilor.project.ProjectManager2;

/**
 * The component libraries' name for the app's project manager: every call goes to
 * com.melvilor.project.ProjectManager2, which holds the projects.
 */
public class ProjectManager {

    private static final ProjectManager instance = new ProjectManager();

    public static ProjectManager getInstance() {
        return instance;
    }

    /** The open project, or null when none is open. */
    public Project getCurrentProject() {
        return ProjectManager2.getCurrentProject();
    }

    public ProjectInfo getProjectInfo() {
        return ProjectManager2.getInstance().getProjectInfo();
    }

    /** Coordinate system file of the open project. */
    public String getSysFilePath() {
        return ProjectManager2.getInstance().getSysFilePath();
    }
}
