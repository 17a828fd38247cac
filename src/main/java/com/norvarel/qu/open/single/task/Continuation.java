package com.norvarel.qu.open.single.task;

/** What runs once a task has finished; gets the finished task, its value becomes the next task's result. */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
