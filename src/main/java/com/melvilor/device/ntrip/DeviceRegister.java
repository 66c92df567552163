/*
 * Reports the device's shortened serial number to a remote registration endpoint, once for each
 * license expiry date. registerDevice gets the serial from getSn, builds a form body, signs the
 * timestamp and endpoint with hmacSign, and posts the request asynchronously with OkHttp. A
 * successful reply stores the license expiry date in SoftwareSettings. Later non-forced calls
 * compare against that stored value to decide whether to post again.
 */
package com.melvilor.device.ntrip;

import android.util.Base64;

import com.melvilor.base.AppContext;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.software.LicenseManager;
import com.melvilor.software.setting.SoftwareSettings;

import java.io.IOException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DeviceRegister extends NtripBase{

	/**
	 * Returns an empty string when no usable serial exists, and registerDevice treats that as "do
	 * not register".
	 */
	static public String getSn() {
		// For this one product name, when the receiver has not supplied valid device info, the
		// connected host's serial is returned unchanged instead of the license serial.
		if (AppContext.getInstance().getProductName().equalsIgnoreCase("Android_Survey_AllyNav_A") && !CommandSender.getInstance().getDeviceInfo().isValid()) {
			return DeviceConnectManager.getInstance().hostInfo.serialNumber;
		}
		
		String sSN = LicenseManager.getInstance().getSerialNumber();
		// A license serial shorter than 14 characters is rejected. Otherwise the first 4
		// characters are dropped, and anything longer than 10 keeps its first 6 and last 4
		// characters. A 14-character serial therefore gives 10 characters as is, and a
		// 16-character one gives 12, then 6+4=10.
		if (sSN.length() < 14) {
			return "";
		}
		
		sSN = sSN.substring(4);
		
		if (sSN.length() > 10) {
			sSN = sSN.substring(0, 6) + sSN.substring(sSN.length() - 4);
		}

		return sSN;
	}

	/**
	 * Signs the app id, the timestamp, the literal "POST" and the endpoint string, concatenated in
	 * that order, with HMAC-SHA256 under the fixed key.
	 */
	private static String hmacSign(String sN0, String sN1) {
		String KEY = "YOUR_SECRET_KEY";
		String APP_ID	  = "YOUR_APP_ID";
		String sign = APP_ID + sN0 + "POST" + sN1;

		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(KEY.getBytes("UTF-8"), "HmacSHA256");
			sha256_HMAC.init(secret_key);

			byte strb[] = sha256_HMAC.doFinal(sign.getBytes("UTF-8"));
			String strc = "";
			for (int i = 0; i < strb.length; i++) {
				strc += StringUtils2.format("%02x", strb[i]);
			}

			// The MAC bytes are first turned into hex text, and that hex text, not the raw MAC, is
			// what gets Base64-encoded without line breaks.
			return Base64.encodeToString(strc.getBytes(), Base64.NO_WRAP);

		} catch (Exception e) {
			// Any failure in the MAC setup or encoding makes the method return null rather than
			// throw.
			return null;
		}
	}
	
	static public void registerDevice(boolean bForce) {

		// Nothing is sent when registration is disabled or getSn found no serial.
		if (!AppContext.getInstance().isRegisterEnabled()) {
			return;
		}

		String sSN = DeviceRegister.getSn();
		if (sSN.isEmpty()) {
			return;
		}

		// Unless forced, skip when the current expiry date is already registered
		int nRegisterVersion = SoftwareSettings.getInstance().getRegisteredExpireDate();
		// bForce bypasses the comparison, so the post goes out even when the current expiry date
		// is already recorded.
		if (!bForce) { 
			if (nRegisterVersion == LicenseManager.getInstance().getExpireDate()) {
				return;
			}
		}
		
		FormBody.Builder buildparams = new FormBody.Builder();
		buildparams.add("sn", sSN);
		// Both form fields are 1 when the expiry date is 29990101 or later and 0 for anything
		// lower.
		String sCodeExpireDate = StringUtils2.intToString(LicenseManager.getInstance().getExpireDate() >= 29990101 ? 1 : 0);
		buildparams.add("code_status", sCodeExpireDate);
		String sRegisterFirst = StringUtils2.intToString(LicenseManager.getInstance().getExpireDate() >= 29990101 ? 1 : 0);
		buildparams.add("is_first", sRegisterFirst);
		FormBody formBody = buildparams.build();

		// Seconds since the epoch. The same string is both signed and sent in the timestamp
		// header, so it is computed once.
		String sTimestamp = StringUtils2.format("%d", System.currentTimeMillis() / 1000);
		
	    String sSign = hmacSign(sTimestamp, "https://open.vendor.example/cmcc/api/reginster");

		Request.Builder buildrequest = new Request.Builder();
		buildrequest.addHeader("appId", "YOUR_APP_ID");
		buildrequest.addHeader("sign", sSign);
		buildrequest.addHeader("timestamp", sTimestamp);

		buildrequest.url("https://open.vendor.example/cmcc/api/reginster");
		buildrequest.post(formBody);
		Request request = buildrequest.build();

		OkHttpClient client = new OkHttpClient();
		Call call = client.newCall(request);
		// enqueue returns at once and the call runs on OkHttp's worker thread, so registerDevice
		// never waits for or reports the outcome. A failed call records nothing, so the next
		// non-forced call posts again.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response responseNet) throws IOException {
				if (responseNet.isSuccessful()) {
					// The expiry date is recorded only for an HTTP success whose JSON code is
					// 10000. A missing or non-integer code throws into the empty catch and also
					// records nothing.
					String sResult = responseNet.body().string();
					try {
						JSONObject jsonObject = new JSONObject(sResult);
						int code = jsonObject.getInt("code");
						if (code == 10000) {
							// Storing the current expiry date is what makes the comparison above
							// skip later non-forced calls, and save persists it.
							SoftwareSettings.getInstance().setRegisteredExpireDate(LicenseManager.getInstance().getExpireDate());

							// 记录已经上传
							SoftwareSettings.getInstance().save();
						}
					} catch (Exception e) {
					} 
				}
			}
		});
	}
}
