/*
 * Set once in the constructor from a sample period, an average heart rate and a Curve array; no
 * setters exist, and getCurves hands back the stored array itself, not a copy.
 */
package cn.dalrerel.sdk.model;

public class SampleCurve {
    private int mSamplePeriod;
    private int mAverageHeartRate;
    private Curve[] mCurves;

    public SampleCurve(int samplePeriod, int averageHeartRate, Curve[] curves) {
        mSamplePeriod = samplePeriod;
        mAverageHeartRate = averageHeartRate;
        mCurves = curves;
    }

    /**
     * @return average heart rate
     */
    public int getAverageHeartRate() {
        return mAverageHeartRate;
    }

    public int getSamplePeriod() {
        return mSamplePeriod;
    }

    public Curve[] getCurves() {
        return mCurves;
    }
}
