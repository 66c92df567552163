/*
 * Static helpers for the photogrammetry code: plain decimal text for doubles, writing or appending
 * text files, the current time as text, MD5 hex digests of a string or a file, detecting Chinese
 * text or a Chinese locale, and reading a file into lines. Only the shared DecimalFormat persists
 * between calls. I/O failures are printed or logged instead of thrown, so callers get an empty
 * list, an empty string or null.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * Shared by every GetSubZeroValue call: no grouping and no exponent, up to 17 fraction digits,
	 * trailing zeros dropped, so 2.50 gives "2.5" and 3.0 gives "3".
	 */
	private static DecimalFormat mFormat = new DecimalFormat("###############.#################");

	public static String GetSubZeroValue(double value)
	{
		String min = mFormat.format(value);
		// The default locale sets the decimal mark, and some locales use a comma; with no grouping
		// in the pattern a comma can only be that mark, so 1,25 becomes 1.25.
		if(min.contains(","))
		{
			min = min.replace(",",".");
		}
		return min;
	}

	/***
	 * 写入一行文件
	 * @param filePath
	 * @param fileContent
	 */
	public static void appendLineText(String filePath,String fileContent){
		try {

			FileWriter writesHeight = null;
			// Append mode adds to the end of an existing file or creates a new one; no line break
			// is added, so the caller must include one.
			writesHeight = new FileWriter(filePath, true);

			try {
				writesHeight.write(fileContent);
			} finally {
				// Closing in finally releases the file even when write throws; that exception then
				// reaches the outer catch.
				writesHeight.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/***
	 * 当前时间
	 * @return string 时间
	 */
	public static String getCurrentDataTime(String formatDateTime){
		// An empty pattern falls back to fourteen digits, year through second; a null pattern is
		// not checked and throws here.
		if(formatDateTime.isEmpty()){
			formatDateTime = "yyyyMMddHHmmss";
		}
		// SimpleDateFormat formats this java.sql.Date as a full instant, time of day included, in
		// the default time zone.
		Date dt=new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat(formatDateTime);
		return sdf.format(dt);
	}

	/***
	 * 获取文本md5
	 * @param text 文本
	 * @return md5字串
	 */
	public static String getMd5(String text){

		// getBytes uses the platform default charset, so non-ASCII text is hashed in that
		// encoding.
		try {
			//拿到一个MD5转换器（同样，这里可以换成SHA1）
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			//输入的字符串转换成字节数组
			byte[] inputByteArray = text.getBytes();
			//inputByteArray是输入字符串转换得到的字节数组
			messageDigest.update(inputByteArray);
			//转换并返回结果，也是字节数组，包含16个元素
			byte[] resultByteArray = messageDigest.digest();
			//字符数组转换成字符串返回

			StringBuilder MD5StrBuff = new StringBuilder(40);
			// Each byte is masked to 0..255, and values below 16 get a leading zero, so 0x0a gives
			// "0a" and the digest always yields 32 lowercase hex characters.
			for (byte md5Byte : resultByteArray) {
				int n = md5Byte & 0xff;
				if (n >> 4 == 0) {
					MD5StrBuff.append("0").append(Integer.toHexString(n));
				} else {
					MD5StrBuff.append(Integer.toHexString(n));
				}
			}
			return MD5StrBuff.toString();


		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when MD5 is unavailable; the empty string marks failure.
		return "";
	}

	/***
	 * 检测是否含有中文
	 * @param str 字符串
	 * @return boolean是否
	 */
	public static boolean isContainChinese(String str) {
		// Null or empty input returns false without compiling the pattern.
		if(StringUtils.isEmpty(str)){
			return false;
		}
		// One CJK ideograph in U+4E00..U+9FA5 or one listed full-width punctuation mark anywhere
		// in the string is enough for true.
		String regEx = "[\\u4e00-\\u9fa5\\！\\，\\。\\（\\）\\《\\》\\“\\”\\？\\：\\；\\【\\】]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		if (m.find()) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 检测是否为中文
	 * @param context 上下文
	 * @return boolean是否
	 */
	public static boolean isLanguageZH(Context context){
		if(context!=null) {
			// Reads the locale of the resource configuration rather than the JVM default; a null
			// context returns false.
			Locale locale = context.getResources().getConfiguration().locale;
			String language = locale.getLanguage();
			if (language.endsWith("zh"))
				return true;
		}
		return false;
	}

	public static String md5sum(String filename){
		InputStream fis = null;
		byte[] buffer = new byte[1024];
		MessageDigest md5;
		int numRead = 0;
		try{
			fis = new FileInputStream(filename);
			md5 = MessageDigest.getInstance("MD5");
			// read returns -1 at end of stream, so the loop feeds the digest in chunks of at most
			// 1024 bytes.
			while((numRead=fis.read(buffer)) > 0){
				md5.update(buffer,0,numRead);
			}
			fis.close();
			// Signum 1 makes the digest positive; toString(16) omits leading zero digits, so this
			// result can be shorter than getMd5's 32 characters.
			return new BigInteger(1,md5.digest()).toString(16);
		}catch(Exception e){
			System.out.println("error");
			// Any failure, including a missing file, closes the stream if it was opened and
			// returns null.
			CloseUtils.closeIOQuietly(fis);
			return null;
		}
	}


	/**
	 * 根据指定的字符编码来读取文件
	 * @param file 文件
	 * @param encode 字符解码器
	 * @return 每一行 字串
	 */
	public static List<String> readTxtFileByLines(final File file, final String encode){

		InputStreamReader readerStream = null;    //字符流读取流
		BufferedReader bufferedReader = null;    //缓存读取流
		FileInputStream fileStream = null;

		List<String> lineRecords = new ArrayList<>();
		try {
			// A path that is not an existing regular file is logged and yields an empty list.
			if (file.isFile() && file.exists()){
				fileStream = new FileInputStream(file);
				// An unknown encoding name throws here and is caught below; if reading fails
				// partway, the lines gathered so far are still returned.
				readerStream = new InputStreamReader(fileStream,encode);
				bufferedReader = new BufferedReader(readerStream);

				String tempString;
				while ((tempString = bufferedReader.readLine()) != null){
					lineRecords.add(tempString);
				}
				// Closing the reader also closes the file stream it wraps.
				readerStream.close();

			}else {
				Log.e("TXTFileReadError","指定的文件不存在");
			}
		}catch (Exception e){
			CloseUtils.closeIOQuietly(fileStream);
			Log.e("TXTFileReadError",e.getMessage());
		}

		return lineRecords;
	}

	/***
	 * 写入文件，可选择追加或覆盖
	 * @param filePath
	 * @param fileContent
	 * @param append
	 */
	public static void appendLineText(String filePath,String fileContent,boolean append){
		// With append false the file is truncated before writing; with true this behaves like the
		// two-argument overload.
		try {
			FileWriter writesHeight = new FileWriter(filePath, append);

			try {
				writesHeight.write(fileContent);
			} finally {
				writesHeight.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}


}
