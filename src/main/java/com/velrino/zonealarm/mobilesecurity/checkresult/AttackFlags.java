/*
 * Packs three attack results into an integer mask and back, so a CheckResultStatus can be stored
 * as one number.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

public class AttackFlags {
    boolean certificatePinning;
    boolean sslStripping;
    boolean arpPoison;

    public AttackFlags(CheckResultStatus status) {
        this.certificatePinning = status.getCertificatePinningResult();
        this.sslStripping = status.getSslStrippingResult();
        this.arpPoison = status.getArpPoisonResult();
    }

    /**
     * Pinning adds 1, SSL stripping 2, ARP poison 4; all three set gives 7.
     */
    public int toBitmask() {
        return (certificatePinning ? 1 : 0) + (sslStripping ? 2 : 0) + (arpPoison ? 4 : 0);
    }

    /**
     * Bits above 4 are ignored; mask 5 restores pinning and ARP poison only.
     */
    public AttackFlags(int bitmask) {
        this.certificatePinning = ((bitmask & 1) == 1);
        this.sslStripping = ((bitmask & 2) == 2);
        this.arpPoison = ((bitmask & 4) == 4);
    }
}
