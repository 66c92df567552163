package com.melvilor.survey.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/// 道路设计行编辑
/**
 * Editor of one road design row. The row travels as its comma text under the editor's extra key;
 * each shown field is one input (the others keep their value). OK answers 998 with the row text,
 * the caller's "Position" and "NextItem" (true from the Next button, which asks for another row).
 */
public abstract class RoadItemEditActivity extends CommonBaseActivity {

	/** Extra key of the row text. */
	protected abstract String getItemKey();

	/** Text of a new row. */
	protected abstract String getDefaultText();

	/** Label of each field of the row text; 0 keeps the field hidden. */
	protected abstract int[] getFieldLabels();

	/** Whether field index holds text rather than a number. */
	protected boolean isTextField(int index) {
		return false;
	}

	private String[] fields;
	private EditText[] inputs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A row text with fewer fields than a new row keeps the new row's values for the rest.
		fields = getDefaultText().split(",", -1);
		String text = getIntent().getStringExtra(getItemKey());
		if (text != null) {
			String[] given = text.split(",", -1);
			System.arraycopy(given, 0, fields, 0, Math.min(given.length, fields.length));
		}
		int[] labels = getFieldLabels();
		inputs = new EditText[fields.length];

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < fields.length && i < labels.length; i++) {
			if (labels[i] == 0) {
				continue;
			}
			TextView label = new TextView(this);
			label.setText(labels[i]);
			layout.addView(label);
			inputs[i] = new EditText(this);
			inputs[i].setText(fields[i]);
			inputs[i].setInputType(isTextField(i) ? InputType.TYPE_CLASS_TEXT
					: InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			layout.addView(inputs[i]);
		}

		Button ok = new Button(this);
		ok.setId(R.id.button_OK);
		ok.setText(R.string.button_ok_item);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(false);
			}
		});
		layout.addView(ok);

		Button next = new Button(this);
		next.setId(R.id.button_Next);
		next.setText(R.string.button_next_item);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer(true);
			}
		});
		layout.addView(next);

		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);
	}

	private void answer(boolean nextItem) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			String value = inputs[i] != null ? inputs[i].getText().toString().trim() : fields[i];
			if (inputs[i] != null && !isTextField(i)) {
				try {
					Double.parseDouble(value);
				} catch (NumberFormatException e) {
					showToast(getString(R.string.string_prompt_input_number));
					inputs[i].requestFocus();
					return;
				}
			}
			if (i > 0) {
				builder.append(',');
			}
			builder.append(value.replace(',', ' '));
		}

		Intent intent = new Intent();
		intent.putExtra(getItemKey(), builder.toString());
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		intent.putExtra("NextItem", nextItem);
		setResult(998, intent);
		finish();
	}
}
