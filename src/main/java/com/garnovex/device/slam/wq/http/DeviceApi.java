package com.garnovex.device.slam.wq.http;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * Retrofit service for the device's HTTP endpoints. Every call returns a parsed JSON object,
 * except the two depth-map calls, which return a raw ResponseBody. Paths without a leading slash
 * resolve under the base URL's path. The "/api/..." path of downloadDepthImage resolves from the
 * host root instead, so it only reaches the same prefix when the base URL has no path of its own.
 * The multipart uploads send the project name and the file name or directory as URL query
 * parameters, with only the file data as parts. A streamed ResponseBody stays tied to the open
 * connection, so the caller must read it fully and close it.
 */
public interface DeviceApi {

    /**
     * 载入配置文件
     * @param module 模块名称
     * @param configFile 文件名
     */
    @GET("api/v1/settings/load_config")
    @Streaming
    Call<JsonObject> loadConfig(@Query("module") String module, @Query("config_file") String configFile);

    /**
     * 获取控制点列表
     */
    @GET("api/v1/ctrl_point/get_list")
    Call<JsonObject> getControlPointList();

    /**
     * 删除控制点
     * @param id 控制点ID
     */
    @GET("api/v1/ctrl_point/delete")
    Call<JsonObject> deleteControlPoint(@Query("id") String id);

    /**
     * 插入控制点
     * @param id 控制点ID
     * @param timeStay 停留时间
     */
    @GET("api/v1/ctrl_point/insert")
    Call<JsonObject> insertControlPoint(@Query("id") String id, @Query("time_stay") String timeStay);

    /**
     * 启动记录数据
     * @param projectName 项目名称
     * @param appVersion APP版本号
     * @param userId 用户ID号
     * @param utcTime UTC时间
     */
    @GET("api/v1/record/request_start")
    Call<JsonObject> startRecord(@Query("project_name") String projectName, @Query("app_version") String appVersion,
                                 @Query("user_id") String userId, @Query("utc_time") String utcTime);

    /**
     * 停止记录数据
     */
    @GET("api/v1/record/request_stop")
    Call<JsonObject> stopRecord();

    /**
     * 设置RTK杆高
     * @param rodHeight 杆高
     */
    @POST("api/v1/settings/set_rtk_rod_height")
    Call<JsonObject> setRtkRodHeight(@Query("rod_height") Double rodHeight);

    /**
     * 获取正在记录的项目
     */
    @GET("api/v1/project/get_onrecord_project")
    Call<JsonObject> getRecordingProject();

    /**
     * 启动测图
     * @param body 请求体
     */
    @POST("api/v1/image_measure/start")
    Call<JsonObject> startSlamMeasurement(@Body RequestBody body);

    /**
     * 停止测图
     */
    @POST("api/v1/image_measure/stop")
    Call<JsonObject> stopSlamMeasurement();

    /**
     * 拍摄的照片上传至机器
     * @param projectName 项目名称
     * @param filename 文件名
     * @param parts 图片分块
     */
    @Multipart
    @POST("api/v1/image_measure/upload_raw_image")
    Call<JsonObject> uploadRawImage(@Query("project_name") String projectName, @Query("filename") String filename,
                                    @Part List<MultipartBody.Part> parts);

    /**
     * 获取深度图列表
     *
     * @param projectName 项目名称
     */
    @GET("api/v1/image_measure/get_depth_map_list")
    Call<JsonObject> getDepthImageList(@Query("project_name") String projectName);

    /**
     * 下载深度图
     * @param params 参数列表
     * @return 下载的文件
     */
    @POST("/api/v1/image_measure/download_depth_map")
    @Streaming
    Call<ResponseBody> downloadDepthImage(@QueryMap Map<String, String> params);

    /**
     * 获取深度图位姿
     * @param projectName 项目名称
     */
    @GET("api/v1/image_measure/get_depth_map_poses")
    @Streaming
    Call<ResponseBody> getDepthMapPose(@Query("project_name") String projectName);

    /**
     * 获取相机标定参数
     */
    @GET("api/v1/camera/get_calibration")
    @Streaming
    Call<JsonObject> getCalibration();

    /**
     * 上传文件至设备接口
     * @param projectName 项目名
     * @param filepath 目录路径
     * @param parts 上传的文件流
     */
    @Multipart
    @POST("api/v1/file_server/upload_file")
    Call<JsonObject> uploadFile(@Query("project_name") String projectName, @Query("filepath") String filepath,
                                @Part List<MultipartBody.Part> parts);

    /**
     * 格式化SD卡
     * @param label 卡的标签
     */
    @POST("api/v1/product/format_sd_card")
    Call<JsonObject> formatSdcard(@Query("label") String label);
}
