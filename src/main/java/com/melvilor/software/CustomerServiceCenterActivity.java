/*
 * Builds a vertical column in code with the company name and a telephone line, both read from
 * CompanyInfo.
 */
package com.melvilor.software;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils2;
import com.south.survx.R;

/**
 * Customer service: the company and its telephone (a link that dials it).
 */
public class CustomerServiceCenterActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_customer_service);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView company = new TextView(this);
		company.setId(R.id.textView_Company);
		company.setText(CompanyInfo.getInstance().getCompanyName());
		layout.addView(company);
		String phone = CompanyInfo.getInstance().getTelephone();
		TextView telephone = new TextView(this);
		telephone.setId(R.id.textView_Telephone);
		// Gives "label: number", with the number as an anchor whose tel: href opens the dialer. An
		// empty telephone gives an empty link.
		telephone.setText(Html.fromHtml(StringUtils2.format("%s: <a href = \"tel:%s\">%s</a>", getString(R.string.label_phone), phone, phone)));
		// Without LinkMovementMethod the anchor would display but not react to taps.
		telephone.setMovementMethod(LinkMovementMethod.getInstance());
		layout.addView(telephone);
		setContentView(layout);
	}
}
