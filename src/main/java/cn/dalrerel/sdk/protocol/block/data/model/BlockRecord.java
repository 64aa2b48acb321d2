package cn.dalrerel.sdk.protocol.block.data.model;

/**
 * One record of a block frame: its time in epoch seconds and the value measured then.
 */
public class BlockRecord {
    public long time;
    public int value;

    public BlockRecord(long time, int value) {
        this.time = time;
        this.value = value;
    }
}
