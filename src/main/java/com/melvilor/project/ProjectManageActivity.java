/*
 * Lists the projects ProjectManager2 finds and lets the user open or delete the checked one, or go
 * to the create screen. The projects list backs the single-choice adapter. refresh reloads that
 * list, clears the check and shows the open project's name. It runs on every resume, so a project
 * made on the create screen shows up on return.
 */
package com.melvilor.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

import java.util.ArrayList;

/**
 * Lists the projects; opens or deletes the selected one, or starts ProjectCreateActivity.
 */
public class ProjectManageActivity extends CommonBaseActivity {

	private ListView listView;
	private final ArrayList<String> projects = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_manage);

		listView = findViewById(R.id.listView_Projects);
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, projects));

		setViewClickListener(R.id.button_New, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ProjectManageActivity.this, ProjectCreateActivity.class));
			}
		});
		setViewClickListener(R.id.button_Open, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = getSelectedProject();
				// The list and label are refreshed only when the open succeeds.
				if (name != null && ProjectManager2.getInstance().openProject(name, "", "")) {
					refresh();
				}
			}
		});
		setViewClickListener(R.id.button_Delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = getSelectedProject();
				if (name == null) {
					return;
				}
				if (!ProjectManager2.getInstance().deleteProject(name)) {
					showToast(getString(R.string.project_delete_failed));
				}
				// The list is refreshed even on failure, since a failed delete may still have
				// removed some files. A folder without its data file drops out of the list.
				refresh();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private String getSelectedProject() {
		int position = listView.getCheckedItemPosition();
		// getCheckedItemPosition gives -1 when nothing is checked. The range check maps that, and
		// any stale position, to null.
		return position >= 0 && position < projects.size() ? projects.get(position) : null;
	}

	private void refresh() {
		projects.clear();
		projects.addAll(ProjectManager2.getInstance().getProjectList());
		// The check is cleared before notifying, so an old position cannot end up selecting a
		// different project once the list changes.
		listView.clearChoices();
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
		setViewText(R.id.textView_CurrentProject, getString(R.string.project_current, ProjectManager2.getInstance().getProjectName()));
	}
}
