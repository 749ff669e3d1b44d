package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The study zone's content: magazines to download and groups of videos. flag "1" means content,
 * "0" none.
 */
public class StudyZoneRepo {

    @SerializedName("flag")
    private String flag;

    @SerializedName("pdf_list")
    private List<StudyZoneData> pdfList;

    @SerializedName("video_list")
    private List<VideoData> videoList;

    public String getFlag() {
        return flag;
    }

    public List<StudyZoneData> getPdfList() {
        return pdfList;
    }

    public List<VideoData> getVideoList() {
        return videoList;
    }
}
