package com.melvilor.base;

import android.os.Bundle;
import android.view.View;

import com.melvilor.project.ProjectManager2;
import com.south.survx.R;

/**
 * Asks for the password before a protected screen (e.g. the radio defaults, the factory settings).
 * The typed password is checked as the project password (ProjectManager2.verifyPassword: a project
 * without a password refuses every input). The caller learns the outcome through the callback set
 * before the screen is started: index 0 when the password was accepted, 1 when the user cancelled;
 * a wrong password keeps the screen open.
 */
public class InputPasswordActivity extends CommonBaseActivity implements View.OnClickListener {

	public interface PasswordCallback {
		void onResult(int index);
	}

	private static PasswordCallback passwordCallback = null;

	/** The callback for the next password screen (used once). */
	public static void setPasswordCallback(PasswordCallback callback) {
		passwordCallback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_password);
		setTitle(R.string.string_input_password);
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Cancel, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_OK:
			if (!ProjectManager2.getInstance().verifyPassword(getViewText(R.id.editText_Password))) {
				showToast(R.string.string_password_error);
				return;
			}
			finishWith(0);
			break;
		case R.id.button_Cancel:
			finishWith(1);
			break;
		default:
			break;
		}
	}

	private void finishWith(int index) {
		PasswordCallback callback = passwordCallback;
		passwordCallback = null;
		finish();
		if (callback != null) {
			callback.onResult(index);
		}
	}
}
