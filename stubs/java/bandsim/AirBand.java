package bandsim;

/**
 * Part of the band stand-ins (bands are devices and are not rebuilt): an Air band. It only
 * advertises; its SDK talks to it after a licence check that this app cannot pass.
 */
public class AirBand extends SimBand {
    public AirBand(String mac) {
        super(mac, "AIR", "1.0");
    }
}
