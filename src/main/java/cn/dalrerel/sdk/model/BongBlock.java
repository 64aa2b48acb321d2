/*
 * In-memory activity block holding a time span, an activity code with its SportType, and energy,
 * step, distance, swing and cycle totals, plus child and waiting flags. CloneFrom fills it from a
 * stored DBBongBlock, combine merges an earlier block into it, and BlockSession subclasses it to
 * sum several blocks. setPresent_type and CloneFrom keep present_type and sportType in step by
 * converting through SportType.valueOf, which throws on unknown codes.
 */
package cn.dalrerel.sdk.model;

import android.util.Log;

import cn.dalrerel.sdk.db.DBBongBlock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BongBlock {
    public static final String TAG = "BongBlock";

    private static final int DIVIDER_KM_M = 9999;

    private long start_time = 0;
    private long end_time = 0;
    /**
     * -1 is Blank's code, but sportType stays null until setPresent_type or CloneFrom runs.
     */
    private int present_type = -1;
    private float energy = 0.0f;
    private int steps = 0;
    private int distance = 0;
    private int swings = 0;
    private int cycles = 0;

    private boolean isChild = false;
    private boolean isWaiting = false;

    private SportType sportType;

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getPresent_type() {
        return present_type;
    }

    public SportType getSportType(){
        if (sportType == null)
            Log.e(TAG,"getSportType: "+sportType);
        return sportType;
    }

    public void setPresent_type(int present_type) {
        this.present_type = present_type;
        this.sportType = SportType.valueOf(present_type);
    }

    public float getEnergy() {
        return energy;
    }

    public void setEnergy(float energy) {
        this.energy = energy;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSwings() {
        return swings;
    }

    public void setSwings(int swings) {
        this.swings = swings;
    }

    public int getCycles() {
        return cycles;
    }

    public void setCycles(int cycles) {
        this.cycles = cycles;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    /**
     * Uses the getters so that BlockSession's open-group overrides apply; for example, 100 to 160
     * gives 60.
     */
    public long getTimeLength(){
        return getEnd_time()-getStart_time();
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }


    /**
     * Times are treated as seconds since the epoch and scaled by 1000 for Date; sportType must be
     * set, since its name() is called.
     */
    @Override
    public String toString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return " start:"
                + sdf.format(new Date(start_time*1000)) +
                " end:" + sdf.format(new Date(end_time*1000))
                +" s:"+start_time+" e:"+end_time
                + " energy:" + energy +
                " steps:" + steps +
                " code:" + present_type + " type:"+sportType.name();
    }

    /**
     * Equality looks only at start and end times through the getters, so blocks with different
     * counts or types but the same span are equal.
     */
    @Override
    public boolean equals(Object rhs) {
        boolean bEqual = false;
        if (this == rhs) {
            bEqual = true;
        } else if (rhs instanceof BongBlock) {
            BongBlock block = (BongBlock)rhs;
            if (getStart_time() == block.getStart_time()
                    && getEnd_time() == block.getEnd_time()) {
                bEqual = true;
            }
        }
        return bEqual;
    }

    /**
     * Does not copy isChild or isWaiting, which keep their current values.
     */
    public void CloneFrom(final DBBongBlock dbBlock) {
        start_time = dbBlock.getStart_time();
        end_time = dbBlock.getEnd_time();
        present_type = dbBlock.getPresent_type();
        energy = dbBlock.getEnergy();
        steps = dbBlock.getSteps();
        distance = dbBlock.getDistance();
        swings = dbBlock.getSwings();
        cycles = dbBlock.getCycles();
        sportType = SportType.valueOf(present_type);
    }

    /**
     * Example: this block (100-200, 50 steps) combined with one at 40-100 with 30 steps becomes
     * 40-200 with 80 steps; the end time, code and flags are kept.
     */
    public void combine(BongBlock otherBlock){
        setStart_time(otherBlock.getStart_time());
        setEnergy(getEnergy()+otherBlock.getEnergy());
        setSteps(getSteps()+otherBlock.getSteps());
        setDistance(getDistance() + otherBlock.getDistance());
        setSwings(getSwings() + otherBlock.getSwings());
        setCycles(getCycles() + otherBlock.getCycles());
    }
}
