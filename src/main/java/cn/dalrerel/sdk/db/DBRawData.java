/*
 * Holds one row of the DBRAW_DATA table as a plain bean that DBRawDataDao fills and reads field by
 * field.
 */
package cn.dalrerel.sdk.db;

/**
 * One raw sample of the band, keyed by its timestamp in seconds, so a re-synced sample replaces the stored one. The activity columns hold the seconds of the sample spent in each state; bongflag is 1 while the band is worn and chargeflag 1 while it charges.
 */
public class DBRawData {

    /**
     * DBRawDataDao uses this as the row key; if it is null at insert, it is set afterwards to the
     * row id SQLite assigned.
     */
    private Long timestamp;
    /**
     * All value fields are boxed, so null means no value and is stored as SQL NULL, which stays
     * distinct from a stored 0.
     */
    private Integer quiet;
    private Integer alert;
    private Integer move;
    private Integer walk;
    private Integer run;
    private Integer swim;
    private Integer bongflag;
    private Integer chargeflag;
    private Integer steps;
    private Integer amp;
    private Integer heartrate;

    /**
     * Leaves every field null; the DAO's readEntity overload that takes an existing entity sets
     * them all afterwards.
     */
    public DBRawData() {
    }

    /**
     * The argument order matches the table's column order, which DBRawDataDao.readEntity relies on
     * when it builds an entity straight from a cursor row.
     */
    public DBRawData(Long timestamp, Integer quiet, Integer alert, Integer move, Integer walk, Integer run, Integer swim, Integer bongflag, Integer chargeflag, Integer steps, Integer amp, Integer heartrate) {
        this.timestamp = timestamp;
        this.quiet = quiet;
        this.alert = alert;
        this.move = move;
        this.walk = walk;
        this.run = run;
        this.swim = swim;
        this.bongflag = bongflag;
        this.chargeflag = chargeflag;
        this.steps = steps;
        this.amp = amp;
        this.heartrate = heartrate;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Setters store values as given, with no range check on any field.
     */
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getQuiet() {
        return quiet;
    }

    public void setQuiet(Integer quiet) {
        this.quiet = quiet;
    }

    public Integer getAlert() {
        return alert;
    }

    public void setAlert(Integer alert) {
        this.alert = alert;
    }

    public Integer getMove() {
        return move;
    }

    public void setMove(Integer move) {
        this.move = move;
    }

    public Integer getWalk() {
        return walk;
    }

    public void setWalk(Integer walk) {
        this.walk = walk;
    }

    public Integer getRun() {
        return run;
    }

    public void setRun(Integer run) {
        this.run = run;
    }

    public Integer getSwim() {
        return swim;
    }

    public void setSwim(Integer swim) {
        this.swim = swim;
    }

    public Integer getBongflag() {
        return bongflag;
    }

    public void setBongflag(Integer bongflag) {
        this.bongflag = bongflag;
    }

    public Integer getChargeflag() {
        return chargeflag;
    }

    public void setChargeflag(Integer chargeflag) {
        this.chargeflag = chargeflag;
    }

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    public Integer getAmp() {
        return amp;
    }

    public void setAmp(Integer amp) {
        this.amp = amp;
    }

    public Integer getHeartrate() {
        return heartrate;
    }

    public void setHeartrate(Integer heartrate) {
        this.heartrate = heartrate;
    }
}
