/*
 * Holds one user's long-sit settings: up to two daily time windows kept as separate hour and
 * minute fields, plus an interval in minutes, a step limit and an update timestamp. The windows
 * can also be read and written as one text, long_sit_time, whose numbers are seconds since
 * midnight. setLong_sit_time parses that text into the eight hour and minute fields, and
 * getLong_sit_time rebuilds it from them in a layout chosen by device_type. For that reason
 * device_type should be set before the text is read.
 */
package com.mimetra.utils;

public class LongSit {
    // 以下为LongSit属性信息
    private String user_id; // 用户ID
    private int device_type; // 设备类型
    /**
     * Cache of the window text. getLong_sit_time overwrites it for device types 1 to 3, so only
     * other types read back the last value passed to setLong_sit_time.
     */
    private String long_sit_time; // 时间段
    private int startHour1; // 开始时间（时）
    private int startMinute1; // 开始时间（分）
    private int endHour1; // 结束时间（时）
    private int endMinute1; // 结束时间（分）
    private int startHour2; // 开始时间（时）
    private int startMinute2; // 开始时间（分）
    private int endHour2; // 结束时间（时）
    private int endMinute2; // 结束时间（分）
    private int interval; // 时间间隔（分）
    private int long_sit_step; // 步数限制
    private long long_sit_update; // 最后更新时间戳

    public int getDevice_type() {
        return this.device_type;
    }

    public void setDevice_type(int device_type) {
        this.device_type = device_type;
    }

    public String getLong_sit_time() {
        // Type 1 yields a single start-end window, and types 2 and 3 yield two start:end windows
        // joined by a dash. Any other type returns the stored text unchanged.
        switch (this.device_type) {
            case 1:
                // Each sum is computed before the empty string turns it into text, and the end sum
                // is bracketed so that it is added, not appended. Example: 8:30 to 12:00 gives
                // 30600-43200.
                long_sit_time = startHour1 * 60 * 60 + startMinute1 * 60 + "" + "-"
                        + (endHour1 * 60 * 60 + endMinute1 * 60);
                break;
            case 3:
            case 2:
                // Example: 8:30-12:00 and 14:00-18:00 give 30600:43200-50400:64800. Since only
                // hours and minutes are stored, every value is a whole number of minutes.
                long_sit_time = startHour1 * 60 * 60 + startMinute1 * 60 + "" + ":"
                        + (endHour1 * 60 * 60 + endMinute1 * 60) + "-" + (startHour2 * 60 * 60 + startMinute2 * 60) + ""
                        + ":" + (endHour2 * 60 * 60 + endMinute2 * 60);
                break;

            default:
                break;
        }
        return long_sit_time;
    }
    
    public void setLong_sit_time(String long_sit_time)
    {
        this.long_sit_time = long_sit_time;
        int startBo1 = 0;
        int endBo1 = 0;
        int startBo2 = 0;
        int endBo2 = 0;
        // Null or empty text leaves all four second counts at zero, so every hour and minute field
        // is reset to 0.
        if(!CommonUtils.isStringEmpty(long_sit_time)){
            String[] longSit = long_sit_time.split("-");
            // A colon marks the two-window layout of types 2 and 3. Without one, the text is read
            // as the single start-end window of type 1, and the second window stays at zero.
            if(long_sit_time.contains(":")){
                String[] sitBo1 = longSit[0].split(":");
                String[] sitBo2 = longSit[1].split(":");
                startBo1 = CommonUtils.getIntValue(sitBo1[0]);
                endBo1 = CommonUtils.getIntValue(sitBo1[1]);
                startBo2 = CommonUtils.getIntValue(sitBo2[0]);
                endBo2 = CommonUtils.getIntValue(sitBo2[1]);
            }else{
                startBo1 = CommonUtils.getIntValue(longSit[0]);
                endBo1 = CommonUtils.getIntValue(longSit[1]);
            }
        }
        // Integer division drops leftover seconds, so 30630 gives 8 hours and 30 minutes.
        startHour1 = _Utils.getHourBySeconds(startBo1);
        startMinute1 = _Utils.getMinuteBySeconds(startBo1);
        endHour1 = _Utils.getHourBySeconds(endBo1);
        endMinute1 = _Utils.getMinuteBySeconds(endBo1);
        startHour2 = _Utils.getHourBySeconds(startBo2);
        startMinute2 = _Utils.getMinuteBySeconds(startBo2);
        endHour2 = _Utils.getHourBySeconds(endBo2);
        endMinute2 = _Utils.getMinuteBySeconds(endBo2);
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getStartHour1() {
        return this.startHour1;
    }

    public void setStartHour1(int startHour1) {
        this.startHour1 = startHour1;
    }

    public int getStartMinute1() {
        return this.startMinute1;
    }

    public void setStartMinute1(int startMinute1) {
        this.startMinute1 = startMinute1;
    }

    public int getEndHour1() {
        return this.endHour1;
    }

    public void setEndHour1(int endHour1) {
        this.endHour1 = endHour1;
    }

    public int getEndMinute1() {
        return this.endMinute1;
    }

    public void setEndMinute1(int endMinute1) {
        this.endMinute1 = endMinute1;
    }

    public int getStartHour2() {
        return this.startHour2;
    }

    public void setStartHour2(int startHour2) {
        this.startHour2 = startHour2;
    }

    public int getStartMinute2() {
        return this.startMinute2;
    }

    public void setStartMinute2(int startMinute2) {
        this.startMinute2 = startMinute2;
    }

    public int getEndHour2() {
        return this.endHour2;
    }

    public void setEndHour2(int endHour2) {
        this.endHour2 = endHour2;
    }

    public int getEndMinute2() {
        return this.endMinute2;
    }

    public void setEndMinute2(int endMinute2) {
        this.endMinute2 = endMinute2;
    }

    public int getInterval() {
        return this.interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getLong_sit_step() {
        return this.long_sit_step;
    }

    public void setLong_sit_step(int long_sit_step) {
        this.long_sit_step = long_sit_step;
    }

    public long getLong_sit_update() {
        return this.long_sit_update;
    }

    public void setLong_sit_update(long long_sit_update) {
        this.long_sit_update = long_sit_update;
    }
}
