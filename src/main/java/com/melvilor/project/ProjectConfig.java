package com.melvilor.project;

/**
 * The open project's image folder as the exporters see it. Implemented by ProjectManager2.
 */
public interface ProjectConfig {

	String getImagePath();
}
