/*
 * Holds a user profile with a getter and setter for each field. Every value is kept as a String
 * exactly as received, so numeric fields such as height, weight and BMI must be parsed by callers,
 * and gender is compared as the text "0" or "1".
 */
package com.cyviro.traderunion.module;

/**
 * The logged-in user's profile as the server gives it: id, avatar URL, nickname, phone, birthday,
 * email, height and weight, gender ("0" male, "1" female), signature and BMI.
 */
public class UserInfo {
    /**
     * All fields are null until set, and none is checked or normalised.
     */
    private String id, ava, name, phone, date, email, height, sex, weight, sign, bmi;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAva() {
        return ava;
    }

    public void setAva(String ava) {
        this.ava = ava;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }
}
