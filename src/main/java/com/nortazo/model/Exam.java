/*
 * Holds one exam row as Gson reads or writes it: id, name, two title lines, a tag and a status.
 * Every field carries @Expose, so a Gson built to skip fields without that annotation still maps
 * all six.
 */
package com.nortazo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Exam {

    @Expose
    @SerializedName("exam_id")
    private int examId;

    @Expose
    @SerializedName("exam_name")
    private String examName;

    /**
     * The titles are kept apart; GkActivityTest expects title1 on a tile's first line and the
     * second line hidden when title2 is empty or null.
     */
    @Expose
    @SerializedName("exam_title1")
    private String examTitle1;

    @Expose
    @SerializedName("exam_title2")
    private String examTitle2;

    /**
     * GkActivityTest expects only exams tagged GK on the GK grid.
     */
    @Expose
    @SerializedName("tag")
    private String tag;

    @Expose
    @SerializedName("status")
    private int status;

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getExamTitle1() {
        return examTitle1;
    }

    public void setExamTitle1(String examTitle1) {
        this.examTitle1 = examTitle1;
    }

    public String getExamTitle2() {
        return examTitle2;
    }

    public void setExamTitle2(String examTitle2) {
        this.examTitle2 = examTitle2;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
