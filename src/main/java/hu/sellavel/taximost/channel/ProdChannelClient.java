/*
 * Adds nothing to DevChannelClient: the constructor passes its arguments straight on, so the
 * behaviour is the same.
 */
package hu.sellavel.taximost.channel;

import java.net.URI;

/**
 * Channel client for a server other than localhost. It speaks the same connect/poll/disconnect
 * protocol as DevChannelClient, at the given application URI.
 */
public class ProdChannelClient extends DevChannelClient {

    public ProdChannelClient(URI appEngineURI, String token, ChannelListener listener) {
        super(appEngineURI, token, listener);
    }
}
