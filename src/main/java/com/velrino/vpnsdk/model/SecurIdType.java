/*
 * Names five SecurID token and card kinds as enum constants.
 */
package com.velrino.vpnsdk.model;

public enum SecurIdType {
    PINPAD,
    KEYFOB,
    SOFTWARE_TOKEN,
    NO_CARD,
    ANY_CARD
}
