/*
 * Two constants, MALE and FEMALE, in that ordinal order.
 */
package cn.dalrerel.sdk.model;

public enum Gender {
    MALE,
    FEMALE
}
