/*
 * Maps time to an integer position between a start and an end value, for animation. Three modes
 * are chosen by the factory methods: linear, eased (constant acceleration to the midpoint, then
 * mirrored deceleration), and decelerating from an initial velocity with the result clamped at the
 * end value. getValue reads elapsed time through getElapsed, stores the result in current, and
 * isFinished compares that stored value with end, so the two calls depend on each other. Once
 * setStopTime gives a non-negative stop time, time no longer comes from the clock.
 */
package unnamed;

public final class Interpolator {
	private int mode;
	private int start;
	private int end;
	private int duration;
	public long startTime;
	private float velocity;
	private float deceleration;
	private int current;
	private long stopTime;

	private Interpolator(int start, int end, int duration) {
		this.stopTime = -1L;
		this.start = start;
		this.end = end;
		this.duration = duration;
		this.current = start;
	}

	private Interpolator(int start, float velocity, float deceleration) {
		this.stopTime = -1L;
		this.start = start;
		this.velocity = velocity;
		this.deceleration = deceleration;
		// Duration is the time at which the velocity reaches zero; with velocity 0.4 and
		// deceleration 0.0004 it is 1000 ms.
		this.duration = (int)(Math.abs(this.velocity) / this.deceleration);
	}

	public static Interpolator createLinear(int start, int end, int duration) {
		Interpolator interpolator = new Interpolator(start, end, duration);
		interpolator.mode = 0;
		return interpolator;
	}

	public static Interpolator createEased(int start, int end, int duration) {
		Interpolator interpolator = new Interpolator(start, end, duration);
		interpolator.mode = 1;
		return interpolator;
	}

	public static Interpolator createDecelerating(int start, int end, float velocity, float deceleration) {
		Interpolator interpolator = new Interpolator(start, velocity, 4.0E-4F);
		interpolator.end = end;
		interpolator.mode = 2;
		return interpolator;
	}

	public final long getElapsed() {
		// A negative stopTime means running: elapsed time is taken from the clock relative to
		// startTime.
		if(this.stopTime < 0L) {
			return System.currentTimeMillis() - this.startTime;
		} else {
			// When stopped, the stop time itself is returned; getValue then subtracts startTime
			// from it and from the total.
			return this.stopTime;
		}
	}

	public final void setStopTime(long stopTime) {
		this.stopTime = stopTime;
		// Rewinding current from end to start keeps isFinished from reporting true straight away
		// through its current == end test.
		if(this.current == this.end) {
			this.current = this.start;
		}

	}

	/**
	 * Both branches give the same result: finished once elapsed time exceeds duration or current
	 * already equals end.
	 */
	public final boolean isFinished() {
		if(this.stopTime < 0L) {
			if(this.getElapsed() <= this.duration && this.end != this.current) {
				return false;
			}

			return true;
		} else if(this.getElapsed() <= this.duration && this.end != this.current) {
			return false;
		} else {
			return true;
		}
	}

	public final int getValue() {
		// With a stop time set and startTime beyond it, the animation has not begun, so the start
		// value is returned.
		if(this.stopTime > -1L && this.startTime > this.getElapsed()) {
			return this.start;
		} else {
			int value;
			float total;
			float elapsed;
			switch(this.mode) {
			case 1:
				if(this.isFinished()) {
					value = this.end;
				} else {
					total = this.duration;
					elapsed = (int)this.getElapsed();
					if(this.stopTime > -1L) {
						elapsed -= this.startTime;
						total -= this.startTime;
					}

					float time = Math.min(elapsed, total);
					int distance = Math.abs(this.end - this.start);
					float half = total / 2.0F;
					// Chosen so that accelerating over half the time covers half the distance;
					// start 0, end 100, duration 200 gives half 100 and acceleration 0.01.
					float acceleration = distance / (half * half);
					// accelerate over the first half, decelerate over the second
					if(this.start < this.end) {
						if(time > half) {
							// Second half: with the numbers above, time 150 gives 0.01 × (−10000 +
							// 30000 − 11250) = 87, and time 200 gives exactly 100.
							value = this.start + (int)(acceleration * (-half * half + half * 2.0F * time - time * time / 2.0F));
						} else {
							value = this.start + (int)(acceleration * time * time / 2.0F);
						}
					} else {
						// For a decreasing range the same curve is run backwards from end using
						// the remaining time.
						float remaining = total - time;
						if(remaining > half) {
							value = this.end + (int)(acceleration * (-half * half + half * 2.0F * remaining - remaining * remaining / 2.0F));
						} else {
							value = this.end + (int)(acceleration * remaining * remaining / 2.0F);
						}
					}
				}

				this.current = value;
				return this.current;
			case 2:
				int millis = (int)this.getElapsed();
				// Distance is |v|·t − d·t²/2; at t = 1000 with v 0.4 and d 0.0004 this is 400 −
				// 200 = 200. The sign then follows the velocity.
				int offset = (int)(Math.abs(this.velocity) * millis - this.deceleration * ((float)millis * millis / 2.0F));
				if(this.velocity < 0.0F) {
					offset = -offset;
				}

				value = offset + this.start;
				// Clamping stops the result from passing end, since the formula turns back after
				// the velocity reaches zero.
				if(this.end > this.start) {
					value = Math.min(value, this.end);
				} else {
					value = Math.max(value, this.end);
				}

				this.current = value;
				return this.current;
			default:
				if(this.isFinished()) {
					value = this.end;
				} else {
					total = this.duration;
					elapsed = (int)this.getElapsed();
					if(this.stopTime > -1L) {
						elapsed -= this.startTime;
						total -= this.startTime;
					}

					int distance = this.end - this.start;
					// Linear share of the distance: start 0, end 100, total 200, elapsed 50 gives
					// 25, then capped at end in the direction of travel.
					int position = (int)(this.start + elapsed / total * distance);
					if(this.end < this.start) {
						value = Math.max(this.end, position);
					} else {
						value = Math.min(this.end, position);
					}
				}

				this.current = value;
				return this.current;
			}
		}
	}
}
