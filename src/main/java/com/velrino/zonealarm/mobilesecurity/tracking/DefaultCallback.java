/*
 * Concrete callback that keeps every inherited hook as a no-op.
 */
package com.velrino.zonealarm.mobilesecurity.tracking;

public class DefaultCallback extends Callback {
}
