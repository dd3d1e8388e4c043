/*
 * Pairs a proxy id with its remote endpoint. Runframwork builds it from add commands and keys it
 * by the remote's local port, while appendConfig receives the id.
 */
package framework;

/**
 * A proxy of the gateway: its id and the remote endpoint it leads to. fileConfigure stores it.
 */
public class conf_proxy {

    private int         id;
    private conf_remote remote;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public conf_remote getRemote() {
        return remote;
    }

    public void setRemote(conf_remote remote) {
        this.remote = remote;
    }
}
