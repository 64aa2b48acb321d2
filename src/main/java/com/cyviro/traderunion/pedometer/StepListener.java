/*
 * Declares a single callback, onStep, which takes no arguments and returns nothing.
 */
package com.cyviro.traderunion.pedometer;

public interface StepListener {
	public void onStep();

}
