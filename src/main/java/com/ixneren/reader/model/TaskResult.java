/*
 * Response shape for the user's task list: the inherited BaseBean fields plus one TaskData object
 * that holds a separate TaskItemData slot for each kind of task, such as login, sign-in, reading,
 * sharing, recharge and consumption.
 */
package com.ixneren.reader.model;

public class TaskResult extends BaseBean {
    public TaskData data;

    /**
     * TaskData is a non-static inner class, so any TaskData created in code needs an enclosing
     * TaskResult instance.
     */
    public class TaskData {
        public TaskItemData login;
        public TaskItemData sign;
        public TaskItemData readbook;
        public TaskItemData open;
        public TaskItemData readprefe;
        public TaskItemData readtime;
        public TaskItemData comment;
        public TaskItemData recharge;
        public TaskItemData subscribe;
        public TaskItemData share;
        public TaskItemData wan_day;
        public TaskItemData wan_week;
        public TaskItemData wan_change_grow;
        public TaskItemData wan_grow;
        public TaskItemData reward;
        public TaskItemData month;
        public TaskItemData addshelf;
        public TaskItemData mobile;
        public TaskItemData consume1;
        public TaskItemData consume5;
    }
}
