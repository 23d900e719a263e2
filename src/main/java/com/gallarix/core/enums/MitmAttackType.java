/*
 * Man-in-the-middle attack kinds, with NONE meaning no attack.
 */
package com.gallarix.core.enums;

public enum MitmAttackType {
  NONE,
  SELF_REDIRECT,
  CAPTIVE,
  STRIPPING,
  PINNING,
  INVALID_CERT,
  PROTOCOL_DOWNGRADE
}
