/*
 * Singleton entry point for opening the coordinate system screens and passing their events on to
 * the host app. Each start method first copies Proj.ProjectCrs, when it is non-null, into
 * CoordinateSystemManager's current slot. It then builds an Intent for CoordinateSystemActivity, a
 * caller-given class or CoordinateSystemActivity2, adds any extras, and starts it from the given
 * activity or from App.app through ActivityUtils. The listeners and the theme id set here each
 * live in a single field, so a later call replaces the earlier value, and the notify methods call
 * a listener only if one is set.
 */
package com.garnovex.app.component.coordinatesystem;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.garnovex.app.App;
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CoordinateSystemActivity;
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CoordinateSystemActivity2;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.garnovex.utils.android.ActivityUtils;

public class CoordinateSystemServices {

    /**
     * volatile pairs with the double-checked locking in getInstance so other threads see a fully
     * built instance.
     */
    private static volatile CoordinateSystemServices coordinateSystemServices;
    CoordinateSystemListener coordinateSystemListener;
    ActivityDensityAdaptListener densityAdaptListener;
    /**
     * Holds the value last passed to setCoordinateSystemComponentTheme and starts at 0; the start
     * methods that take a theme pass it as an intent extra instead of changing this field.
     */
    private int ThemeId = 0;

    public static CoordinateSystemServices getInstance() {
        if (coordinateSystemServices == null) {
            synchronized (CoordinateSystemServices.class) {
                if (coordinateSystemServices == null) {
                    coordinateSystemServices = new CoordinateSystemServices();
                }
            }
        }
        return coordinateSystemServices;
    }

    public int getThemeId() {
        return ThemeId;
    }

    /**
     * Does nothing when no listener is registered, so callers need not check first.
     */
    public void notifyCoordinateSystemListener(CoordinateReferenceSystem coordinateReferenceSystem) {
        if (coordinateSystemListener != null) {
            coordinateSystemListener.onFinished(coordinateReferenceSystem);
        }
    }

    public void notifyDensityAdaptListener() {
        if (densityAdaptListener != null) {
            densityAdaptListener.onAdaptDensity();
        }
    }

    /**
     * The manager keeps a serialized copy, not this object.
     */
    public void setCoordinateReferenceSystem(CoordinateReferenceSystem coordinateReferenceSystem) {
        CoordinateSystemManager.getInstance().setCoordinateReferenceSystem(coordinateReferenceSystem);
    }

    /**
     * 此组件Activity主题
     *
     * @param themeId 主题id
     */
    public void setCoordinateSystemComponentTheme(@StyleRes int themeId) {
        ThemeId = themeId;
    }

    public void setCoordinateSystemListener(CoordinateSystemListener coordinateSystemListener) {
        this.coordinateSystemListener = coordinateSystemListener;
    }

    public void setDensityAdaptListener(ActivityDensityAdaptListener densityAdaptListener) {
        this.densityAdaptListener = densityAdaptListener;
    }

    @Deprecated
    public void startCoordinateSystemActivity() {

        // When Proj.ProjectCrs is null the manager keeps whatever system it held before.
        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);

        Intent intent = new Intent(App.app, CoordinateSystemActivity.class);
        ActivityUtils.startActivity(intent, App.app);
    }

    /**
     * 启动组件，适用在新建工程时页面跳转到坐标系页面
     *
     * @param activity
     * @param projectCrs 坐标系实体类
     */
    public void startCoordinateSystemActivityForNew(Activity activity, CoordinateReferenceSystem projectCrs, @Nullable Class<?> className) {

        // projectCrs is not stored in the manager; it travels in the intent under
        // "cacheProjectCrs", while the manager still receives Proj.ProjectCrs.
        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);

        Intent intent = new Intent(App.app, CoordinateSystemActivity.class);
        intent.putExtra("isNewProject", true);
        // A given class replaces the default intent entirely, so the new-project flag has to be
        // put again on the new one.
        if (className != null) {
            intent = new Intent(App.app, className);
            intent.putExtra("isNewProject", true);
        }
        intent.putExtra("cacheProjectCrs", projectCrs);
        activity.startActivity(intent);
    }

    public void startCoordinateSystemLandActivity(Activity activity, @StyleRes int themeId) {

        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);
        // Opens CoordinateSystemActivity2 instead of the default screen, with the theme passed as
        // "sth_theme".
        Intent intent = new Intent(activity, CoordinateSystemActivity2.class);
        intent.putExtra("sth_theme", themeId);
        activity.startActivity(intent);
    }

    @Deprecated
    public void startCoordinateSystemActivity(@Nullable Class<?> className) {


        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);

        Intent intent = new Intent(App.app, CoordinateSystemActivity.class);
        // Same replacement as in the other overloads: a non-null class discards the default
        // intent.
        if (className != null) {
            intent = new Intent(App.app, className);
        }
        ActivityUtils.startActivity(intent, App.app);
    }

    /**
     * 启动组件
     *
     * @param activity
     */
    public void startCoordinateSystemActivity(Activity activity) {


        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);

        Intent intent = new Intent(activity, CoordinateSystemActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动组件
     *
     * @param activity
     * @param className 自定义注册的{@link CoordinateSystemActivity} 子类
     */
    public void startCoordinateSystemActivity(Activity activity, @Nullable Class<?> className) {


        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);

        Intent intent = new Intent(activity, CoordinateSystemActivity.class);
        if (className != null) {
            intent = new Intent(activity, className);
        }
        activity.startActivity(intent);
    }

    /**
     * 启动组件
     *
     * @param bNewProject 是否是新建工程
     */
    public void startCoordinateSystemActivity(boolean bNewProject) {

        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);

        Intent intent = new Intent(App.app, CoordinateSystemActivity.class);
        // Only the intent carries the flag; CoordinateSystemManager.setNewProject is not called
        // here.
        intent.putExtra("isNewProject", bNewProject);
        ActivityUtils.startActivity(intent, App.app);
    }


    /**
     * 此组件Activity主题
     *
     * @param activity
     * @param themeId  主题id
     */
    public void startCoordinateSystemActivity(Activity activity, @StyleRes int themeId) {


        if (Proj.ProjectCrs != null)
            setCoordinateReferenceSystem(Proj.ProjectCrs);

        Intent intent = new Intent(activity, CoordinateSystemActivity.class);
        intent.putExtra("sth_theme", themeId);
        activity.startActivity(intent);

    }

    /**
     * 密度适配监听
     */
    public interface ActivityDensityAdaptListener {
        /**
         * 密度自适应
         */
        void onAdaptDensity();
    }

    /**
     * 坐标系组件监听器，在此重置坐标系参数
     */
    public interface CoordinateSystemListener {
        /**
         * 坐标系相关参数配置完成监听
         *
         * @param coordinateReferenceSystem 坐标系参数
         */
        void onFinished(CoordinateReferenceSystem coordinateReferenceSystem);
    }
}
