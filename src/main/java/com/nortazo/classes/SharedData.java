package com.nortazo.classes;

import com.nortazo.model.Question;
import com.nortazo.model.StudyZoneData;

import java.util.ArrayList;
import java.util.List;

/**
 * Data handed from one screen to the next in memory: the study zone magazines, the questions of
 * the test about to start and the scored questions of the last submitted test.
 */
public class SharedData {

    private static List<StudyZoneData> pdfStudyZoneData = new ArrayList<>();
    private static ArrayList<Question> questions = new ArrayList<>();
    private static List<Question> resultList = new ArrayList<>();

    public static List<StudyZoneData> getPdfStudyZoneData() {
        return pdfStudyZoneData;
    }

    public static void setPdfStudyZoneData(List<StudyZoneData> pdfStudyZoneData) {
        SharedData.pdfStudyZoneData = pdfStudyZoneData;
    }

    public static void clearPdfData() {
        pdfStudyZoneData = new ArrayList<>();
    }

    public static ArrayList<Question> getQuestions() {
        return questions;
    }

    public static void setQuestions(List<Question> questions) {
        SharedData.questions = new ArrayList<>(questions);
    }

    public static void clearQuestionList() {
        questions = new ArrayList<>();
    }

    public static List<Question> getResultList() {
        return resultList;
    }

    public static void setResultList(List<Question> resultList) {
        SharedData.resultList = resultList;
    }
}
