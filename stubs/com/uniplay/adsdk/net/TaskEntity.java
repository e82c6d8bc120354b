// Stand-in for the feed ad SDK (com.uniplay.adsdk): one finished HTTP task.
package com.uniplay.adsdk.net;

public class TaskEntity {
    public int taskId;
    /** The parser's result when the task succeeded. */
    public Object outObject;
    public ErrorMsg errorMsg = new ErrorMsg();

    public TaskEntity(int taskId) {
        this.taskId = taskId;
    }

    public static class ErrorMsg {
        /** Left empty when no answer came. */
        public String errorMessage;
    }

    /** Both get the TaskEntity, on the main thread. */
    public interface OnResultListener {
        void onResult(Object result);

        void onError(Object result);
    }
}
