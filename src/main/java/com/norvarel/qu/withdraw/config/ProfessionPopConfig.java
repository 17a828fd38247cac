/*
 * Holds the occupation questionnaire pop-up settings, all mapped by Gson: an enable switch, a url
 * and a list of QuestionOption choices. The static initializer builds a disabled DEFAULT and a
 * fixed three-item PROFESSION_OPTIONS list. getContents falls back to that list when no options
 * were supplied.
 */
package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class ProfessionPopConfig {
    public static final ProfessionPopConfig DEFAULT;
    public static final List<QuestionOption> PROFESSION_OPTIONS;

    static {
        MethodBeat.i(1743);
        DEFAULT = createDefault();
        // createDefault does not read PROFESSION_OPTIONS, so these two assignments could run in
        // either order; getContents reads the list only later, when it is called.
        PROFESSION_OPTIONS = createProfessionOptions();
        MethodBeat.o(1743);
    }

    private static ProfessionPopConfig createDefault() {
        MethodBeat.i(1740);
        ProfessionPopConfig professionPopConfig = new ProfessionPopConfig();
        professionPopConfig.setEnable(false);
        MethodBeat.o(1740);
        return professionPopConfig;
    }

    private static List<QuestionOption> createProfessionOptions() {
        MethodBeat.i(1741);
        // Entries keep this insertion order, and the same list object is handed out by getContents
        // to every caller that falls back to it.
        List<QuestionOption> list = new ArrayList<>();
        list.add(new QuestionOption("我是学生", "1"));
        list.add(new QuestionOption("我是上班族", "2"));
        list.add(new QuestionOption("我是其他职业", "3"));
        MethodBeat.o(1741);
        return list;
    }

    /**
     * 是否显示问卷弹窗
     */
    @SerializedName("enable")
    private boolean enable;

    /**
     * 问卷链接
     */
    @SerializedName("url")
    private String url;

    /**
     * 弹窗里的问卷选项
     */
    @SerializedName("contents")
    private List<QuestionOption> contents;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getUrl() {
        return url;
    }

    public List<QuestionOption> getContents() {
        List<QuestionOption> list;
        MethodBeat.i(1742);
        // A null or empty contents yields the shared PROFESSION_OPTIONS. Any list with at least
        // one entry is returned as it is, so a single server option replaces all three defaults.
        if (this.contents == null || this.contents.size() < 1) {
            list = PROFESSION_OPTIONS;
            MethodBeat.o(1742);
        } else {
            list = this.contents;
            MethodBeat.o(1742);
        }
        return list;
    }
}
