package unnamed;

/**
 * The SIM entry that the SIM info screen shows, with the IMEI read beside it.
 */
public class SimDetails extends SimEntry {
    /**
     * Filled beside the SIM's own fields, which SimEntry holds.
     */
    public String imei;
}
