/*
 * Builds a registrable domain from a host by keeping the one label left of its public suffix,
 * where the suffix is the last label or a listed two-label pair; setHost must run first, and the
 * host needs at least two dot-separated labels, three when the last two form a listed suffix.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

// Extracts the registrable domain of a host; the listed two-part suffixes count as one suffix.
public class DomainExtractor {
    String host;
    Set<String> secondLevelSuffixes;

    DomainExtractor() {
        secondLevelSuffixes = new HashSet<>(Arrays.asList("co.il","ac.il","org.il","net.il","gov.il","muni.il","idf.il"));
    }

    private boolean isSecondLevelSuffix(String[] dotSplitArray) {
        String last_2_fields = dotSplitArray[dotSplitArray.length-2] + "." + dotSplitArray[dotSplitArray.length-1];
        return this.secondLevelSuffixes.contains(last_2_fields);
    }

    public String getRegistrableDomain() {
        String[] dotSplitArray = host.split("\\.");

        String domain = dotSplitArray[dotSplitArray.length-1];
        int next_piece_offset = dotSplitArray.length-2;
        if (isSecondLevelSuffix(dotSplitArray)) {
            domain = dotSplitArray[dotSplitArray.length - 2] + "." + domain;
            next_piece_offset = next_piece_offset-1;
        }
        domain = dotSplitArray[next_piece_offset] + "." + domain;

        return domain;
    }

    public void setHost(String h) {
        host = h;
    }

}
