/*
 * Empty final class with no members, declaring only its name.
 */
package com.velrino.vpnsdk.dns;

public final class DnsPlaceholderB {
}
