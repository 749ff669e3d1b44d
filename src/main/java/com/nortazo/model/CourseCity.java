/*
 * Gson fills this from a JSON answer: the top object gives flag and a list of courses, and each
 * course object nests its own list of City objects holding city, state and country strings. The
 * nested classes are static, so Gson can build them without an outer instance, and the getters
 * only return what was parsed.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The courses taught near by, each with the cities where it is taught. flag 1 means the list is
 * there.
 */
public class CourseCity {

    @SerializedName("flag")
    private int flag;

    @SerializedName("courses")
    private List<Course> courses;

    public int getFlag() {
        return flag;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public static class Course {

        @SerializedName("course_id")
        private String courseId;

        @SerializedName("courses_name")
        private String coursesName;

        /**
         * Named city in the JSON but holds a list; if the key is absent, Gson leaves it null
         * rather than empty.
         */
        @SerializedName("city")
        private List<City> city;

        public String getCourseId() {
            return courseId;
        }

        public String getCoursesName() {
            return coursesName;
        }

        public List<City> getCity() {
            return city;
        }
    }

    public static class City {

        @SerializedName("city")
        private String city;

        @SerializedName("state")
        private String state;

        @SerializedName("country")
        private String country;

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }
    }
}
