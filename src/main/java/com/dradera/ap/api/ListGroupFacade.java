package com.dradera.ap.api;

import com.dradera.ap.bean.ActGroup;
import com.dradera.ap.bean.GroupItemConfigs;
import com.dradera.ap.bean.GroupMemberInfo;
import com.dradera.ap.bean.ListBaseBean;
import com.dradera.ap.request.AppRequest;
import com.dradera.base.BaseRequestHelper;
import com.dradera.request.ApiRequest;
import com.dradera.request.RequestCallback;
import com.dradera.ap.util.GsonUtil;

/**
 * Contact groups (分组) and their members, calls of the "ListGroupFacade" service sent like
 * PartnerApi's: an AppRequest named "ListGroupFacade.method" with the JSON array of the
 * arguments. Each screen or presenter holds its own instance; setTag makes the screen the tag of
 * later requests, and cancelRequests drops those still pending.
 */
public class ListGroupFacade extends BaseRequestHelper {

    private static AppRequest request(String method, Object... args) {
        return new AppRequest("ListGroupFacade." + method, GsonUtil.toJson(args));
    }

    /**
     * 关系与证件类型的选项
     */
    public void getSelectList(RequestCallback<GroupItemConfigs> callback) {
        sendRequest(new ApiRequest<GroupItemConfigs>(GroupItemConfigs.class, request("getSelectList"), callback));
    }

    public void getListGroupsByPage(int page, RequestCallback<ListBaseBean<ActGroup>> callback) {
        sendRequest(new ApiRequest<ListBaseBean<ActGroup>>(null, request("getListGroupsByPage", page), callback));
    }

    public void getListGroups(int page, int rows, RequestCallback<ListBaseBean<ActGroup>> callback) {
        sendRequest(new ApiRequest<ListBaseBean<ActGroup>>(null, request("getListGroups", page, rows), callback));
    }

    /**
     * Only total is read: the number of members in all groups.
     */
    public void findAllGroupDetailsCount(RequestCallback<ListBaseBean<Void>> callback) {
        sendRequest(new ApiRequest<ListBaseBean<Void>>(null, request("findAllGroupDetailsCount"), callback));
    }

    /**
     * @param totalNumber 计划人数
     */
    public void addListGroup(String name, int totalNumber, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("addListGroup", name, totalNumber), callback));
    }

    public void updateListGroup(String name, int groupId, RequestCallback<String> callback, Object tag) {
        sendRequest(new ApiRequest<String>(String.class, request("updateListGroup", name, groupId), callback), tag);
    }

    public void deleteListGroup(int groupId, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("deleteListGroup", groupId), callback));
    }

    /**
     * @param groupId the group, or -1 for the members of all groups
     * @param page    page from 1
     */
    public void getListGroupDetails(int groupId, int page, RequestCallback<ListBaseBean<GroupMemberInfo>> callback) {
        sendRequest(new ApiRequest<ListBaseBean<GroupMemberInfo>>(null, request("getListGroupDetails", groupId, page), callback));
    }

    public void searchGroupDetail(String keyword, RequestCallback<ListBaseBean<GroupMemberInfo>> callback) {
        sendRequest(new ApiRequest<ListBaseBean<GroupMemberInfo>>(null, request("searchGroupDetail", keyword), callback));
    }

    public void addListGroupDetail(GroupMemberInfo member, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("addListGroupDetail", member), callback));
    }

    /**
     * @param isForce false first; true overwrites a member the server reports as existing
     */
    public void updateListGroupDetail(boolean isForce, GroupMemberInfo member, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("updateListGroupDetail", isForce, member), callback));
    }

    public void deleteListGroupDetail(int memberId, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("deleteListGroupDetail", memberId), callback));
    }

    public void deleteAllListGroupDetail(int groupId, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("deleteAllListGroupDetail", groupId), callback));
    }

    /**
     * Moves a member from its group to another one.
     */
    public void moveListGroupDetail(int memberId, int fromGroupId, int toGroupId, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("moveListGroupDetail", memberId, fromGroupId, toGroupId), callback));
    }

    /**
     * 导出分组成员到邮箱
     */
    public void exportListGroupDetail(int groupId, String email, RequestCallback<String> callback) {
        sendRequest(new ApiRequest<String>(String.class, request("exportListGroupDetail", groupId, email), callback));
    }
}
