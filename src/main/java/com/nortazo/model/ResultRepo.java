package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The score of a submitted test. flag is "1" when scored, "already attempt" when the user had
 * submitted this test before.
 */
public class ResultRepo {

    @SerializedName("flag")
    private String flag;

    @SerializedName("percentage")
    private String percentage;

    @SerializedName("mark_obtain")
    private String markObtain;

    @SerializedName("total_correct")
    private String totalCorrect;

    @SerializedName("total_incorrect")
    private String totalIncorrect;

    @SerializedName("question_list")
    private List<Question> questionList;

    public String getFlag() {
        return flag;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getMarkObtain() {
        return markObtain;
    }

    public String getTotalCorrect() {
        return totalCorrect;
    }

    public String getTotalIncorrect() {
        return totalIncorrect;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }
}
