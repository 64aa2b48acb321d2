/*
 * Plain storage bean for one heart reading: a row id, a timestamp, the value held as a Short, and
 * a manual flag. Every field is boxed and stays null unless set through the four-argument
 * constructor or a setter.
 */
package cn.dalrerel.sdk.db;

public class DBHeart {

    private Long id;
    private Long timestamp;
    /**
     * Short limits stored values to -32768..32767.
     */
    private Short heart;
    private Boolean manual;

    public DBHeart() {
    }

    public DBHeart(Long id) {
        this.id = id;
    }

    public DBHeart(Long id, Long timestamp, Short heart, Boolean manual) {
        this.id = id;
        this.timestamp = timestamp;
        this.heart = heart;
        this.manual = manual;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Short getHeart() {
        return heart;
    }

    public void setHeart(Short heart) {
        this.heart = heart;
    }

    public Boolean getManual() {
        return manual;
    }

    public void setManual(Boolean manual) {
        this.manual = manual;
    }

}
