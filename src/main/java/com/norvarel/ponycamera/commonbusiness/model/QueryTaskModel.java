/*
 * Reads a task's done flag, index and reward values from JSON.
 */
package com.norvarel.ponycamera.commonbusiness.model;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

public class QueryTaskModel {
    @SerializedName("is_done")
    private int isDone;//0 未完成 1 已完成
    @SerializedName("index")
    private int index;
    @SerializedName("reward_value_array")
    private List<Integer> rewardValueArray;

    /**
     * True only when the raw value is exactly 1. For example, 0 or 2 both give false.
     */
    public boolean isDone() {
        return isDone==1;
    }

    /**
     * Only toString exposes index and rewardValueArray; a null list prints as null.
     */
    @Override
    public String toString() {
        // The entry and exit markers use matching ids around the string building, so the exit call
        // has to stay ahead of the return.
        MethodBeat.i(1044);
        String s = "QueryTaskModel{" +
                "isDone=" + isDone +
                ", index=" + index +
                ", rewardValueArray=" + rewardValueArray +
                '}';
        MethodBeat.o(1044);
        return s;
    }
}
