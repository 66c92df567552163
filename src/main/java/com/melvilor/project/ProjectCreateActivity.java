/*
 * Collects a name, remark and operator, and on Create has ProjectManager2 create and open that
 * project. Success returns RESULT_OK and finishes; failure shows a prompt and keeps the form.
 */
package com.melvilor.project;

import android.os.Bundle;
import android.view.View;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/**
 * Creates a project (name, operator, remark) through ProjectManager2 and opens it.
 */
public class ProjectCreateActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_create);

		setViewClickListener(R.id.button_Create, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is trimmed. An empty name, or one containing '/', makes creation
				// fail.
				String name = getViewText(R.id.editText_ProjectName).trim();
				if (ProjectManager2.getInstance().createProject(name, getViewText(R.id.editText_Remark), getViewText(R.id.editText_Operator), "", "")) {
					setResult(RESULT_OK);
					finish();
				} else {
					setViewText(R.id.textView_Prompt, getString(R.string.project_create_failed));
				}
			}
		});
	}
}
