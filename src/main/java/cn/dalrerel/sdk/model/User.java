package cn.dalrerel.sdk.model;

/**
 * The wearer's profile as the band stores it: gender "0" male or "1" female, height in cm, weight
 * in kg and age in years.
 */
public class User {
    private String gender;
    private int height;
    private float weight;
    private int age;

    public User(String gender, int height, float weight, int age) {
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public int getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }
}
