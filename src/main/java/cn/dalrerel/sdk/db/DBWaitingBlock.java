package cn.dalrerel.sdk.db;

/**
 * A block whose type is already known before the algorithm runs; its span is handed to BongAlg as block state. Times are epoch seconds.
 */
public class DBWaitingBlock {

    private Long id;
    private Long start_time;
    private Long end_time;
    private Integer present_type;

    public DBWaitingBlock() {
    }

    public DBWaitingBlock(Long id, Long start_time, Long end_time, Integer present_type) {
        this.id = id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.present_type = present_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStart_time() {
        return start_time;
    }

    public void setStart_time(Long start_time) {
        this.start_time = start_time;
    }

    public Long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Long end_time) {
        this.end_time = end_time;
    }

    public Integer getPresent_type() {
        return present_type;
    }

    public void setPresent_type(Integer present_type) {
        this.present_type = present_type;
    }
}
