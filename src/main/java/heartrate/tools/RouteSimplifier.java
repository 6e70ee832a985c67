/*
 * Simplifies a polyline in the Douglas–Peucker manner by marking interior points removed when they
 * lie within 1.0 of the chord between two kept points. The list is given to the constructor, then
 * simplify takes two of its points, found by indexOf, so list order defines each segment. No point
 * is deleted from the list; each dropped point gets markRemoved.
 */
package heartrate.tools;

import java.util.ArrayList;
import java.util.List;

public final class RouteSimplifier {
    public List<? extends RoutePoint> points;

    public RouteSimplifier(List<? extends RoutePoint> paramList) {
        new ArrayList<>();
        this.points = paramList;
    }

    /**
     * Marks every point between start and end that lies within 1.0 of the line
     * through them; otherwise splits the segment at a farthest point and repeats.
     */
    public final void simplify(RoutePoint start, RoutePoint end) {
        RoutePoint segmentStart = start;
        int j;
        int endIndex;

        // The left half is handled by recursion and the right half by looping with segmentStart
        // moved to the split point.
        while (true) {
            // Normalised line equation a*x + b*y + c = 0 through segmentStart and end
            double lineA = (segmentStart.getY() - end.getY()) / Math.sqrt(Math.pow(segmentStart.getY() - end.getY(), 2.0D) + Math.pow(segmentStart.getX() - end.getX(), 2.0D));
            double lineB = (end.getX() - segmentStart.getX()) / Math.sqrt(Math.pow(segmentStart.getY() - end.getY(), 2.0D) + Math.pow(segmentStart.getX() - end.getX(), 2.0D));
            double lineC = (segmentStart.getX() * end.getY() - end.getX() * segmentStart.getY()) / Math.sqrt(Math.pow(segmentStart.getY() - end.getY(), 2.0D) + Math.pow(segmentStart.getX() - end.getX(), 2.0D));
            // Precondition: both points are in the list with start before end; otherwise distances
            // stays empty and get(0) throws.
            int startIndex = this.points.indexOf(segmentStart);
            endIndex = this.points.indexOf(end);
            j = startIndex + 1;
            if (endIndex == j) {
                return;
            }

            ArrayList<Double> distances = new ArrayList<Double>();

            for (int k = j; k < endIndex; k++) {
                // Example: the chord (0,0)–(10,0) gives lineA 0, lineB 1, lineC 0. Point (5, 0.5)
                // is 0.5 away and gets dropped, while (5, 3) is 3 away and splits the segment.
                double numerator = Math.abs(points.get(k).getX() * lineA + points.get(k).getY() * lineB + lineC);
                double denominator = Math.sqrt(Math.pow(lineA, 2.0D) + Math.pow(lineB, 2.0D));
                distances.add(numerator / denominator);
            }

            double maxDistance = distances.get(0).doubleValue();

            for (int k = 1; k < distances.size(); k++) {
                if (distances.get(k).doubleValue() > maxDistance) {
                    maxDistance = distances.get(k).doubleValue();
                }
            }

            // The negated form also treats a NaN maximum as within tolerance.
            if (!(maxDistance > 1.0D)) {
                break;
            }

            RoutePoint farthest = null;

            for (int k = j; k < endIndex; k++) {
                double numerator = Math.abs(points.get(k).getX() * lineA + points.get(k).getY() * lineB + lineC);
                double denominator = Math.sqrt(Math.pow(lineA, 2.0D) + Math.pow(lineB, 2.0D));
                // Recomputing with the identical expression lets the equality match exactly. On
                // ties the last point found wins.
                if (numerator / denominator == maxDistance) farthest = points.get(k);
            }

            simplify(segmentStart, farthest);
            segmentStart = farthest;
        }

        for (int k = j; k < endIndex; k++) {
            this.points.get(k).markRemoved();
        }
    }

}
