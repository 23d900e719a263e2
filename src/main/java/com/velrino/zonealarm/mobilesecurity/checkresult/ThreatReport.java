package com.velrino.zonealarm.mobilesecurity.checkresult;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * This class represents a report of all threats that were found in a device,
 * gets the number of app threats and file threats found on a device
 * and total number of threats found.
 */
public final class ThreatReport {
  private boolean enabled;

  /**
   * Getters return these live counters, so callers update the report through them.
   */
  private Counter networkThreats = new Counter();
  private Counter deviceThreats = new Counter();
  private Counter appsThreats = new Counter();
  private Counter webThreats = new Counter();

  /**
   * The head of the queue is the highest-scoring threat; 10 is only the initial capacity.
   */
  private PriorityQueue<Threat> threatQueue = new PriorityQueue<Threat>(10, ThreatComparator.INSTANCE);

  public final Counter getAppsThreats() {
    return this.appsThreats;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final Counter getDeviceThreats() {
    return this.deviceThreats;
  }

  public final Counter getNetworkThreats() {
    return this.networkThreats;
  }

  public final PriorityQueue<Threat> getThreatQueue() {
    return this.threatQueue;
  }

  /**
   * The total is first plus second summed over all four counters.
   */
  public final int getTotalCount() {
    return ((this.appsThreats.getTotal() + this.deviceThreats.getTotal() + this.networkThreats.getTotal()) + this.webThreats.getTotal());
  }

  public final Counter getWebThreats() {
    return this.webThreats;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Holds two tallies. setFirst overwrites the first; the second can only be incremented.
   */
  public static final class Counter {
    private int first;
    private int second;

    public final int getSecond() {
      return this.second;
    }

    public final int getFirst() {
      return this.first;
    }

    public final int getTotal() {
      return this.first + this.second;
    }

    public final void incrementSecond() {
      this.second += 1;
    }


    public final void incrementFirst() {
      this.first += 1;
    }

    public final void setFirst(int i) {
      this.first = i;
    }
  }

  static final class ThreatComparator implements Comparator<Threat> {
    public static final ThreatComparator INSTANCE;

    /**
     * Orders by descending score; for example, scores 5 and 9 put 9 first.
     */
    public final int compare(Threat threat1, Threat threat2) {
      return threat2.getScore() - threat1.getScore();
    }

    static {
      ThreatComparator threatComparator = new ThreatComparator();
      INSTANCE = threatComparator;
    }
  }

  public static final class Threat {
    private int score;
    private int severity;

    /**
     *  Constructs a threat object and contains information about the scan score
     *
     *  @param severity Severity of the threat found.
     *  @param threatDescription Description of the threat found.
     *  @param score Score of the threat.
     */
    public Threat(int severity, String threatDescription, int score) {
      this.score = score;
      this.severity = severity;
      // Severity 0 forces the score to 0 whatever score was passed.
      if (severity == 0)
      {
        this.score = 0;
      }
    }

    public final int getScore() {
      return this.score;
    }
  }
}
