/*
 * Groups consecutive BongBlocks into one session that is itself a BongBlock. addBlock marks each
 * added block as a child, extends the session's end time and adds its counts into the inherited
 * totals. When openGroup(true) is set, every overridden getter reports the most recently added
 * block instead of the totals. Call addBlock at least once before openGroup(true), or those
 * getters throw NullPointerException.
 */
package cn.dalrerel.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class BlockSession extends BongBlock{
    /**
     * Holds the latest block passed to addBlock, not the earliest, despite the name.
     */
    private BongBlock mFirstBlock = null;
    /**
     * addBlock keeps the earlier blocks here, newest first, without mFirstBlock.
     */
    private List<BongBlock> mBlockList = new ArrayList<>();

    private boolean mGroupOpen = false;

    public BongBlock getFirstBlock() {
        return mFirstBlock;
    }

    public void setFirstBlock(BongBlock firstBlock) {
        this.mFirstBlock = firstBlock;
    }

    public void openGroup(boolean groupOpen) {
        mGroupOpen = groupOpen;
    }

    public boolean isGroupOpen() {
        return mGroupOpen;
    }

    @Override
    public long getStart_time() {
        if (mGroupOpen)
            return mFirstBlock.getStart_time();
        else
            return super.getStart_time();
    }

    @Override
    public long getEnd_time() {
        if (mGroupOpen)
            return mFirstBlock.getEnd_time();
        else
            return super.getEnd_time();
    }

    @Override
    public int getPresent_type() {
        if (mGroupOpen)
            return mFirstBlock.getPresent_type();
        else
            return super.getPresent_type();
    }

    @Override
    public SportType getSportType() {
        if (mGroupOpen)
            return mFirstBlock.getSportType();
        else
            return super.getSportType();
    }

    @Override
    public float getEnergy() {
        if (mGroupOpen)
            return mFirstBlock.getEnergy();
        else
            return super.getEnergy();
    }

    @Override
    public int getSteps() {
        if (mGroupOpen)
            return mFirstBlock.getSteps();
        else
            return super.getSteps();
    }

    @Override
    public int getDistance() {
        if (mGroupOpen)
            return mFirstBlock.getDistance();
        else
            return super.getDistance();
    }

    @Override
    public int getSwings() {
        if (mGroupOpen)
            return mFirstBlock.getSwings();
        else
            return super.getSwings();
    }

    @Override
    public int getCycles() {
        if (mGroupOpen)
            return mFirstBlock.getCycles();
        else
            return super.getCycles();
    }

    @Override
    public boolean isChild() {
        if (mGroupOpen)
            return mFirstBlock.isChild();
        else
            return super.isChild();
    }

    /**
     * Example: adding A (10-20, 5 steps) then B (20-30, 7 steps) leaves start 10, end 30, 12
     * steps, mFirstBlock B and list [A]; adding C then gives list [B, A].
     */
    public void addBlock(BongBlock block) {
        if (mFirstBlock == null) {
            mFirstBlock = block;
            // The start time comes from the first block only; later blocks do not move it.
            setStart_time(block.getStart_time());
        } else {
            mBlockList.add(0,mFirstBlock);
            mFirstBlock = block;
        }
        block.setChild(true);
        setEnd_time(block.getEnd_time());
        // The totals go through super because the overridden getters would return mFirstBlock's
        // values while the group is open.
        super.setEnergy(super.getEnergy()+block.getEnergy());
        super.setSteps(super.getSteps()+block.getSteps());
        super.setDistance(super.getDistance()+block.getDistance());
        super.setSwings(super.getSwings()+block.getSwings());
        super.setCycles(super.getCycles()+block.getCycles());
    }

    public List<BongBlock> getBlockList() {
        return mBlockList;
    }

    @Override
    public long getTimeLength() {
        if (mGroupOpen)
            return mFirstBlock.getTimeLength();
        else
            return super.getTimeLength();
    }
}
