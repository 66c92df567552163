/*
 * Builds a text box and a send button in code. A non-blank entry goes out through an ACTION_SEND
 * chooser as plain text, with a subject made of the feedback title, the app name and the version
 * name.
 */
package com.melvilor.software;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melvilor.base.AppContext;
import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/**
 * User feedback: the text written here is handed, with the software's name and version, to the
 * app the user picks to send it.
 */
public class UserFeedbackActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_feedback);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setId(R.id.editText_Feedback);
		text.setHint(R.string.string_feedback_hint);
		layout.addView(text);
		Button send = new Button(this);
		send.setId(R.id.button_Send);
		send.setText(R.string.button_send);
		send.setOnClickListener(v -> {
			String content = text.getText().toString().trim();
			// Blank or whitespace-only text does nothing and keeps the screen open.
			if (content.isEmpty()) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.string_feedback) + " " + AppContext.getAppName() + " " + AppContext.getVersionName());
			intent.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(Intent.createChooser(intent, getString(R.string.button_send)));
			// The screen closes as soon as the chooser starts, whether or not anything is actually
			// sent, so the typed text is not kept.
			finish();
		});
		layout.addView(send);
		setContentView(layout);
	}
}
