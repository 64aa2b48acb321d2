package cn.dalrerel.sdk.protocol.block.data.model;

/**
 * One item of a block frame read from the band: its time in epoch seconds and its present type.
 */
public class BlockItem {
    public long time;
    public int presentType;

    public BlockItem(long time, int presentType) {
        this.time = time;
        this.presentType = presentType;
    }
}
