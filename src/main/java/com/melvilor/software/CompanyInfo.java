/*
 * Reads the company name and telephone from the "company_info" preferences. Each read is "" when
 * its key is absent, and nothing here writes them.
 */
package com.melvilor.software;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvilor.base.AppContext;

/**
 * The customer company shown in the edge menu: its name and telephone.
 */
public class CompanyInfo {

	private static final CompanyInfo instance = new CompanyInfo();

	public static CompanyInfo getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		// Needs AppContext.context set before the first call. The preferences are fetched again on
		// every read.
		return AppContext.context.getSharedPreferences("company_info", Context.MODE_PRIVATE);
	}

	public String getCompanyName() {
		return preferences().getString("companyName", "");
	}

	public String getTelephone() {
		return preferences().getString("telephone", "");
	}
}
