/*
 * Wraps the server's cloud collaboration endpoints (address book, project groups, tasks, task
 * files, task parameters, new-task invitations and task points) as methods that each build one
 * request and return a Retrofit Call<JsonObject>. Requests take one of three shapes: a map of
 * named values passed to getDataCall, postDataCall, putDataCall or deleteDataCall; a bean turned
 * into JSON by Gson and sent as an application/json RequestBody through postJsonDataCall; or a
 * multipart part list for the file upload. The class holds no fields, so its methods share no
 * state and can be called in any order. Each call is only built here, and the caller must execute
 * or enqueue it and read the returned JsonObject.
 */
package com.garnovex.southcloud.network.repository;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.garnovex.southcloud.bean.GroupInfoBean;
import com.garnovex.southcloud.bean.cloudcollaboration.AddUserToAddressBookBean;
import com.garnovex.southcloud.bean.cloudcollaboration.TaskInfo;
import com.garnovex.southcloud.bean.cloudcollaboration.TaskParameterInfo;
import com.garnovex.southcloud.bean.cloudcollaboration.TaskPointInfoBean;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.southcloud.network.base.IProgressListener;
import com.garnovex.southcloud.network.utils.PartUtils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Stateless, so any instance behaves the same; every method asks BaseRetrofit.getApiService()
 * afresh instead of caching a service.
 */
public class CloudCollaborationRepository {

    public CloudCollaborationRepository() {
    }

    //云端协作
    public Call<JsonObject> getAddressBookList(String keyword) {
        Map<String, Object> params = new HashMap<>();
        // A null or empty keyword is sent as "", so the "keywords" key is always present. For
        // example, null becomes "" and "Li" stays "Li".
        params.put("keywords", TextUtils.isEmpty(keyword) ? "" : keyword);
        return BaseRetrofit.getApiService().getDataCall("project//cloudAddressBook/list", params);
    }

    /**
     * 添加联系人到通讯录
     */
    public Call<JsonObject> addUserToAddressBook(String mobile, String username, String unit) {
        Map<String, Object> params = new HashMap<>();
        // The phone, name and unit values go into the map unchanged, without the empty-string
        // handling that getAddressBookList applies.
        params.put("friendPhone", mobile);
        params.put("friendRemark", username);
        params.put("friendUnit", unit);
        return BaseRetrofit.getApiService().postDataCall("project//cloudAddressBook/add", params);
    }

    /**
     * 通讯录成员批量加入任务
     */
    public Call<JsonObject> batchJoinTaskByBook(AddUserToAddressBookBean userToAddressBookBean) {
        // Gson serializes the whole bean by its field names with a new Gson instance each call; by
        // Gson's default, null fields are left out of the JSON.
        RequestBody body = RequestBody.create(new Gson().toJson(userToAddressBookBean), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/cloudTaskInfo/batchJoinTaskByBook", body);
    }

    /**
     * Uses PUT with the record id plus the same three keys as addUserToAddressBook, so the edited
     * entry receives exactly these three values.
     */
    public Call<JsonObject> updateAddressBook(String id, String mobile, String username, String unit) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("friendPhone", mobile);
        params.put("friendRemark", username);
        params.put("friendUnit", unit);
        return BaseRetrofit.getApiService().putDataCall("project/cloudAddressBook/update", params);
    }

    public Call<JsonObject> deleteUserFromAddressBook(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The address book entry is removed by its id alone, sent through deleteDataCall.
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudAddressBook/delete", params);
    }

    public Call<JsonObject> listGroupUsers(int groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        return BaseRetrofit.getApiService().getDataCall("project/cloudProjectGroupUser/listGroupUsers", params);
    }

    public Call<JsonObject> addGroup(GroupInfoBean.GroupInfo groupInfo) {
        // addGroup and updateGroup post to the same saveOrUpdate path; the only difference is
        // whether the bean produces its add JSON or its update JSON.
        RequestBody body = RequestBody.create(groupInfo.getAddGroupJson(), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/cloudProjectGroup/saveOrUpdate", body);
    }

    public Call<JsonObject> deleteGroup(int groupId) {
        Map<String, Object> params = new HashMap<>();
        // Group deletion sends the group number under "id", while the member endpoints send it
        // under "groupId".
        params.put("id", groupId);
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudProjectGroup/delete", params);
    }

    public Call<JsonObject> litGroup(int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        // The caller's pageNum is sent under the key "pageNo", the same key listUserGroups uses.
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        return BaseRetrofit.getApiService().getDataCall("project/cloudProjectGroup/list", params);
    }

    public Call<JsonObject> queryGroupById(int groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", groupId);
        return BaseRetrofit.getApiService().getDataCall("project/cloudProjectGroup/queryById", params);
    }

    public Call<JsonObject> updateGroup(GroupInfoBean.GroupInfo groupInfo) {
        RequestBody body = RequestBody.create(groupInfo.getUpdateGroupJson(), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/cloudProjectGroup/saveOrUpdate", body);
    }

    public Call<JsonObject> outGroup(int groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // Leaving a group is requested with GET, passing only the group number.
        return BaseRetrofit.getApiService().getDataCall("project/cloudProjectGroupUser/outGroup", params);
    }

    public Call<JsonObject> transferToUser(int groupId, String targetUsername) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // Ownership is handed to the account named by targetUsername within the given group.
        params.put("targetUsername", targetUsername);
        return BaseRetrofit.getApiService().postDataCall("project/cloudProjectGroup/transferToUser", params);
    }

    public Call<JsonObject> getInviteCode(int groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        return BaseRetrofit.getApiService().getDataCall("project/cloudProjectGroupUser/getInviteCode", params);
    }

    public Call<JsonObject> removeGroupMember(int groupId, List<String> mobiles) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        // Joins the list entries into one comma-separated string sent under "usernames". For
        // example, ["a", "b"] becomes "a,b", and a null or empty list sends "".
        StringBuilder sb = new StringBuilder();
        if (mobiles != null) {
            for (String id : mobiles) {
                // Each entry is followed by a comma, and a null entry is appended as the text
                // "null" by StringBuilder.
                sb.append(id).append(",");
            }
            // The length check matters because an empty list leaves the builder empty, and
            // deleteCharAt(-1) would throw StringIndexOutOfBoundsException; otherwise it drops
            // only the trailing comma.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        params.put("usernames", sb.toString());
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudProjectGroupUser/removeGroupMember", params);
    }

    public Call<JsonObject> listUserGroups(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", page);
        // Paging values are passed through as given, with no check for zero or negative sizes.
        params.put("pageSize", size);
        return BaseRetrofit.getApiService().getDataCall("project/cloudProjectGroupUser/listUserGroups", params);
    }

    public Call<JsonObject> inviteToGroup(String inviteCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        return BaseRetrofit.getApiService().postDataCall("project/cloudProjectGroupUser/inviteToGroup", params);
    }

    //任务模块

    //获取任务列表
    public Call<JsonObject> queryCloudTaskList(String title, String queryType) {
        Map<String, Object> params = new HashMap<>();
        // Unlike the address book keyword, the title is not normalized, so a null title is put
        // into the map as null.
        params.put("taskTitle", title);
        params.put("queryType", queryType);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/queryCloudTaskList", params);
    }

    //删除任务
    public Call<JsonObject> deleteTaskById(String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudTaskInfo/deleteTaskById", params);
    }

    //获取邀请码
    public Call<JsonObject> createInviteCode(String taskId, String durationHours) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // durationHours is sent as the caller's string unchanged, so any parsing or range check is
        // left to the server.
        params.put("durationHours", durationHours);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/createInviteCode", params);
    }

    //任务成员列表
    public Call<JsonObject> getMembersByTaskId(String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/getMembersByTaskId", params);
    }

    /**
     * 通过任务邀请码查询邀请的任务
     */
    public Call<JsonObject> getTaskByInviteCode(String inviteCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/getTaskByInviteCode", params);
    }

    //使用任务
    public Call<JsonObject> useTask(String taskId, String projectName) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // useTask and exitTask send the same pair of keys, taskId and projectName, both through
        // GET.
        params.put("projectName", projectName);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/useTask", params);
    }

    //任务邀请码加入任务
    public Call<JsonObject> joinTaskByCode(String inviteCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("inviteCode", inviteCode);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/joinTaskByCode", params);
    }

    //退出任务
    public Call<JsonObject> exitTask(String taskId, String projectName) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("projectName", projectName);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/exitTask", params);
    }

    //操作任务:修改任务状态
    public Call<JsonObject> operationTask(String taskId, String taskType) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // The caller's taskType value is sent under the key "taskStatus".
        params.put("taskStatus", taskType);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/operationTask", params);
    }

    /**
     * Form-map overload; the TaskInfo overload below posts the same path as a JSON body, so the
     * caller chooses the encoding by the argument type.
     */
    public Call<JsonObject> addTaskInfo(Map<String, Object> params) {
        return BaseRetrofit.getApiService().postDataCall("project/cloudTaskInfo/addTaskInfo", params);
    }

    public Call<JsonObject> addTaskInfo(TaskInfo taskInfo) {
        // The TaskInfo is serialized when this method runs, so later changes to the object do not
        // alter this request body.
        RequestBody body = RequestBody.create(new Gson().toJson(taskInfo), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/cloudTaskInfo/addTaskInfo", body);
    }

    /**
     * The map is forwarded untouched, so the caller alone decides the key names the edit endpoint
     * receives.
     */
    public Call<JsonObject> editTaskInfo(Map<String, Object> params) {
        return BaseRetrofit.getApiService().postDataCall("project/cloudTaskInfo/editTaskInfo", params);
    }

    /**
     * JSON counterpart of the map overload above, using the same editTaskInfo path.
     */
    public Call<JsonObject> editTaskInfo(TaskInfo taskInfo) {
        RequestBody body = RequestBody.create(new Gson().toJson(taskInfo), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/cloudTaskInfo/editTaskInfo", body);
    }

    //任务文件模块

    //查询任务文件列表
    public Call<JsonObject> queryTaskFileList(String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskFile/queryTaskFileList", params);
    }

    /**
     * 上传任务文件
     *
     * @param filePath          文件
     * @param taskId            对应任务Id
     * @param progressListener: 上传进度回调
     */
    public Call<JsonObject> uploadCloud2File(String taskId, File filePath, IProgressListener progressListener) {
        // The parts are sent in list order: the file part named "file" first, then the "taskId"
        // form field.
        List<MultipartBody.Part> partList = new LinkedList<>();
        // The progress listener is handed to PartUtils together with the file part only; the
        // taskId part has no listener.
        partList.add(PartUtils.getPartFromFile("file", filePath, progressListener));
        partList.add(MultipartBody.Part.createFormData("taskId", taskId));
        return BaseRetrofit.getApiService().postDataCall("project/cloudTaskFile/uploadCloud2File", partList);
    }

    //任务文件成员权限列表查询
    public Call<JsonObject> queryAccessRightsList(String taskId, String fileId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        params.put("fileId", fileId);
        // Both the task and the file id are needed to list which members may access that file.
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskFile/queryAccessRightsList", params);
    }

    //任务文件修改单个成员权限
    public Call<JsonObject> singleMemberAccess(String fileId, String allStatus, String singleMemberStatus, String memberAccount) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("allStatus", allStatus);
        // allStatus and singleMemberStatus travel together with memberAccount, so one request
        // carries both the overall setting and the chosen member's setting.
        params.put("singleMemberStatus", singleMemberStatus);
        params.put("memberAccount", memberAccount);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskFile/singleMemberAccess", params);
    }

    //任务文件修改全部成员权限
    public Call<JsonObject> allMemberAccess(String fileId, String allStatus) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        // The caller's allStatus value is sent under "accessStatus", while singleMemberAccess
        // sends its value under "allStatus".
        params.put("accessStatus", allStatus);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskFile/allMemberAccess", params);
    }

    //任务文件删除
    public Call<JsonObject> removeTaskFile(String fileId) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        // The file is removed by its file id alone, without the task id.
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudTaskFile/removeTaskFile", params);
    }

    //移除任务成员
    public Call<JsonObject> deleteTaskMember(String taskId, String memberAccount) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // Removal names the member by account within one task, through deleteDataCall.
        params.put("memberAccount", memberAccount);
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudTaskInfo/deleteTaskMember", params);
    }

    //任务参数
    //查询任务参数
    public Call<JsonObject> queryCloudTaskParameter(String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // Parameters are read per task; addTaskParameterInfo below sends a full TaskParameterInfo
        // bean as JSON.
        return BaseRetrofit.getApiService().getDataCall("project/taskParameter/queryCloudTaskParameter", params);
    }

    //新增任务参数
    public Call<JsonObject> addTaskParameterInfo(TaskParameterInfo taskParameterInfo) {
        RequestBody body = RequestBody.create(new Gson().toJson(taskParameterInfo), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/taskParameter/addTaskParameterInfo", body);
    }

    //新任务提醒功能接口
    //查询新任务列表
    public Call<JsonObject> queryNewTaskList() {
        // The map stays empty because getDataCall takes a parameter map even when the endpoint
        // needs no values.
        Map<String, Object> params = new HashMap<>();
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/queryNewTaskList", params);
    }

    //新的任务提醒:是否提示小红点
    public Call<JsonObject> newTaskRedDotHint() {
        Map<String, Object> params = new HashMap<>();
        // Takes no arguments, so the request carries no values and the server decides from the
        // session alone.
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/newTaskRedDotHint", params);
    }

    //同意新任务邀请
    public Call<JsonObject> agreeNewTask(String taskId) {
        Map<String, Object> params = new HashMap<>();
        // Accepting and deleting an invitation both name the task by its id; accepting uses GET,
        // deleting uses deleteDataCall.
        params.put("taskId", taskId);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskInfo/agreeNewTask", params);
    }

    //删除新任务邀请
    public Call<JsonObject> deleteNewTaskById(String taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudTaskInfo/deleteNewTaskById", params);
    }

    //任务点模块
    //获取任务的云端点
    public Call<JsonObject> queryCloudPointList(String taskId, String taskPointName) {
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", taskId);
        // The caller's point name is sent under the key "pointName" next to the task id.
        params.put("pointName", taskPointName);
        return BaseRetrofit.getApiService().getDataCall("project/cloudTaskPoint/queryCloudPointList", params);
    }

    //编辑任务点信息
    public Call<JsonObject> editTaskPointInfo(TaskPointInfoBean.TaskPointInfo taskPointInfoBean) {
        // Sends one point bean as JSON, while addTaskPointInfo wraps a whole list together with
        // its task id.
        RequestBody body = RequestBody.create(new Gson().toJson(taskPointInfoBean), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/cloudTaskPoint/editTaskPointInfo", body);
    }

    //添加任务点信息
    public Call<JsonObject> addTaskPointInfo(long taskId, List<TaskPointInfoBean.TaskPointInfo> taskPointInfoBean) {
        // A new wrapper bean is built so the JSON carries taskId and cloudTaskPointList side by
        // side; the list is serialized here, so later edits to it do not change this body.
        TaskPointInfoBean bean = new TaskPointInfoBean();
        bean.taskId = taskId;
        bean.cloudTaskPointList = taskPointInfoBean;
        RequestBody body = RequestBody.create(new Gson().toJson(bean), MediaType.parse("application/json"));
        return BaseRetrofit.getApiService().postJsonDataCall("project/cloudTaskPoint/addTaskPointInfo", body);
    }

    /**
     * Map overload of addTaskPointInfo that posts form values to the same path, with the caller
     * supplying the keys.
     */
    public Call<JsonObject> addTaskPointInfo(Map<String, Object> params) {
        return BaseRetrofit.getApiService().postDataCall("project/cloudTaskPoint/addTaskPointInfo", params);
    }

    //移除任务点信息
    public Call<JsonObject> removeTaskPoint(long pointId) {
        Map<String, Object> params = new HashMap<>();
        // The long point id is boxed to a Long when placed in the map.
        params.put("pointId", pointId);
        return BaseRetrofit.getApiService().deleteDataCall("project/cloudTaskPoint/removeTaskPoint", params);
    }
}
