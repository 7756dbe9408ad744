package unnamed;

/**
 * A measurement that runs on its own thread: the ping, the download and the upload test. The
 * instant value follows the work as it goes; the final value is what measure() returns, and stays
 * 0 when it fails. isFinished() turns true once the work has ended either way.
 */
public abstract class MeasurementThread extends Thread {
    /** How long a download or an upload may go on. */
    protected static final long TRANSFER_NANOS = 5_000_000_000L;
    protected static final int BLOCK = 65536;
    /** The sizes N of the service's test files random<N>x<N>.jpg, which the transfers go through. */
    protected static final int[] SIZES = {350, 500, 750, 1000, 1500, 2000, 2500, 3000, 3500, 4000};

    /**
     * Volatile so the thread polling the getters sees each new value.
     */
    protected volatile double instantValue;
    private volatile double finalValue;
    private volatile boolean finished;

    protected abstract double measure() throws Exception;

    @Override
    public final void run() {
        try {
            // On failure finalValue stays 0, and the instant value keeps its last reading.
            finalValue = measure();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so isFinished turns true after a failure too.
            finished = true;
        }
    }

    public double getInstantValue() {
        return instantValue;
    }

    public double getFinalValue() {
        return finalValue;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Mbit/s of the bytes moved since startNanos. */
    protected static double megabitsPerSecond(long bytes, long startNanos) {
        // For example, 10,000,000 bytes in 2 s: 80,000,000 bits / 1e6 / 2 = 40 Mbit/s.
        return bytes * 8 / 1e6 / ((System.nanoTime() - startNanos) / 1e9);
    }
}
