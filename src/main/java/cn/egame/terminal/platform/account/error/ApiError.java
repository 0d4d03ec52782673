package cn.egame.terminal.platform.account.error;

/**
 * An account API failure and its message.
 */
public class ApiError extends Exception {

    public ApiError(String message) {
        // A checked exception carrying only a message, with no cause.
        super(message);
    }
}
