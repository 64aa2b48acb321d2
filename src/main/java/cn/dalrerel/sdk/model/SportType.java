/*
 * Maps numeric activity codes to named constants, each carrying its code and whether it has GPS;
 * only GpsRun, GpsCycle, GpsClimbing and Blank report hasGps true. valueOf(int) converts a code
 * back by testing each constant in turn. It throws IllegalArgumentException for any code it does
 * not match, and BongBlock.setPresent_type and CloneFrom pass that exception on to their callers.
 * This int overload sits beside the enum's built-in valueOf(String).
 */
package cn.dalrerel.sdk.model;

public enum SportType {
    NotWear(0, false),
    Charge(1, false),
    LightSleep(2, false),
    DeepSleep(3, false),
    WakeUp(4, false),
    Quiet(5, false),
    NoBongExercise(6, false),
    Walk(7, false),
    Vehicle(8, false),
    WarmUp(9, false),
    SportWalk(10, false),
    Run(11, false),
    Exercise(12, false),
    Swim(13, false),
    Bicycle(14, false),
    Fitness(15, false),
    Badminton(16, false),
    Other(17, false),
    ManualSwim(18, false),
    GpsRun(19, true),
    GpsCycle(20, true),
    GpsClimbing(21, true),
    /**
     * Blank uses -1, the same value BongBlock starts present_type with.
     */
    Blank(-1, true);

    /**
     * Every constant passes hasGps explicitly, so the field's false default is always overwritten.
     */
    SportType(int typeInt, boolean hasGps) {
        this.typeInt = typeInt;
        this.hasGps = hasGps;
    }

    private static final String TAG = "SportType";

    /**
     * Codes run 0 to 21 with no gaps, plus -1.
     */
    private int typeInt;
    private boolean hasGps = false;

    public final int getTypeInt() {
        return typeInt;
    }

    public final boolean hasGps() {
        return hasGps;
    }

    /**
     * Examples: 11 gives Run, -1 and 200 give Blank, and 22 throws. A new constant also needs its
     * own branch here, or its code will throw.
     */
    public static SportType valueOf(int type) {
        if (NotWear.getTypeInt() == type) {
            return NotWear;
        } else if (Charge.getTypeInt() == type) {
            return Charge;
        } else if (LightSleep.getTypeInt() == type) {
            return LightSleep;
        } else if (DeepSleep.getTypeInt() == type) {
            return DeepSleep;
        } else if (WakeUp.getTypeInt() == type) {
            return WakeUp;
        } else if (Quiet.getTypeInt() == type) {
            return Quiet;
        } else if (NoBongExercise.getTypeInt() == type) {
            return NoBongExercise;
        } else if (Walk.getTypeInt() == type) {
            return Walk;
        } else if (Vehicle.getTypeInt() == type) {
            return Vehicle;
        } else if (WarmUp.getTypeInt() == type) {
            return WarmUp;
        } else if (SportWalk.getTypeInt() == type) {
            return SportWalk;
        } else if (Run.getTypeInt() == type) {
            return Run;
        } else if (Exercise.getTypeInt() == type) {
            return Exercise;
        } else if (Swim.getTypeInt() == type) {
            return Swim;
        } else if (Bicycle.getTypeInt() == type) {
            return Bicycle;
        } else if (Fitness.getTypeInt() == type) {
            return Fitness;
        } else if (Badminton.getTypeInt() == type) {
            return Badminton;
        } else if (Other.getTypeInt() == type) {
            return Other;
        } else if (ManualSwim.getTypeInt() == type) {
            return ManualSwim;
        } else if (GpsRun.getTypeInt() == type) {
            return GpsRun;
        } else if (GpsCycle.getTypeInt() == type) {
            return GpsCycle;
        } else if (GpsClimbing.getTypeInt() == type) {
            return GpsClimbing;
        } else if (Blank.getTypeInt() == type || type == 200) {
            // 200 is the session builder's filler for a gap in the blocks, a blank span
            return Blank;
        } else {
            // The message carries the unmatched code, for example "can not match type  = 22".
            throw new IllegalArgumentException("can not match type  = " + type);
        }
    }

}
