package com.cyvedex.base.domain;

/**
 * A row or answer that names a stored file by a file server id; StorableService fills its host.
 */
public interface Storable {

    String getServerId();

    String getHost();

    void setHost(String host);
}
