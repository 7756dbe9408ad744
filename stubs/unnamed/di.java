/*
 * Stand-in for a chart library's set of data series, under the name the code calls it by: it
 * keeps the series it is given.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class di {
    public final List<ei> series = new ArrayList<>();

    /** Adds a series. */
    public void a(ei series) {
        this.series.add(series);
    }
}
