package com.galmenix.android.sdk.model;

import java.io.Serializable;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. A doctor who takes a call: name, service type ("quanke" general, "zhuanke" specialist) and
 * the account the call goes to.
 */
public class HHDoctorInfo implements Serializable {
    public String doctorName;
    public String serviceTypeStatus;
    public Login login = new Login();

    public static class Login implements Serializable {
        public String uuid;
    }

    public HHDoctorInfo(String doctorName, String uuid) {
        this.doctorName = doctorName;
        this.login.uuid = uuid;
    }
}
