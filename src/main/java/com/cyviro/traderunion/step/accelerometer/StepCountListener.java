/*
 * Callback fired for a detected step; it carries no count or other data.
 */
package com.cyviro.traderunion.step.accelerometer;

public interface StepCountListener {
	public void countStep();
}
