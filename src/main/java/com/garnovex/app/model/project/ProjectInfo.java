package com.garnovex.app.model.project;

/**
 * The open project's title data as the component libraries see them.
 * Implemented by com.melvilor.project.ProjectManager2.
 */
public interface ProjectInfo {

    String getProjectName();

    String getOperator();
}
