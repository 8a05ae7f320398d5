/*
 * Abstract channel connection that subclasses open and close. A static factory picks the subclass
 * from the server URI, and a package-level helper drains HTTP response entities.
 */
package hu.sellavel.taximost.channel;

import android.util.Log;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpEntity;

public abstract class ChannelClient {

    public static ChannelClient createChannel(URI appEngineURI, String token, ChannelListener listener) {
        if (appEngineURI.toString().indexOf("localhost") >= 0) {
            return new DevChannelClient(appEngineURI, token, listener);
        }

        return new ProdChannelClient(appEngineURI, token, listener);
    }

    public abstract void open() throws ChannelException;

    public abstract void close() throws ChannelException;

    static void consume(HttpEntity entity) {
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                Log.e(ChannelClient.class.getSimpleName(), "Failed to consume content", e);
            }
        }
    }
}
