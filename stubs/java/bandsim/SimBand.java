package bandsim;

/**
 * Part of the band stand-ins (bands are devices and are not rebuilt): a band near the phone, with
 * its address, advertised name, battery, firmware version and whether it is in range and
 * connected. Steps taken beyond the daily pattern add to extraSteps.
 */
public abstract class SimBand {
    public final String mac;
    public final String name;
    public boolean inRange = true;
    public boolean connected;
    public int battery = 86;
    public int rssi = -60;
    /** While charging a band refuses to be bound. */
    public boolean charging;
    /** The nickname and age in years of the wearer the band was bound to. */
    public String owner;
    public int ownerAge;
    public String firmware;
    public int extraSteps;
    /** What the band shows or does on its own, most recent last ("vibrate 5", "call 13800...", ...). */
    public final java.util.List<String> display = new java.util.ArrayList<>();

    protected SimBand(String mac, String name, String firmware) {
        this.mac = mac;
        this.name = name;
        this.firmware = firmware;
    }

    /** Adds steps the wearer takes now. */
    public void walk(int steps) {
        extraSteps += steps;
    }

    public int stepsToday() {
        return ActivityPattern.stepsToday(java.util.Calendar.getInstance()) + extraSteps;
    }

    /** Distance of today's steps in metres, at 0.7 m a step. */
    public int distanceToday() {
        return Math.round(stepsToday() * 0.7f);
    }

    /** Energy of today's steps in kcal, at 0.04 kcal a step. */
    public int kcalToday() {
        return Math.round(stepsToday() * 0.04f);
    }

    public String lastShown() {
        return display.isEmpty() ? null : display.get(display.size() - 1);
    }
}
