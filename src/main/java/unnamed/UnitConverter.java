/*
 * Converts between points and inches at 72 points per inch, for single values and for each
 * coordinate of a Point2D or Rectangle2D. Conversions to inches pass through NumberRounder.round,
 * while conversions to points are not rounded.
 */
package unnamed;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class UnitConverter {
    private static final int POINTS_PER_INCH = 72;

    public UnitConverter() {
    }

    /**
     * 144 points gives 144/72 = 2.0 before rounding; zero returns 0.0 without calling the rounder.
     */
    public static double toInches(double points) {
        return points == 0.0 ? 0.0 : NumberRounder.round(points / POINTS_PER_INCH);
    }

    /**
     * Converts each of x, y, width and height on its own into a new rectangle, leaving the
     * argument unchanged.
     */
    public static Rectangle2D toInches(Rectangle2D points) {
        double x = toInches(points.getX());
        double y = toInches(points.getY());
        double width = toInches(points.getWidth());
        double height = toInches(points.getHeight());
        return new Rectangle2D.Double(x, y, width, height);
    }

    public static Point2D toInches(Point2D points) {
        double x = toInches(points.getX());
        double y = toInches(points.getY());
        return new Point2D.Double(x, y);
    }

    /**
     * For example, 1.5 inches gives 108 points.
     */
    public static double toPoints(double inches) {
        return inches == 0.0 ? 0.0 : inches * POINTS_PER_INCH;
    }

    public static Rectangle2D toPoints(Rectangle2D inches) {
        double x = toPoints(inches.getX());
        double y = toPoints(inches.getY());
        double width = toPoints(inches.getWidth());
        double height = toPoints(inches.getHeight());
        return new Rectangle2D.Double(x, y, width, height);
    }

    public static Point2D toPoints(Point2D inches) {
        double x = toPoints(inches.getX());
        double y = toPoints(inches.getY());
        return new Point2D.Double(x, y);
    }
}
