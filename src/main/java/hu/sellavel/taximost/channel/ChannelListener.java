/*
 * Callbacks for channel lifecycle events: open, an incoming text message, a coded error, and
 * close.
 */
package hu.sellavel.taximost.channel;

public interface ChannelListener {
    void onOpen();

    void onMessage(String data);

    void onError(int code, String description);

    void onClose();
}
