/*
 * Callback that hands an updated step count to whoever is listening.
 */
package com.cyviro.traderunion.step.accelerometer;

public interface StepValuePassListener {
	public void stepChanged(int stepCount);
}
