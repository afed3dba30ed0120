/*
 * Maps each line style name to a BasicStroke of the given width, cast to float; each dash array
 * alternates drawn and blank lengths.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Stroke;

public enum StrokeStyle {
	Solid {
		@Override
		public Stroke createStroke(double width) {
			return new BasicStroke((float) width);
		}
	},

	RoundDot {
		@Override
		public Stroke createStroke(double width) {
			// Zero-length dashes with round caps show as dots as wide as the stroke, one starting
			// every 3 units.
			return new BasicStroke((float) width, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND, 0, new float[] { 0, 3, 0, 3 }, 0);
		}
	},

	SquareDot {
		@Override
		public Stroke createStroke(double width) {
			return new BasicStroke((float) width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL, 0, new float[] { 2, 3 }, 0);
		}
	},

	Dash {
		@Override
		public Stroke createStroke(double width) {
			return new BasicStroke((float) width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL, 0, new float[] { 10, 2 }, 0);
		}
	},

	DashDot {
		@Override
		public Stroke createStroke(double width) {
			return new BasicStroke((float) width, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL, 0, new float[] { 10, 3, 2, 3 }, 0);
		}
	};

	public abstract Stroke createStroke(double width);

	public static StrokeStyle fromName(String name) {
		// Names must match a constant exactly; an unknown name makes valueOf throw
		// IllegalArgumentException, and null throws NullPointerException.
		return StrokeStyle.valueOf(StrokeStyle.class, name);
	}
}
