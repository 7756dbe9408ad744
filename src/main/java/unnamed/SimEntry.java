package unnamed;

/**
 * One SIM's details as the SIM info screen reads them; the screen fills every field.
 */
public class SimEntry {
    /**
     * No defaults: each field is null until the screen sets it.
     */
    public String carrierName;
    public String country;
    public String serialNo;
    public String operatorCode;
    public String networkType;
    public String dataRoaming;
}
