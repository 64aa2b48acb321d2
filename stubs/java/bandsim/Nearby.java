package bandsim;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the band stand-ins (bands are devices and are not rebuilt): the bands in the phone's
 * Bluetooth range, a Bong band, a bracelet and an Air band. Scans list them; connects find them by address.
 */
public class Nearby {
    public static final String BONG_MAC = "C8:0F:10:A0:00:01";
    public static final String BRACELET_MAC = "D0:B5:C2:B0:00:02";
    public static final String AIR_MAC = "E1:2A:33:D0:00:04";

    private static final List<SimBand> bands = new ArrayList<>();

    static {
        reset();
    }

    /** Puts back the bands as they come from the factory. */
    public static synchronized void reset() {
        bands.clear();
        bands.add(new BongBand(BONG_MAC));
        bands.add(new BraceletBand(BRACELET_MAC));
        bands.add(new AirBand(AIR_MAC));
    }

    public static synchronized List<SimBand> inRange() {
        List<SimBand> list = new ArrayList<>();
        for (SimBand band : bands) {
            if (band.inRange) {
                list.add(band);
            }
        }
        return list;
    }

    public static synchronized SimBand find(String mac) {
        for (SimBand band : bands) {
            if (band.mac.equalsIgnoreCase(mac) && band.inRange) {
                return band;
            }
        }
        return null;
    }

    public static BongBand bong() {
        return (BongBand) find(BONG_MAC);
    }

    public static BraceletBand bracelet() {
        return (BraceletBand) find(BRACELET_MAC);
    }
}
