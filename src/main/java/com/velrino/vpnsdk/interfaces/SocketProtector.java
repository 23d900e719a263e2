/*
 * Single callback taking a socket as an int, reporting success.
 */
package com.velrino.vpnsdk.interfaces;

public interface SocketProtector {
    boolean protect(int socket);
}
