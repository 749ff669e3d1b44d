/*
 * Maps a JSON object onto fields through Gson, using each field's @SerializedName key. It offers
 * plain getters and setters for every field and a toString that lists them all for logging.
 */
package com.nortazo.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckVersion {

    /**
     * An Integer rather than an int, so a missing "force_update" key leaves null, and callers must
     * check for null before unboxing.
     */
    @SerializedName("force_update")
    @Expose
    private Integer forceUpdate;

    /**
     * A missing boolean key leaves the Java default of false.
     */
    @Expose
    @SerializedName("app_update")
    private boolean isAppUpdate;

    @Expose
    @SerializedName("account_status")
    private String accountStatus;

    @SerializedName("inst_name")
    private String userInstName;

    /**
     * The list starts empty, so a key absent from the JSON leaves an empty list, while an explicit
     * JSON null replaces it with null.
     */
    @Expose
    @SerializedName("exams")
    private List<Exam> exams = new ArrayList<>();

    @Expose
    @SerializedName("home_elements")
    private List<HomeElement> homeElements = new ArrayList<>();

    @SerializedName("date_app_expiry")
    private String appExpiryDate;

    /**
     * The generic "title" and "description" keys land in the expiry fields.
     */
    @SerializedName("title")
    private String appExpiryTitle;

    @SerializedName("description")
    private String appExpiryDescription;

    @SerializedName("is_admin")
    private boolean isAdmin;

    @SerializedName("email")
    private String email;

    @SerializedName("contact_no")
    private String contactNo;

    @SerializedName("access_allow")
    private String allowAccess;

    /**
     * The JSON key "univ" fills this menu list.
     */
    @Expose
    @SerializedName("univ")
    private List<MenuElement> menuElements = new ArrayList<>();

    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Integer forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isAppUpdate() {
        return isAppUpdate;
    }

    public void setAppUpdate(boolean appUpdate) {
        isAppUpdate = appUpdate;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getUserInstName() {
        return userInstName;
    }

    public void setUserInstName(String instName) {
        this.userInstName = instName;
    }

    public List<Exam> getExams() {
        return exams;
    }

    /**
     * Setters store the given list reference as is, and getters return the live list, so any
     * change a caller makes shows up in this object.
     */
    public void setExams(List<Exam> exams) {
        this.exams = exams;
    }

    public List<HomeElement> getHomeElements() {
        return homeElements;
    }

    public void setHomeElements(List<HomeElement> homeElements) {
        this.homeElements = homeElements;
    }

    public String getAppExpiryTitle() {
        return appExpiryTitle;
    }

    public void setAppExpiryTitle(String appExpiryTitle) {
        this.appExpiryTitle = appExpiryTitle;
    }

    public String getAppExpiryDate() {
        return appExpiryDate;
    }

    public void setAppExpiryDate(String appExpiryDate) {
        this.appExpiryDate = appExpiryDate;
    }

    public String getAppExpiryDescription() {
        return appExpiryDescription;
    }

    public void setAppExpiryDescription(String appExpiryDescription) {
        this.appExpiryDescription = appExpiryDescription;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getAllowAccess() {
        return allowAccess;
    }

    public void setAllowAccess(String allowAccess) {
        this.allowAccess = allowAccess;
    }

    public List<MenuElement> getMenuElements() {
        return menuElements;
    }

    public void setMenuElements(List<MenuElement> menuElements) {
        this.menuElements = menuElements;
    }

    @Override
    public String toString(){
        return "CheckVersion{" +
                "forceUpdate=" + forceUpdate +
                ", isAppUpdate=" + isAppUpdate +
                ", accountStatus='" + accountStatus + '\'' +
                ", userInstName='" + userInstName + '\'' +
                ", appExpiryDate='" + appExpiryDate + '\'' +
                ", appExpiryTitle='" + appExpiryTitle + '\'' +
                ", appExpiryDescription='" + appExpiryDescription + '\'' +
                ", isAdmin=" + isAdmin +
                ", email='" + email + '\'' +
                ", contactNo='" + contactNo + '\'' +
                ", allowAccess='" + allowAccess + '\'' +
                ", exams=" + exams +
                ", homeElements=" + homeElements +
                ", menuElements=" + menuElements +
                '}';
    }
}
