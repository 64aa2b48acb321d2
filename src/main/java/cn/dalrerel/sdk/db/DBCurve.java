/*
 * Plain storage bean for one curve sample: a row id plus energy, swing and step values stamped
 * with a time. Fields are boxed and stay null until set through the full constructor or the
 * setters, so any reader that unboxes them needs them set first.
 */
package cn.dalrerel.sdk.db;

public class DBCurve {

    private Long id;
    private Float energy;
    private Integer swings;
    private Integer steps;
    private Long time;

    public DBCurve() {
    }

    public DBCurve(Long id) {
        this.id = id;
    }

    /**
     * Argument order differs from BongBlock's: swings comes before steps here.
     */
    public DBCurve(Long id, Float energy, Integer swings, Integer steps, Long time) {
        this.id = id;
        this.energy = energy;
        this.swings = swings;
        this.steps = steps;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getEnergy() {
        return energy;
    }

    public void setEnergy(Float energy) {
        this.energy = energy;
    }

    public Integer getSwings() {
        return swings;
    }

    public void setSwings(Integer swings) {
        this.swings = swings;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

}
