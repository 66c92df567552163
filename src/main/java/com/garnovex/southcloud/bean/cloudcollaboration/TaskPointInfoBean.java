package com.garnovex.southcloud.bean.cloudcollaboration;

import java.util.List;

/**
 * Points of a cloud task, sent as one JSON body.
 */
public class TaskPointInfoBean {
    public long taskId;
    public List<TaskPointInfo> cloudTaskPointList;

    public static class TaskPointInfo {
        public Long id;
        public String pointName;
        public double north;
        public double east;
        public double height;
    }
}
