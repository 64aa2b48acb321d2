/*
 * A callback that delivers a step count, calories and distance as ints.
 */
package com.cyviro.traderunion.itf;

public interface OnLocalStepListener {
    void getLocalStepData(int step,int calories,int distance);

}
