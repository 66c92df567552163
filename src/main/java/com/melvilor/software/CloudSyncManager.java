package com.melvilor.software;

import com.garnovex.southcloud.network.repository.CloudProjectRepository;
import com.melvilor.project.ProjectManager2;

import java.io.File;

import io.reactivex.schedulers.Schedulers;

/**
 * Synchronises the open project with the cloud (the cloud-map app, and projects with automatic
 * sync): the project's data file goes up as the project's cloud backup. A failed upload is left
 * for the next start.
 */
public class CloudSyncManager {

	private static final CloudSyncManager instance = new CloudSyncManager();

	public static CloudSyncManager getInstance() {
		return instance;
	}

	public void start() {
		String projectPath = ProjectManager2.getInstance().getProjectPath();
		File data = new File(projectPath, "surveydata.db");
		if (projectPath.isEmpty() || !data.exists()) {
			return;
		}
		new CloudProjectRepository()
				.upload(data, ProjectManager2.getInstance().getProjectName(), "android", null)
				.subscribeOn(Schedulers.io())
				.subscribe(result -> { }, error -> { });
	}
}
