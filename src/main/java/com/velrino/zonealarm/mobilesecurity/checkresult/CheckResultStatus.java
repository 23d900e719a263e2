/*
 * Holds three immutable boolean flags for the certificate pinning, SSL stripping and ARP poisoning
 * checks, all set once in the constructor. hasAnyResult ORs them, and both equals and hashCode
 * depend on all three flags, so two instances with the same flags compare equal and hash alike.
 */
package com.velrino.zonealarm.mobilesecurity.checkresult;

import java.io.Serializable;

/**
 * This class represents a check result status.
 */
public final class CheckResultStatus implements Serializable {
  private final boolean isCertificatePinningResult;
  private final boolean isSslStrippingResult;
  private final boolean isArpPoisonResult;

  public CheckResultStatus(boolean isCertificatePinningResult,
                           boolean isSslStrippingResult,
                           boolean isArpPoisonResult) {
    this.isCertificatePinningResult = isCertificatePinningResult;
    this.isSslStrippingResult = isSslStrippingResult;
    this.isArpPoisonResult = isArpPoisonResult;
  }

  public final boolean getCertificatePinningResult() {
    return this.isCertificatePinningResult;
  }

  public final boolean getSslStrippingResult() {
    return this.isSslStrippingResult;
  }

  public final boolean getArpPoisonResult() {
    return this.isArpPoisonResult;
  }

  /**
   * True when at least one of the three flags is set; when all are false it returns false.
   */
  public final boolean hasAnyResult() {
    return this.isArpPoisonResult || this.isSslStrippingResult || this.isCertificatePinningResult;
  }

  @Override
  public String toString() {
    return "CheckResultStatus(isCertificatePinningResult=" + isCertificatePinningResult + ", isSslStrippingResult=" + isSslStrippingResult + ", isArpPoisonResult=" + isArpPoisonResult + ")";
  }

  @Override
  public boolean equals(Object other) {
    // Identity gives true at once; otherwise the other object must be a CheckResultStatus with the
    // same three flags.
    if (this != other) {
      if (other instanceof CheckResultStatus) {
        CheckResultStatus otherCheckResultStatus = (CheckResultStatus) other;
        if (this.isCertificatePinningResult == otherCheckResultStatus.isCertificatePinningResult &&
                this.isSslStrippingResult == otherCheckResultStatus.isSslStrippingResult &&
                this.isArpPoisonResult == otherCheckResultStatus.isArpPoisonResult) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    int certificatePinningFlag = this.isCertificatePinningResult ? 1 : 0;
    // Treats the flags as base-31 digits in constructor order, so true, false, true gives
    // (1*31+0)*31+1 = 962, and each of the eight flag combinations gets its own hash.
    int hashCode = ((certificatePinningFlag != 0 ? 1 : certificatePinningFlag) * 31 +
            (this.isSslStrippingResult ? 1 : 0)) * 31 +
            (this.isArpPoisonResult ? 1 : 0);
    return hashCode;
  }
}
