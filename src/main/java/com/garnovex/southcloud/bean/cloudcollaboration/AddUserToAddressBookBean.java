package com.garnovex.southcloud.bean.cloudcollaboration;

import java.util.List;

/**
 * Address-book members joined to a task in one request.
 */
public class AddUserToAddressBookBean {
    public long taskId;
    public List<String> userNames;
}
