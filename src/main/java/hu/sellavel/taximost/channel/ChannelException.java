/*
 * Checked exception of the channel clients; DevChannelClient wraps the IOException of a failed
 * connect or disconnect in it as the cause.
 */
package hu.sellavel.taximost.channel;

/**
 * Raised when a channel can't be opened or closed.
 */
public class ChannelException extends Exception {

    private static final long serialVersionUID = 1L;

    public ChannelException(String message) {
        super(message);
    }

    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChannelException(Throwable cause) {
        super(cause);
    }
}
