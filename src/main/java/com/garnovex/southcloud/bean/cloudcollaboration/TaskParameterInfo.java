package com.garnovex.southcloud.bean.cloudcollaboration;

/**
 * Parameters of a cloud task (its coordinate system), sent as JSON.
 */
public class TaskParameterInfo {
    public long taskId;
    public String parameterContent;
}
