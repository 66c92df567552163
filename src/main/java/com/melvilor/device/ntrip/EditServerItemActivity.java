/*
 * A screen for creating or editing one NTRIP server entry, exchanged with the caller as the string
 * form of NtripServerItem. onCreate wires the OK button and calls loadServerItem, which fills the
 * fields from the NtripServerItem extra and hides some fields in base mode. On OK the fields are
 * read back into a new item and returned with the caller's Position under result code 998, and the
 * screen closes. finish first dismisses the custom keyboard if it is showing.
 */
package com.melvilor.device.ntrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomPasswordEditText;
import com.melvilor.device.command.CommandManager;
import com.melvilor.software.setting.SoftwareSettings;

public class EditServerItemActivity extends CommonBaseActivity implements View.OnClickListener {

	private void loadServerItem() {
		CustomInputView inputViewCustom = (CustomInputView) this.findViewById(R.id.inputViewCustom);
		
		// The custom keyboard is attached only when the layout contains it and the setting enables
		// it. Otherwise the fields keep the default input.
		if (null != inputViewCustom && SoftwareSettings.getInstance().isCustomKeyboardEnabled()) {
			setCustomInputView(R.id.editText_Name, inputViewCustom);
			setCustomInputView(R.id.editText_IP, inputViewCustom);
			setCustomInputView(R.id.editText_Port, inputViewCustom);
			setCustomInputView(R.id.editText_User, inputViewCustom);
			setCustomInputView(R.id.editText_Password, inputViewCustom);
		}

		String strItem = this.getIntent().getStringExtra("NtripServerItem");
		// With no item extra, as when adding, the fields keep their layout defaults.
		if (null != strItem && !strItem.isEmpty()) {
			NtripServerItem ntripServerItem = new NtripServerItem();
			ntripServerItem.parse(strItem);

			CustomPasswordEditText passwordEditText = (CustomPasswordEditText) this.findViewById(R.id.editText_Password);
			// The stored visibility flag is applied to the password field, so the field opens
			// masked or shown as it was saved.
			passwordEditText.setPasswordVisible(ntripServerItem.passwordVisible);

			setEditText(R.id.editText_Name, ntripServerItem.name);

			setEditText(R.id.editText_IP, ntripServerItem.address);
			setEditTextInt(R.id.editText_Port, ntripServerItem.port);
			setEditText(R.id.editText_User, ntripServerItem.userName);
			setEditText(R.id.editText_Password, ntripServerItem.password);
			setChecked(R.id.checkButton_VRS, ntripServerItem.vrs);
		}
		
		
		// In base mode the VRS option is always hidden, and the user name is hidden only when base
		// user names are unsupported. Hidden fields are still read back on OK.
		if (this.getIntent().getBooleanExtra("BaseMode", false)){
			if (!CommandManager.getInstance().isBaseUserNameSupported()){
				setViewVisibility(R.id.editText_User, View.GONE);
			}
			setViewVisibility(R.id.checkButton_VRS, View.GONE);
		}
	}
	
	@Override
	public void finish() {
		View viewInput = this.findViewById(R.id.inputViewCustom);
		// While the custom keyboard is showing, finish only hides it, so one back press closes the
		// keyboard and a second one closes the screen.
		if (null != viewInput && viewInput.getVisibility() == View.VISIBLE) {
			viewInput.setVisibility(View.GONE);
			return ;
		}
		
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_OK:
			// A blank name is the only input rejected here.
			if (isEditTextEmpty(R.id.editText_Name)) {
				showToast(R.string.string_prompt_input_name_error);
				return;
			}

			NtripServerItem ntripServerItem = new NtripServerItem();
			ntripServerItem.name = getEditTextString(R.id.editText_Name);

			ntripServerItem.address = getEditTextString(R.id.editText_IP);

			ntripServerItem.port = getEditTextInt(R.id.editText_Port);

			ntripServerItem.userName = getEditTextString(R.id.editText_User);

			CustomPasswordEditText passwordEditText = (CustomPasswordEditText) this.findViewById(R.id.editText_Password);
			ntripServerItem.passwordVisible = passwordEditText.isPasswordVisible();
			ntripServerItem.vrs = isChecked(R.id.checkButton_VRS);
			ntripServerItem.password = passwordEditText.getText().toString();

			Intent intent = new Intent();
			intent.putExtra("NtripServerItem", ntripServerItem.toString());
			
			// The position arrives unchanged from the caller, or as -1 when it was not given, and
			// is echoed back so the list knows which row was edited.
			int nPosition = this.getIntent().getIntExtra("Position", -1);
			intent.putExtra("Position", nPosition);
			// 998 is the result code the list screen checks before reading the returned item.
			setResult(998, intent);
			
			// Hiding the keyboard first ensures the finish call below closes the screen instead of
			// only dismissing the keyboard.
			this.setViewVisibility(R.id.inputViewCustom, View.GONE);

			this.finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_item_edit);

		// 设置主键响应事件
		setClickListener(R.id.button_OK, this);

		loadServerItem();

	}
}
