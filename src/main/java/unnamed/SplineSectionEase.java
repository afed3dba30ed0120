package unnamed;

import org.pushingpixels.trident.ease.Spline;
import org.pushingpixels.trident.ease.TimelineEase;

/**
 * Describes a section between two points on a spline.
 */
public class SplineSectionEase implements TimelineEase
{
	private static final boolean ENABLED = true;
	private Spline spline;
	private float startInput;
	private float inputSpan;	/* The input span between the end points */
	private float startOutput;
	private float outputSpan;	/* The output span between the end points */
	/**
	 * About 1/60000. This bounds both the last step size and the distance of an end point's output
	 * from the wanted value.
	 */
	private static final float TOLERANCE = 0.0000166666666666666666f;

	/**
	 * This utility method is used to find the input value X for which the given ease produces
	 * the output Y. Ordinates outside the outputs of the ease at 0 and 1 are rejected with an
	 * IllegalArgumentException.
	 * @param inOrdinate float The output-value of the ease
	 * @return float The input-value that would produce the given output
	 */
	public static float inverseMap(TimelineEase inEase, float inOrdinate) {
		float p1Input = 0.0f;	/* The 0..1 restricted inputs of the scan */
		float p2Input = 1.0f;
		// The ease is assumed to increase over 0..1. The range check below rejects values outside
		// [map(0), map(1)].
		float p1Output = inEase.map(p1Input);		/* The end-point outputs */
		float p2Output = inEase.map(p2Input);
		float nextAttempt;		/* The next ordinate in the next pass */
		float attemptedOutput;	/* The computed value of |nextAttempt| */

		/* Return the end point directly if the value lands on one */
		if (inOrdinate == p1Output)
			return p1Input;
		else if (inOrdinate == p2Output)
			return p2Input;
		else if ((inOrdinate < p1Output) || (inOrdinate > p2Output))
			throw new IllegalArgumentException("argument must be in range ["+p1Output+".."+p2Output+"].");
		/* Do a 200 pass scan for the input value at |inOrdinate| */
		else for (int i = 0; i < 200; i++) {
			/* Interpolate linearly between the end points for the next attempt */
			float weight = (inOrdinate - p1Output) / (p2Output - p1Output);
			// This is a false-position step. For example, with end points (0, 0) and (1, 1) and an
			// ordinate of 0.25, the first attempt is 0.25. A linear ease hits it exactly.
			nextAttempt = p1Input + (p2Input - p1Input) * weight;
			attemptedOutput = inEase.map(nextAttempt);
			/* Exact hit */
			if (attemptedOutput == inOrdinate) return nextAttempt;
			/* The ordinate lies between the first end point and the attempt */
			else if ((attemptedOutput < inOrdinate) != (p1Output < inOrdinate)) {
				/* find the distance to the attempt */
				weight = p2Input - nextAttempt;
				/* move the second end point to the attempt */
				p2Input = nextAttempt;
				// The bracket always holds the ordinate between p1Output and p2Output, so each
				// pass narrows it.
				p2Output = attemptedOutput;
			} else {
				/* find the distance to the attempt */
				weight = nextAttempt - p1Input;
				/* move the first end point to the attempt */
				p1Input = nextAttempt;
				// Here weight is reused as the size of the step the end point just moved.
				p1Output = attemptedOutput;
			}
			/* If the step was tiny and an end point's output is close enough to the ordinate */
			if ((weight < TOLERANCE) && (
				(Math.abs(p1Output - inOrdinate) < TOLERANCE) ||
					(Math.abs(p2Output - inOrdinate) < TOLERANCE)
				)) {
					// The loop stops once a step is shorter than TOLERANCE and an end point is
					// within TOLERANCE of the ordinate.
					return nextAttempt;
				}
		};
		// 200 passes without converging is treated as an internal error, not as bad input.
		throw new AssertionError("Too many passes");
	}
	/**
	 * Represents a segment of a spline, with an output range based on the section.
	 * @param inSpline org.pushingpixels.trident.ease.Spline
	 * @param startInput float
	 * @param endInput float
	 */
	public SplineSectionEase(Spline inSpline, float startInput, float endInput) {
		spline = inSpline;
		this.startInput = startInput;
		// For example, a start of 0.2 and an end of 0.6 give an input span of 0.4. An offset of
		// 0.5 then reads the spline at 0.4.
		inputSpan = endInput - this.startInput;
		startOutput = spline.map(this.startInput);
		// Outputs are rescaled so that an offset of 0 maps to 0 and an offset of 1 maps to 1.
		outputSpan = spline.map(endInput) - startOutput;
	}
	/**
	 * Maps the 0..1 offset into the section and scales the spline output to 0..1.
	 * @param offset float
	 * @return float
	 */
	public float map(float offset) {
		float clippedInput = startInput + offset * inputSpan;
		return (spline.map(clippedInput) - startOutput) / outputSpan;
	}
	@Override
	public String toString() {
		return "SplineSection(...*"+startInput+".."+(startInput+inputSpan)+")";
	}
}
