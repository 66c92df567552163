/*
 * Keeps the app's chosen language in SPUtils preferences and turns a two-letter code into a Locale
 * applied to a Context. switchLanguage stores the code and restarts a target activity in a fresh
 * task. attachBaseContext reads the code back and localizes a context: on API 25 and up it builds
 * a new configuration context, and below that it rewrites the given context's resources in place.
 * getLanguageLocale and getCurrentLocale resolve codes through the supportLanguage map and fall
 * back to the device locale when its language is supported. getNewLocalContext wraps the localized
 * context so string lookups use the chosen language.
 */
package com.garnovex.app.component.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.appcompat.view.ContextThemeWrapper;

import com.blankj.utilcode.util.SPUtils;
import com.garnovex.test.R;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtils {
    private static final String TAG = "LanguageUtils";
    public static final String SP_LANGUAGE = "language_key";//语言
    public static final String SP_COUNTRY = "country_key";//国家

    public static final Locale Locale_Chinese = Locale.SIMPLIFIED_CHINESE;
    public static final Locale Locale_English = Locale.ENGLISH;
    /**
     * Locale lowercases the language and uppercases the country, so this gives language bg with
     * region BG. The same holds for the constants below, which is why their getLanguage() values
     * match the lowercase codes.
     */
    public static final Locale Locale_Bulgaria = new Locale("BG", "bg", "");
    public static final Locale Locale_Russia = new Locale("RU", "ru", "");
    public static final Locale Locale_Spanish = new Locale("ES", "es", "");
    //韩语
    public static final Locale Locale_Korean = new Locale("KO", "ko", "");

    //匈牙利语
    public static final Locale Locale_Magyar = new Locale("HU", "hu", "");

    //葡萄牙语
    public static final Locale Locale_Portugal = new Locale("PT", "pt", "");

    //土耳其语
    public static final Locale Locale_Turkey = new Locale("TR", "tr", "");

    //language type
    public static final String ZH = "zh";           //中文
    public static final String EN = "en";           //英语
    public static final String BG = "bg";           //bg语
    public static final String RU = "ru";           //俄语
    public static final String ES = "es";           //西班牙语
    public static final String KO = "ko";           //韩语
    public static final String HU = "hu";           //匈牙利语
    public static final String PT = "pt";           //葡萄牙语
    public static final String TR = "tr";           //土耳其语

    /**
     * 支持的语言
     */
    private static HashMap<String, Locale> supportLanguage = new HashMap<String, Locale>(10){{
        //中文
        put(ZH, Locale_Chinese);
        //英语
        put(EN, Locale_English);
        //bg
        put(BG, Locale_Bulgaria);
        //俄语
        put(RU, Locale_Russia);
        //西班牙语
        put(ES, Locale_Spanish);
        //韩语
        put(KO, Locale_Korean);
        //匈牙利语
        put(HU, Locale_Magyar);
        //葡萄牙语
        put(PT, Locale_Portugal);
        //土耳其语
        put(TR, Locale_Turkey);
    }};

    /**
     * 切换语言
     */
    public static void switchLanguage(String language, Activity activity, Class<?> toClass) {
        // The code is saved before the restart so that the new activity's attachBaseContext can
        // read it.
        SPUtils.getInstance().put(SP_LANGUAGE, language);
        // 重新启动，清除栈
        Intent intent = new Intent(activity, toClass);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so all screens are
        // rebuilt under the new locale instead of older ones staying in the previous language.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same as the three-argument overload, but copies any extras from bundle into the restart
     * intent; a null bundle is skipped.
     */
    public static void switchLanguage(String language, Activity activity, Class<?> toClass, Bundle bundle) {
        SPUtils.getInstance().put(SP_LANGUAGE, language);
        // 重新启动，清除栈
        Intent intent = new Intent(activity, toClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Reads the stored code and defaults to zh when none was saved. On API 25 and later the result
     * is a new context; otherwise it is the same context with its resources updated.
     */
    public static Context attachBaseContext(Context newBase) {
        String language = SPUtils.getInstance().getString(SP_LANGUAGE, ZH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            return createConfigurationContext(newBase, language);
        } else {
            return updateConfiguration(newBase, language);
        }
    }

    /**
     * Same branch as above, but the code comes from the caller, so preferences are neither read
     * nor written.
     */
    public static Context attachBaseContext(Context newBase, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
            return createConfigurationContext(newBase, language);
        } else {
            return updateConfiguration(newBase, language);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static Context createConfigurationContext(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale targetLocal = getLanguageLocale(language);
        Log.d(TAG, "current Language locale = " +targetLocal);
        LocaleList localeList = new LocaleList(targetLocal);
        configuration.setLocales(localeList);
        // The caller must use the returned context, since only it is built from the changed
        // configuration.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Path for releases before API 25: it mutates the context's own Resources through
     * updateConfiguration and returns the same context.
     */
    private static Context updateConfiguration(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocal = getLanguageLocale(language);
        Log.e(TAG, "updateLocalApiLow==== "+targetLocal.getLanguage());
        // setLocales exists from API 24; older versions only have the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            configuration.setLocales(new LocaleList(targetLocal));
        } else {
            configuration.locale = targetLocal;
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Applies the code to the given context's resources in place and returns nothing. Unlike
     * attachBaseContext, it uses this in-place update on every API level.
     */
    public static void updateApplicationLocale(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocal = getLanguageLocale(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            configuration.setLocales(new LocaleList(targetLocal));
        } else {
            configuration.setLocale(targetLocal);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * A supported code maps directly. Otherwise the device locale is returned unchanged if its
     * language is supported, else Simplified Chinese. Example: code fr with device locale ru_UA
     * returns ru_UA and keeps its region; with device locale fr_FR it returns zh_CN.
     */
    private static Locale getLanguageLocale(String language) {
        if (supportLanguage.containsKey(language)) {
            return supportLanguage.get(language);
        } else {
            Locale systemLocale = getSystemLocal();
            for (String key : supportLanguage.keySet()) {
                if (TextUtils.equals(supportLanguage.get(key).getLanguage(), systemLocale.getLanguage())) {
                    return systemLocale;
                }
            }
            return Locale_Chinese;
        }
    }

    /**
     * Same resolution as getLanguageLocale, except that the stored code defaults to empty and the
     * last fallback is English. With nothing stored and an unsupported device language, this
     * returns en, while attachBaseContext applies zh.
     */
    public static Locale getCurrentLocale(Context context) {
        String language = SPUtils.getInstance().getString(SP_LANGUAGE, "");
        if (supportLanguage.containsKey(language)) {
            return supportLanguage.get(language);
        }
        Locale systemLocale = getSystemLocal();
        for (String key : supportLanguage.keySet()) {
            if (TextUtils.equals(supportLanguage.get(key).getLanguage(), systemLocale.getLanguage())) {
                return systemLocale;
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * From API 24 this reads the first entry of the system Resources locale list, the device's
     * preferred language; older versions use Locale.getDefault().
     */
    private static Locale getSystemLocal() {
        if (Build.VERSION.SDK_INT >= 24) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * This is used to create a new context with local, in order to use getResources().getString
     */
    public static Context getNewLocalContext(Context context) {
        try {
            Context attachBaseContext = LanguageUtils.attachBaseContext(context);
            final Configuration configuration = attachBaseContext.getResources().getConfiguration();
            // The override copies the localized configuration into any override configuration
            // applied later, so a later override cannot replace the chosen locale.
            final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(attachBaseContext,R.style.Theme_AppCompat_Empty) {
                @Override
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null) {
                        overrideConfiguration.setTo(configuration);
                    }

                    super.applyOverrideConfiguration(overrideConfiguration);
                }
            };
            return contextThemeWrapper;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Reached only after an exception, in which case the caller gets the original context
        // without the chosen locale.
        return context;
    }
}
