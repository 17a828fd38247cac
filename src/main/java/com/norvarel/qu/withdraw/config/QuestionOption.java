package com.norvarel.qu.withdraw.config;

import com.google.gson.annotations.SerializedName;

/** One answer of the profession questionnaire: its text and the id sent for it. */
public class QuestionOption {
    @SerializedName("text")
    private String text;

    @SerializedName("id")
    private String id;

    public QuestionOption(String text, String id) {
        this.text = text;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }
}
