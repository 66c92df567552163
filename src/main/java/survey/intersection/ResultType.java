/*
 * Result kind with integer codes 0 to 3 in declaration order: TYPE_NULL(0) sets OrdinalCounter to
 * 1, and each later constant takes the counter and advances it.
 */
package survey.intersection;

public enum ResultType {
    TYPE_NULL(0),
    TYPE_RENTALIX,
    TYPE_SOUTH,
    TYPE_FOIF;

    private final int code;

    ResultType() {
        this.code = OrdinalCounter.counter++;
    }

    private static class OrdinalCounter {
        private static int counter = 0;

        static int setCounter(int value) {
            return OrdinalCounter.counter = value;
        }
    }

    ResultType(int code) {
        this.code = code;
        OrdinalCounter.setCounter(code + 1);
    }

    public int getCode() {
        return code;
    }

    /**
     * Unknown codes fall back to TYPE_NULL once both the index lookup and the full scan miss.
     */
    public static ResultType fromCode(int value) {
        ResultType[] values = ResultType.class.getEnumConstants();
        if (value < values.length && value >= 0) {
            if (values[value].code == value) {
                return values[value];
            }
        }

        for (ResultType t : values) {
            if (t.code == value) {
                return t;
            }
        }

        return TYPE_NULL;
    }

}
