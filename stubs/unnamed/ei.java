/*
 * Stand-in for a chart library's data series, under the name the code calls it by: it keeps its
 * title and the points it is given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ei {
    public String title;
    public final List<double[]> points = new ArrayList<>();

    public ei(String title) {
        this.title = title;
    }

    /** Sets the title. */
    public void g(String title) {
        this.title = title;
    }

    /** Adds the point (x, y). */
    public void a(double x, double y) {
        points.add(new double[]{x, y});
    }
}
