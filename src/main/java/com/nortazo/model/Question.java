/*
 * Gson fills a question from its JSON keys, and Parcelable lets it cross between screens in an
 * intent or bundle. The parcel holds nine strings in a fixed order that writeToParcel and the
 * private constructor must share: adding or moving a field in one without the other shifts every
 * later value into the wrong field. Only userResponse can change after creation, through its
 * setter.
 */
package com.nortazo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A test question with up to five options. userResponse is "" until the question is shown, "0"
 * once seen without an answer, else the chosen option (1 to 5).
 */
public class Question implements Parcelable {

    @SerializedName("ques_id")
    private String quesId;

    @SerializedName("ques_description")
    private String quesDescription;

    @SerializedName("option1")
    private String option1;

    @SerializedName("option2")
    private String option2;

    @SerializedName("option3")
    private String option3;

    @SerializedName("option4")
    private String option4;

    @SerializedName("option5")
    private String option5;

    @SerializedName("section_name")
    private String sectionName;

    /**
     * Kept as a string, not a number, and Gson writes it back under the same key.
     */
    @SerializedName("user_response")
    private String userResponse;

    /**
     * Reads in exactly the order writeToParcel writes; readString gives back null where null was
     * written, so absent options stay null.
     */
    private Question(Parcel in) {
        quesId = in.readString();
        quesDescription = in.readString();
        option1 = in.readString();
        option2 = in.readString();
        option3 = in.readString();
        option4 = in.readString();
        option5 = in.readString();
        sectionName = in.readString();
        userResponse = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild Questions from a parcel, so it must stay
     * public static final and be named CREATOR.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    public String getQuesId() {
        return quesId;
    }

    public String getQuesDescription() {
        return quesDescription;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption5() {
        return option5;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getUserResponse() {
        return userResponse;
    }

    public void setUserResponse(String userResponse) {
        this.userResponse = userResponse;
    }

    /**
     * Zero, since no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quesId);
        dest.writeString(quesDescription);
        dest.writeString(option1);
        dest.writeString(option2);
        dest.writeString(option3);
        dest.writeString(option4);
        dest.writeString(option5);
        dest.writeString(sectionName);
        dest.writeString(userResponse);
    }
}
