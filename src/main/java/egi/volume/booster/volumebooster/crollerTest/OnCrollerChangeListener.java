/*
 * Knob progress callback; touch start and stop default to no-ops.
 */
package egi.volume.booster.volumebooster.crollerTest;

public interface OnCrollerChangeListener{
	void onProgressChanged(Croller croller, int progress);

	default void onStartTrackingTouch(Croller croller) {
	}

	default void onStopTrackingTouch(Croller croller) {
	}
}
