/*
 * Plain storage bean for one activity block. Its fields are boxed, so any of them may be null, and
 * it has a no-arg, an id-only and a full constructor. The accessors use underscore names such as
 * getStart_time over camelCase fields. BongBlock.CloneFrom reads every field except id and
 * isUploaded through them and unboxes each value, so a null field there throws
 * NullPointerException.
 */
package cn.dalrerel.sdk.db;

public class DBBongBlock {
    /**
     * Row key; the model BongBlock has no counterpart, so it is dropped when copying into the
     * model.
     */
    private Long id;
    private Long startTime;
    private Long endTime;
    private Integer presentType;
    private Float energy;
    private Integer steps;
    private Integer distance;
    private Integer swings;
    private Integer cycles;
    /**
     * Only this bean holds the upload flag; CloneFrom does not copy it, so it lives only on the
     * stored row.
     */
    private Boolean isUploaded;
    public DBBongBlock() {
    }

    public DBBongBlock(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow field order; besides id, start_time and end_time are the only longs and
     * energy the only float.
     */
    public DBBongBlock(Long id, Long start_time, Long end_time, Integer present_type, Float energy, Integer steps, Integer distance, Integer swings, Integer cycles, Boolean is_uploaded) {
        this.id = id;
        this.startTime = start_time;
        this.endTime = end_time;
        this.presentType = present_type;
        this.energy = energy;
        this.steps = steps;
        this.distance = distance;
        this.swings = swings;
        this.cycles = cycles;
        this.isUploaded = is_uploaded;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStart_time() {
        return startTime;
    }

    public void setStart_time(Long start_time) {
        this.startTime = start_time;
    }

    public Long getEnd_time() {
        return endTime;
    }

    public void setEnd_time(Long end_time) {
        this.endTime = end_time;
    }

    public Integer getPresent_type() {
        return presentType;
    }

    public void setPresent_type(Integer present_type) {
        this.presentType = present_type;
    }

    public Float getEnergy() {
        return energy;
    }

    public void setEnergy(Float energy) {
        this.energy = energy;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getSwings() {
        return swings;
    }

    public void setSwings(Integer swings) {
        this.swings = swings;
    }

    public Integer getCycles() {
        return cycles;
    }

    public void setCycles(Integer cycles) {
        this.cycles = cycles;
    }

    public Boolean getIs_uploaded() {
        return isUploaded;
    }

    public void setIs_uploaded(Boolean is_uploaded) {
        this.isUploaded = is_uploaded;
    }

}
