package br.com.aldevo.taxista.payment;

/**
 * Payment states keyed by the string codes "0" to "3" and "9" (blocked) found in the ride's WayTicket status.
 */
public enum PaymentStatus {
    WAITING("0"),
    CANCELED("1"),
    DRIVER_ACTIVATED("2"),
    PASSENGER_CONFIRMED("3"),
    BLOCKED_TRANSACTION("9");

    public static final Companion Companion = new Companion();

    private final String value;

    PaymentStatus(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public static PaymentStatus fromString(String stringVal) {
        return Companion.fromString(stringVal);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Unknown or null input gives null.
         */
        public final PaymentStatus fromString(String stringVal) {
            for (PaymentStatus status : PaymentStatus.values()) {
                if (status.getValue().equals(stringVal)) {
                    return status;
                }
            }
            return null;
        }
    }

}
