/*
 * Wraps the project cloud's HTTP endpoints as one method per operation, covering project backup
 * and upload, sharing to anonymous links, users and groups, the address book, group membership,
 * and account queries under the grant paths. Each method packs its arguments into a parameter map,
 * a multipart part list or a JSON body and hands it, with a relative endpoint path, to the service
 * from BaseRetrofit.getApiService(). The HTTP verb comes from which service method is called:
 * getData, postData, putData, deleteData, download or postJsonData. Nothing in the class
 * subscribes to the returned Observables; the caller does.
 */
package com.garnovex.southcloud.network.repository;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.garnovex.southcloud.bean.GroupInfoBean;
import com.garnovex.southcloud.network.base.BaseRetrofit;
import com.garnovex.southcloud.network.base.IProgressListener;
import com.garnovex.southcloud.network.utils.PartUtils;
import com.garnovex.utils.object.ObjectConverter;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Holds no fields, and each method builds a new map or part list per call, so one instance can be
 * shared between callers and its methods called in any order.
 */
public class CloudProjectRepository {

    /**
     * projectTitle and sourceClient are put in the map even when null or empty, while description
     * and id are added only when non-empty, so an empty id leaves the key out rather than sending
     * a blank value. Example: ("A", "c", "", "7") posts projectTitle=A, sourceClient=c, id=7 and
     * no description key.
     */
    public Observable<JsonObject> addProject(String projectTitle, String sourceClient,
                                      String description, String id) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("projectTitle", projectTitle);
        formData.put("sourceClient", sourceClient);
        if (!TextUtils.isEmpty(description)) {
            formData.put("description", description);
        }
        if (!TextUtils.isEmpty(id)) {
            formData.put("id", id);
        }
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectInfo/add", formData);
    }

    /**
     * None of the three friend fields is checked, so the map holds them as given, null included.
     */
    public Observable<JsonObject> addUserToAddressBook(String friendPhone, String friendRemark, String friendUnit) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("friendPhone", friendPhone);
        formData.put("friendRemark", friendRemark);
        formData.put("friendUnit", friendUnit);
        return BaseRetrofit
                .getApiService()
                .postData("project//cloudAddressBook/add", formData);
    }

    /**
     * The share to cancel is named by logicalId together with projectId, both sent as form fields.
     */
    public Observable<JsonObject> cancelAnonymity(String logicalId, String projectId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("logicalId", logicalId);
        formData.put("projectId", projectId);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/cancelAnonymity", formData);
    }

    /**
     * groupId goes into the map as a boxed Integer, not a String, unlike the multipart uploads
     * below, which turn their ints into strings.
     */
    public Observable<JsonObject> cancelGroup(int groupId, String logicalId, String projectId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("groupId", groupId);
        formData.put("logicalId", logicalId);
        formData.put("projectId", projectId);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/cancelGroup", formData);
    }

    public Observable<JsonObject> cancelShareProject(String projectId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("projectId", projectId);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/cancelShareProject", formData);
    }

    public Observable<JsonObject> cancelUser(String logicalId, String projectId, String userName) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("logicalId", logicalId);
        formData.put("projectId", projectId);
        formData.put("userName", userName);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/cancelUser", formData);
    }

    /**
     * The map is built like the add call, but it is sent through deleteData, so the request uses a
     * different verb.
     */
    public Observable<JsonObject> deleteUserFromAddressBook(String id) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("id", id);
        return BaseRetrofit
                .getApiService()
                .deleteData("project/cloudAddressBook/delete", formData);
    }

    /**
     * Shares its path and parameter with downloadFile; this variant goes through getData and
     * yields the response parsed as a JsonObject.
     */
    public Observable<JsonObject> downloadData(String logicalId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("logicalId", logicalId);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectShare/download", formData);
    }

    /**
     * Same path and parameter as downloadData, but through download, so the caller gets the raw
     * ResponseBody and has to read and close its stream.
     */
    public Observable<ResponseBody> downloadFile(String logicalId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("logicalId", logicalId);
        return BaseRetrofit
                .getApiService()
                .download("project/cloudProjectShare/download", formData);
    }

    /**
     * Keyed by projectId rather than logicalId and served from the backup path, also as a raw
     * ResponseBody.
     */
    public Observable<ResponseBody> downloadProject(String projectId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("projectId", projectId);
        return BaseRetrofit
                .getApiService()
                .download("project/cloudProjectBackup/downloadProject", formData);
    }

    public Observable<JsonObject> extractByCode(String extractionCode, String sourceClient) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("extractionCode", extractionCode);
        formData.put("sourceClient", sourceClient);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectShare/extractByCode", formData);
    }

    /**
     * Passes an empty map, so this method adds no query parameters to the request.
     */
    public Observable<JsonObject> getAccountByUserName() {
        HashMap<String, Object> parameters = new HashMap<>();
        return BaseRetrofit
                .getApiService()
                .getData("grant/cors/getAccountByUserName", parameters);
    }

    public Observable<JsonObject> getAddressBookList(String keywords) {
        Map<String, Object> formData = new HashMap<>();
        // A null or empty keywords becomes "", so the keywords key is present on every call; null
        // yields keywords="" rather than a missing key.
        formData.put("keywords", TextUtils.isEmpty(keywords) ? "" : keywords);
        return BaseRetrofit
                .getApiService()
                .getData("project//cloudAddressBook/list", formData);
    }

    public Observable<JsonObject> getByProject(String projectId, String sourceClient) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("projectId", projectId);
        formData.put("sourceClient", sourceClient);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectShare/getByProject", formData);
    }

    /**
     * Both client identifiers are passed through unchecked as query parameters.
     */
    public Observable<JsonObject> getProjectBySoftId(String sourceClient, String targetClient) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("sourceClient", sourceClient);
        formData.put("targetClient", targetClient);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectShare/getProjectBySoftId", formData);
    }

    /**
     * Same keyword rule as getAddressBookList: null or empty is sent as "", alongside
     * sourceClient.
     */
    public Observable<JsonObject> getProjectList(String sourceClient, String keywords) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("sourceClient", sourceClient);
        formData.put("keywords", TextUtils.isEmpty(keywords) ? "" : keywords);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectBackup/getProjectList", formData);
    }

    /**
     * The three getShareInfoFor methods take the same single logicalId parameter and differ only
     * in the path they query.
     */
    public Observable<JsonObject> getShareInfoForAnonymous(String logicalId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("logicalId", logicalId);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectShare/getShareInfoForAnonymous", formData);
    }

    public Observable<JsonObject> getShareInfoForGroup(String logicalId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("logicalId", logicalId);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectShare/getShareInfoForGroup", formData);
    }

    public Observable<JsonObject> getShareInfoForUser(String logicalId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("logicalId", logicalId);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectShare/getShareInfoForUser", formData);
    }

    /**
     * pageNo and pageSize are passed through without any range check, so zero or negative values
     * reach the server as given.
     */
    public Observable<JsonObject> getSoftwareSupportType(int pageNo,
                                                  int pageSize,
                                                  String sourceSoftwareNameEn) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("pageNo", pageNo);
        formData.put("pageSize", pageSize);
        formData.put("sourceSoftwareNameEn", sourceSoftwareNameEn);
        return BaseRetrofit
                .getApiService()
                .getData("project/softwareSupportType/list", formData);
    }

    /**
     * logicalIds is one string field, not a list; this method neither splits nor joins ids, so any
     * joining of several ids is up to the caller.
     */
    public Observable<JsonObject> shareToAnonymous(int durationHours,
                                            String logicalIds,
                                            String projectId,
                                            String sourceClient) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("durationHours", durationHours);
        formData.put("logicalIds", logicalIds);
        formData.put("projectId", projectId);
        formData.put("sourceClient", sourceClient);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/toAnonymous", formData);
    }

    /**
     * Same fields as shareToAnonymous, plus userNames, which is likewise sent as a single string.
     */
    public Observable<JsonObject> shareToUser(int durationHours,
                                       String logicalIds,
                                       String projectId,
                                       String sourceClient,
                                       String userNames) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("durationHours", durationHours);
        formData.put("logicalIds", logicalIds);
        formData.put("projectId", projectId);
        formData.put("sourceClient", sourceClient);
        formData.put("userNames", userNames);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/toUSer", formData);
    }

    /**
     * Sends the same friend fields as addUserToAddressBook plus the entry id, through putData
     * instead of postData.
     */
    public Observable<JsonObject> updateAddressBook(String id,
                                             String friendPhone,
                                             String friendRemark,
                                             String friendUnit) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("id", id);
        formData.put("friendPhone", friendPhone);
        formData.put("friendRemark", friendRemark);
        formData.put("friendUnit", friendUnit);
        return BaseRetrofit
                .getApiService()
                .putData("project/cloudAddressBook/update", formData);
    }

    /**
     * The file part comes first and is built by PartUtils, which is handed the progress listener
     * along with the file; projectId and sourceClient follow as plain text parts. Posts to the
     * backup path, unlike the two share uploads below.
     */
    public Observable<JsonObject> upload(File file,
                                  String projectId,
                                  String sourceClient,
                                  IProgressListener progressListener) {
        List<MultipartBody.Part> partList = new LinkedList<>();
        partList.add(PartUtils.getPartFromFile("file", file, progressListener));
        partList.add(MultipartBody.Part.createFormData("projectId", projectId));
        partList.add(MultipartBody.Part.createFormData("sourceClient", sourceClient));
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectBackup/upload", partList);
    }

    /**
     * The two share overloads differ only in the payload part and typeFlag: a "file" part with
     * typeFlag "1" here, a "data" part with typeFlag "0" in the other. The ints are converted with
     * String.valueOf because createFormData takes string values.
     */
    public Observable<JsonObject> upload(String projectId,
                                  String sourceClient,
                                  int supportTypeId,
                                  File file,
                                  IProgressListener progressListener) {
        List<MultipartBody.Part> list = new LinkedList<>();
        list.add(PartUtils.getPartFromFile("file", file, progressListener));
        list.add(MultipartBody.Part.createFormData("projectId", projectId));
        list.add(MultipartBody.Part.createFormData("sourceClient", sourceClient));
        list.add(MultipartBody.Part.createFormData("supportTypeId", String.valueOf(supportTypeId)));
        list.add(MultipartBody.Part.createFormData("typeFlag", String.valueOf(1)));
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/upload", list);
    }

    public Observable<JsonObject> upload(String projectId,
                                  String sourceClient,
                                  int supportTypeId,
                                  String data) {
        List<MultipartBody.Part> list = new LinkedList<>();
        // The text payload goes in a "data" form part in place of a file, so this overload takes
        // no progress listener.
        list.add(MultipartBody.Part.createFormData("data", data));
        list.add(MultipartBody.Part.createFormData("projectId", projectId));
        list.add(MultipartBody.Part.createFormData("sourceClient", sourceClient));
        list.add(MultipartBody.Part.createFormData("supportTypeId", String.valueOf(supportTypeId)));
        list.add(MultipartBody.Part.createFormData("typeFlag", String.valueOf(0)));
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/upload", list);
    }

    /**
     * Paging values are sent as boxed Integers, unchecked.
     */
    public Observable<JsonObject> listUserGroups(int pageNo, int pageSize) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("pageNo", pageNo);
        formData.put("pageSize", pageSize);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectGroupUser/listUserGroups", formData);
    }

    /**
     * Looks up one group by its numeric id through getData.
     */
    public Observable<JsonObject> queryGroupById(int id) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("id", id);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectGroup/queryById", formData);
    }

    /**
     * Same id parameter as queryGroupById, but sent through deleteData.
     */
    public Observable<JsonObject> deleteGroup(int id) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("id", id);
        return BaseRetrofit
                .getApiService()
                .deleteData("project/cloudProjectGroup/delete", formData);
    }

    /**
     * Sent through getData with groupId as its only parameter.
     */
    public Observable<JsonObject> outGroup(int groupId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("groupId", groupId);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectGroupUser/outGroup", formData);
    }

    /**
     * Asks for a code for the given group; inviteToGroup later posts a code under the key
     * inviteCode.
     */
    public Observable<JsonObject> getInviteCode(int groupId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("groupId", groupId);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectGroupUser/getInviteCode", formData);
    }

    public Observable<JsonObject> listGroupUsers(int groupId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("groupId", groupId);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectGroupUser/listGroupUsers", formData);
    }

    /**
     * Same paging parameters as listUserGroups, but a different path under cloudProjectGroup.
     */
    public Observable<JsonObject> litGroup(int pageNo, int pageSize) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("pageNo", pageNo);
        formData.put("pageSize", pageSize);
        return BaseRetrofit
                .getApiService()
                .getData("project/cloudProjectGroup/list", formData);
    }

    /**
     * 创建群组
     */
    public Observable<JsonObject> addGroup(GroupInfoBean.GroupInfo groupInfo) {
        // The body is the text from the bean's getAddGroupJson, sent verbatim as application/json
        // through postJsonData; OkHttp encodes it as UTF-8 since the media type names no charset.
        // updateGroup posts to the same saveOrUpdate path and differs only in calling
        // getUpdateGroupJson, so any add/update difference lies in the JSON the bean builds.
        String groupJson = groupInfo.getAddGroupJson();
        RequestBody formData = RequestBody.create(groupJson, MediaType.parse("application/json"));
        return BaseRetrofit
                .getApiService()
                .postJsonData("project/cloudProjectGroup/saveOrUpdate", formData);
    }

    /**
     * Same path and body type as addGroup; only the bean method that produces the JSON differs.
     */
    public Observable<JsonObject> updateGroup(GroupInfoBean.GroupInfo groupInfo) {
        String groupJson = groupInfo.getUpdateGroupJson();
        RequestBody formData = RequestBody.create(groupJson, MediaType.parse("application/json"));
        return BaseRetrofit
                .getApiService()
                .postJsonData("project/cloudProjectGroup/saveOrUpdate", formData);
    }

    public Observable<JsonObject> removeGroupMember(int groupId, List<String> usernames) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("groupId", groupId);
        // Joins the names by appending each one followed by a comma and then dropping the last
        // comma, with no escaping, so a name containing a comma is indistinguishable from two
        // names.
        StringBuilder stringBuilder = new StringBuilder();
        // The null check lets a null list pass through as an empty usernames value instead of
        // throwing.
        if (null != usernames) {
            for (String name : usernames) {
                stringBuilder.append(name);
                stringBuilder.append(",");
            }
            // drop the trailing comma
            if (stringBuilder.length() > 0) {
                // The length guard above matters for an empty list: with nothing appended there is
                // no comma, and deleteCharAt(-1) would throw.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        // Example: ["a", "b"] gives "a,b", ["a"] gives "a", and null or an empty list gives "";
        // the usernames key is sent in every case. A null element is appended as the text "null".
        formData.put("usernames", stringBuilder.toString());
        return BaseRetrofit
                .getApiService()
                .deleteData("project/cloudProjectGroupUser/removeGroupMember", formData);
    }

    /**
     * Same fields as shareToAnonymous plus groupId, which is put in as an Integer.
     */
    public Observable<JsonObject> shareToGroup(int durationHours, String logicalIds,
                                        String projectId, String sourceClient, int groupId) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("durationHours", durationHours);
        formData.put("logicalIds", logicalIds);
        formData.put("projectId", projectId);
        formData.put("sourceClient", sourceClient);
        formData.put("groupId", groupId);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectShare/toGroup", formData);
    }

    /**
     * The argument is sent unchanged under the key inviteCode.
     */
    public Observable<JsonObject> inviteToGroup(String usernameSpilt) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("inviteCode", usernameSpilt);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectGroupUser/inviteToGroup", formData);
    }

    /**
     * All four arguments are passed through unchecked as query parameters.
     */
    public Observable<JsonObject> queryCorsAccount(String productNumber, String machineSn, String versionInfo, String finalCommand) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("productNumber", productNumber);
        formData.put("machineSn", machineSn);
        formData.put("versionInfo", versionInfo);
        formData.put("finalCommand", finalCommand);
        return BaseRetrofit
                .getApiService()
                .getData("grant/cors/queryCorsAccount", formData);
    }

    public Observable<JsonObject> transferToUser(int groupId, String targetUsername) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("groupId", groupId);
        formData.put("targetUsername", targetUsername);
        return BaseRetrofit
                .getApiService()
                .postData("project/cloudProjectGroup/transferToUser", formData);
    }

    /**
     * Same fields as queryCorsAccount plus phone, on a separate path.
     */
    public Observable<JsonObject> visitorQueryCorsAccount(String phone, String productNumber, String machineSn, String versionInfo, String finalCommand) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("phone", phone);
        formData.put("productNumber", productNumber);
        formData.put("machineSn", machineSn);
        formData.put("versionInfo", versionInfo);
        formData.put("finalCommand", finalCommand);
        return BaseRetrofit
                .getApiService()
                .getData("grant/cors/visitorQueryCorsAccount", formData);
    }

    /**
     * sign is ObjectConverter.getMd5 over phone and machineSn joined with no separator; phone "p"
     * and machineSn "m" hash the string "pm". A null phone is concatenated as the text "null".
     * versionInfo and finalCommand do not feed the sign.
     */
    public Observable<JsonObject> applyCorsAttempt(String phone, String machineSn, String versionInfo, String finalCommand) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("phone", phone);
        formData.put("machineSn", machineSn);
        formData.put("versionInfo", versionInfo);
        formData.put("finalCommand", finalCommand);
        formData.put("sign", ObjectConverter.getMd5(phone + machineSn));
        return BaseRetrofit
                .getApiService()
                .getData("grant/cors/applyCorsAttempt", formData);
    }

    /**
     * Builds sign by the same rule as applyCorsAttempt, from phone and machineSn only.
     */
    public Observable<JsonObject> getCorsSurplusTimes(String phone, String machineSn) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("phone", phone);
        formData.put("machineSn", machineSn);
        formData.put("sign", ObjectConverter.getMd5(phone + machineSn));
        return BaseRetrofit
                .getApiService()
                .getData("grant/cors/getCorsSurplusTimes", formData);
    }

}
