package cn.dalrerel.sdk.model;

/**
 * One point of a sampled curve: its time in epoch seconds and the steps, swings and energy (kcal)
 * of that sample.
 */
public class Curve {
    private final long time;
    private final int steps;
    private final int swings;
    private final float energy;

    public Curve(long time, int steps, int swings, float energy) {
        this.time = time;
        this.steps = steps;
        this.swings = swings;
        this.energy = energy;
    }

    public long getTime() {
        return time;
    }

    public int getSteps() {
        return steps;
    }

    public int getSwings() {
        return swings;
    }

    public float getEnergy() {
        return energy;
    }
}
