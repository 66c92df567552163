package com.garnovex.southcloud.bean.cloudcollaboration;

/**
 * A cloud collaboration task, sent as JSON.
 */
public class TaskInfo {
    public Long id;
    public String taskTitle;
    public String projectName;
    public Integer durationHours;
}
