/*
 * The caller's thread runs open() and close() while the poller runs poll(), and both send their
 * requests through command(), each with its own HTTP client. The two threads share only the
 * volatile closed flag and pendingPoll, which together let close() cut off a poll that is waiting
 * on the server. close() without a prior open() still disconnects and calls onClose.
 */
package hu.sellavel.taximost.channel;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Channel client for the development server. open() connects the token at
 * appEngineURI + "/_ah/channel/dev", then a background thread long-polls there: an answer 200 is
 * one message for onMessage, 204 means none yet, any other status goes to onError and ends the
 * polling, as does a failed request (onError code 0). close() stops the polling, disconnects and
 * ends with onClose. The listener is called on the polling thread.
 */
public class DevChannelClient extends ChannelClient {

    private static final String CHANNEL_PATH = "/_ah/channel/dev";

    /** Longer than the server holds a poll open. */
    private static final int TIMEOUT_MS = 30000;

    private final URI appEngineURI;

    private final String token;

    private final ChannelListener listener;

    /**
     * Written by close() on the caller's thread and read by the poller.
     */
    private volatile boolean closed;

    /**
     * The poll request in flight, null between polls, so that close() can abort it.
     */
    private volatile HttpGet pendingPoll;

    private Thread poller;

    public DevChannelClient(URI appEngineURI, String token, ChannelListener listener) {
        this.appEngineURI = appEngineURI;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public void open() throws ChannelException {
        closed = false;
        try {
            // On any other status open() returns normally, with no onOpen and no poller; command
            // has already reported any status other than 200 and 204.
            if (command("connect") != 200) {
                return;
            }
        } catch (IOException e) {
            throw new ChannelException("Failed to open the channel", e);
        }
        // Called before the poller starts, so onOpen always comes before any onMessage.
        listener.onOpen();
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, "channel-" + token);
        poller.setDaemon(true);
        poller.start();
    }

    @Override
    public void close() throws ChannelException {
        // The flag is set first because command publishes pendingPoll and only then checks closed:
        // either this sees the new poll and aborts it, or the poller sees the flag and skips the
        // request.
        closed = true;
        HttpGet poll = pendingPoll;
        if (poll != null) {
            // The blocked execute then fails with an IOException, which poll() does not report.
            poll.abort();
        }
        try {
            command("disconnect");
            // Skipped when a listener calls close() from the poller, which would otherwise wait on
            // itself for the full timeout.
            if (poller != null && poller != Thread.currentThread()) {
                poller.join(TIMEOUT_MS);
            }
        } catch (IOException e) {
            throw new ChannelException("Failed to close the channel", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // Runs even when the disconnect fails or the channel never opened.
            listener.onClose();
        }
    }

    private void poll() {
        try {
            while (!closed) {
                int status = command("poll");
                if (status != 200 && status != 204) {
                    return;
                }
            }
        } catch (IOException e) {
            if (!closed) {
                listener.onError(0, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Sends one command with a client of its own, so that close() can disconnect while a poll
     * waits. A polled message goes to onMessage; a status other than 200 or 204 to onError.
     */
    private int command(String command) throws IOException {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        DefaultHttpClient client = new DefaultHttpClient(params);
        HttpGet get = new HttpGet(appEngineURI.resolve(CHANNEL_PATH + "?command=" + command + "&channel="
                + URLEncoder.encode(token, "UTF-8")));
        boolean poll = command.equals("poll");
        if (poll) {
            pendingPoll = get;
            if (closed) {
                // No request is sent; the caller's loop then sees closed and ends.
                return 204;
            }
        }
        try {
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            try {
                int status = response.getStatusLine().getStatusCode();
                // Only a poll's body is treated as a message; the bodies of connect and disconnect
                // are discarded.
                if (status == 200 && poll) {
                    listener.onMessage(EntityUtils.toString(entity, "UTF-8"));
                } else if (status != 200 && status != 204) {
                    listener.onError(status, response.getStatusLine().getReasonPhrase());
                }
                return status;
            } finally {
                consume(entity);
            }
        } finally {
            if (poll) {
                pendingPoll = null;
            }
            client.getConnectionManager().shutdown();
        }
    }
}
