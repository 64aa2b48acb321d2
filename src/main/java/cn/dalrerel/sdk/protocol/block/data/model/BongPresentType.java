package cn.dalrerel.sdk.protocol.block.data.model;

/**
 * Printable names of the present-type codes. Unlike SportType.valueOf, an unlisted code gives
 * UNKNOWN instead of throwing, so it can name any code in a log line.
 */
public enum BongPresentType {
    NOT_WEAR(0), CHARGE(1), LIGHT_SLEEP(2), DEEP_SLEEP(3), WAKE_UP(4), QUIET(5), NO_BONG_EXERCISE(6),
    WALK(7), VEHICLE(8), WARM_UP(9), SPORT_WALK(10), RUN(11), EXERCISE(12), SWIM(13), BICYCLE(14),
    FITNESS(15), BADMINTON(16), OTHER(17), MANUAL_SWIM(18), GPS_RUN(19), GPS_CYCLE(20),
    GPS_CLIMBING(21), UNKNOWN(Integer.MIN_VALUE);

    private final int code;

    BongPresentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static BongPresentType valueOf(int code) {
        for (BongPresentType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
