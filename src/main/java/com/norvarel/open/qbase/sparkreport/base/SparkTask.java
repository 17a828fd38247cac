package com.norvarel.open.qbase.sparkreport.base;

/** A named step of the cold-start task list. */
public class SparkTask {
    public final String name;

    private final Runnable work;

    public SparkTask(String name, Runnable work) {
        this.name = name;
        this.work = work;
    }

    public void run() {
        work.run();
    }
}
