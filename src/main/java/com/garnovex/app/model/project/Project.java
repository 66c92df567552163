package com.garnovex.app.model.project;

/**
 * The open project's folders as the component libraries see them.
 * Implemented by com.melvilor.project.ProjectManager2.
 */
public interface Project {

    String getProjectDirectory();

    String getConfigDirectory();

    String getLogDirectory();
}
