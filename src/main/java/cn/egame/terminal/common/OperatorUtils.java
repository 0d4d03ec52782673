package cn.egame.terminal.common;

/**
 * Operator of a SIM, from the network code at the start of its IMSI.
 */
public class OperatorUtils {

    public static final int UNKNOWN = 0;
    public static final int CHINA_TELECOM = 3;

    public static int getOperator(String imsi) {
        // Null or any other prefix gives UNKNOWN; only these three prefixes map to CHINA_TELECOM.
        if (imsi != null && (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))) {
            return CHINA_TELECOM;
        }
        return UNKNOWN;
    }
}
