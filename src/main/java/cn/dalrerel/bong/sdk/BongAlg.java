/*
 * Turns one run of per-minute band samples into activity blocks and a per-minute curve, all
 * through static synchronized state. The setters store references to the caller's arrays.
 * computeResult classifies each sample, merges equal neighbours into blocks and replaces the r*
 * result arrays; the getters return those arrays as they are. computeResult needs setRawData and
 * setUserInfo first, and its results stay until the next successful computeResult or a clear.
 */
package cn.dalrerel.bong.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity algorithm. It holds one run's input and results in static state: set the raw
 * samples, heart rates, user and known block states, call computeResult, read the results, then
 * clear. Samples are one a minute with times in epoch seconds.
 *
 * Each sample gets a present type: charging 1, not worn 0, a known block state as given, running
 * 11, swimming 13, brisk walking 10, walking 7, exercise without steps 12, otherwise rest. Runs of
 * calm rest samples (heart rate under AWAKE_HEART) lasting SLEEP_MIN_SAMPLES or more are sleep (deep 3 when the amplitude is at
 * most DEEP_AMP, else light 2); short breaks between two sleep runs are waking 4; other rest is
 * quiet 5. Equal neighbouring types form one block. Energy (kcal) and distance (m) are reported in
 * hundredths, as the stored rows expect.
 */
public class BongAlg {

    /**
     * A calm run of 30 samples becomes sleep; a run of 29 stays rest and ends as quiet 5.
     */
    public static final int SLEEP_MIN_SAMPLES = 30;
    /**
     * Every sample in a gap of at most this many samples between two sleep runs becomes 4, even
     * one classified as walking.
     */
    public static final int WAKE_MAX_SAMPLES = 10;
    public static final int CALM_AMP = 20;
    public static final int DEEP_AMP = 5;
    /**
     * A heart rate at or above this keeps a low-amplitude rest sample out of calm, so it cannot
     * become sleep.
     */
    public static final int AWAKE_HEART = 100;
    /**
     * This is the assumed sample length, and it also caps how far past its own time a sample's end
     * may reach.
     */
    private static final int SAMPLE_SECONDS = 60;

    /**
     * Every per-sample array is read at the same index i as sTime, so each must be at least as
     * long as sTime. sHeart is the exception, because its length is checked.
     */
    private static long[] sTime = new long[0];
    private static short[] sQuiet, sAlert, sMove, sWalk, sRun, sSwim, sBong, sCharge, sSteps;
    private static int[] sAmp;
    private static int[] sHeart;
    private static boolean sUserSet;
    private static int sHeight;
    private static int sGender;
    private static int sWeight;
    /**
     * Known states start empty, so knownState finds nothing until setBlockState is called.
     */
    private static long[] sStateStart = new long[0];
    private static long[] sStateEnd = new long[0];
    private static int[] sStateType = new int[0];
    /**
     * Curve points are kept only for samples at or after this time; 0 keeps all of them.
     */
    private static long sLastReport;

    /**
     * Results start as empty arrays, not null, so the getters return usable arrays before any
     * computation.
     */
    private static long[] rCurveTime = new long[0];
    private static short[] rCurveSteps = new short[0], rCurveSwings = new short[0], rCurveEnergy = new short[0];
    private static long[] rBlockStart = new long[0], rBlockEnd = new long[0];
    private static int[] rBlockType = new int[0], rBlockEnergy = new int[0], rBlockSteps = new int[0],
            rBlockDistance = new int[0], rBlockSwings = new int[0], rBlockCycles = new int[0];

    /**
     * Drops inputs and results. The other raw arrays stay referenced, but with sTime empty
     * computeResult returns false before reading them. Height, gender and weight also stay set,
     * but sUserSet is false.
     */
    public static synchronized void clear() {
        sTime = new long[0];
        sAmp = null;
        sHeart = null;
        sUserSet = false;
        sStateStart = new long[0];
        sStateEnd = new long[0];
        sStateType = new int[0];
        sLastReport = 0;
        rCurveTime = new long[0];
        rCurveSteps = rCurveSwings = rCurveEnergy = new short[0];
        rBlockStart = rBlockEnd = new long[0];
        rBlockType = rBlockEnergy = rBlockSteps = rBlockDistance = rBlockSwings = rBlockCycles = new int[0];
    }

    public static synchronized void setRawData(long[] time, short[] quiet, short[] alert, short[] move, short[] walk,
                                               short[] run, short[] swim, short[] bongflag, short[] chargeflag,
                                               short[] steps, int[] amp) {
        sTime = time;
        sQuiet = quiet;
        sAlert = alert;
        sMove = move;
        sWalk = walk;
        sRun = run;
        sSwim = swim;
        sBong = bongflag;
        sCharge = chargeflag;
        sSteps = steps;
        sAmp = amp;
    }

    /**
     * Only the rates are kept and time is ignored, so heart[i] is taken to belong to raw sample i.
     */
    public static synchronized void setHeartData(long[] time, int[] heart) {
        sHeart = heart;
    }

    /**
     * uid is not stored. Gender 1 scales energy by 0.9 in computeResult.
     */
    public static synchronized void setUserInfo(int uid, int height, int gender, int weight) {
        sHeight = height;
        sGender = gender;
        sWeight = weight;
        sUserSet = true;
    }

    /**
     * Each interval covers start to end, excluding end. The three arrays are walked by the length
     * of start, so end and type must be at least as long.
     */
    public static synchronized void setBlockState(long[] start, long[] end, int[] type) {
        sStateStart = start;
        sStateEnd = end;
        sStateType = type;
    }

    public static synchronized void setLastReportTimestamp(long time) {
        sLastReport = time;
    }

    /**
     * Linear search in which the first matching interval wins if intervals overlap; -1 means no
     * known state.
     */
    private static int knownState(long time) {
        for (int i = 0; i < sStateStart.length; i++) {
            if (time >= sStateStart[i] && time < sStateEnd[i]) {
                return sStateType[i];
            }
        }
        return -1;
    }

    /** Type of one sample before sleep is told from quiet; -1 marks calm rest, -2 other rest. */
    private static int classify(int i) {
        // The order of the checks sets priority: charging beats not worn, which beats a known
        // state, which beats the sensor thresholds.
        if (sCharge[i] != 0) {
            return 1;
        }
        if (sBong[i] == 0) {
            return 0;
        }
        int known = knownState(sTime[i]);
        if (known >= 0) {
            return known;
        }
        // Running is checked before swimming, so a sample with sRun 40 and sSwim 40 is 11. Steps
        // of 130 alone also give 11, even when sRun is 0.
        if (sRun[i] >= 30 || sSteps[i] >= 130) {
            return 11;
        }
        if (sSwim[i] >= 30) {
            return 13;
        }
        // Steps from 80 to 129 are brisk walking. Steps from 1 to 79, or a walk count of 20 or
        // more, are walking.
        if (sSteps[i] >= 80) {
            return 10;
        }
        if (sSteps[i] > 0 || sWalk[i] >= 20) {
            return 7;
        }
        if (sMove[i] >= 30) {
            return 12;
        }
        // A missing or shorter heart array counts as not racing.
        boolean racing = sHeart != null && i < sHeart.length && sHeart[i] >= AWAKE_HEART;
        // Example: amp 15 with heart 90 gives -1. Amp 15 with heart 110, or amp 25, gives -2,
        // which later ends as quiet 5.
        return sAmp[i] <= CALM_AMP && !racing ? -1 : -2;
    }

    /**
     * Factor per present type, multiplied into the per-minute energy base. Types not listed here,
     * such as a known state outside these cases, get 1.5.
     */
    private static float met(int type) {
        switch (type) {
            case 0:
            case 1:
                return 0f;
            case 2:
            case 3:
                return 0.9f;
            case 4:
            case 5:
                return 1.0f;
            case 7:
                return 2.0f;
            case 10:
                return 3.5f;
            case 11:
                return 8.0f;
            case 12:
                return 5.0f;
            case 13:
                return 6.0f;
            default:
                return 1.5f;
        }
    }

    /**
     * Returns false, leaving earlier results in place, when there are no samples, no user, or a
     * weight or height of zero or less.
     */
    public static synchronized boolean computeResult() {
        int n = sTime.length;
        if (n == 0 || !sUserSet || sWeight <= 0 || sHeight <= 0) {
            return false;
        }
        int[] type = new int[n];
        for (int i = 0; i < n; i++) {
            type[i] = classify(i);
        }
        // calm runs long enough are sleep
        List<int[]> sleepRuns = new ArrayList<>();
        // Each maximal run of -1 is measured. For example, 45 calm samples become sleep, each 2 or
        // 3 by its own amplitude, while a run of 20 stays -1.
        for (int i = 0; i < n; ) {
            if (type[i] != -1) {
                i++;
                continue;
            }
            int j = i;
            while (j < n && type[j] == -1) {
                j++;
            }
            if (j - i >= SLEEP_MIN_SAMPLES) {
                for (int k = i; k < j; k++) {
                    type[k] = sAmp[k] <= DEEP_AMP ? 3 : 2;
                }
                sleepRuns.add(new int[]{i, j});
            }
            i = j;
        }
        // short breaks between two sleep runs are waking
        for (int r = 1; r < sleepRuns.size(); r++) {
            // Gaps are taken only between consecutive sleep runs in index order. For example, a
            // run ending at index 100 and the next starting at 108 turn samples 100 to 107 into
            // waking.
            int from = sleepRuns.get(r - 1)[1];
            int to = sleepRuns.get(r)[0];
            if (to - from <= WAKE_MAX_SAMPLES) {
                for (int k = from; k < to; k++) {
                    type[k] = 4;
                }
            }
        }
        // Whatever is still -1 or -2 here, meaning calm runs too short for sleep and other rest,
        // becomes quiet 5.
        for (int i = 0; i < n; i++) {
            if (type[i] < 0) {
                type[i] = 5;
            }
        }

        // The base is weight/60 per minute, scaled by 0.9 when gender is 1. For example, 60 kg
        // walking (2.0) gives 1 * 2.0 * 100 = 200 hundredths per sample.
        float energyPerMinute = sWeight / 60f * (sGender == 1 ? 0.9f : 1.0f);
        List<long[]> blocks = new ArrayList<>();
        List<Long> curveTime = new ArrayList<>();
        List<short[]> curveValues = new ArrayList<>();
        long[] cur = null;
        for (int i = 0; i < n; i++) {
            // A sample ends at the next sample's time when that is under 60 s later, otherwise 60
            // s after its own time. Samples at 0 and 30 end the first at 30; samples at 0 and 300
            // end it at 60.
            long end = i + 1 < n && sTime[i + 1] - sTime[i] < SAMPLE_SECONDS ? sTime[i + 1] : sTime[i] + SAMPLE_SECONDS;
            int energy = Math.round(energyPerMinute * met(type[i]) * 100);
            // Stride is height times 0.65 for running and 0.415 otherwise. For example, height 170
            // with 100 walking steps gives round(100 * 70.55) = 7055.
            float stride = sHeight * (type[i] == 11 ? 0.65f : 0.415f);
            int distance = Math.round(sSteps[i] * stride);
            int swings = sMove[i] + sWalk[i] + sRun[i];
            // A new block opens whenever the type differs from the previous sample's, so equal
            // types separated by another type form separate blocks.
            if (cur == null || cur[2] != type[i]) {
                // Block layout: start, end, type, then sums of energy, steps, distance, swings,
                // and the swim counter as cycles.
                cur = new long[]{sTime[i], end, type[i], 0, 0, 0, 0, 0};
                blocks.add(cur);
            }
            cur[1] = end;
            cur[3] += energy;
            cur[4] += sSteps[i];
            cur[5] += distance;
            cur[6] += swings;
            cur[7] += sSwim[i];
            // Only curve points are filtered by sLastReport; blocks always cover every sample.
            if (sTime[i] >= sLastReport) {
                curveTime.add(sTime[i]);
                curveValues.add(new short[]{sSteps[i], (short) swings, (short) energy});
            }
        }

        // The block list is copied into parallel arrays, where index b in each array describes the
        // same block.
        int bl = blocks.size();
        rBlockStart = new long[bl];
        rBlockEnd = new long[bl];
        rBlockType = new int[bl];
        rBlockEnergy = new int[bl];
        rBlockSteps = new int[bl];
        rBlockDistance = new int[bl];
        rBlockSwings = new int[bl];
        rBlockCycles = new int[bl];
        for (int b = 0; b < bl; b++) {
            long[] block = blocks.get(b);
            rBlockStart[b] = block[0];
            rBlockEnd[b] = block[1];
            rBlockType[b] = (int) block[2];
            rBlockEnergy[b] = (int) block[3];
            rBlockSteps[b] = (int) block[4];
            rBlockDistance[b] = (int) block[5];
            rBlockSwings[b] = (int) block[6];
            rBlockCycles[b] = (int) block[7];
        }
        // The curve arrays are parallel in the same way and follow sample order.
        int cl = curveTime.size();
        rCurveTime = new long[cl];
        rCurveSteps = new short[cl];
        rCurveSwings = new short[cl];
        rCurveEnergy = new short[cl];
        for (int c = 0; c < cl; c++) {
            rCurveTime[c] = curveTime.get(c);
            rCurveSteps[c] = curveValues.get(c)[0];
            rCurveSwings[c] = curveValues.get(c)[1];
            rCurveEnergy[c] = curveValues.get(c)[2];
        }
        return true;
    }

    /**
     * Equals the length of every rBlock array after a computation.
     */
    public static synchronized int getResultBlockLen() {
        return rBlockStart.length;
    }

    public static synchronized int getResultCurveLen() {
        return rCurveTime.length;
    }

    /**
     * The getters return the internal arrays. A later computeResult assigns new arrays instead of
     * writing into these, so an array already handed out keeps its values.
     */
    public static synchronized long[] getCurveTimeStamp() {
        return rCurveTime;
    }

    public static synchronized short[] getCurveSteps() {
        return rCurveSteps;
    }

    public static synchronized short[] getCurveSwings() {
        return rCurveSwings;
    }

    public static synchronized short[] getCurveEnergy() {
        return rCurveEnergy;
    }

    public static synchronized long[] getBlockStartTimeStamp() {
        return rBlockStart;
    }

    public static synchronized long[] getBlockEndTimeStamp() {
        return rBlockEnd;
    }

    public static synchronized int[] getBlockPresentType() {
        return rBlockType;
    }

    public static synchronized int[] getBlockEnergy() {
        return rBlockEnergy;
    }

    public static synchronized int[] getBlockSteps() {
        return rBlockSteps;
    }

    public static synchronized int[] getBlockDistance() {
        return rBlockDistance;
    }

    public static synchronized int[] getBlockSwings() {
        return rBlockSwings;
    }

    public static synchronized int[] getBlockCycles() {
        return rBlockCycles;
    }
}
