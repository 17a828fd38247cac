package com.norvarel.qu.open.single.task;

/** Work that a Task runs and whose value becomes the task's result. */
public interface Callable<T> {
    T call() throws Exception;
}
